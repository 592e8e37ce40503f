/*
 * Outpatient report lookup: the user picks a bound patient, then one of that patient's cards and a
 * date range, and sees the matching reports, each of which opens as a web page. Loading runs as a
 * chain: initView picks the patient id pid, using the saved "menzhen" preference;
 * searchPatientRecord loads that patient's cards and picks brid, using the saved "mzkh"
 * preference; getMzczjl then fills histArray with reports for pid, brid and the range form to to.
 * Changing the patient, the card or either date runs the chain again from that step. An empty
 * result shows the mNodata image.
 */
package com.jaltavex.zhong.Activity;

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
import com.jaltavex.zhong.Adapter.ReportAdapter;
import com.jaltavex.zhong.Enerty.DepartmentEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.ReportEnerty;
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
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ReportActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private TextView mName;
    private TextView mCardId;
    private TextView mStartTime;
    private TextView mEndTime;
    private RecyclerView mMessagelist;
    /**
     * Both popups are made once in initData and reused on every tap.
     */
    CheckCardPop checkCardPop;
    CheckPatientPop checkPatientPop;
    ReportAdapter payHisttoryAdapter;
    /**
     * Cards of the current patient, refilled by searchPatientRecord and shown by CheckCardPop; the
     * ischeck flags mark the chosen card.
     */
    ArrayList<DepartmentEnerty.ResultBean.ListBean> cardlist= new ArrayList<>();
    /**
     * Replaced in initData by AppUtils.getBindPatient before initView reads it, so this empty list
     * only lasts until then.
     */
    ArrayList<LoginEnerty.ListBean> bindPatient=new ArrayList<>();
    /**
     * The list behind payHisttoryAdapter; it is cleared and refilled in place and never
     * reassigned, so the adapter always sees the same object.
     */
    ArrayList<ReportEnerty.ResultBean.ListBean> histArray=new ArrayList<>();
    private ImageView mNodata;

    @Override
    public void initData() {
        setPickerView();
        // Must be loaded before initView, which picks the default patient from this list.
        bindPatient=AppUtils.getBindPatient(this,true);
        checkPatientPop=new CheckPatientPop();
        checkCardPop=new CheckCardPop();
        initView();
        setPayHisttoryAdapter();

        mTitleBar.setTitle("门诊报告查询");
    }



    public void initView() {
        mNodata= findViewById(R.id.nodata);
        mTitleBar = findViewById(R.id.titleBar);
        mName = findViewById(R.id.name);
        mCardId = findViewById(R.id.card_Id);
        mStartTime = findViewById(R.id.start_time);
        mStartTime.setOnClickListener(this);
        mEndTime = findViewById(R.id.end_time);
        mEndTime.setOnClickListener(this);
        mMessagelist = findViewById(R.id.messagelist);
        // The default range runs from AppUtils.getBeforeDate to today; form and to are copied from
        // the labels, so the first report request uses the same strings the user sees.
        mStartTime.setText(AppUtils.getBeforeDate());
        form=mStartTime.getText().toString();
        mEndTime.setText(AppUtils.getNowDate());
        to=mEndTime.getText().toString();

        mTitleBar.setLeftClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Id of the patient last picked in the popup, saved by setCheckPatientPop as a decimal
        // string so parseInt can read it.
        String menzhen= PreferencesUtils.getString(this,"menzhen","");
        // With no bound patients, pid stays empty and no card or report request is made when the
        // screen opens.
        if (bindPatient.size()!=0){
            if (!menzhen.isEmpty()) {
                // An entry that does not match selects the first patient; a match replaces that
                // choice, unchecks the first patient and stops. Example: saved id equal to patient
                // 2 of 3, so i=0 and i=1 select patient 0 and i=2 selects patient 2 and breaks.
                // With no match, the first patient stays selected.
                for (int i = 0; i < bindPatient.size(); i++) {
                    if (bindPatient.get(i).getId() == Integer.parseInt(menzhen)) {
                        mName.setText(bindPatient.get(i).getName());
                        pid = "" + bindPatient.get(i).getId();
                        bindPatient.get(0).setCheck(false);
                        bindPatient.get(i).setCheck(true);
                        break;

                    } else {
                        mName.setText(bindPatient.get(0).getName());
                        pid = "" + bindPatient.get(0).getId();
                        bindPatient.get(0).setCheck(true);
                    }
                }
            } else {
                mName.setText(bindPatient.get(0).getName());
                pid = "" + bindPatient.get(0).getId();
                bindPatient.get(0).setCheck(true);
            }
            // Loads the chosen patient's cards, and that step loads the reports.
            searchPatientRecord();
        }
        mNameLayout = (LinearLayout) findViewById(R.id.name_layout);
        mNameLayout.setOnClickListener(this);
        mCardlayout = (LinearLayout) findViewById(R.id.cardlayout);
        mCardlayout.setOnClickListener(this);

    }






    /*
        门诊报告列表
   */
    private void setPayHisttoryAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Puts a 15.5 dp white divider between report rows.
        mMessagelist.addItemDecoration(new RecyclerViewDivider(
                ReportActivity.this, LinearLayoutManager.VERTICAL, AppUtils.dpToPx(this, 15.5f), ContextCompat.getColor(this, R.color.white)));
        mMessagelist.setLayoutManager(layoutManager);
        payHisttoryAdapter = new ReportAdapter(this, histArray);
        mMessagelist.setAdapter(payHisttoryAdapter);
        payHisttoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent messageIntent = new Intent();
                // bglx "1" picks one detail page and any other value picks the other; the report
                // number, report name and shown patient name go through Uri.encode, so spaces, &
                // or non-ASCII text cannot break the query string.
                if (histArray.get(position).getBglx().equals("1")) {
                    messageIntent.putExtra("webPath", "https://wxapp.hospital.example/app/wap/jybgmx?bgdh="+Uri.encode(histArray.get(position).getBgdh())+"&bgmc="+Uri.encode(histArray.get(position).getBgmc())+"&brxm="+Uri.encode(mName.getText().toString()));
                } else {
                    messageIntent.putExtra("webPath", "https://wxapp.hospital.example/app/wap/jcbgmx?bgdh="+Uri.encode(histArray.get(position).getBgdh())+"&bgmc="+Uri.encode(histArray.get(position).getBgmc())+"&brxm="+Uri.encode(mName.getText().toString()));
                }
                messageIntent.setClass(ReportActivity.this, H5ViewActivity.class);
                startActivity(messageIntent);



            }
        });

    }

    private void setCheckPatientPop(){
        // The popup lists bindPatient with the check flags set in initView.
        checkPatientPop.showpop(this,bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, LoginEnerty.ListBean pidname) {
                // Saves the chosen id under "menzhen" so the next visit picks it first, then
                // reloads the cards and reports for that patient.
                popupWindow.dismiss();
                mName.setText(pidname.getName());
                pid=""+pidname.getId();
                PreferencesUtils.putString(ReportActivity.this,"menzhen",pid);
                searchPatientRecord();
            }
        });
    }
    private void setCheckCardPop(){
        checkCardPop.showpop(this,cardlist);
        checkCardPop.setMyPopwindowswListener(new CheckCardPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popupWindow, DepartmentEnerty.ResultBean.ListBean cardname) {

                // Picking a card updates brid and mzkh, saves the card number under "mzkh" and
                // reloads the reports at once.
                brid = cardname.getBrid();
                mzkh = cardname.getMzkh();
                mCardId.setText(mzkh);
                PreferencesUtils.putString(ReportActivity.this,"mzkh",mzkh);
                getMzczjl();
                popupWindow.dismiss();

            }
        });
    }

