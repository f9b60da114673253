/*
 * Drives the group screens end to end under Robolectric against the API and chat servers of the
 * stub package. Each test logs in as Ann, taps through the contacts tab, the group lists, a
 * group's profile and its settings, and then checks both what the screens show and what rows the
 * API server's store holds. Most tests first seed groups with Contacts.group. Setup starts both
 * servers and makes Ann friends with Bob and Zed; teardown stops both servers, so every test
 * starts from the same three members. The two openSettings helpers share the walk from the
 * contacts tab down to a group's settings screen, and they wait at each step for the data the next
 * step reads.
 */
package com.norlavan.denglin.contacts;

import static com.norlavan.denglin.contacts.Contacts.contactsTab;
import static com.norlavan.denglin.contacts.Contacts.friends;
import static com.norlavan.denglin.contacts.Contacts.group;
import static com.norlavan.denglin.contacts.Contacts.membership;
import static com.norlavan.denglin.Phone.next;
import static com.norlavan.denglin.Phone.tap;
import static com.norlavan.denglin.Phone.tapInPopup;
import static com.norlavan.denglin.contacts.Contacts.tapRow;
import static com.norlavan.denglin.contacts.Contacts.texts;
import static com.norlavan.denglin.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ChatGroupActivity;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.CreateGroupActivity;
import com.norlavan.denglin.ui.activity.GroupEditInfoActivity;
import com.norlavan.denglin.ui.activity.GroupAllActivity;
import com.norlavan.denglin.ui.activity.GroupEnableUserActivity;
import com.norlavan.denglin.ui.activity.GroupInfoActivity;
import com.norlavan.denglin.ui.activity.GroupKickUserActivity;
import com.norlavan.denglin.ui.activity.GroupListActivity;
import com.norlavan.denglin.ui.activity.GroupUserActivity;
import com.norlavan.denglin.ui.activity.GroupUserDetailsActivity;
import com.norlavan.denglin.ui.activity.MultipleUserActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.denglin.ui.fragment.FriendFragment;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 34-40: create a group, my groups, a group's profile and joining it, editing it, its members, advert charges, leaving it; forwarding into a group. */
@RunWith(RobolectricTestRunner.class)
public class GroupJobsTest {

    /**
     * Member ids returned by Phone.member for Ann, Bob and Zed, set afresh before each test; tests
     * compare them with store columns such as master, memberId and the membership lookups.
     */
    private long me;
    private long bob;
    private long zed;

    @Before
    public void members() throws Exception {
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        zed = Phone.member("13800000003", "pw3", "Zed");
        // Only Ann gets friends, so Bob and Zed are not friends of each other; the picker tests
        // therefore see exactly Ann's two friends listed.
        friends(me, bob);
        friends(me, zed);
    }

    @After
    public void stop() {
        // Pairs with Phone.startServers in the setup, so each test starts the servers again rather
        // than reusing the previous test's.
        ApiServer.stop();
        ChatServer.stop();
    }

    private FriendFragment openContacts() throws Exception {
        // Waits until Zed's name is in the friend list, so callers can tap rows and header entries
        // without racing the friend sync.
        FriendFragment tab = contactsTab(Phone.logIn("13800000001", "pw1"));
        waitFor("friends synced", () -> texts(tab.recyclerView).contains("Zed"));
        return tab;
    }

    /** 群组 → 我建的群 → the group → its profile → title bar → group settings. */
    private ChatGroupActivity openSettings(String listed) throws Exception {
        // The created-groups entry is the default, since most tests open a group Ann made.
        return openSettings(openContacts(), R.id.head_friend_my_group, listed);
    }

