// Stand-in for XUI (com.xuexiang.xui): a layout that can swap its content for an error text.
package com.xuexiang.xui.widget.statelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class MultipleStatusView extends RelativeLayout {
    private TextView mErrorView;

    public MultipleStatusView(Context context) {
        super(context);
    }

    public MultipleStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultipleStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * XUI shows an error view inflated from a layout resource; this stub hides every child and
     * adds one centred plain TextView, reused on later calls.
     */
    public void showError() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(View.GONE);
        }
        if (mErrorView == null) {
            mErrorView = new TextView(getContext());
            mErrorView.setText("加载失败");
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(CENTER_IN_PARENT);
            addView(mErrorView, lp);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }
}
