/*
 * Shows the hospitalization top-up records of one bound patient for a chosen date range. initData
 * builds the date picker, loads the bound patients and runs initView, which picks a patient
 * (preferring the id cached under "zhuyuan") and starts searchPatientRecordHosp. That lookup keeps
 * brid and zyid from the first hospitalization record and then calls getZyczjl, which sends pid,
 * brid, zyid, form and to and refills histArray, the list the adapter displays. Choosing another
 * patient in CheckPatientPop caches its id and repeats both steps, while changing either date only
 * reruns getZyczjl with the ids already held.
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
import com.jaltavex.zhong.Enerty.HospitalizationEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.EventBusEnerty.MzEnerty;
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

/**
 * 充值记录（住院）
 */
public class HosHistroy extends BaseActivity implements View.OnClickListener {

    /**
     * Built once in setPickerView and shared by both date fields; timeType tells its callback
     * which field a pick belongs to.
     */
    private TimePickerView pvTime;

    private TitleBar mTitleBar;
    private TextView mName;
    private LinearLayout mNameLayout;
    private TextView mStartTime;
    private TextView mEndTime;
    private RecyclerView mMessagelist;
    PayHisttoryAdapter payHisttoryAdapter;
    private ImageView mNodata;
    /**
     * Read from the intent extra "type" with default 0; here it only decides which title text is
     * shown.
     */
    int type= 0;
    CheckPatientPop checkPatientPop;//就诊人选择
    /**
     * The same instance is handed to PayHisttoryAdapter, so results are copied into it with clear
     * and addAll instead of replacing the reference, which would leave the adapter showing the old
     * list.
     */
    ArrayList<MzEnerty.ResultBean.ListBean> histArray = new ArrayList<>();//数据列表
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();  //选择就诊人列表

    String pid = "";//挂号人id
    /**
     * brid and zyid are set together from the first record searchPatientRecordHosp returns and
     * reset to empty when it returns none; getZyczjl sends whatever they currently hold.
     */
    String brid = "";//入院人所在号
    String zyid = "";//住院id
    /**
     * form and to start as the text AppUtils puts into the two date views and afterwards hold
     * getTime's yyyy-MM-dd strings.
     */
    String form = "";//开始时间
    String to = "";//结束时间
    /**
     * 0 means the start field, 1 the end field; onClick sets it just before showing the picker.
     */
    private int timeType = 0; //时间选择按钮分类

    @Override
    public void initData() {
        // The picker is created first so that pvTime exists before any click can call show().
        setPickerView();
        type = getIntent().getIntExtra("type", 0);
        bindPatient = AppUtils.getBindPatient(this,true);
        checkPatientPop = new CheckPatientPop();
        initView();
        setPayHisttoryAdapter();
        if (type==0){
            mTitleBar.setTitle("充值记录查询");
        }else {
            mTitleBar.setTitle("住院充值记录查询");
        }
    }

    @Override
    public int setLayout() {
        return R.layout.hos_history;
    }

