// Stand-in for XUI (com.xuexiang.xui): told whenever the date shown in a TimePickerView changes.
package com.xuexiang.xui.widget.picker.widget.listener;

import java.util.Date;

public interface OnTimeSelectChangeListener {
    void onTimeSelectChanged(Date date);
}
