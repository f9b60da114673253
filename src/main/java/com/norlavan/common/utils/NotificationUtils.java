/*
 * Builds the silent download notification and cancels it. buildNotification creates a fresh helper
 * for each call. On Android O and later it registers a minimum-importance channel with no sound,
 * lights or vibration and builds through the platform builder; older versions use
 * NotificationCompat. On both paths a tap sends resultIntent as a broadcast. cancelNotification
 * removes the notification by its fixed id and, on O and later, deletes the channel, so the next
 * build recreates it.
 */
package com.norlavan.common.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.norlavan.common.R;

public class NotificationUtils extends ContextWrapper {

    /**
     * The builders and createChannel use this id, and cancelNotification deletes the channel by
     * the same literal, so changing one requires changing the other.
     */
    public String channelId = "com.norlavan.denglin.download";
    public String channelName = "文件下载通知";
    public NotificationManager notificationManager;
    public NotificationChannel channel;
    /**
     * Kept alongside the ContextWrapper base, and every system call here goes through it.
     */
    public Context context;

    public NotificationUtils(Context base) {
        super(base);
        this.context = base;
    }

    /**
     * 取消通知
     */
    public static void cancelNotification(Context context) {
        // cancel removes only a notification posted with this same id.
        NotificationUtils notificationUtils = new NotificationUtils(context);
        notificationUtils.getNotificationManager()
                .cancel(52648595);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationUtils.getNotificationManager().deleteNotificationChannel("com.norlavan.denglin.download");
        }
    }

    /**
     * 生成通知
     */
    public static Notification buildNotification(@NonNull Context context, @NonNull String title,
                                                 @NonNull String message, @NonNull int bitmap,
                                                 @NonNull Intent resultIntent) {

        NotificationUtils notificationUtils = new NotificationUtils(context);
        Notification notification = null;

        // Channels exist only from O on, so the channel is created before the Notification.Builder
        // that names it is built.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationUtils.createChannel();
            Notification.Builder builder = notificationUtils.buildChannelNotification(title, message, bitmap, resultIntent);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = notificationUtils.buildCompatNotification(title, message, bitmap, resultIntent);
            notification = builder.build();
        }
        return notification;
    }

    public void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //1.绑定渠道信息
            if (null == channel) {
                // IMPORTANCE_MIN keeps the notification out of the status bar icons, and a null
                // sound plus a {0} vibration pattern leave the channel silent. Channel settings
                // are fixed once created, which is why cancelNotification deletes the channel.
                channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_MIN);
                channel.enableVibration(false);
                channel.enableLights(false);
                channel.enableVibration(false);
                long[] pattern={0};
                channel.setVibrationPattern(pattern);
                channel.setSound(null,null);
                getNotificationManager().createNotificationChannel(channel);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder buildChannelNotification(String title, String body, int smallIconResId, Intent resultIntent) {
        // Request code 0 with FLAG_UPDATE_CURRENT means a later call with an equal intent reuses
        // this PendingIntent and replaces its extras. FLAG_MUTABLE lets the system fill in intent
        // fields when it fires.
        PendingIntent resultPendingIntent =
                PendingIntent.getBroadcast(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // An empty title or body falls back to the app's label, so this builder never shows blank
        // text.
        if (TextUtils.isEmpty(title)) {
            title = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }
        if (TextUtils.isEmpty(body)) {
            body = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        }

        // Zero means no icon was chosen, and the platform builder needs a valid small icon, so the
        // app's notification drawable is used.
        if (smallIconResId == 0){
            smallIconResId = R.drawable.icon_notification;
        }

        return new Notification.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(smallIconResId)
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent);
    }

    /**
     * 获取通知管理器
     */
    public final NotificationManager getNotificationManager() {
        // Looked up on first use and cached for this instance.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    public NotificationCompat.Builder buildCompatNotification(String title, String body, int smallIconResId, Intent resultIntent) {
        // Pre-O path: the same broadcast PendingIntent without FLAG_MUTABLE. NotificationCompat
        // ignores the channel id on these versions, and a single zero vibration step keeps the
        // device from buzzing.
        PendingIntent resultPendingIntent = PendingIntent.getBroadcast(
                context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(body)
                .setSmallIcon(smallIconResId)
                .setAutoCancel(true)
                .setVibrate(new long[]{0L})
                .setContentIntent(resultPendingIntent);
    }

}
