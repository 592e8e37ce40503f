package com.jaltavex.zhong.Utils;

import android.content.Context;
import android.widget.Toast;

// Shows long or short toasts; a null text shows as an empty toast.
public class ToastUtils {

    public static void ShowLToast(Context context, String text) {
        Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_LONG).show();
    }

    public static void ShowSToast(Context context, String text) {
        Toast.makeText(context, text == null ? "" : text, Toast.LENGTH_SHORT).show();
    }
}
