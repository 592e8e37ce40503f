/*
 * Hosts the app's four-tab main screen and, on start, checks the server for a newer release.
 * initData first wires the tab strip to a ViewPager. The pager's adapter creates each page
 * fragment once and caches it in an activity field. initData then asks HttpMethods for the
 * published app version. The callback compares the server's dotted version with the installed one
 * part by part; only when the server's is higher does it offer a dialog, whose confirm button puts
 * the download URL in AppUtils.downUrl and starts DownService. The Back key is intercepted so that
 * leaving needs two presses within two seconds.
 */
package com.jaltavex.zhong.Activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.KeyEvent;
import android.widget.Toast;

import com.jaltavex.zhong.Enerty.APkEnerty;
import com.jaltavex.zhong.Fragment.HomeFragment;
import com.jaltavex.zhong.Fragment.InformationFragment;
import com.jaltavex.zhong.Fragment.MessageListFragment;
import com.jaltavex.zhong.Fragment.MyInfoFragment;
import com.jaltavex.zhong.MyView.APSTSViewPager;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Service.DownService;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.PackageUtils;
import com.xuexiang.xui.widget.dialog.materialdialog.DialogAction;
import com.xuexiang.xui.widget.dialog.materialdialog.MaterialDialog;
import com.zpp.MyTab.mylibrary.AdvancedPagerSlidingTabStrip;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

@SuppressWarnings("ALL")
public class MainActivity extends BaseActivity {

    private APSTSViewPager mVpMain;
    private AdvancedPagerSlidingTabStrip mTabs;

    /**
     * Page indexes used by every switch in the adapter. VIEW_SIZE below must stay equal to the
     * number of these (four), because getCount and every range check rely on it.
     */
    private static final int VIEW_FIRST = 0;
    private static final int VIEW_SECOND = 1;
    private static final int VIEW_THREE = 2;
    private static final int VIEW_FOUR = 3;

    /**
     * Cached page fragments, filled lazily by FragmentAdapter.getItem. Once set, nothing in this
     * class clears them.
     */
    HomeFragment homeFragment;
    InformationFragment informationFragment;
    MessageListFragment messageFragment;
    MyInfoFragment myInfoFragment;
    /**
     * Time in milliseconds of the last Back press that showed the exit prompt. Because it starts
     * at 0, the first press is always more than 2000 ms after it and always shows the prompt.
     */
    private long exitTime = 0;
    private static final int VIEW_SIZE = 4;

    @Override
    public void initData() {
        // Sets up the pager and tabs first, then starts the asynchronous version check, whose
        // result arrives later in the Observer callbacks.
        initView();
        getApk();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled. Returning true consumes it, so the default Back
        // handling does not close the activity on the first press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a first press at t=10000 ms with exitTime 0 gives 10000 > 2000, so the
            // prompt shows and exitTime becomes 10000. A second press at 11500 gives 1500, not
            // above 2000, so finish() runs; a press at 12500 instead gives 2500 and shows the
            // prompt again.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    public void initView() {
        mTabs = (AdvancedPagerSlidingTabStrip) findViewById(R.id.tabs);
        mVpMain = (APSTSViewPager) findViewById(R.id.vp_main);
        init();

    }

