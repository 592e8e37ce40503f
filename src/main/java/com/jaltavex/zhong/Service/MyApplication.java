/*
 * Sets up the process-wide application object. MultiDex is installed before any other code runs.
 * onCreate then stores the instance in a static field for getInstance and starts XUI and JPush,
 * both in debug mode. It also sets up the image selector to load images through Glide and passes
 * itself to AppUtils. Activity lifecycle callbacks keep a reference to the most recently active
 * activity, which getCurrentActivity returns.
 */
package com.jaltavex.zhong.Service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.jaltavex.zhong.Utils.AppUtils;
import com.xuexiang.xui.XUI;
import com.yuyh.library.imgsel.ISNav;
import com.yuyh.library.imgsel.common.ImageLoader;

public class MyApplication extends Application {

    public static final String OSS_BUCKET        = "chandao"; // bucket容器名称
    public static final String OSS_BUCKET_HOST_ID= "oss-cn-hangzhou.aliyuncs.com";
    private static MyApplication instance;

    private static final String accessKey = "YOUR_ACCESS_KEY";
    private static final String screctKey ="YOUR_SECRET_KEY";


    //记录全局的Activity
    private Activity app_activity = null;


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // This runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // load while the app starts up.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Set at the start of onCreate, so getInstance returns null only before this point.
        instance = this;

        //初始化框架
        XUI.init(this);
        //开启调试模式
        XUI.debug(true);
        //初始化极光
        JPushInterface.setDebugMode(true);    // 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);            // 初始化 JPush


        // The image selector gets its images from this loader, which passes the path straight to
        // Glide.
        ISNav.getInstance().init(new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                //此处用的Glide加载图片
                Glide.with(context).load(path).into(imageView);
            }
        });

        AppUtils.setApplication(this);

        /*
         * 注册当前所有的Activity
         */
        initGlobeActivity();

    }

    private void initGlobeActivity() {

        // The tracked activity becomes the one being created, started, resumed or paused. Stopping
        // doesn't change it, so a paused or stopped activity can still be returned.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityStopped(Activity activity) {
                Log.e("onActivityStopped===", ""+String.valueOf(app_activity));
            }

            @Override
            public void onActivityStarted(Activity activity) {
                app_activity = activity;
                Log.e("onActivityStarted===", ""+String.valueOf(app_activity));
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                app_activity = activity;
                Log.e("onActivityResumed===", ""+String.valueOf(app_activity));
            }

            @Override
            public void onActivityPaused(Activity activity) {
                app_activity = activity;
                Log.e("onActivityPaused===", ""+String.valueOf(app_activity));
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // The field is cleared only if the destroyed activity is the tracked one. For
                // example, if A is resumed and then B is created, the field holds B. When A is
                // destroyed later, B is kept.
                if (app_activity == activity) {
                    app_activity = null;
                }
                Log.e("onActivityDestroyed===", ""+String.valueOf(app_activity));
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                app_activity = activity;
                Log.e("onActivityCreated===", ""+String.valueOf(app_activity));
            }
        });

    }

    /*
     * 获取实例
     */
    public static MyApplication getInstance() {
        return instance;
    }
    /*
     * 获取当前 Activity
     */
    public Activity getCurrentActivity() {
        // Null before any activity is created, and again after the tracked activity is destroyed.
        return app_activity;
    }

}
