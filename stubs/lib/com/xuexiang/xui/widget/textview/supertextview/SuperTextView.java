// Stand-in for XUI (com.xuexiang.xui): a row with a left and a right text.
package com.xuexiang.xui.widget.textview.supertextview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xuexiang.xui.R;

public class SuperTextView extends RelativeLayout {
    private final TextView mLeftView;
    private final TextView mRightView;

    public SuperTextView(Context context) {
        this(context, null);
    }

    public SuperTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        setPadding((int) (15 * density), 0, (int) (15 * density), 0);
        mLeftView = new TextView(context);
        mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_LEFT);
        lp.addRule(CENTER_VERTICAL);
        addView(mLeftView, lp);
        mRightView = new TextView(context);
        mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mRightView.setTextColor(Color.GRAY);
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_RIGHT);
        lp.addRule(CENTER_VERTICAL);
        addView(mRightView, lp);

        // Only the left text comes from XML here; XUI's SuperTextView also reads the right text,
        // icons and colours from its attributes.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SuperTextView);
        mLeftView.setText(a.getString(R.styleable.SuperTextView_sLeftTextString));
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is always forced to 48dp here, ignoring layout_height, which XUI's SuperTextView
        // follows.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    public SuperTextView setLeftString(CharSequence text) {
        mLeftView.setText(text);
        return this;
    }

    public SuperTextView setRightString(CharSequence text) {
        mRightView.setText(text);
        return this;
    }

    public String getRightString() {
        return mRightView.getText().toString();
    }
}
