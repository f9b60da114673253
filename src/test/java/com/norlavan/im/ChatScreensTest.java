package com.norlavan.im;

import static com.norlavan.im.ChatSession.PHONE_B;
import static com.norlavan.im.ChatSession.PHONE_C;
import static com.norlavan.denglin.Phone.confirm;
import static com.norlavan.denglin.Phone.next;
import static com.norlavan.im.ChatSession.row;
import static com.norlavan.im.ChatSession.stored;
import static com.norlavan.denglin.Phone.tap;
import static com.norlavan.denglin.Phone.tapInPopup;
import static com.norlavan.im.ChatSession.tapRow;
import static com.norlavan.im.ChatSession.text;
import static com.norlavan.im.ChatSession.texts;
import static com.norlavan.denglin.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ChatGroupActivity;
import com.norlavan.denglin.ui.activity.ChatSignleActivity;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.ConversationNoticeActivity;
import com.norlavan.denglin.ui.activity.FileListActivity;
import com.norlavan.denglin.ui.activity.GroupBulletinActivity;
import com.norlavan.denglin.ui.activity.GroupEditInfoActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.activity.MediaListActivity;
import com.norlavan.denglin.ui.activity.NoticeDetailsActivity;
import com.norlavan.denglin.ui.activity.ReleaseNoticeActivity;
import com.norlavan.denglin.ui.activity.SearchAllActivity;
import com.norlavan.denglin.ui.activity.SearchMessageActivity;
import com.norlavan.denglin.ui.activity.TissueScreeningActivity;
import com.norlavan.denglin.ui.fragment.HomeFragment;
import com.norlavan.denglin.ui.fragment.NoticeFragment;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.service.IMClientManager;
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
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The chat screens around a conversation: the conversation list of the 聊天 tab, offline group
 * messages at login, a single chat's settings, the history screens, and reconnecting when the
 * network comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatScreensTest {

    /**
     * JUnit 4 builds a new test-class instance for every test method, so each test gets a fresh
     * session object, which setUp starts and tearDown stops.
     */
    private final ChatSession s = new ChatSession();

    @Before
    public void setUp() throws Exception {
        s.start();
    }

    @After
    public void tearDown() {
        // JUnit runs @After even when the test fails, so the session is stopped either way.
        s.stop();
    }

    /**
     * Finds the row by the text it shows, then long-presses it. Callers follow this with
     * tapInPopup, so the popup the long press opens must be up by then; Phone.idle() runs first
     * for that reason.
     */
    private static void longPressRow(HomeFragment home, String name) {
        row(home.recyclerView, ChatSession.indexOfRow(home.recyclerView, name)).performLongClick();
        Phone.idle();
    }

    @Test
    public void conversationListShowsUnreadRowsThatCanBePinnedReadDeletedAndSearched() throws Exception {
        // The returned strings are the conversation keys that the DBConversationUtils and stored()
        // checks below look up.
        String withBob = s.friends(s.a, s.b);
        String withCat = s.friends(s.a, s.c);
        MainActivity main = s.logInA();
        HomeFragment home = ChatSession.home(main);
        // The network bar stays hidden right after login, before any message has arrived.
        assertEquals(View.GONE, home.networkLay.getVisibility());
        s.peer(PHONE_B).post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text("From Bob"));
        waitFor("Bob's row", () -> texts(home.recyclerView).contains("Bob"));
        s.peer(PHONE_C).post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text("From Cat"));
        // "1" is the unread badge that the label expects beside each row, one message per sender.
        waitFor("both rows with their last message and unread count", () -> texts(home.recyclerView).containsAll(
                java.util.Arrays.asList("Bob", "From Bob", "Cat", "From Cat", "1")));
        // Cat's message came after Bob's, so Bob's row is at index 1. This is what lets the pin
        // step below show an effect: pinning must move Bob to index 0.
        assertEquals(1, ChatSession.indexOfRow(home.recyclerView, "Bob"));

        longPressRow(home, "Bob");
        tapInPopup(R.id.window_conversation_item_top);
        waitFor("Bob pinned on top", () -> ChatSession.indexOfRow(home.recyclerView, "Bob") == 0);
        // The pin is checked in the local conversation record too, not only in the row order.
        assertTrue(DBConversationUtils.getInstance().getConversation(withBob).isTop);

        longPressRow(home, "Cat");
        tapInPopup(R.id.window_conversation_item_read);
        // Checked without waiting: marking as read has already zeroed the stored unread count by
        // the time the popup tap returns.
        assertEquals(0, DBConversationUtils.getInstance().getConversation(withCat).unreadMessagesCount);

        longPressRow(home, "Bob");
        tapInPopup(R.id.window_conversation_item_del);
        // The row disappears at once, but deleting the stored messages finishes later, which is
        // why only that part is awaited.
        assertFalse(texts(home.recyclerView).contains("Bob"));
        waitFor("messages deleted", () -> stored(withBob).isEmpty());

        tap(main.findViewById(R.id.icon_home_search));
        SearchAllActivity search = (SearchAllActivity) next(main, SearchAllActivity.class);
        search.searchEd.setText("Ca");
        // Setting the text alone starts no search; the search IME action does. "Ca" is a prefix of
        // Cat's name.
        search.searchEd.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("friend found", () -> texts(search.recyclerView).contains("Cat"));
    }

    @Test
    public void groupMessagesSentWhileOfflineArriveAtLoginWithTheGroupsRow() throws Exception {
        // Both messages are posted before A logs in. The test therefore covers offline delivery at
        // login rather than live frames.
        String group = s.group("Trio", s.b, s.a, s.c);
        ChatPeer bob = s.peer(PHONE_B);
        bob.post("im/groupRoute", "groupId", group, "msg", text("Morning all"));
        bob.post("im/groupRoute", "groupId", group, "msg", text("Anyone?"));

        MainActivity main = s.logInA();

        waitFor("group messages stored", () -> stored(group).containsAll(java.util.Arrays.asList("Morning all", "Anyone?")));
        HomeFragment home = ChatSession.home(main);
        // "2" is the unread count of the two offline group messages.
        waitFor("the group's row", () -> texts(home.recyclerView).containsAll(java.util.Arrays.asList("Trio", "Anyone?", "2")));
        // The store keys group acknowledgements as "<memberId>:<groupId>", and a count above zero
        // means A confirmed receipt.
        waitFor("acknowledged", () -> ApiServer.store().groupAcks.getOrDefault(s.a + ":" + group, 0L) > 0);
    }

    @Test
    public void singleChatSettingsPinMuteAndClearTheHistory() throws Exception {
        String conversation = s.friends(s.a, s.b);
        MainActivity main = s.logInA();
        // Sent after login, so the message arrives live before the chat screen opens.
        s.peer(PHONE_B).post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text("Old news"));
        ConversationActivity chat = s.openChat(main, "Bob");
        waitFor("message shown", () -> texts(chat.recyclerView).contains("Old news"));

        tap(chat.mTitleBar.getIvRightIcon());
        ChatSignleActivity settings = (ChatSignleActivity) next(chat, ChatSignleActivity.class);
        // The settings screen loads the friend asynchronously, so the name only appears later.
        waitFor("friend loaded", () -> "Bob".equals(settings.nameTv.getText().toString()));
        tap(settings.topIv);
        // Pinning is stored locally at once, while muting (next) goes to the server, so only the
        // mute is awaited.
        assertTrue(DBConversationUtils.getInstance().getConversation(conversation).isTop);
        tap(settings.ndnIv);
        // Polls the friend row whose memberId is s.a until its silence flag reads 1.
        waitFor("muted on the server", () -> ApiServer.store().t("friend").one(f -> f.l("memberId") == s.a).i("silence") == 1);
        // After the server accepts the mute, the local conversation stores it as isRemind = true.
        assertTrue(DBConversationUtils.getInstance().getConversation(conversation).isRemind);

        tap(settings.findViewById(R.id.signle_chat_empty));
        confirm();
        // Clearing has to empty both the stored messages and the adapter of the chat screen that
        // is still open.
        waitFor("history cleared", () -> stored(conversation).isEmpty() && chat.adapter.getItemCount() == 0);
    }

    @Test
    public void historySearchesTextAndListsPicturesAndFiles() throws Exception {
        s.friends(s.a, s.b);
        MainActivity main = s.logInA();
        ChatPeer bob = s.peer(PHONE_B);
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text("Meet at noon"));
        // The picture and the file are posted as raw message JSON. It carries the path, size and
        // name fields that the media and file lists read later.
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg",
                "{\"uniqueToken\":\"i1\",\"status\":1,\"content\":{\"msgType\":102,\"path\":\"http://x/p.png\",\"width\":8,\"heigh\":8}}");
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg",
                "{\"uniqueToken\":\"f1\",\"status\":1,\"content\":{\"msgType\":105,\"path\":\"http://x/plan.pdf\",\"fileName\":\"plan.pdf\",\"size\":1200}}");
        ConversationActivity chat = s.openChat(main, "Bob");
        // Three items: the text, the picture and the file.
        waitFor("all shown", () -> chat.adapter.getItemCount() == 3);
        tap(chat.mTitleBar.getIvRightIcon());
        ChatSignleActivity settings = (ChatSignleActivity) next(chat, ChatSignleActivity.class);

        tap(settings.findViewById(R.id.signle_chat_search));
        SearchMessageActivity search = (SearchMessageActivity) next(settings, SearchMessageActivity.class);
        search.searchEd.setText("noon");
        tap(search.findViewById(R.id.search_message_search));
        // The search row's text only has to contain the message, so contains is used rather than
        // an exact match.
        waitFor("text found", () -> texts(search.recyclerView).stream().anyMatch(t -> t.contains("Meet at noon")));

        // the shortcuts to pictures and files show while the search box is empty
        search.searchEd.setText("");
        // The search screen is still in reach, so its picture shortcut can be tapped after the
        // search; next() then takes the activity that this screen started.
        tap(search.findViewById(R.id.search_message_imager));
        MediaListActivity media = (MediaListActivity) next(search, MediaListActivity.class);
        // At least one item, because the list may show more than the single posted picture.
        waitFor("picture listed", () -> media.recyclerView.getAdapter().getItemCount() >= 1);
        tap(search.findViewById(R.id.search_message_file));
        FileListActivity files = (FileListActivity) next(search, FileListActivity.class);
        waitFor("file listed", () -> texts(files.recyclerView).contains("plan.pdf"));
    }

    @Test
    public void groupSettingsMuteAndSetTheRemarkTheBulletinTheAvatarAndAnAdvertCharge() throws Exception {
        String group = s.group("Trio", s.a, s.b, s.c);
        MainActivity main = s.logInA();
        s.peer(PHONE_B).post("im/groupRoute", "groupId", group, "msg", text("Hello group"));
        ConversationActivity chat = s.openChat(main, "Trio");
        tap(chat.mTitleBar.getIvRightIcon());
        ChatGroupActivity settings = (ChatGroupActivity) next(chat, ChatGroupActivity.class);
        // groupInfo is filled in asynchronously once the group has been fetched.
        waitFor("group loaded", () -> settings.groupInfo != null);
        // The group string is the numeric row id of the store's group table, hence the parse.
        Store.Row row = ApiServer.store().t("group").get(Long.parseLong(group));

        tap(settings.dndIv);
        // Matches the groupMember row by both group id and member, because other members share
        // this group.
        waitFor("muted on the server", () -> ApiServer.store().t("groupMember").one(m -> m.l("groupId") == row.l("id") && m.l("memberId") == s.a).i("silence") == 1);
        assertTrue(DBConversationUtils.getInstance().getConversation(group).isRemind);

        tap(settings.findViewById(R.id.chat_group_remark_lay));
        GroupEditInfoActivity remark = (GroupEditInfoActivity) next(settings, GroupEditInfoActivity.class);
        remark.infoEd.setText("Hiking friends");
        tap(remark.findViewById(R.id.group_edit_info_edit_btn));
        // Waits until the group row fetched above carries the new remark in its note field.
        waitFor("remark saved", () -> "Hiking friends".equals(row.s("note")));

        tap(settings.findViewById(R.id.chat_group_announ_lay));
        GroupBulletinActivity bulletin = (GroupBulletinActivity) next(settings, GroupBulletinActivity.class);
        bulletin.editText.setText("Meet Sunday 8am");
        tap(bulletin.mTitleBar.getTvRightText());
        // Publishing has to both save the notice on the group row and close the bulletin editor.
        waitFor("bulletin published", () -> "Meet Sunday 8am".equals(row.s("notice")) && bulletin.isFinishing());

        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        tap(settings.iconIv);
        Phone.pickPictures(settings, 1);
        // The saved icon URL has to end with a key of the store's uploaded files. This ties the
        // avatar to a real upload rather than to any non-null value.
        waitFor("avatar uploaded", () -> row.s("icon") != null && ApiServer.store().files.keySet().stream().anyMatch(k -> row.s("icon").endsWith(k)));

        tap(settings.switchIv);
        // The charge switch asks for confirmation in a dialog first. The positive button accepts
        // it.
        AlertDialog charge = (AlertDialog) ShadowDialog.getLatestDialog();
        charge.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor("charge on", () -> settings.priceTv.getVisibility() == View.VISIBLE);
        // The charge is stored as one advertCharge row for the group, published (status 1) at a
        // price of 0.5.
        Store.Row set = ApiServer.store().t("advertCharge").one(c -> c.l("groupId") == row.l("id"));
        assertEquals(1, set.i("publishStatus"));
        assertEquals(0.5, set.d("price"), 0.001);
    }

    @Test
    public void groupMasterPublishesANoticeThatTheGroupsNoticeListShows() throws Exception {
        String group = s.group("Trio", s.a, s.b, s.c);
        MainActivity main = s.logInA();
        s.peer(PHONE_B).post("im/groupRoute", "groupId", group, "msg", text("Any news?"));
        ConversationActivity chat = s.openChat(main, "Trio");
        // Waits until the conversation item's types field is 1, which the label treats as the chat
        // being known as a group. The notice entry is only looked for after that.
        waitFor("group chat known", () -> chat.conversationItem.types == 1);

        ConversationNoticeActivity notices = openNotices(chat);
        // The add button only becomes visible once the screen has decided this member may publish.
        waitFor("master may publish", () -> notices.mAddLayout.getVisibility() == View.VISIBLE);
        tap(notices.mAddLayout);
        ReleaseNoticeActivity release = (ReleaseNoticeActivity) next(notices, ReleaseNoticeActivity.class);
        release.titleEd.setText("Trip moved");
        release.mRichEditor.setHtml("<p>Now on Sunday</p>");
        tap(release.mTitleBar.getTvRightText());
        waitFor("published", release::isFinishing);
        Store.Row notice = ApiServer.store().t("notice").one(n -> "Trip moved".equals(n.s("title")));
        // The notice is addressed to the group, with receivers holding the group id.
        assertEquals(group, notice.s("receivers"));

        // Opens the notices screen a second time, so the list loads with the newly published
        // notice.
        ConversationNoticeActivity again = openNotices(chat);
        // The list lives in the fragment hosted in notice_showView.
        NoticeFragment list = (NoticeFragment) again.getSupportFragmentManager().findFragmentById(R.id.notice_showView);
        waitFor("notice listed", () -> texts(list.recyclerView).contains("Trip moved"));
        tapRow(list.recyclerView, ChatSession.indexOfRow(list.recyclerView, "Trip moved"));
        NoticeDetailsActivity details = (NoticeDetailsActivity) next(again, NoticeDetailsActivity.class);
        waitFor("details loaded", () -> "Trip moved".equals(details.titleTv.getText().toString()));

        tap(details.mTitleBar.getIvRightIcon());
        confirm();
        waitFor("deleted", details::isFinishing);
        // Deleting from the details screen removes the store row, not just the list entry.
        assertTrue(ApiServer.store().t("notice").find(n -> "Trip moved".equals(n.s("title"))).isEmpty());
        // The list that is still open must drop the notice without being reopened.
        waitFor("gone from the list", () -> !texts(list.recyclerView).contains("Trip moved"));
    }

    @Test
    public void groupNoticesAreFilteredByAnOrganizationTheGroupFollows() throws Exception {
        String group = s.group("Trio", s.a, s.b, s.c);
        Store st = ApiServer.store();
        // For each of the two organisations this inserts an entity, a groupFollow row linking it
        // to the group, and a notice addressed to the group. All of it happens before login.
        for (String org : new String[]{"Bob Bakery", "Cat Cafe"}) {
            // insert returns the stored row, whose generated id links the follow and notice rows.
            long id = st.t("entity").insert(new Store.Row().with("name", org).with("master", s.b).with("createBy", s.b)
                    .with("type", 1).with("authenticated", 1)).l("id");
            st.t("groupFollow").insert(new Store.Row().with("groupId", Long.parseLong(group)).with("entityId", id));
            st.t("notice").insert(new Store.Row().with("entityId", id).with("title", "News of " + org).with("content", "<p>Open</p>")
                    .with("receivers", group).with("createBy", s.b).with("createTime", Store.now()));
        }
        MainActivity main = s.logInA();
        s.peer(PHONE_B).post("im/groupRoute", "groupId", group, "msg", text("See the notices"));
        ConversationActivity chat = s.openChat(main, "Trio");
        waitFor("group chat known", () -> chat.conversationItem.types == 1);
        ConversationNoticeActivity notices = openNotices(chat);
        NoticeFragment list = (NoticeFragment) notices.getSupportFragmentManager().findFragmentById(R.id.notice_showView);
        waitFor("both notices", () -> texts(list.recyclerView).containsAll(java.util.Arrays.asList("News of Bob Bakery", "News of Cat Cafe")));

        // The first clickable view in the list's row 0 opens the organisation picker.
        tap(ChatSession.firstClickable(row(list.recyclerView, 0)));
        TissueScreeningActivity pick = (TissueScreeningActivity) next(notices, TissueScreeningActivity.class);
        waitFor("the organisations the group follows", () -> texts(pick.recyclerView).containsAll(java.util.Arrays.asList("Bob Bakery", "Cat Cafe")));
        tapRow(pick.recyclerView, ChatSession.indexOfRow(pick.recyclerView, "Cat Cafe"));
        // Picking an organisation closes the picker at once.
        assertTrue(pick.isFinishing());
        // The list then shows the chosen organisation's name and its notice, and leaves out the
        // other organisation's.
        waitFor("only its notice", () -> texts(list.recyclerView).containsAll(java.util.Arrays.asList("Cat Cafe", "News of Cat Cafe"))
                && !texts(list.recyclerView).contains("News of Bob Bakery"));
    }

    /** Chat → "+" → 群组通知. */
    private static ConversationNoticeActivity openNotices(ConversationActivity chat) throws Exception {
        // the "+" panel starts hidden: the user opens it with the "+" button
        if (!chat.moreRecyclerView.isShown()) {
            // Opens the panel first, since the entries only show while it is visible.
            tap(chat.mMoreBtn);
        }
        // Finds the 群组通知 entry by its name in the panel's data and taps the row at that index.
        for (int i = 0; i < chat.moreAdapter.getData().size(); i++) {
            if ("群组通知".equals(chat.moreAdapter.getData().get(i).name)) {
                tapRow(chat.moreRecyclerView, i);
                return (ConversationNoticeActivity) next(chat, ConversationNoticeActivity.class);
            }
        }
        // Fails the test when the panel has no such entry, instead of returning null.
        throw new AssertionError("no 群组通知");
    }

    @Test
    public void sendsThatTheServerRefusesAreMarkedFailedAndAMutedMemberHasNoInputBar() throws Exception {
        String withBob = s.friends(s.a, s.b);
        String group = s.group("Quiet", s.b, s.a);
        // Mutes s.a in the group before login, so the chat screen opens in the muted state.
        ApiServer.store().t("groupMember").one(m -> m.l("memberId") == s.a).put("mute", 1);
        MainActivity main = s.logInA();
        ChatPeer bob = s.peer(PHONE_B);
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text("Bye"));
        bob.post("im/groupRoute", "groupId", group, "msg", text("Rules apply"));
        // Bob ends the friendship before Ann answers
        ApiServer.store().t("friend").find(f -> f.l("memberId") == s.b).forEach(f -> f.put("friendDelFlag", 1));

        // The friendship was flagged as deleted after Bob's message, so A's reply is sent to a
        // server that refuses it.
        ConversationActivity chat = s.openChat(main, "Bob");
        chat.contentEd.setText("Why?");
        tap(chat.mSendBtn);
        // Expects three chat items: Bob's message, the refused reply and the notice, which is
        // matched by how its text starts.
        waitFor("failed with the not-friends notice", () -> chat.adapter.getItemCount() == 3
                && texts(chat.recyclerView).stream().anyMatch(t -> t.startsWith("双方不是好友关系")));
        // Reads the latest stored messages of the conversation through blockingFirst. It then
        // finds the text message "Why?" and checks that it was saved as failed.
        assertEquals(IMBaseMessage.Status.StatusFailed, DBMessageUtils.getInstance().loadLatestMessages(withBob).blockingFirst()
                .stream().filter(m -> m instanceof IMTextMessage && "Why?".equals(((IMTextMessage) m).getText())).findFirst().get().getStatus());
        // Closes this chat before the group chat is opened.
        chat.finish();

        ConversationActivity quiet = s.openChat(main, "Quiet");
        // A muted member gets no input bar; the hint text takes its place.
        waitFor("input bar hidden", () -> quiet.mInputLayout.getVisibility() == View.GONE);
        assertEquals("您已被禁言", quiet.hintTv.getText().toString());
    }

    @Test
    public void chatReconnectsWhenTheNetworkComesBack() throws Exception {
        s.logInA();
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);

        // Setting the shadow's active network alone notifies nobody. The CONNECTIVITY_ACTION
        // broadcast that follows is what tells the app's receivers.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor("disconnected", () -> !ChatServer.isOnline(s.a)
                && IMClientManager.getInstance().getConnectionStatus() != ConnectionStatus.CONNECTED);

        // Reports wifi as connected again and broadcasts, which should make the client reconnect
        // without a new login.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Reconnection counts only once the server sees s.a online and the client reports
        // CONNECTED.
        waitFor("connected again", () -> ChatServer.isOnline(s.a)
                && IMClientManager.getInstance().getConnectionStatus() == ConnectionStatus.CONNECTED);
    }
}
