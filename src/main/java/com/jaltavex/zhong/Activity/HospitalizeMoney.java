/*
 * Lets the user pick one of their bound patients and a date range, then shows the settled
 * inpatient charges for that patient's stay. On start, initData builds the date picker and loads
 * the bound patients, and initView shows a notice dialog. Closing that dialog picks a patient and
 * calls searchPatientRecordHosp, which stores brid and zyid from the first stay record and chains
 * into getZyfy. getZyfy fills histArray for the OutpatientAdapter. The fields pid, zyid, form and
 * to are shared by every request; switching patient or changing either date runs the queries
 * again. Tapping a row opens H5ViewActivity with a page built from zyid and that row's sfsj.
 */
package com.jaltavex.zhong.Activity;

import android.content.DialogInterface;
import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaltavex.zhong.Adapter.OutpatientAdapter;
import com.jaltavex.zhong.Enerty.HospitalizationEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.Enerty.MzfyEnerty;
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

public class HospitalizeMoney extends BaseActivity implements View.OnClickListener {

    private RecyclerView mMessagelist;
    private TitleBar mTitleBar;
    private TextView mName;
    private TextView mStartTime;
    private TextView mEndTime;
    private ImageView mNodata;
    private LinearLayout mNameLayout;
    int type = 0;
    /**
     * The list the adapter was built on; it is cleared and refilled in place, so
     * notifyDataSetChanged alone updates the screen.
     */
    ArrayList<MzfyEnerty.ResultBean.ListBean> histArray = new ArrayList<>();
    //绑定
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();
    /**
     * pid is the selected patient's id as text, zyid is the stay id taken from the first stay
     * record, and form and to are the yyyy-MM-dd range bounds sent to getZyfy.
     */
    String pid = "", brid = "", zyid = "", form = "", to = "";
    CheckPatientPop checkPatientPop;
    OutpatientAdapter payHisttoryAdapter;

    @Override
    public int setLayout() {
        return R.layout.hos_history;
    }

    @Override
    public void initData() {
        // The picker is built before any click listener is set, so pvTime already exists when a
        // date view is tapped.
        setPickerView();
        type = getIntent().getIntExtra("type", 0);
        bindPatient = AppUtils.getBindPatient(this, true);
        checkPatientPop = new CheckPatientPop();
        initView();
        // Must run after initView, because it uses mMessagelist, which initView looks up.
        setPayHisttoryAdapter();
        mTitleBar.setTitle("住院费用查询");
    }

    public void initView() {
        mNodata = findViewById(R.id.nodata);
        mTitleBar = findViewById(R.id.titleBar);
        mName = findViewById(R.id.name);
        mStartTime = findViewById(R.id.start_time);
        mEndTime = findViewById(R.id.end_time);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // No request is sent until this notice is dismissed; the first patient selection and query
        // happen in its dismiss listener.
        new MaterialDialog.Builder(HospitalizeMoney.this)
                .title("提示")
                .content("仅显示结算后费用，未结算费用请到收费处查询并结算")
                .positiveText("确定")
                .dismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Holds the patient id saved by the last switch in setCheckPatientPop, so
                        // the same patient is selected again next time.
                        String pId = PreferencesUtils.getString(HospitalizeMoney.this, "zhuyuan", "");
                        // 住院
                        if (bindPatient.size() != 0) {
                            if (!pId.isEmpty()) {
                                // Every non-matching entry checked before a match selects patient
                                // 0. On a match at index i > 0, patient 0 is unchecked and the
                                // loop stops. For example, if the saved id belongs to index 2,
                                // passes 0 and 1 select patient 0, and pass 2 selects patient 2
                                // and clears patient 0's check. If no id matches, patient 0 stays
                                // selected.
                                for (int i = 0; i < bindPatient.size(); i++) {
                                    // The saved text is parsed as an int; it was written as an id
                                    // plus an empty string, so it is numeric when it comes from
                                    // this screen.
                                    if (bindPatient.get(i).getId() == Integer.parseInt(pId)) {
                                        mName.setText(bindPatient.get(i).getName());
                                        pid = bindPatient.get(i).getId() + "";
                                        bindPatient.get(i).setCheck(true);
                                        if (i != 0) {
                                            bindPatient.get(0).setCheck(false);
                                        }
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
                            // Runs only when at least one bound patient exists; with none, nothing
                            // is fetched and the list stays empty.
                            searchPatientRecordHosp();
                        }
                    }
                }).show();


        mName.setOnClickListener(this);
        mStartTime.setOnClickListener(this);
        mEndTime.setOnClickListener(this);
        mMessagelist = findViewById(R.id.messagelist);
        // The range starts at AppUtils.getBeforeDate and ends at getNowDate. form and to are read
        // back from the views, so they match what is shown. This runs before the dialog can be
        // dismissed, so both bounds are set before the first query.
        mStartTime.setText(AppUtils.getBeforeDate());
        form = mStartTime.getText().toString();
        mEndTime.setText(AppUtils.getNowDate());
        to = mEndTime.getText().toString();
        mNameLayout = findViewById(R.id.name_layout);
        mNameLayout.setOnClickListener(this);
    }

    private void setPayHisttoryAdapter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // Adds a white 15.5dp divider between rows.
        mMessagelist.addItemDecoration(new RecyclerViewDivider(
                this, LinearLayoutManager.HORIZONTAL, AppUtils.dpToPx(this, 15.5f), ContextCompat.getColor(this, R.color.white)));

