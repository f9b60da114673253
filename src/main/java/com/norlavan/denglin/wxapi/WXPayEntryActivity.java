/*
 * Takes the WeChat SDK's payment callback, reports the outcome with a toast and posts
 * PayResultEvent(1) on success. The delivering intent from onCreate or onNewIntent is handed to
 * the SDK, which calls onResp with the result. onResp finishes the activity whatever the response
 * type or code.
 */
package com.norlavan.denglin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.denglin.event.PayResultEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 微信支付回调
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    public static String logTag = "MicroMsg.WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        try {
            Intent intent = getIntent();
            wxApi.handleIntent(intent,this);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getIntent reflects the latest callback before it is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent,this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.logDetailed(logTag,"type:" + req.getType());
        req.getType();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        LogUtils.logError(logTag,"onPayFinish,errCode=" + baseResp.errCode);
        // 微信返回的数据
        if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            // Only code 0 posts PayResultEvent(1); -3 and -2 just show a toast, and any other code
            // shows nothing.
            int errCode = baseResp.errCode;
            // 支付成功
            if (errCode == 0){
                ToastUtils.showShortToast("支付成功");
                // 支付成功
                EventBus.getDefault().post(new PayResultEvent(1));
            } else if (errCode == -3){ // 支付失败
                ToastUtils.showShortToast("支付失败");
            } else if (errCode == -2){ // 支付取消
                ToastUtils.showShortToast("支付取消");
            }
        }
        // 返回
        finish();
    }
}
