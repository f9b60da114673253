/*
 * Tests the invite campaign reached from the 我 tab. Each test seeds invitees, an address or a
 * second member in the stub store, then logs Ann in within the test, so the seeded data is there
 * at login. It walks DoingsActivity and its child screens, checking labels, toasts and dialogs,
 * and store fields such as inviter, activityGroupId, activityAddressId and activityStatus. Screens
 * that are opened for a result are started by hand from the intent the opener recorded;
 * returnResult then hands their result back.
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.account.Steps;
import com.norlavan.denglin.ui.activity.AddFriendActivity;
import com.norlavan.denglin.ui.activity.AddressListActivity;
import com.norlavan.denglin.ui.activity.DoingsActivity;
import com.norlavan.denglin.ui.activity.DoingsDetailsActivity;
import com.norlavan.denglin.ui.activity.GroupListActivity;
import com.norlavan.denglin.ui.activity.InviteListActivity;
import com.norlavan.denglin.ui.activity.ReceiveAwardActivity;
import com.norlavan.denglin.view.InputDialog;
import com.norlavan.denglin.view.InviteDialog;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 79: the invite campaign: invitees, their friendship and group, the prize and its address; binding an inviter. */
@RunWith(RobolectricTestRunner.class)
public class InviteCampaignTest {

    /**
     * Ann's member id, created in setUp before any test seeds data.
     */
    private long me;
    /**
     * Set inside each test by logIn, after that test's seeding, since setUp does not log in.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Only Ann is created here; other members are added per test.
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
    }

    @After
    public void tearDown() {
        // Both stub servers stop after every test.
        ApiServer.stop();
        ChatServer.stop();
    }

    /** 我 → the campaign (mine_tool). */
    private DoingsActivity campaign() throws Exception {
        // Tab 4 is the 我 page; its mine_tool entry opens the campaign.
        View mine = Steps.tab(main, 4);
        // A real 850 ms pause on the wall clock, outside Phone.idle, comes before the tap.
        Thread.sleep(850);
        mine.findViewById(R.id.mine_tool).performClick();
        Phone.idle();
        DoingsActivity doings = next(main, DoingsActivity.class);
        // progressBean being non-null means the campaign progress has loaded, which later label
        // checks depend on.
        waitFor("the progress", () -> doings.progressBean != null);
        return doings;
    }

