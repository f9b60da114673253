/*
 * Shows the outcome of a payment for the order passed in by the caller, and lets the user share an
 * app download page to WeChat. Startup reads the local order and payment method, then asks the
 * server for the payment status. A status of "0" fills the screen from local data and starts a
 * five-second countdown that then loads the server's order details. Any other status loads the
 * details at once. refreshOrderView restarts the countdown while the server status is still 0.
 * Otherwise it shows success and posts an EventBus event chosen by the local order's type and
 * category.
 */
package com.norlavan.denglin.ui.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.common.bean.LocalOrderBean;
import com.norlavan.common.bean.OrderDetailsBean;
import com.norlavan.common.bean.ShareBean;
import com.norlavan.common.event.DatingOpenMemberEvent;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ProfitSharingEvent;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.norlavan.denglin.utils.WXUtil;
import com.norlavan.denglin.view.ShareWindow;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/*
 * 支付结果
 */
public class PayResultActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.pay_result_status)
    public TextView statusTv;
    @BindView(R.id.pay_result_msg)
    public TextView msgTv;
    @BindView(R.id.pay_result_order)
    public TextView orderTv;
    @BindView(R.id.pay_result_type)
    public TextView typeTv;
    @BindView(R.id.pay_result_amount)
    public TextView amountTv;
    @BindView(R.id.pay_result_time)
    public TextView timeTv;
    @BindView(R.id.pay_result_btn_lay)
    public LinearLayout btnLay;
    @BindView(R.id.pay_result_share)
    public TextView shareBtn;

    /**
     * Server copy of the order; null until loadOrderInfo succeeds, and refreshOrderView fills no
     * order fields while it is null.
     */
    public OrderDetailsBean orderDetails;
    /**
     * Order handed over in the intent; its id drives both requests, and its type and category
     * decide share visibility and which event is posted on success.
     */
    public LocalOrderBean localOrder;
    /**
     * Payment method code from the intent, defaulting to 0; showLocalOrder turns 0, 1 and 2 into
     * labels.
     */
    public int payBy;
    public String orderId;
    /**
     * Handle of the current five-second countdown, replaced on each startCountdown; the interval
     * is not bound through RxLife, so onDestroy disposes it.
     */
    public Disposable countdownDisposable;
    /**
     * Created on the first share tap and reused afterwards, so the callback is set once.
     */
    public ShareWindow shareWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pay_result;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        // The intent must carry a LocalOrderBean under "bean", because its id is read straight
        // away.
        localOrder = (LocalOrderBean) getIntent().getSerializableExtra("bean");
        payBy = getIntent().getIntExtra("payBy", 0);

        orderId = localOrder.id;
        // The flow starts with the status query; order details are fetched only after it answers.
        checkPayStatus();
    }

    //生成微信请求的transaction
    public final String createTransactionId(String id) {
        if (id == null) {
            return String.valueOf(System.currentTimeMillis());
        }
        return id + System.currentTimeMillis();
    }

    //获取订单详情
    public final void loadOrderInfo() {
        // With no order id there is nothing to fetch, and no loading dialog is shown.
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        showLoadingDialog("");
        // RxLife.toMain delivers results on the main thread and ties the request to this activity,
        // so both callbacks may touch views.
        RxHttp.get("order/info/" + orderId)
                .setTag(className)
                .asClass(OrderDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onOrderLoaded, this::onOrderError);
    }

    private void onOrderLoaded(OrderDetailsBean data) throws Throwable {
        dismissLoadingDialog();
        orderDetails = data;
        refreshOrderView();
    }

    private void onOrderError(Throwable throwable) throws Throwable {
        // On failure the screen still switches to the success texts and shows the button row, but
        // the order fields stay as they were and no event is posted.
        dismissLoadingDialog();
        statusTv.setText("订单支付成功");
        msgTv.setText("订单支付成功，商品已经发放");
        btnLay.setVisibility(View.VISIBLE);
    }

    //查询支付状态
    public final void checkPayStatus() {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }
        showLoadingDialog("");
        RxHttp.get("order/payStatus/" + orderId)
                .setTag(className)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPayStatus, this::onPayStatusError);
    }

    private void onPayStatus(String data) throws Throwable {
        // Only the exact string "0" counts as still processing; any other reply, including an
        // empty one, goes on to load the order details.
        if ("0".equals(data)) {
            dismissLoadingDialog();
            // Local data fills the fields because the server has no final details yet.
            showLocalOrder();
            statusTv.setText("订单正在支付");
            msgTv.setText("订单已提交是后台处理，请耐心等待（5）");
            btnLay.setVisibility(View.GONE);
            // When the countdown ends it calls loadOrderInfo, which restarts the countdown if the
            // status is still 0, so the screen polls about every five seconds until the status
            // changes.
            startCountdown();
        } else {
            loadOrderInfo();
        }
    }

    private void onPayStatusError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    @OnClick({R.id.pay_result_share, R.id.pay_result_back_btn})
    public void onClick(View view) {
        // Ignores a tap when clickChecker reports a fast repeat on the same view id.
        if (clickChecker.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.pay_result_share:
                showShareWindow();
                break;
            case R.id.pay_result_back_btn:
                finish();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing here stops later ticks from updating views or starting a request after the
        // activity is gone.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
    }

    public final void showShareWindow() {
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            shareWindow.setWindowCallback(this::onShareSelected);
        }
        // The share sheet is anchored to the title bar and placed at the bottom centre of the
        // window.
        shareWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onShareSelected(ShareBean data) {
        // Action "1" sends to scene 0 and "2" to scene 1, which the WeChat SDK defines as chat
        // session and timeline; other actions do nothing.
        if ("1".equals(data.action)) {
            shareToWeChat(0);
        } else if ("2".equals(data.action)) {
            shareToWeChat(1);
        }
    }

    public final void shareToWeChat(int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://www.app.example/down.html";

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "等邻同城";
        msg.description = "我在等邻发布信息，你也来发。";

        // The app icon is decoded and converted by WXUtil into the byte array the message uses as
        // its thumbnail.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), com.norlavan.common.R.mipmap.icon);
        msg.thumbData = WXUtil.bitmapToBytes(icon, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransactionId("webpage");
        req.message = msg;
        req.scene = scene;
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
        // Sends only when the WeChat client is installed; otherwise a toast asks the user to
        // install it.
        if (msgApi.isWXAppInstalled()) {
            msgApi.sendReq(req);
        } else {
            ToastUtils.showShortToast("您还未安装微信客户端，请先安装！");
        }
    }

    //显示倒计时
    public final void startCountdown() {
        // intervalRange(0, 5, 1, 1, SECONDS) emits 0 to 4, the first after one second and then one
        // per second; the map shifts them to 1 to 5, so the last tick comes at five seconds.
        countdownDisposable = Observable.intervalRange(0, 5, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(aLong -> ++aLong)
                .subscribe(this::onCountdownTick, PayResultActivity::logCountdownError);
    }

    public static void logCountdownError(Throwable throwable) throws Throwable {
        LogUtils.logError("com", throwable.getMessage());
    }

    /**
     * Trace: tick 1 shows 4, tick 4 shows 1, and tick 5 shows 0 and reloads the order details.
     */
    private void onCountdownTick(Long aLong) throws Throwable {
        LogUtils.logInfo("com", "aLong:" + aLong);
        if (aLong >= 5) {
            msgTv.setText("订单已提交是后台处理，请耐心等待（0）");
            loadOrderInfo();
        } else {
            long v = 5 - aLong;
            msgTv.setText(MessageFormat.format("订单已提交是后台处理，请耐心等待（{0}）", v));
        }
    }

    //更新界面
    public final void refreshOrderView() {
        // The share button is shown only for category 1, and this is set even when the order
        // details are still missing.
        shareBtn.setVisibility(localOrder.category == 1 ? View.VISIBLE : View.GONE);
        if (orderDetails == null) {
            return;
        }

        orderTv.setText(orderDetails.getOrderSn());
        typeTv.setText(payTypeName(orderDetails.getPayType()));
        // Two decimals with a yuan sign, e.g. a total of 12.5 shows "￥12.50".
        amountTv.setText(String.format("￥%.2f", orderDetails.getTotalAmount()));
        timeTv.setText(orderDetails.getPayTime());
        // Status 0 means the server has not finished, so the countdown and reload cycle starts
        // again.
        if (orderDetails.getStatus() == 0) {
            statusTv.setText("订单正在支付");
            msgTv.setText("订单已提交是后台处理，请耐心等待（5）");
            btnLay.setVisibility(View.GONE);
            startCountdown();
        } else {
            statusTv.setText("订单支付成功");
            msgTv.setText("订单支付成功，商品已经发放");
            btnLay.setVisibility(View.VISIBLE);
            if (localOrder == null) {
                return;
            }
            // Type 1 with category 1 posts an InfoOperateBean and any other type 1 order posts a
            // ProfitSharingEvent. Other types post a dating membership event for category 4, a
            // wallet refresh for 5, and an InfoOperateBean otherwise.
            if (localOrder.type == 1) {
                if (localOrder.category == 1) {
                    EventBus.getDefault().post(new InfoOperateBean(300, localOrder.category, ""));
                } else {
                    EventBus.getDefault().post(new ProfitSharingEvent(5, localOrder.conId));
                }
            } else {
                if (localOrder.category == 4) {//约会开通VIP
                    EventBus.getDefault().post(new DatingOpenMemberEvent());
                } else if (localOrder.category == 5) {
                    EventBus.getDefault().post(new WalletRefreshEvent(0));
                } else {
                    EventBus.getDefault().post(new InfoOperateBean(300, localOrder.category, ""));
                }
            }
        }
    }

    public final void showLocalOrder() {
        orderTv.setText(localOrder.id);
        // A payBy outside 0 to 2 leaves the type text unchanged.
        if (payBy == 0) {
            typeTv.setText("余额");
        }
        if (payBy == 1) {
            typeTv.setText("微信");
        }
        if (payBy == 2) {
            typeTv.setText("支付宝");
        }
        amountTv.setText(String.format("￥%.2f", localOrder.amount));
        // The time shown is the device's current time at the moment of the call, not the server's
        // payment time.
        timeTv.setText(TimeUtils.formatDate(System.currentTimeMillis(),
                "yyyy-MM-dd HH:mm:ss"));
    }

    /**
     * Any code other than 1 or 2, including unknown ones, maps to the balance label.
     */
    public final String payTypeName(int orderType) {
        // 0=余额，1=微信，2=支付宝
        if (orderType == 1) {
            return "微信";
        } else if (orderType == 2) {
            return "支付宝";
        }
        return "余额";
    }
}
