/*
 * A ViewPager subclass with only the two standard constructors, the second being the one layout
 * inflation calls; it adds no paging behaviour of its own.
 */
package com.jaltavex.zhong.MyView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The main screen's pager, driven by AdvancedPagerSlidingTabStrip.
 */
public class APSTSViewPager extends ViewPager {
    public APSTSViewPager(Context context) {
        super(context);
    }

    public APSTSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
