/*
 * Shows person_layout through BaseActivity; initData is empty, so nothing is loaded.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.R;

public class PersonInfoActivity extends BaseActivity {


    @Override
    public void initData()
    {}

    @Override
    public int setLayout()
    {
        return R.layout.person_layout;
    }
}
