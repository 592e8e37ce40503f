/*
 * Screen for a patient's balance: a name, a card id and two amount rows. initView only looks up
 * the views and registers click listeners, so the text comes from the balance_layout layout. The
 * title bar's left button closes the screen.
 */
package com.jaltavex.zhong.Activity;

import android.view.View;
import android.widget.TextView;

import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class BalanceActivity extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private TextView mName;
    private TextView mCardId;
    private SuperTextView mDoorMoney;
    private SuperTextView mHospitalization;

    @Override
    public int setLayout() {
        return R.layout.balance_layout;
    }

    @Override
    public void initData() {
        initView();
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mName = (TextView) findViewById(R.id.name);
        // Name and card id clicks both go to onClick, which tells them apart by view id.
        mName.setOnClickListener(this);
        mCardId = (TextView) findViewById(R.id.card_Id);
        mCardId.setOnClickListener(this);
        mDoorMoney = (SuperTextView) findViewById(R.id.door_money);
        mHospitalization = (SuperTextView) findViewById(R.id.hospitalization);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only card_Id is matched by id; every other registered view, here the name, falls to the
        // else branch.
        int id = view.getId();
        if (id == R.id.card_Id) {
        } else {
        }
    }
}
