/*
 * Shows and updates one custom-layout notification for a background download. showNotification, or
 * notifyStart, must run first: it builds the notification and keeps it in a field. The progress
 * and failure updates then edit that object's content view and post it again under the same id,
 * and they do nothing while it is still null. Progress of 100 or more switches to a completed
 * state whose tap opens the downloaded file. The failure update makes a tap start DownloadService
 * again with the download URL. The NotificationManager is fetched lazily and shared by all
 * methods.
 */
package com.norlavan.denglin.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.content.FileProvider;

import com.norlavan.common.utils.FileUtils;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.service.DownloadService;

import java.io.File;

//下载通知(服务在后台的通知)
public class DownloadNotification {

    /**
     * Used for resources, the package name and the FileProvider lookup.
     */
    public Context context;
    /**
     * Built by showNotification; later updates change and repost this same object.
     */
    public Notification notification;
    public NotificationManager notificationManager;

    public DownloadNotification(Context context) {
        this.context = context;
    }

    //取消通知
    public void cancelNotification(int notificationId) {
        // Removes the notification posted under this id.
        NotificationManager notificationManager = getNotificationManager();
        notificationManager.cancel(notificationId);
    }

    /**
     * cancel, notifyStart, notifyProgress, notifyFailed and getInstallIntent each forward to one
     * of the main methods.
     */
    public void cancel(int notificationId) {
        cancelNotification(notificationId);
    }

    //开始下载
    public void notifyStart(int notificationId) {
        showNotification(notificationId);
    }

    //下载进度，100 为完成（点击打开文件）
    public void notifyProgress(int notificationId, int progress, String filePath) {
        // progress is a percentage out of 100. filePath is read only once progress reaches 100.
        updateDownloadProgress(notificationId, progress, filePath);
    }

    //下载失败，点击用同一地址重新下载
    public void notifyFailed(int notificationId, int progress, String downloadUrl) {
        // downloadUrl is both the restart target and the source of the title's file name.
        refreshDownloadProgress(notificationId, progress, downloadUrl);
    }

    //安装下载完成的应用
    public Intent getInstallIntent(String path) {
        return createOpenFileIntent(path);
    }

    //创建通知通道
    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationChannel createDownloadChannel() {

        // This id must equal the one passed to setChannelId in showNotification. Otherwise the
        // notification has no matching channel on Android 8 and later.
        String id = "com.norlavan.denglin.download";
        String name = "下载通知";
        NotificationChannel mChannel = new NotificationChannel(id, name,NotificationManager.IMPORTANCE_LOW);

        //配置通知渠道
        mChannel.setDescription("等邻社区下载提醒，建议开启");//设置描述
        mChannel.enableVibration(true);//振动
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);//在锁屏界面上的可见性
        mChannel.setBypassDnd(true);//是否绕过免打扰模式
        mChannel.setShowBadge(false);//红点
        mChannel.enableLights(false);   //关闭指示灯
        //设置提示音，使用默认的通知提示音
        Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        mChannel.setSound(uri, null);

