package com.jaltavex.zhong.MyView;

import android.app.Activity;
import android.widget.PopupWindow;

import com.jaltavex.zhong.Adapter.CheckPatientAdapter;
import com.jaltavex.zhong.Enerty.LoginEnerty;

import java.util.ArrayList;

/**
 * Bottom popup listing the bound patients; a tap marks that patient and hands it to the listener.
 */
public class CheckPatientPop {
    private PopWindowClickListener listener;

    public interface PopWindowClickListener {
        void TakePhotoclick(PopupWindow popupWindow, LoginEnerty.ListBean listBean);
    }

    public void setMyPopwindowswListener(PopWindowClickListener listener) {
        this.listener = listener;
    }

    public void showpop(Activity activity, final ArrayList<LoginEnerty.ListBean> list) {
        final CheckPatientAdapter adapter = new CheckPatientAdapter(list, activity);
        BottomPop.showList(activity, adapter, new BottomPop.OnPick() {
            @Override
            public void onPick(PopupWindow popupWindow, int position) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setCheck(i == position);
                }
                adapter.notifyDataSetChanged();
                // Looked up now: callers set the listener after showpop.
                if (listener != null) {
                    listener.TakePhotoclick(popupWindow, list.get(position));
                }
            }
        });
    }
}
