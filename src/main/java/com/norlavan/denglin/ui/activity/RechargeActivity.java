/*
 * Lets the user type a wallet top-up amount, pick WeChat or Alipay, and pay. Tapping the recharge
 * button runs generateOrder, then onOrderGenerated stores orderId and calls requestPayment, whose
 * reply handlePayOrder passes to payWithWechat or payWithAlipayAsync depending on payType. WeChat
 * results arrive later as a PayResultEvent on EventBus, while Alipay results come back from a
 * worker thread through handlerAuth as a Message with what = 1. Every successful path ends in
 * openPayResult, which reads the shared fields orderId, amount, payType, category and orderType,
 * so these must be set before it runs.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.LocalOrderBean;
import com.norlavan.common.bean.OrderDataBean;
import com.norlavan.common.bean.OrderResponseBean;
import com.norlavan.common.bean.PayResultBean;
import com.norlavan.common.bean.RechargeOrderBean;
import com.norlavan.common.bean.WechatPayBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.PayResultEvent;
import com.norlavan.denglin.utils.AlipayUtils;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

public class RechargeActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.recharge_amount)
    public EditText amountEd;
    public double amount;
    @BindView(R.id.recharge_alipay_iv)
    public ImageView alipayIv;
    @BindView(R.id.recharge_wechat_iv)
    public ImageView wechatIv;

    /**
     * 支付方式
     * 1:微信  2:支付宝
     */
    public int payType = 1;

    /**
     * Both values go unchanged into every order and again to PayResultActivity; nothing on this
     * screen changes them.
     */
    public int category = 8;
    public int orderType = 5;
    /**
     * Set only by onOrderGenerated, so it stays null until an order has been created.
     */
    public String orderId;

    public IWXAPI wxApi;
    /**
     * Created by payWithAlipayAsync on its first call and reused afterwards.
     */
    public HandlerAuth handlerAuth;

    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        amountEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (TextUtils.isEmpty(text)) {
                    amount = 0;
                } else {
                    try {
                        amount = Double.valueOf(text.toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }
                // Writing "10000" back fires this watcher again, so typing 12000 ends with amount
                // = 10000 and the cursor at the end of the text.
                if (amount > 10000) {
                    amountEd.setText(String.valueOf(10000));
                    amountEd.setSelection(amountEd.getText().length());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        wxApi = WXAPIFactory.createWXAPI(this, "your_wechat_app_id", false);
        wxApi.registerApp("your_wechat_app_id");
        //首次默认微信支付
        payType = wxApi.isWXAppInstalled() ? 1 : 2;
        // WeChat is chosen only when it is installed, otherwise Alipay, and the icons are synced
        // to that choice.
        updatePayTypeIcons();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs on the main thread because openPayResult starts an activity and finishes this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void payResultEvent(PayResultEvent event) {
        openPayResult();
    }

    @OnClick({R.id.recharge_btn, R.id.recharge_alipay_lay, R.id.recharge_wechat_lay})
    public void onClick(View view) {
        // Repeated taps on the same view id inside the debounce window are dropped, so a double
        // tap cannot create two orders.
        if (clickDebouncer.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.recharge_btn:
                SystemUtils.hideKeyboard(this);
                // Amounts below 1, including the empty field's 0, do nothing and show no message;
                // 0.5 is ignored.
                if (amount < 1)
                    return;
                generateOrder();
                break;
            case R.id.recharge_wechat_lay:
                if (wxApi.isWXAppInstalled()) {
                    payType = 1;
                    updatePayTypeIcons();
                } else {
                    ToastUtils.showShortToast("您的设备还未安装微信，请先安装微信");
                }
                break;
            case R.id.recharge_alipay_lay:
                if (!AlipayUtils.isAlipayInstalled(context)) {
                    ToastUtils.showShortToast("您的设备还未安装支付宝，请先安装支付宝");
                } else {
                    payType = 2;
                    updatePayTypeIcons();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The selected method shows icon_select_no and the other shows icon_select_off; a payType
     * other than 1 or 2 leaves both icons unchanged.
     */
    public final void updatePayTypeIcons() {
        if (payType == 2) {
            alipayIv.setImageResource(R.mipmap.icon_select_no);
            wechatIv.setImageResource(R.mipmap.icon_select_off);
        } else if (payType == 1) {
            alipayIv.setImageResource(R.mipmap.icon_select_off);
            wechatIv.setImageResource(R.mipmap.icon_select_no);
        }
    }

    /**
     * Shows a loading dialog that handlePayOrder or onPayOrderError later dismisses.
     */
    public final void requestPayment(String orderId) {
        showLoadingDialog("");
        RxHttp.postForm("order/pay")
                .add("orderId", orderId)
                .add("tradeDesc", "充值钱包")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::handlePayOrder, this::onPayOrderError);
    }

    /**
     * payType is read now, so a change made while the request was in flight decides which client
     * gets the reply.
     */
    private void handlePayOrder(String msg) throws Throwable {
        dismissLoadingDialogDelayed(500L);
        if (payType == 1) {
            payWithWechat(msg);
        } else if (payType == 2) {
            payWithAlipayAsync(msg);
        }
    }

    private void onPayOrderError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Reached from payResultEvent, from an Alipay "9000" status, or from the user confirming in
     * showPayResultDialog; it passes the order as "bean" and the method as "payBy", then finishes
     * this activity.
     */
    public final void openPayResult() {
        LocalOrderBean localOrderBean = new LocalOrderBean(orderId, amount, "", category, orderType);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", localOrderBean);
        bundle.putInt("payBy", payType);
        openActivityWithBundle(PayResultActivity.class, bundle);
        finish();
    }

    /**
     * Shown when the Alipay status is neither "9000" nor "6001", so the user can say whether the
     * payment went through.
     */
    public final void showPayResultDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setTitle("支付结果");
        dialog.setContent("是否完成支付？");
        dialog.setConfirmText("支付完成");
        dialog.setConfirmTextColor(R.color.c_89c997);
        dialog.setCancelText("支付未完成");
        dialog.setOnChooseListener(this::onPayDialogChoice);
        dialog.show();
    }

    /**
     * Only choice 1 opens the result page; any other value does nothing here.
     */
    private void onPayDialogChoice(int type) {
        if (type == 1) {
            openPayResult();
        }
    }

    /**
     * Uses the no-argument Handler constructor, so messages run on the looper of the thread that
     * first calls payWithAlipayAsync.
     */
    public class HandlerAuth extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case 1:
                    @SuppressWarnings("unchecked")
                    PayResultBean payResult = new PayResultBean((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    // "9000" goes straight to the result page, "6001" only shows a toast and keeps
                    // the screen open, and any other status asks the user through
                    // showPayResultDialog.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtils.e("AuthResult", payResult.toString());
                        openPayResult();
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        ToastUtils.showShortToast("支付未完成");
                    } else {
                        showPayResultDialog();
                    }
                    break;
            }
        }
    }

    /**
     * 支付宝付款
     */
    private void payWithAlipay(final String orderInfo) {
        // payV2 blocks until the Alipay flow returns, which is why this runs on the thread started
        // in payWithAlipayAsync and posts its result to the handler instead of touching views.
        PayTask alipay = new PayTask(RechargeActivity.this);
        //获取支付结果
        Map<String, String> result = alipay.payV2(orderInfo, true);
        LogUtils.e("msp", result.toString());
        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        handlerAuth.sendMessage(msg);
    }

    public final void payWithAlipayAsync(String orderString) {
        if (handlerAuth == null) {
            handlerAuth = new HandlerAuth();
        }
        // Each call starts a new thread; the handler is created first, on the calling thread, so
        // the result is delivered back to that thread.
        Runnable authRunnable = () -> payWithAlipay(orderString);
        // 子线程异步处理
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * 微信支付
     */
    public final void payWithWechat(String orderInfo) {
        // An empty reply sends nothing, so no PayResultEvent follows and the screen stays open
        // with no message.
        if (TextUtils.isEmpty(orderInfo))
            return;
        // partnerId, prepayId, nonceStr, timeStamp and sign come from payBean, while appId and
        // packageValue are fixed literals.
        WechatPayBean payBean = GsonUtil.fromJson(orderInfo, WechatPayBean.class);
        PayReq request = new PayReq();
        request.appId = "your_wechat_app_id";
        request.partnerId = payBean.getPartnerId();
        request.prepayId = payBean.getPrepayId();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = payBean.getNonceStr();
        request.timeStamp = payBean.getTimeStamp();
        request.sign = payBean.getSign();
        wxApi.sendReq(request);
    }

    //=========================订单生成=======================================
    public final void generateOrder() {
        // Builds one OrderDataBean from orderType, category, the typed amount and a fixed 1, and
        // category is set on both the item and the order.
        List<OrderDataBean> orderDataList = new ArrayList<>();
        OrderDataBean orderDataBean = new OrderDataBean(orderType, category, amount, 1);
        orderDataList.add(orderDataBean);
        RechargeOrderBean orderBean = new RechargeOrderBean();
        orderBean.orderItemList = orderDataList;
        orderBean.payType = payType;
        orderBean.category = category;
        String json = GsonUtil.toJson(orderBean);
        RxHttp.postBody("order/generateConfirmOrder")
                .setBody(json.getBytes(), MediaType.get("application/json; charset=utf-8"))
                .asClass(OrderResponseBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onOrderGenerated, this::onOrderError);
    }

    /**
     * A null response leaves orderId unchanged and makes no payment request.
     */
    private void onOrderGenerated(OrderResponseBean responseBean) throws Throwable {
        dismissLoadingDialog();
        if (responseBean != null) {
            orderId = responseBean.orderId;
            requestPayment(orderId);
        }
    }

    private void onOrderError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * The unregister pairs with the register in initViewData, so no PayResultEvent reaches a
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public class OrderBean {
    }
}
