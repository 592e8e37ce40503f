package com.jaltavex.zhong.Activity;

/**
 * The same web screen as H5ViewActivity, started with its address under "H5_URL".
 */
public class H5Activity extends H5ViewActivity {
    @Override
    protected String urlKey() {
        return "H5_URL";
    }
}
