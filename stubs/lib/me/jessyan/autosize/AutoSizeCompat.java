// Stand-in for AutoSize (AutoSizeCompat): rescales the given Resources' metrics to a 360dp-wide design.
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    /**
     * Fixed here; AutoSize reads the design width from the app's manifest meta-data.
     */
    private static final float DESIGN_WIDTH_DP = 360f;

    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float density = metrics.widthPixels / DESIGN_WIDTH_DP;
        if (density <= 0 || metrics.density == density) {
            return;
        }
        metrics.scaledDensity = density * resources.getConfiguration().fontScale;
        metrics.density = density;
        metrics.densityDpi = (int) (density * 160);
    }
}
