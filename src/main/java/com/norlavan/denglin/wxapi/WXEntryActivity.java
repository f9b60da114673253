/*
 * Takes the WeChat SDK's callbacks and, for an approved authorization, sends the returned code to
 * the server to bind the account. onCreate and onNewIntent hand the delivering intent to the SDK,
 * which calls onResp on this activity. onResp logs a message for the error code and, for auth
 * responses, either starts bindWeixin or shows a toast; it then finishes. The bind result arrives
 * later and either posts a wallet refresh event or shows an error toast.
 */
package com.norlavan.denglin.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * Description: 微信授权回调，授权成功后绑定微信账户
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    public IWXAPI wxApi;
    public static String logTag = "MicroMsg.WXEntryActivity";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        try {
            Intent intent = getIntent();
            // handleIntent parses the intent and dispatches to onReq or onResp on this handler; an
            // exception is only printed and onCreate returns normally.
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return this newer intent instead of the one that launched the
        // activity.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        LogUtils.logDetailed(logTag, "type:" + req.getType());
        req.getType();
    }

    // 发送到微信请求的响应结果
    @Override
    public void onResp(BaseResp baseResp) {
        // 错误码
        int errCode = baseResp.errCode;
        int resId;
        // Only these four codes have their own message; any other code logs the unknown string.
        switch (errCode) {
            case BaseResp.ErrCode.ERR_OK: // 成功
                resId = R.string.errcode_success;
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL: // 用户取消
                resId = R.string.errcode_cancel;
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 权限拒绝
                resId = R.string.errcode_deny;
                break;
            case BaseResp.ErrCode.ERR_UNSUPPORT:
                resId = R.string.errcode_unsupported;
                break;
            default:
                resId = R.string.errcode_unknown;
                break;
        }
        LogUtils.logDetailed(logTag, getString(resId));

        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            if (baseResp.errCode == 0) {
                String code = ((SendAuth.Resp) baseResp).code;
                LogUtils.logError(logTag, "code received");
                bindWeixin(code);
            } else {
                ToastUtils.showShortToast(getString(resId));
            }
        } else {
            baseResp.getType();
        }
        LogUtils.logError(logTag, "onPayFinish,errCode=" + baseResp.errCode + "     errStr:" + baseResp.errStr);
        // finish() runs as soon as bindWeixin has started its request, so the bind callbacks run
        // after this activity is already finishing.
        finish();
    }

    /**
     * Sends the code as a form field and reads the body as a String; observeOn moves both
     * callbacks to the main thread so they can toast and post events.
     */
    public final void bindWeixin(String code) {
        RxHttp.postForm("profit/account/weixin/bind")
                .add("code", code)
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(WXEntryActivity::postWalletRefreshEvent, this::handleBindError);
    }

    /**
     * The response string is ignored, so any successful reply posts WalletRefreshEvent(0) on the
     * default bus; the throws clause matches RxJava's Consumer so this works as a method
     * reference.
     */
    public static void postWalletRefreshEvent(String s) throws Throwable {
        EventBus.getDefault().post(new WalletRefreshEvent(0));
    }

    private void handleBindError(Throwable e) {
        ToastUtils.showShortToast(e.getMessage());
        finish();
    }


}
