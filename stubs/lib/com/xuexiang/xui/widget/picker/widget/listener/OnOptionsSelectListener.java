// Stand-in for XUI (com.xuexiang.xui): receives the index picked in an OptionsPickerView.
package com.xuexiang.xui.widget.picker.widget.listener;

import android.view.View;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3, View v);
}
