// Stand-in for XUI (com.xuexiang.xui): a banner whose indicator is a row of rounded dots.
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.xuexiang.xui.widget.banner.anim.BaseAnimator;

public abstract class BaseIndicatorBanner<E, T extends BaseIndicatorBanner<E, T>> extends BaseBanner<E, T> {
    private float mIndicatorWidth = 6;
    private float mIndicatorHeight = 6;
    private float mIndicatorGap = 8;
    private float mIndicatorCornerRadius = 3;
    private Class<? extends BaseAnimator> mSelectAnimClass;
    private LinearLayout mIndicators;
    private int mLastPosition = -1;

    public BaseIndicatorBanner(Context context) {
        super(context);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseIndicatorBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorWidth(float dp) {
        mIndicatorWidth = dp;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorHeight(float dp) {
        mIndicatorHeight = dp;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorGap(float dp) {
        mIndicatorGap = dp;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setIndicatorCornerRadius(float dp) {
        mIndicatorCornerRadius = dp;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T setSelectAnimClass(Class<? extends BaseAnimator> selectAnimClass) {
        mSelectAnimClass = selectAnimClass;
        return (T) this;
    }

    @Override
    protected View onCreateIndicator() {
        mIndicators = new LinearLayout(mContext);
        mLastPosition = -1;
        for (int i = 0; i < mDatas.size(); i++) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp2px(mIndicatorWidth),
                    dp2px(mIndicatorHeight));
            lp.leftMargin = i == 0 ? 0 : dp2px(mIndicatorGap);
            mIndicators.addView(new View(mContext), lp);
        }
        return mIndicators;
    }

    @Override
    protected void setCurrentIndicator(int position) {
        if (mIndicators == null) {
            return;
        }
        for (int i = 0; i < mIndicators.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setCornerRadius(dp2px(mIndicatorCornerRadius));
            // Colours are fixed here, white for the selected dot and translucent white for the
            // rest, whereas XUI's indicator banner takes both colours from its select and unselect
            // colour settings.
            dot.setColor(i == position ? Color.WHITE : Color.parseColor("#88FFFFFF"));
            mIndicators.getChildAt(i).setBackground(dot);
        }
        if (mSelectAnimClass != null && position != mLastPosition && position < mIndicators.getChildCount()) {
            try {
                mSelectAnimClass.newInstance().playOn(mIndicators.getChildAt(position));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        mLastPosition = position;
    }
}