    /**
     * Supplies four page fragments plus a title, a normal icon and a selected icon for each tab.
     * As an IconTabProvider, it lets the tab strip show icons as well as titles.
     */
    public class FragmentAdapter extends FragmentStatePagerAdapter implements
            AdvancedPagerSlidingTabStrip.IconTabProvider {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Positions outside 0..VIEW_SIZE-1 return null, as does the default branch below.
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_FIRST:
                     // Each fragment is created only on first request; later calls for the same
                     // position return the cached instance.
                     if(homeFragment == null){
                         homeFragment = homeFragment.instance();
                     }
                    return homeFragment;
                case VIEW_SECOND:
                   if(informationFragment==null){
                       informationFragment = informationFragment.instance();
                   }
                    return informationFragment;
                case VIEW_THREE:
                    if(messageFragment == null){
                        messageFragment = messageFragment.instance();
                    }
                    return messageFragment;
                case VIEW_FOUR:
                    if(myInfoFragment == null){
                        myInfoFragment = myInfoFragment.instance();
                    }
                    return myInfoFragment;
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public Rect getPageIconBounds(int position) {

            // No custom icon bounds are supplied for any position.
            return null;
        }

        @Override
        public Integer getPageIcon(int position) {
            // Out-of-range positions yield 0 instead of a resource id.
            if (position < 0 || position >= VIEW_SIZE) {
                return 0;
            }
            switch (position) {
                case VIEW_FIRST:
                    return R.mipmap.nav1;
                case VIEW_SECOND:
                    return R.mipmap.nav2;
                case VIEW_THREE:
                    return R.mipmap.nav3;
                case VIEW_FOUR:
                    return R.mipmap.nav4;

                default:
                    return 0;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return null;
            }
            switch (position) {
                case VIEW_FIRST:
                    return "首页";
                case VIEW_SECOND:
                    return "资讯";
                case VIEW_THREE:
                    return "消息";
                case VIEW_FOUR:
                    return "我的";
                default:
                    return null;
            }
        }

        /**
         * Icons for the selected tab, paired by position with the unselected ones from
         * getPageIcon.
         */
        @Override
        public Integer getPageSelectIcon(int position) {
            if (position < 0 || position >= VIEW_SIZE) {
                return 0;
            }
            switch (position) {
                case VIEW_FIRST:
                    return R.mipmap.nav01;
                case VIEW_SECOND:
                    return R.mipmap.nav02;
                case VIEW_THREE:
                    return R.mipmap.nav03;
                case VIEW_FOUR:
                    return R.mipmap.nav04;

                default:
                    return 0;
            }
        }
    }

    private void init() {
        // An offscreen limit of VIEW_SIZE (4) covers all three other pages, so the pager keeps
        // every page fragment alive rather than destroying those away from the current one.
        mVpMain.setOffscreenPageLimit(VIEW_SIZE);
        FragmentAdapter fa = new FragmentAdapter(getSupportFragmentManager());
        mVpMain.setAdapter(new FragmentAdapter(getSupportFragmentManager()));
        fa.notifyDataSetChanged();
        // The strip is bound after setAdapter, since the adapter set on the pager is what supplies
        // its titles and icons.
        mTabs.setViewPager(mVpMain);
        mVpMain.setCurrentItem(0);
    }

    private void getApk() {
        // Sends the fixed arguments "android" and "pub". A failure only prints a stack trace, so
        // no dialog appears.
        HttpMethods.getInstance().getAppVersion(new Observer<APkEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(final APkEnerty aPkEnerty) {
                // Any exception below, such as a null part of the response or a non-numeric
                // version part making parseInt throw, is caught and printed, and no dialog is
                // shown.
                try {
                    // The dot is escaped because split takes a regular expression, in which a bare
                    // dot would match every character.
                    String[] serviceVersion = aPkEnerty.getResult().getT().getVersion().split("\\.");
                    String[] localversion = PackageUtils.getVersionName(MainActivity.this).split("\\.");
                    int diff = 0;
                    // Compares numerically part by part, stops at the first difference, and counts
                    // a missing part as 0. Example: server "1.2.10" against local "1.2.9" gives
                    // 1=1, 2=2, then 10>9, so diff is 1 and the dialog shows. "1.2" against
                    // "1.2.0" ends with diff 0, and nothing shows.
                    for (int i = 0; diff == 0 && i < Math.max(serviceVersion.length, localversion.length); i++) {
                        diff = Integer.compare(i < serviceVersion.length ? Integer.parseInt(serviceVersion[i]) : 0, i < localversion.length ? Integer.parseInt(localversion[i]) : 0);
                    }
                    if (diff > 0) {
                        // Only the confirm button gets a callback, so cancelling starts no
                        // download.
                        MaterialDialog.Builder builder = new MaterialDialog.Builder(MainActivity.this)
                                .content(aPkEnerty.getResult().getT().getContent())
                                .positiveText("更新").negativeText("取消")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        // The URL is handed over through the static
                                        // AppUtils.downUrl field and is written before
                                        // startService, so it is already set when DownService
                                        // starts.
                                        AppUtils.downUrl = aPkEnerty.getResult().getT().getUrl();
                                        Intent mintent = new Intent();
                                        mintent.setClass(MainActivity.this, DownService.class);
                                        startService(mintent);
                                    }
                                });
                        MaterialDialog dialog = builder.build();
                        dialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable e) {

                e.printStackTrace();
            }

            @Override
            public void onComplete() {

            }
        }, "android", "pub");
    }
}
