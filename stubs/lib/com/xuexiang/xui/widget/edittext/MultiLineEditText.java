// Stand-in for XUI (com.xuexiang.xui): a LinearLayout wrapping a multi-line EditText.
package com.xuexiang.xui.widget.edittext;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.xuexiang.xui.R;

public class MultiLineEditText extends LinearLayout {
    private final EditText mEditText;

    public MultiLineEditText(Context context) {
        this(context, null);
    }

    public MultiLineEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Unlike XUI's MultiLineEditText, no character counter or maximum length is shown or applied
     * here.
     */
    public MultiLineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        mEditText = new EditText(context);
        mEditText.setGravity(Gravity.TOP | Gravity.START);
        mEditText.setMinLines(4);
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MultiLineEditText);
        mEditText.setHint(a.getString(R.styleable.MultiLineEditText_mlet_hintText));
        a.recycle();
    }

    public String getContentText() {
        return mEditText.getText().toString();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mEditText.getText());
    }
}
