// Stand-in for XUI (com.xuexiang.xui): a ViewPager of item views with a bar of indicators at the bottom.
package com.xuexiang.xui.widget.banner.widget.banner.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Only swipe paging, the bottom indicator bar and item clicks are kept; the library's title bar
 * and its delay, period and auto-scroll settings do not exist in this stub.
 */
public abstract class BaseBanner<E, T extends BaseBanner<E, T>> extends RelativeLayout {
    protected Context mContext;
    protected List<E> mDatas = new ArrayList<>();
    private final ViewPager mViewPager;
    private final LinearLayout mBar;
    private OnItemClickL mOnItemClickL;

    public BaseBanner(Context context) {
        this(context, null);
    }

    public BaseBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                setCurrentIndicator(position);
            }
        });
        mBar = new LinearLayout(context);
        mBar.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(mBar, lp);
    }

    /** Makes the page view for mDatas.get(position). */
    public abstract View onCreateItemView(int position);

    /**
     * A subclass that overrides neither this nor setCurrentIndicator gets no indicator and no
     * reaction to page changes; in the library both are abstract and every banner must supply
     * them.
     */
    protected View onCreateIndicator() {
        return null;
    }

    protected void setCurrentIndicator(int position) {
    }

    protected int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @SuppressWarnings("unchecked")
    public T setSource(List<E> list) {
        mDatas = list;
        return (T) this;
    }

    @SuppressWarnings("unchecked")
    public T barPadding(float left, float top, float right, float bottom) {
        mBar.setPadding(dp2px(left), dp2px(top), dp2px(right), dp2px(bottom));
        return (T) this;
    }

    public BaseBanner setOnItemClickL(OnItemClickL l) {
        mOnItemClickL = l;
        return this;
    }

    /** Accepted only: pages never loop. */
    public BaseBanner setIsOnePageLoop(boolean isOnePageLoop) {
        return this;
    }

    /** Shows the current source (pages and indicators); paging is by swiping, there is no timer. */
    public void startScroll() {
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new BannerAdapter());
        } else {
            mViewPager.getAdapter().notifyDataSetChanged();
        }
        mBar.removeAllViews();
        View indicator = onCreateIndicator();
        if (indicator != null) {
            mBar.addView(indicator);
        }
        setCurrentIndicator(mViewPager.getCurrentItem());
    }

    public interface OnItemClickL {
        void onItemClick(int position);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mDatas.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = onCreateItemView(position);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickL != null) {
                        mOnItemClickL.onItemClick(position);
                    }
                }
            });
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
