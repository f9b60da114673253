/*
 * Robolectric tests for the wallet: bills and questioning a bill, top-up by Alipay and by WeChat's
 * pay answer, withdrawal, payout accounts and the payment password. Each test logs in fresh and
 * opens the wallet from the mine tab through wallet(), which waits until walletInfo has loaded.
 * The SDK answer activities (WXPayEntryActivity, WXEntryActivity) are built directly and fed
 * hand-made responses. The results are read from screens, toasts and ApiServer.store() rows. The
 * billing rule a test installs is cleared in tearDown before the servers stop.
 */
package com.norlavan.denglin.wallet;

import static com.norlavan.denglin.Phone.toast;
import static com.norlavan.denglin.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.account.Steps;
import com.norlavan.denglin.ui.activity.AccountBindingActivity;
import com.norlavan.denglin.ui.activity.BillConfuseActivity;
import com.norlavan.denglin.ui.activity.BillDetailsActivity;
import com.norlavan.denglin.ui.activity.PayResultActivity;
import com.norlavan.denglin.ui.activity.PaymentPasswordActivity;
import com.norlavan.denglin.ui.activity.RechargeActivity;
import com.norlavan.denglin.ui.activity.WalletActivity;
import com.norlavan.denglin.ui.activity.WithdrawActivity;
import com.norlavan.denglin.wxapi.WXEntryActivity;
import com.norlavan.denglin.wxapi.WXPayEntryActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 74, 75 (payment password) and 76 (bills), from 我 → wallet. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    /**
     * Member id from setUp, used to find this member's rows in the store.
     */
    private long me;
    private View mine;
    /**
     * Logged-in main activity; screens opened from the mine tab are started by it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        main = Phone.logIn("13800000001", "pw1");
        // The mine tab (index 4) is opened once here, so every test starts from its view.
        mine = Steps.tab(main, 4);
    }

    @After
    public void tearDown() {
        // Clears the billing rule rechargeStaysUnpaidUntilBillingPays installs, so it cannot carry
        // into the next test.
        ApiServer.setBilling(null);
        ApiServer.stop();
        ChatServer.stop();
    }

    private WalletActivity wallet() throws Exception {
        WalletActivity wallet = (WalletActivity) Pay.open(mine, main, R.id.mine_wallet);
        // walletInfo is filled once the wallet's server call returns; until then balances and
        // labels are empty.
        assertTrue(waitFor(() -> wallet.walletInfo != null));
        return wallet;
    }

    /** Bills of the month, filtered to outgoings; a bill's details; questioning it (reason required). */
    @Test
    public void billsAndQuestioningOne() throws Exception {
        // Balance 50 is set directly; it does not come from the trade rows inserted below.
        Pay.funds(me, 50, null);
        Store store = ApiServer.store();
        // A type 1 top-up of 60, followed by a type 2 withdrawal of 10 whose row is kept for the
        // question's tradeId.
        store.t("trade").insert(new Row().with("memberId", me).with("type", 1).with("detailType", 9).with("amount", 60.0)
                .with("payType", 2).with("tradeDesc", "充值钱包").with("tradeTime", Store.now()));
        Row withdrawal = store.t("trade").insert(new Row().with("memberId", me).with("type", 2).with("detailType", 10)
                .with("amount", 10.0).with("payType", 2).with("tradeDesc", "提现").with("tradeTime", Store.now()));
        WalletActivity wallet = wallet();
        assertEquals("￥50.00", Pay.text(wallet, R.id.wallet_balance));

        Activity bills = Pay.open(wallet, R.id.wallet_billed);
        RecyclerView list = bills.findViewById(R.id.bill_recyclerview);
        // the bills listed; the load-more footer is no bill
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2));
        Phone.click(bills, R.id.head_bill_filter);
        // Filter item 2 is outgoings (支出); the header shows it below.
        Steps.item(Pay.popup().findViewById(R.id.window_bill_filter_recyclerview), 2).performClick();
        Phone.idle();
        assertEquals("支出", Pay.text(bills, R.id.head_bill_filter));
        // Only the type 2 withdrawal is left after filtering.
        assertTrue(waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 1));

        Steps.item(list, 0).performClick();
        Phone.idle();
        Activity details = Phone.start(Phone.nextStarted(bills));
        assertEquals(BillDetailsActivity.class, details.getClass());
        assertEquals("提现", Pay.text(details, R.id.bill_details_title));
        // The outgoing amount is shown with a minus sign and two decimals.
        assertEquals("-10.00", Pay.text(details, R.id.bill_details_amount));
        // payType 2 is shown as Alipay, as in the top-up order below.
        assertEquals("支付宝", Pay.text(details, R.id.bill_details_pay_type));

        Activity question = Pay.open(details, R.id.bill_details_confuse);
        assertEquals(BillConfuseActivity.class, question.getClass());
        ((EditText) question.findViewById(R.id.bill_confuse_content)).setText("I did not withdraw");
        Phone.click(question, R.id.bill_confuse_btn);
        // A description alone is refused; one of the radio reasons must be chosen.
        assertEquals("请选择您遇到的问题？", toast());
        ((RadioButton) question.findViewById(R.id.bill_confuse_radio2)).setChecked(true);
        Thread.sleep(850);
        Phone.click(question, R.id.bill_confuse_btn);
        assertTrue(waitFor(question::isFinishing));
        Row asked = store.t("tradeQuestion").one(x -> true);
        // The question is linked to the bill it was asked from.
        assertEquals(withdrawal.l("id"), asked.l("tradeId"));
        assertEquals("交易非本人支付", asked.s("question"));
        assertEquals("I did not withdraw", asked.s("questionDesc"));
    }

    /**
     * Top-up: WeChat is not installed, so Alipay pays; the SDK answers without paying, the user says it
     * is done anyway, and the result page shows the order still paying. Once billing says paid, the
     * page's next look shows it paid and the balance holds the money.
     */
    @Test
    public void rechargeStaysUnpaidUntilBillingPays() throws Exception {
        WalletActivity wallet = wallet();
        Activity recharge = Pay.open(wallet, R.id.wallet_recharge);
        assertEquals(RechargeActivity.class, recharge.getClass());
        // WeChat counts as not installed here, so only a toast appears and Alipay is used.
        Phone.click(recharge, R.id.recharge_wechat_lay);
        assertEquals("您的设备还未安装微信，请先安装微信", toast());
        // a lone decimal point, as typing ".5" begins, is no amount yet
        ((EditText) recharge.findViewById(R.id.recharge_amount)).setText(".");
        ((EditText) recharge.findViewById(R.id.recharge_amount)).setText("20");
        Phone.click(recharge, R.id.recharge_btn);
        // Polls for up to 1200 × 50 ms, about a minute, for the Alipay SDK to return and the app
        // to ask if payment is done.
        for (int i = 0; i < 1200 && !asksIfPaid(); i++) {
            Thread.sleep(50);
            Phone.idle();
        }
        assertTrue("the Alipay SDK answered", asksIfPaid());
        Row order = ApiServer.store().t("order").one(o -> o.l("memberId") == me);
        // The top-up order is made before the SDK runs: category 8, Alipay (payType 2), amount 20.
        assertEquals(8, order.i("category"));
        assertEquals(2, order.i("payType"));
        assertEquals(20.0, order.d("payAmount"), 0.001);

        // Saying yes opens the result page even though nothing was paid.
        Phone.dialog().findViewById(R.id.prompt_box_sure).performClick();
        Phone.idle();
        Activity result = Phone.start(Phone.nextStarted(recharge));
        assertEquals(PayResultActivity.class, result.getClass());
        assertTrue(waitFor(() -> "订单正在支付".equals(Pay.text(result, R.id.pay_result_status))));
        assertEquals("支付宝", Pay.text(result, R.id.pay_result_type));
        // The order is still unpaid (status 0) and the balance is unchanged at 0.
        assertEquals(0, order.i("status"));
        assertEquals(0.0, ApiServer.store().member(me).d("balance"), 0.001);

        // From now on billing reports every order paid, so the result page's next check sees it
        // paid.
        ApiServer.setBilling(o -> true);
        // Polls for up to 160 × 50 ms, 8 seconds, for the page to check again.
        for (int i = 0; i < 160 && !"订单支付成功".equals(Pay.text(result, R.id.pay_result_status)); i++) {
            Thread.sleep(50);
            Phone.idle();
        }
        assertEquals("订单支付成功", Pay.text(result, R.id.pay_result_status));
        assertEquals(order.s("orderSn"), Pay.text(result, R.id.pay_result_order));
        // Marking the order paid adds its 20 to the balance, and the wallet screen shows it too.
        assertEquals(20.0, ApiServer.store().member(me).d("balance"), 0.001);
        assertTrue(waitFor(() -> "￥20.00".equals(Pay.text(wallet, R.id.wallet_balance))));
    }

    /** WeChat's pay answer: cancelled only says so; paid sends the open top-up to the result page, which asks the server. */
    @Test
    public void weChatPayAnswer() throws Exception {
        Activity recharge = Pay.open(wallet(), R.id.wallet_recharge);
        // The answer activity is built directly, as the WeChat app would open it.
        WXPayEntryActivity cancelled = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        // errCode -2 is a cancelled payment: toast only, close, and no screen started from
        // recharge.
        cancelled.onResp(payAnswer(-2));
        assertEquals("支付取消", toast());
        assertTrue(cancelled.isFinishing());
        assertNull(Phone.nextStarted(recharge));

        // errCode 0 is a successful payment: the result page opens from the top-up screen, which
        // then closes.
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(payAnswer(0));
        Phone.idle();
        assertEquals("支付成功", toast());
        assertEquals(PayResultActivity.class.getName(), Steps.screen(Phone.nextStarted(recharge)));
        assertTrue(recharge.isFinishing());
    }

    /**
     * Anonymous BaseResp that reports itself as a WeChat pay command, so the entry activity treats
     * it as a pay answer; errCode sets the outcome.
     */
    private static BaseResp payAnswer(int errCode) {
        BaseResp answer = new BaseResp() {
            @Override
            public int getType() {
                return ConstantsAPI.COMMAND_PAY_BY_WX;
            }
        };
        answer.errCode = errCode;
        return answer;
    }

    private static boolean asksIfPaid() {
        Dialog d = Phone.dialog();
        // True only when a dialog is showing and some text in it is the question of whether
        // payment is done.
        return d != null && d.isShowing() && Pay.texts(d.getWindow().getDecorView()).contains("是否完成支付？");
    }

    /** Withdraw to the bound Alipay account: the account must be chosen, a wrong password is refused, then the money goes. */
    @Test
    public void withdrawToAlipay() throws Exception {
        // Balance 100, password "123456" and a bound Alipay id, so only choosing the account and
        // the password remain.
        Pay.funds(me, 100, "123456").put("aliUserId", "2088001");
        Phone.alipayInstalled();
        WalletActivity wallet = wallet();
        Activity withdraw = Pay.open(wallet, R.id.wallet_withdraw);
        assertEquals(WithdrawActivity.class, withdraw.getClass());
        assertTrue(waitFor(() -> "￥100.00".equals(Pay.text(withdraw, R.id.withdraw_balance))));
        Phone.click(withdraw, R.id.withdraw_btn);
        // Withdrawing without a chosen account is refused first.
        assertEquals("请选择提现的平台账户", toast());

        // The account layout opens AccountBindingActivity, and the account picked there is
        // returned for withdrawing.
        Phone.click(withdraw, R.id.withdraw_wechat_lay);
        Intent choose = Phone.nextStarted(withdraw);
        Activity accounts = Phone.start(choose);
        assertEquals(AccountBindingActivity.class, accounts.getClass());
        assertTrue(waitFor(() -> "提现到支付宝".equals(Pay.text(accounts, R.id.activity_account_alipay_tv))));
        Phone.click(accounts, R.id.activity_account_alipay);
        assertTrue(accounts.isFinishing());
        // The chooser's result intent is handed back with code 100, which makes the screen show
        // Alipay as the account.
        shadowOf(withdraw).receiveResult(choose, 100, shadowOf(accounts).getResultIntent());
        assertEquals("支付宝", Pay.text(withdraw, R.id.withdraw_wechat));

        ((EditText) withdraw.findViewById(R.id.withdraw_amount)).setText("30");
        Phone.click(withdraw, R.id.withdraw_btn);
        // A wrong password is refused and the balance stays at 100.
        Pay.typePassword("111111");
        assertTrue(waitFor(() -> "支付密码错误".equals(toast())));
        assertEquals(100.0, ApiServer.store().member(me).d("balance"), 0.001);

        Phone.click(withdraw, R.id.withdraw_btn);
        Pay.typePassword("123456");
        assertTrue(waitFor(withdraw::isFinishing));
        assertEquals("提现成功", toast());
        // The balance drops by 30 plus 0.18 more: 100 − 30 − 0.18 = 69.82, the figure the wallet
        // shows below.
        assertEquals(100 - 30 - 0.18, ApiServer.store().member(me).d("balance"), 0.001);
        assertNotNull(ApiServer.store().t("trade").one(t -> t.i("detailType") == 10 && t.d("amount") == 30.0));
        assertTrue(waitFor(() -> "￥69.82".equals(Pay.text(wallet, R.id.wallet_balance))));
    }

    /**
     * Payout accounts: without the apps nothing binds; Alipay's SDK answers its authorisation unsuccessfully
     * here; WeChat's answer to the authorisation binds WeChat; the Alipay account unbinds with the payment
     * password.
     */
    @Test
    public void payoutAccounts() throws Exception {
        // Balance 0 with a payment password, which the Alipay unbind at the end asks for.
        Pay.funds(me, 0, "123456");
        WalletActivity wallet = wallet();
        Activity accounts = Pay.open(wallet, R.id.wallet_bind_wechat);
        // Both accounts start unbound.
        assertTrue(waitFor(() -> "去绑定".equals(Pay.text(accounts, R.id.activity_account_alipay_tv))));
        assertEquals("去绑定", Pay.text(accounts, R.id.activity_account_wechat_tv));
        Phone.click(accounts, R.id.activity_account_wechat);
        assertEquals("您的设备还未安装微信，请先安装微信", toast());
        Phone.click(accounts, R.id.activity_account_alipay);
        assertEquals("您的设备还未安装支付宝，请先安装支付宝", toast());

        Phone.alipayInstalled();
        Thread.sleep(850);
        Phone.click(accounts, R.id.activity_account_alipay);
        // Polls for up to a minute for either authorisation toast, then checks that it is the
        // failure one.
        for (int i = 0; i < 1200 && !"授权失败".equals(toast()) && !"授权未完成".equals(toast()); i++) {
            Thread.sleep(50);
            Phone.idle();
        }
        assertEquals("授权失败", toast());
        // The failed authorisation bound nothing.
        assertNull(ApiServer.store().member(me).s("aliUserId"));

        // Binding Alipay in the store here means the refresh after WeChat's answer shows both
        // accounts bound.
        ApiServer.store().member(me).put("aliUserId", "2088001");
        // Successful WeChat authorisation answer carrying code "c1"; the server stores the openid
        // "wx-c1" for it.
        SendAuth.Resp answer = new SendAuth.Resp();
        answer.errCode = 0;
        answer.code = "c1";
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class)).setup().get();
        entry.onResp(answer);
        assertTrue(entry.isFinishing());
        assertTrue(waitFor(() -> "点击解绑".equals(Pay.text(accounts, R.id.activity_account_wechat_tv))));
        assertEquals("wx-c1", ApiServer.store().member(me).s("wxOpenid"));
        assertEquals("点击解绑", Pay.text(accounts, R.id.activity_account_alipay_tv));

        Thread.sleep(850);
        // Tapping a bound account asks for confirmation and then the payment password before
        // unbinding.
        Phone.click(accounts, R.id.activity_account_alipay);
        Phone.dialog().findViewById(R.id.prompt_box_sure).performClick();
        Phone.idle();
        Pay.typePassword("123456");
        assertTrue(waitFor(() -> "去绑定".equals(Pay.text(accounts, R.id.activity_account_alipay_tv))));
        assertNull(ApiServer.store().member(me).s("aliUserId"));
    }

    /** The payment password: entries must match, the SMS code must be the one sent; then the wallet shows it set. */
    @Test
    public void paymentPassword() throws Exception {
        WalletActivity wallet = wallet();
        // With no password set, the wallet row holds only its hint.
        assertEquals("您还未设置支付密码，点击设置", ((TextView) wallet.findViewById(R.id.wallet_payment_password_tv)).getHint().toString());
        Activity set = Pay.open(wallet, R.id.wallet_payment_password);
        assertEquals(PaymentPasswordActivity.class, set.getClass());
        Phone.click(set, R.id.payment_password_send_sms);
        // Sending the SMS stores the code under the phone number; the test reads it from there.
        assertTrue(waitFor(() -> ApiServer.store().smsCodes.get("13800000001") != null));
        String code = ApiServer.store().smsCodes.get("13800000001");

        Steps.type(set, R.id.payment_password1, "123456");
        Steps.type(set, R.id.payment_password2, "654321");
        Steps.type(set, R.id.payment_password_edit_code, code);
        Phone.click(set, R.id.payment_password_btn);
        // Mismatched entries are refused before the code is checked.
        assertEquals("两次密码不一致，请重新确认密码。", toast());

        Steps.type(set, R.id.payment_password2, "123456");
        // Picks whichever of two fixed codes differs from the one sent, so the code is always
        // wrong.
        Steps.type(set, R.id.payment_password_edit_code, code.equals("000000") ? "111111" : "000000");
        Thread.sleep(850);
        Phone.click(set, R.id.payment_password_btn);
        assertTrue(waitFor(() -> "验证码错误".equals(toast())));
        // A wrong code stores no password.
        assertNull(ApiServer.store().member(me).s("payPassword"));

        Steps.type(set, R.id.payment_password_edit_code, code);
        Thread.sleep(850);
        Phone.click(set, R.id.payment_password_btn);
        assertTrue(waitFor(set::isFinishing));
        assertEquals("设置成功", toast());
        assertEquals("123456", ApiServer.store().member(me).s("payPassword"));
        // Once the password is set, the wallet row shows the change-password text instead of its
        // hint.
        assertTrue(waitFor(() -> "修改密码".equals(Pay.text(wallet, R.id.wallet_payment_password_tv))));
    }
}
