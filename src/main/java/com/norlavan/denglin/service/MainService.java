/*
 * Keeps background sync running for as long as the service lives. onCreate queues a CategoryJob at
 * most once per seven days, registers for EventBus, loads the app configuration and refreshes the
 * IM login. Network and IM connection events drive the rest: each CONNECTED status more than three
 * seconds after the last sync queues a message sync job, fetches offline group summaries and
 * subscribes to the local conversation list. Those results queue further jobs. Bound clients
 * receive the service instance through MyBinder.
 */
package com.norlavan.denglin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.norlavan.common.bean.AppConfigBean;
import com.norlavan.common.bean.GroupSummaryBean;
import com.norlavan.common.event.NetworkEvent;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.denglin.App;
import com.norlavan.denglin.jobqueue.CategoryJob;
import com.norlavan.denglin.jobqueue.ChatItemJob;
import com.norlavan.denglin.jobqueue.MessageSycnGroupJob;
import com.norlavan.denglin.jobqueue.MessageSycnJob;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.bean.RecallBean;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.event.NetworkStatusEvent;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.service.IMClientManager;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;
import rxhttp.RxHttpNoBodyParam;
import rxhttp.RxHttpPlugins;

public class MainService extends Service {
    /**
     * 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds, which still fits in an int.
     */
    public final long cacheExpiryMillis = 7 * 24 * 60 * 60 * 1000;// 7天的毫秒值
    public long lastSyncTime;
    public String tag = MainService.class.getSimpleName();
    private Disposable conversationDisposable;

    @Override
    public void onCreate() {
        super.onCreate();
        long preCategoryTime = MMKVUtils.getLong("category_info_time", 0L);
        // A stored time of 0 means no fetch was ever recorded. The time is stored before the job
        // is queued, so a failed job is not retried until the seven days have passed.
        if(preCategoryTime == 0 || System.currentTimeMillis() - preCategoryTime >= cacheExpiryMillis){
            MMKVUtils.putLong("category_info_time", System.currentTimeMillis());
            JobQueueUtils.getJobManager().addJobInBackground(new CategoryJob());
        }

        EventBus.getDefault().register(this);
        fetchAppConfig();
        connectIm();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the requests tagged with this class name (the config fetch and the group summary
        // fetch), then ends the conversation subscription.
        RxHttpPlugins.cancelAll(tag);
        if (conversationDisposable != null) {
            conversationDisposable.dispose();
        }
        EventBus.getDefault().unregister(this);
    }

    public void connectIm() {
        IMClientManager.getInstance().refreshLoginState();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return new MyBinder();
    }

    public class MyBinder extends Binder {
        public MainService getService() {
            return MainService.this;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public final void fetchAppConfig() {
        String url = "sys/constants";
        RxHttpNoBodyParam formParam = RxHttp.get(url)
                .tag(tag);
        formParam.asClass(AppConfigBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainService::applyAppConfig, MainService::logChatError);
    }

    public static void applyAppConfig(AppConfigBean appConfigBean) throws Throwable {
        App.getApp().setAppConfig(appConfigBean);
    }

    /**
     * 网络状变化
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void network(NetworkEvent event) {
        // The app-wide networkLost flag is kept as the inverse of the event. A connected event
        // refreshes the login state, and a lost one calls connect().
        App.getInstance2().networkLost = !event.connected;
        if (event.connected) {
            IMClientManager.getInstance().refreshLoginState();
        } else {
            IMClientManager.getInstance().connect();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RecallBean(RecallBean recallBean) {
        if(TextUtils.isEmpty(recallBean.getConversationId())){
            return;
        }
        // A recall queues a ChatItemJob only for conversations already stored locally. Events with
        // an empty conversation id are dropped.
        boolean exists = DBConversationUtils.getInstance().containsConversation(recallBean.getConversationId());
        if(exists) {
            JobQueueUtils.getJobManager().addJobInBackground(new ChatItemJob(recallBean.getConversationId()));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(NetworkStatusEvent event) {
        if(event.status == ConnectionStatus.CONNECTED){
            // lastSyncTime is set in syncOfflineGroups, so a second CONNECTED status within 3000
            // ms of the last sync, for example at 2000 ms, skips all three steps.
            if(lastSyncTime == 0 || System.currentTimeMillis() - lastSyncTime > 3000){
                JobQueueUtils.getJobManager().addJobInBackground(new MessageSycnJob());
                syncOfflineGroups();
                loadConversations();
            }
        }
    }

    public final void loadConversations() {
        // The previous subscription is disposed so that only one observer of the conversation list
        // ever queues jobs.
        if (conversationDisposable != null) {
            conversationDisposable.dispose();
        }
        conversationDisposable = DBConversationUtils.getInstance().observeConversationList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainService::syncChatItems, MainService::logChatError);
    }

    public static void syncChatItems(List<IMConversationItem> items) throws Throwable {
        for (IMConversationItem item:items) {
            // Each emission of the conversation list queues one ChatItemJob per conversation that
            // has a non-empty id.
            if(TextUtils.isEmpty(item.conversationId)){
                continue;
            }

            JobQueueUtils.getJobManager().addJobInBackground(new ChatItemJob(item.conversationId));
        }
    }

    public final void syncOfflineGroups(){
        lastSyncTime = System.currentTimeMillis();

        //查询离线消息群列表
        String url = "im/offline-msg/group/summary";
        RxHttpFormParam formParam = RxHttp.postForm(url)
                .tag(tag);
        formParam.asList(GroupSummaryBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(MainService::syncGroupMessages, MainService::logChatError);
    }


    public static void syncGroupMessages(List<GroupSummaryBean> groupList) throws Throwable {
        // A null or empty summary list queues nothing. Otherwise each group gets its own sync job.
        if(groupList == null || groupList.size() <= 0){
            return;
        }

        for (GroupSummaryBean item:groupList) {
            // Conversation ids beginning with "$" are skipped.
            if(item.getConversationId().startsWith("$")){
                continue;
            }
            JobQueueUtils.getJobManager().addJobInBackground(new MessageSycnGroupJob(item.getConversationId()));
        }
    }

    public static void logChatError(Throwable error) throws Throwable{
        // Shared error handler for the config, conversation list and group summary streams, all
        // logged under the "ChatItemJob" tag.
        LogUtils.logError("ChatItemJob", error.getMessage());
    }
}
