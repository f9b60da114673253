/*
 * Robolectric tests that drive the app's order, bounty-payment, after-sales, address and
 * personal-certification screens end to end against the in-process API and chat servers. Each test
 * starts from a fresh login made in setUp and taps through real activities, using
 * Phone.nextStarted and Phone.start to follow each screen into the next. Results are checked both
 * on screen, by polling with waitFor, and in the rows of ApiServer.store(). Some taps are preceded
 * by Thread.sleep or by idling the main looper, so the order of those waits and clicks matters.
 * The Pay and Steps helpers supply the shared tapping and reading steps.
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
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.account.Steps;
import com.norlavan.denglin.ui.activity.AddAddressActivity;
import com.norlavan.denglin.ui.activity.AfterSalesActivity;
import com.norlavan.denglin.ui.activity.OrderActivity;
import com.norlavan.denglin.ui.activity.OrderDetailsActivity;
import com.norlavan.denglin.ui.activity.PayResultActivity;
import com.norlavan.denglin.ui.activity.PaymentPasswordActivity;
import com.norlavan.denglin.ui.activity.PersonalCertificationActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 73 (paying for a service), 76 (orders), 78 (personal certification) and 80 (addresses). */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Member id returned by Phone.member, used to pick this member's rows out of the store's
     * tables.
     */
    private long me;
    /**
     * Activity returned by logging in; the tab views and the screens started from them hang off
     * it.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Servers start before the member is created and logged in, since both calls go through
        // them.
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        main = Phone.logIn("13800000001", "pw1");
    }

    @After
    public void tearDown() {
        // Both servers stop after every test, so the next setUp starts them again with a store
        // holding only its own member.
        ApiServer.stop();
        ChatServer.stop();
    }

    /** 同城 → my orders: the four tabs over OrderFragment's list. */
    private OrderActivity orders() throws Exception {
        // location is allowed, so the tab asks for no permission while these steps open screens
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // Tab 3 of the main screen; its list's first item is a header that carries the my-orders
        // button.
        View news = Steps.tab(main, 3);
        View head = Steps.item(news.findViewById(R.id.sarm_city_recyclerview), 0);
        head.findViewById(R.id.head_sarm_city_order).performClick();
        Phone.idle();
        // Follows the intent the click made main start and builds that activity, cast because the
        // caller reads OrderActivity fields.
        OrderActivity orders = (OrderActivity) Phone.start(Phone.nextStarted(main));
        return orders;
    }

    private static RecyclerView orderList(OrderActivity orders) {
        // Picks the fragment at the ViewPager's current page, so it relies on fragments being
        // indexed in tab order; with page 0 showing, this is the first tab's list.
        View page = orders.fragments.get(orders.mViewPage.getCurrentItem()).getView();
        return page.findViewById(R.id.order_recyclerView);
    }

    /** An order again from my orders: a bounty paid from the balance with the payment password; its bill links to the order. */
    @Test
    public void bountyPaidFromBalance() throws Exception {
        // Balance 20 and payment password "123456" are written to the store before any screen
        // loads them.
        Pay.funds(me, 20, "123456");
        OrderActivity orders = orders();
        TabLayout tabs = orders.mTabLayout;
        assertEquals(4, tabs.getTabCount());
        assertEquals("待付款", tabs.getTabAt(1).getText().toString());
        // Row 0's order-again button opens SubmitOrdersActivity for that order.
        Steps.item(orderList(orders), 0).findViewById(R.id.item_order_again).performClick();
        Phone.idle();
        Activity submit = Phone.start(Phone.nextStarted(orders));
        assertEquals(SubmitOrdersActivity.class, submit.getClass());
        // Polled because the balance arrives from the server after the screen is built.
        assertTrue(waitFor(() -> "￥20.00".equals(Pay.text(submit, R.id.cashier_balance_tv))));

        Phone.click(submit, R.id.submit_order_bounty_open);
        // The bounty price follows the order details checked below: 50 units at 0.1 is 5.00, plus
        // the 0.5 service fee, gives ￥5.50.
        assertEquals("￥5.50", Pay.text(submit, R.id.submit_order_bounty_current_price));
        Phone.click(submit, R.id.submit_order_bounty_btn);
        // The failure message joins the last toast and all stored orders, to show why no pay
        // window appeared.
        assertTrue(toast() + ApiServer.store().t("order").find(o -> true), payWindowShown());
        // Pay.typePassword taps keypad children by digit: '1'…'9' map to children 0…8 and '0' to
        // child 10.
        Pay.typePassword("123456");
        Intent shown = null;
        // Up to 60 tries, since nextStarted can return null before the payment result has started
        // the next screen.
        for (int i = 0; i < 60 && shown == null; i++) {
            shown = Phone.nextStarted(submit);
        }
        Activity result = Phone.start(shown);
        assertEquals(PayResultActivity.class, result.getClass());
        assertTrue(waitFor(() -> "订单支付成功".equals(Pay.text(result, R.id.pay_result_status))));
        assertEquals("余额", Pay.text(result, R.id.pay_result_type));
        assertEquals("￥5.50", Pay.text(result, R.id.pay_result_amount));

        Store store = ApiServer.store();
        // Paying from the balance takes the price off: 20 − 5.50 = 14.5.
        assertEquals(14.5, store.member(me).d("balance"), 0.001);
        // one() expects a single reward row for this member, the bounty just paid for.
        Row bounty = store.t("reward").one(r -> r.l("memberId") == me);
        assertEquals(50, bounty.i("rewardQuantity"));
        assertEquals(0.1, bounty.d("rewardUnitAmount"), 0.001);

        Activity wallet = Pay.open(Steps.tab(main, 4), main, R.id.mine_wallet);
        Activity bills = Pay.open(wallet, R.id.wallet_billed);
        RecyclerView list = bills.findViewById(R.id.bill_recyclerview);
        // The newest bill is the bounty, listed once the bill list loads.
        assertTrue(waitFor(() -> Pay.row(list, 0).contains("广告悬赏")));
        Steps.item(list, 0).performClick();
        Phone.idle();
        Activity details = Phone.start(Phone.nextStarted(bills));
        assertEquals("广告悬赏", Pay.text(details, R.id.bill_details_title));
        // The bill's info view links back to the order it paid for.
        Activity order = Pay.open(details, R.id.bill_details_info);
        assertEquals(OrderDetailsActivity.class, order.getClass());
        Row paid = store.t("order").one(o -> o.l("memberId") == me);
        // The stored order row gives the number the details screen must show after it loads.
        assertTrue(waitFor(() -> ("订单号:" + paid.s("orderSn")).equals(Pay.text(order, R.id.order_details_id))));
        assertEquals("支付方式:余额", Pay.text(order, R.id.order_details_pay_type));
        List<String> items = Pay.texts(order.findViewById(R.id.order_details_info_lay));
        // The failure message prints every text found, to show which item is missing.
        assertTrue(items.toString(), items.contains("赏金服务") && items.contains("赏金数量:50") && items.contains("服务费:0.5"));
    }

    /**
     * Up to three waitFor rounds, true at the first one in which the latest popup window exists
     * and is showing; false if none is seen.
     */
    private static boolean payWindowShown() throws InterruptedException {
        for (int i = 0; i < 3; i++) {
            if (waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing())) {
                return true;
            }
        }
        return false;
    }

    /** Paying from the balance needs a payment password (the dialog leads to setting one) and enough money. */
    @Test
    public void balancePaymentNeedsPasswordAndFunds() throws Exception {
        // Balance 2 and no payment password (null leaves that field untouched), so both checks in
        // this test can fail.
        Pay.funds(me, 2, null);
        OrderActivity orders = orders();
        Steps.item(orderList(orders), 0).findViewById(R.id.item_order_again).performClick();
        Phone.idle();
        Activity submit = Phone.start(Phone.nextStarted(orders));
        assertTrue(waitFor(() -> "￥2.00".equals(Pay.text(submit, R.id.cashier_balance_tv))));
        Phone.click(submit, R.id.submit_order_bounty_open);
        Phone.click(submit, R.id.submit_order_bounty_btn);
        // Confirming the prompt dialog opens PaymentPasswordActivity instead of paying.
        Phone.dialog().findViewById(R.id.prompt_box_sure).performClick();
        Phone.idle();
        assertEquals(PaymentPasswordActivity.class.getName(), Steps.screen(Phone.nextStarted(submit)));

        // The password is written straight into the store instead of going through the password
        // screen.
        ApiServer.store().member(me).put("payPassword", "123456");
        Thread.sleep(850);
        // Alipay counts as not installed unless a test calls Phone.alipayInstalled, so this only
        // toasts.
        Phone.click(submit, R.id.cashier_alipay_lay);
        assertEquals("您的设备还未安装支付宝，请先安装支付宝", toast());
        submit.finish();
        // A new SubmitOrdersActivity loads the member again with the password now set, so the next
        // tap gets past the password check.
        Activity again = Phone.start(new Intent(RuntimeEnvironment.getApplication(), SubmitOrdersActivity.class));
        assertTrue(waitFor(() -> "￥2.00".equals(Pay.text(again, R.id.cashier_balance_tv))));
        Phone.click(again, R.id.submit_order_bounty_open);
        Phone.click(again, R.id.submit_order_bounty_btn);
        // With the password set, the 2.00 balance is below the 5.50 price and the screen toasts
        // instead of paying.
        assertEquals("余额不足，请选择其它支付方式或请先充值", toast());
        // Neither refusal created an order row.
        assertTrue(ApiServer.store().t("order").find(o -> true).isEmpty());
    }

    /** An order row opens its details; after-sales counts what is typed. */
    @Test
    public void ordersAndAfterSales() throws Exception {
        OrderActivity orders = orders();
        RecyclerView list = orderList(orders);
        // The first tab lists four orders for a new member, all coming from the test server.
        assertEquals(4, list.getAdapter().getItemCount());
        Steps.item(list, 0).performClick();
        Phone.idle();
        // Steps.screen gives the class name the intent targets, so the details screen is checked
        // without being built.
        assertEquals(OrderDetailsActivity.class.getName(), Steps.screen(Phone.nextStarted(orders)));
        // Row 1's after-sales button opens AfterSalesActivity.
        Steps.item(list, 1).findViewById(R.id.item_order_after).performClick();
        Phone.idle();
        Activity after = Phone.start(Phone.nextStarted(orders));
        assertEquals(AfterSalesActivity.class, after.getClass());
        ((EditText) after.findViewById(R.id.after_sales_content)).setText("Broken");
        // "Broken" has 6 characters, so the counter shows 6 out of 200.
        assertEquals("6/200", Pay.text(after, R.id.after_sales_content_num));
    }

    /** Addresses: add (all fields required), add a second, make it the default, edit the first, delete the second. */
    @Test
    public void shippingAddresses() throws Exception {
        View mine = Steps.tab(main, 4);
        Activity list = Pay.open(mine, main, R.id.mine_address_manager);
        RecyclerView rows = list.findViewById(R.id.address_list_recyclerview);

        // With no addresses, row 0 is the placeholder that asks for one.
        assertTrue(waitFor(() -> String.join("|", Pay.row(rows, 0)).contains("您还未添加地址，请先添加地址！")));
        // Only the first add also checks that an empty form is refused.
        addAddress(list, "Ann", "13800000001", "1 Sea Road", true);
        assertTrue(waitFor(() -> String.join("|", Pay.row(rows, 0)).contains("1 Sea Road")));
        addAddress(list, "Bob", "13800000002", "2 Hill Road", false);
        // The newest address takes row 0, which the later row indices rely on.
        assertTrue(waitFor(() -> String.join("|", Pay.row(rows, 0)).contains("2 Hill Road")));
        Store store = ApiServer.store();
        Row first = store.t("address").one(a -> "Ann".equals(a.s("name")));
        Row second = store.t("address").one(a -> "Bob".equals(a.s("name")));
        // The first address added became the default.
        assertEquals(1, first.i("defaultOption"));

        // newest first: row 0 is Bob's
        Pay.row(rows, 0);
        // Row 0 is Bob's, so this makes the second address the default.
        Steps.item(rows, 0).findViewById(R.id.item_address_list_default).performClick();
        // Switching the default sets Bob's flag to 1 and clears Ann's to 0, so only one address is
        // default.
        assertTrue(waitFor(() -> second.i("defaultOption") == 1));
        assertEquals(0, first.i("defaultOption"));

        Thread.sleep(850);
        // Row 1 is Ann's; its edit button opens the editor filled with her fields.
        Steps.item(rows, 1).findViewById(R.id.item_address_list_updata).performClick();
        Phone.idle();
        Intent edit = Phone.nextStarted(list);
        Activity editor = Phone.start(edit);
        assertEquals("Ann", ((EditText) editor.findViewById(R.id.add_address_name)).getText().toString());
        Steps.type(editor, R.id.add_address_name, "Ann Lee");
        Phone.click(editor, R.id.add_address_btn);
        assertTrue(waitFor(editor::isFinishing));
        assertEquals("Ann Lee", first.s("name"));
        // The editor's result is not handed back to the list on its own here, so result code 101
        // is given to the list, which then reloads.
        shadowOf(list).receiveResult(edit, 101, null);
        assertTrue(waitFor(() -> String.join("|", Pay.row(rows, 1)).contains("Ann Lee")));

        Thread.sleep(850);
        // Row 0 is still Bob's; deleting needs the confirm dialog that follows.
        Steps.item(rows, 0).findViewById(R.id.item_address_list_delete).performClick();
        Phone.idle();
        Phone.dialog().findViewById(R.id.prompt_box_sure).performClick();
        assertTrue(waitFor(() -> !String.join("|", Pay.row(rows, 0)).contains("Bob") && String.join("|", Pay.row(rows, 0)).contains("Ann Lee")));
        // Deleting removed Bob's row from the store as well as from the list.
        assertNull(store.t("address").get(second.l("id")));
    }

    /**
     * Opens the add screen from the list's right icon, fills name, phone, city and detail, and
     * saves. It then returns result 101 to the list so the list reloads.
     */
    private void addAddress(Activity list, String name, String phone, String detail, boolean checkRequired) throws Exception {
        Thread.sleep(850);
        list.findViewById(R.id.right_icon).performClick();
        Phone.idle();
        Intent addIntent = Phone.nextStarted(list);
        Activity add = Phone.start(addIntent);
        assertEquals(AddAddressActivity.class, add.getClass());
        if (checkRequired) {
            Phone.click(add, R.id.add_address_btn);
            // An empty submit toasts the name field's hint text, so the hint doubles as the
            // expected message.
            assertEquals(((EditText) add.findViewById(R.id.add_address_name)).getHint().toString(), toast());
            Thread.sleep(850);
        }
        Steps.type(add, R.id.add_address_name, name);
        Steps.type(add, R.id.add_address_phone, phone);
        Phone.click(add, R.id.add_address_city_lay);
        // The city picker dialog is confirmed without changing it, so its first selection is
        // taken.
        Steps.tapText(Phone.dialog(), "确定");
        assertEquals("福建省 厦门市 翔安区", Pay.text(add, R.id.add_address_city));
        Steps.type(add, R.id.add_address_details, detail);
        Phone.click(add, R.id.add_address_btn);
        assertTrue(waitFor(add::isFinishing));
        assertEquals("添加成功", toast());
        // Without this result the list keeps showing its old rows.
        shadowOf(list).receiveResult(addIntent, 101, null);
    }

    /** Personal certification: a valid ID number and three uploaded photos are required; submitted, it shows under review. */
    @Test
    public void personalCertification() throws Exception {
        View mine = Steps.tab(main, 4);
        // The certification entry opens a popup menu; its item 0 leads to personal certification.
        Steps.tap(mine, R.id.mine_certification);
        Steps.item(Pay.popup().findViewById(R.id.choose_list_recyclerView), 0).performClick();
        Phone.idle();
        Activity cert = Phone.start(Phone.nextStarted(main));
        assertEquals(PersonalCertificationActivity.class, cert.getClass());
        Steps.type(cert, R.id.personal_certification_name, "Ann Lee");
        Steps.type(cert, R.id.personal_certification_phone, "13800000001");
        Steps.type(cert, R.id.personal_certification_idcard, "110105194912310021");
        Phone.click(cert, R.id.personal_certification_btn);
        // The first ID number is refused by the screen's own check before any upload is asked for.
        assertEquals("请输入合法的身份证号码", toast());
        Steps.type(cert, R.id.personal_certification_idcard, "11010519491231002X");
        // Start and end dates are picked by confirming each picker's preselected date.
        Phone.click(cert, R.id.personal_certification_start_time);
        Steps.tapText(Phone.dialog(), "确定");
        Phone.click(cert, R.id.personal_certification_end_time);
        Steps.tapText(Phone.dialog(), "确定");
        Thread.sleep(850);
        Phone.click(cert, R.id.personal_certification_btn);
        // With valid fields, the next rule met is the hand-held ID photo.
        assertEquals("请上传手持身份证照片", toast());

        // Upload buttons for the hand-held, front and back photos, tapped in that order.
        int[] buttons = {R.id.personal_certification_idcard_sc_btn, R.id.personal_certification_idcard_zm_btn,
                R.id.personal_certification_idcard_fm_btn};
        for (int i = 0; i < 3; i++) {
            Thread.sleep(850);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the gallery ignores a second open within 600 ms
            Phone.click(cert, buttons[i]);
            // The gallery intent is what the result below answers, carrying one picture under
            // "extra_result_media".
            Intent gallery = Phone.nextStarted(cert);
            shadowOf(cert).receiveResult(gallery, Activity.RESULT_OK,
                    new Intent().putParcelableArrayListExtra("extra_result_media", picture("card" + i + ".png")));
            // A final copy of the count so the lambda can use it; after picture i the screen must
            // hold i + 1 URLs.
            int uploaded = i + 1;
            assertTrue(waitFor(() -> uploadedUrls((PersonalCertificationActivity) cert) == uploaded));
        }
        Thread.sleep(850);
        Phone.click(cert, R.id.personal_certification_btn);
        // With all three URLs set, submitting saves and closes the screen.
        assertTrue(waitFor(cert::isFinishing));
        Row saved = ApiServer.store().t("personalAuth").one(c -> c.l("memberId") == me);
        assertEquals("Ann Lee", saved.s("name"));
        assertEquals("11010519491231002X", saved.s("cardNumber"));
        // Result 0 is how a new record is stored while it waits for review.
        assertEquals(0, saved.i("result"));
        assertNotNull(saved.s("cardHoldPic"));
        assertNotNull(saved.s("cardBackPic"));

        Thread.sleep(850);
        Steps.tap(mine, R.id.mine_certification);
        Steps.item(Pay.popup().findViewById(R.id.choose_list_recyclerView), 0).performClick();
        Phone.idle();
        // Opening certification again shows the saved record.
        Activity shown = Phone.start(Phone.nextStarted(main));
        // Polled until the loaded record turns the name field read-only.
        assertTrue(waitFor(() -> !shown.findViewById(R.id.personal_certification_name).isEnabled()));
        assertEquals("Ann Lee", Pay.text(shown, R.id.personal_certification_name));
        assertEquals(View.GONE, shown.findViewById(R.id.personal_certification_btn).getVisibility());

        // 修改: the record is edited and sent again for review
        ((PersonalCertificationActivity) shown).mTitleBar.getTvRightText().performClick();
        // The title bar's right text makes the fields editable again and brings the submit button
        // back.
        Phone.idle();
        Steps.type(shown, R.id.personal_certification_name, "Ann Li");
        Thread.sleep(850);
        Phone.click(shown, R.id.personal_certification_btn);
        assertTrue(waitFor(shown::isFinishing));
        assertEquals("Ann Li", ApiServer.store().t("personalAuth").one(c -> c.l("memberId") == me).s("name"));
        // Resubmitting changed the one record; no second row was added for the member.
        assertEquals(1, ApiServer.store().t("personalAuth").find(c -> c.l("memberId") == me).size());
    }

    /**
     * Counts how many of the three photo URLs are non-null, from 0 to 3; each one is set when its
     * upload finishes.
     */
    private static int uploadedUrls(PersonalCertificationActivity cert) {
        int n = 0;
        for (String url : new String[]{cert.holdPicUrl, cert.frontPicUrl, cert.backPicUrl}) {
            n += url == null ? 0 : 1;
        }
        return n;
    }

    /**
     * Writes an 8×8 PNG into the cache directory and wraps it as the one-item LocalMedia list a
     * gallery result carries; path and real path both point at the file.
     */
    private static ArrayList<LocalMedia> picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        return list;
    }
}
