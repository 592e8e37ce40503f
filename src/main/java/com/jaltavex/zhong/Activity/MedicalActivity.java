/*
 * Shows inpatient reports for one of the user's bound patients within a date range, and opens a
 * tapped report in H5ViewActivity. The selected patient id (pid) and the range (form, to) are
 * shared fields. Picking a patient from CheckPatientPop or a date from the shared picker updates
 * them and reloads. Loading is two chained requests: searchPatientRecordHosp fetches the patient's
 * hospital stays and keeps the first stay's brid, zyid and zyhm. getZyfy then fetches that stay's
 * reports for the range into histArray. The chosen patient id is saved under the "zhuyuan"
 * preference so the next opening selects it again.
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
import com.jaltavex.zhong.Enerty.HospitalizationEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.ReportEnerty;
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

public class MedicalActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView mName;
    private LinearLayout mNameLayout;
    private TextView mStartTime;
    private TextView mEndTime;
    private RecyclerView mMessagelist;
    private ImageView mNodata;
    ReportAdapter payHisttoryAdapter;
    //日期选择
    private TimePickerView pvTime;
    /**
     * Backing list for ReportAdapter. It is refilled in place (clear, then addAll) rather than
     * reassigned, so it stays the same object that was handed to the adapter.
     */
    ArrayList<ReportEnerty.ResultBean.ListBean> histArray = new ArrayList<>();
    /**
     * Bound patients from AppUtils.getBindPatient. initView sets the check flag on the one it
     * selects.
     */
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();
    /**
     * Id of the selected patient as text. It stays empty when no patient is bound and is sent with
     * both requests.
     */
    String pid = "";
    CheckPatientPop checkPatientPop;
    int type = 0;
    //患者id
    String brid = "";
    //住院id
    String zyid = "";
    //开始时间
    String form = "";
    //结束时间
    String to = "";
    //住院号
    String zyhm = "";

    @Override
    public void initData() {

        // The picker is built before initView, so it already exists when the date fields become
        // clickable.
        setPickerView();
        type = getIntent().getIntExtra("type", 0);

        // Loaded before initView, which reads it to pick the initial patient and start the first
        // query.
        bindPatient = AppUtils.getBindPatient(MedicalActivity.this, true);
        checkPatientPop = new CheckPatientPop();

        initView();

        setPayHisttoryAdapter();

        mTitleBar.setTitle("住院报告");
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

        // The default range comes from AppUtils. form and to are read back from the views so that
        // each field matches its displayed text.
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

        // With no bound patient, neither request runs and the list stays empty.
        if (bindPatient.size() != 0) {

            // The preference holds a patient id that setCheckPatientPop writes as id + "", so
            // parseInt below expects a numeric string.
            String zhuyuan = PreferencesUtils.getString(this, "zhuyuan", "");

            if (!zhuyuan.isEmpty()) {

                boolean isHave = false;

                // Searches for the saved id among the bound patients. On a match, the first
                // patient's check flag is cleared and the match's set, leaving the first unmarked
                // when the match is elsewhere. Example: a saved "12" matching the third entry
                // selects that entry.
                for (int i = 0; i < bindPatient.size(); i++) {
                    if (bindPatient.get(i).getId() == Integer.parseInt(zhuyuan)) {
                        mName.setText(bindPatient.get(i).getName());
                        pid = bindPatient.get(i).getId() + "";
                        bindPatient.get(0).setCheck(false);
                        bindPatient.get(i).setCheck(true);
                        isHave = true;
                        break;
                    }
                }

                // A saved id no longer among the bound patients falls back to the first patient,
                // exactly as when nothing is saved.
                if (!isHave) {
                    mName.setText(bindPatient.get(0).getName());
                    pid = bindPatient.get(0).getId() + "";
                    bindPatient.get(0).setCheck(true);
                }

            } else {
                mName.setText(bindPatient.get(0).getName());
                pid = bindPatient.get(0).getId() + "";
                bindPatient.get(0).setCheck(true);
            }

            // Starts the chained load for the chosen patient.
            searchPatientRecordHosp();

        }

        mNameLayout = (LinearLayout) findViewById(R.id.name_layout);

        mNameLayout.setOnClickListener(this);

    }

    private void setPayHisttoryAdapter() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mMessagelist.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL, AppUtils.dpToPx(this, 15.5f), ContextCompat.getColor(this, R.color.white)));
        mMessagelist.setLayoutManager(layoutManager);
        payHisttoryAdapter = new ReportAdapter(MedicalActivity.this, histArray);
        mMessagelist.setAdapter(payHisttoryAdapter);
        payHisttoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent detail = new Intent();
                // Report type bglx "1" opens one detail path and any other value opens the other.
                // The report number, report name and displayed patient name are URI-encoded so
                // that spaces and non-ASCII text survive in the query string passed as the webPath
                // extra.
                if (histArray.get(position).getBglx().equals("1")) {
                    detail.putExtra("webPath", "https://wxapp.hospital.example/Hosp/wap/jybgmx" + "?bgdh=" + Uri.encode(histArray.get(position).getBgdh()) + "&bgmc=" + Uri.encode(histArray.get(position).getBgmc()) + "&brxm=" + Uri.encode(mName.getText().toString()));
                } else {
                    detail.putExtra("webPath", "https://wxapp.hospital.example/Hosp/wap/jcbgmx" + "?bgdh=" + Uri.encode(histArray.get(position).getBgdh()) + "&bgmc=" + Uri.encode(histArray.get(position).getBgmc()) + "&brxm=" + Uri.encode(mName.getText().toString()));
                }
                detail.setClass(MedicalActivity.this, H5ViewActivity.class);
                startActivity(detail);
            }
        });
    }

    /**
     * Each call shows the popup and registers the listener again. Picking a patient dismisses the
     * popup, updates the name and pid, saves pid under "zhuyuan" for the next opening, and
     * reloads.
     */
    private void setCheckPatientPop() {

        checkPatientPop.showpop(MedicalActivity.this, bindPatient);

        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow menuWindow, LoginEnerty.ListBean patient) {

                menuWindow.dismiss();
                mName.setText(patient.getName());
                pid = patient.getId() + "";

                PreferencesUtils.putString(MedicalActivity.this, "zhuyuan", pid);

                searchPatientRecordHosp();
            }

        });
    }

    private void searchPatientRecordHosp() {
        // The second argument is fixed at 2; of the returned stays, only the first is used.
        HttpMethods.getInstance().searchPatientRecordHosp(new Observer<HospitalizationEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(HospitalizationEnerty hospitalizationEnerty) {
                // When there is no stay, the stay fields are reset so that a previous patient's
                // stay is not reused. The list is then emptied, the no-data image shown, and
                // getZyfy is not called.
                if (hospitalizationEnerty.getResult().getList().size() == 0) {
                    brid = "";
                    zyid = "";
                    zyhm = "";
                    histArray.clear();
                    payHisttoryAdapter.notifyDataSetChanged();
                    mNodata.setVisibility(View.VISIBLE);
                    ToastUtils.ShowLToast(MedicalActivity.this, "未获取到住院记录");
                } else {
                    // getZyfy is called only after all three stay fields are set, because it sends
                    // them.
                    brid = hospitalizationEnerty.getResult().getList().get(0).getBrid();
                    zyid = hospitalizationEnerty.getResult().getList().get(0).getZyid();
                    zyhm = hospitalizationEnerty.getResult().getList().get(0).getZyhm();
                    getZyfy();

                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure empties the list and shows the error message in a toast.
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();

                Toast.makeText(MedicalActivity
                        .this, e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onComplete() {
            }
        }, pid, 2);
    }


    /**
     * 报告列表
     */
    private void getZyfy() {
        // Sends pid, the fixed value "2", the stay ids and the current form/to range. Each
        // response replaces the whole list, and the no-data image follows whether the list ends up
        // empty.
        HttpMethods.getInstance().getBglb(new Observer<ReportEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ReportEnerty reportEnerty) {
                histArray.clear();

                histArray.addAll(reportEnerty.getResult().getList());
                payHisttoryAdapter.notifyDataSetChanged();

                if (histArray.size() == 0) {
                    mNodata.setVisibility(View.VISIBLE);
                } else {
                    mNodata.setVisibility(View.GONE);

                }
            }

            @Override
            public void onError(Throwable e) {

                // On failure the list is emptied and the no-data image shown, so reports from an
                // earlier query do not stay on screen.
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                mNodata.setVisibility(View.VISIBLE);

                Toast.makeText(MedicalActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        }, pid, "2", zyid, form, to, brid, zyhm);
    }

    /**
     * 时间选择
     */
    private int timeType = 0;

    /**
     * Builds one picker shared by both date fields. timeType decides which bound a pick changes.
     * Selectable dates run from startDate to the current time when the picker is built.
     */
    private void setPickerView() {
        //时间选择器
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so month 0 is January.
        startDate.set(1900, 0, 1);
        pvTime = new TimePickerBuilder(MedicalActivity.this, new OnTimeSelectListener() {

            @Override
            public void onTimeSelected(Date date, View v) {

                String strdate = getTime(date);

                // timeType is set by onClick just before show(): 0 for the start field, 1 for the
                // end field.
                switch (timeType) {
                    case 0:
                        if (!to.isEmpty()) {
                            // A rejected pick leaves form, the text and the list unchanged,
                            // because this break leaves the switch before the update below. The
                            // check runs only when the other bound is non-empty.
                            if (AppUtils.isDateOneBigger(strdate, to)) {
                                ToastUtils.ShowSToast(MedicalActivity.this, "开始时间不能比结束时间小");
                                break;
                            }

                            mStartTime.setText(strdate);

                            form = strdate;
                            getZyfy();
                        } else {
                            // With an empty end bound there is nothing to compare against, so the
                            // start is accepted as picked.
                            mStartTime.setText(strdate);
                            form = strdate;
                            getZyfy();
                        }
                        break;
                    case 1:
                        if (!form.isEmpty()) {
                            // The same check seen from the end side: form goes first and the new
                            // end second, and a true result rejects the pick.
                            if (AppUtils.isDateOneBigger(form, strdate)) {
                                ToastUtils.ShowSToast(MedicalActivity.this, "开始时间不能比结束时间小");
                                break;
                            }
                            mEndTime.setText(strdate);
                            to = strdate;
                            getZyfy();
                        } else {
                            mEndTime.setText(strdate);
                            to = strdate;
                            getZyfy();
                        }
                        break;
                }


            }
        }).setType(true, true, true, true, true, true)
                .setTitleSize(20)
                .setTitleText("选择时间")
                .setOutSideCancelable(false)
                .setTitleColor(Color.BLACK)//标题文字颜色
                .setSubmitColor(Color.BLUE)//确定按钮文字颜色
                .setCancelColor(Color.BLUE)//取消按钮文字颜色
                .setTitleBgColor(Color.WHITE)//标题背景颜色
                .setBgColor(Color.WHITE)//滚轮背景颜色
                .setRangDate(startDate, selectedDate)//起始终止年月日设定
                .setType(true, true, true, false, false, false)
                .setDate(selectedDate)
                .isCenterLabel(false)
                .build();
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // Formats as zero-padded year-month-day. This string, not the logged millis, is what gets
        // shown, stored and sent.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View v) {
        // Tapping the name or its surrounding layout opens the same patient popup. The date fields
        // set timeType before showing the shared picker, so the selection callback knows which
        // bound to change.
        switch (v.getId()) {
            case R.id.name:
                setCheckPatientPop();
                break;
            case R.id.name_layout:
                setCheckPatientPop();
                break;
            case R.id.start_time:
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
