/*
 * Runs file and app-update downloads through Aria and reports their progress either as
 * notifications or, for an update whose getForcedUpdate is 1, in a ProgressDialog. A start command
 * carrying a "download_url" extra downloads that file. One without it fetches the latest version,
 * compares it with the installed version code and may show an update dialog that starts an APK
 * download. Each active URL is held in runningUrls and mapped in taskIds to a random notification
 * id. The Aria handlers look the task up by its key, update the UI, and release the URL through
 * removeTask when the task ends.
 */
package com.norlavan.denglin.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.arialyy.annotations.Download;
import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.task.DownloadTask;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.bean.AppVersionBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.utils.DownloadNotification;
import com.norlavan.denglin.view.ProgressDialog;
import com.norlavan.denglin.view.UpdataAppDialog;
import com.norlavan.im.utils.IMNotificationUtils;
import com.norlavan.denglin.R;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import rxhttp.RxHttp;

public class DownloadService extends Service {

    /**
     * Maps a download URL to its notification id. It is filled before the download is enqueued so
     * that the Aria handlers can find the id by task key.
     */
    public Map<String, Integer> taskIds = new HashMap<>();
    /**
     * Holds the URLs currently downloading. Set.add returning false is what rejects a second
     * request for the same URL.
     */
    public Set<String> runningUrls = new HashSet<>();
    /**
     * apkFile is set when an APK download starts and is cleared on a failed forced download. The
     * progress dialog button uses a null value to choose retrying over installing.
     */
    public File saveDir, apkFile;
    public Context context;
    public DownloadNotification notification;
    public int currentVersion = 0;
    /**
     * Read only from start commands that have no URL. It decides whether the "up to date" toast
     * and version-request errors are shown to the user.
     */
    public boolean showToast = false;
    public ProgressDialog progressDialog;
    public AppVersionBean versionBean;
    /**
     * Checked before every enqueue and requested when missing.
     */
    public String[] permissions = {Permission.WRITE_EXTERNAL_STORAGE};

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logError("Download", "onCreate");

        notification = new DownloadNotification(getApplicationContext());
        // Registers this service so Aria delivers task events to the annotated handlers. onDestroy
        // unregisters it.
        Aria.download(this).register();

