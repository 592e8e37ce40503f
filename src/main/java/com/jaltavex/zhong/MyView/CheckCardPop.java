/*
 * showpop fills a CheckCardAdapter with the given cards and opens it through BottomPop.showList.
 * On a tap it sets ischeck true for that card and false for all others, redraws the rows while the
 * popup stays open, and passes the popup and card on, leaving the listener to decide whether to
 * dismiss.
 */
package com.jaltavex.zhong.MyView;

import android.app.Activity;
import android.widget.PopupWindow;

import com.jaltavex.zhong.Adapter.CheckCardAdapter;
import com.jaltavex.zhong.Enerty.DepartmentEnerty;

import java.util.ArrayList;

/**
 * Bottom popup listing the visit cards; a tap marks that card and hands it to the listener.
 */
public class CheckCardPop {
    private PopWindowClickListener listener;

    public interface PopWindowClickListener {
        void TakePhotoclick(PopupWindow popupWindow, DepartmentEnerty.ResultBean.ListBean listBean);
    }

    public void setMyPopwindowswListener(PopWindowClickListener listener) {
        this.listener = listener;
    }

    public void showpop(Activity activity, final ArrayList<DepartmentEnerty.ResultBean.ListBean> list) {
        final CheckCardAdapter adapter = new CheckCardAdapter(list, activity);
        BottomPop.showList(activity, adapter, new BottomPop.OnPick() {
            @Override
            public void onPick(PopupWindow popupWindow, int position) {
                // Example: with three cards and a tap at position 1, the flags become false, true,
                // false.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIscheck(i == position);
                }
                // Redraws the rows so the new flag shows at once.
                adapter.notifyDataSetChanged();
                // Looked up now: callers set the listener after showpop.
                if (listener != null) {
                    listener.TakePhotoclick(popupWindow, list.get(position));
                }
            }
        });
    }
}
