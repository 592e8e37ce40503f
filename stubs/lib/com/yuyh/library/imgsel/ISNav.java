// Stand-in for ImageSelector (ISNav): starts the camera / album screens for a result and keeps the app's ImageLoader.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.yuyh.library.imgsel.common.ImageLoader;
import com.yuyh.library.imgsel.config.ISCameraConfig;
import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISCameraActivity;
import com.yuyh.library.imgsel.ui.ISListActivity;

import java.io.Serializable;

public class ISNav {
    private static final ISNav INSTANCE = new ISNav();
    private ImageLoader imageLoader;

    public static ISNav getInstance() {
        return INSTANCE;
    }

    public void init(ImageLoader loader) {
        imageLoader = loader;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public void toCameraActivity(Object source, ISCameraConfig config, int reqCode) {
        start(source, ISCameraActivity.class, config, reqCode);
    }

    public void toListActivity(Object source, ISListConfig config, int reqCode) {
        start(source, ISListActivity.class, config, reqCode);
    }

    private void start(Object source, Class<?> screen, Serializable config, int reqCode) {
        if (source instanceof Activity) {
            Activity activity = (Activity) source;
            activity.startActivityForResult(intent(activity, screen, config), reqCode);
        } else if (source instanceof Fragment) {
            Fragment fragment = (Fragment) source;
            fragment.startActivityForResult(intent(fragment.getActivity(), screen, config), reqCode);
        } else {
            throw new IllegalArgumentException("source must be an Activity or a Fragment");
        }
    }

    private Intent intent(Context context, Class<?> screen, Serializable config) {
        return new Intent(context, screen).putExtra("config", config);
    }
}
