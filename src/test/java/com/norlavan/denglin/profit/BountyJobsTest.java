/*
 * Robolectric tests drive the app's bounty screens against stub API and chat servers. Each test
 * seeds a group, adverts and rewards straight into the stub store through the Profit helpers. It
 * then opens an activity by intent, or taps through from the logged-in main screen, and waits on
 * UI state. Finally it checks both the shown text and the store rows the app changed. Claiming a
 * reward, the publisher's totals, the small-group notice and keyed amount input are each covered
 * once.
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

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.account.Steps;
import com.norlavan.denglin.ui.activity.BountyActivity;
import com.norlavan.denglin.ui.activity.MyBountyActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingDetailsActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store.Row;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 72: claim an advert's reward in a group, my reward records and a reward's totals. */
@RunWith(RobolectricTestRunner.class)
public class BountyJobsTest {

    /**
     * Ann's member id; she is the logged-in user in every test here.
     */
    private long me;
    /**
     * A second member, used as a group master or as an advert's owner.
     */
    private long bob;
    /**
     * The screen that logIn returns; tests use it as the intent context and as the start point for
     * tab navigation.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // The servers start first, and the login that follows uses the phone number and password
        // just given to Phone.member.
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        main = Phone.logIn("13800000001", "pw1");
    }

    @After
    public void tearDown() {
        // Both servers are stopped after each test.
        ApiServer.stop();
        ChatServer.stop();
    }

    /** 群内推 → 群外赏金: the group's rewards; reading one for ten seconds claims it. */
    @Test
    public void readingARewardedAdvertClaimsItsReward() throws Exception {
        // The first member passed is the group's master, so Bob owns this group and Ann is a plain
        // member.
        long group = group("Bob的群", bob, me);
        // Status 1 means the advert is listed.
        Row advert = advert(bob, group, "Bob's bakery", 1);
        // Five rewards of 2.0 each, so Profit.reward stores stock 5 and an actual amount of 5 ×
        // 2.0 = 10.0.
        Row reward = reward(advert, 5, 2.0);
        ProfitSharingActivity page = (ProfitSharingActivity) Phone.start(
                new Intent(main, ProfitSharingActivity.class).putExtra("conId", String.valueOf(group)));
        // Tab index 3 is the rewards tab; its fragment holds bounty_news_recyclerview rather than
        // the list the other tabs use.
        page.mTabLayout.getTabAt(3).select();
        Phone.idle();
        RecyclerView rewards = page.tabFragments.get(3).getView().findViewById(R.id.bounty_news_recyclerview);
        waitFor("the reward listed", () -> texts(rewards).contains("Bob's bakery"));
        assertTrue(texts(row(rewards, 0)).contains("赏金"));

        row(rewards, 0).performClick();
        Phone.idle();
        ProfitSharingDetailsActivity details = next(page, ProfitSharingDetailsActivity.class);
        waitFor("the reward offered", () -> details.bountyBtn.getVisibility() == View.VISIBLE);
        // The longer 30-second wait covers the reading time that must pass before the claim is
        // sent.
        waitFor("the reward claimed", 30_000, () -> "已领取".equals(text(details.bountyTv)));
        // The prompt shows the unit amount, 2.0, not the reward's total.
        assertEquals("已领取赏金:2.0元", text(dialog().findViewById(R.id.prompt_box_content)));
        // One claim takes the stock from 5 to 4.
        assertEquals(4, reward.i("rewardQuantityStock"));
        // A new member's balance ends at exactly the unit amount, 2.0, so the claim credited her
        // once.
        assertEquals(2.0, store().member(me).d("balance"), 0.001);

        // the claimed reward is not offered again
        Activity again = Phone.start(new Intent(main, ProfitSharingDetailsActivity.class)
                .putExtra("advert_id", advert.l("id")).putExtra("conId", String.valueOf(group)).putExtra("action", 2));
        // Reopening the advert directly, with action 2, shows it as already claimed instead of
        // offering it again.
        waitFor("already claimed", () -> "已领取".equals(text(((ProfitSharingDetailsActivity) again).bountyTv)));
        // A single rewardClaim row for Ann proves the second visit did not claim a second time.
        assertEquals(1, store().t("rewardClaim").find(c -> c.l("memberId") == me).size());
    }