    /** 群组 → 我建的群 or 我加入的群 → the group → its profile → title bar → group settings. */
    private ChatGroupActivity openSettings(FriendFragment tab, int groupsEntry, String listed) throws Exception {
        // The first row of the friend list carries the group entries; groupsEntry picks the
        // created or the joined list.
        tap(Contacts.row(tab.recyclerView, 0, 0).findViewById(groupsEntry));
        GroupListActivity groups = (GroupListActivity) next(tab.getActivity(), GroupListActivity.class);
        waitFor("group listed", () -> texts(groups.recyclerView).contains(listed));
        // Only the first listed group is opened, so each caller arranges for the wanted group to
        // be the only or first one in that list; the wait on listed confirms its label appeared
        // before the tap.
        tapRow(groups.recyclerView, 0, 0);
        GroupInfoActivity profile = (GroupInfoActivity) next(groups, GroupInfoActivity.class);
        // Both profile fields are awaited before the title bar tap, so the settings screen is
        // opened from a loaded profile.
        waitFor("profile loaded", () -> profile.memberResult != null && profile.groupInfo != null);
        tap(profile.mTitleBar.getIvRightIcon());
        ChatGroupActivity settings = (ChatGroupActivity) next(profile, ChatGroupActivity.class);
        // More than three grid entries is taken as the member grid having loaded: every group
        // these tests open yields at least four, either two members plus the add and remove
        // entries, or three members plus the add entry.
        waitFor("settings loaded", () -> settings.groupInfo != null && settings.users.size() > 3);
        return settings;
    }

    @Test
    public void createAGroupWithAPictureANameAndPickedFriends() throws Exception {
        FriendFragment tab = openContacts();
        tap(tab.addIv);
        tapInPopup(R.id.window_friend_group);
        CreateGroupActivity create = (CreateGroupActivity) next(tab.getActivity(), CreateGroupActivity.class);

        // Tapping the photo and picking one picture supplies the group picture that creation
        // requires first, as the next test checks.
        tap(create.photoIv);
        Phone.pickPictures(create, 1);
        create.nameEd.setText("周末爬山");
        tap(create.userSelectTv);
        MultipleUserActivity pick = (MultipleUserActivity) next(create, MultipleUserActivity.class);
        // The picker lists Ann's two friends; tapping rows 0 and 1 selects both, and the summary
        // then joins their names as "Bob,Zed".
        tapRow(pick.recyclerView, 0, 0);
        tapRow(pick.recyclerView, 0, 1);
        tap(pick.btn);
        // With two picks, confirming closes the picker; with one it stays open, as the next test
        // checks.
        assertTrue(pick.isFinishing());
        assertEquals("Bob,Zed", create.userTv.getText().toString());

        tap(create.findViewById(R.id.create_group_btn));
        waitFor("group created", create::isFinishing);
        // The new group is found by name because its id is assigned by the server.
        Store.Row created = ApiServer.store().t("group").one(g -> "周末爬山".equals(g.s("name")));
        assertEquals(me, created.l("master"));
        // The icon column must end with the key of an uploaded file, showing the picture was
        // uploaded before the group was made; the message argument prints the stored icon if this
        // fails.
        assertTrue(created.s("icon"), ApiServer.store().files.keySet().stream().anyMatch(k -> created.s("icon").endsWith(k)));
        assertNotNull(membership(created.l("id"), bob));
        assertNotNull(membership(created.l("id"), zed));
        // After creation the app opens the new group's conversation, keyed by the group id in
        // con_id.
        Activity chat = next(create, ConversationActivity.class);
        assertEquals(created.s("id"), chat.getIntent().getStringExtra("con_id"));
    }

