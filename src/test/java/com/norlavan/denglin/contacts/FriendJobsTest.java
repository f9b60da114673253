/*
 * Robolectric tests that drive the contact screens end to end against the stub API and chat
 * servers, which are started fresh for each test. Each test first writes rows into the API
 * server's store (friendships, friend requests, groups, blacklist entries). It then logs in as
 * Ann, opens the contacts tab and taps through the activities that open from there. Finally it
 * asserts both what the screens show and which store rows the app's requests changed. Seeding must
 * come before openContacts, because the friend list is synced as part of opening the tab.
 */
package com.norlavan.denglin.contacts;

import static com.norlavan.denglin.contacts.Contacts.applied;
import static com.norlavan.denglin.Phone.confirm;
import static com.norlavan.denglin.contacts.Contacts.contactsTab;
import static com.norlavan.denglin.contacts.Contacts.friends;
import static com.norlavan.denglin.Phone.next;
import static com.norlavan.denglin.Phone.tap;
import static com.norlavan.denglin.Phone.tapInPopup;
import static com.norlavan.denglin.contacts.Contacts.tapRow;
import static com.norlavan.denglin.contacts.Contacts.texts;
import static com.norlavan.denglin.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.AddFriendActivity;
import com.norlavan.denglin.ui.activity.BlackerListActivity;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.DynamicPermissionsActivity;
import com.norlavan.denglin.ui.activity.FriendDetailsActivity;
import com.norlavan.denglin.ui.activity.FriengAuditActivity;
import com.norlavan.denglin.ui.activity.GroupInfoActivity;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.activity.NewFriendActivity;
import com.norlavan.denglin.ui.activity.PersonalDataEditActivity;
import com.norlavan.denglin.ui.activity.SearchAllActivity;
import com.norlavan.denglin.ui.activity.SearchFrientActivity;
import com.norlavan.denglin.ui.activity.SearchLocatActivity;
import com.norlavan.denglin.ui.fragment.FriendFragment;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 26-32: the contact list, finding members and asking them, reviewing requests, a friend's page, the blacklist, search. */
@RunWith(RobolectricTestRunner.class)
public class FriendJobsTest {

    /**
     * Ids of the three members registered in members(); me is Ann, the member every test logs in
     * as.
     */
    private long me;
    private long bob;
    private long zed;

    @Before
    public void members() throws Exception {
        // Servers are started before the members are registered; the phone numbers and passwords
        // used here are the ones the tests log in with.
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        zed = Phone.member("13800000003", "pw3", "Zed");
    }

    @After
    public void stop() {
        // Both servers are stopped after each test so that the next test's @Before starts them
        // again.
        ApiServer.stop();
        ChatServer.stop();
    }

    private FriendFragment openContacts() throws Exception {
        FriendFragment tab = contactsTab(Phone.logIn("13800000001", "pw1"));
        // The list already holds at least two non-friend rows: the new-friend header at row 0 and,
        // as the first test shows, a trailing friend-count row. So a count above two means synced
        // friend rows have arrived. When Ann has no friend rows in the store, nothing will arrive,
        // and the second condition ends the wait at once instead of letting it time out.
        waitFor("friend list synced", () -> tab.recyclerView.getAdapter().getItemCount() > 2
                || ApiServer.store().t("friend").find(f -> f.l("memberId") == me).isEmpty());
        return tab;
    }

    private Store.Row friendRow(long owner, long other) {
        // Friend rows are one-directional and keyed by owner then other, so (me, zed) and (zed,
        // me) are separate rows; this returns null when no row matches, which the reject test
        // relies on.
        return ApiServer.store().t("friend").one(f -> f.l("memberId") == owner && f.l("friendId") == other);
    }

    /** The screen a tap in a fragment of the main screen opened. */
    private Activity opened(FriendFragment tab, Class<? extends Activity> type) throws Exception {
        // Screens opened from a fragment are started by its host MainActivity, so the next started
        // intent is looked up on tab.getActivity().
        return next(tab.getActivity(), type);
    }

