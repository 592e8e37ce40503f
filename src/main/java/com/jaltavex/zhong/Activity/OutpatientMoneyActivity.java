/*
 * Lists a bound patient's settled outpatient charges for one of that patient's cards and a date
 * range, and opens a detail web page for a tapped row. Selection runs as a chain: the patient
 * chosen when the notice dialog closes, or from the patient popup, drives searchPatientRecord,
 * which loads that patient's cards and selects one, which drives getMzfy with pid, brid and the
 * range. The last chosen patient id and card number are kept in preferences under "menzhen" and
 * "mzkh" and restored on the next load. cardlist and histArray are shared with the popup and the
 * adapter, so they are refilled in place.
 */
package com.jaltavex.zhong.Activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavex.zhong.Adapter.OutpatientAdapter;
import com.jaltavex.zhong.Enerty.DepartmentEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.MzfyEnerty;
import com.jaltavex.zhong.MyView.CheckCardPop;
import com.jaltavex.zhong.MyView.CheckPatientPop;
import com.jaltavex.zhong.MyView.RecyclerViewDivider;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class OutpatientMoneyActivity extends BaseActivity implements View.OnClickListener {

    int type = 0;
    private TitleBar  mTitleBar;
    private TextView mName;
    private TextView mCardId;
    private TextView mStartTime;
    private TextView mEndTime;
    private RecyclerView mMessagelist;
    private LinearLayout mNameLayout;
    private LinearLayout mCardlayout;
    /**
     * One picker serves both date labels; timeType tells its callback which bound to change.
     */
    private TimePickerView pvTime;

    CheckCardPop checkCardPop;
    CheckPatientPop checkPatientPop;
    OutpatientAdapter payHisttoryAdapter;
    /**
     * Cards of the selected patient, refilled by searchPatientRecord and shown by the card popup,
     * which also reads their check flags.
     */
    ArrayList<DepartmentEnerty.ResultBean.ListBean> cardlist = new ArrayList<>();
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();
    /**
     * Rows the adapter renders; getMzfy refills this same list instead of assigning a new one.
     */
    ArrayList<MzfyEnerty.ResultBean.ListBean> histArray = new ArrayList<>();
    /**
     * Selected patient id as a decimal string; it stays empty until a patient is picked and is
     * sent to both requests.
     */
    String pid = "";
    /**
     * Taken from the selected card and sent to getMzfy and into the detail page URL; reset to
     * empty when the patient has no cards.
     */
    String brid = "";
    String mzkh = "";
    private ImageView mNodata;
    /**
     * Range bounds sent to getMzfy; seeded from the date labels and changed only when the picker
     * accepts a value.
     */
    String form = "";
    String to = "";
    /**
     * 0 means the start label is being picked, 1 the end label.
     */
    private int timeType = 0;

    @Override
    public void initData() {
        // Built before anything else so pvTime exists by the time a date label can be clicked.
        setPickerView();
        type = getIntent().getIntExtra("type", 0);
        // Loaded once per screen; the dialog's dismiss logic and the patient popup both use this
        // list and its check flags.
        bindPatient = AppUtils.getBindPatient(this, true);
        checkPatientPop = new CheckPatientPop();
        checkCardPop = new CheckCardPop();
        // initView must run before setPayHisttoryAdapter, which attaches the adapter to the
        // mMessagelist that initView looks up.
        initView();
        setPayHisttoryAdapter();
        mTitleBar.setTitle("门诊费用查询");

    }

    @Override
    public int setLayout() {
        return R.layout.invest_history;
    }

    public void initView(){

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
        // The default range comes from AppUtils, and form and to are copied back from the label
        // text so the first request uses exactly what is shown.
        mStartTime.setText(AppUtils.getBeforeDate());
        form = mStartTime.getText().toString();
        mEndTime.setText(AppUtils.getNowDate());
        to = mEndTime.getText().toString();
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The first load waits for this notice: a patient is picked and charges requested only in
        // the dismiss listener, whichever way the dialog is closed.
        new MaterialDialog.Builder(this)
                .title("提示")
                .content("仅显示结算后费用，未结算费用请到收费处查询并结算")
                .positiveText("确定")
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Saved id comes from the patient popup and is parsed with
                        // Integer.parseInt on each pass of the loop below.
                        String s = PreferencesUtils.getString(OutpatientMoneyActivity.this, "menzhen", "");
                        // With no bound patients nothing is selected and no request is made, so
                        // the list stays empty.
                        if (bindPatient.size() != 0) {
                            if (!s.isEmpty()) {
                                // Example: saved id 7, patients with ids 3 and 7: pass 0 fails the
                                // match and selects patient 3; pass 1 matches, shows patient 7 and
                                // sets pid to "7". With no match, the first patient stays
                                // selected.
                                for (int i = 0; i < bindPatient.size(); i++) {
                                    if (bindPatient.get(i).getId() == Integer.parseInt(s)) {
                                        mName.setText(bindPatient.get(i).getName());
                                        pid = bindPatient.get(i).getId() + "";
                                        // Unchecking index 0 before checking i clears the
                                        // fallback's check, and when i is 0 the item still ends
                                        // checked.
                                        bindPatient.get(0).setCheck(false);
                                        bindPatient.get(i).setCheck(true);
                                        break;
                                    }
                                    // fall back to the first patient until the saved one is found
                                    mName.setText(bindPatient.get(0).getName());
                                    pid = bindPatient.get(0).getId() + "";
                                    bindPatient.get(0).setCheck(true);
                                }
                            } else {
                                mName.setText(bindPatient.get(0).getName());
                                pid = bindPatient.get(0).getId() + "";
                                bindPatient.get(0).setCheck(true);
                            }
                            // Loads the cards for the chosen pid; their result in turn requests
                            // the charges.
                            searchPatientRecord();
                        }
                    }
                }).show();

        mNameLayout = findViewById(R.id.name_layout);
        mNameLayout.setOnClickListener(this);
        mCardlayout = findViewById(R.id.cardlayout);
        mCardlayout.setOnClickListener(this);

    }

    private void setPayHisttoryAdapter() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Adds a 15.5dp white divider between rows.
        mMessagelist.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL, AppUtils.dpToPx(this,15.5f), ContextCompat.getColor(this, R.color.white)));
        mMessagelist.setLayoutManager(manager);
        // The adapter holds histArray itself, so clear, addAll and notifyDataSetChanged on that
        // list refresh the display.
        payHisttoryAdapter = new OutpatientAdapter(this,histArray,0);
        mMessagelist.setAdapter(payHisttoryAdapter);
        payHisttoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The detail page URL carries the tapped row's sfxh, the current brid and the
                // shown patient name; Uri.encode keeps spaces and non-ASCII characters valid in
                // the query string.
                intent.putExtra("webPath", "https://wxapp.hospital.example/app/wap/mzsfmx?sfxh=" + histArray.get(position).getSfxh()+"&brid=" + brid+"&brxm="+Uri.encode(mName.getText().toString()) );
                intent.setClass(OutpatientMoneyActivity.this, H5ViewActivity.class);
                startActivity(intent);
            }
        });


    }

    private void setCheckPatientPop(){
        checkPatientPop.showpop(this,bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener()
        {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, LoginEnerty.ListBean listBean) {
                // A choice updates pid, saves it under "menzhen" so the next visit restores it,
                // and reloads the cards, which then reloads the charges.
                popupWindow.dismiss();
                mName.setText(listBean.getName());
                pid = listBean.getId()+"";
                PreferencesUtils.putString(OutpatientMoneyActivity.this,"menzhen",pid);
                searchPatientRecord();
            }
        });

    }

    private void setCheckCardPop(){
        checkCardPop.showpop(this,cardlist);
        checkCardPop.setMyPopwindowswListener(new CheckCardPop.PopWindowClickListener()
        {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, DepartmentEnerty.ResultBean.ListBean listBean) {
                // A card choice sets brid and the shown number, saves the number under "mzkh" and
                // refetches charges for the same pid and range without reloading cards.
                brid = listBean.getBrid();
                mzkh = listBean.getMzkh();
                mCardId.setText(mzkh);
                PreferencesUtils.putString(OutpatientMoneyActivity.this,"mzkh",mzkh);
                getMzfy();

                popupWindow.dismiss();
            }
        });

    }

    private void searchPatientRecord() {
        HttpMethods.getInstance().searchPatientRecord(new Observer<DepartmentEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(DepartmentEnerty baseEntity) {
                // Cards of the previous patient are dropped before the new ones are added.
                cardlist.clear();
                cardlist.addAll(baseEntity.getResult().getList());
                String s = PreferencesUtils.getString(OutpatientMoneyActivity.this,"mzkh","");
                if(cardlist.size() != 0){
                    // Each card that differs from the saved number reselects the first card; a
                    // match selects itself and stops. Example: saved "B", cards A and B: pass 0
                    // selects A, pass 1 matches and selects B, so the saved card wins and the
                    // first card is only the fallback.
                    for (int i = 0; i < cardlist.size(); i++) {
                        if (!cardlist.get(i).getMzkh().equals(s)) {
                            PreferencesUtils.putString(OutpatientMoneyActivity.this,"mzkh",cardlist.get(0).getMzkh());
                            brid = cardlist.get(0).getBrid();
                            mCardId.setText(cardlist.get(0).getMzkh());
                            cardlist.get(0).setIscheck(true);
                        } else {
                            PreferencesUtils.putString(OutpatientMoneyActivity.this,"mzkh",cardlist.get(i).getMzkh());
                            brid = cardlist.get(i).getBrid();
                            mCardId.setText(cardlist.get(i).getMzkh());
                            // Same uncheck-then-check order as the patient loop, so a match at
                            // index 0 ends checked.
                            cardlist.get(0).setIscheck(false);
                            cardlist.get(i).setIscheck(true);
                            break;
                        }
                    }
                    // Charges are requested only after a card is chosen, so brid matches the card
                    // shown.
                    getMzfy();
                }else {
                    // With no cards, brid is cleared and the charge list emptied without a
                    // request.
                    brid = "";
                    mCardId.setText("请添加就诊卡");
                    histArray.clear();
                    payHisttoryAdapter.notifyDataSetChanged();
                    mNodata.setVisibility(View.VISIBLE);
                }


            }

            @Override
            public void onError(Throwable e) {
                // On failure the cards and charges are emptied and the error message appears in a
                // toast.
                cardlist.clear();
                mCardId.setText("请添加就诊卡");
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                Toast.makeText(OutpatientMoneyActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        },pid,1);
    }

    private void getMzfy() {
        HttpMethods.getInstance().getMzfy(new Observer<MzfyEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MzfyEnerty baseEntity) {
                // Rows are replaced in place, and the no-data image is shown exactly when the
                // result list is empty.
                histArray.clear();
                histArray.addAll(baseEntity.getResult().getList());
                payHisttoryAdapter.notifyDataSetChanged();
                if(histArray.size() == 0){
                    mNodata.setVisibility(View.VISIBLE);
                }else {
                    mNodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves an empty list with the no-data image and a toast of the
                // error message.
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                mNodata.setVisibility(View.VISIBLE);
                Toast.makeText(OutpatientMoneyActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        },pid,brid,form, to);
    }


    private void setPickerView(){
        // selectedDate is the current moment at build time, serving as both the latest selectable
        // day and the initial position.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Earliest selectable day; Calendar months count from 0.
        startDate.set(1900,0,1);

        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {//选中事件回调
                String time = getTime(date);
                // A start choice is rejected with a toast when isDateOneBigger(time, to) is true,
                // leaving the label, form and the list unchanged; otherwise it updates both and
                // refetches.
                switch (timeType){
                    case 0:
                        if(!to.isEmpty()){
                            if(AppUtils.isDateOneBigger(time,to)){
                                ToastUtils.ShowSToast(OutpatientMoneyActivity.this,"开始时间不能比结束时间小");
                            }else {
                                mStartTime.setText(time);
                                form = time;
                                getMzfy();
                            }
                        }else {
                            mStartTime.setText(time);
                            form = time;
                            getMzfy();
                        }
                        break;
                    case 1:
                        if(!form.isEmpty()){
                            // The end check swaps the arguments, comparing the current start
                            // against the picked end.
                            if(AppUtils.isDateOneBigger(form,time)){
                                ToastUtils.ShowSToast(OutpatientMoneyActivity.this,"开始时间不能比结束时间小");
                            }else {
                                mEndTime.setText(time);
                                to = time;
                                getMzfy();
                            }
                        }else {
                            mEndTime.setText(time);
                            to = time;
                            getMzfy();
                        }

                        break;

                }

            }
        })
                .setType(true,true,true,true,true,true)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .setTitleColor(Color.BLACK)
                .setSubmitColor(Color.BLUE)
                .setCancelColor(Color.BLUE)
                .setTitleBgColor(Color.WHITE)
                .setBgColor(Color.WHITE)
                .setRangDate(startDate, selectedDate)
                .setType(true,true,true,false,false,false)
                .setDate(selectedDate)
                .isCenterLabel(false)
                .build();
    }

    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Both bounds are kept in this yyyy-MM-dd form, which getMzfy sends and isDateOneBigger
        // compares.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // The card label and card layout both open the card popup; the name label and name
            // layout both open the patient popup.
            case R.id.card_Id:
                setCheckCardPop();
                break;
            case R.id.start_time:
                // timeType is set before show() so the shared picker's callback updates the right
                // bound.
                timeType = 0;
                pvTime.show();
                break;
            case R.id.end_time:
                timeType = 1;
                pvTime.show();
                break;
            case R.id.name_layout:
                setCheckPatientPop();
                break;
            case R.id.cardlayout:
                setCheckCardPop();
                break;
            case  R.id.name:
                setCheckPatientPop();
                break;

        }
    }
}