    @Test
    public void aGroupIsNotCreatedWithoutPictureNameAndTwoMembers() throws Exception {
        FriendFragment tab = openContacts();
        tap(tab.addIv);
        tapInPopup(R.id.window_friend_group);
        CreateGroupActivity create = (CreateGroupActivity) next(tab.getActivity(), CreateGroupActivity.class);

        // Each tap of the create button checks one more requirement in order, picture, then name,
        // then members, and the toast names the first one that is missing.
        tap(create.findViewById(R.id.create_group_btn));
        assertEquals("请上传群头像", ShadowToast.getTextOfLatestToast());
        tap(create.photoIv);
        Phone.pickPictures(create, 1);
        tap(create.findViewById(R.id.create_group_btn));
        assertEquals("请输入群名称", ShadowToast.getTextOfLatestToast());
        create.nameEd.setText("周末爬山");
        tap(create.findViewById(R.id.create_group_btn));
        assertEquals("请选择群成员", ShadowToast.getTextOfLatestToast());

        tap(create.userSelectTv);
        MultipleUserActivity pick = (MultipleUserActivity) next(create, MultipleUserActivity.class);
        // A single pick is refused: the picker needs at least two people before it closes.
        tapRow(pick.recyclerView, 0, 0);
        tap(pick.btn);
        assertEquals("请至少选择2人", ShadowToast.getTextOfLatestToast());
        assertTrue(!pick.isFinishing());
        // Because every attempt was refused, no group row reached the store.
        assertEquals(0, ApiServer.store().t("group").size());
    }

    @Test
    public void myGroupsListTheGroupsICreatedAndTheOnesIJoined() throws Exception {
        // Ann made one group, was added to Bob's, and is not in Zed's, so each of her two lists
        // should hold exactly one group.
        group("Ann的群", me, bob);
        group("Bob的群", bob, me);
        group("Zed的群", zed, bob);
        FriendFragment tab = openContacts();

        tap(Contacts.row(tab.recyclerView, 0, 0).findViewById(R.id.head_friend_my_group));
        GroupListActivity created = (GroupListActivity) next(tab.getActivity(), GroupListActivity.class);
        waitFor("created listed", () -> created.adapter.getData().size() == 1);
        // List labels end with a bracketed code; Ann's group, made first, shows g1 and Bob's, made
        // second, shows g2.
        assertTrue(texts(created.recyclerView).contains("Ann的群(g1)"));

        // The joined list is opened from the same contacts tab while the created list is still
        // open.
        tap(Contacts.row(tab.recyclerView, 0, 0).findViewById(R.id.head_friend_join_group));
        GroupListActivity joined = (GroupListActivity) next(tab.getActivity(), GroupListActivity.class);
        waitFor("joined listed", () -> joined.adapter.getData().size() == 1);
        assertTrue(texts(joined.recyclerView).contains("Bob的群(g2)"));
        tapRow(joined.recyclerView, 0, 0);
        GroupInfoActivity profile = (GroupInfoActivity) next(joined, GroupInfoActivity.class);
        waitFor("profile loaded", () -> profile.memberResult != null && profile.groupInfo != null);
        assertEquals("Bob的群", profile.nameTv.getText().toString());
        // A member's profile offers 发消息, whereas the profile of a group Ann is not in offers 申请加入
        // (next test).
        assertEquals("发消息", profile.sendTv.getText().toString());
    }

    @Test
    public void joinAGroupFromItsProfile() throws Exception {
        // Ann is not in Zed's group, so its profile offers joining instead of messaging.
        long id = group("Zed的群", zed, bob);
        openContacts();
        // the profile as the QR scanner opens it for "denglin:group:<id>"
        Intent scanned = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("con_id", String.valueOf(id));
        // The profile is started directly with the group id in con_id, without going through the
        // lists.
        GroupInfoActivity profile = (GroupInfoActivity) Phone.start(scanned);
        waitFor("profile loaded", () -> profile.memberResult != null && profile.groupInfo != null);
        assertEquals("Zed的群", profile.nameTv.getText().toString());
        assertEquals("申请加入", profile.sendTv.getText().toString());

        tap(profile.sendTv);
        waitFor("joined", profile::isFinishing);
        // Joining leaves Ann an enabled membership row, with disabled at 0, and then opens the
        // group's conversation.
        assertEquals(0, membership(id, me).i("disabled"));
        Activity chat = next(profile, ConversationActivity.class);
        assertEquals(String.valueOf(id), chat.getIntent().getStringExtra("con_id"));
    }

