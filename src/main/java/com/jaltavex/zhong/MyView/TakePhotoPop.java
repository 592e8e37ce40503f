package com.jaltavex.zhong.MyView;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jaltavex.zhong.R;

/**
 * Bottom sheet with camera, album and cancel rows; the listener must be set before showpop.
 */
public class TakePhotoPop {
    private PopWindowClickListener listener;

    public interface PopWindowClickListener {
        void TakePhotoclick(PopupWindow popupWindow);

        void Albumclick(PopupWindow popupWindow);
    }

    public void setMyPopwindowswListener(PopWindowClickListener listener) {
        this.listener = listener;
    }

    public void showpop(Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.pop_take_photo, null);
        final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        view.findViewById(R.id.pop_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.TakePhotoclick(popupWindow);
            }
        });
        view.findViewById(R.id.pop_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.Albumclick(popupWindow);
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