        context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Aria.download(this).unRegister();
        context = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.logError("Download", "onStartCommand");
        handleIntent(intent);
        // Every start command, including repeats while the service is running, goes through
        // handleIntent.
        return super.onStartCommand(intent, flags, startId);
    }

    @Download.onTaskCancel
    public void handleTaskCancel(DownloadTask task) {
        LogUtils.logError("onTaskCancel", task.getDownloadEntity().getFileName() + "，取消下载");
        String url = task.getKey();
        int taskId = taskIds.get(url);

        notification.cancel(taskId);

        removeTask(url);
    }


    @Download.onTaskComplete
    public void handleTaskComplete(DownloadTask task) {
        LogUtils.logError("onTaskComplete", task.getDownloadEntity().getFileName() + "，下载完成");
        String url = task.getKey();
        String fileExt = FileUtils.getFileExtension(url);
        int taskId = taskIds.get(url);

        // APK detection uses the URL's extension lowercased, so "app.APK" also takes the update
        // path.
        if("apk".equals(fileExt.toLowerCase())){
            if(versionBean == null){
                return;
            }

            // With getForcedUpdate 0 the notification shows 100 percent, and the installer is
            // launched only if some activity can resolve the install intent.
            if(versionBean.getForcedUpdate() == 0) {
                notification.notifyProgress(taskId, 100, task.getFilePath());
                Intent i = notification.getInstallIntent(task.getFilePath());
                if (i != null && getPackageManager().queryIntentActivities(i, 0).size() > 0) {
                    startActivity(i);
                }
            }else if(versionBean.getForcedUpdate() == 1){
                // With getForcedUpdate 1 the dialog reaches 100 and shows its buttons, and
                // installation uses apkFile, which startApkDownload set for this URL.
                progressDialog.setProgress(100);
                progressDialog.setButtonLayoutVisibility(View.VISIBLE);
                SystemUtils.installApk(context, apkFile.getPath());
            }
        }else{
            notification.notifyProgress(taskId, 100, task.getFilePath());
        }
        removeTask(url);
    }

    @Download.onTaskFail
    public void handleTaskFail(DownloadTask task) {
        if(task == null){
            return;
        }
        LogUtils.logDetailed("onTaskFail", task.getKey() + "，下载失败");
        String url = task.getKey();
        String fileExt = FileUtils.getFileExtension(url);
        int taskId = taskIds.get(url);

        if("apk".equals(fileExt.toLowerCase())){
            if(versionBean == null){
                return;
            }

            if(versionBean.getForcedUpdate() == 0) {
                notification.notifyFailed(taskId, task.getPercent(), url);
            }else if(versionBean.getForcedUpdate() == 1){
                // Clearing apkFile makes the dialog button's callback start the download again
                // instead of installing a partial file.
                apkFile = null;
                progressDialog.setTitle("下载失败");
                progressDialog.setUpButtonText("重新下载");
                progressDialog.setButtonLayoutVisibility(View.VISIBLE);
                progressDialog.setCancelVisibility(View.VISIBLE);
            }
        }else{
            notification.notifyFailed(taskId, task.getPercent(), url);
        }

        removeTask(url);
    }

    @Download.onTaskRunning
    public void handleTaskRunning(DownloadTask task) {
        LogUtils.logError("onTaskRunning", task.getDownloadEntity().getFileName() + "，正在下载:" + task.getPercent());
        String url = task.getKey();
        String fileExt = FileUtils.getFileExtension(url);
        LogUtils.logError("onTaskRunning", fileExt);
        int taskId = taskIds.get(url);

        // The task is not removed here because it is still running. Only the percentage is pushed,
        // to the notification or the dialog.
        if("apk".equals(fileExt.toLowerCase())){
            if(versionBean == null){
                return;
            }

            if(versionBean.getForcedUpdate() == 0) {
                notification.notifyProgress(taskId, task.getPercent(), "");
            }else if(versionBean.getForcedUpdate() == 1){
                progressDialog.setProgress(task.getPercent());
            }
        }else{
            notification.notifyProgress(taskId, task.getPercent(), "");
        }
    }

    @Download.onTaskStart
    public void handleTaskStart(DownloadTask task) {
        LogUtils.logError("onTaskStart", task.getDownloadEntity().getFileName() + "，开始下载");
        String url = task.getKey();
        String fileExt = FileUtils.getFileExtension(url);
        int taskId = taskIds.get(url);

        if("apk".equals(fileExt.toLowerCase())){
            if(versionBean == null){
                return;
            }

            // A forced update (getForcedUpdate 1) posts no notification, because startApkDownload
            // already showed the progress dialog.
            if(versionBean.getForcedUpdate() == 0) {
                notification.notifyStart(taskId);
            }
        }else{
            notification.notifyStart(taskId);
        }
    }

    @Download.onTaskStop
    public void handleTaskStop(DownloadTask task) {
        LogUtils.logError("onTaskStop", task.getDownloadEntity().getFileName() + "，暂停下载");
        String url = task.getKey();
        // A stopped task has its notification cancelled and its URL released, so downloadFile can
        // start it again later.
        int taskId = taskIds.get(url);
        notification.cancel(taskId);

        removeTask(url);
    }

    public final void handleIntent(Intent intent) {
        String url = "";
        if (intent != null) {
            url = intent.getStringExtra("download_url");
        }
        LogUtils.logError("Download", "url:" + url);

        // A null intent, or a missing or empty URL, falls through to the version check. Only in
        // that branch is showToast refreshed; otherwise it keeps its previous value.
        if (TextUtils.isEmpty(url)) {
            if(intent != null){
                showToast = intent.getBooleanExtra("is_show_toast", false);
            }
            requestLatestVersion();
        }else{
            downloadFile(url);
        }
    }

    /**
     * Frees the URL for a new request and returns its id to the pool that generateTaskId checks
     * against.
     */
    public final void removeTask(String url) {
        runningUrls.remove(url);
        taskIds.remove(url);
    }

    public final void downloadFile(String url) {
        // Reserves the URL first. If the file then turns out to exist already in the download
        // directory, the reservation is undone at once.
        boolean isAdded = runningUrls.add(url);
        if (isAdded) {
            String fileName = FileUtils.getFileName(url);
            File file = new File(FileSavePath.getDownloadDir().getPath(), fileName);
            if (file.exists()) {
                ToastUtils.showShortToast("文件已存在：" + file.getPath());
                removeTask(url);
            } else {
                ToastUtils.showShortToast("正在下载...");
                // The id is stored before the permission check, because enqueueDownload may run
                // synchronously and Aria's start handler reads it.
                taskIds.put(url, generateTaskId());
                checkPermissionAndDownload(url, file.getPath());
            }
        } else {
            ToastUtils.showShortToast("文件正在下载！");
        }
    }

    /**
     * Draws random ids until one differs from every id in taskIds. For example, if taskIds holds
     * {5} and the first draw is 5, the loop draws again.
     */
    public final int generateTaskId() {
        int taskId = randomTaskId();
        List<Integer> idList = new ArrayList<>(taskIds.size());
        idList.addAll(taskIds.values());
        if (idList.size() > 0) {
            // draw again until the id is not used by another running task
            while (idList.contains(taskId)) {
                taskId = randomTaskId();
            }
        }
        return taskId;
    }

    public final int randomTaskId() {
        // The bound is exclusive, so ids range from 0 to 99,999,998.
        return new Random().nextInt(99999999);
    }

    /**
     * Needs a foreground activity to request permission. Without one the URL is released and
     * nothing is downloaded. When permission is granted the download is enqueued at once;
     * otherwise it is enqueued from the asynchronous request callback.
     */
    public final void checkPermissionAndDownload(String url, String filePath) {
        Activity activity = ActivityStackManager.getInstance().currentActivity();
        if (activity == null) {
            removeTask(url);
            return;
        }
        if (XXPermissions.isGranted(activity, permissions)) {
            enqueueDownload(url, filePath);
        } else {
            XXPermissions.with(activity)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            enqueueDownload(url, filePath);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // The URL is released on any denial, so the user can try the download
                            // again later.
                            removeTask(url);
                            if (never) {
                                PromptBoxDialog dialog = new PromptBoxDialog(activity);
                                dialog.setMessage("您永久拒绝授权，请手动授予权限!");
                                dialog.setTitle("手动授权");
                                dialog.setConfirmText("前往授权");
                                dialog.setConfirmTextColor(R.color.c_89c997);
                                dialog.setCancelText("取消");
                                dialog.setOnButtonClickListener(type -> {
                                    handleResult(permissions, type);
                                });

                                dialog.show();
                            } else {
                                // 如果是被拒绝的，就只能显示一个提示的给用户
                                ToastUtils.showShortToast("授权失败");
                            }
                        }

                        // Type 0 does nothing. Type 1 opens the system permission screen for the
                        // denied permissions.
                        private void handleResult(List<String> permissions, int type) {
                            if (type == 0) {
                                return;
                            } else if (type == 1) {
                                // 跳转到权限设置页面
                                XXPermissions.startPermissionActivity(activity, permissions);
                            }
                        }
                    });
        }
    }

    public final void enqueueDownload(String url, String filePath) {
        // Any stored Aria record for this path is removed before a new task is created. The
        // handlers later use the task key as the URL to find the entry in taskIds.
        Aria.get(this).delRecord(1, filePath, true);
        Aria.download(this)
                .load(url)
                .setFilePath(filePath)
                .create();
    }

    public final void requestLatestVersion() {
        String url = "version/lastest";
        RxHttp.get(url)
                .add("os", 1)
                .asClass(AppVersionBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onVersionReceived, this::onVersionError);
    }

    private void onVersionReceived(AppVersionBean version) throws Throwable {
        // The time of each successful version fetch is stored under "app_updata_time" before the
        // comparison runs.
        MMKVUtils.putLong("app_updata_time", System.currentTimeMillis());
        this.versionBean = version;
        checkVersion();
    }

    private void onVersionError(Throwable error) throws Throwable {
        LogUtils.logDetailed("com", error.getMessage());
        // Errors are always logged but reach the user only when the start command asked for
        // toasts.
        if(showToast){
            HttpExceptionUtils.handleException(error);
        }
    }

    public final void checkVersion() {
        if(versionBean == null){
            return;
        }

        currentVersion = SystemUtils.getVersionCode();
        // For example, with an installed code of 12 and a server version of 13 the dialog appears;
        // with 13 and 13 only the optional toast is shown.
        if (currentVersion >= versionBean.getVersion()) {
            if(showToast){
                ToastUtils.showShortToast("已经是最新版本了");
            }
        } else {
            showUpdateDialog();
        }
    }

    public final void showUpdateDialog() {
        Activity activity = ActivityStackManager.getInstance().currentActivity();
        if(activity == null){
            return;
        }
        UpdataAppDialog dialog = new UpdataAppDialog(activity);
        dialog.setContent(versionBean.getVersionNote());
        dialog.setMode(versionBean.getForcedUpdate());
        // With a version name of "2.1" and a size of "15M", the subtitle reads "V 2.1·15M".
        dialog.setSubtitle(MessageFormat.format("V {0}·{1}", versionBean.getVersionName(), versionBean.getSize()));
        dialog.setCallback(() -> {
            downloadLatestApk();
        });

        dialog.show();
    }

    private void downloadLatestApk() {
        startApkDownload(versionBean.getUrl());
    }

    public final void startApkDownload(String url) {
        // Empty URLs and URLs already running return silently. Unlike downloadFile, no toast is
        // shown for them.
        saveDir = FileSavePath.getApkDir();

        if (!TextUtils.isEmpty(url)) {
            boolean isAdded = runningUrls.add(url);
            if (isAdded) {
                String fileName = FileUtils.getFileName(url);
                apkFile = new File(saveDir.getPath(), fileName);

                if(versionBean.getForcedUpdate() == 0) {
                    ToastUtils.showShortToast("正在后台下载安装包...");
                }

                if(versionBean.getForcedUpdate() == 1) {
                    showProgressDialog();
                }

                // 删除原有的
                if (apkFile.exists()) {
                    apkFile.delete();
                }

                int id = generateTaskId();
                taskIds.put(url, id);
                checkPermissionAndDownload(url, apkFile.getPath());
            }
        }
    }

    public final void showProgressDialog() {
        Activity activity = ActivityStackManager.getInstance().currentActivity();
        if(activity == null){
            return;
        }

        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("正在下载安装包...");
        progressDialog.setProgress(0);
        progressDialog.setCancelFlag(versionBean.getForcedUpdate());
        // The same button installs the finished APK and removes the download notification channel,
        // or, after a failure has cleared apkFile, starts the download again.
        progressDialog.setCallback(() -> {
            if(apkFile != null) {
                SystemUtils.installApk(activity, apkFile.getPath());
                IMNotificationUtils.deleteChannel(context, "com.norlavan.denglin.download");
            }else{
                if(versionBean != null) {
                    startApkDownload(versionBean.getUrl());
                }
            }
        });

        if(!progressDialog.isShowing()){
            progressDialog.show();
        }
    }
}
