/*
 * Intro screen that shows four guide images in an auto-scrolling banner with small indicator dots.
 * The banner's jump callback closes the screen, returning to whatever started it.
 */
package com.jaltavex.zhong.Activity;

import com.jaltavex.zhong.MyView.MySimpleGuideBanner;
import com.jaltavex.zhong.R;
import com.xuexiang.xui.widget.banner.anim.select.ZoomInEnter;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

    MySimpleGuideBanner simpleGuideBanner;

    @Override
    public int setLayout() {
        return R.layout.guide_layout;
    }

    @Override
    public void initData() {
        simpleGuideBanner = (MySimpleGuideBanner) findViewById(R.id.guide);
        setSimpleGuideBanner();
    }

    private void setSimpleGuideBanner() {
        // The images appear in the order they are added here, guide_img_1 through guide_img_4.
        List<Integer> source = new ArrayList<>();
        source.add(R.mipmap.guide_img_1);
        source.add(R.mipmap.guide_img_2);
        source.add(R.mipmap.guide_img_3);
        source.add(R.mipmap.guide_img_4);
        // Indicators are 6 by 6 with a 12 gap and a 3.5 corner radius. The source is set before
        // startScroll, so scrolling begins with all four images loaded.
        simpleGuideBanner
                .setIndicatorWidth(6)
                .setIndicatorHeight(6)
                .setIndicatorGap(12)
                .setIndicatorCornerRadius(3.5f)
                .setSelectAnimClass(ZoomInEnter.class)
                .barPadding(0, 10, 0, 10)
                .setSource(source)
                .startScroll();
        // Skipping the guide just finishes this activity; it starts no other screen.
        simpleGuideBanner.setOnJumpClickListener(new MySimpleGuideBanner.OnJumpClickListener() {
            @Override
            public void onJumpClick() {
                finish();
            }
        });

    }
}
