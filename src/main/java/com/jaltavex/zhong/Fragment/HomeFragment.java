/*
 * Home screen that maps each tappable entry to a screen to open. initView looks up the views and
 * registers this fragment as the click listener on the tappable ones, and onClick then branches on
 * the clicked view's id. Most branches go through IntentLogin, which opens the requested screen
 * only when a stored login value is set and otherwise sends the user to VerificationLoginActivity.
 * Three branches skip that check and open a fixed web page in a web activity, passing the address
 * as an intent extra.
 */
package com.jaltavex.zhong.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavex.zhong.Activity.AddPatient;
import com.jaltavex.zhong.Activity.H5Activity;
import com.jaltavex.zhong.Activity.H5ViewActivity;
import com.jaltavex.zhong.Activity.HosHistroy;
import com.jaltavex.zhong.Activity.HosInformation;
import com.jaltavex.zhong.Activity.HospitalRechargeActivity;
import com.jaltavex.zhong.Activity.HospitalizeMoney;
import com.jaltavex.zhong.Activity.InvestHistroy;
import com.jaltavex.zhong.Activity.MedicalActivity;
import com.jaltavex.zhong.Activity.OutpatientMoneyActivity;
import com.jaltavex.zhong.Activity.PatientManage;
import com.jaltavex.zhong.Activity.RechargeActivityTwo;
import com.jaltavex.zhong.Activity.ReportActivity;
import com.jaltavex.zhong.Activity.VerificationLoginActivity;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.PreferencesUtils;

/**
 * The fragment itself is the click listener for every tappable entry, so a new entry needs both a
 * setOnClickListener call in initView and a matching case in onClick.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {
    View view;
    private TextView mHitoroy;
    private TextView mMoney;
    private TextView mBalance;
    private TextView mTour;
    private CardView mLayout1;
    private LinearLayout mTitle1;
    private TextView mAddPep;
    private TextView mAddMonHis;
    private TextView mWaitDoct;
    private TextView mDoorMoney;
    private CardView mLayout2;
    private LinearLayout mTitle2;
    private TextView mAppointment;
    private TextView mBackMoney;
    private CardView mLayout3;
    private LinearLayout mTitle3;
    private TextView mReport;
    private TextView mDoct;
    private CardView mLayout4;
    private TextView mHosInfo;
    private TextView mHosRecharge;
    private TextView mHosContent;




    public static HomeFragment instance() {
        return new HomeFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.home_fragment_layout, null);
        initView(view);
        return view;
    }

    /**
     * The card and title containers are looked up but get no listener, so only the inner entries
     * react to taps.
     */
    private void initView(View view) {

        mHitoroy = view.findViewById(R.id.hitoroy);
        mHitoroy.setOnClickListener(this);
        mMoney = view.findViewById(R.id.money);
        mMoney.setOnClickListener(this);
        mBalance = view.findViewById(R.id.balance);
        mBalance.setOnClickListener(this);
        mTour = view.findViewById(R.id.tour);
        mTour.setOnClickListener(this);
        mLayout1 = view.findViewById(R.id.layout1);
        mTitle1 = view.findViewById(R.id.title1);
        mAddPep = view.findViewById(R.id.add_pep);
        mAddPep.setOnClickListener(this);
        mAddMonHis = view.findViewById(R.id.add_mon_his);
        mAddMonHis.setOnClickListener(this);
        mWaitDoct = view.findViewById(R.id.wait_doct);
        mWaitDoct.setOnClickListener(this);
        mDoorMoney = view.findViewById(R.id.door_money);
        mDoorMoney.setOnClickListener(this);
        mLayout2 = view.findViewById(R.id.layout2);
        mTitle2 = view.findViewById(R.id.title2);
        mAppointment = view.findViewById(R.id.appointment);
        mAppointment.setOnClickListener(this);
        mBackMoney = view.findViewById(R.id.back_money);
        mBackMoney.setOnClickListener(this);
        mLayout3 = view.findViewById(R.id.layout3);
        mTitle3 = view.findViewById(R.id.title3);
        mReport = view.findViewById(R.id.report);
        mReport.setOnClickListener(this);
        mDoct = view.findViewById(R.id.doct);
        mDoct.setOnClickListener(this);
        mLayout4= view.findViewById(R.id.layout4);
        mHosRecharge = view.findViewById(R.id.hos_recharge);
        mHosRecharge.setOnClickListener(this);
        mHosContent = view.findViewById(R.id.hos_content);
        mHosContent.setOnClickListener(this);
        mHosInfo = view.findViewById(R.id.hos_info);
        mHosInfo.setOnClickListener(this);


    }

    //登陆判断
    private void IntentLogin(Class aclass) {

        // The "login" preference holds an int, and both 0 and -1 count as not logged in. For
        // example, with 0 stored, tapping money opens VerificationLoginActivity instead of
        // RechargeActivityTwo, while with any other value, such as 7, the requested class opens.
        int yhdm = PreferencesUtils.getInt(getActivity(), "login");

        if (yhdm == 0 || yhdm == -1) {
            aclass = VerificationLoginActivity.class;
        }

        // Only the chosen class goes into the intent; the original target is not passed along to
        // the login screen.
        Intent intent = new Intent();
        intent.setClass(getActivity(), aclass);
        startActivity(intent);
    }


    @Override
    public void onClick(View view) {
        // This intent is used only by the three web-page branches; the login-checked branches
        // build their own in IntentLogin.
        Intent intent = new Intent();
        switch (view.getId()) {
            // Both this entry and the report entry lead to ReportActivity.
            case R.id.hitoroy:
                IntentLogin(ReportActivity.class);

                break;
            case R.id.money:
                IntentLogin(RechargeActivityTwo.class);
                break;
            case R.id.balance:
                IntentLogin(MedicalActivity.class);
                break;
            case R.id.tour:
                // Opens without a login check. Keep the extra key paired with its activity: this
                // branch passes "H5_URL" to H5Activity, while the two other web branches pass
                // "webPath" to H5ViewActivity.
                intent.putExtra("H5_URL", "http://app.hospital.example/portal/wap/building");
                intent.setClass(getActivity(), H5Activity.class);
                getActivity().startActivity(intent);
                break;

            case R.id.add_pep:
                IntentLogin(AddPatient.class);
                break;
            case R.id.add_mon_his:
                IntentLogin(InvestHistroy.class);
                break;
            case R.id.wait_doct:
                IntentLogin(PatientManage.class);
                break;
            case R.id.door_money:
                IntentLogin(OutpatientMoneyActivity.class);
                break;
            case R.id.appointment:

                IntentLogin(HospitalizeMoney.class);
                break;
            case R.id.back_money:
                IntentLogin(HosHistroy.class);
                break;
            case R.id.report:
                IntentLogin(ReportActivity.class);
                break;
            case R.id.doct:
                // Like the hospital content branch, this one opens a web page with no login check.
                intent.putExtra("webPath", "http://app.hospital.example/portal/wap/department_list");
                intent.setClass(getActivity(), H5ViewActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.hos_info:
                IntentLogin(HosInformation.class);
                break;
            case R.id.hos_recharge:
                IntentLogin(HospitalRechargeActivity.class);
                break;
            case R.id.hos_content:
                intent.putExtra("webPath", "http://app.hospital.example/portal/html/hospital.html");
                intent.setClass(getActivity(), H5ViewActivity.class);
                getActivity().startActivity(intent);
                break;

        }




    }
}
