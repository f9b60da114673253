/*
 * Checkout screen for one service order: it shows the order's name and price, loads the wallet
 * balance and lets the user pick a payment type. For balance payment it collects a password and
 * submits the payment. initViewData takes the serialized order from the intent, fills the order
 * views, starts loadWallet and registers with EventBus so that a WalletRefreshEvent reloads the
 * wallet; onDestroy unregisters. payType is shared by the selection rows, the pay button, the
 * request body and the result screen. A successful payment opens PayResultActivity with the order
 * and pay type, then finishes this screen.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.LocalOrderBean;
import com.norlavan.common.bean.WalletBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.norlavan.denglin.view.PayWindow;
import com.rxjava.rxlife.RxLife;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class CashierActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.cashier_name)
    public TextView nameTv;

    @BindView(R.id.cashier_price)
    public TextView priceTv;

    @BindView(R.id.cashier_balance_iv)
    public ImageView balanceIv;

    @BindView(R.id.cashier_alipay_iv)
    public ImageView alipayIv;

    @BindView(R.id.cashier_wechat_iv)
    public ImageView wechatIv;

    @BindView(R.id.cashier_balance_tv)
    public TextView balanceTv;

    /**
     * Created lazily on the first balance payment and reused for later ones.
     */
    public PayWindow payWindow;
    /**
     * Stays null until the first wallet response and is replaced on every reload.
     */
    public WalletBean wallet;
    public LocalOrderBean order;

    public int payType = 1; //1-余额 2-微信 3-支付宝
    /**
     * Reused across payment attempts; each call to pay overwrites the same four keys, so a retry
     * sends the latest password and pay type.
     */
    public Map<String, Object> params = new HashMap<>();

    /**
     * Set from order.type in showOrderInfo.
     */
    public int orderType = 0; //0-上架 1-转发 2-置顶 3-刷新

    @Override
    public int getLayoutId() {
        return R.layout.activity_cashier;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        // Null if the extra is absent; showOrderInfo then leaves the order views as they are.
        order = (LocalOrderBean) getIntent().getSerializableExtra("bean");

        mTitleBar.bindActivity(this);

        showOrderInfo();
        loadWallet();

        // Registered once the first load has started; any later WalletRefreshEvent reaches
        // refresh, which calls loadWallet again.
        EventBus.getDefault().register(this);
    }

    public final void loadWallet() {
        RxHttp.get("profit/account/get")
                .setTag(className)
                .asClass(WalletBean.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onWalletLoaded,
                        this::onWalletError
                );
    }

    private void onWalletLoaded(WalletBean bean) throws Throwable {
        dismissLoadingDialog();
        wallet = bean;

        // Two decimal places with the default locale, e.g. a balance of 3.5 shows as ￥3.50.
        balanceTv.setText(String.format("￥%.2f", bean.getBalance()));
    }

    private void onWalletError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    @OnClick({R.id.cashier_btn, R.id.cashier_balance_lay, R.id.cashier_alipay_lay, R.id.cashier_wechat_lay})
    public void onClick(View view) {
        // Drops the click when clickDebouncer reports a repeat for this id, on top of the
        // per-listener debouncing set up in the binding class.
        if (clickDebouncer.isDoubleClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.cashier_balance_lay:
                payType = 1;
                updatePayTypeSelection();
                break;
            case R.id.cashier_wechat_lay:
                payType = 2;
                updatePayTypeSelection();
                break;
            case R.id.cashier_alipay_lay:
                payType=3;
                updatePayTypeSelection();
                break;
            case R.id.cashier_btn:
                // Only balance payment (1) proceeds; types 2 and 3 can be selected but only show a
                // notice toast.
                if(payType==1){
                    //判断是否设置支付密码
                    if(wallet != null && wallet.getHasPayPassword() == 0){
                        showSetPasswordDialog();
                        return;
                    }

                    //判断余额是否足够
                    if (wallet != null && wallet.getBalance() < order.amount) {
                        ToastUtils.showShortToast("余额不足，请选择其它支付方式或请先充值");
                        return;
                    }

                    showPayWindow();
                }else{
                    ToastUtils.showShortToast("暂无此功能");
                }


                break;
        }
    }

    public final void updatePayTypeSelection() {
        // The selected row gets icon_select_no and the other two get icon_select_off; a payType
        // outside 1 to 3 leaves the icons unchanged.
        if (payType == 1) {
            balanceIv.setImageResource(R.mipmap.icon_select_no);
            alipayIv.setImageResource(R.mipmap.icon_select_off);
            wechatIv.setImageResource(R.mipmap.icon_select_off);
        } else if (payType == 2) {
            balanceIv.setImageResource(R.mipmap.icon_select_off);
            wechatIv.setImageResource(R.mipmap.icon_select_no);
            alipayIv.setImageResource(R.mipmap.icon_select_off);
        } else if (payType == 3) {
            balanceIv.setImageResource(R.mipmap.icon_select_off);
            wechatIv.setImageResource(R.mipmap.icon_select_off);
            alipayIv.setImageResource(R.mipmap.icon_select_no);
        }
    }

    public final void showPayWindow() {
        if (payWindow == null) {
            payWindow = new PayWindow(this);
            // The callback is set once at creation, so every entered password reaches pay through
            // onPasswordEntered.
            payWindow.setCallback(this::onPasswordEntered);
        }

        // Acts as a toggle: tapping the pay button while the window is open closes it instead.
        if (payWindow.isShowing()) {
            payWindow.dismiss();
        } else {
            payWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onPasswordEntered(String password) {
        pay(password);
    }

    public final void showOrderInfo() {
        if (order == null) return;

        orderType = order.type;

        // A type outside 0 to 3 still shows the price but leaves nameTv unset.
        if (order.type == 0) {
            nameTv.setText("上架服务");
        } else if (order.type == 1) {
            nameTv.setText("转发服务");
        } else if (order.type == 2) {
            nameTv.setText("置顶服务");
        } else if (order.type == 3) {
            nameTv.setText("刷新服务");
        }

        priceTv.setText(String.format("￥%.2f", order.amount));
    }

    public final void pay(String password) {
        showLoadingDialog("");
        // The password window is closed before the request so it is off screen while the loading
        // dialog covers the call.
        if (payWindow != null && payWindow.isShowing()) {
            payWindow.dismiss();
        }
        params.put("orderId", order.id);
        // The amount sent comes from the local order, together with the payType chosen on this
        // screen.
        params.put("payAmount", order.amount);
        params.put("payType", payType);
        params.put("password", password);

        RxHttp.postForm("order/pay")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onPaySuccess,
                        this::onPayError
                );
    }

    private void onPaySuccess(String responseId) throws Throwable {
        // The loading dialog closes after a 500 ms delay, while the result screen opens and this
        // activity finishes.
        dismissLoadingDialogDelayed(500L);

        ToastUtils.showShortToast("支付成功");

        gotoPayResult();
        // Finishing removes the cashier, so back navigation from the result screen does not return
        // to the paid order.
        finish();
    }

    private void onPayError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();

        HttpExceptionUtils.handleException(throwable);
    }

    public final void showSetPasswordDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setContent("余额支付需要先设置支付密码，您还未设置支付密码，请先设置密码");
        dialog.setConfirmText("去设置");
        dialog.setConfirmTextColor(R.color.c_89c997);
        dialog.setOnButtonClickListener(this::onSetPasswordChoice);
        dialog.show();
    }

    private void onSetPasswordChoice(int choice) {
        // Only choice 1 opens the password setup screen; other values do nothing here.
        if (choice == 1) {
            openActivity(PaymentPasswordActivity.class);
        }
    }

    public final void gotoPayResult() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", order);
        // payBy passes the same payType that was sent in the payment request.
        bundle.putInt("payBy", payType);
        openActivityWithBundle(PayResultActivity.class, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register call in initViewData so EventBus no longer holds this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(WalletRefreshEvent event) {
        loadWallet();
    }
}
