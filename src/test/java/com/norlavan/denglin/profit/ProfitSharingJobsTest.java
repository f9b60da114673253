/*
 * Robolectric tests cover a group's profit-sharing adverts: a four-tab list page, the editor, the
 * details page with its popup menu, and the bounty order. Each test seeds a group and adverts in
 * the stub store, drives the screens, and checks both the UI and the store rows. Ann masters
 * "Ann的群" and is a plain member of "Bob的群". That decides whether listing asks about a bounty or
 * goes to the order screen. openFromChat, list, openAdvert and menu are the shared navigation
 * steps.
 */
package com.norlavan.denglin.profit;

import static com.norlavan.denglin.Phone.dialog;
import static com.norlavan.denglin.Phone.group;
import static com.norlavan.denglin.Phone.next;
import static com.norlavan.denglin.Phone.tap;
import static com.norlavan.denglin.Phone.toast;
import static com.norlavan.denglin.Phone.waitFor;
import static com.norlavan.denglin.profit.Profit.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.common.bean.ArticleSendData;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.ConversationListActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingDetailsActivity;
import com.norlavan.denglin.view.InputDialog;
import com.norlavan.denglin.ui.activity.PayResultActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingActivity;
import com.norlavan.denglin.ui.activity.ReleaseProfitSharingActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.im.db.DBDraftUtlis;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store.Row;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 71: publish and manage profit-sharing adverts in a group, and pay for an advert's bounty. */
@RunWith(RobolectricTestRunner.class)
public class ProfitSharingJobsTest {

