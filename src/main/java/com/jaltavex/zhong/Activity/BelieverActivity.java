/*
 * Screen that only inflates believe_layout; initData sets up nothing.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.R;

public class BelieverActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.believe_layout;
    }

    @Override
    public void initData() {

    }
}
