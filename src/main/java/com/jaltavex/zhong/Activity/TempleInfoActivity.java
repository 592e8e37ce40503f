/*
 * Shows the templeinfo_layout screen without loading any data or attaching listeners.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.R;

public class TempleInfoActivity extends BaseActivity {

    @Override
    public void initData() {

    }

    @Override
    public int setLayout() {
        return R.layout.templeinfo_layout;
    }
}
