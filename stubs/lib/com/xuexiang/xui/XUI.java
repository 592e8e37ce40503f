// Stand-in for XUI (com.xuexiang.xui): keeps the application context for the other XUI helpers.
package com.xuexiang.xui;

import android.app.Application;
import android.content.Context;

public final class XUI {
    private static Application sContext;

    private XUI() {
    }

    public static void init(Application context) {
        sContext = context;
    }

    /** Accepted only: the stand-in does not log. */
    public static void debug(boolean debug) {
    }

    public static Context getContext() {
        return sContext;
    }
}
