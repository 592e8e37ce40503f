/*
 * Abstract base for the app's screens. Subclasses return a layout resource id from setLayout and
 * set up their views in initData. onCreate fixes the order: status bar setup and the portrait lock
 * come before super.onCreate, then setContentView(setLayout()), then initData, so findViewById in
 * initData can find the inflated views. getResources is overridden so AutoSize density conversion
 * runs on every resource lookup.
 */
package com.jaltavex.zhong.Activity;

import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.jaltavex.zhong.Utils.Density;

import me.jessyan.autosize.AutoSizeCompat;

public abstract class BaseActivity extends AppCompatActivity  {
    public abstract int setLayout();
    public abstract void initData();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before the content view is set, so the window flags are already in place when the
        // layout is first drawn.
        initStatusBar();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        setContentView(setLayout());
        initData();
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {

                Window window = this.getWindow();
                //需要设置这个才能设置状态栏颜色
                //清除透明状态栏
                //设置颜色

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Only on API 23 and above, which SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs; older
                    // devices keep the default status bar.
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    // The light flag draws the status bar icons dark, and LAYOUT_FULLSCREEN lets
                    // the layout extend under the status bar.
                    window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    // Clears the translucent flag added above. setStatusBarColor only takes effect
                    // with DRAWS_SYSTEM_BAR_BACKGROUNDS set and translucency off.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                    window.setStatusBarColor(Color.TRANSPARENT);
                }

    }

    /**
     * Applies Density.setDefault to this activity; despite its name it does not touch the screen
     * orientation.
     */
    public void setOrientation() {
        Density.setDefault(this);
    }

    @Override
    public Resources getResources() {
        super.getResources();
        // Converts density on the resources each time they are fetched, so AutoSize scaling is
        // applied again even if the system has reset the metrics.
        AutoSizeCompat.autoConvertDensityOfGlobal(super.getResources());
        return super.getResources();
    }
}