    @Test
    public void contactListShowsSyncedFriendsUnderTheirLettersAndTheNewRequestBadge() throws Exception {
        friends(me, zed);
        friends(me, bob);
        long cat = Phone.member("13800000004", "pw4", "Cat");
        // Cat's unanswered request, one hour old, is what makes the header badge visible below.
        applied(cat, me, "hi", 1);

        FriendFragment tab = openContacts();

        waitFor("both friends listed", () -> texts(tab.recyclerView).contains("Zed"));
        String shown = String.join(",", texts(tab.recyclerView));
        // Zed is befriended first, yet the joined texts must list B, Bob before Z, Zed, ending
        // with the count row, for example "B,Bob,Z,Zed,2个好友"; this shows the rows are ordered by
        // letter, not by insertion.
        assertTrue(shown, shown.matches(".*B,Bob,.*Z,Zed,.*2个好友"));
        // Header offset 0 because row 0 is the header itself, which carries the badge view.
        assertEquals(View.VISIBLE, Contacts.row(tab.recyclerView, 0, 0).findViewById(R.id.head_friend_new_prompty).getVisibility());
    }

    @Test
    public void findAMemberByPhoneAndSendAFriendRequest() throws Exception {
        FriendFragment tab = openContacts();
        tap(tab.addIv);
        tapInPopup(R.id.window_friend_add);
        SearchFrientActivity search = (SearchFrientActivity) opened(tab, SearchFrientActivity.class);
        search.searchEd.setText("13800000003");
        tap(search.findViewById(R.id.search_friend_seach));
        // Zed's phone number must match exactly one member before row 0 of the results is tapped.
        waitFor("search result", () -> search.adapter.getData().size() == 1);
        tapRow(search.recyclerView, 0, 0);

        MemberDetailsActivity page = (MemberDetailsActivity) next(search, MemberDetailsActivity.class);
        // The member page loads asynchronously, so the name is awaited before the button text is
        // checked.
        waitFor("member page loaded", () -> "Zed".contentEquals(page.nameTv.getText()));
        assertEquals("添加到通讯录", page.btnTv.getText().toString());
        tap(page.btnTv);

        AddFriendActivity add = (AddFriendActivity) next(page, AddFriendActivity.class);
        assertEquals("Zed", add.nameTv.getText().toString());
        add.remarkEd.setText("Z老师");
        add.describeEd.setText("我是Ann，同事");
        tap(add.findViewById(R.id.add_friend_btn));
        // The add screen finishes itself once the request has been sent, which is why the store is
        // only read after this wait.
        waitFor("request sent", add::isFinishing);

        Store.Row request = ApiServer.store().t("friendApply").one(a -> a.l("memberId") == me && a.l("friendId") == zed);
        // The remark typed on the add screen is stored as friendNote and the description as
        // applyNote on the same request row.
        assertEquals("Z老师", request.s("friendNote"));
        assertEquals("我是Ann，同事", request.s("applyNote"));
        assertEquals("好友申请已发送", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreeToAFriendRequestWithARemarkAndOpenTheChat() throws Exception {
        // Two hours old, so this request is still answerable, unlike the 80-hour one in the next
        // test.
        applied(zed, me, "我是Zed", 2);
        FriendFragment tab = openContacts();
        tap(Contacts.row(tab.recyclerView, 0, 0).findViewById(R.id.head_friend_new));
        NewFriendActivity requests = (NewFriendActivity) opened(tab, NewFriendActivity.class);
        waitFor("request listed", () -> requests.adapter.getData().size() == 1);
        // The request list has one header row, so data position 0 is adapter row 1.
        tap(Contacts.row(requests.recyclerView, 1, 0).findViewById(R.id.item_new_friend_btn));

        FriengAuditActivity review = (FriengAuditActivity) next(requests, FriengAuditActivity.class);
        assertEquals("Zed", review.nameTv.getText().toString());
        assertEquals("我是Zed", review.describeTv.getText().toString());
        review.remarkEd.setText("小Z");
        tap(review.findViewById(R.id.friend_audit_btn));
        waitFor("answered", review::isFinishing);

        // Agreeing writes both directions: Ann's row carries the remark, and Zed's row exists with
        // friendDelFlag 0.
        assertEquals("小Z", friendRow(me, zed).s("friendNote"));
        assertEquals(0, friendRow(zed, me).i("friendDelFlag"));
        Activity chat = next(review, ConversationActivity.class);
        // The chat opened after agreeing is identified by the same id Store.p2pConversation builds
        // for the pair.
        assertEquals(Store.p2pConversation(me, zed), chat.getIntent().getStringExtra("con_id"));
    }

    @Test
    public void rejectingOrBlacklistingARequestMakesNoFriendAndAnExpiredOneCanOnlyBeDeleted() throws Exception {
        long cat = Phone.member("13800000004", "pw4", "Cat");
        // 80 hours back puts Bob's request past three days, which lists it last and makes it
        // expired.
        applied(bob, me, "old", 80);
        applied(zed, me, "z", 1);
        applied(cat, me, "c", 1);
        FriendFragment tab = openContacts();
        tap(Contacts.row(tab.recyclerView, 0, 0).findViewById(R.id.head_friend_new));
        NewFriendActivity requests = (NewFriendActivity) opened(tab, NewFriendActivity.class);
        waitFor("requests listed", () -> requests.adapter.getData().size() == 3);

        // newest first: Cat, Zed, then Bob's request of three days and more ago
        tap(Contacts.row(requests.recyclerView, 1, 2).findViewById(R.id.item_new_friend_btn));
        // Tapping the expired request's button opens no screen.
        assertNull(Phone.nextStarted(requests));

        tap(Contacts.row(requests.recyclerView, 1, 0).findViewById(R.id.item_new_friend_btn));
        FriengAuditActivity review = (FriengAuditActivity) next(requests, FriengAuditActivity.class);
        tap(review.findViewById(R.id.friend_audit_reject_btn));
        confirm();
        waitFor("rejected", review::isFinishing);
        // A rejected request stays in the store with answer 2 (unanswered requests are seeded with
        // 0).
        assertEquals(2, ApiServer.store().t("friendApply").one(a -> a.l("memberId") == cat).i("answer"));

        // Row positions are still Cat, Zed, Bob after the rejection, so position 1 is Zed's
        // request.
        tap(Contacts.row(requests.recyclerView, 1, 1).findViewById(R.id.item_new_friend_btn));
        review = (FriengAuditActivity) next(requests, FriengAuditActivity.class);
        tap(review.findViewById(R.id.friend_audit_blacklist));
        confirm();
        FriengAuditActivity blacklisting = review;
        waitFor("blacklisted", blacklisting::isFinishing);
        // Blacklisting from the review screen stores a blacker row for Ann and Zed, and neither
        // the rejected nor the blacklisted requester becomes a friend.
        assertTrue(ApiServer.store().t("blacker").one(b -> b.l("memberId") == me && b.l("blackerId") == zed) != null);
        assertNull(friendRow(me, cat));
        assertNull(friendRow(me, zed));

        // the expired one is deleted: long press, 删除
        Contacts.row(requests.recyclerView, 1, 2).performLongClick();
        // The long press queues a popup; idling lets it show before its delete entry is tapped.
        Phone.idle();
        tapInPopup(R.id.window_new_friend_delete);
        // Only deleting removes a request row: Bob's is gone from both the list and the store.
        waitFor("request deleted", () -> requests.adapter.getData().size() == 2);
        assertNull(ApiServer.store().t("friendApply").one(a -> a.l("memberId") == bob));
    }

    @Test
    public void friendPageSetsARemarkAndAStarAndOpensTheChat() throws Exception {
        friends(me, bob);
        FriendFragment tab = openContacts();
        // One header row is skipped, so Bob, the only friend, sits at data position 0.
        tapRow(tab.recyclerView, 1, 0);
        FriendDetailsActivity page = (FriendDetailsActivity) opened(tab, FriendDetailsActivity.class);
        // userInfoBean is set once the friend's profile has loaded; the remark and star taps need
        // it.
        waitFor("profile loaded", () -> page.userInfoBean != null);
        assertEquals("Bob", page.nameTv.getText().toString());

        tap(page.asteriskIv);
        waitFor("starred", () -> friendRow(me, bob).i("star") == 1);

        tap(page.findViewById(R.id.user_info_remark_lay));
        PersonalDataEditActivity edit = (PersonalDataEditActivity) next(page, PersonalDataEditActivity.class);
        ((EditText) edit.findViewById(R.id.personal_data_edit)).setText("老鲍");
        tap(edit.findViewById(R.id.personal_data_edit_btn));
        // The remark is first awaited in the store, then on the friend page, which shows the page
        // refreshes after saving.
        waitFor("remark saved", () -> "老鲍".equals(friendRow(me, bob).s("friendNote")));
        waitFor("remark shown", () -> "老鲍".contentEquals(page.remarkTv.getText()));

        tap(page.sendTv);
        Activity chat = next(page, ConversationActivity.class);
        assertEquals(Store.p2pConversation(me, bob), chat.getIntent().getStringExtra("con_id"));
    }

    @Test
    public void postPermissionsOfAFriendAreSwitchedOnTheServer() throws Exception {
        friends(me, bob);
        FriendFragment tab = openContacts();
        tapRow(tab.recyclerView, 1, 0);
        FriendDetailsActivity page = (FriendDetailsActivity) opened(tab, FriendDetailsActivity.class);
        waitFor("profile loaded", () -> page.userInfoBean != null);
        tap(page.findViewById(R.id.user_info_dynamic_permissions_lay));

        DynamicPermissionsActivity permissions = (DynamicPermissionsActivity) next(page, DynamicPermissionsActivity.class);
        tap(permissions.otherSideIv);
        // otherSideIv switches postDonotLetLookFlag, while meIv switches postDonotLookFlag, which
        // is checked both in the page's bean and in the store.
        waitFor("hidden from Bob", () -> friendRow(me, bob).i("postDonotLetLookFlag") == 1);
        tap(permissions.meIv);
        waitFor("Bob's posts hidden", () -> page.userInfoBean.getPostDonotLookFlag() == 1);
        assertEquals(1, friendRow(me, bob).i("postDonotLookFlag"));
    }

    @Test
    public void deleteOneFriendAndBlacklistAnotherFromTheirPageMenu() throws Exception {
        friends(me, bob);
        friends(me, zed);
        FriendFragment tab = openContacts();
        waitFor("both listed", () -> texts(tab.recyclerView).contains("Zed"));

        tapRow(tab.recyclerView, 1, 0);
        FriendDetailsActivity bobPage = (FriendDetailsActivity) opened(tab, FriendDetailsActivity.class);
        // The title bar's right icon opens the menu popup that holds the delete and blacklist
        // entries.
        tap(bobPage.mTitleBar.getIvRightIcon());
        tapInPopup(R.id.user_info_delete);
        confirm();
        waitFor("deleted", bobPage::isFinishing);
        // Deleting keeps Ann's friend row but sets friendDelFlag to 1, and the contact list drops
        // Bob afterwards.
        assertEquals(1, friendRow(me, bob).i("friendDelFlag"));
        waitFor("Bob gone from the list", () -> !texts(tab.recyclerView).contains("Bob"));

        // With Bob gone, Zed now occupies data position 0.
        tapRow(tab.recyclerView, 1, 0);
        FriendDetailsActivity zedPage = (FriendDetailsActivity) opened(tab, FriendDetailsActivity.class);
        assertEquals("Zed", zedPage.nameTv.getText().toString());
        tap(zedPage.mTitleBar.getIvRightIcon());
        tapInPopup(R.id.user_info_blacklist);
        confirm();
        waitFor("blacklisted", zedPage::isFinishing);
        assertTrue(ApiServer.store().t("blacker").one(b -> b.l("memberId") == me && b.l("blackerId") == zed) != null);
        String shown = String.join(",", texts(tab.recyclerView));
        // Blacklisting also removes Zed from the contact list, so the count row reads zero
        // friends.
        assertTrue(shown, shown.contains("0个好友"));
    }

    @Test
    public void blacklistShowsBlockedMembersAndTakesThemOff() throws Exception {
        // Zed is put on Ann's blacklist directly in the store, with no friendship or request.
        ApiServer.store().t("blacker").insert(new Store.Row().with("memberId", me).with("blackerId", zed));
        FriendFragment tab = openContacts();
        tap(Contacts.row(tab.recyclerView, 0, 0).findViewById(R.id.head_friend_new));
        NewFriendActivity requests = (NewFriendActivity) opened(tab, NewFriendActivity.class);
        // The blacklist is reached through the request screen's title bar menu.
        tap(requests.mTitleBar.getIvRightIcon());
        tapInPopup(R.id.window_friend_blacklist);

        BlackerListActivity blacklist = (BlackerListActivity) next(requests, BlackerListActivity.class);
        waitFor("Zed listed", () -> texts(blacklist.recyclerView).contains("Zed"));
        // The blacklist has no header row, so Zed is at position 0.
        tap(Contacts.row(blacklist.recyclerView, 0, 0).findViewById(R.id.item_blacker_list_del));
        // The store's blacker table must end empty, then the screen's data list must follow.
        waitFor("taken off", () -> ApiServer.store().t("blacker").size() == 0);
        waitFor("list emptied", () -> blacklist.adapter.getData().isEmpty());
    }

    @Test
    public void searchFindsMyFriendsAndMyGroupsByNameAndOpensAGroup() throws Exception {
        friends(me, bob);
        friends(me, zed);
        // Ann is a member of "Bob的球队" but not of "Bob的饭局", so the search must find only the first
        // group even though both names contain Bob.
        long team = Contacts.group("Bob的球队", zed, me);
        Contacts.group("Bob的饭局", bob, zed);
        FriendFragment tab = openContacts();
        waitFor("friends synced", () -> texts(tab.recyclerView).contains("Zed"));
        tap(tab.getView().findViewById(R.id.icon_home_search));

        SearchAllActivity search = (SearchAllActivity) opened(tab, SearchAllActivity.class);
        search.searchEd.setText("Bob");
        tap(search.findViewById(R.id.search_friend_seach));
        // Two items: friend Bob and the one matching group Ann belongs to.
        waitFor("friend and group found", () -> search.searchItems.size() == 2);
        String shown = String.join(",", texts(search.recyclerView));
        assertTrue(shown, shown.contains("Bob") && shown.contains("Bob的球队") && !shown.contains("饭局"));

        // The group is the second result; opening it must pass its id as the con_id extra.
        tapRow(search.recyclerView, 0, 1);
        Activity profile = next(search, GroupInfoActivity.class);
        assertEquals(String.valueOf(team), profile.getIntent().getStringExtra("con_id"));
    }

    @Test
    public void localSearchListsTheFriendWithThatName() throws Exception {
        friends(me, bob);
        friends(me, zed);
        FriendFragment tab = openContacts();
        waitFor("friends synced", () -> texts(tab.recyclerView).contains("Zed"));

        // This search screen is started directly with an intent rather than through a tap on the
        // contacts tab.
        SearchLocatActivity search = (SearchLocatActivity) Phone.start(new Intent(tab.getActivity(), SearchLocatActivity.class));
        search.searchEd.setText("Bob");
        tap(search.findViewById(R.id.search_friend_seach));
        waitFor("Bob listed", () -> texts(search.recyclerView).contains("Bob"));
        // Only the friend whose name matches the typed text is listed.
        assertFalse(texts(search.recyclerView).contains("Zed"));
    }
}
