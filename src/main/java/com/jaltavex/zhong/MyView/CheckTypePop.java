package com.jaltavex.zhong.MyView;

import android.app.Activity;
import android.widget.PopupWindow;

import com.jaltavex.zhong.Adapter.CheckPayTypeAdapter;
import com.jaltavex.zhong.Enerty.PayTypeEnerty;

import java.util.ArrayList;

/**
 * Bottom popup listing the pay types; a tap marks that type and hands it to the listener. The
 * callers already mark current in the list, so it needs no handling here.
 */
public class CheckTypePop {
    private PopWindowClickListener listener;

    public interface PopWindowClickListener {
        void TakePhotoclick(PopupWindow popupWindow, PayTypeEnerty payTypeEnerty);
    }

    public void setMyPopwindowswListener(PopWindowClickListener listener) {
        this.listener = listener;
    }

    public void showpop(Activity activity, final ArrayList<PayTypeEnerty> list, PayTypeEnerty current) {
        final CheckPayTypeAdapter adapter = new CheckPayTypeAdapter(list, activity);
        BottomPop.showList(activity, adapter, new BottomPop.OnPick() {
            @Override
            public void onPick(PopupWindow popupWindow, int position) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setIscheck(i == position);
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