    @Test
    public void editTheGroupNameAndMyNicknameInIt() throws Exception {
        long id = group("Ann的群", me, bob, zed);
        // Ann's group is the only one she created, so openSettings opens it.
        ChatGroupActivity settings = openSettings("Ann的群(g1)");

        tap(settings.findViewById(R.id.chat_group_name_lay));
        GroupEditInfoActivity edit = (GroupEditInfoActivity) next(settings, GroupEditInfoActivity.class);
        // The edit screen starts from the group's current name.
        assertEquals("Ann的群", edit.infoEd.getText().toString());
        edit.infoEd.setText("徒步小组");
        tap(edit.findViewById(R.id.group_edit_info_edit_btn));
        waitFor("renamed", edit::isFinishing);
        assertEquals("徒步小组", ApiServer.store().t("group").get(id).s("name"));
        // The settings screen shows the new name once the edit screen finishes, without being
        // reopened.
        assertEquals("徒步小组", settings.nameTv.getText().toString());

        // The same edit screen serves Ann's nickname in the group, which is stored as groupNote on
        // her membership row rather than on the group row.
        tap(settings.findViewById(R.id.chat_group_alias_lay));
        GroupEditInfoActivity alias = (GroupEditInfoActivity) next(settings, GroupEditInfoActivity.class);
        alias.infoEd.setText("领队");
        tap(alias.findViewById(R.id.group_edit_info_edit_btn));
        waitFor("nickname saved", alias::isFinishing);
        assertEquals("领队", membership(id, me).s("groupNote"));
    }

    @Test
    public void membersListAndAMembersPageMakeAManagerAndMute() throws Exception {
        long id = group("Ann的群", me, bob, zed);
        ChatGroupActivity settings = openSettings("Ann的群(g1)");
        tap(settings.findViewById(R.id.chat_group_more_user));
        GroupUserActivity members = (GroupUserActivity) next(settings, GroupUserActivity.class);
        waitFor("members synced", () -> texts(members.recyclerView).contains("Zed"));

        // Row 1 of the member list is Bob and row 2 is Zed, with Ann listed before them.
        tapRow(members.recyclerView, 0, 1);
        GroupUserDetailsActivity bobPage = (GroupUserDetailsActivity) next(members, GroupUserDetailsActivity.class);
        waitFor("member page loaded", () -> bobPage.userDetails != null);
        assertEquals("Bob", bobPage.nameTx.getText().toString());
        // The title bar icon opens a popup of member operations; the manager entry sets
        // managerFlag to 1 on Bob's membership.
        tap(bobPage.mTitleBar.getIvRightIcon());
        tapInPopup(R.id.group_user_operate_manage);
        waitFor("made manager", () -> membership(id, bob).i("managerFlag") == 1);

        tapRow(members.recyclerView, 0, 2);
        GroupUserDetailsActivity zedPage = (GroupUserDetailsActivity) next(members, GroupUserDetailsActivity.class);
        waitFor("member page loaded", () -> zedPage.userDetails != null);
        tap(zedPage.mTitleBar.getIvRightIcon());
        // The mute entry sets mute to 1 on Zed's membership.
        tapInPopup(R.id.group_user_operate_mute);
        waitFor("muted", () -> membership(id, zed).i("mute") == 1);
    }

