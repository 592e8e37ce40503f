/*
 * Shows the current hospitalization details of one bound patient in nine SuperTextView rows.
 * initView chooses the patient the same way HosHistroy does, preferring the id cached under
 * "zhuyuan", and starts searchPatientRecordHosp with that pid. The first returned record fills the
 * rows; an empty result or an error blanks every row so nothing from a previous patient stays
 * visible. Choosing another patient in CheckPatientPop stores its id under the same key, which
 * HosHistroy also reads, and reruns the lookup.
 */
package com.jaltavex.zhong.Activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltavex.zhong.Enerty.HospitalizationEnerty;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.MyView.CheckPatientPop;
import com.jaltavex.zhong.MyView.CheckTypePop;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

/**
 * 住院信息详情
 */
public class HosInformation extends BaseActivity implements View.OnClickListener {


    private TitleBar mTitleBar;
    private TextView mName;
    private LinearLayout mNameLayout;
    private SuperTextView mSfz;
    private SuperTextView mYb;
    private SuperTextView mRyrq;
    private SuperTextView mZyks;
    private SuperTextView mZyys;
    private SuperTextView mRyzd;
    private SuperTextView mZych;
    private SuperTextView mZyhm;
    private SuperTextView mZyye;
    CheckPatientPop checkPatientPop;//就诊人选择弹窗
    CheckTypePop checkTypePop;//类别选择弹窗

    /**
     * Holds the id of the selected patient as a string; it stays empty while no bound patient
     * exists.
     */
    String pid = "";//挂号人id
    ArrayList<LoginEnerty.ListBean> bindPatient = new ArrayList<>();  //就诊人列表

    @Override
    public void initData() {
        checkPatientPop = new CheckPatientPop();
        checkTypePop = new CheckTypePop();
        // bindPatient must be loaded before initView, which reads it to pick the initial patient.
        bindPatient = AppUtils.getBindPatient(this,true);
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.hos_info;
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mName = (TextView) findViewById(R.id.name);
        mName.setOnClickListener(this);
        mSfz = (SuperTextView) findViewById(R.id.sfz);
        mYb = (SuperTextView) findViewById(R.id.yb);
        mRyrq = (SuperTextView) findViewById(R.id.ryrq);
        mZyks = (SuperTextView) findViewById(R.id.zyks);
        mZyys = (SuperTextView) findViewById(R.id.zyys);
        mRyzd = (SuperTextView) findViewById(R.id.ryzd);
        mZych = (SuperTextView) findViewById(R.id.zych);
        mZyhm = (SuperTextView) findViewById(R.id.zyhm);
        mZyye = (SuperTextView) findViewById(R.id.zyye);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HosInformation.this.finish();
            }
        });

        //直接获取缓存id
        String zy =  PreferencesUtils.getString(this, "zhuyuan", "");
        // With no bound patients no lookup is started and every row keeps its layout default.
        if (!(bindPatient.size()==0)){
            if (!zy.isEmpty()){
                // As in HosHistroy, a non-matching pass falls back to the first patient, and a
                // later match overrides that and stops the loop, so an unknown cached id leaves
                // the first patient selected.
                for (int i = 0; i < bindPatient.size(); i++) {
                    // Integer.parseInt throws NumberFormatException if the cached string is not a
                    // whole number.
                    if ((bindPatient.get(i).getId()==Integer.parseInt(zy))){
                        mName.setText(bindPatient.get(i).getName());
                        pid= bindPatient.get(i).getId()+"";
                        // The first patient may already be checked by an earlier non-matching
                        // pass, so it is unchecked before the match is checked.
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

    private void setCheckPatientPop() {
        checkPatientPop.showpop(this,bindPatient);
        checkPatientPop.setMyPopwindowswListener(new CheckPatientPop.PopWindowClickListener() {
            @Override
            public void TakePhotoclick(PopupWindow window, LoginEnerty.ListBean bean) {
                window.dismiss();
                mName.setText(bean.getName());
                pid= bean.getId()+"";
                // Saving under "zhuyuan" makes this patient the default for later visits to this
                // screen and to HosHistroy.
                PreferencesUtils.putString(HosInformation.this,"zhuyuan",pid);
                searchPatientRecordHosp();
            }
        });
    }

    private void searchPatientRecordHosp(){
        HttpMethods.getInstance().searchPatientRecordHosp(new Observer<HospitalizationEnerty>() {

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(HospitalizationEnerty enerty) {
                // Only the first record is shown; any further records in the list are ignored.
                if (!(enerty.getResult().getList().size()==0)){

                    HospitalizationEnerty.ResultBean.ListBean bean = enerty.getResult().getList().get(0);
                    mSfz.setRightString(bean.getSfzh());
                    mYb.setRightString(bean.getYblx());
                    mRyrq.setRightString(bean.getRyrq());
                    mZyks.setRightString(bean.getZyksmc());
                    mZyys.setRightString(bean.getZyys());
                    mRyzd.setRightString(bean.getRyzd());
                    mZych.setRightString(bean.getZych());
                    mZyhm.setRightString(bean.getZyhm());
                    mZyye.setRightString(bean.getYue());
                }else {
                    // All rows are blanked so values from the previously selected patient are not
                    // left on screen.
                    mSfz.setRightString("");
                    mYb.setRightString("");
                    mRyrq.setRightString("");
                    mZyks.setRightString("");
                    mZyys.setRightString("");
                    mRyzd.setRightString("");
                    mZych.setRightString("");
                    mZyhm.setRightString("");
                    mZyye.setRightString("");
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors blank the rows the same way as an empty result and also show the error
                // message.
                mSfz.setRightString("");
                mYb.setRightString("");
                mRyrq.setRightString("");
                mZyks.setRightString("");
                mZyys.setRightString("");
                mRyzd.setRightString("");
                mZych.setRightString("");
                mZyhm.setRightString("");
                mZyye.setRightString("");
                Toast.makeText(HosInformation.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {
            }
        },pid,2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.name:
            case R.id.name_layout:
                setCheckPatientPop();
                break;

        }
    }

}