    public void initView() {
        mNodata = (ImageView) findViewById(R.id.nodata);
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mName = (TextView) findViewById(R.id.name);
        mName.setOnClickListener(this);
        mStartTime = (TextView) findViewById(R.id.start_time);
        mStartTime.setOnClickListener(this);
        mEndTime = (TextView) findViewById(R.id.end_time);
        mEndTime.setOnClickListener(this);
        mMessagelist = (RecyclerView) findViewById(R.id.messagelist);
        // The default range is copied into form and to so the first records query already has both
        // bounds.
        mStartTime.setText(AppUtils.getBeforeDate());
        form =mStartTime.getText().toString();
        mEndTime.setText(AppUtils.getNowDate());
        to =mEndTime.getText().toString();
        //titlebar返回
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HosHistroy.this.finish();
            }
        });

        //直接获取缓存id
        String zy =  PreferencesUtils.getString(this, "zhuyuan", "");
        // With no bound patients, pid stays empty and no lookup is started here.
        if (!(bindPatient.size()==0)){
            if (!zy.isEmpty()){
                // Example with ids [5, 8, 12] and cached "8": pass 0 does not match, so the name
                // becomes the first patient's, pid "5" and the first is checked; pass 1 matches,
                // so the name and pid switch to 8, the first is unchecked, the second checked, and
                // the loop stops. With no match at all the first patient stays selected.
                for (int i = 0; i < bindPatient.size(); i++) {
                    // Integer.parseInt throws NumberFormatException if the cached string is not a
                    // whole number.
                    if ((bindPatient.get(i).getId()==Integer.parseInt(zy))){
                        mName.setText(bindPatient.get(i).getName());
                        pid= bindPatient.get(i).getId()+"";
                        // An earlier non-matching pass may have checked the first patient, so it
                        // is unchecked before the match is checked, leaving one checked entry.
                        bindPatient.get(0).setCheck(false);
                        bindPatient.get(i).setCheck(true);
                        break;
                    }else {
                        mName.setText(bindPatient.get(0).getName());
                        pid= bindPatient.get(0).getId()+"";
                        bindPatient.get(0).setCheck(true);
                    }
                }
            }else {
                mName.setText(bindPatient.get(0).getName());
                pid= bindPatient.get(0).getId()+"";
                bindPatient.get(0).setCheck(true);
            }
            searchPatientRecordHosp();
        }
        mNameLayout = (LinearLayout) findViewById(R.id.name_layout);
        mNameLayout.setOnClickListener(this);
    }

    private void setPayHisttoryAdapter() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMessagelist.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, AppUtils.dpToPx(this, 15.5f), ContextCompat.getColor(this, R.color.white)));
        mMessagelist.setLayoutManager(layoutManager);
        payHisttoryAdapter = new PayHisttoryAdapter(this,histArray);
        mMessagelist.setAdapter(payHisttoryAdapter);
    }
    private void setCheckPatientPop() {
        checkPatientPop.showpop(this,bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow window, LoginEnerty.ListBean bean) {
                window.dismiss();
                mName.setText(bean.getName());
                pid= bean.getId()+"";
                PreferencesUtils.putString(HosHistroy.this,"zhuyuan",pid);
                searchPatientRecordHosp();
            }
        });
    }
    /**
     * 挂号人记录查询
     */
    private void searchPatientRecordHosp(){
        HttpMethods.getInstance().searchPatientRecordHosp(new Observer<HospitalizationEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HospitalizationEnerty enerty) {
                // An empty result clears the record ids and the list.
                if (enerty.getResult().getList().size()==0){
                    brid = "";
                    zyid = "";
                    histArray.clear();
                    payHisttoryAdapter.notifyDataSetChanged();
                    mNodata.setVisibility(View.VISIBLE);
                    ToastUtils.ShowLToast(HosHistroy.this,"未获取到住院记录");
                }else {

                    // Only the first record in the list is used; further records are ignored.
                    brid = enerty.getResult().getList().get(0).getBrid();
                    zyid = enerty.getResult().getList().get(0).getZyid();
                    getZyczjl();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is emptied, but mNodata keeps whatever visibility it had.
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                Toast.makeText(HosHistroy.this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete() {
            }
        },pid,2);
    }

    /**
     * 住院充值记录查询
     */
    private void getZyczjl() {
        HttpMethods.getInstance().getZyczjl(new Observer<MzEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MzEnerty enerty) {
                // Each response replaces the whole list, so results for an earlier range or
                // patient never stay mixed in.
                histArray.clear();
                histArray.addAll(enerty.getResult().getList());
                payHisttoryAdapter.notifyDataSetChanged();
                // The placeholder image is shown exactly when the refilled list is empty.
                if (histArray.size()==0){
                    mNodata.setVisibility(View.VISIBLE);
                }else {
                    mNodata.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable e) {
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                Toast.makeText(HosHistroy.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        },pid,brid,zyid,form,to);
    }


    private void setPickerView() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this lower bound is 1 January 1900.
        startDate.set(1900, 0, 1);
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {//选中事件回调
                // Both branches compare with AppUtils.isDateOneBigger; when it returns true the
                // pick is rejected with a toast, neither the view nor form/to changes, and no
                // query is sent.
                String time = getTime(date);
                switch (timeType) {
                    case 0://开始时间
                        if (!to.isEmpty()){
                            if (AppUtils.isDateOneBigger(time, to)){
                                ToastUtils.ShowSToast(HosHistroy.this,"开始时间不能比结束时间小");
                                return;
                            }else {
                                mStartTime.setText(time);
                                form= time;
                                // Only the records query reruns; brid and zyid keep the values
                                // from the last lookup, so an empty pair is sent if that lookup
                                // found no record.
                                getZyczjl();
                            }
                        }else {
                            mStartTime.setText(time);
                            form= time;
                            getZyczjl();
                        }

                        break;
                    case 1://结束时间
                        if (!form.isEmpty()){
                            // The start date is passed first here, in the same order as the
                            // start-field branch uses (time, to), so both checks test the same
                            // relation.
                            if (AppUtils.isDateOneBigger(form, time)){
                                ToastUtils.ShowSToast(HosHistroy.this,"开始时间不能比结束时间小");
                                return;
                            }else {
                                mEndTime.setText(time);
                                to= time;
                                getZyczjl();
                            }
                        }else {
                            mEndTime.setText(time);
                            to= time;
                            getZyczjl();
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
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setType(true, true, true, false, false, false)
                .setDate(selectedDate)
                .isCenterLabel(false)//是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
    }


    private String getTime(Date date) {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Only the date part is kept, so the hour, minute and second of the picked Date are
        // dropped from form and to.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        // Tapping either the name text or its surrounding layout opens the same patient popup.
        switch (v.getId()) {
            case R.id.name:
            case R.id.name_layout:
                setCheckPatientPop();
                break;
            case R.id.start_time:
                // timeType must be set before show(), because the shared callback reads it to
                // decide which field and bound to update.
                timeType = 0;
                pvTime.show();
                break;
            case R.id.end_time:
                timeType = 1;
                pvTime.show();
                break;
        }
    }

}
