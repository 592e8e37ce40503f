// Stand-in for XUI (com.xuexiang.xui): a button whose outline colour can be set.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

public class SuperButton extends AppCompatButton {
    private GradientDrawable mShape;

    public SuperButton(Context context) {
        super(context);
    }

    public SuperButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SuperButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SuperButton setShapeStrokeColor(int color) {
        float density = getResources().getDisplayMetrics().density;
        if (mShape == null) {
            mShape = new GradientDrawable();
            // Corner radius and stroke width are fixed here; XUI's SuperButton reads them from its
            // shape attributes.
            mShape.setCornerRadius(4 * density);
            setBackground(mShape);
        }
        mShape.setStroke((int) Math.max(1, density), color);
        return this;
    }
}
