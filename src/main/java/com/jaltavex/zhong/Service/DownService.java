/*
 * Downloads an APK update and hands it to the system installer. The download starts in onCreate,
 * but only if AppUtils.downUrl is non-empty at that moment. It is fetched through HttpMethods into
 * a fixed file under external storage. Each progress callback rebuilds the progress notification,
 * which is removed at 100. On success, the archive must have the same package name and the same
 * signing certificates as the running app. Otherwise it is deleted; if it matches, an install
 * intent is started.
 */
package com.jaltavex.zhong.Service;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.jaltavex.zhong.R;
import com.jaltavex.zhong.Request.FileDownLoadObserver;
import com.jaltavex.zhong.Request.HttpMethods;
import com.jaltavex.zhong.Utils.AppUtils;
import com.jaltavex.zhong.Utils.NotificationUtils;

import java.io.File;
import java.util.Arrays;

public class DownService extends Service {

    /**
     * Created lazily by getManager; it is not read anywhere else in this class.
     */
    private NotificationManager mManager;

    /**
     * Used as both the channel id and the builder's channel by notiFication.
     */
    public static final String CHANNEL_ID = "default";

    private static final String CHANNEL_NAME = "Default_Channel";

    @Override
    public void onCreate() {
        super.onCreate();

        // The URL is read once, when the service is created. A service that is started again while
        // it is still alive does not pick up a new URL.
        if (!TextUtils.isEmpty(AppUtils.downUrl)){
            // Every download goes to the same path, so a later download targets the same file as
            // the one before it.
            String fileName = "111" + ".apk";
            String destFileDir = Environment.getExternalStorageDirectory().getPath() + "/GlideDisk" + "/iamge";
            String downUrl = AppUtils.downUrl;
            System.out.println("下载地址:" + downUrl);
            HttpMethods.getInstance().downloadFile(downUrl, destFileDir, fileName, new FileDownLoadObserver<File>() {
                @Override
                public void onDownLoadSuccess(File t) {
                    // Only an archive that passes hasOwnSignature is installed. A mismatched file
                    // is deleted first, so it is not left on disk.
                    if (!hasOwnSignature(t)) {
                        t.delete();
                        return;
                    }
                    //安装
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // Both branches build the same content-URI intent. The authority must
                        // match a FileProvider declared for the app, or getUriForFile throws.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                            getPackageManager().canRequestPackageInstalls();
                            Uri apkUri = FileProvider.getUriForFile(DownService.this, "com.jaltavex.zhong.demo.fileProvider", t);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            // A Service has no activity task of its own, so startActivity needs
                            // FLAG_ACTIVITY_NEW_TASK.
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            startActivity(install);

                        } else {
                            Uri apkUri = FileProvider.getUriForFile(DownService.this, "com.jaltavex.zhong.demo.fileProvider", t);
                            Intent install = new Intent(Intent.ACTION_VIEW);
                            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
                            startActivity(install);

                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(t), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }

                // A failure changes nothing on screen, so the last progress notification stays
                // posted.
                @Override
                public void onDownLoadFail(Throwable e) {
                }

                @Override
                public void onProgress(int progress, long total) {
                    System.out.println("进度:" + progress);
                    // Called on each progress update, so a notification is rebuilt and reposted
                    // every time.
                    setNotification(progress);
                }

            });
        }
    }


    protected void setNotification(int progress) {

        PendingIntent pendingIntent = null;
        Intent intent = new Intent();
        // FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent (request code 0) instead of
        // creating a new one.
        pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.remote_notification_view);
        contentView.setTextViewText(R.id.tvTitle, "正在下载：");
        // The bar's maximum is 100, so progress is read as a percentage: 42 fills 42% of the bar.
        contentView.setProgressBar(R.id.pb, 100, progress, false);
        NotificationUtils mNotificationUtils = new NotificationUtils(this);//初始化NotificationUtils
        NotificationManager manager = mNotificationUtils.getManager();

        Notification notify = mNotificationUtils
                .setContentIntent(pendingIntent)
                .setContent(contentView)
                .setFlags(Notification.FLAG_AUTO_CANCEL)
                .setOnlyAlertOnce(true)
                .getNotification("古雷app", "正在更新", R.mipmap.yjtp);
        // At 100 or -1 the notification is cleared instead of posted, which ends the progress
        // display.
        if (progress == 100 || progress == -1) {
            mNotificationUtils.clearNotification();
        } else {
            // Fixed id 1, so each update replaces the last one instead of stacking a new
            // notification.
            manager.notify(1, notify);
        }
    }

    /**
     * Parses the archive's package info along with its signatures. It returns false if the archive
     * can't be parsed, names a different package or has no signatures. Otherwise it compares those
     * signatures with the ones of the installed copy of this app.
     */
    private boolean hasOwnSignature(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same number of signatures, in the same order, each equal to
            // its match.
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public NotificationManager getManager() {
        if (mManager == null) {
            mManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        }
        return mManager;
    }

    /**
     * Creates the CHANNEL_ID channel with low importance, no sound and secret lock-screen
     * visibility. It then posts a titled progress notification on that channel. Since
     * NotificationChannel exists only from Android O, this must only run on O or later.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void notiFication(int progress) {
        NotificationChannel notificationChannel = new NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW);
        notificationChannel.canBypassDnd();
        notificationChannel.enableLights(true);
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setLightColor(Color.RED);
        notificationChannel.canShowBadge();
        notificationChannel.getAudioAttributes();
        notificationChannel.getGroup();
        notificationChannel.setBypassDnd(true);
        notificationChannel.setSound(null, null);
        notificationChannel.shouldShowLights();
        notificationChannel.setShowBadge(true);
        getManager().createNotificationChannel(notificationChannel);
        Bitmap LargeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.yjtp);
        NotificationManager mNM = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The "10" channel given here is replaced by CHANNEL_ID through setChannelId below.
        NotificationCompat.Builder notification1 = new NotificationCompat.Builder(this, "10");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("a", "testNotification",
                    NotificationManager.IMPORTANCE_HIGH);
            mNM.createNotificationChannel(channel);
            notification1
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle("正在下载：" + progress + "%")
                    .setProgress(100, progress, false)
                    .setSmallIcon(R.mipmap.yjtp)
                    .setLargeIcon(LargeBitmap)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .build();

        } else {
            notification1
                    .setChannelId(CHANNEL_ID)
                    .setContentTitle("正在下载：" + progress + "%")
                    .setProgress(100, progress, false)
                    .setSmallIcon(R.mipmap.yjtp)
                    .setLargeIcon(LargeBitmap)
                    .setPriority(Notification.PRIORITY_HIGH)
                    .setWhen(System.currentTimeMillis())
                    .build();
        }
        // Uses the same id 1 as setNotification, so either method replaces the other's
        // notification.
        mNM.notify(1, notification1.build());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service started-only, so it can't be bound.
        return null;
    }
}
