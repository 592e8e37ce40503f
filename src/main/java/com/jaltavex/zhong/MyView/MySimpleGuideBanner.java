/*
 * Builds one full-screen page per entry of mDatas, each a FrameLayout holding an ImageView that
 * fills the page and shows that entry center-cropped. Only the page at the last index also gets a
 * white text button, bottom-centred with a 60dp margin, whose click forwards to the jump listener.
 * The listener field is read when the button is tapped, so it may be set before or after the pages
 * are built; while it is null a tap does nothing.
 */
package com.jaltavex.zhong.MyView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.xuexiang.xui.widget.banner.widget.banner.base.BaseIndicatorBanner;

/**
 * Guide pages, one image resource each; the last page carries a button that calls the jump
 * listener.
 */
public class MySimpleGuideBanner extends BaseIndicatorBanner<Integer, MySimpleGuideBanner> {
    private OnJumpClickListener onJumpClickListener;

    public MySimpleGuideBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnJumpClickListener {
        void onJumpClick();
    }

    public void setOnJumpClickListener(OnJumpClickListener onJumpClickListener) {
        this.onJumpClickListener = onJumpClickListener;
    }

    @Override
    public View onCreateItemView(int position) {
        FrameLayout page = new FrameLayout(mContext);
        ImageView image = new ImageView(mContext);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Each mDatas entry is a drawable resource id, passed straight to setImageResource.
        image.setImageResource(mDatas.get(position));
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // This compares against the last index, so a one-page list puts the button on its only
        // page.
        if (position == mDatas.size() - 1) {
            TextView jump = new TextView(mContext);
            jump.setText("立即体验");
            jump.setTextColor(Color.WHITE);
            jump.setTextSize(16);
            jump.setBackgroundColor(Color.parseColor("#2196F3"));
            jump.setPadding(dp2px(24), dp2px(8), dp2px(24), dp2px(8));
            jump.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onJumpClickListener != null) {
                        onJumpClickListener.onJumpClick();
                    }
                }
            });
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            lp.bottomMargin = dp2px(60);
            page.addView(jump, lp);
        }
        return page;
    }
}
