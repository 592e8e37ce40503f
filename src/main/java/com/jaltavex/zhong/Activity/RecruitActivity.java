/*
 * Shows the recruit_layout screen, with no data loading or click handling.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.R;

public class RecruitActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.recruit_layout;
    }

    @Override
    public void initData() {

    }
}