    @Test
    public void dismissMyGroupAndLeaveAnother() throws Exception {
        // Ann owns one group and is a plain member of Bob's, so the two settings screens offer
        // different exits.
        long mine = group("Ann的群", me, bob);
        long bobs = group("Bob的群", bob, me, zed);
        FriendFragment tab = openContacts();

        ChatGroupActivity settings = openSettings(tab, R.id.head_friend_my_group, "Ann的群(g1)");
        // The owner sees the dismiss control but not the leave control; for a member it is the
        // other way round.
        assertEquals(View.GONE, settings.deleteTv.getVisibility());
        tap(settings.dissolveTv);
        // Both exits ask for confirmation before they act.
        Phone.confirm();
        waitFor("dismissed", settings::isFinishing);
        // Dismissing deletes the whole group row.
        assertNull(ApiServer.store().t("group").get(mine));

        // The same tab is reused to open the joined list for Bob's group.
        ChatGroupActivity joined = openSettings(tab, R.id.head_friend_join_group, "Bob的群(g2)");
        assertEquals(View.GONE, joined.dissolveTv.getVisibility());
        tap(joined.deleteTv);
        Phone.confirm();
        waitFor("left", joined::isFinishing);
        // Leaving removes only Ann's membership, so Zed stays in Bob's group.
        assertNull(membership(bobs, me));
        assertNotNull(membership(bobs, zed));
    }

    @Test
    public void inviteAFriendWhoIsNotYetInTheGroup() throws Exception {
        long id = group("Ann的群", me, bob);
        ChatGroupActivity settings = openSettings("Ann的群(g1)");
        // the member grid: Ann, Bob, "+", "-"
        assertEquals(1, settings.users.get(2).getType());
        tapRow(settings.recyclerView, 0, 2);
        MultipleUserActivity pick = (MultipleUserActivity) next(settings, MultipleUserActivity.class);
        // The picker lists both of Ann's friends but greys out Bob, already a member, so only Zed
        // at row 1 can be picked.
        waitFor("friends listed, members greyed", () -> pick.userAdapter.getData().size() == 2);
        assertTrue(!pick.userAdapter.getData().get(0).isClickable());
        tapRow(pick.recyclerView, 0, 1);
        tap(pick.btn);
        assertTrue(pick.isFinishing());
        waitFor("invited", () -> membership(id, zed) != null);
        // The settings grid reloads after the invite and gains Zed.
        waitFor("grid reloaded", () -> settings.users.stream().anyMatch(u -> u.getMemberId() == zed));
    }

    @Test
    public void removeAMemberAndTakeThemBack() throws Exception {
        long id = group("Ann的群", me, bob, zed);
        ChatGroupActivity settings = openSettings("Ann的群(g1)");
        // the member grid: Ann, Bob, Zed, "+" and, for a manager, "-"
        assertEquals(2, settings.users.get(4).getType());
        tapRow(settings.recyclerView, 0, 4);
        GroupKickUserActivity kick = (GroupKickUserActivity) next(settings, GroupKickUserActivity.class);
        // All three members are listed before row 2, Zed, is ticked and the title bar text
        // confirms.
        waitFor("members listed", () -> kick.adapter.getData().size() == 3);
        tapRow(kick.recyclerView, 1, 2);
        tap(kick.mTitleBar.getTvRightText());
        waitFor("removed", kick::isFinishing);
        // Removing sets disabled to 1 on the membership instead of deleting it, which is what lets
        // Zed be taken back below.
        assertEquals(1, membership(id, zed).i("disabled"));
        waitFor("grid reloaded", () -> settings.users.stream().noneMatch(u -> u.getMemberId() == zed));

        // With Zed gone from the grid the remove entry moves up one place, to index 3.
        assertEquals(2, settings.users.get(3).getType());
        tapRow(settings.recyclerView, 0, 3);
        GroupKickUserActivity again = (GroupKickUserActivity) next(settings, GroupKickUserActivity.class);
        // The kick screen's button opens the list of removed members.
        tap(again.findViewById(R.id.group_kick_user_btn));
        GroupEnableUserActivity removed = (GroupEnableUserActivity) next(again, GroupEnableUserActivity.class);
        waitFor("removed member listed", () -> texts(removed.recyclerView).contains("Zed"));
        tapRow(removed.recyclerView, 1, 0);
        tap(removed.mTitleBar.getTvRightText());
        waitFor("taken back", removed::isFinishing);
        assertEquals(0, membership(id, zed).i("disabled"));
        // After Zed is taken back no disabled membership is left anywhere in the table.
        assertNull(ApiServer.store().t("groupMember").one(m -> m.i("disabled") == 1));
    }

