/*
 * show wraps a given view in a focusable full-width popup pinned to the bottom of the activity's
 * window and makes the view's pop_cancel child dismiss it. showList builds on show: it inflates a
 * list layout, attaches the adapter, and forwards each tap, with the popup, to an OnPick callback.
 * showList never dismisses after a pick, so the callback decides whether the popup closes.
 */
package com.jaltavex.zhong.MyView;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaltavex.zhong.R;

/**
 * Shows this package's bottom popups over the activity; each layout has a "取消" row that closes it.
 */
final class BottomPop {
    interface OnPick {
        void onPick(PopupWindow popupWindow, int position);
    }

    private BottomPop() {
    }

    static PopupWindow show(Activity activity, View view) {
        // The focusable flag lets the popup take touches and the back key.
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A background drawable is set so outside touches can dismiss the popup on older Android
        // versions; transparent keeps the layout's own look.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Every view passed in needs a pop_cancel child; without one findViewById returns null and
        // this call throws.
        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popupWindow;
    }

    /** A list of the adapter's rows; a tap hands the window and the row's position on. */
    static void showList(Activity activity, BaseAdapter adapter, final OnPick onPick) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_check_list, null);
        ListView listView = view.findViewById(R.id.pop_list);
        listView.setAdapter(adapter);
        // The listener is attached after the popup is shown and captures it, so each tap hands
        // back the same window.
        final PopupWindow popupWindow = show(activity, view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onPick.onPick(popupWindow, position);
            }
        });
    }
}
