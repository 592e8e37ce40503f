// Stand-in for JPush (JPushInterface): a local push-service record of init state and the alias the app registers.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    private static boolean debugMode;
    private static boolean initialized;
    private static String alias;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /**
     * Here init only sets a flag; the real JPush SDK also starts its push service.
     */
    public static void init(Context context) {
        initialized = true;
        if (debugMode) {
            Log.d("JPush", "init " + context.getPackageName());
        }
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
        if (debugMode) {
            Log.d("JPush", "setAlias #" + sequence + " " + newAlias + (initialized ? "" : " (before init)"));
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAlias() {
        return alias;
    }
}