private void searchPatientRecord(){
    HttpMethods.getInstance().searchPatientRecord(new Observer<DepartmentEnerty>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull DepartmentEnerty departmentEnerty) {
            // Replaces the card list for the patient in pid; the card popup reads this same list
            // the next time it opens.
            cardlist.clear();
            cardlist.addAll(departmentEnerty.getResult().getList());

            String mzkh=PreferencesUtils.getString(ReportActivity.this,"mzkh","");
            if (cardlist.size()!=0){
                for (int i=0;i<cardlist.size();i++){
                    // Same pick-with-fallback as the patient loop: a card that does not match
                    // selects the first card, and a match replaces that choice and stops. The
                    // chosen number is written back under "mzkh", so when nothing matches the
                    // first card becomes the saved default.
                    if (!cardlist.get(i).getMzkh().equals(mzkh)){
                        PreferencesUtils.putString(ReportActivity.this,"mzkh",cardlist.get(0).getMzkh());
                        brid = cardlist.get(0).getBrid();
                        mCardId.setText(cardlist.get(0).getMzkh());
                        cardlist.get(0).setIscheck(true);
                    }else{
                        PreferencesUtils.putString(ReportActivity.this,"mzkh",cardlist.get(i).getMzkh());
                        brid = cardlist.get(i).getBrid();
                        mCardId.setText(cardlist.get(i).getMzkh());
                        cardlist.get(0).setIscheck(false);
                        cardlist.get(i).setIscheck(true);
                        break;
                    }
                }
                // Reports are requested only when the patient has at least one card.
                getMzczjl();
            }else{
                // With no cards, brid is cleared, the card label asks for a card to be added, and
                // old report rows are removed.
                brid = "";
                mCardId.setText("请添加就诊卡");
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                mNodata.setVisibility(View.VISIBLE);
            }


        }

        @Override
        public void onError(@NonNull Throwable e) {
            // On failure the cards and report rows are emptied, but brid keeps its previous value.
            cardlist.clear();
            mCardId.setText("请添加就诊卡");
            histArray.clear();
            payHisttoryAdapter.notifyDataSetChanged();
            Toast.makeText(ReportActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();

        }

        @Override
        public void onComplete() {

        }
    }, pid, 1);


}

