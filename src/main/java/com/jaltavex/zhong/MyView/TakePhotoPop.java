/*
 * Inflates pop_take_photo, shows it through BottomPop.show and wires the camera and album rows to
 * the listener, passing along the PopupWindow so the listener can dismiss it.
 */
package com.jaltavex.zhong.MyView;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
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
        final PopupWindow popupWindow = BottomPop.show(activity, view);
        // The listener is read at tap time and is not null-checked here, so one must be set before
        // either row is tapped; it can still be replaced after showpop.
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
    }
}
