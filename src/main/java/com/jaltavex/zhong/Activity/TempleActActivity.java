/*
 * Shows the temple_act_layout screen without loading any data or attaching listeners.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.R;

public class TempleActActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.temple_act_layout;
    }
}
