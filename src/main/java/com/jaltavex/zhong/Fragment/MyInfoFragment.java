/*
 * Shows the user's profile area and routes taps on its rows to account activities. onCreateView
 * registers the fragment on the default EventBus, and onDestroy unregisters it. While the view is
 * built, a stored "login" flag of 1 makes it parse the saved "loginstr" JSON and show the name and
 * avatar. getBus updates those same views whenever a LoginEvent is posted. Every tap reads the
 * flag again. When the flag is 1 the tap is dispatched by view id; otherwise any tapped view opens
 * VerificationLoginActivity.
 */
package com.jaltavex.zhong.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.jaltavex.zhong.Activity.BalanceActivity;
import com.jaltavex.zhong.Activity.HospitalizeMoney;
import com.jaltavex.zhong.Activity.MoreActivity;
import com.jaltavex.zhong.Activity.MyInfoActivity;
import com.jaltavex.zhong.Activity.MyReport;
import com.jaltavex.zhong.Activity.OutpatientMoneyActivity;
import com.jaltavex.zhong.Activity.PatientManage;
import com.jaltavex.zhong.Activity.RechargeHistoryActivity;
import com.jaltavex.zhong.Activity.VerificationLoginActivity;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.EventBusEnerty.LoginEvent;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Utils.PreferencesUtils;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyInfoFragment extends Fragment implements View.OnClickListener {
    private TextView mTitle;
    private ImageView mHeadImg;
    private TextView mUserName;
    private TextView mCardId;
    private SuperTextView mNurse;
    private SuperTextView mSurplus;
    private SuperTextView mDoorCost;
    private SuperTextView mRecharge;
    private SuperTextView mMoney;
    private SuperTextView mMyReport;
    private SuperTextView mOrder;
    private SuperTextView mInvestigate;
    private SuperTextView mPatient;
    private SuperTextView mUserInfo;
    private SuperTextView mMore;
    View view;
    /**
     * Filled only in initView, from the stored JSON, when the login flag is 1; otherwise it stays
     * null.
     */
    private LoginEnerty loginEnerty;

    public static MyInfoFragment instance() {
        return new MyInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.myinfo_fragment, null);
        // Registered here so LoginEvent posts reach getBus. This is paired with the unregister
        // call in onDestroy; a view recreated before then finds it already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        return view;
    }

    /**
     * ThreadMode.MAIN delivers the event on the main thread, so the views can be changed here
     * whichever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getBus(LoginEvent event) {
        // A logged-in event sets the name and avatar but leaves mCardId as it is; a logged-out
        // event resets name, card id and image.
        if (event.isLogin()) {
            mUserName.setText(event.getLoginEnerty().getUser().getName());
            // The avatar value is a path appended to the fixed server base. For example
            // "/up/a.png" becomes the base followed by "/up/a.png". Glide loads it as a
            // circle-cropped image, tied to this fragment's lifecycle.
            Glide.with(this).load("http://wxapp.hospital.example" + event.getLoginEnerty().getUser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImg);
        } else {
            // Name and card id both get the same fixed text, and the image goes back to the
            // bundled yjtp picture.
            mUserName.setText("未登录");
            mHeadImg.setImageResource(R.mipmap.yjtp);
            mCardId.setText("未登录");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered guard in onCreateView means the fragment holds at most one
        // registration, which this call removes.
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {
        mTitle = (TextView) view.findViewById(R.id.title);
        mHeadImg = (ImageView) view.findViewById(R.id.head_img);
        mHeadImg.setOnClickListener(this);
        mUserName = (TextView) view.findViewById(R.id.user_name);
        mUserName.setOnClickListener(this);
        mCardId = (TextView) view.findViewById(R.id.card_Id);
        mCardId.setOnClickListener(this);
        mNurse = (SuperTextView) view.findViewById(R.id.nurse);
        mNurse.setOnClickListener(this);
        mSurplus = (SuperTextView) view.findViewById(R.id.surplus);
        mSurplus.setOnClickListener(this);
        mDoorCost = (SuperTextView) view.findViewById(R.id.door_cost);
        mDoorCost.setOnClickListener(this);
        mRecharge = (SuperTextView) view.findViewById(R.id.recharge);
        mRecharge.setOnClickListener(this);
        mMoney = (SuperTextView) view.findViewById(R.id.money);
        mMoney.setOnClickListener(this);
        mMyReport = (SuperTextView) view.findViewById(R.id.my_report);
        mMyReport.setOnClickListener(this);
        mOrder = (SuperTextView) view.findViewById(R.id.order);
        mOrder.setOnClickListener(this);
        mInvestigate = (SuperTextView) view.findViewById(R.id.investigate);
        mInvestigate.setOnClickListener(this);
        mPatient = (SuperTextView) view.findViewById(R.id.patient);
        mPatient.setOnClickListener(this);
        mUserInfo = (SuperTextView) view.findViewById(R.id.user_info);
        mUserInfo.setOnClickListener(this);
        mMore = (SuperTextView) view.findViewById(R.id.more);
        mMore.setOnClickListener(this);
        // A stored "login" value of 1 means a user is signed in. In that case "loginstr" is
        // expected to hold the LoginEnerty JSON that fastjson parses here.
        if (PreferencesUtils.getInt(getActivity(), "login") == 1) {
            loginEnerty = JSON.parseObject(PreferencesUtils.getString(getActivity(), "loginstr"), LoginEnerty.class);
            mUserName.setText(loginEnerty.getUser().getName());
            // Builds the avatar address the same way getBus does, so the first display matches
            // later login events.
            Glide.with(this).load("http://wxapp.hospital.example" + loginEnerty.getUser().getAvatar()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadImg);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // The flag is read on every tap, so a login or logout takes effect on the next tap without
        // rebuilding the view.
        if (PreferencesUtils.getInt(getActivity(), "login") == 1) {
            switch (v.getId()) {
                // The avatar, name and card id in the header all open MyInfoActivity.
                case R.id.head_img:
                    intent.setClass(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.user_name:
                    intent.setClass(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
                    break;
                case R.id.card_Id:
                    intent.setClass(getActivity(), MyInfoActivity.class);
                    startActivity(intent);
                    break;
                // The nurse and investigate cases have empty bodies, so a signed-in tap on those
                // rows starts nothing.
                case R.id.nurse:
                    break;
                case R.id.surplus:
                    intent.setClass(getActivity(), BalanceActivity.class);
                    startActivity(intent);
                    break;
                case R.id.door_cost:
                    intent.setClass(getActivity(), OutpatientMoneyActivity.class);
                    startActivity(intent);
                    break;
                case R.id.recharge:
                    intent.setClass(getActivity(), RechargeHistoryActivity.class);
                    startActivity(intent);
                    break;
                case R.id.money:
                    intent.setClass(getActivity(), HospitalizeMoney.class);
                    startActivity(intent);
                    break;
                case R.id.my_report:
                    intent.setClass(getActivity(), MyReport.class);
                    startActivity(intent);
                    break;
                // The order row opens HospitalizeMoney, the same activity as the money row.
                case R.id.order:
                    intent.setClass(getActivity(), HospitalizeMoney.class);
                    startActivity(intent);
                    break;
                case R.id.investigate:
                    break;
                case R.id.patient:
                    intent.setClass(getActivity(), PatientManage.class);
                    // The patient and user_info rows start their activity through the host
                    // activity; the other cases use the fragment's own startActivity.
                    getActivity().startActivity(intent);
                    break;
                case R.id.user_info:
                    intent.setClass(getActivity(), MyInfoActivity.class);
                    getActivity().startActivity(intent);
                    break;
                case R.id.more:
                    intent.setClass(getActivity(), MoreActivity.class);
                    startActivity(intent);
                    break;
            }
        } else {
            // For a user who is not signed in, a tap on any bound view goes to
            // VerificationLoginActivity, including the rows whose cases are empty.
            intent.setClass(getActivity(), VerificationLoginActivity.class);
            startActivity(intent);
        }

    }
}
