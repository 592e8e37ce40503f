// Stand-in for XUI (com.xuexiang.xui): an animation played on a banner's selected indicator.
package com.xuexiang.xui.widget.banner.anim;

import android.view.View;

public abstract class BaseAnimator {
    public abstract void playOn(View view);
}
