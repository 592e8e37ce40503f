// Stand-in for AdvancedPagerSlidingTabStrip (bottom tab strip): equal-width icon+title tabs for a ViewPager, icons follow the selection.
package com.zpp.MyTab.mylibrary;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AdvancedPagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * Tab text colours are fixed here and no XML attributes are read; the library takes colours,
     * text size and its indicator line from attributes.
     */
    private static final int SELECTED_COLOR = Color.parseColor("#1E88E5");
    private static final int NORMAL_COLOR = Color.parseColor("#888888");
    private final LinearLayout tabs;
    private ViewPager pager;

    /** Implemented by pager adapters whose tabs show icons (Integer resource ids or Drawables). */
    public interface IconTabProvider {
        Object getPageIcon(int position);

        Object getPageSelectIcon(int position);

        Rect getPageIconBounds(int position);
    }

    private final ViewPager.SimpleOnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    public AdvancedPagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdvancedPagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        if (pager != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pager = viewPager;
        pager.addOnPageChangeListener(pageListener);
        tabs.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            // Each tab is a plain TextView with no badge, while the library's tabs can also show a
            // dot or a number tip.
            TextView tab = new TextView(getContext());
            tab.setText(title == null ? "" : title.toString());
            tab.setGravity(Gravity.CENTER);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position, false);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        PagerAdapter adapter = pager.getAdapter();
        IconTabProvider icons = adapter instanceof IconTabProvider ? (IconTabProvider) adapter : null;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            tab.setTextColor(selected ? SELECTED_COLOR : NORMAL_COLOR);
            if (icons != null) {
                Drawable icon = drawable(selected ? icons.getPageSelectIcon(i) : icons.getPageIcon(i));
                if (icon != null) {
                    Rect bounds = icons.getPageIconBounds(i);
                    if (bounds != null) {
                        icon.setBounds(bounds);
                    } else {
                        icon.setBounds(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                    }
                }
                tab.setCompoundDrawables(null, icon, null, null);
            }
        }
    }

    private Drawable drawable(Object icon) {
        if (icon instanceof Drawable) {
            return (Drawable) icon;
        }
        if (icon instanceof Integer && (Integer) icon != 0) {
            return ContextCompat.getDrawable(getContext(), (Integer) icon);
        }
        return null;
    }
}
