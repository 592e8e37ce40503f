/*
 * Shows the details of one order by binding the views of order_info_layout to fields and routing
 * clicks on several of them to this activity's onClick. initData does nothing but call initView,
 * so all lookups and listener wiring happen in one pass. Of the clicks wired here, only the
 * edit_img view leads to another screen.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltavex.zhong.MyView.MyListView;
import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.imageview.RadiusImageView;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class OrderInfoActivity  extends BaseActivity implements View.OnClickListener {


    private TitleBar mTitleBar;
    private RadiusImageView mHeadImg;
    private TextView mOrderName;
    private TextView mOrderType;
    private TextView mOrderStatus;
    private SuperTextView mOrderByuser;
    private SuperTextView mOrderTouser;
    private TextView mBlessingTxt;
    private SuperTextView mOrderTime;
    private SuperTextView mOrderStartTime;
    private SuperTextView mOrderConsecrateDays;
    private SuperTextView mOrderNumber;
    private TextView mEditImg;
    private MyListView mImgList;
    private LinearLayout mOrderImgLayout;
    private TextView mCancaelOrder;
    private TextView mTakePhoto;
    private LinearLayout mOngoingLayout;
    private TextView mFinishOrder;
    private LinearLayout mFinishLayout;

    /**
     * Runs initView as its whole setup; no order data is read or filled into the views here.
     */
    @Override
    public void initData() {
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.order_info_layout;
    }

    /**
     * Looks up each view by id and registers this activity as click listener for the by-user row
     * and the edit, cancel, take-photo and finish views; each lookup has to come before the
     * setOnClickListener call on the same field, which would otherwise throw NullPointerException
     * on a null field.
     */
    public void initView(){
        mTitleBar = findViewById(R.id.titleBar);
        mHeadImg = findViewById(R.id.head_img);
        mOrderName = findViewById(R.id.order_name);
        mOrderType = findViewById(R.id.order_type);
        mOrderStatus = findViewById(R.id.order_status);
        mOrderByuser = findViewById(R.id.order_byuser);
        mOrderByuser.setOnClickListener(this);
        mOrderTouser = findViewById(R.id.order_touser);
        mBlessingTxt = findViewById(R.id.blessing_txt);
        mOrderTime = findViewById(R.id.order_time);
        mOrderStartTime = findViewById(R.id.order_start_time);
        mOrderConsecrateDays = findViewById(R.id.order_consecrate_days);
        mOrderNumber = findViewById(R.id.order_number);
        mEditImg = findViewById(R.id.edit_img);
        mEditImg.setOnClickListener(this);
        mImgList = findViewById(R.id.img_list);
        mOrderImgLayout = findViewById(R.id.order_img_layout);
        mCancaelOrder = findViewById(R.id.cancael_order);
        mCancaelOrder.setOnClickListener(this);
        mTakePhoto = findViewById(R.id.take_photo);
        mTakePhoto.setOnClickListener(this);
        mOngoingLayout = findViewById(R.id.ongoing_layout);
        mFinishOrder = findViewById(R.id.finish_order);
        mFinishOrder.setOnClickListener(this);
        mFinishLayout = findViewById(R.id.finish_layout);

    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Dispatches on the clicked view's id; an id with no matching case passes through the
        // switch without effect.
        switch (v.getId()){
            case R.id.edit_img:
                // Opens OnGongFbActivity by explicit class with no extras, so the next screen
                // receives no order data from here.
                intent.setClass(OrderInfoActivity.this, OnGongFbActivity.class);
                startActivity(intent);
                break;
        }

    }
}