    /**
     * Ann's member id; she is the logged-in user.
     */
    private long me;
    /**
     * Bob, the master of "Bob的群" and the owner of advert rows in some tests.
     */
    private long bob;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Servers start before members are made; Ann then logs in with the credentials just
        // created.
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        main = Phone.logIn("13800000001", "pw1");
    }

    @After
    public void tearDown() {
        // Clears the billing hook that the payment test installs, before the servers stop.
        ApiServer.setBilling(null);
        ApiServer.stop();
        ChatServer.stop();
    }

    /** The group chat's "+" panel → 群内推. */
    private ProfitSharingActivity openFromChat(long group) throws Exception {
        // The chat screen takes the group id under "con_id", while the profit page uses "conId".
        ConversationActivity chat = (ConversationActivity) Phone.start(
                new Intent(main, ConversationActivity.class).putExtra("con_id", String.valueOf(group)));
        // A group's panel has eight entries, and 群内推 is the last one, at index 7.
        waitFor("the group's panel", () -> chat.moreAdapter.getData().size() == 8);
        assertEquals("群内推", chat.moreAdapter.getData().get(7).name);
        // The panel must be opened before its rows can be tapped.
        tap(chat.mMoreBtn); // the "+" button opens the panel
        row(chat.moreRecyclerView, 7).performClick();
        Phone.idle();
        return next(chat, ProfitSharingActivity.class);
    }

    /**
     * Selecting a tab and idling lets its fragment's view exist before it is read.
     */
    private static RecyclerView list(ProfitSharingActivity page, int tab) {
        page.mTabLayout.getTabAt(tab).select();
        Phone.idle();
        Fragment f = page.tabFragments.get(tab);
        // Tab 3 is the rewards tab with bounty_news_recyclerview; tabs 0 to 2 share
        // profit_sharing_recyclerview. In these tests tab 0 is the group's adverts, 1 is Ann's and
        // 2 is drafts.
        return f.getView().findViewById(tab == 3 ? R.id.bounty_news_recyclerview : R.id.profit_sharing_recyclerview);
    }

    @Test
    public void writeADraftThenPublishItAndPayForItsBounty() throws Exception {
        // Bob masters this group, so Ann's bounty must go through the order screen.
        long group = group("Bob的群", bob, me);
        ProfitSharingActivity page = openFromChat(group);
        assertEquals(4, page.mTabLayout.getTabCount());
        assertEquals("草稿箱", page.mTabLayout.getTabAt(2).getText().toString());

        Phone.click(page, R.id.profit_sharing_add);
        // The add button's popup offers two kinds of bounty first, in this order.
        assertEquals(Arrays.asList("群内赏金", "群外赏金"), choices().subList(0, 2));
        choose("群内赏金");
        ReleaseProfitSharingActivity edit = next(page, ReleaseProfitSharingActivity.class);
        // The editor keeps the group id it was opened for as orgId.
        assertEquals(String.valueOf(group), edit.orgId);

        Phone.click(edit, R.id.title_save);
        // Saving is refused while the title is empty.
        assertEquals("标题必须输入才能保存", toast());
        edit.headingEd.setText("Fresh fish");
        // Calling the editor's bridge directly stands in for the callback the rich editor's page
        // would make.
        edit.mRichEditor.new Bridge().onTextChange("<p>Caught this morning.</p>");
        Phone.idle();
        assertTrue(edit.releaseBtn.isEnabled());
        tap(edit.findViewById(R.id.title_save));
        assertEquals("保存成功", toast());
        // The editor is closed so the draft is read back from the drafts tab.
        edit.finish();

        RecyclerView drafts = list(page, 2);
        waitFor("the draft listed", () -> texts(drafts).contains("Fresh fish"));
        row(drafts, 0).performClick();
        Phone.idle();
        ReleaseProfitSharingActivity again = next(page, ReleaseProfitSharingActivity.class);
        // Reopening the draft refills both the heading and the rich text.
        waitFor("the draft loaded", () -> "Fresh fish".equals(again.headingEd.getText().toString()));
        assertTrue(again.mRichEditor.getHtml().contains("Caught this morning."));

        Phone.click(again, R.id.title_release);
        // Publishing inserts an advert row with this title.
        waitFor("published", () -> store().t("advert").one(a -> "Fresh fish".equals(a.s("title"))) != null);
        Row advert = store().t("advert").one(a -> "Fresh fish".equals(a.s("title")));
        assertEquals(group, advert.l("groupId"));
        assertEquals(me, advert.l("memberId"));
        assertTrue(advert.s("content").contains("Caught this morning."));
        // Once the advert is published, the local draft database is emptied.
        waitFor("the draft deleted", () -> DBDraftUtlis.getInstance().getAllDrafts().blockingFirst().isEmpty());

        // Ann is not the group's master: her bounty is paid for on the order screen
        SubmitOrdersActivity order = next(again, SubmitOrdersActivity.class);
        // The editor finishes as it hands over to the order screen.
        assertTrue(again.isFinishing());
        // The order is for the new advert, passed by id as info_id.
        assertEquals(advert.s("id"), order.getIntent().getStringExtra("info_id"));
        Phone.alipayInstalled();
        Phone.click(order, R.id.cashier_alipay_lay);
        Phone.click(order, R.id.submit_order_bounty_btn);
        // The long wait covers the round trip to the payment app before the completion question
        // appears.
        waitFor("the Alipay answer", 60_000, () -> dialog() != null && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).contains("是否完成支付？"));
        // A pending order exists, with category 0 and status 0, and the advert has no reward yet.
        Row paying = store().t("order").one(o -> o.l("memberId") == me);
        assertEquals(0, paying.i("category"));
        assertEquals(0, paying.i("status"));
        assertEquals(0L, advert.l("rewardId"));

        dialog().findViewById(R.id.prompt_box_sure).performClick();
        Phone.idle();
        Activity result = next(order, PayResultActivity.class);
        // Until billing confirms, the result page shows the order as still being paid.
        waitFor("still paying", () -> "订单正在支付".equals(text(result.findViewById(R.id.pay_result_status))));
        // A billing hook that accepts every order lets the stub report this one as paid.
        ApiServer.setBilling(o -> true);
        waitFor("paid", 10_000, () -> "订单支付成功".equals(text(result.findViewById(R.id.pay_result_status))));
        Row bounty = store().t("reward").one(r -> r.l("productId") == advert.l("id"));
        // Payment creates the reward row and links it back to the advert by rewardId.
        assertEquals(bounty.l("id"), advert.l("rewardId"));
        assertEquals(group, bounty.l("groupId"));
    }

    /**
     * Taps row 0 every time, so the wanted title must be the list's first row. It then waits until
     * the details page shows that title.
     */
    private ProfitSharingDetailsActivity openAdvert(ProfitSharingActivity page, int tab, String title) throws Exception {
        RecyclerView list = list(page, tab);
        waitFor(title + " listed", () -> texts(list).contains(title));
        row(list, 0).performClick();
        Phone.idle();
        ProfitSharingDetailsActivity details = next(page, ProfitSharingDetailsActivity.class);
        waitFor("the advert shown", () -> title.equals(text(details.titleTv)));
        return details;
    }

    /** Opens the page's menu (the title bar's right icon) and returns its choices. */
    private static java.util.List<String> menu(ProfitSharingDetailsActivity details) throws InterruptedException {
        // Taps the icon and trims the popup's texts to chooseList's size, so any other text the
        // popup shows is left out.
        tap(details.mTitleBar.getIvRightIcon());
        java.util.List<String> shown = choices();
        return shown.subList(0, details.chooseList.size());
    }

    @Test
    public void thePublisherListsTakesDownEditsForwardsAndRemovesAnAdvert() throws Exception {
        long group = group("Ann的群", me, bob);
        // An unlisted advert by Ann, in a group she masters.
        Row advert = advert(me, group, "Garden sale", 0);
        ProfitSharingActivity page = (ProfitSharingActivity) Phone.start(
                new Intent(main, ProfitSharingActivity.class).putExtra("conId", String.valueOf(group)));
        // Tab 1 lists Ann's own adverts.
        ProfitSharingDetailsActivity details = openAdvert(page, 1, "Garden sale");
        assertEquals("Ann", text(details.nameTv));

        // Ann's unlisted advert offers list, edit and delete.
        assertEquals(Arrays.asList("上架", "修改", "删除"), menu(details));
        choose("上架");
        // Ann is the group's master: she may list it without a bounty
        waitFor("the bounty question", () -> dialog() != null && dialog().isShowing()
                && texts(dialog().getWindow().getDecorView()).contains("是否开启赏金？"));
        // Cancelling the bounty question lists the advert with no bounty.
        dialog().findViewById(R.id.prompt_box_cancel).performClick();
        Phone.idle();
        // Both the store row and the page's own copy must show the new status.
        waitFor("listed", () -> advert.i("publishStatus") == 1 && details.detailsBean.getPublishStatus() == 1);

        // Once listed, the menu offers take-down and forward.
        assertEquals(Arrays.asList("下架", "转发"), menu(details));
        choose("转发");
        // The forward screen is only peeked at, so the details page stays in front.
        Intent forward = Phone.nextStarted(details);
        assertEquals(ConversationListActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("Garden sale", ((ArticleSendData) forward.getSerializableExtra("article_data")).articleTitle);

        // The menu is reopened before each choose, because choose acts on the latest popup.
        menu(details);
        choose("下架");
        waitFor("taken down", () -> advert.i("publishStatus") == 0 && details.detailsBean.getPublishStatus() == 0);

        menu(details);
        choose("修改");
        ReleaseProfitSharingActivity edit = next(details, ReleaseProfitSharingActivity.class);
        waitFor("the advert in the editor", () -> "Garden sale".equals(edit.headingEd.getText().toString()));
        edit.headingEd.setText("Garden sale on Sunday");
        Phone.click(edit, R.id.title_release);
        // Releasing from the editor saves the change and finishes the editor.
        waitFor("saved", edit::isFinishing);
        assertEquals("发布成功", toast());
        assertEquals("Garden sale on Sunday", advert.s("title"));

        menu(details);
        choose("删除");
        // Deleting closes the details page and removes the store row.
        waitFor("removed", details::isFinishing);
        assertNull(store().t("advert").get(advert.l("id")));
        RecyclerView mine = list(page, 1);
        // The deleted advert also drops out of Ann's list.
        waitFor("gone from my adverts", () -> !texts(mine).contains("Garden sale"));
    }

    /** A group's master takes down another member's advert only with a reason, which the advert then shows. */
    @Test
    public void theMasterTakesDownAMembersAdvertWithAReason() throws Exception {
        long group = group("Ann的群", me, bob);
        // Bob's listed advert, in a group Ann masters.
        Row advert = advert(bob, group, "Used bike", 1);
        ProfitSharingActivity page = (ProfitSharingActivity) Phone.start(
                new Intent(main, ProfitSharingActivity.class).putExtra("conId", String.valueOf(group)));
        ProfitSharingDetailsActivity details = openAdvert(page, 0, "Used bike");
        // The master's menu depends on isGroupMember, so the test waits for it before reading the
        // menu.
        waitFor("the master known", () -> details.isGroupMember);
        assertEquals(Arrays.asList("下架", "转发"), menu(details));
        choose("下架");
        InputDialog reason = (InputDialog) dialog();
        reason.sureButton.performClick();
        Phone.idle();
        // An empty reason leaves the dialog open and takes nothing down.
        assertTrue("an empty reason is not taken", reason.isShowing());
        reason.contentEdit.setText("Not for this group");
        reason.sureButton.performClick();
        waitFor("taken down", () -> advert.i("publishStatus") == 0 && details.detailsBean.getPublishStatus() == 0);
        // The reason is stored on the advert as its note.
        assertEquals("Not for this group", advert.s("note"));
        assertEquals(View.VISIBLE, details.noteTv.getVisibility());
        // The details page shows the note after a fixed prefix.
        assertEquals("该条内容被下架:Not for this group", text(details.noteTv));
        // After the take-down, the master can only forward.
        assertEquals(Arrays.asList("转发"), menu(details));
    }

    /** The list's own menu: a member (not the master) lists an advert through the bounty order; removing drops the row. */
    @Test
    public void myAdvertsMenuListsThroughTheOrderAndRemoves() throws Exception {
        long group = group("Bob的群", bob, me);
        // Two unlisted adverts by Ann, in Bob's group.
        Row first = advert(me, group, "Old lamp", 0);
        advert(me, group, "Old chair", 0);
        ProfitSharingActivity page = (ProfitSharingActivity) Phone.start(
                new Intent(main, ProfitSharingActivity.class).putExtra("conId", String.valueOf(group)));
        RecyclerView mine = list(page, 1);
        waitFor("my adverts", () -> texts(mine).contains("Old chair") && texts(mine).contains("Old lamp"));

        // The row is found by its text, since the two adverts' order is not fixed.
        rowWith(mine, "Old lamp").findViewById(R.id.item_profit_sharing_more).performClick();
        Phone.idle();
        assertEquals(Arrays.asList("上架", "修改", "删除"), choices().subList(0, 3));
        choose("上架");
        // Ann is not the master, so listing opens the order screen with action 2, the same action
        // used to reopen an advert in the bounty test.
        Intent order = Phone.nextStarted(page);
        assertEquals(SubmitOrdersActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(first.s("id"), order.getStringExtra("info_id"));
        assertEquals(String.valueOf(group), order.getStringExtra("con_id"));
        assertEquals(2, order.getIntExtra("action", 0));

        // A real 850 ms pause on the wall clock separates this tap from the earlier one.
        Thread.sleep(850);
        rowWith(mine, "Old chair").findViewById(R.id.item_profit_sharing_more).performClick();
        Phone.idle();
        choose("删除");
        waitFor("removed", () -> !texts(mine).contains("Old chair"));
        // Only the deleted row goes; the other advert stays, both in the list and in the store.
        assertTrue(texts(mine).contains("Old lamp"));
        assertEquals(1, store().t("advert").find(a -> a.l("memberId") == me).size());
    }
}
