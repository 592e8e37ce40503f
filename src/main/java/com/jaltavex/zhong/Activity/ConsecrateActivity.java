/*
 * Screen that only inflates consecrate_layout; initData sets up nothing.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.R;

public class ConsecrateActivity extends BaseActivity {
    @Override
    public int setLayout() {
        return R.layout.consecrate_layout;
    }

    @Override
    public void initData() {

    }
}
