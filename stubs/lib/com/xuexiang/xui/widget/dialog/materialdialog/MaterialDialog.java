// Stand-in for XUI (com.xuexiang.xui): a message/input dialog built on android.app.AlertDialog.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaterialDialog extends AlertDialog {
    private final Builder mBuilder;
    private EditText mInput;

    protected MaterialDialog(final Builder b) {
        super(b.mContext);
        mBuilder = b;
        setTitle(b.mTitle);
        setMessage(b.mContent);
        setCancelable(b.mCancelable);
        setOnDismissListener(b.mDismissListener);
        if (b.mInputCallback != null) {
            mInput = new EditText(b.mContext);
            if (b.mInputType != -1) {
                mInput.setInputType(b.mInputType);
            }
            mInput.setHint(b.mInputHint);
            mInput.setText(b.mInputPrefill);
            setView(mInput);
        }
        if (b.mPositiveText != null) {
            setButton(BUTTON_POSITIVE, b.mPositiveText, new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The input callback runs before onPositive here, while the library calls
                    // onPositive first and the input callback after it.
                    if (mInput != null) {
                        b.mInputCallback.onInput(MaterialDialog.this, mInput.getText());
                    }
                    if (b.mOnPositive != null) {
                        b.mOnPositive.onClick(MaterialDialog.this, DialogAction.POSITIVE);
                    }
                }
            });
        }
        if (b.mNegativeText != null) {
            setButton(BUTTON_NEGATIVE, b.mNegativeText, (OnClickListener) null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mInput == null || getButton(BUTTON_POSITIVE) == null) {
            return;
        }
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                checkInput();
            }
        });
        checkInput();
    }

    // The positive button is enabled only for input allowed by input(.., allowEmpty, ..) and inputRange.
    private void checkInput() {
        int n = mInput.length();
        boolean ok = (n > 0 || mBuilder.mInputAllowEmpty) && n >= mBuilder.mInputMin
                && (mBuilder.mInputMax <= 0 || n <= mBuilder.mInputMax);
        getButton(BUTTON_POSITIVE).setEnabled(ok);
    }

    public EditText getInputEditText() {
        return mInput;
    }

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private CharSequence mPositiveText;
        private CharSequence mNegativeText;
        private SingleButtonCallback mOnPositive;
        private DialogInterface.OnDismissListener mDismissListener;
        private boolean mCancelable = true;
        private int mInputType = -1;
        private CharSequence mInputHint;
        private CharSequence mInputPrefill;
        private boolean mInputAllowEmpty;
        private InputCallback mInputCallback;
        private int mInputMin;
        private int mInputMax = -1;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        public Builder dismissListener(DialogInterface.OnDismissListener listener) {
            mDismissListener = listener;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder inputType(int type) {
            mInputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput,
                             InputCallback callback) {
            mInputHint = hint;
            mInputPrefill = prefill;
            mInputAllowEmpty = allowEmptyInput;
            mInputCallback = callback;
            return this;
        }

        /**
         * Any min and max are taken, and a max of zero or less means no limit. The library rejects
         * a max of 0 and shows a length counter under the input, which this stub never does.
         */
        public Builder inputRange(int min, int max) {
            mInputMin = min;
            mInputMax = max;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