    @Test
    public void chargeForAdvertsInMyGroupIsSwitchedOnAtAPickedPriceAndOff() throws Exception {
        long id = group("Ann的群", me, bob, zed);
        ChatGroupActivity settings = openSettings("Ann的群(g1)");
        // Charging starts off, so no price is shown on the settings screen.
        assertEquals(View.GONE, settings.priceTv.getVisibility());

        tap(settings.switchIv);
        // Switching charging on opens a list dialog; item 2 is picked and the positive button
        // confirms it.
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, 2, 2);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("charging shown", () -> settings.priceTv.getVisibility() == View.VISIBLE);
        Store.Row charge = ApiServer.store().t("advertCharge").one(c -> c.l("groupId") == id);
        assertEquals(1, charge.i("publishStatus"));
        // Item 2 gives a price of 3.0, stored on the charge row and shown per day on the settings
        // screen.
        assertEquals(3.0, charge.d("price"), 0);
        assertEquals("3.0元/天", settings.priceTv.getText().toString());

        // Switching off hides the price; charge was read from the store before the switch, and the
        // check below relies on it showing publishStatus 0 afterwards.
        tap(settings.switchIv);
        waitFor("charging off", () -> settings.priceTv.getVisibility() == View.GONE);
        assertEquals(0, charge.i("publishStatus"));
    }

    @Test
    public void forwardAnAdvertIntoAFreeGroupAndToPaymentForAChargingOne() throws Exception {
        long mine = group("Ann的群", me, bob);
        long zeds = group("Zed的群", zed, me);
        // Zed's group charges 1.0 for adverts with publishStatus 1, while Ann's group has no
        // charge row, so forwarding into it is free.
        ApiServer.store().t("advertCharge").insert(new Store.Row().with("groupId", zeds).with("publishStatus", 1).with("price", 1.0));
        // The advert is Bob's and sits in Ann's group; its id goes into the share intent as
        // info_id.
        long advert = ApiServer.store().t("advert").insert(new Store.Row().with("memberId", bob).with("groupId", mine)
                .with("title", "新店开业").with("publishStatus", 1)).l("id");
        openContacts();
        // the share window of a post or advert: 转发到群
        Intent share = new Intent(RuntimeEnvironment.getApplication(), GroupAllActivity.class)
                .putExtra("action", 1).putExtra("info_id", String.valueOf(advert));

        // Started with action 1 and the advert id, the chooser lists the two groups Ann belongs
        // to.
        GroupAllActivity all = (GroupAllActivity) Phone.start(share);
        waitFor("my groups listed", () -> all.adapter.getData().size() == 2);
        // Row 0 is Ann's free group: the forward is done at once, with a toast, and closes the
        // chooser.
        tapRow(all.recyclerView, 0, 0);
        waitFor("forwarded", all::isFinishing);
        assertEquals("转发成功", ShadowToast.getTextOfLatestToast());
        // The forward stores a copy of the advert under Ann in her group, apart from Bob's
        // original.
        assertNotNull(ApiServer.store().t("advert").one(a -> a.l("groupId") == mine && a.l("memberId") == me));

        GroupAllActivity again = (GroupAllActivity) Phone.start(share);
        waitFor("my groups listed", () -> again.adapter.getData().size() == 2);
        // Row 1 is Zed's charging group: instead of forwarding, the chooser starts the order
        // screen with the group id in con_id, and no advert is stored in Zed's group.
        tapRow(again.recyclerView, 0, 1);
        Intent pay = Phone.nextStarted(again);
        assertEquals(SubmitOrdersActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(String.valueOf(zeds), pay.getStringExtra("con_id"));
        assertNull(ApiServer.store().t("advert").one(a -> a.l("groupId") == zeds));
    }
}