private void getMzczjl(){
    HttpMethods.getInstance().getBglb(new Observer<ReportEnerty>() {
        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull ReportEnerty enerty) {
            // Replaces the rows rather than adding to them, so later calls after a patient, card
            // or date change never mix old and new rows.
            histArray.clear();
            histArray.addAll(enerty.getResult().getList());
            payHisttoryAdapter.notifyDataSetChanged();
            if (histArray.size()==0){
                mNodata.setVisibility(View.VISIBLE);
            }else{
                mNodata.setVisibility(View.GONE);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {
            // A failed request shows the empty image but leaves any earlier rows in histArray.
            mNodata.setVisibility(View.VISIBLE);
            Toast.makeText(ReportActivity.this,e.getMessage(),Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete() {

        }
    },pid,"1","",form,to,brid,null);


}

    /**
     * One picker serves both date labels; timeType tells the callback which label is being edited.
     */
    private TimePickerView pvTime;
    /**
     * The date range as yyyy-MM-dd strings, set from the labels in initView and changed only by
     * accepted picks.
     */
    String form="",to="";
    /*
   报告查询时间选择器
 */
    private void setPickerView() {
        // The picker's upper bound and first selection are the current time, so a future day
        // cannot be picked; startDate.set uses month 0, which Calendar treats as January.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1900, 0, 1);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                String time = getTime(date);
                switch (timeType) {
                    case 0:
                        // A new start is refused with a toast when AppUtils.isDateOneBigger says
                        // it comes after the current end; otherwise it is stored and the reports
                        // reload. The branch for an empty end does the same without the
                        // comparison.
                        if (!to.isEmpty()) {
                            if (AppUtils.isDateOneBigger(time, to)) {
                                ToastUtils.ShowSToast(ReportActivity.this, "开始时间不能比结束时间小");
                            } else {
                                mStartTime.setText(time);
                                form = time;
                                getMzczjl();
                            }

                        } else {
                            mStartTime.setText(time);
                            form = time;
                            getMzczjl();
                        }
                        break;
                    case 1:
                        if (!form.isEmpty()) {
                            // The end case mirrors this: the current start is compared with the
                            // new end, so an end before the start is refused.
                            if (AppUtils.isDateOneBigger(form, time)) {
                                ToastUtils.ShowSToast(ReportActivity.this, "开始时间不能比结束时间小");
                            } else {
                                mEndTime.setText(time);
                                to = time;
                                getMzczjl();
                            }

                        } else {
                            mEndTime.setText(time);
                            to = time;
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
        // Drops the time of day, so form and to hold whole days in the form sent with the report
        // request.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /**
     * pid is the chosen patient's id as text and brid the chosen card's brid; getMzczjl sends
     * both.
     */
    String pid="";
    String brid="";

    private LinearLayout mNameLayout;

    private LinearLayout mCardlayout;

    /**
     * Card number from the last popup pick; the card shown on load is set by searchPatientRecord
     * instead.
     */
    String mzkh="";

    /**
     * 0 means the start date is being edited and 1 the end date; onClick sets it just before
     * showing the picker.
     */
    private int timeType=0;

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.name_layout:
                setCheckPatientPop();
                break;
            case R.id.cardlayout:
                setCheckCardPop();
                break;
            case R.id.start_time:
                timeType=0;
                pvTime.show();
                break;
            case R.id.end_time:
                timeType=1;
                pvTime.show();
                break;
        }

    }

    @Override
    public int setLayout() {
        return R.layout.report_layout;
    }
}
