// Stand-in for XUI (com.xuexiang.xui): a list dialog that hands the picked index to a listener.
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.xuexiang.xui.widget.picker.widget.listener.OnOptionsSelectListener;

public class OptionsPickerView<T> extends BasePickerView {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private T[] mItems;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        mContext = context;
        mListener = listener;
    }

    public void setPicker(T[] items) {
        mItems = items;
    }

    @Override
    protected Dialog createDialog() {
        CharSequence[] labels = new CharSequence[mItems.length];
        for (int i = 0; i < mItems.length; i++) {
            labels[i] = String.valueOf(mItems[i]);
        }
        return new AlertDialog.Builder(mContext)
                .setItems(labels, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reports a tapped row at once, other indices 0; XUI's picker shows wheels
                        // and reports the choice on confirm.
                        mListener.onOptionsSelect(which, 0, 0, ((AlertDialog) dialog).getListView());
                    }
                })
                .create();
    }
}
