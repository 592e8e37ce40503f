/*
 * Shows a menu of message-related rows under a title bar. It binds six SuperTextView rows with
 * this fragment as their shared click listener. onClick picks the action by view id. Only the
 * message center row starts an activity, MessageCenterActivity. The other five ids reach cases
 * that have empty bodies.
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

import com.jaltavex.zhong.Activity.MessageCenterActivity;
import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class MessageFragment extends Fragment implements View.OnClickListener {
    private TitleBar mTitleBar;
    private SuperTextView mMessageCenter;
    private SuperTextView mNurse;
    private SuperTextView mReport;
    private SuperTextView mReporeOrder;
    private SuperTextView mPay;
    private SuperTextView mAnnouncement;
    View view;

    public static MessageFragment instance() {
        return new MessageFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.message_fragment, null);
        initView(view);
        return view;
    }

    /**
     * Each row is looked up by id and given this fragment as its listener, so every tap ends in
     * onClick. An id missing from message_fragment would make findViewById return null and the
     * setOnClickListener call after it throw.
     */
    private void initView(View view) {
        mTitleBar = (TitleBar) view.findViewById(R.id.titleBar);
        mMessageCenter = (SuperTextView) view.findViewById(R.id.message_center);
        mMessageCenter.setOnClickListener(this);
        mNurse = (SuperTextView) view.findViewById(R.id.nurse);
        mNurse.setOnClickListener(this);
        mReport = (SuperTextView) view.findViewById(R.id.report);
        mReport.setOnClickListener(this);
        mReporeOrder = (SuperTextView) view.findViewById(R.id.repore_order);
        mReporeOrder.setOnClickListener(this);
        mPay = (SuperTextView) view.findViewById(R.id.pay);
        mPay.setOnClickListener(this);
        mAnnouncement = (SuperTextView) view.findViewById(R.id.announcement);
        mAnnouncement.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is made for each click. Only the message_center case gives it a target
        // class and starts it, through the host activity.
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.message_center:
                intent.setClass(getActivity(), MessageCenterActivity.class);
                getActivity().startActivity(intent);
                break;
            // The nurse, report, repore_order, pay and announcement cases have empty bodies, so
            // tapping those rows starts nothing.
            case R.id.nurse:
                break;
            case R.id.report:
                break;
            case R.id.repore_order:
                break;
            case R.id.pay:
                break;
            case R.id.announcement:
                break;
        }
    }
}
