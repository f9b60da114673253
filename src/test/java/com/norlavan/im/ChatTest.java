/*
 * Runs end-to-end chat scenarios in which the app, logged in as member A, exchanges messages with
 * ChatPeer clients through ApiServer and ChatServer. setUp uses ChatSession to start the servers
 * and sign up three members. Most tests then befriend A and B with HTTP posts, log A into the app
 * and wait for its chat connection, and have a peer post to a route. They check A's local store,
 * the visible screen, notifications, or the server's tables. Peers made here are collected in this
 * class's own list and handed to the session at tearDown, so that its stop() closes them with the
 * rest.
 */
package com.norlavan.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.norlavan.im.ChatSession.stored;
import static com.norlavan.im.ChatSession.text;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.event.ConversationSendMessage;
import com.norlavan.denglin.service.ConversationService;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.protocol.NettyMessage;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;


import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * Chat between members through the stand-in servers: member A is the app under test (logged in on
 * LoginActivity, connected by MainService through its own Netty client), the others are ChatPeers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * These must equal the phones ChatSession.start signs up, since the logins below pass them
     * with the matching passwords.
     */
    private static final String PHONE_A = "13800000001";
    private static final String PHONE_B = "13800000002";
    private static final String PHONE_C = "13800000003";

    /**
     * Peers made by this class's peer(); kept apart from session.peers until tearDown copies them
     * over.
     */
    private final List<ChatPeer> peers = new ArrayList<>();
    /**
     * Member ids copied from the session after start(); the route posts and befriend use them as
     * receiver and applicant ids.
     */
    private long a;
    private long b;
    private long c;

    /**
     * JUnit builds a new ChatTest for each test, so each test gets its own session and member ids.
     */
    private final ChatSession session = new ChatSession();

    @Before
    public void setUp() throws Exception {
        // Has to run before the ids are read, because start() is what assigns them.
        session.start();
        a = session.a;
        b = session.b;
        c = session.c;
    }

    @After
    public void tearDown() throws Exception {
        // The peers are added before stop(), so that its loop closes them too rather than leaving
        // them open while the servers stop.
        session.peers.addAll(peers);
        session.stop();
    }

    @Test
    public void textReachesTheOtherMembersConversationListAndStore() throws Exception {
        String conversation = befriend();
        Activity main = logInA();
        ChatPeer bob = peer(PHONE_B, "secretB").connect();

        // The route answers with a JSON body whose code must be 200; the msg value is the JSON
        // that ChatSession.text builds.
        JsonObject sent = bob.post("im/p2pRoute", "receiveUserId", String.valueOf(a), "msg", text("Hello Ann"));
        assertEquals(200, sent.get("code").getAsInt());

        // Waits on A's local store before the screen, then reads the conversation row, whose
        // unread count must be 1 after this single incoming message.
        Phone.waitFor("stored", () -> stored(conversation).contains("Hello Ann"));
        Phone.waitFor("shown", () -> Phone.visibleTexts(main).contains("Hello Ann"));
        IMConversationItem row = DBConversationUtils.getInstance().getConversation(conversation);
        assertEquals(1, row.unreadMessagesCount);
        // Notifications are read from the shadow NotificationManager; the first one posted must
        // carry the text as its content.
        Phone.waitFor("the notification", () -> !notifications().isEmpty());
        assertEquals("Hello Ann", notifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // A answers from the chat screen's send service; Bob's connection gets it as frame 101.
        Intent send = new Intent(main, ConversationService.class)
                .putExtra("send_message", new ConversationSendMessage(101, conversation, "Hi Bob", null));
        // Creates the send service and delivers one start command directly, as a chat screen
        // would; await then polls Bob's frames for type 101.
        Robolectric.buildService(ConversationService.class, send).create().startCommand(0, 1);
        NettyMessage pushed = await(bob, 101);
        assertTrue(pushed.getMsgBody(), pushed.getMsgBody().contains("Hi Bob"));
        // The frame names its sender, which must be A's member id.
        assertEquals(Long.valueOf(a), pushed.getMemberId());
    }

    @Test
    public void groupMessageReachesEveryMember() throws Exception {
        ChatPeer bob = peer(PHONE_B, "secretB").connect();
        // Bob creates the group over HTTP, with A and C as a comma-joined member list; the group
        // id is read from the answer's data object.
        JsonObject group = bob.post("group/create", "name", "Trio", "memberIds", a + "," + c);
        String groupId = group.getAsJsonObject("data").get("groupId").getAsString();
        // A logs in and Cat connects only after the group exists, so both are online when Bob
        // posts.
        logInA();
        ChatPeer cat = peer(PHONE_C, "secretC").connect();

        bob.post("im/groupRoute", "groupId", groupId, "msg", text("Hello all"));

        // Cat's frame shows delivery to a peer, and A's store shows delivery to the app.
        assertTrue(await(cat, 101).getMsgBody().contains("Hello all"));
        Phone.waitFor("stored", () -> stored(groupId).contains("Hello all"));
    }

    @Test
    public void messageToAnOfflineMemberComesThroughTheOfflineListAtLogin() throws Exception {
        String conversation = befriend();
        // With A not logged in, Bob's post must leave exactly one entry in A's pending list on the
        // server.
        ChatPeer bob = peer(PHONE_B, "secretB");
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(a), "msg", text("While you were away"));
        assertEquals(1, ApiServer.store().pending.get(a).size());

        logInA();

        Phone.waitFor("the offline message stored", () -> stored(conversation).contains("While you were away"));
        Phone.waitFor("the offline list emptied", () -> ApiServer.store().pending.get(a).isEmpty());
    }

    @Test
    public void recalledMessageIsMarkedRecalledOnBothSides() throws Exception {
        String conversation = befriend();
        Activity main = logInA();
        ChatPeer bob = peer(PHONE_B, "secretB").connect();
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(a), "msg", text("Hello Ann"));
        Phone.waitFor("stored", () -> stored(conversation).contains("Hello Ann"));
        // The route's data is a JSON string, and the regex keeps only the msgId digits; for
        // example, data holding "msgId":"42" gives 42.
        String msgId = bob.post("im/p2pRoute", "receiveUserId", String.valueOf(a), "msg", text("Oops"))
                .get("data").getAsString().replaceAll(".*\"msgId\":\"(\\d+)\".*", "$1");
        Phone.waitFor("stored", () -> stored(conversation).contains("Oops"));

        bob.post("im/msg/recall", "msgId", msgId, "conversationId", conversation);

        // After the recall, stored() no longer holds the text, and the server row for that msgId
        // must hold status 5.
        Phone.waitFor("recalled", () -> !stored(conversation).contains("Oops"));
        Store.Row row = ApiServer.store().t("msg").one(m -> m.s("msgId").equals(msgId));
        assertEquals(5, row.i("status"));
        // The conversation row shows the message before the recalled one again.
        Phone.waitFor("the earlier message shown", () -> Phone.visibleTexts(main).contains("Hello Ann")
                && !Phone.visibleTexts(main).contains("Oops"));
    }

    @Test
    public void secondLoginKicksTheFirst() throws Exception {
        logInA();

        // A second login as A from a peer device connects to the chat server while the app is
        // still logged in.
        peer(PHONE_A, "secretA").connect();

        // The app must show a dialog, and the texts in its decor view must include the prompt
        // checked below.
        Phone.waitFor("the kick prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(Phone.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("您的账户在其它设备登录，请确认是否是本人操作！"));
    }

    // ---- helpers ----

    /** B asks A for friendship and A agrees (as their phones would); returns their conversation id. */
    private String befriend() throws Exception {
        // Both members log in as peers without connect(); only their HTTP posts are used.
        ChatPeer bob = peer(PHONE_B, "secretB");
        ChatPeer ann = peer(PHONE_A, "secretA");
        bob.post("member/friend/apply", "friendId", String.valueOf(a));
        // Finds the apply row that Bob's post created, by its memberId, so that Ann answers that
        // id.
        long apply = ApiServer.store().t("friendApply").one(x -> x.l("memberId") == b).l("id");
        // Ann answers with value 1, which is how this method has A agree; the reply's data is
        // returned as the conversation id.
        return ann.post("member/friend/answer", "id", String.valueOf(apply), "answer", "1").get("data").getAsString();
    }

    /** A logs in on the app; waits until its chat client is connected. */
    private Activity logInA() throws Exception {
        // Phone.logIn drives the login screen; the wait needs both the server to see A online and
        // the client manager to report CONNECTED.
        Activity main = Phone.logIn(PHONE_A, "secretA");
        Phone.waitFor("reconnected", () -> ChatServer.isOnline(a)
                && IMClientManager.getInstance().getConnectionStatus() == ConnectionStatus.CONNECTED);
        return main;
    }

    private ChatPeer peer(String phone, String password) throws Exception {
        // The device name includes the list size, so two peers for the same phone differ, e.g.
        // peer-13800000001-0 and peer-13800000001-1.
        ChatPeer p = ChatPeer.logIn(phone, password, "peer-" + phone + "-" + peers.size());
        peers.add(p);
        return p;
    }

    /**
     * Unlike ChatSession.frame, this relies on ChatPeer.next and fails with an assertion when it
     * returns null.
     */
    private static NettyMessage await(ChatPeer peer, int msgType) throws InterruptedException {
        NettyMessage m = peer.next(msgType);
        assertNotNull("no frame " + msgType, m);
        return m;
    }

    /**
     * Reads every notification posted through the shadow manager; the test above checks the first
     * of them.
     */
    private static List<Notification> notifications() {
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        return Shadows.shadowOf(manager).getAllNotifications();
    }

}