        mMessagelist.setLayoutManager(linearLayoutManager);
        payHisttoryAdapter = new OutpatientAdapter(this, histArray);
        mMessagelist.setAdapter(payHisttoryAdapter);
        payHisttoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int i) {
                Intent intent = new Intent();
                // i is the clicked position in histArray. zyid is whatever stay the last lookup
                // stored, and sfsj comes from the clicked row.
                String webPath = "https://wxapp.hospital.example/app/wap/zysfmx?zyid=" + zyid + "&rq=" + histArray.get(i).getSfsj();
                intent.putExtra("webPath", webPath);
                intent.setClass(HospitalizeMoney.this, H5ViewActivity.class);
                startActivity(intent);
            }
        });
    }

    private void setCheckPatientPop() {
        checkPatientPop.showpop(this, bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow popw, LoginEnerty.ListBean data) {
                popw.dismiss();
                mName.setText(data.getName());
                pid = data.getId() + "";
                // Saving under "zhuyuan" is what initView reads back to preselect this patient on
                // the next visit.
                PreferencesUtils.putString(HospitalizeMoney.this, "zhuyuan", pid);
                // A new patient needs a new stay lookup first, because zyid belongs to the
                // previous patient.
                searchPatientRecordHosp();
            }
        });
    }


    private void searchPatientRecordHosp() {
        // The request takes the current pid and the constant 2. Its result decides whether the
        // charge list is fetched at all.
        HttpMethods.getInstance().searchPatientRecordHosp(new Observer<HospitalizationEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HospitalizationEnerty hospitalizationEnerty) {
                // An empty result clears brid, zyid and the list.
                if (hospitalizationEnerty.getResult().getList().size() == 0) {
                    brid = "";
                    zyid = "";
                    histArray.clear();
                    payHisttoryAdapter.notifyDataSetChanged();
                    mNodata.setVisibility(View.VISIBLE);
                    ToastUtils.ShowLToast(HospitalizeMoney.this, "未获取到住院记录");
                } else {
                    // Only the first stay record is used; brid is stored but only zyid is passed
                    // on to getZyfy.
                    brid = hospitalizationEnerty.getResult().getList().get(0).getBrid();
                    zyid = hospitalizationEnerty.getResult().getList().get(0).getZyid();
                    getZyfy();
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list is emptied, but brid, zyid and the no-data image keep their
                // previous state.
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                Toast.makeText(HospitalizeMoney.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        }, pid, 2);
    }

    /**
     * 住院清单查询
     */
    private void getZyfy() {
        // Sends pid, zyid, form and to as they are at call time. Date changes call this directly,
        // so they reuse the zyid from the last stay lookup.
        HttpMethods.getInstance().getZyfy(new Observer<MzfyEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(MzfyEnerty mzfyEnerty) {
                // The old rows are replaced, not appended, so repeated queries never stack
                // results.
                histArray.clear();
                histArray.addAll(mzfyEnerty.getResult().getList());
                payHisttoryAdapter.notifyDataSetChanged();
                // The no-data image follows the new list; an empty stay lookup also shows it.
                if (histArray.size() == 0)
                    mNodata.setVisibility(View.VISIBLE);
                else
                    mNodata.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                histArray.clear();
                payHisttoryAdapter.notifyDataSetChanged();
                ToastUtils.ShowLToast(HospitalizeMoney.this, e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        }, pid, zyid, form, to);
    }


    //时间选择器
    private TimePickerView pvTime;
    /**
     * One picker is shared by both date fields. onClick sets this to 0 for the start date or 1 for
     * the end date before showing the picker, and onTimeSelected uses it to decide which bound to
     * update.
     */
    private int timeType = 0;

    /**
     * The range runs from the first of January 1900 to the moment the picker is built. Because the
     * last setType call enables only year, month and day, only dates are picked.
     */
    private void setPickerView() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so this is the first of January 1900, the earliest
        // selectable date.
        startDate.set(1900, 0, 1);
        pvTime = new TimePickerBuilder(HospitalizeMoney.this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {
                // The picked date is turned into the same yyyy-MM-dd text as form and to before
                // any comparison.
                String time = getTime(date);
                switch (timeType) {
                    case 0://开始时间
                        // A new start date is refused, with a toast, when
                        // AppUtils.isDateOneBigger(time, to) returns true. Otherwise, or when to
                        // is empty, it is shown, stored in form and the charges are fetched again.
                        if (!to.isEmpty()) {
                            if (AppUtils.isDateOneBigger(time, to)) {
                                ToastUtils.ShowSToast(HospitalizeMoney.this, "开始时间不能比结束时间小");
                            } else {
                                mStartTime.setText(time);
                                form = time;
                                getZyfy();
                            }
                        } else {
                            mStartTime.setText(time);
                            form = time;
                            getZyfy();
                        }
                        break;
                    case 1://截止时间
                        if (!form.isEmpty()) {
                            // The same check with the new end date as the second argument: if
                            // isDateOneBigger(form, time) is true, the date is refused and form,
                            // to and the list stay unchanged.
                            if (AppUtils.isDateOneBigger(form, time)) {
                                ToastUtils.ShowSToast(HospitalizeMoney.this, "开始时间不能比结束时间小");
                            } else {
                                mEndTime.setText(time);
                                to = time;
                                getZyfy();
                            }
                        } else {
                            mEndTime.setText(time);
                            to = time;
                            getZyfy();
                        }
                        break;
                }
            }


        }).setType(true, true, true, true, true, true)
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
                .isCenterLabel(false).build();
    }

    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // yyyy-MM-dd with zero padding, for example 2020-03-05, matches the strings that AppUtils
        // supplies for the default range.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    @Override
    public void onClick(View view) {
        // Both the name text and its surrounding layout open the patient chooser, so a tap on
        // either one switches patient.
        switch (view.getId()) {
            //切换就诊人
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
            case R.id.name:
                setCheckPatientPop();
                break;
        }
    }
}
