/*
 * Lets the user bind or unbind WeChat and Alipay as payout accounts, or, when opened with action
 * 1, pick the bound Alipay account for a withdrawal. The wallet loaded from the server decides
 * each row's label and what a click does. Any bind or unbind success posts a WalletRefreshEvent,
 * which this screen receives on the main thread and answers by reloading the wallet. Alipay
 * binding fetches auth parameters, runs the SDK's blocking auth on a new thread, hands the result
 * to HandlerAuth, then posts the user id to the server. Unbinding runs the dialog, then the
 * password window, then the request chosen by bindType.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.AuthTask;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.AuthResultBean;
import com.norlavan.common.bean.WalletBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.norlavan.denglin.utils.AlipayUtils;
import com.norlavan.denglin.view.PayWindow;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class AccountBindingActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.activity_account_wechat_tv)
    public TextView bindWeChatTv;
    @BindView(R.id.activity_account_alipay_tv)
    public TextView bindAlipayTv;

    /**
     * 0 means binding management and 1 means choosing a withdrawal account. It is read once from
     * the "action" intent extra and defaults to 0.
     */
    public int actionType;
    /**
     * A click sets this just before the unbind dialog opens. Both the dialog text and the unbind
     * request chosen after the password is entered read it.
     */
    public int bindType = 0; // 0-微信,1-支付宝
    /**
     * Null until the first load succeeds. Until then, clicks on either row and refreshBindText do
     * nothing.
     */
    public WalletBean wallet;
    public IWXAPI wxApi;
    public PayWindow payWindow;
    /**
     * Created on the first startAuth call and bound to the looper of the thread that made that
     * call.
     */
    public HandlerAuth authHandler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_binding;
    }

    @Override
    public void onInit(@Nullable Bundle savedInstanceState) {
        // action = 0 绑定操作 ,action = 1 提现选择账户
        actionType = getIntent().getIntExtra("action", 0);
        if (actionType == 1) {
            mTitleBar.setTitle("选择账户");
        }
        LogUtils.logError("", "action:" + actionType);
        mTitleBar.bindActivity(this);

        // The app is registered with WeChat before any auth request can go through wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // onDestroy undoes this registration. Without the registration, refresh never fires.
        EventBus.getDefault().register(this);

        loadWallet();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(WalletRefreshEvent event) {
        loadWallet();
    }

    /**
     * authV2 blocks until the user finishes in Alipay, so it runs on a new thread. The raw result
     * map comes back through authHandler as a message with what 2, the only code HandlerAuth acts
     * on.
     */
    public void startAuth(String authInfo) {

        if (authHandler == null) {
            authHandler = new HandlerAuth();
        }

        Runnable authRunnable = () -> {
            AuthTask authTask = new AuthTask(this);
            Map<String, String> result = authTask.authV2(authInfo, true);
            LogUtils.logError("AuthResult", result.toString());
            Message msg = new Message();
            msg.what = 2;
            msg.obj = result;
            authHandler.sendMessage(msg);
        };

        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 绑定支付宝 ID
     */
    public final void bindAlipay(String userId) {
        // An empty user id sends nothing, and no loading dialog is shown.
        if (TextUtils.isEmpty(userId)) return;
        showLoadingDialog("");
        RxHttp.postForm("profit/account/alipay/bind")
                .setTag(className)
                .add("aliUserId", userId)
                .asClass(String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new WalletRefreshEvent(0));
                }, throwable -> {
                    dismissLoadingDialog();
                    ToastUtils.showShortToast(throwable.getMessage());
                });
    }

    /**
     * 微信认证
     */
    public final void requestWeChatAuth() {
        // Sending the request only opens WeChat and gives this class no callback. The row labels
        // change only when a WalletRefreshEvent is posted.
        SendAuth.Req request = new SendAuth.Req();
        request.scope = "snsapi_userinfo";
        request.state = "none";
        wxApi.sendReq(request);
    }

    /**
     * 支付宝认证，获取 参数
     */
    public final void requestAlipayAuthParam() {
        showLoadingDialog("");
        // The server's response string is passed unchanged to startAuth as the Alipay auth info.
        RxHttp.get("order/alipay/auth-param")
                .setTag(className)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoadingDialog();
                    startAuth(s);
                }, throwable -> {
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 钱包信息
     */
    public final void loadWallet() {
        showLoadingDialog("");
        RxHttp.get("profit/account/get")
                .setTag(className)
                .asClass(WalletBean.class)
                .to(RxLife.toMain(this))
                .subscribe(wallet -> {
                    dismissLoadingDialog();
                    this.wallet = wallet;
                    refreshBindText();
                }, throwable -> {
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(throwable);

                });
    }

    /**
     * 密码输入窗口
     */
    public final void showPayWindow() {
        // The window is built once, with pay type 2 and the password callback, then reused.
        // Calling this while the window is showing closes it instead.
        if (payWindow == null) {
            payWindow = new PayWindow(this);
            payWindow.setPayType(2);
            payWindow.setCallback(this::onPasswordConfirmed);
        }
        if (payWindow.isShowing()) {
            payWindow.dismiss();
        } else {
            payWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * 弹出解绑操作
     */
    public final void showUnbindDialog() {
        // bindType picks the WeChat or the Alipay title and warning. Only a dialog result of 1
        // moves on to the password window.
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setTitle(bindType == 0 ? "解绑微信" : "解绑支付宝");
        dialog.setMessage(bindType == 0 ?
                "解绑微信您的余额将不能提现到微信，如需提现到微信请重新绑定！" :
                "解绑支付宝您的余额将不能提现到支付宝，如需提现到支付宝请重新绑定！"
        );
        dialog.setConfirmText("解绑");
        dialog.setCancelText("取消");
        dialog.setConfirmColor(R.color.c_89c997);
        dialog.setCallback(this::onUnbindDialogResult);
        dialog.show();
    }

    /**
     * 解绑支付宝
     */
    public final void unbindAlipay(String password) {
        showLoadingDialog("");
        RxHttp.postForm("profit/account/alipay/unbind")
                .setTag(className)
                .add("password", password)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new WalletRefreshEvent(0));
                }, throwable -> {
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 解绑微信
     */
    public final void unbindWeChat(String password) {
        showLoadingDialog("");
        RxHttp.postForm("profit/account/weixin/unbind")
                .setTag(className)
                .add("password", password)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    dismissLoadingDialog();
                    EventBus.getDefault().post(new WalletRefreshEvent(0));
                }, throwable -> {
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 刷新绑定状态
     */
    public final void refreshBindText() {
        // Mode 0 labels the rows as unbind or bind actions, based on the hasWxOpenid and
        // hasAliUserId flags. Mode 1 labels them as withdrawal targets or as not yet bound. Only a
        // flag of 1 is shown as bound.
        if (wallet == null) return;
        if (actionType == 0) {
            bindWeChatTv.setText(wallet.getHasWxOpenid() == 1 ? "点击解绑" : "去绑定");
            bindAlipayTv.setText(wallet.getHasAliUserId() == 1 ? "点击解绑" : "去绑定");
        } else {
            bindWeChatTv.setText(wallet.getHasWxOpenid() == 1 ? "提现到微信" : "未绑定，请先绑定");
            bindAlipayTv.setText(wallet.getHasAliUserId() == 1 ? "提现到支付宝" : "未绑定，请先绑定");
        }
    }

    @OnClick({
            R.id.activity_account_alipay,
            R.id.activity_account_wechat
    })
    public void onClick(View v) {
        // When ClickDebouncer reports a fast click for this view id, the tap is ignored.
        if (ClickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.activity_account_wechat:
                // Each row first requires its app to be installed and the wallet to be loaded.
                // These checks return rather than break, so nothing after them runs.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showShortToast("您的设备还未安装微信，请先安装微信");
                    return;
                }
                if (wallet == null) return;
                // In withdrawal mode WeChat is never selectable: a bound account only gets a
                // not-supported toast.
                if (actionType == 1) { // 提现到微信
                    if (wallet.getHasWxOpenid() == 0) {
                        ToastUtils.showLongToast("您还未绑定微信，请先去账号设置进行绑定");
                    } else {
                        ToastUtils.showShortToast("暂不支持提现到微信");
                    }
                } else if (wallet.getHasWxOpenid() == 1) {
                    // In binding mode with WeChat already bound, recording the type makes the
                    // dialog and the later unbind request target WeChat.
                    bindType = 0;
                    showUnbindDialog();
                } else {
                    // Not bound yet, so WeChat authorisation starts.
                    requestWeChatAuth();
                }
                break;
            case R.id.activity_account_alipay:
                if (!AlipayUtils.isAlipayInstalled(context)) {
                    ToastUtils.showShortToast("您的设备还未安装支付宝，请先安装支付宝");
                    return;
                }
                if (wallet == null) return;
                if (actionType == 1) { // 提现到支付宝
                    if (wallet.getHasAliUserId() == 0) {
                        ToastUtils.showLongToast("您还未绑定支付宝，请先去账号设置进行绑定");
                    } else {
                        // Choosing a bound Alipay account returns result code 100, with platform
                        // extra 2, to the caller and closes this screen.
                        Intent intent = new Intent();
                        intent.putExtra("platform", 2);
                        setResult(100, intent);
                        finish();
                    }
                } else if (wallet.getHasAliUserId() == 1) {
                    bindType = 1;
                    showUnbindDialog();
                } else {
                    // Not bound yet, so the server is asked for the Alipay auth parameters, which
                    // then drive startAuth.
                    requestAlipayAuthParam();
                }
                break;
        }
    }

    private void onUnbindDialogResult(int which) {
        // Only which == 1 continues to the password window; any other value ends the flow.
        if (which == 1) {
            showPayWindow();
        }
    }

    private void onPasswordConfirmed(String password) {
        // The window closes before the input is checked, so an empty password cancels without
        // sending a request.
        payWindow.dismiss();
        if (TextUtils.isEmpty(password)) {
            return;
        }
        // bindType, set when the row was clicked, decides which unbind endpoint receives the
        // password.
        if (bindType == 0) {
            unbindWeChat(password);
        } else if (bindType == 1) {
            unbindAlipay(password);
        }
    }

    /**
     * 支付宝授权结果
     */
    public class HandlerAuth extends Handler {

        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(@NonNull Message msg) {
            // Only messages with what 2, as sent by startAuth, are handled. The map cast relies on
            // startAuth putting the authV2 result in obj.
            if (msg.what == 2) {
                AuthResultBean authResult = new AuthResultBean((Map<String, String>) msg.obj, true);
                String resultStatus = authResult.getResultStatus();
                LogUtils.logError("AuthResultBean", authResult.toString());
                // Binding proceeds only when the status is 9000 and the result code is 200. Status
                // 6001 is reported as incomplete authorisation, and every other outcome as
                // failure.
                if ("9000".equals(resultStatus) && "200".equals(authResult.getResultCode())) {
                    // The user id is taken from the result string and posted to the bind endpoint
                    // through the enclosing activity.
                    String userId = AlipayUtils.getUserId(authResult.getResult());
                    LogUtils.logError("result", "userId:" + userId);
                    AccountBindingActivity.bindAlipayUserId(AccountBindingActivity.this, userId);
                } else if (TextUtils.equals(resultStatus, "6001")) {
                    ToastUtils.showShortToast("授权未完成");
                } else {
                    // 其他状态值则为授权失败
                    ToastUtils.showShortToast("授权失败");
                }
            }
        }
    }

    /**
     * Static bridge that HandlerAuth uses to call bindAlipay on the given activity.
     */
    public static void bindAlipayUserId(AccountBindingActivity activity, String userId) {
        activity.bindAlipay(userId);
    }
}
