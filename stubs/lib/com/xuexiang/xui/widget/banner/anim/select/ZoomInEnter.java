// Stand-in for XUI (com.xuexiang.xui): grows the selected indicator from half size.
package com.xuexiang.xui.widget.banner.anim.select;

import android.view.View;

import com.xuexiang.xui.widget.banner.anim.BaseAnimator;

public class ZoomInEnter extends BaseAnimator {
    @Override
    public void playOn(View view) {
        view.setScaleX(0.5f);
        view.setScaleY(0.5f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
