/*
 * Shows the user's wallet. initView sets the status bar and a zero placeholder for the pending
 * amount, starts a GET of the wallet account, and registers on EventBus so that a
 * WalletRefreshEvent reloads it. The loaded WalletBean is kept in walletInfo. refreshWalletView
 * turns it into the balance and password labels, and onClick checks it before opening the password
 * and safety screens. When a safety password exists, the safety button instead toggles a bottom
 * popup whose two items lead to the change or close flows, and onDestroy balances the EventBus
 * registration.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.WalletBean;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class WalletActivity extends BaseActivity {

    @BindView(R.id.wallet_balance)
    public TextView balanceTv;
    @BindView(R.id.wallet_payment_password_tv)
    public TextView paymentPasswordTv;
    @BindView(R.id.wallet_safety_setting_tv)
    public TextView safetySettingTv;
    @BindView(R.id.wallet_unbilled_tv)
    public TextView unbilledTv;

    /**
     * Last wallet response. It is null until the first load succeeds, and the payment-password and
     * safety clicks do nothing while it is null.
     */
    public WalletBean walletInfo;

    /**
     * HTML template for the pending-amount label; %.2f takes a double, so 12.5 renders as ￥12.50
     * inside a green font span.
     */
    public String unbilledFormat = "即将到账<font color=\"#89c997\">￥%.2f</font>";

    public ChooseListWindow chooseWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wallet;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        initStatusBar(R.color.c_89c997);
        // The float is boxed as a Double so that %.2f can format it, and the label reads ￥0.00
        // until a real amount is set.
        unbilledTv.setText(Html.fromHtml(String.format(unbilledFormat, Double.valueOf(0.00f))));
        loadWallet();
        // Events posted after this point start another load through refresh.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.wallet_back, R.id.wallet_withdraw, R.id.wallet_recharge, R.id.wallet_billed,
            R.id.wallet_unbilled, R.id.wallet_payment_password, R.id.wallet_safety_setting,
            R.id.wallet_bind_wechat})
    public void onClick(View v) {
        // Repeated taps on the same view id are dropped here, in addition to the debouncing
        // listener set up by the binding.
        if (ClickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.wallet_back:
                finish();
                break;
            case R.id.wallet_withdraw:
                startActivity(WithdrawActivity.class);
                break;
            case R.id.wallet_recharge:
                startActivity(RechargeActivity.class);
                break;
            case R.id.wallet_billed:
                Bundle billedBundle = new Bundle();
                // The "action" extra tells BillActivity which list to show: 0 for the billed
                // button, 1 for the unbilled button.
                billedBundle.putInt("action", 0);
                startActivity(BillActivity.class, billedBundle);
                break;
            case R.id.wallet_unbilled:
                Bundle unbilledBundle = new Bundle();
                unbilledBundle.putInt("action", 1);
                startActivity(BillActivity.class, unbilledBundle);
                break;
            case R.id.wallet_payment_password:
                if (walletInfo == null) {
                    return;
                }
                startActivity(PaymentPasswordActivity.class);
                break;
            case R.id.wallet_safety_setting:
                if (walletInfo == null) {
                    return;
                }
                // A flag of 0 means no payment password is set, and safety settings stay blocked
                // with a toast until one is.
                if (walletInfo.getHasPayPassword() == 0) {
                    ToastUtils.showShortToast("请先设置支付密码");
                    return;
                }
                // With no safety password yet, SafetyActivity opens with no extras so one can be
                // set; otherwise the change/close menu is offered.
                if (TextUtils.isEmpty(walletInfo.getSafePassword())) {
                    startActivity(SafetyActivity.class);
                } else {
                    showSafetyMenu();
                }
                break;
            case R.id.wallet_bind_wechat:
                startActivity(AccountBindingActivity.class);
                break;
        }
    }

    /**
     * Builds the popup on first use and reuses it afterwards. Each later call toggles it: it is
     * dismissed when showing, and otherwise shown at the bottom center of the window, anchored
     * through balanceTv.
     */
    public final void showSafetyMenu() {
        if (chooseWindow == null) {
            chooseWindow = new ChooseListWindow(this);
            chooseWindow.setOnItemClickListener(bean -> onChooseItem(bean));
            chooseWindow.addItem(new ChooseListBean(1, 1, "修改安全密码", R.color.c_main_tx));
            chooseWindow.addItem(new ChooseListBean(1, 2, "关闭安全密码", R.color.c_caveat_n));
        }
        if (chooseWindow.isShowing()) {
            chooseWindow.dismiss();
        } else {
            chooseWindow.showAtLocation(balanceTv, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * A bean whose type is 1 goes to phone verification titled for changing the safety password.
     * Any other type opens SafetyActivity with action 2 and the current safety password.
     * walletInfo is non-null here because the menu only opens after the null check in onClick.
     */
    private void onChooseItem(ChooseListBean bean) {
        if (bean.type == 1) {
            // 修改安全密码
            Bundle bundle = new Bundle();
            bundle.putString("title", "修改安全密码");
            startActivity(PhoneVerificationActivity.class, bundle);
        } else {
            // 关闭安全密码
            Bundle bundle = new Bundle();
            bundle.putInt("action", 2);
            bundle.putString("safePassword", walletInfo.getSafePassword());
            startActivity(SafetyActivity.class, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in initView so the bus stops holding and calling this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 加载钱包信息
     */
    public final void loadWallet() {
        // The request carries requestTag and is bound with RxLife.toMain, so results arrive on the
        // main thread and are dropped once the activity's lifecycle ends.
        RxHttp.get("profit/account/get")
                .setTag(requestTag)
                .asClass(WalletBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> onWalletLoaded(bean),
                        e -> onWalletLoadError(e));
    }

    private void onWalletLoaded(WalletBean walletInfo) throws Throwable {
        dismissLoading();
        // Replaces the cached wallet, then redraws the labels from it.
        this.walletInfo = walletInfo;
        refreshWalletView();
    }

    private void onWalletLoadError(Throwable e) throws Throwable {
        dismissLoading();
        // walletInfo keeps its previous value, so a failed reload leaves the old figures on
        // screen.
        HttpExceptionUtils.handleException(e);
    }

    /**
     * 刷新钱包信息
     */
    public final void refreshWalletView() {
        if (walletInfo == null) {
            return;
        }
        // The balance is formatted to two decimals, so 1234.5 becomes ￥1234.50.
        balanceTv.setText(String.format("￥%.2f", walletInfo.getBalance()));
        if (TextUtils.isEmpty(walletInfo.getSafePassword())) {
            safetySettingTv.setText("");
            safetySettingTv.setHint("您还未设置安全密码，点击设置");
        } else {
            safetySettingTv.setText("安全设置");
            // A non-empty safety password is also stored in MMKV under "safe_password_key" plus
            // the member id, giving one entry per member.
            MMKVUtils.putString("safe_password_key" + TokenUtils.getInstance().getMemberId(), walletInfo.getSafePassword());
        }
        // A flag of 0 shows a hint prompting setup; any other value labels the row for changing
        // the password.
        if (walletInfo.getHasPayPassword() == 0) {
            paymentPasswordTv.setHint("您还未设置支付密码，点击设置");
        } else {
            paymentPasswordTv.setText("修改密码");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(WalletRefreshEvent event) {
        loadWallet();
    }
}
