/*
 * Shows four order lists as swipeable pages under a sliding tab strip. initData calls initView
 * first so the pager and tab views exist before setmWaiteIndicator loads the titles, attaches the
 * adapter and binds the tabs. The adapter creates each page's fragment once and caches it in the
 * activity's fields.
 */
package com.jaltavex.zhong.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.jaltavex.zhong.Fragment.CancelledFragment;
import com.jaltavex.zhong.Fragment.FinishFragment;
import com.jaltavex.zhong.Fragment.OnGoingFragment;
import com.jaltavex.zhong.Fragment.PendingFragment;
import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.actionbar.TitleBar;

public class WaitActivity extends BaseActivity {
    private ViewPager mWaitPage;
    private SlidingTabLayout mWaiteIndicator;
    PendingFragment pendingFragment;
    OnGoingFragment onGoingFragment;
    FinishFragment finishFragment;
    CancelledFragment cancelledFragment;
    SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Read by getPageTitle by position, so the waittitle array needs at least four entries.
     */
    private String[] title;
    private TitleBar titleBar;

    @Override
    public void initData() {
        initView();
        setmWaiteIndicator();
    }

    @Override
    public int setLayout() {
        return R.layout.wait_layout;
    }

    public void initView() {
        titleBar = (TitleBar)findViewById(R.id.titleBar);
        mWaiteIndicator = (SlidingTabLayout) findViewById(R.id.waite_indicator);
        mWaitPage = (ViewPager) findViewById(R.id.wait_page);
        titleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void setmWaiteIndicator() {
        // Titles are loaded before setViewPager, which builds its tabs from the adapter's
        // getPageTitle.
        title = getResources().getStringArray(R.array.waittitle);
        sectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mWaitPage.setAdapter(sectionsPagerAdapter);
        mWaiteIndicator.setViewPager(mWaitPage);
    }

    /**
     * Maps page positions 0 to 3 to pending, ongoing, finished and cancelled fragments.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    // Each fragment is created lazily and kept in an activity field, so repeated
                    // calls for the same position return the same instance.
                    if (pendingFragment == null) {
                        pendingFragment = PendingFragment.instance();
                    }
                    return pendingFragment;
                case 1:
                    if (onGoingFragment == null) {
                        onGoingFragment = OnGoingFragment.instance();
                    }
                    return onGoingFragment;
                case 2:
                    if (finishFragment == null) {
                        finishFragment = FinishFragment.instance();
                    }
                    return finishFragment;
                case 3:
                    if (cancelledFragment == null) {
                        cancelledFragment = CancelledFragment.instance();
                    }
                    return cancelledFragment;
            }
            // Any position outside 0 to 3 yields null; getCount keeps the pager from asking for
            // one.
            return null;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return title[position];
        }

        @Override
        public int getCount() {
            // Must match the number of switch cases and the title entries.
            return 4;
        }
    }
}