        return mChannel;

    }

    public final NotificationManager getNotificationManager() {

        // Fetched once and cached, so every method shares one manager.
        if (notificationManager == null) {

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        }

        return notificationManager;

    }

    public final Intent createDownloadIntent(String downloadUrl) {

        // Targets DownloadService and carries the URL under the download_url extra.
        Intent intent = new Intent(App.getInstance2(), DownloadService.class);

        intent.putExtra("download_url", downloadUrl);

        return intent;

    }

    public final RemoteViews createRemoteViews() {

        // Each call builds a fresh view: the title comes from resources, the bar has a maximum of
        // 100 and starts at 0, and the progress text reads "0 %".
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.download_notification);

        remoteViews.setTextViewText(R.id.download_notificaion_title, context.getString(R.string.notification_download));

        remoteViews.setProgressBar(R.id.download_notificaion_progressbar, 100, 0, false);

        remoteViews.setTextViewText(R.id.download_notificaion_progress, "0 %");

        //显示下载进度文字
        remoteViews.setViewVisibility(R.id.download_notificaion_progress, View.VISIBLE);

        //再隐藏下载进度文字
        remoteViews.setViewVisibility(R.id.download_notificaion_progress, View.GONE);

        return remoteViews;

    }

    //打开下载完成的文件
    public Intent createOpenFileIntent(String path) {

        // Returns null for an empty path or a missing file. The notification then gets no tap
        // action.
        if (TextUtils.isEmpty(path)) {

            return null;

        }

        File file = new File(path);

        if (!file.exists()) {

            return null;

        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        String mimeType;

        // Only a file with the apk extension gets the package-archive MIME type, so the installer
        // opens it. Any other file is offered as any type.
        if ("apk".equals(FileUtils.getFileExtension(file.getPath()))) {

            mimeType = "application/vnd.android.package-archive";

        }else {

            mimeType = "*/*";

        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file), mimeType);

        }else {

            intent.setDataAndType(Uri.fromFile(file), mimeType);

        }

        // setFlags replaces the flags set earlier, so this sets the final flags on both branches:
        // a new task, plus read permission on the URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;

    }

    //起始位置未开始下载
    public void showNotification(int notificationId) {

        String fileName = context.getString(R.string.notification_download_updata);

        Notification.Builder builder = new Notification.Builder(context);

        // The large icon is decoded from the app's own launcher icon.
        builder.setContentTitle(fileName)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), context.getApplicationInfo().icon))
                .setSmallIcon(R.mipmap.jpush_notification_icon)
                .setWhen(System.currentTimeMillis());

        // From Android 8 a channel is required, so one is created here. Creating an existing
        // channel again keeps the user's settings. The same RemoteViews serves both the collapsed
        // and the expanded layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            RemoteViews remoteViews = createRemoteViews();

            //创建通知通道
            getNotificationManager().createNotificationChannel(createDownloadChannel()); //创建Channel

            builder.setCustomContentView(remoteViews)//通知显示内容
                    .setCustomBigContentView(remoteViews)//通知下拉显示的内容
                    .setOnlyAlertOnce(true)//不反复通知同一个任务（短时间）,不一直震动该通知
                    .setChannelId("com.norlavan.denglin.download");

        }else {

            builder.setContent(createRemoteViews()).setOnlyAlertOnce(true);

        }

        // build() exists from API 16; older versions use getNotification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            notification = builder.build();

        }else {

            notification = builder.getNotification();

        }

        // Plain assignment replaces any flags the builder set. Auto-cancel dismisses the
        // notification when the user taps it.
        notification.flags = Notification.FLAG_AUTO_CANCEL;

        NotificationManager notificationsManager = getNotificationManager();

        notificationsManager.notify(notificationId, notification);

    }

    //刷新通知的进度
    public void updateDownloadProgress(int notificationId, int progress, String filePath) {

        // Does nothing until showNotification has stored a notification.
        if (notification != null) {

            notification.contentView.setProgressBar(R.id.download_notificaion_progressbar, 100, progress, false);
            notification.contentView.setTextViewText(R.id.download_notificaion_progress, progress + " %");//更新进度百分比

            //下载完成
            if (progress >= 100) {

                notification.contentView.setTextViewText(R.id.download_notificaion_title, context.getString(R.string.notification_download_complete));
                notification.contentView.setViewVisibility(R.id.download_notificaion_progressbar, View.GONE);
                notification.contentView.setViewVisibility(R.id.download_notificaion_complete, View.VISIBLE);

                // A null intent, from an empty path or a missing file, leaves contentIntent null,
                // so a tap only dismisses the notification.
                Intent intent = createOpenFileIntent(filePath);

                PendingIntent pendingIntent = null;

                // Android 12 requires a mutability flag on every PendingIntent, so FLAG_IMMUTABLE
                // is used there. Older versions cancel any earlier PendingIntent with request code
                // 1 and create a new one.
                if (intent != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {

                    pendingIntent = PendingIntent.getActivity(context, 1, intent,
                            PendingIntent.FLAG_IMMUTABLE);

                }else if (intent != null) {

                    pendingIntent = PendingIntent.getActivity(context, 1, intent,
                            PendingIntent.FLAG_CANCEL_CURRENT);

                }

                notification.contentIntent = pendingIntent;//点击通知打开文件

            }else {

                // Any progress below 100 restores the downloading state, which also undoes an
                // earlier completed or failed title.
                notification.contentView.setViewVisibility(R.id.download_notificaion_progressbar, View.VISIBLE);
                notification.contentView.setViewVisibility(R.id.download_notificaion_complete, View.GONE);
                notification.contentView.setTextViewText(R.id.download_notificaion_title, context.getString(R.string.notification_download_updata));

            }

            NotificationManager notificationsManager = getNotificationManager();

            // Posting again under the same id replaces the notification on screen instead of
            // adding a second one.
            notificationsManager.notify(notificationId, notification);//notification的id不能变

        }

    }

    //刷新通知为开始下载的状态
    public void refreshDownloadProgress(int notificationId, int progress, String fileName) {

        if (notification != null) {

            // This default title is replaced by the file name taken from the URL when one can be
            // extracted.
            String text = context.getString(R.string.notification_download_title);//准备下载通知
            String name = FileUtils.getFileName(fileName);
            if (!TextUtils.isEmpty(name)) {
                text = name;
            }
            notification.contentView.setProgressBar(R.id.download_notificaion_progressbar, 100, progress, false);
            notification.contentView.setTextViewText(R.id.download_notificaion_progress, progress + " %");
            notification.contentView.setTextViewText(R.id.download_notificaion_title, text);
            notification.contentView.setTextColor(R.id.download_notificaion_progress, context.getResources().getColor(R.color.color0096FF));
            Intent intent = createDownloadIntent(fileName);
            // Request code 0 with FLAG_UPDATE_CURRENT keeps one PendingIntent for the service and
            // swaps in the latest URL extra. From Android 6 it is also marked immutable.
            PendingIntent pendingIntent = PendingIntent.getService(App.getInstance2(), 0, intent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                            ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                            : PendingIntent.FLAG_UPDATE_CURRENT);
            notification.contentIntent = pendingIntent;

            NotificationManager notificationsManager = getNotificationManager();
            notificationsManager.notify(notificationId, notification);
        }

    }

}
