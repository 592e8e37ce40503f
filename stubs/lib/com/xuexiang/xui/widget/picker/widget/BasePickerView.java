// Stand-in for XUI (com.xuexiang.xui): a picker shown as a dialog that is made on first show.
package com.xuexiang.xui.widget.picker.widget;

import android.app.Dialog;

public abstract class BasePickerView {
    private Dialog mDialog;

    protected abstract Dialog createDialog();

    public void show() {
        if (mDialog == null) {
            mDialog = createDialog();
        }
        mDialog.show();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }
}
