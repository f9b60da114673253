package com.norlavan.im;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.service.ConversationService;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.fragment.HomeFragment;
import com.norlavan.im.client.IMClient;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.protocol.NettyMessage;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * What the chat tests share: members A, B and C on the stand-in servers, A logged in on the app,
 * the others as ChatPeers; waiting, tapping and reading screens; and the reset of the chat client's
 * static state after each test.
 */
public final class ChatSession {

    public static final String PHONE_A = "13800000001";
    public static final String PHONE_B = "13800000002";
    public static final String PHONE_C = "13800000003";

    public final List<ChatPeer> peers = new ArrayList<>();
    public long a;
    public long b;
    public long c;
    private ConversationService sendService;

    /** Starts the stand-ins and signs up Ann (A, the app), Bob (B) and Cat (C); Phone.FreshProcess has reset the app. */
    public ChatSession start() throws Exception {
        Phone.startServers();
        a = Phone.member(PHONE_A, "secretA", "Ann");
        b = Phone.member(PHONE_B, "secretB", "Bob");
        c = Phone.member(PHONE_C, "secretC", "Cat");
        return this;
    }

    /** Closes the peers, the send service and the app's chat connection, and stops the stand-ins. */
    public void stop() {
        for (ChatPeer p : peers) {
            p.close();
        }
        if (sendService != null) {
            sendService.onDestroy();
            sendService = null;
        }
        if (IMClient.instance != null) {
            IMClient.instance.closeClient();
        }
        ChatServer.stop();
        ApiServer.stop();
    }

    /** Makes two members friends on the stand-in, as an accepted request leaves them; returns their conversation id. */
    public String friends(long x, long y) {
        return Phone.friends(x, y);
    }

    /** A chat group on the stand-in, as group/create leaves it; returns its id (= its conversation id). */
    public String group(String name, long master, long... members) {
        return String.valueOf(Phone.group(name, master, members));
    }

    /** A logs in on the app; waits until its chat client is connected. */
    public MainActivity logInA() throws Exception {
        Activity main = Phone.logIn(PHONE_A, "secretA");
        Phone.waitFor("A connected", () -> ChatServer.isOnline(a)
                && IMClientManager.getInstance().getConnectionStatus() == ConnectionStatus.CONNECTED);
        return (MainActivity) main;
    }

    /** Another member signed in from a device of its own. */
    public ChatPeer peer(String phone) throws Exception {
        String password = phone.equals(PHONE_A) ? "secretA" : phone.equals(PHONE_B) ? "secretB" : "secretC";
        ChatPeer p = ChatPeer.logIn(phone, password, "peer-" + phone + "-" + peers.size());
        peers.add(p);
        return p;
    }

    /** The 聊天 tab of the main screen. */
    public static HomeFragment home(MainActivity main) {
        return (HomeFragment) main.fragments.get(0);
    }

    /** 聊天 → the conversation row that shows the text → the chat screen, with its send service running. */
    public ConversationActivity openChat(MainActivity main, String rowText) throws Exception {
        HomeFragment home = home(main);
        Phone.waitFor("row " + rowText, () -> texts(home.recyclerView).contains(rowText));
        tapRow(home.recyclerView, indexOfRow(home.recyclerView, rowText));
        ConversationActivity chat = Phone.next(main, ConversationActivity.class);
        runServices();
        return chat;
    }

    /**
     * Does what the system does for startService: creates the chat send service once (from then on it
     * counts as running, so screens post to it on the event bus) and hands it each start intent.
     */
    public void runServices() {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent i = app.getNextStartedService(); i != null; i = app.getNextStartedService()) {
            if (!ConversationService.class.getName().equals(i.getComponent().getClassName())) {
                continue;
            }
            if (sendService == null) {
                sendService = Robolectric.buildService(ConversationService.class, i).create().get();
                ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
                info.service = new ComponentName(RuntimeEnvironment.getApplication(), ConversationService.class);
                shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class))
                        .setServices(Collections.singletonList(info));
            }
            sendService.onStartCommand(i, 0, 1);
        }
        Phone.idle();
    }

    /** A text message as a send route body carries it. */
    public static String text(String text) {
        return "{\"uniqueToken\":\"u" + System.nanoTime() + "\",\"status\":1,\"content\":{\"msgType\":101,\"text\":\"" + text + "\"}}";
    }

    /** The texts (or JSON of other types) of the messages A's local store holds for a conversation, oldest first. */
    public static List<String> stored(String conversationId) {
        List<String> texts = new ArrayList<>();
        for (IMBaseMessage m : DBMessageUtils.getInstance().loadLatestMessages(conversationId).blockingFirst()) {
            texts.add(m instanceof IMTextMessage ? ((IMTextMessage) m).getText() : m.toJSONString());
        }
        return texts;
    }

    /** The messages the stand-in stored for a conversation, as JSON, oldest first. */
    public static List<String> onServer(String conversationId) {
        List<String> out = new ArrayList<>();
        for (Store.Row m : ApiServer.store().t("msg").find(x -> conversationId.equals(x.s("conversationId")))) {
            out.add(m.s("json"));
        }
        return out;
    }

    /** The next frame of a type that the peer's chat connection received. */
    public static NettyMessage frame(ChatPeer peer, int msgType) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            NettyMessage m = peer.frames.poll(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            if (m != null && m.getMsgType() == msgType) {
                return m;
            }
            Phone.idle();
        }
        throw new AssertionError("no frame " + msgType);
    }

    /** Scrolls the list to the row at the adapter position and taps it. */
    public static void tapRow(RecyclerView list, int position) throws InterruptedException {
        Phone.tap(row(list, position));
    }

    public static View row(RecyclerView list, int position) {
        return Phone.row(list, position);
    }

    /** The adapter position of the first row that shows the text. */
    public static int indexOfRow(RecyclerView list, String text) {
        return Phone.indexOfRow(list, text);
    }

    /** The texts the list's rows show on the screen, first to last. */
    public static List<String> texts(RecyclerView list) {
        return Phone.rowTexts(list);
    }

    /** The view itself if it takes taps, else the first of its descendants that does. */
    public static View firstClickable(View view) {
        if (view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = firstClickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

}
