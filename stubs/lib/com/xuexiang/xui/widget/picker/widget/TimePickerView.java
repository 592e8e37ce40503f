// Stand-in for XUI (com.xuexiang.xui): a date dialog (year, month, day) that hands the date to a listener.
package com.xuexiang.xui.widget.picker.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.DatePicker;

import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {
    private final TimePickerBuilder mBuilder;

    public TimePickerView(TimePickerBuilder builder) {
        mBuilder = builder;
    }

    @Override
    protected Dialog createDialog() {
        final DatePicker picker = new DatePicker(mBuilder.context);
        if (mBuilder.startDate != null) {
            picker.setMinDate(mBuilder.startDate.getTimeInMillis());
        }
        if (mBuilder.endDate != null) {
            picker.setMaxDate(mBuilder.endDate.getTimeInMillis());
        }
        Calendar c = mBuilder.date != null ? mBuilder.date : Calendar.getInstance();
        picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH),
                new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker view, int year, int month, int day) {
                        if (mBuilder.changeListener != null) {
                            mBuilder.changeListener.onTimeSelectChanged(toDate(view));
                        }
                    }
                });
        AlertDialog dialog = new AlertDialog.Builder(mBuilder.context)
                .setTitle(mBuilder.titleText)
                .setView(picker)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        mBuilder.listener.onTimeSelected(toDate(picker), picker);
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setCanceledOnTouchOutside(mBuilder.outSideCancelable);
        return dialog;
    }

    private static Date toDate(DatePicker picker) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // The time of day is always midnight here, as only year, month and day are set; XUI's
        // picker can also return hours, minutes and seconds when setType asks for them.
        c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
        return c.getTime();
    }
}