    /** Members who signed up with my invite code. */
    private List<Long> invitees(int n) throws Exception {
        // The phone numbers are "1390000000" plus i, so i = 0 gives 13900000000 and i = 9 gives
        // 13900000009. With n at most 10 they keep eleven digits and stay distinct.
        List<Long> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            long id = Phone.member("1390000000" + i, "pw", "Guest" + i);
            // Setting inviter straight in the store stands in for signing up with Ann's code.
            store().member(id).put("inviter", me);
            ids.add(id);
        }
        return ids;
    }

    /** Delivers what a screen opened for a result handed back to the screen that opened it. */
    private static void returnResult(Activity from, Activity to) {
        // The result code and intent come from the shadow of the screen that called setResult, so
        // `from` must have set its result before this call.
        ShadowActivity shadow = shadowOf(from);
        // getNext consumes the start-for-result recorded on `to`; the tests only peek at it
        // beforehand, so it is still there.
        Intent opened = shadowOf(to).getNextStartedActivityForResult().intent;
        shadowOf(to).receiveResult(opened, shadow.getResultCode(), shadow.getResultIntent());
        Phone.idle();
    }

    @Test
    public void inviteesBecomeFriendsAndJoinMyGroupThenThePrizeOpens() throws Exception {
        // Ten invitees are seeded before login so the campaign's first load lists them all.
        List<Long> guests = invitees(10);
        main = Phone.logIn("13800000001", "pw1");
        // A group whose only member is Ann, for the group stage to bind later.
        long group = group("Ann的群", me);

        DoingsActivity doings = campaign();
        waitFor("the invitees", () -> texts(doings.recyclerView).contains("Guest0"));
        // Nobody has accepted yet, so the friend count starts at 0 of 10.
        assertEquals("已加好友人数：0/10人", text(doings.inviteNumTv));
        assertEquals("一键添加好友", text(doings.addTv));
        assertEquals(View.VISIBLE, doings.moreTv.getVisibility());

        tap(doings.moreTv);
        InviteListActivity all = next(doings, InviteListActivity.class);
        androidx.recyclerview.widget.RecyclerView allList = all.findViewById(R.id.invite_list_recyclerView);
        // The full invite list may page in, so the wait is for at least ten rows.
        waitFor("all invitees", () -> allList.getAdapter().getItemCount() >= 10);
        row(allList, 3).findViewById(R.id.item_doings_btn).performClick();
        Phone.idle();
        AddFriendActivity add = next(all, AddFriendActivity.class);
        // Opening from the invite list passes source 10, while the inviter card later passes 11.
        assertEquals(10, add.getIntent().getIntExtra("source", 0));
        assertTrue(guests.contains(((SearchFriendBean) add.getIntent().getSerializableExtra("bean")).getId()));

        tap(doings.addTv);
        waitFor("requests sent", () -> "已经发送好友申请，等待对方审核！".equals(toast()));
        // One friend application per invitee: ten rows from Ann.
        assertEquals(10, store().t("friendApply").find(a -> a.l("memberId") == me).size());
        // Acceptance is simulated with friend rows in both directions, each undeleted.
        for (long g : guests) { // each accepts
            store().t("friend").insert(new Row().with("memberId", me).with("friendId", g).with("friendDelFlag", 0));
            store().t("friend").insert(new Row().with("memberId", g).with("friendId", me).with("friendDelFlag", 0));
        }

        // Finishing and reopening the campaign reloads its progress, which moves to the group
        // stage.
        doings.finish();
        DoingsActivity next = campaign();
        assertEquals("已加入群聊人数：0/10人", text(next.inviteNumTv));
        assertEquals("绑定群聊", text(next.addTv));
        tap(next.addTv);
        choose("选择群聊");
        // Peek, not get, so that returnResult can still consume this intent later.
        Intent pick = shadowOf(next).peekNextStartedActivityForResult().intent;
        assertEquals(GroupListActivity.class.getName(), pick.getComponent().getClassName());
        // The group picker is started by hand from a copy of the recorded intent.
        GroupListActivity groups = (GroupListActivity) Phone.start(new Intent(pick));
        waitFor("my groups", () -> texts(groups.recyclerView).size() > 0);
        // Row 0 is Ann's only group.
        row(groups.recyclerView, 0).performClick();
        Phone.idle();
        returnResult(groups, next);
        waitFor("the group bound", () -> "一键加入群聊".equals(text(next.addTv)));
        // Binding stores the group's id on Ann's member row as activityGroupId.
        assertEquals(group, store().member(me).l("activityGroupId"));

        tap(next.addTv);
        // Once every invitee joins the group, the button turns to the claim step.
        waitFor("all joined", () -> "点击领取".equals(text(next.addTv)));
        assertEquals("您已完成所有活动内容，可以领取奖励了！", text(next.inviteNumTv));
        tap(next.addTv);
        ReceiveAwardActivity prize = next(next, ReceiveAwardActivity.class);
        waitFor("the prize", () -> prize.progress != null);
        assertEquals("待领取", text(prize.statusTv));

        // The inviter button on the same campaign screen opens the details page.
        tap(next.findViewById(R.id.doings_invite_inviter_btn));
        next(next, DoingsDetailsActivity.class);
    }

    /** The prize needs an address; once shipped the address stays and receipt is confirmed. */
    @Test
    public void claimThePrizeToAnAddressAndConfirmReceipt() throws Exception {
        // The invitees are seeded but nothing else; status 1 below is what makes the prize
        // claimable.
        invitees(10);
        // With activityStatus 1, the add button reads 点击领取 at once, skipping the friend and group
        // stages.
        store().member(me).put("activityStatus", 1);
        // A default address for Ann exists in the store, yet the prize page still needs one
        // picked.
        Row home = store().t("address").insert(new Row().with("memberId", me).with("name", "Ann").with("phone", "13800000001")
                .with("region", "Sea City").with("detail", "1 Sea Road").with("defaultOption", 1).with("createTime", Store.now()));
        main = Phone.logIn("13800000001", "pw1");
        DoingsActivity doings = campaign();
        assertEquals("点击领取", text(doings.addTv));
        // No loading dialog exists before the first request; the wait below relies on it being
        // created.
        assertEquals(null, doings.loadingDialog);
        tap(doings.findViewById(R.id.doings_receive_btn)); // asks for the reward: the wait ends without an error
        // The dialog being created and then hidden marks the request as answered.
        waitFor("reward answered", () -> doings.loadingDialog != null && !doings.loadingDialog.isShowing());
        assertEquals(null, toast());
        tap(doings.addTv);
        ReceiveAwardActivity prize = next(doings, ReceiveAwardActivity.class);
        waitFor("the prize", () -> prize.progress != null);
        assertEquals("领取奖励", text(prize.btnTv));

        tap(prize.btnTv);
        // The claim is refused until an address is picked on this page, whatever the store holds.
        assertEquals("请先设置收货地址", toast());
        tap(prize.findViewById(R.id.receive_award_address_lay));
        Intent pick = shadowOf(prize).peekNextStartedActivityForResult().intent;
        AddressListActivity addresses = (AddressListActivity) Phone.start(new Intent(pick));
        androidx.recyclerview.widget.RecyclerView list = addresses.findViewById(R.id.address_list_recyclerview);
        waitFor("my address", () -> texts(list).contains("Ann"));
        row(list, 0).performClick();
        Phone.idle();
        returnResult(addresses, prize);
        // The region and detail are joined with a single space.
        assertEquals("Sea City 1 Sea Road", text(prize.addressContentTv));

        tap(prize.btnTv);
        waitFor("waiting to ship", () -> "待发货".equals(text(prize.statusTv)));
        // Claiming records the picked address's id on the member row.
        assertEquals(home.l("id"), store().member(me).l("activityAddressId"));
        // While the prize waits to ship, the button turns to changing the address.
        assertEquals("确认修改收货地址", text(prize.btnTv));

        // the prize is shipped
        store().member(me).with("activityStatus", 3).with("trackingCompany", "SF").with("trackingNumber", "SF1001");
        // A fresh ReceiveAwardActivity is started so it reloads the status set just above.
        prize.finish();
        ReceiveAwardActivity shipped = (ReceiveAwardActivity) Phone.start(new Intent(main, ReceiveAwardActivity.class));
        waitFor("shipped", () -> "已发货".equals(text(shipped.statusTv)));
        // Tracking is shown as company, colon, number.
        assertEquals("SF:SF1001", text(shipped.orderTv));
        tap(shipped.findViewById(R.id.receive_award_address_lay));
        // Once the prize has shipped, the address can no longer be changed.
        assertEquals("您的奖励已经发货不能在更改收货地址了", toast());
        tap(shipped.btnTv);
        waitFor("received", () -> "已完成".equals(text(shipped.statusTv)));
        // Confirming receipt sets activityStatus to 4.
        assertEquals(4, store().member(me).i("activityStatus"));
        assertEquals("邀好友来领", text(shipped.btnTv));
    }

    /** An invite link copied the inviter's code: 我 binds that inviter and shows the inviter's card. */
    @Test
    public void aCopiedInviteCodeBindsTheInviter() throws Exception {
        long bob = Phone.member("13800000002", "pw2", "Bob");
        // The clipboard holds the link prefix followed by Bob's member id; it is set before login
        // so the 我 tab finds it.
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(android.content.ClipData.newPlainText("text", "dengling_paste:" + bob));
        // Ann logs in only after the clipboard is set.
        main = Phone.logIn("13800000001", "pw1");
        Steps.tab(main, 4);
        // Just opening the 我 tab binds the inviter, with no further taps.
        waitFor("bound", () -> store().member(me).l("inviter") == bob);
        waitFor("the card", () -> dialog() instanceof InviteDialog && dialog().isShowing());
        assertEquals("Bob", text(((InviteDialog) dialog()).nameView));
    }

    /** Binding an inviter by code: a wrong code is refused; then 我 shows the inviter's card. */
    @Test
    public void bindAnInviterAndSeeTheirCard() throws Exception {
        long bob = Phone.member("13800000002", "pw2", "Bob");
        main = Phone.logIn("13800000001", "pw1");
        DoingsActivity doings = campaign();
        // Before any binding, the title bar's right text offers the helper action.
        assertEquals("助力好友", text(doings.mTitleBar.getTvRightText()));

        tap(doings.mTitleBar.getTvRightText());
        InputDialog code = (InputDialog) dialog();
        // A code that matches no member.
        code.contentEdit.setText("nobody");
        code.sureButton.performClick();
        waitFor("refused", () -> "邀请人不存在".equals(toast()));
        // A refused code leaves inviter at 0.
        assertEquals(0L, store().member(me).l("inviter"));

        tap(doings.mTitleBar.getTvRightText());
        InputDialog again = (InputDialog) dialog();
        // The inviter is matched by denglinId, not by member id.
        again.contentEdit.setText(store().member(bob).s("denglinId"));
        again.sureButton.performClick();
        waitFor("bound", () -> "绑定成功".equals(toast()));
        assertEquals(bob, store().member(me).l("inviter"));
        // After binding, the title bar's text changes to the bound state.
        assertEquals("已助力", text(doings.mTitleBar.getTvRightText()));

        // 我 reloads me and shows my inviter's card
        waitFor("the card", () -> dialog() instanceof InviteDialog && dialog().isShowing());
        // The card appears on its own once 我 reloads Ann's data.
        InviteDialog card = (InviteDialog) dialog();
        assertEquals("Bob", text(card.nameView));
        card.inviteButton.performClick();
        Phone.idle();
        AddFriendActivity add = next(main, AddFriendActivity.class);
        // The card's button opens add-friend with source 11, pointing at Bob.
        assertEquals(11, add.getIntent().getIntExtra("source", 0));
        assertEquals(bob, ((SearchFriendBean) add.getIntent().getSerializableExtra("bean")).getId());
    }
}
