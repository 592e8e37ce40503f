package com.jaltavex.zhong.MyView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.jaltavex.zhong.Adapter.CheckPatientAdapter;
import com.jaltavex.zhong.Enerty.LoginEnerty;
import com.jaltavex.zhong.R;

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
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_check_list, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        final CheckPatientAdapter adapter = new CheckPatientAdapter(list, activity);
        ListView listView = view.findViewById(R.id.pop_list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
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
        view.findViewById(R.id.pop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
