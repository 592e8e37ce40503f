/*
 * Returns the versionName that the package manager reports for the context's own package, or ""
 * when the lookup throws NameNotFoundException.
 */
package com.jaltavex.zhong.Utils;

import android.content.Context;
import android.content.pm.PackageManager;

// Reads the installed app's version name.
public class PackageUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
