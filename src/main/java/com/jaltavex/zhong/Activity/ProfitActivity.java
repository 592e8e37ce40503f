/*
 * Shows profit_layout through BaseActivity; initData is empty, so no data is loaded.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.R;

public class ProfitActivity extends BaseActivity
{
    @Override
    public void initData()
    {
    }

    @Override
    public int setLayout()
    {
        return R.layout.profit_layout;
    }
}