    /** 我 → my reward records: an advert of mine with its reward, and that reward's totals. */
    @Test
    public void myRewardRecordsShowEachRewardsTotals() throws Exception {
        // Ann is listed first here, so she masters the group and publishes the advert.
        long group = group("Ann的群", me, bob);
        Row advert = advert(me, group, "Ann's garden", 1);
        Row reward = reward(advert, 5, 2.0);
        // Stock 4 and amount 8.0 stand for one claim already paid out: 10.0 − 2.0 = 8.0 from 5 − 1
        // = 4 units.
        reward.put("rewardQuantityStock", 4);
        reward.put("rewardActualAmountStock", 8.0);

        // Tab 4 is the 我 page; its mine_material entry leads to the reward records.
        View mine = Steps.tab(main, 4);
        mine.findViewById(R.id.mine_material).performClick();
        Phone.idle();
        MyBountyActivity records = next(main, MyBountyActivity.class);
        waitFor("my reward listed", () -> texts(records.recyclerView).contains("Ann's garden"));
        row(records.recyclerView, 0).performClick();
        Phone.idle();
        ProfitSharingDetailsActivity details = next(records, ProfitSharingDetailsActivity.class);
        // isPublisher turns true once the details load and the page knows Ann wrote the advert.
        waitFor("the advert shown", () -> details.isPublisher);
        assertEquals(View.VISIBLE, details.rewardTv.getVisibility());

        tap(details.rewardTv);
        BountyActivity totals = next(details, BountyActivity.class);
        waitFor("the totals", () -> totals.bounty != null);
        // The total of 5 × 2.0 = 10.0 is shown with no decimals, as "￥ 10".
        assertEquals("￥ 10", text(totals.totalAmountTv));
        assertEquals("5个", text(totals.totalNumTv));
        // The remaining 8.0 is shown in the same whole-number form.
        assertEquals("￥ 8", text(totals.remainingAmountTv));
        assertEquals("4个", text(totals.remainingNumTv));
    }

    /** A group's rewards need enough members: a small group's empty list says so. */
    @Test
    public void aSmallGroupIsToldItNeedsMoreMembers() throws Exception {
        // A group of just two members is too small for rewards, so the tab shows its notice
        // instead of a list.
        long group = group("Ann的群", me, bob);
        ProfitSharingActivity page = (ProfitSharingActivity) Phone.start(
                new Intent(main, ProfitSharingActivity.class).putExtra("conId", String.valueOf(group)));
        page.mTabLayout.getTabAt(3).select();
        Phone.idle();
        View tab = page.tabFragments.get(3).getView();
        // the least members a group needs for adverts comes from the app's constants (sys/constants)
        waitFor("the empty notice", () -> texts(tab).contains("群成员必须大于10人，请添加更多群员。"));
    }

    /** A member lists her advert (上架) through the bounty order; its amount is typed key by key, 0 first. */
    @Test
    public void theBountyAmountIsTypedFromZero() throws Exception {
        long group = group("Bob的群", bob, me);
        // Status 0 leaves the advert unlisted, so the menu offers 上架.
        Row advert = advert(me, group, "Ann's kettle", 0);
        ProfitSharingDetailsActivity details = (ProfitSharingDetailsActivity) Phone.start(new Intent(main, ProfitSharingDetailsActivity.class)
                .putExtra("advert_id", advert.l("id")).putExtra("conId", String.valueOf(group)));
        waitFor("the advert shown", () -> details.isPublisher);
        // The title bar's right icon opens the popup menu that choose then reads.
        tap(details.mTitleBar.getIvRightIcon());
        choose("上架");
        // Because Ann is not the master, listing goes through the order screen rather than
        // straight to the server.
        SubmitOrdersActivity order = next(details, SubmitOrdersActivity.class);

        EditText amount = order.findViewById(R.id.submit_order_bounty_amount);
        amount.requestFocus();
        // Selecting all first makes the first key replace whatever the field starts with.
        amount.selectAll();
        press(amount, KeyEvent.KEYCODE_0);
        assertEquals("0", text(amount));
        // A decimal point after the leading zero is accepted, giving "0" then "0.5".
        press(amount, KeyEvent.KEYCODE_PERIOD, KeyEvent.KEYCODE_5);
        assertEquals("0.5", text(amount));
    }

    /**
     * Sends a key-down and a key-up for each key, in the order given, to the focused field.
     * Phone.idle runs once after the whole sequence, not after each key.
     */
    private static void press(View field, int... keys) {
        for (int key : keys) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        Phone.idle();
    }
}
