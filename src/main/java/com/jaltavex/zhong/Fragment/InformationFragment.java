/*
 * Information tab that shows an image banner above swipeable pages, one page per information type
 * fetched from the server. onCreateView inflates and looks up the views, then starts two
 * independent requests through HttpMethods. getInfoType fills the type list and creates one
 * InformationListFragment per type before wiring the pager and tab strip, and getAppMainImage
 * turns the returned image paths into banner items and starts the banner. The field lists are
 * shared between those callbacks and the nested pager adapter, which reads them by position.
 */
package com.jaltavex.zhong.Fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.flyco.tablayout.SlidingTabLayout;
import com.jaltavex.zhong.Enerty.AppMainImageEnerty;
import com.jaltavex.zhong.Enerty.InfoTypeEnerty;
import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.BaseObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.ToastUtils;
import com.xuexiang.xui.widget.actionbar.TitleBar;
import com.xuexiang.xui.widget.banner.widget.banner.BannerItem;
import com.xuexiang.xui.widget.banner.widget.banner.SimpleImageBanner;
import com.xuexiang.xui.widget.banner.widget.banner.base.BaseBanner;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

public class InformationFragment extends Fragment {
    View view;
    private TitleBar mTitleBar;
    private SlidingTabLayout mMessageIndicator;
    private ViewPager mMessagePage;
    private SimpleImageBanner mBanner;
    ArrayList<BannerItem> arrayList = new ArrayList<>();
    ArrayList<AppMainImageEnerty.ListBean> bannerList = new ArrayList<>();
    SectionsPagerAdapter sectionsPagerAdapter;
    /**
     * Kept index-aligned with listBeanArrayList: both are cleared and filled in the same callback,
     * so page i matches type i.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    ArrayList<InfoTypeEnerty.ListBean> listBeanArrayList = new ArrayList<>();

    public static InformationFragment instance() {
        return new InformationFragment();
    }

    @Nullable
    @Override
    public View onCreateView( @NonNull LayoutInflater inflater,  @Nullable ViewGroup container,  @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.information_fragment,null);
        // The views are looked up before the requests are started because the request callbacks
        // write into them.
        initView(view);
        getInfoType();
        getAppMainImage();
        return view;
    }

    private void initView(View view){
        mTitleBar = view.findViewById(R.id.titleBar);
        mMessageIndicator = view.findViewById(R.id.message_indicator);
        mMessagePage = view.findViewById(R.id.message_page);
        mBanner = view.findViewById(R.id.banner);
    }

    private void setmBanner() {
        // The banner takes the arrayList that the image callback has just refilled; this runs
        // again after every refill.
        mBanner.setSource(arrayList).setOnItemClickL(new BaseBanner.OnItemClickL() {
            @Override
            public void onItemClick(int position) {

            }
        }).setIsOnePageLoop(false).startScroll();
    }

    private void getInfoType(){
        HttpMethods.getInstance().getInfoType(new BaseObserver<InfoTypeEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(InfoTypeEnerty infoTypeEnerty) {
                super.onNext(infoTypeEnerty);
                // The field lists are refilled, not appended to, so a second onCreateView again
                // gives one tab and one fragment per type.
                listBeanArrayList.clear();
                mFragments.clear();
                listBeanArrayList.addAll(infoTypeEnerty.getList());
                // One fragment is created per type, so four types give four pages; each page's
                // arguments are only set later, when the pager asks for it in getItem.
                for (int i = 0; i <listBeanArrayList.size() ; i++) {
                    InformationListFragment informationListFragment = new InformationListFragment();
                    mFragments.add(informationListFragment);

                }
                // A reply that arrives after the fragment left its activity has no child fragment
                // manager to build the pages with.
                if (isAdded()) {
                    setmMessagePage();
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                // On failure the message appears as a toast while the fragment is still added, and
                // the pager never gets an adapter.
                if (isAdded()) {
                    ToastUtils.ShowLToast(getActivity(),e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        });
    }
    private void setmMessagePage() {
        // The child fragment manager makes the pages belong to this fragment rather than to the
        // activity. The tab strip is bound after the pager adapter is set because it takes its tab
        // titles from that adapter.
        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        mMessagePage.setAdapter(sectionsPagerAdapter);
        mMessageIndicator.setViewPager(mMessagePage);
    }

    /**
     * Reads listBeanArrayList and mFragments directly, so getCount and the positions it serves
     * follow whatever the last type reply stored.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            Bundle bundle = new Bundle();
            // The type's title goes under "sflb" into the arguments of the fragment created
            // earlier, so each page receives the same text that its tab shows.
            bundle.putString("sflb",listBeanArrayList.get(position).getTitle());
            mFragments.get(position).setArguments(bundle);
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return listBeanArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return listBeanArrayList.get(position).getTitle();
        }
    }

    private void getAppMainImage(){
        HttpMethods.getInstance().getAppMainImage(new BaseObserver<AppMainImageEnerty>() {
            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
            }

            @Override
            public void onNext(AppMainImageEnerty appMainImageEnerty) {
                super.onNext(appMainImageEnerty);
                // Banner items are refilled in the same way, so a repeated request shows each image
                // once.
                bannerList.clear();
                arrayList.clear();
                bannerList.addAll(appMainImageEnerty.getList());
                for (int i = 0; i <bannerList.size() ; i++) {
                    BannerItem bannerItem = new BannerItem();
                    // The returned path is appended to a fixed host address with no separator
                    // added, so a path such as /a.png becomes the host followed by /a.png.
                    bannerItem.setImgUrl("http://app.hospital.example" + bannerList.get(i).getImage());
                    arrayList.add(bannerItem);
                }
                setmBanner();

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public void onComplete() {
                super.onComplete();
            }
        },1);
    }


}
