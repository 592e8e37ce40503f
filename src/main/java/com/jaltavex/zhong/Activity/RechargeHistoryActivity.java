/*
 * Shows two rows that open history lists: the outpatient row starts InvestHistroy with "type" 0,
 * and the hospitalization row starts HosHistroy with "type" 1.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.view.View;

import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class RechargeHistoryActivity extends BaseActivity implements View.OnClickListener {

    private TitleBar mTitleBar;
    private SuperTextView mOutpatient;
    private SuperTextView mHospitalization;

    @Override
    public int setLayout() {
        return R.layout.recharge_history_layout;
    }

    @Override
    public void initData() {
        initView();
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mOutpatient = (SuperTextView) findViewById(R.id.outpatient);
        mOutpatient.setOnClickListener(this);
        mHospitalization = (SuperTextView) findViewById(R.id.hospitalization);
        mHospitalization.setOnClickListener(this);
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent serves both rows; a click on any other view starts nothing.
        Intent intent=new Intent();
        switch (v.getId()){
            case R.id.outpatient:
                intent.putExtra("type",0);
                intent.setClass(this, InvestHistroy.class);
                startActivity(intent);
                break;
            case R.id.hospitalization:
                intent.putExtra("type",1);
                intent.setClass(this, HosHistroy.class);
                startActivity(intent);
                break;
        }
    }
}
