/*
 * Holds the process-wide chat connection status and handlers, and drives connection attempts.
 * checkLoginState sends a user without a token to login. Otherwise it calls startConnect, which
 * must pass checkNetwork, then marks the status CONNECTING and closes and reconnects the IMClient
 * singleton on an io thread. getConnectionStatus falls back to DISCONNECT so callers never get
 * null, and IMBackService reads it to decide whether to connect. The isCurrentUser methods compare
 * ids with the member id from TokenUtils.
 */
package com.norlavan.im.service;

import android.content.Intent;

import com.norlavan.common.app.AppCommon;
import com.norlavan.common.network.NetworkUtil;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.client.IMClient;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.handler.ConnectionStatusHandler;
import com.norlavan.im.handler.MessageHandler;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.schedulers.Schedulers;

public class IMClientManager {
    public static IMClientManager instance;

    public final String tag = "IMClientManager";
    public MessageHandler messageHandler;
    public ConnectionStatus connectionStatus;
    public ConnectionStatusHandler connectionStatusHandler;

    /**
     * Creates the one instance lazily under the class lock; the fields themselves are read and
     * written without synchronization.
     */
    public static synchronized IMClientManager getInstance() {
        if (instance == null) {
            instance = new IMClientManager();
        }
        return instance;
    }

    /**
     * Only closes the client; no reconnect follows.
     */
    public void connect() {
        IMClient.getInstance().closeClient();
    }

    public MessageHandler getMessageHandler() {
        return messageHandler;
    }

    public ConnectionStatus getConnectionStatus() {
        if (this.connectionStatus == null) {
            this.connectionStatus = ConnectionStatus.DISCONNECT;
        }
        return connectionStatus;
    }

    /**
     * 检测网络
     */
    public final boolean checkNetwork() {
        // A status of 0 or more skips connecting; without a network a toast is shown and the
        // client state is reset.
        if (getConnectionStatus().getStatus() > -1) {
            return false;
        }

        if (!NetworkUtil.isNetworkAvailable(AppCommon.getInstance())) {
            ToastUtils.showShortToast("当前网络不可用，请检查网络！");

            IMClient.getInstance().resetState();
            return false;
        }

        return true;
    }

    public boolean isCurrentUser(long user) {
        // Without a token every id is rejected. Example: with member 42 logged in, 42 gives true
        // and 41 gives false.
        if (!TokenUtils.getInstance().hasToken()) {
            return false;
        }
        return user == TokenUtils.getInstance().getMemberId();
    }

    /**
     * Member ids of messages are strings; a blank or non-numeric id is never the current user.
     */
    public boolean isCurrentUser(String user) {
        if (user == null || user.trim().isEmpty()) {
            return false;
        }
        try {
            // Surrounding spaces are trimmed, so " 42 " matches member 42, while "4x" falls to the
            // catch and gives false.
            return isCurrentUser(Long.parseLong(user.trim()));
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * The current user can't be picked in a group member list, so that member counts as banned
     * from selection.
     */
    public boolean isMemberBanned(long memberId) {
        return isCurrentUser(memberId);
    }

    public boolean isSelf(long memberId) {
        return isCurrentUser(memberId);
    }

    /**
     * Runs on the io scheduler; it emits no items and completes once reconnect has been issued.
     */
    public static void connectInBackground(ObservableEmitter<Void> emitter) throws Throwable {
        IMClient.getInstance().closeClient();

        IMClient.getInstance().reconnect(false);

        emitter.onComplete();
    }

    /**
     * 开始连接聊天服务
     */
    public void startConnect() {
        if (!checkNetwork()) {
            return;
        }

        // The status is set before the background work starts, so it reads CONNECTING while the io
        // thread runs.
        setConnectionStatus(ConnectionStatus.CONNECTING);

        // The client is built here, so its handler gets this thread's Looper, not the io thread's.
        IMClient.getInstance();
        Observable.create(IMClientManager::connectInBackground)
                .subscribeOn(Schedulers.io())
                .subscribe();
    }


    /**
     * 检测登录状态（已经登录则重新连接）
     */
    public final void checkLoginState() {
        if (getConnectionStatus().getStatus() < 0) {
            if (!TokenUtils.getInstance().hasToken()) {
                LogUtils.logDetailed(tag, "用户ID不存在");

                // In the background the login action is started from the application context with
                // NEW_TASK; in the foreground ActivityStackManager opens login instead.
                if (AppCommon.getInstance().inBackground) {
                    Intent intent = new Intent("com.norlavan.denglin.LOGIN");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppCommon.getInstance().startActivity(intent);
                } else {
                    ActivityStackManager manager = ActivityStackManager.getInstance();
                    manager.toLogin();
                }
                return;
            }

            startConnect();
        } else {
            LogUtils.logError(tag, "聊天服务连接状态正常");
        }
    }


    /**
     * 重新检测登录状态并连接
     */
    public void refreshLoginState() {
        // Same result as calling checkLoginState directly.
        checkLoginState();
    }


    public void setMessageHandler(MessageHandler messageHandler) {
        this.messageHandler = messageHandler;
    }

    public void setConnectionStatus(ConnectionStatus connectionStatus) {
        this.connectionStatus = connectionStatus;
    }

    public void setConnectionStatusHandler(ConnectionStatusHandler connectionStatusHandler) {
        this.connectionStatusHandler = connectionStatusHandler;
    }

    public ConnectionStatusHandler getConnectionStatusHandler() {
        return connectionStatusHandler;
    }

}
