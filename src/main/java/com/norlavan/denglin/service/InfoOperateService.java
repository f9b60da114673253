/*
 * Carries out one of three server operations on an info item, passed as an InfoOperateBean in the
 * "order_data" extra: action 1 recommends, 2 refreshes and 3 updates the status. Each request is
 * tagged with logTag so that onDestroy can cancel any still pending. On success, a positive price
 * in the response opens SubmitOrdersActivity with that price and its own action code. On both
 * success and failure an InfoOperateBean is then posted on EventBus so that subscribers learn the
 * operation has finished.
 */
package com.norlavan.denglin.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.bean.DerbyBean;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.denglin.App;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;
import rxhttp.RxHttpPlugins;

public class InfoOperateService extends Service {

    /**
     * Used as the RxHttp tag for every request made here.
     */
    public final String logTag = "InfoOperateService.class";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxHttpPlugins.cancelAll(logTag);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleOrderIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    public final void handleOrderIntent(Intent intent) {
        if(intent == null){
            return;
        }
        Bundle bundle = intent.getExtras();
        if(bundle == null){
            return;
        }

        // Intents without the "order_data" key are ignored, and any action other than 1, 2 or 3 is
        // ignored as well.
        if(!bundle.containsKey("order_data")){
            return;
        }

        InfoOperateBean orderData = (InfoOperateBean) bundle.getSerializable("order_data");
        if(orderData.action == 1){
            requestRecommend(orderData);
        }else if(orderData.action == 2){
            requestRefresh(orderData);
        }else if(orderData.action == 3){
            requestStatusUpdate(orderData);
        }
    }

    public final void requestRefresh(InfoOperateBean orderData) {
        String url = "derby-info/refresh/" + orderData.infoId;
        RxHttpFormParam formParam = RxHttp.postForm(url)
                .tag(logTag);
        formParam.asClass(DerbyBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onRefreshResult(orderData, bean), InfoOperateService::onRefreshError);
    }

    private void onRefreshResult(InfoOperateBean order, DerbyBean data) throws Throwable {
        if(data != null){
            if(data.getRefreshPrice() > 0) {
                Bundle bundle = new Bundle();
                // The outgoing action codes (4 here, 1 after a status update and 3 after a
                // recommend) are what SubmitOrdersActivity receives. They differ from the incoming
                // action values.
                bundle.putInt("action", 4);
                bundle.putInt("category", order.category);
                bundle.putString("info_id", order.infoId);
                bundle.putDouble("price", data.getRefreshPrice());
                startActivityWithExtras(SubmitOrdersActivity.class, bundle);

            }
        }

        // The original request bean is posted whether or not a payment page was opened.
        EventBus.getDefault().post(order);
    }

    public static void onRefreshError(Throwable error) throws Throwable {
        // A default-constructed bean is posted, so subscribers see an event that carries no item
        // id.
        EventBus.getDefault().post(new InfoOperateBean());
        HttpExceptionUtils.handleException(error);
    }

    public final void requestStatusUpdate(InfoOperateBean orderData) {
        String url = "derby-info/updateStatus/" + orderData.infoId;
        RxHttpFormParam formParam = RxHttp.postForm(url)
                .tag(logTag)
                .add("status", orderData.status);
        formParam.asClass(DerbyBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onPublishResult(orderData, bean), e -> onStatusError(orderData, e));
    }

    private void onPublishResult(InfoOperateBean order, DerbyBean data) throws Throwable {
        if(data != null){
            if(data.getPublishPrice() > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                bundle.putInt("category", order.category);
                // Unlike the other two handlers, the item id is taken from the response rather
                // than from the request.
                bundle.putString("info_id", data.getId());
                bundle.putDouble("price", data.getPublishPrice());
                startActivityWithExtras(SubmitOrdersActivity.class, bundle);

            }
        }

        EventBus.getDefault().post(order);
    }

    public static void onStatusError(InfoOperateBean order, Throwable error) throws Throwable {
        int action = order.action;
        // When the error's message is exactly "200", the posted bean carries action 200 in place
        // of the request's action.
        if("200".equals(error.getLocalizedMessage())){
            action = 200;
        }
        EventBus.getDefault().post(new InfoOperateBean(action, order.category, order.infoId));
        HttpExceptionUtils.handleException(error);
    }

    public final void requestRecommend(InfoOperateBean orderData) {
        String url = "derby-info/recommend/" + orderData.infoId;
        RxHttpFormParam formParam = RxHttp.postForm(url)
                .tag(logTag);
        formParam.asClass(DerbyBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onRecommendResult(orderData, bean), InfoOperateService::onRecommendError);

    }

    private void onRecommendResult(InfoOperateBean order, DerbyBean data) throws Throwable {
        if(data != null){
            if(data.getRecommendPrice() > 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 3);
                bundle.putInt("category", order.category);
                bundle.putString("info_id", order.infoId);
                bundle.putDouble("price", data.getRecommendPrice());
                startActivityWithExtras(SubmitOrdersActivity.class, bundle);

            }
        }

        EventBus.getDefault().post(order);
    }

    public static void onRecommendError(Throwable error) throws Throwable {
        EventBus.getDefault().post(new InfoOperateBean());
        HttpExceptionUtils.handleException(error);
    }

    //简单的启动方法
    public void startActivityWithExtras(Class<?> intentClass, Bundle extras) {
        Intent intent = new Intent(this, intentClass);
        intent.putExtras(extras);
        // NEW_TASK is required because the activity is started from the application context, not
        // from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getApp().startActivity(intent);
    }
}
