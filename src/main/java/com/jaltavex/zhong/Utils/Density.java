package com.jaltavex.zhong.Utils;

import android.app.Activity;
import android.util.DisplayMetrics;

// Scales an activity's display metrics so that the screen width is 360dp (the design width).
public class Density {
    private static final float DESIGN_WIDTH_DP = 360f;

    public static void setDefault(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        float fontScale = metrics.scaledDensity / metrics.density;
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        metrics.density = density;
        metrics.scaledDensity = density * fontScale;
        metrics.densityDpi = (int) (density * DisplayMetrics.DENSITY_DEFAULT);
    }
}
