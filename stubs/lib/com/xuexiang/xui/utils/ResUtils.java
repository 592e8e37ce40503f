// Stand-in for XUI (com.xuexiang.xui): resource lookups through the context stored by XUI.init.
package com.xuexiang.xui.utils;

import com.xuexiang.xui.XUI;

public final class ResUtils {
    private ResUtils() {
    }

    public static String[] getStringArray(int arrayRes) {
        return XUI.getContext().getResources().getStringArray(arrayRes);
    }
}
