/*
 * Withdraws wallet balance to a chosen payout platform. Setup loads the balance from the server,
 * registers a launcher that returns the platform picked in AccountBindingActivity, and copies the
 * rate and minimum from the app config into the prompt. A text watcher keeps amount in step with
 * the field and clamps it to the balance and the single-withdrawal maximum. The withdraw button
 * checks platform, minimum and balance, then shows a password window whose callback posts the
 * form; success broadcasts a WalletRefreshEvent and closes the screen.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.WalletBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.WalletRefreshEvent;
import com.norlavan.denglin.view.PayWindow;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;
import rxhttp.RxHttpNoBodyParam;

public class WithdrawActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.withdraw_wechat)
    public TextView weChatTv;
    @BindView(R.id.withdraw_balance)
    public TextView balanceTv;
    @BindView(R.id.withdraw_amount)
    public EditText amountEd;
    @BindView(R.id.withdraw_balance_all)
    public TextView banalceAllTv;
    @BindView(R.id.withdraw_prompty)
    public TextView promptyTv;

    /**
     * Parsed from the text field on every change; 0 when the text is empty or not a number.
     */
    public double amount;
    public double balance;
    /**
     * Set only from AccountBindingActivity's result; the withdraw button refuses to continue while
     * it is 0.
     */
    public int platform = 0; //0 未选择，1 微信，2 支付宝
    /**
     * Replaced by the config's minimum whenever an app config exists.
     */
    public double minAmount=1d; //最少提现1
    /**
     * Never replaced from config, unlike the minimum.
     */
    public double maxAmount=2000d; //单次2000
    /**
     * Held as a fraction; the prompt multiplies it by 100, so 0.006 appears as 0.6%.
     */
    public double withdrawalRate=1d;

    public String promptPattern ="提现单笔最多2000，每天最多提现5笔。\n" +
            "提现我们将收取{0}%手续费用于银行转账。\n" +
            "提现手续费最少0.1元。\n" +
            "提现可能会有延迟属于正常现象。";

    /**
     * Opens AccountBindingActivity and routes its result to onPlatformResult.
     */
    public ActivityResultLauncher<Intent> bindAccountLauncher;

    /**
     * Created lazily on the first withdraw press that passes validation, then reused.
     */
    public PayWindow payWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        amountEd.addTextChangedListener(new TextWatcher(){

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            //输入金额不超过余额和单笔上限
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A lone "." fails Double parsing, so half-typed text counts as 0.
                if(TextUtils.isEmpty(s)){
                    amount =0;
                }else{
                    try {
                        amount = Double.valueOf(s.toString());
                    } catch (NumberFormatException e) {
                        amount = 0;
                    }
                }

                // Clamping rewrites the text, which fires this watcher again; the balance branch
                // leaves amount to that nested call. Example: balance 50, typing 60 sets "50.0",
                // the nested pass parses 50 and stops. With balance 3000, typing 3500 first
                // becomes 3000.0, then the nested pass clamps it to 2000.0.
                if(amount>balance){
                    amountEd.setText(String.valueOf(balance));
                    // Keeps the cursor after the last character once the text is replaced.
                    amountEd.setSelection(amountEd.getText().length());
                }else if(amount>maxAmount){
                    amount = maxAmount;
                    amountEd.setText(String.valueOf(amount));
                    amountEd.setSelection(amountEd.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // The balance arrives later through onBalanceLoaded or onBalanceError.
        loadAccount();

        bindAccountLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onPlatformResult);

        //提现配置加载
        if (App.getInstance2().getAppConfig() != null) {
            withdrawalRate = App.getInstance2().getAppConfig().getWithdrawalRate();
            minAmount = App.getInstance2().getAppConfig().getMinWithdrawAmount();
            promptyTv.setText(MessageFormat.format(promptPattern, withdrawalRate * 100.0));
        }

        
    }

    /**
     * The response is parsed into WalletBean; RxLife ties the subscription to this activity and
     * delivers results on the main thread.
     */
    public final void loadAccount(){
        ((RxHttpNoBodyParam) RxHttp.get("profit/account/get").setTag(requestTag))
                .asClass(WalletBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onBalanceLoaded, this::onBalanceError);
    }

    private void onBalanceLoaded(WalletBean walletBean) throws Throwable {
        dismissLoadingDialog();

        balance = walletBean.getBalance();
        balanceTv.setText(String.format("￥%.2f", balance));

        // The fill-all shortcut shows only when the whole balance is a valid single withdrawal:
        // with min 1 and max 2000, balances of 0.50 or 2500 hide it.
        banalceAllTv.setVisibility(balance>=minAmount && balance<=maxAmount?View.VISIBLE:View.GONE);
    }

    private void onBalanceError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        // Balance stays 0 after a failed load, so the balance check blocks any withdrawal.
        HttpExceptionUtils.handleException(throwable);
    }

    @OnClick({R.id.withdraw_balance_all, R.id.withdraw_btn, R.id.withdraw_wechat_lay})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.withdraw_balance_all:
                // The formatted text passes through the watcher, which sets amount from it.
                amountEd.setText(String.format("%.2f", balance));
                break;
            case R.id.withdraw_btn:
                SystemUtils.hideKeyboard(this);

                // Checks run in this order, so only the first failing one shows a toast.
                if(platform==0){
                    ToastUtils.showShortToast("请选择提现的平台账户");
                    return;
                }
                if(amount < minAmount){
                    ToastUtils.showShortToast("提现金额最少1元");
                    return;
                }

                if(amount > balance){
                    ToastUtils.showShortToast("账户余额不足，无法提现");
                    return;
                }

                // Passing the checks only opens the password window, or closes it if already
                // shown; the request goes out from its callback.
                togglePayWindow();

                break;
            case R.id.withdraw_wechat_lay:
                Intent intent = new Intent(context, AccountBindingActivity.class);
                intent.putExtra("action",1);
                bindAccountLauncher.launch(intent);
                break;
        }
    }

    private void onPlatformResult(ActivityResult result){
        // Only result code 100 with data counts, so cancelling keeps the previous platform. A
        // missing extra yields 0, clearing the selection without changing the label.
        if (result.getData() != null && result.getResultCode() == 100) {
            platform = result.getData().getIntExtra("platform", 0);

            if (platform == 1) {
                weChatTv.setText("微信");
            } else if (platform == 2) {
                weChatTv.setText("支付宝");
            }
        }
    }

    public final void togglePayWindow(){
        // Pay type and callback are set once, at creation.
        if (payWindow == null) {
            payWindow = new PayWindow(this);
            payWindow.setPayType(1);
            payWindow.setCallback(this::onPasswordEntered);
        }

        // A second withdraw press while the window is open hides it.
        if (payWindow.isShowing()) {
            payWindow.dismiss();
        } else {
            payWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

    }

    private void onPasswordEntered(String password){
        withdraw(password);
    }

    public final void withdraw(String password){
        // Both the success and error handlers dismiss this dialog.
        showLoadingDialog("");

        if (payWindow != null && payWindow.isShowing()) {
            payWindow.dismiss();
        }

        // Sends the watcher-maintained amount, not a fresh parse of the field; the String response
        // itself is not used.
        RxHttp.postForm("profit/account/withdraw")
                .add("amount", amount)
                .add("platform", platform)
                .add("password", password)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onWithdrawSuccess, this::onWithdrawError);
    }

    private void onWithdrawSuccess(String ret) throws Throwable {
        // The dialog lingers 500 ms while the toast, event and finish happen at once.
        dismissLoadingDialogDelayed(500L);
        ToastUtils.showShortToast("提现成功");
        EventBus.getDefault().post(new WalletRefreshEvent(0));

        finish();
    }

    private void onWithdrawError(Throwable throwable) throws Throwable {
        // The screen stays open with amount and platform intact, so the user can retry.
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }
}
