/*
 * Shows a patient's recharge history, either outpatient or inpatient, filtered by the patient, a
 * visit card and a date range. initData builds the date picker, loads the bound patients and picks
 * one, which triggers searchPatientRecord. That fetches the patient's cards and picks one, then
 * getMzczjl fetches the records into histArray for the list. The fields pid, brid, form and to are
 * shared state that every later fetch reads. The patient popup, the card popup and the date picker
 * each change one of these fields and then fetch again.
 */
package com.jaltavex.zhong.Activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.zhong.Adapter.PayHisttoryAdapter;
import com.jaltavex.zhong.Enerty.DepartmentEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.EventBusEnerty.MzEnerty;
import com.jaltavex.zhong.MyView.CheckCardPop;
import com.jaltavex.zhong.MyView.CheckPatientPop;
import com.jaltavex.zhong.MyView.RecyclerViewDivider;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class InvestHistroy extends BaseActivity implements View.OnClickListener {

    private ImageView mNodata;
    private TitleBar mTitleBar;
    private TextView mName;
    private TextView mCardId;
    private TextView mStartTime;
    private TextView mEndTime;
    private RecyclerView mMessagelist;
    /**
     * Only the title text depends on this value in the shown code; the queries are the same for
     * both kinds.
     */
    int type = 0;//非0为住院充值查询
    ArrayList<DepartmentEnerty.ResultBean.ListBean> cardlist = new ArrayList<>();
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();
    /**
     * The adapter is built around this same list object, so results are written into it in place
     * rather than by assigning a new list.
     */
    ArrayList<MzEnerty.ResultBean.ListBean> histArray = new ArrayList<>();
    CheckCardPop checkCardPop;
    CheckPatientPop checkPatientPop;
    PayHisttoryAdapter payHisttoryAdapter;

    /**
     * The selected patient's id as a string. An empty value means no patient has been chosen yet.
     */
    String pid = "";
    /**
     * The selected card's brid. It is set when a card is chosen and is sent with every record
     * query.
     */
    String brid = "";
    String mzkh = "";
    /**
     * Start and end of the query range, kept in the same text form as the start and end TextViews.
     */
    String form = "";
    String to = "";


    @Override
    public void initData() {
        // The picker is built first, so pvTime exists before any date view can be clicked.
        setPickerView();
        type = getIntent().getIntExtra("type", 0);
        bindPatient = AppUtils.getBindPatient(this, true);
        checkPatientPop = new CheckPatientPop();
        checkCardPop = new CheckCardPop();
        // initView must come before setPayHisttoryAdapter, because the adapter setup uses
        // mMessagelist, which initView assigns.
        initView();
        setPayHisttoryAdapter();
        if (type == 0) {
            mTitleBar.setTitle("充值记录查询");
        } else {
            mTitleBar.setTitle("住院充值记录查询");
        }


    }

    @Override
    public int setLayout() {
        return R.layout.invest_history;
    }

    public void initView() {
        mNodata = findViewById(R.id.nodata);
        mTitleBar = findViewById(R.id.titleBar);
        mName = findViewById(R.id.name);
        mName.setOnClickListener(this);
        mCardId = findViewById(R.id.card_Id);
        mCardId.setOnClickListener(this);
        mStartTime = findViewById(R.id.start_time);
        mStartTime.setOnClickListener(this);
        mEndTime = findViewById(R.id.end_time);
        mEndTime.setOnClickListener(this);
        mMessagelist = findViewById(R.id.messagelist);
        // The range opens with AppUtils.getBeforeDate() and AppUtils.getNowDate(), and form and to
        // copy those texts so the first query uses them.
        mStartTime.setText(AppUtils.getBeforeDate());
        form = mStartTime.getText().toString();
        mEndTime.setText(AppUtils.getNowDate());
        to = mEndTime.getText().toString();

        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The last chosen patient id, saved under "menzhen" by setCheckPatientPop and parsed as an
        // int for comparison.
        String menzhen = PreferencesUtils.getString(this, "menzhen", "");
        if (bindPatient.size() != 0) {
            if (!menzhen.isEmpty()) {
                // Each patient before a match falls into the else branch and provisionally selects
                // the first patient; a match overrides that and stops. Example with ids [5, 7] and
                // saved "7": i=0 selects 5, then i=1 selects 7, unchecks 5 and breaks. If nothing
                // matches, the first patient stays selected.
                for (int i = 0; i < bindPatient.size(); i++) {
                    if (bindPatient.get(i).getId() == Integer.parseInt(menzhen)) {
                        mName.setText(bindPatient.get(i).getName());
                        pid = bindPatient.get(i).getId() + "";
                        bindPatient.get(0).setCheck(false);
                        bindPatient.get(i).setCheck(true);
                        break;
                    } else {
                        mName.setText(bindPatient.get(0).getName());
                        pid = bindPatient.get(0).getId() + "";
                        bindPatient.get(0).setCheck(true);
                    }
                }
            } else {
                mName.setText(bindPatient.get(0).getName());
                pid = bindPatient.get(0).getId() + "";
                bindPatient.get(0).setCheck(true);
            }
            // Card lookup only runs when at least one patient is bound, so with no patients no
            // request is made and the list stays empty.
            searchPatientRecord();
        }

        // These two layouts are wider tap targets that open the same popups as the name and card
        // TextViews.
        mNameLayout = findViewById(R.id.name_layout);
        mNameLayout.setOnClickListener(this);
        mCardlayout = findViewById(R.id.cardlayout);
        mCardlayout.setOnClickListener(this);
    }

    private void setPayHisttoryAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Spacing between rows comes from a white divider 15.5dp thick, converted to pixels.
        mMessagelist.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, AppUtils.dpToPx(this, 15.5f), ContextCompat.getColor(this, R.color.white)));
        mMessagelist.setLayoutManager(layoutManager);
        payHisttoryAdapter = new PayHisttoryAdapter(this, histArray);
        mMessagelist.setAdapter(payHisttoryAdapter);
    }

    /**
     * Picking a patient saves its id under "menzhen", so the next visit preselects it, and then
     * reloads that patient's cards, which in turn reloads the records.
     */
    private void setCheckPatientPop() {
        checkPatientPop.showpop(this, bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow window, LoginEnerty.ListBean bean) {
                window.dismiss();
                mName.setText(bean.getName());
                pid = bean.getId() + "";
                PreferencesUtils.putString(InvestHistroy.this, "menzhen", pid);
                searchPatientRecord();
            }
        });

    }

    /**
     * Choosing a card updates brid and the saved card number and reloads the records.
     */
    private void setCheckCardPop() {
        // Card selection uses the cardlist filled by the most recent searchPatientRecord response.
        checkCardPop.showpop(this, cardlist);
        checkCardPop.setMyPopwindowswListener(new CheckCardPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow window, DepartmentEnerty.ResultBean.ListBean bean) {
                brid = bean.getBrid();
                mzkh = bean.getMzkh();
                mCardId.setText(mzkh);
                PreferencesUtils.putString(InvestHistroy.this, "mzkh", mzkh);
                getMzczjl();
                window.dismiss();
            }
        });
    }

    private void searchPatientRecord() {
        // Fetches the cards of patient pid and then chooses one. A non-empty response always ends
        // in getMzczjl, and an empty one clears the list and shows the no-data image.
        HttpMethods.getInstance().searchPatientRecord(new Observer<DepartmentEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DepartmentEnerty departmentEnerty) {
                cardlist.clear();
                cardlist.addAll(departmentEnerty.getResult().getList());
                // savedMzkh is read once before the loop, so the preference writes inside the loop do
                // not change the comparison.
                String savedMzkh = PreferencesUtils.getString(InvestHistroy.this, "mzkh", "");
                if (cardlist.size() != 0) {
                    // The same pattern as the patient choice. For cards [A, B] with B saved, i=0
                    // selects A and stores A, then i=1 selects B, stores B and breaks. If there is
                    // no match, card A is selected and its number is stored.
                    for (int i = 0; i < cardlist.size(); i++) {
                        if (!cardlist.get(i).getMzkh().equals(savedMzkh)) {
                            PreferencesUtils.putString(InvestHistroy.this, "mzkh", cardlist.get(0).getMzkh());
                            brid = cardlist.get(0).getBrid();
                            mCardId.setText(cardlist.get(0).getMzkh());
                            cardlist.get(0).setIscheck(true);
                        } else {
                            PreferencesUtils.putString(InvestHistroy.this, "mzkh", cardlist.get(i).getMzkh());
                            brid = cardlist.get(i).getBrid();
                            mCardId.setText(cardlist.get(i).getMzkh());
                            cardlist.get(0).setIscheck(false);
                            cardlist.get(i).setIscheck(true);
                            break;
                        }
                    }
                    getMzczjl();
                } else {
                    // brid is cleared so no earlier card's id stays selected for this patient.
                    brid = "";
                    mCardId.setText("请添加就诊卡");
                    histArray.clear();
                    payHisttoryAdapter.notifyDataSetChanged();
                    mNodata.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(Throwable e) {
                // On failure the card list and the history are both emptied, so the screen shows
                // no stale data from a previous patient.
                cardlist.clear();
                mCardId.setText("请添加就诊卡");
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                Toast.makeText(InvestHistroy.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        }, pid, 1);
    }

    private void getMzczjl() {
        // Queries the records for pid, brid and the form..to range, then replaces histArray's
        // contents and refreshes the adapter. The no-data image is visible exactly when the result
        // is empty or the request fails.
        HttpMethods.getInstance().getMzczjl(new Observer<MzEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MzEnerty mzEnerty) {
                // The list is cleared before the new results are added, so repeated queries
                // replace the rows instead of appending to them.
                histArray.clear();
                histArray.addAll(mzEnerty.getResult().getList());
                payHisttoryAdapter.notifyDataSetChanged();
                if (histArray.size() == 0) {
                    mNodata.setVisibility(View.VISIBLE);
                } else {
                    mNodata.setVisibility(View.GONE);
                }


            }

            @Override
            public void onError(Throwable e) {
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                mNodata.setVisibility(View.VISIBLE);
                Toast.makeText(InvestHistroy.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        }, pid, brid, form, to);
    }


    /**
     * One picker serves both the start and end fields; timeType, set in onClick just before
     * show(), decides which one a selection updates.
     */
    private TimePickerView pvTime;

    private void setPickerView() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is 1 January 1900. The range ends at the
        // current moment, so no future date can be picked.
        startDate.set(1900, 0, 1);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                String timeStr = getTime(date);
                // In both cases a valid pick updates the TextView and its field and then queries
                // again. A rejected pick shows a toast and leaves the range unchanged.
                switch (timeType) {
                    case 0:
                        if (!to.isEmpty()) {
                            // The new start is rejected when AppUtils.isDateOneBigger reports it
                            // as bigger than the current end. That check only runs when an end
                            // value exists.
                            if (AppUtils.isDateOneBigger(timeStr, to)) {
                                ToastUtils.ShowSToast(InvestHistroy.this, "开始时间不能比结束时间小");
                            } else {
                                mStartTime.setText(timeStr);
                                form = timeStr;
                                getMzczjl();
                            }
                        } else {
                            mStartTime.setText(timeStr);
                            form = timeStr;
                            getMzczjl();
                        }

                        break;
                    case 1:
                        if (!form.isEmpty()) {
                            // The same rule seen from the other side: the new end is rejected when
                            // the current start is bigger than it.
                            if (AppUtils.isDateOneBigger(form, timeStr)) {
                                ToastUtils.ShowSToast(InvestHistroy.this, "开始时间不能比结束时间小");
                            } else {
                                mEndTime.setText(timeStr);
                                to = timeStr;
                                getMzczjl();
                            }
                        } else {
                            mEndTime.setText(timeStr);
                            to = timeStr;
                            getMzczjl();
                        }

                        break;
                }
            }
        })
                .setType(true, true, true, true, true, true)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setRangDate(startDate, selectedDate)
                .setType(true, true, true, false, false, false)
                .setDate(selectedDate)
                .isCenterLabel(false)
                .build();
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Produces year-month-day text, for example four-digit year, two-digit month and two-digit
        // day separated by dashes. This string goes straight into form or to and into the date
        // comparison.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private int timeType = 0;
    private LinearLayout mNameLayout;
    private LinearLayout mCardlayout;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.end_time:
                // timeType must be set before show(), because the selection callback reads it only
                // when the user confirms.
                timeType = 1;
                pvTime.show();
                break;
            case R.id.start_time:
                timeType = 0;
                pvTime.show();
                break;
            // The name text and its surrounding layout both open the patient popup, and the card
            // text and its layout both open the card popup.
            case R.id.name:
                setCheckPatientPop();
                break;
            case R.id.name_layout:
                setCheckPatientPop();
                break;
            case R.id.card_Id:
                setCheckCardPop();
                break;
            case R.id.cardlayout:
                setCheckCardPop();
                break;
        }
    }

}
