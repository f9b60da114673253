/*
 * On each received broadcast, creates a WeChat API instance without an app ID and registers the
 * app through registerApp instead.
 */
package com.norlavan.denglin.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收到广播时将应用注册到微信
 */
public class WXRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该 app 注册到微信
        WXAPIFactory.createWXAPI(context,null,false)
                .registerApp("YOUR_WECHAT_APP_ID");
    }
}
