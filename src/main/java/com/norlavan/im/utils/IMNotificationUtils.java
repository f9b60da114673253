/*
 * Posts chat notifications and hides those of a conversation while it is open. Static state is
 * shared across all calls: suppressedKeys holds the keys of open conversations, and
 * notificationIdsByKey records each id that showNotification posts per key, so
 * suppressNotifications can cancel them when a conversation opens. showNotification does not check
 * suppression itself; that check is exposed as canNotify. On Android 8 and later each post also
 * registers the message channel. Notification ids and PendingIntent request codes rotate so that
 * posts do not overwrite each other.
 */
package com.norlavan.im.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.norlavan.common.bean.JPushExtraBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class IMNotificationUtils {

    public static int notificationId = 0; //防止多条通知的时候会被覆盖
    public static int requestCode = 0;

    /**
     * Keys are added only if absent, so each appears at most once and a single removeSuppressed
     * clears it.
     */
    public static List<String> suppressedKeys = new LinkedList<>();
    public static Map<String, List<Integer>> notificationIdsByKey = new HashMap<>();


    public static void suppressNotifications(Context context, String speakerId) {
        if (TextUtils.isEmpty(speakerId)) {
            return;
        }
        // A key that is already suppressed returns here without cancelling again, so a repeated
        // resume does nothing.
        if (!suppressedKeys.contains(speakerId)) {
            suppressedKeys.add(speakerId);
        } else {
            return;
        }

        // Cancels each id that showNotification recorded for this key.
        if (notificationIdsByKey.containsKey(speakerId)) {
            for (int id : notificationIdsByKey.get(speakerId)) {
                ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
            }
        }
    }

    /**
     * While a conversation is open its notifications are hidden and the shown ones cancelled.
     */
    public static void onConversationResume(Context context, String conversationId) {
        suppressNotifications(context, conversationId);
    }

    public static void onConversationPause(String conversationId) {
        removeSuppressed(conversationId);
    }

    /**
     * False while the conversation is open.
     */
    public static boolean canNotify(String conversationId) {
        return isNotSuppressed(conversationId);
    }

    /**
     * Reads the app-wide notification switch, not the state of any single channel.
     */
    public static boolean areNotificationsEnabled2(Context context) {
        NotificationManagerCompat nm = NotificationManagerCompat.from(context);
        return nm.areNotificationsEnabled();
    }

    /**
     * 删除通道
     */
    public static void deleteChannel(Context context, String channelId) {
        if (context == null) {
            return;
        }

        // Channels exist only from Android 8.0; below that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager =
                    (NotificationManager) context.getSystemService(
                            context.NOTIFICATION_SERVICE);
            mNotificationManager.deleteNotificationChannel(channelId);
        }
    }


    /**
     * 创建一个Notification的信道
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static NotificationChannel createMessageChannel() {
        String chaId;
        // The channel id depends on the device; showNotification posts on the id of the channel
        // created here.
        if (SystemUtils.useHighSystemChannel()) {
            chaId = "high_system";
        } else {
            chaId = "com.norlavan.denglin.im";
        }
        LogUtils.e("imlog", "channelId:" + chaId);
        // Once a channel exists, the system keeps its sound, vibration and importance settings.
        // Editing the values below therefore changes nothing for an id already created unless that
        // channel is deleted or a new id is used.
        NotificationChannel mChannel = new NotificationChannel(chaId, "新消息通知", NotificationManager.IMPORTANCE_DEFAULT);
        //设置渠道描述
        mChannel.setDescription("示例应用聊天消息，建议开启");
        //设置开启震动
        mChannel.enableVibration(true);
        //设置锁屏是否能提醒
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        //设置是否无视打扰模式
        mChannel.setBypassDnd(true);
        // 设置是否应在桌面Launcher的应用图标上显示小红点
        mChannel.setShowBadge(false);
        // 关闭指示灯,设置了通知指示灯的颜色（手机可能没有指示灯）
        mChannel.enableLights(false);
        mChannel.setLightColor(Color.GREEN);
        // Alternating off/on durations in milliseconds: wait 100, vibrate 100, then wait 200.
        mChannel.setVibrationPattern(new long[]{100, 100, 200});
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();
        mChannel.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), audioAttributes);
        return mChannel;
    }


    public static boolean isNotSuppressed(String senderId) {
        return !suppressedKeys.contains(senderId);
    }


    /**
     * Sets both the app_package/app_uid extras used by older systems and the standard APP_PACKAGE
     * extra; NEW_TASK lets a non-activity context start the screen.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra("app_package", context.getPackageName());
        intent.putExtra("app_uid", context.getApplicationInfo().uid);
        intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Undoes suppressNotifications for the key, so canNotify returns true for it again.
     */
    public static void removeSuppressed(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        suppressedKeys.remove(key);
    }


    /**
     * 显示通知栏
     *
     * @param activity 活动
     * @param title    标题
     * @param content  内容
     * @param summary  摘要
     */
    public static void showNotification(Context activity, String title, String content, String summary,
                                        Bitmap largeIcon, String speakKey) {
        //设置通知栏点击意图
        Intent intent = createNotificationIntent(speakKey);
        NotificationManager manager = (NotificationManager) activity.getSystemService(activity.NOTIFICATION_SERVICE);
        PendingIntent pi = null;
        // Android 12 and later require a mutability flag; on older versions CANCEL_CURRENT
        // replaces any earlier PendingIntent that has the same request code and intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(activity, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        } else {
            pi = PendingIntent.getActivity(activity, requestCode, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        }

        Notification.Builder notificationBuilder = new Notification.Builder(activity);
        notificationBuilder
                .setContentInfo(summary)
                .setContentText(content)
                .setContentTitle(title)
                .setLargeIcon(largeIcon == null ? BitmapFactory.decodeResource(activity.getResources(), activity.getApplicationInfo().icon) : largeIcon)
                .setSmallIcon(com.norlavan.common.R.mipmap.jpush_notification_icon)
                .setContentIntent(pi)
                .setWhen(System.currentTimeMillis());
        // Creating a channel that already exists is allowed, so this runs on every post and ties
        // the notification to the id chosen by createMessageChannel.
        if (android.os.Build.VERSION.SDK_INT >= 26) {
            NotificationChannel channel = createMessageChannel();
            manager.createNotificationChannel(channel);
            notificationBuilder.setChannelId(channel.getId());
        }
        Notification notification = null;
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            notification = notificationBuilder.build();
        } else {
            notification = notificationBuilder.getNotification();
        }

        // The assignment replaces all other flags, and auto-cancel dismisses the notification when
        // it is tapped.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Pre-increment then wrap: ids run 1, 2, ... 10001, and the post after 10001 uses 0.
        notificationId = notificationId > 10000 ? 0 : ++notificationId;


        // Recorded under speakKey so that a later suppressNotifications for that key can cancel
        // it.
        if (notificationIdsByKey.containsKey(speakKey)) {
            notificationIdsByKey.get(speakKey).add(notificationId);
        } else {
            List<Integer> ids = new ArrayList<>();
            ids.add(notificationId);
            notificationIdsByKey.put(speakKey, ids);
        }
        manager.notify(notificationId, notification);
        // Codes used run from 0 to 1000: after 1000 the increment gives 1001, which wraps to 0.
        // PendingIntent matching ignores extras, so a fresh code keeps each notification's
        // speakKey from being replaced by that of the next post.
        requestCode = ++requestCode > 1000 ? 0 : requestCode;
    }

    public static Intent createNotificationIntent(String speakKey) {
        // An implicit intent resolved by its action string, carrying the conversation key wrapped
        // in JPushExtraBean under EXTRA_EXTRA_BEAN.
        Intent intent = new Intent("com.norlavan.denglin.NOTIFICATION");
        JPushExtraBean extraBean = new JPushExtraBean(speakKey);
        intent.putExtra("EXTRA_EXTRA_BEAN", extraBean);
        intent.addFlags(268435456);
        return intent;
    }


}
