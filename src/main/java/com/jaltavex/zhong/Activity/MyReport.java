/*
 * Offers two report rows under a title bar whose left button closes the screen, with the row
 * labels and title set in code. A tap on the first row opens ReportActivity and a tap on the
 * second opens MedicalActivity, each with an int "type" extra, 0 or 1.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.view.View;

import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.textview.supertextview.SuperTextView;

public class MyReport extends BaseActivity implements View.OnClickListener {
    private TitleBar mTitleBar;
    private SuperTextView mOutpatient;
    private SuperTextView mHospitalization;

    @Override
    public void initData() {
        initView();
    }

    @Override
    public int setLayout() {
        return R.layout.recharge_history_layout;
    }

    public void initView() {
        mTitleBar = (TitleBar) findViewById(R.id.titleBar);
        mOutpatient = (SuperTextView) findViewById(R.id.outpatient);
        mOutpatient.setOnClickListener(this);
        mHospitalization = (SuperTextView) findViewById(R.id.hospitalization);
        mHospitalization.setOnClickListener(this);
        // Row labels and the title are set here in code, replacing whatever the layout defines.
        mOutpatient.setLeftString("门诊报告");
        mHospitalization.setLeftString("就诊报告");
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle("我的报告");
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.outpatient:
                // The first row passes "type" 0, and the second passes 1 to a different activity.
                intent.putExtra("type", 0);
                intent.setClass(this, ReportActivity.class);
                startActivity(intent);
                break;
            case R.id.hospitalization:
                intent.putExtra("type", 1);
                intent.setClass(this, MedicalActivity.class);
                startActivity(intent);
                break;
        }
    }
}
