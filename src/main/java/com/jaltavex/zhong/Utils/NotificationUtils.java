/*
 * Wraps a context to hold a lazily fetched NotificationManager and the options set through chained
 * setters. getNotification reads those options when it builds, so the setters must be called
 * first. It builds the notification but does not post it; clearNotification cancels id 1, so the
 * notification clears only if the caller posted it under that id.
 */
package com.jaltavex.zhong.Utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

// Builds the download-progress notification (id 1) with chained settings; uses a channel on O+.
public class NotificationUtils extends ContextWrapper {
    private static final String CHANNEL_ID = "download";
    private static final int NOTIFICATION_ID = 1;
    private NotificationManager manager;
    private PendingIntent contentIntent;
    private RemoteViews remoteViews;
    private int flags;
    private boolean onlyAlertOnce;

    public NotificationUtils(Context base) {
        super(base);
    }

    public NotificationManager getManager() {
        // Fetched on first use and then kept, so channel creation and cancel share one manager.
        if (manager == null) {
            manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return manager;
    }

    public NotificationUtils setContentIntent(PendingIntent intent) {
        contentIntent = intent;
        return this;
    }

    public NotificationUtils setContent(RemoteViews views) {
        remoteViews = views;
        return this;
    }

    public NotificationUtils setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    public NotificationUtils setOnlyAlertOnce(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public Notification getNotification(String title, String content, int smallIcon) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every build from O upward; registering the same channel id again does not
            // add a second channel.
            getManager().createNotificationChannel(
                    new NotificationChannel(CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(smallIcon)
                .setOnlyAlertOnce(onlyAlertOnce);
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (remoteViews != null) {
            builder.setContent(remoteViews);
        }
        Notification notification = builder.build();
        // The stored flags are OR-ed onto the ones the builder set, so they can add bits but never
        // clear them; the default of 0 leaves the notification unchanged.
        notification.flags |= flags;
        return notification;
    }

    public void clearNotification() {
        getManager().cancel(NOTIFICATION_ID);
    }
}
