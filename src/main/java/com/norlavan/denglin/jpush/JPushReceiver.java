/*
 * Handles JPush callbacks, mainly the results of setting this device's alias to the logged-in
 * member's id. A failed alias result starts a 15-second timer that calls setAlias again on its
 * last tick. A successful result triggers one REST query of that alias, and the registration ids
 * other than this device's are then posted back for deletion. Two static flags gate these steps,
 * and the other callbacks rebroadcast messages inside the app or open NotificationActivity when a
 * notification is tapped.
 */
package com.norlavan.denglin.jpush;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.norlavan.common.bean.JPushExtraBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.App;
import com.norlavan.denglin.ui.activity.NotificationActivity;

import com.google.gson.annotations.SerializedName;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class JPushReceiver extends JPushMessageReceiver {
    /**
     * Static gate for startAliasRetryTimer: it starts true, the timer clears it, and retrySetAlias
     * reopens it on its last tick.
     */
    public static boolean aliasSetupPending = true;
    /**
     * Static gate for queryAliases, cleared by the first query; nothing in this class sets it back
     * to true.
     */
    public static boolean aliasQueryPending = true;

    /**
     * Runs on the main thread with the query response body; an empty id list makes
     * deleteRegistrationIds return without sending a request.
     */
    private void handleAliasResponse(String s) throws Throwable {
        List<String> ids = JPushUtils.getOtherRegistrationIds(s);
        deleteRegistrationIds(ids);
    }

    /**
     * Maps the interval index 0..14 to a tick count of 1..15 for retrySetAlias.
     */
    public static Long increment(Long cnt) throws Throwable {
        return cnt + 1;
    }

    public static void retrySetAlias(Long cnt) throws Throwable {
        if (!TokenUtils.getInstance().hasToken()) return;

        // Only the last tick passes: intervalRange emits 0 to 14, increment turns these into 1 to
        // 15, so setAlias runs once, about 15 seconds after the timer starts.
        if (cnt >= 15) {
            // Reopening the gate before setAlias lets a further failure result start a new timer.
            aliasSetupPending = true;
            JPushInterface.setAlias(App.getInstance2(),
                    1, "" + TokenUtils.getInstance().getMemberId());
        }
    }

    /**
     * Fetches the alias record for the current member id and hands the body to
     * handleAliasResponse; errors are only logged.
     */
    public final void queryAliases() {
        if (aliasQueryPending && TokenUtils.getInstance().hasToken()) {
            // Cleared before the request is sent, so a failed request is not retried from here.
            aliasQueryPending = false;
            // Assembly is disabled so RxHttp's global parameters stay off this request, which
            // carries only the Basic header added here.
            RxHttp
                    .get(JPushUtils.getAliasUrl())
                    .setAssemblyEnabled(false)
                    .addHeader("Authorization", "Basic " + JPushUtils.getAuthorizationToken())
                    .asString()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleAliasResponse, throwable -> LogUtils.logDetailed("JPushReceiver", throwable.toString()));
        }
    }

    /**
     * Posts the ids to the same alias URL; the response goes to onDeleteResult and errors are only
     * logged.
     */
    public final void deleteRegistrationIds(List<String> ids) {
        if (ids.size() <= 0) return;

        // The ids are nested as BobyBean's JSON, with the list under its "a" key.
        String json = "{\"registration_ids\":" + GsonUtil.toJson(new BobyBean(ids)) + "}";
        RxHttp
                .postBody(JPushUtils.getAliasUrl())
                .setAssemblyEnabled(false)
                .addHeader("Authorization",
                        "Basic " + JPushUtils.getAuthorizationToken())
                .setBody(json.getBytes(), MediaType.get("application/json; charset=utf-8"))
                .asString()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JPushReceiver::onDeleteResult, throwable -> LogUtils.logDetailed("JPushReceiver", throwable.toString()));
    }

    /**
     * Inner class that holds the caller's list as given, without copying it.
     */
    public class BobyBean {
        @SerializedName("a")
        public List<String> registrationIds;

        public BobyBean(List<String> ids) {
            this.registrationIds = ids;
        }
    }

    /**
     * Receives the delete response body and does nothing with it.
     */
    public static void onDeleteResult(String s) throws Throwable {
    }

    /**
     * Needs a token; the gate keeps a second timer from starting until retrySetAlias reopens it.
     */
    public final void startAliasRetryTimer() {
        if (!TokenUtils.getInstance().hasToken()) return;

        if (aliasSetupPending) {
            aliasSetupPending = false;

            // Fifteen emissions: the first after one second, then one every second; the
            // subscription is not kept, so it cannot be cancelled here.
            Observable.intervalRange(0, 15, 1, 1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(JPushReceiver::increment)
                    .subscribe(JPushReceiver::retrySetAlias);
        }
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // Only results that carry an alias can start the retry timer or the query.
        if (!TextUtils.isEmpty(jPushMessage.getAlias())) {
            if (jPushMessage.getErrorCode() == 6022
                    || jPushMessage.getErrorCode() == 6002) {     // 设置失败
                startAliasRetryTimer();

            } else if (jPushMessage.getErrorCode() == 0) {      // 设置成功
                // Closing the setup gate means later failure results no longer start a retry
                // timer.
                aliasSetupPending = false;
                queryAliases();
            }
        }

        // Every alias result, with or without an alias, is also forwarded to
        // TagAliasOperatorHelper before the superclass.
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        if (cmdMessage != null) {
            if (cmdMessage.cmd == 10000 && cmdMessage.extra != null) {
                String token = cmdMessage.extra.getString("token");
                String name;
                switch (cmdMessage.extra.getInt("platform")) {
                    case 0:
                        name = "unkown";
                        break;
                    case 1:
                        name = "小米";
                        break;
                    case 2:
                        name = "华为";
                        break;
                    case 3:
                        name = "魅族";
                        break;
                    case 4:
                        name = "OPPO";
                        break;
                    case 5:
                        name = "VIVO";
                        break;
                    case 6:
                        name = "ASUS";
                        break;
                    case 8:
                        name = "FCM";
                        break;
                    default:
                        name = "unkown";
                        break;
                }
            }
        }
    }

    @Override
    public void onConnected(Context context, boolean connected) {
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        // Sends the custom message text as the "msg" extra; setPackage limits delivery to this
        // app.
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("msg", customMessage.message);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        String action = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
        if (action == null) {
            return;
        }

        if (action.equals("my_extra1")) {
        } else if (action.equals("my_extra2")) {
        } else if (action.equals("my_extra3")) {
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
    }

    // 推送内容到达的回调
    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
    }

    // 点击推送内容之后的回调，通知被点击
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        // Any exception, such as extras that fail to parse, is swallowed, so the tap then opens
        // nothing.
        try {
            Intent intent = new Intent(context, NotificationActivity.class);
            Bundle bundle = new Bundle();
            // Empty extras leave the bundle empty, so the activity opens without EXTRA_EXTRA_BEAN.
            if (!TextUtils.isEmpty(notificationMessage.notificationExtras)) {
                bundle.putSerializable("EXTRA_EXTRA_BEAN",
                        GsonUtil.fromJson(notificationMessage.notificationExtras, JPushExtraBean.class));
            }
            intent.putExtras(bundle);
            // NEW_TASK is needed because the start comes from a receiver context, not an activity;
            // CLEAR_TOP clears activities above an existing NotificationActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onRegister(Context context, String regId) {
        // Uses the same action as onMessage, with the "rid" extra key instead of "msg".
        Intent intent = new Intent("com.jiguang.demo.message");
        intent.putExtra("rid", regId);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
