/*
 * Holds the app's custom JPush message permission name as a constant.
 */
package com.jaltavex.zhong;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.jaltavex.zhong.permission.JPUSH_MESSAGE";
    }
}
