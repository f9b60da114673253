/*
 * Exercises what member A does inside a chat screen of the app, with ChatSession supplying the
 * servers, the members, the login and the send service. Most tests call chatWithBob to make A and
 * B friends, have Bob post opening messages, and open the chat from the conversation list. Each
 * test then acts on views (typing, panels, pickers, long-press menus) and checks what Bob's peer
 * connection receives through ChatSession.frame, what the server's msg table or files hold, and
 * A's local store. Pickers, media and permissions are answered through Robolectric shadows, and
 * the paused system clock is moved on before each panel entry.
 */
package com.norlavan.im;

import static com.norlavan.im.ChatSession.PHONE_B;
import static com.norlavan.im.ChatSession.PHONE_C;
import static com.norlavan.im.ChatSession.frame;
import static com.norlavan.denglin.Phone.next;
import static com.norlavan.im.ChatSession.onServer;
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

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.ConversationListActivity;
import com.norlavan.denglin.ui.activity.GroupUserActivity;
import com.norlavan.denglin.ui.activity.IMDisplayContentActivity;
import com.norlavan.denglin.ui.activity.ImagerActivity;
import com.norlavan.denglin.ui.activity.LocationActivity;
import com.norlavan.denglin.ui.activity.LocationMapActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.activity.SelectUserActivity;
import com.norlavan.denglin.ui.activity.VideoPlayerActivity;
import com.norlavan.im.utils.IMAudioHelper;
import com.norlavan.stub.place.Place;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.sj.emoji.DefEmoticons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/**
 * What a member does inside a chat (ConversationActivity), reached from the conversation list: send
 * text, emoji, @mentions, media, voice and cards through ConversationService to the other member, and
 * the long-press operations on messages.
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationJobsTest {

    /**
     * JUnit creates a new instance for each test, so every test starts from its own session;
     * setUp's start and tearDown's stop bracket its servers and peers.
     */
    private final ChatSession s = new ChatSession();

    @Before
    public void setUp() throws Exception {
        s.start();
    }

    @After
    public void tearDown() throws Exception {
        s.stop();
    }

    /** Bob writes first; Ann opens the chat from the conversation list. */
    private ConversationActivity chatWithBob(ChatPeer bob, String... first) throws Exception {
        // The friendship's conversation id is kept only so it can be compared with the id of the
        // chat that opens.
        String conversation = s.friends(s.a, s.b);
        MainActivity main = s.logInA();
        // The posts go over HTTP, so bob need not be connected;
        // aReceivedLocationOpensTheMapAtItsPlace passes one that is not.
        for (String t : first) {
            bob.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text(t));
        }
        // The conversation row is found by Bob's name as the list shows it; openChat also starts
        // the send service for the chat.
        ConversationActivity chat = s.openChat(main, "Bob");
        assertEquals(conversation, chat.conversationId);
        // Waits for the last opening message only; first must hold at least one text, or
        // first[first.length - 1] throws.
        waitFor("messages shown", () -> texts(chat.recyclerView).contains(first[first.length - 1]));
        return chat;
    }

    /**
     * Sets the text directly and taps send, with no key events in between.
     */
    private static void send(ConversationActivity chat, String text) throws InterruptedException {
        chat.contentEd.setText(text);
        tap(chat.mSendBtn);
    }

    /** Taps an entry of the chat's "+" panel. */
    private static void more(ConversationActivity chat, String label) throws InterruptedException {
        // the picker takes no second open within 600 ms of the (paused) system clock
        ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
        // the "+" panel starts hidden: the user opens it with the "+" button
        if (!chat.moreRecyclerView.isShown()) {
            tap(chat.mMoreBtn);
        }
        // Matches the entry by the name the panel's adapter holds and taps its row; a label that
        // is not there ends in the AssertionError below.
        for (int i = 0; i < chat.moreItems.size() || i < chat.moreAdapter.getData().size(); i++) {
            if (label.equals(chat.moreAdapter.getData().get(i).name)) {
                tapRow(chat.moreRecyclerView, i);
                return;
            }
        }
        throw new AssertionError("no " + label);
    }

    /** Long-presses the message that shows the text and taps an entry of the message menu. */
    private static void operate(ConversationActivity chat, String text, int entry) {
        // Finds the TextView showing exactly this text in its row, then climbs its parents to the
        // left or right bubble container, which is the view that gets long-pressed.
        View v = viewWithText(ChatSession.row(chat.recyclerView, ChatSession.indexOfRow(chat.recyclerView, text)), text);
        while (v.getId() != R.id.item_conversation_left_context && v.getId() != R.id.item_conversation_right_context) {
            v = (View) v.getParent();
        }
        // The long click opens the message menu; idle lets it show before tapInPopup taps the
        // entry by its view id.
        v.performLongClick();
        Phone.idle();
        tapInPopup(entry);
    }

    /** The row of the chat that shows the text. */
    private static View rowOf(ConversationActivity chat, String text) {
        // Uses the same lookup as operate, but returns the whole row, so callers can find views
        // inside it by id.
        return ChatSession.row(chat.recyclerView, ChatSession.indexOfRow(chat.recyclerView, text));
    }

    private static View viewWithText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Writes a real 16x12 PNG into the cache directory, so the chat gets a decodable image file.
     */
    private static File picture(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the media picker that the chat opened with one file. */
    private static void pick(ConversationActivity chat, File file, int mimeType) {
        // Same as answerPicker, then idle, so the chat has handled the result before this returns.
        answerPicker(chat, file, mimeType);
        Phone.idle();
    }

    /** Answers the media picker as above, leaving what the answer queued on the main thread unrun. */
    private static void answerPicker(ConversationActivity chat, File file, int mimeType) {
        // The single entry carries the file as both path and real path, the chosen mime model, and
        // the picture's 16x12 size.
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setChooseModel(mimeType);
        media.setWidth(16);
        media.setHeight(12);
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        ShadowActivity shadow = shadowOf(chat);
        // The chat must have started an activity for result with request code 188; the answer is
        // sent back with that request.
        ShadowActivity.IntentForResult asked = shadow.getNextStartedActivityForResult();
        assertTrue("picker opened", asked != null && asked.requestCode == 188);
        // PictureSelector.putIntentResult packs the list the same way the picker's own result
        // intent does.
        shadow.receiveResult(asked.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
    }

    @Test
    public void textWithAnEmojiGoesToTheFriend() throws Exception {
        ChatPeer bob = s.peer(PHONE_B).connect();
        ConversationActivity chat = chatWithBob(bob, "Hi Ann");

        chat.contentEd.setText("See you ");
        // Puts the cursor at the end, so the emoji lands after "See you ".
        chat.contentEd.setSelection(chat.contentEd.length());
        // the emoji panel starts hidden: the user opens it with the emoji button
        tap(chat.mEmojiBtn);
        // Taps the first emoji cell, whose text must be sEmojiArray[0].
        tapRow(chat.emojiFragment.recyclerView, 0);
        String emoji = DefEmoticons.sEmojiArray[0].emoji;
        assertEquals("See you " + emoji, chat.contentEd.getText().toString());
        tap(chat.mSendBtn);

        assertTrue(frame(bob, 101).getMsgBody().contains("See you " + emoji));
        // Sending must also empty the input.
        assertEquals("", chat.contentEd.getText().toString());
        waitFor("sent message shown and stored", () -> texts(chat.recyclerView).contains("See you " + emoji)
                && stored(chat.conversationId).contains("See you " + emoji));
    }

    @Test
    public void groupMessageMentionsAMemberPickedAfterTheAtSignAndIsRecalled() throws Exception {
        // A is the group master, and B and C are its members.
        String group = s.group("Trio", s.a, s.b, s.c);
        MainActivity main = s.logInA();
        ChatPeer bob = s.peer(PHONE_B);
        ChatPeer cat = s.peer(PHONE_C);
        // Cat's message names A in the mention_ids of its extend field; it is posted before Bob
        // connects and before the chat opens.
        cat.post("im/groupRoute", "groupId", group, "msg", "{\"uniqueToken\":\"m1\",\"status\":1,\"extend\":\"{\\\"mention_ids\\\":[" + s.a
                + "]}\",\"content\":{\"msgType\":101,\"text\":\"@Ann look\"}}");
        bob.connect();
        ConversationActivity chat = s.openChat(main, "Trio");
        // The chat must show the mention bar for Cat's message; the wait for three local group
        // users comes before the member picker is used.
        waitFor("the @me bar", () -> chat.mentionLay.getVisibility() == View.VISIBLE);
        waitFor("members synced", () -> com.norlavan.im.db.DBGroupUserUtils.getInstance().countGroupUsers(group) == 3);

        // Typing the at sign alone must open the member picker.
        chat.contentEd.setText("@");
        GroupUserActivity members = (GroupUserActivity) next(chat, GroupUserActivity.class);
        waitFor("members listed", () -> texts(members.recyclerView).contains("Bob"));
        tapRow(members.recyclerView, ChatSession.indexOfRow(members.recyclerView, "Bob"));
        // Picking Bob closes the picker and fills in "@Bob " with a trailing space, after which
        // the rest of the text is appended.
        assertTrue(members.isFinishing());
        assertEquals("@Bob ", chat.contentEd.getText().toString());
        chat.contentEd.append("lunch?");
        tap(chat.mSendBtn);

        String pushed = frame(bob, 101).getMsgBody();
        assertTrue(pushed, pushed.contains("@Bob lunch?") && pushed.contains("mention_ids"));
        // The server row's mentions column must hold Bob's id as a string.
        assertEquals(String.valueOf(s.b), ApiServer.store().t("msg").one(m -> m.s("json").contains("lunch?")).s("mentions"));

        // recalled from the group
        waitFor("echo stored", () -> chat.adapter.indexOfMessage(ApiServer.store().t("msg").one(m -> m.s("json").contains("lunch?")).s("msgId")) >= 0);
        // The recall is tried only once the adapter holds the server's msgId for the sent message;
        // operate then taps window_message_operate.
        operate(chat, "@Bob lunch?", R.id.window_message_operate);
        // Bob must receive a type 127 frame before the row's status is read as 5.
        frame(bob, 127);
        assertEquals(5, ApiServer.store().t("msg").one(m -> m.s("json").contains("lunch?")).i("status"));
        waitFor("recalled", () -> !stored(chat.conversationId).contains("@Bob lunch?"));
    }

    @Test
    public void pictureAndVideoAreUploadedThenSentAndOpenFromTheChat() throws Exception {
        ChatPeer bob = s.peer(PHONE_B).connect();
        ConversationActivity chat = chatWithBob(bob, "Show me");

        // The picture entry of the "+" panel opens the picker, which is answered with one 16x12
        // PNG.
        more(chat, "图片");
        pick(chat, picture("view.png"), SelectMimeType.ofImage());
        // The pushed body must be type 102 and point at a /files/ path on the server.
        String image = frame(bob, 101).getMsgBody();
        assertTrue(image, image.contains("\"msgType\":102") && image.contains("/files/"));

        // The clip is 2048 zero bytes; the frame registered below for its path is what the
        // retriever returns for it.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        Bitmap frame = Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888);
        // the frame Android's retriever under Robolectric hands out for getFrameAtTime()
        ShadowMediaMetadataRetriever.addFrame(clip.getPath(), 1, frame);
        more(chat, "视频");
        pick(chat, clip, SelectMimeType.ofVideo());
        String video = frame(bob, 101).getMsgBody();
        // The video must be type 106 with a coverPicture, and the server then holds three uploads,
        // counting the earlier picture.
        assertTrue(video, video.contains("\"msgType\":106") && video.contains("coverPicture"));
        assertEquals(3, ApiServer.store().files.size());

        // Bob's opening message is row 0, so the picture and the video sit at rows 1 and 2.
        waitFor("both shown", () -> chat.adapter.getItemCount() >= 3);
        View picture = ChatSession.row(chat.recyclerView, 1)
                .findViewById(R.id.item_conversation_right_context);
        // Tapping the picture's bubble must open ImagerActivity; the video's bubble must open
        // VideoPlayerActivity.
        tap(picture);
        next(chat, ImagerActivity.class);
        View movie = ChatSession.row(chat.recyclerView, 2).findViewById(R.id.item_conversation_right_context);
        tap(movie);
        next(chat, VideoPlayerActivity.class);
    }

    @Test
    public void aPictureStillUploadingWhenAnotherChatSendsGoesToItsOwnChat() throws Exception {
        // Both friendships exist; only Cat's conversation id is kept, for the check on the server
        // at the end.
        s.friends(s.a, s.b);
        String withCat = s.friends(s.a, s.c);
        MainActivity main = s.logInA();
        ChatPeer bob = s.peer(PHONE_B).connect();
        ChatPeer cat = s.peer(PHONE_C).connect();
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text("Show me"));
        cat.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", text("Hi Ann"));
        ConversationActivity chatBob = s.openChat(main, "Bob");
        ConversationActivity chatCat = s.openChat(main, "Cat");

        more(chatBob, "图片");
        // answerPicker leaves the picture's handling queued, so the send in Cat's chat runs before
        // the picture result is processed.
        answerPicker(chatBob, picture("view.png"), SelectMimeType.ofImage());
        // the upload's answer reaches the main thread only after the send in Cat's chat
        chatCat.contentEd.setText("Hi Cat");
        tap(chatCat.mSendBtn);

        // The picture must still reach Bob, and Cat must get the text.
        String image = frame(bob, 101).getMsgBody();
        assertTrue(image, image.contains("\"msgType\":102") && image.contains("/files/"));
        assertTrue(frame(cat, 101).getMsgBody().contains("Hi Cat"));
        // No message of type 102 may be stored on the server in A's conversation with Cat.
        assertTrue(onServer(withCat).stream().noneMatch(m -> m.contains("\"msgType\":102")));
    }

    @Test
    public void aPictureOver20MIsRefusedAndNotKeptInTheChat() throws Exception {
        ChatPeer bob = s.peer(PHONE_B).connect();
        ConversationActivity chat = chatWithBob(bob, "Send the panorama");
        File big = new File(RuntimeEnvironment.getApplication().getCacheDir(), "panorama.png");
        try (RandomAccessFile out = new RandomAccessFile(big, "rw")) {
            // setLength gives a sparse file of 21 * 1024 * 1024 = 22020096 bytes, above the 20M
            // limit that the toast names.
            out.setLength(21 * 1024 * 1024);
        }

        more(chat, "图片");
        pick(chat, big, SelectMimeType.ofImage());
        // The refusal shows only as this toast.
        assertEquals("文件最大为20M", ShadowToast.getTextOfLatestToast());

        // the chat opened again from its conversation row
        ConversationActivity again = (ConversationActivity) Phone.start(new android.content.Intent(chat, ConversationActivity.class)
                .putExtra("con_id", chat.conversationId));
        // Reopening the chat must show just Bob's message, a count of 1, so nothing was kept for
        // the refused picture.
        waitFor("chat reopened", () -> texts(again.recyclerView).contains("Send the panorama"));
        assertEquals("messages shown after reopening", 1, again.adapter.getItemCount());
    }

    @Test
    public void voiceIsRecordedWhileTheButtonIsHeldThenSentAndPlayed() throws Exception {
        // The hold-to-record button needs the microphone permission granted on the shadow
        // application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ChatPeer bob = s.peer(PHONE_B).connect();
        ConversationActivity chat = chatWithBob(bob, "Say it");

        // The voice button swaps the text input for the hold-to-record button.
        tap(chat.mVoiceBtn);
        assertEquals(View.VISIBLE, chat.mRecordBtn.getVisibility());
        long t = SystemClock.uptimeMillis();
        // The press and the release share down time t, and the release's event time is 1100 ms
        // later.
        chat.mRecordBtn.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the microphone: Android's recorder under Robolectric writes nothing, so the test writes the clip
        try (FileOutputStream out = new FileOutputStream(chat.mRecordBtn.outputPath)) {
            out.write(new byte[512]);
        }
        // Real time must pass between press and release; after this sleep of 1100 ms, the pushed
        // body must show a duration of 1.
        Thread.sleep(1100);
        chat.mRecordBtn.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, 5, 5, 0));
        Phone.idle();

        String voice = frame(bob, 101).getMsgBody();
        assertTrue(voice, voice.contains("\"msgType\":103") && voice.contains("\"duration\":1"));
        waitFor("voice shown", () -> chat.adapter.getItemCount() >= 2);
        // the row is bound again with the uploaded path once the send is acknowledged
        waitFor("voice sent", () -> ChatSession.row(chat.recyclerView, 1)
                .findViewById(R.id.chat_right_progressbar).getVisibility() != View.VISIBLE);
        // Pulls the uploaded path out of the pushed JSON; for example, "path":"/files/9" gives
        // /files/9.
        String url = voice.replaceAll(".*\"path\":\"([^\"]+)\".*", "$1");
        // Registers a 1000 ms media entry for that path, so the shadow MediaPlayer can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        View play = ChatSession.row(chat.recyclerView, 1)
                .findViewById(R.id.item_conversation_right_context);
        // The first clickable view in the bubble is the one tapped to play.
        tap(ChatSession.firstClickable(play));
        // The audio helper must be playing the uploaded path, not the local recording.
        assertTrue(IMAudioHelper.getInstance().isPlaying());
        assertEquals(url, IMAudioHelper.getInstance().getCurrentPath());
    }

    @Test
    public void aFriendsCardIsSent() throws Exception {
        // Cat has to be A's friend to appear in the card picker.
        s.friends(s.a, s.c);
        ChatPeer bob = s.peer(PHONE_B).connect();
        ConversationActivity chat = chatWithBob(bob, "Who?");

        more(chat, "名片");
        // The card entry opens the friend picker, and tapping Cat must close it.
        SelectUserActivity friends = (SelectUserActivity) next(chat, SelectUserActivity.class);
        waitFor("friends listed", () -> texts(friends.recyclerView).contains("Cat"));
        tapRow(friends.recyclerView, ChatSession.indexOfRow(friends.recyclerView, "Cat"));
        assertTrue(friends.isFinishing());

        String card = frame(bob, 101).getMsgBody();
        // The card must be type 107 and carry Cat's memberId and name.
        assertTrue(card, card.contains("\"msgType\":107") && card.contains("\"memberId\":" + s.c) && card.contains("Cat"));
    }

    @Test
    public void aFileFromTheDocumentPickerIsUploadedThenSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        ChatPeer bob = s.peer(PHONE_B).connect();
        ConversationActivity chat = chatWithBob(bob, "Send the plan");

        more(chat, "文件");
        ShadowActivity.IntentForResult asked = shadowOf(chat).getNextStartedActivityForResult();
        // The file entry must start ACTION_OPEN_DOCUMENT for result.
        assertEquals(android.content.Intent.ACTION_OPEN_DOCUMENT, asked.intent.getAction());
        // the picker hands back a content Uri of the document: here one of the app's file provider
        File doc = new File(RuntimeEnvironment.getApplication().getFilesDir(), "plan.txt");
        byte[] bytes = "Sunday 10:00".getBytes("UTF-8");
        try (FileOutputStream out = new FileOutputStream(doc)) {
            out.write(bytes);
        }
        // A content Uri under the app's ".fileProvider" authority for a 12-byte file; "Sunday
        // 10:00" encodes to 12 bytes in UTF-8.
        android.net.Uri picked = androidx.core.content.FileProvider.getUriForFile(chat, chat.getPackageName() + ".fileProvider", doc);
        shadowOf(chat).receiveResult(asked.intent, Activity.RESULT_OK, new android.content.Intent().setData(picked));

        String file = frame(bob, 101).getMsgBody();
        // The file name must come through the Uri, and size must equal bytes.length, here 12.
        assertTrue(file, file.contains("\"msgType\":105") && file.contains("\"fileName\":\"plan.txt\"")
                && file.contains("\"size\":" + bytes.length) && file.contains("/files/"));
        // One of the stored uploads must hold exactly those bytes.
        assertTrue(ApiServer.store().files.values().stream().anyMatch(f -> java.util.Arrays.equals(bytes, f.bytes)));
    }

    @Test
    public void messageToAnOrganizationGoesToItsMaster() throws Exception {
        // Inserts the organisation row directly, with Bob as its creator and master and with type
        // 1.
        Store.Row org = ApiServer.store().t("entity").insert(new Store.Row().with("name", "Bob Bakery").with("icon", "")
                .with("createBy", s.b).with("master", s.b).with("type", 1).with("createTime", Store.now()));
        MainActivity main = s.logInA();
        ChatPeer bob = s.peer(PHONE_B).connect();
        // the organisation's home opens the chat as its send button does (OrganizationJobsTest walks there)
        String conversation = "$e" + org.l("id") + "_" + s.a;
        // The conversation id joins $e, the organisation id and A's id, e.g. organisation 7 and A
        // 1 give $e7_1. The chat is started directly, and runServices then creates its send
        // service.
        ConversationActivity chat = (ConversationActivity) Phone.start(new android.content.Intent(main, ConversationActivity.class)
                .putExtra("con_id", conversation));
        s.runServices();
        // Waits until the chat has loaded the organisation, shown by types 2 and its name in the
        // title.
        waitFor("organisation chat", () -> chat.conversationItem.types == 2 && "Bob Bakery".equals(chat.mTitleBar.titleText.getText().toString()));

        send(chat, "Open on Sunday?");

        String pushed = frame(bob, 101).getMsgBody();
        assertTrue(pushed, pushed.contains("Open on Sunday?") && pushed.contains(conversation));
        // Bob, as master, must get the message, and the server stores it with kind p2e.
        assertEquals("p2e", ApiServer.store().t("msg").one(m -> m.s("json").contains("Open on Sunday?")).s("kind"));
    }

    @Test
    public void aReceivedLocationOpensTheMapAtItsPlace() throws Exception {
        // Bob stays unconnected here, since only his posts are needed.
        ChatPeer bob = s.peer(PHONE_B);
        ConversationActivity chat = chatWithBob(bob, "Where?");
        // A type 104 location with address, details, coordinates 30.25 and 120.15, and a
        // thumbnail.
        bob.post("im/p2pRoute", "receiveUserId", String.valueOf(s.a), "msg", "{\"uniqueToken\":\"l1\",\"status\":1,\"content\":"
                + "{\"msgType\":104,\"address\":\"West Lake\",\"addressDetails\":\"Hangzhou\",\"latitude\":30.25,\"longitude\":120.15,"
                + "\"thumbnail\":\"http://x/map.png\"}}");
        waitFor("location shown", () -> texts(chat.recyclerView).contains("West Lake"));

        // Tapping the received location's bubble must start LocationMapActivity; this is checked
        // from the next started intent.
        tap(rowOf(chat, "West Lake").findViewById(R.id.item_conversation_left_context));

        android.content.Intent map = Phone.nextStarted(chat);
        assertEquals(LocationMapActivity.class.getName(), map.getComponent().getClassName());
        // The intent's event extra must carry the same latitude, to 1e-9, and the same address.
        LocationEvent place = (LocationEvent) map.getSerializableExtra("event");
        assertEquals(30.25, place.latitude, 1e-9);
        assertEquals("West Lake", place.address);
    }

    @Test
    public void copyQuoteDeleteForwardAndMultiSelectMessages() throws Exception {
        s.friends(s.a, s.c);
        ChatPeer bob = s.peer(PHONE_B).connect();
        // Three opening messages give a separate row to each operation below.
        ConversationActivity chat = chatWithBob(bob, "First", "Second", "Third");

        operate(chat, "First", R.id.window_message_operate_copy);
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        // Copy must put the exact text on the clipboard and confirm with a toast.
        assertEquals("First", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制到剪切板！", ShadowToast.getTextOfLatestToast());

        operate(chat, "Second", R.id.window_message_operate_quote);
        // Quote shows the quote bar, and the next send must carry quote_message with the quoted
        // text.
        assertEquals(View.VISIBLE, chat.quoteLay.getVisibility());
        send(chat, "Agreed");
        String reply = frame(bob, 101).getMsgBody();
        assertTrue(reply, reply.contains("quote_message") && reply.contains("Second"));
        waitFor("reply shown", () -> texts(chat.recyclerView).contains("Agreed"));
        // Tapping the quote inside the reply must open the full quoted content.
        tap(rowOf(chat, "Agreed").findViewById(R.id.item_conversation_text_quote_lay));
        IMDisplayContentActivity full = (IMDisplayContentActivity) next(chat, IMDisplayContentActivity.class);
        assertTrue(Phone.visibleTexts(full).contains("Second"));

        // Delete must remove the message both from the list and from A's store.
        operate(chat, "First", R.id.window_message_operate_delete);
        waitFor("deleted", () -> !texts(chat.recyclerView).contains("First") && !stored(chat.conversationId).contains("First"));

        operate(chat, "Second", R.id.window_message_operate_forward);
        ConversationListActivity forward = (ConversationListActivity) next(chat, ConversationListActivity.class);
        waitFor("conversations listed", () -> texts(forward.recyclerView).contains("Bob"));
        tapRow(forward.recyclerView, ChatSession.indexOfRow(forward.recyclerView, "Bob"));
        // Forwarding Second to Bob's conversation must leave two server copies of its text there.
        waitFor("forwarded", () -> onServer(chat.conversationId).stream().filter(m -> m.contains("\"text\":\"Second\"")).count() == 2);

        operate(chat, "Third", R.id.window_message_operate_select);
        // Multi-select shows its bar; selecting Third and deleting must remove it and hide the bar
        // again.
        assertEquals(View.VISIBLE, chat.multipleLay.getVisibility());
        tap(rowOf(chat, "Third").findViewById(R.id.item_conversation_left_select));
        tap(chat.findViewById(R.id.conversation_multiple_delete));
        waitFor("selected deleted", () -> !stored(chat.conversationId).contains("Third") && chat.multipleLay.getVisibility() == View.GONE
                && !texts(chat.recyclerView).contains("Third"));
    }

    @Test
    public void recallMyMessageThenEditItAgain() throws Exception {
        ChatPeer bob = s.peer(PHONE_B).connect();
        ConversationActivity chat = chatWithBob(bob, "Hello");
        send(chat, "Wrong word");
        // The first frame Bob gets is this message itself.
        frame(bob, 101);
        waitFor("sent", () -> ApiServer.store().t("msg").one(m -> m.s("json").contains("Wrong word")) != null
                && texts(chat.recyclerView).contains("Wrong word"));
        // The recall is tried only once the adapter holds the server's msgId for the message.
        waitFor("echo stored", () -> chat.adapter.indexOfMessage(ApiServer.store().t("msg").one(m -> m.s("json").contains("Wrong word")).s("msgId")) >= 0);

        operate(chat, "Wrong word", R.id.window_message_operate);

        // After the type 127 frame, Bob must get a type 101 notice with action 4 and the recall
        // text, and the row's status must be 5.
        frame(bob, 127);
        String notice = frame(bob, 101).getMsgBody();
        assertTrue(notice, notice.contains("\"action\":4") && notice.contains("撤回一条消息"));
        assertEquals(5, ApiServer.store().t("msg").one(m -> m.s("json").contains("Wrong word")).i("status"));
        waitFor("recalled", () -> !stored(chat.conversationId).contains("Wrong word"));
        waitFor("notice shown", () -> texts(chat.recyclerView).stream().anyMatch(t -> t.contains("撤回一条消息")));
    }

    @Test
    public void myLocationIsPickedOnTheMapAndSent() throws Exception {
        // where the device is (the location stand-in's setting) and the permissions the user allowed
        System.setProperty(Place.PROPERTY, "24.45,118.08,Fujian,Xiamen,Siming,1 Harbour Road");
        // Grants the permissions the location screen needs on the shadow application.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // The finally block clears the location property, so later tests do not see it.
        try {
            ChatPeer bob = s.peer(PHONE_B).connect();
            ConversationActivity chat = chatWithBob(bob, "Where are you?");

            more(chat, "位置");
            // The location entry opens LocationActivity; the right text of its title bar confirms
            // the place and closes the screen.
            Activity map = next(chat, LocationActivity.class);
            waitFor("place listed", () -> Phone.visibleTexts(map).contains("1 Harbour Road"));
            ((TitleBar) map.findViewById(R.id.titleBar)).rightText.performClick();
            waitFor("map closed", map::isFinishing);

            String sent = frame(bob, 101).getMsgBody();
            // The sent location must be type 104 with the device's latitude and street and a
            // /files/ path, and exactly one file must have been uploaded.
            assertTrue(sent, sent.contains("\"msgType\":104") && sent.contains("\"latitude\":24.45")
                    && sent.contains("\"address\":\"1 Harbour Road\"") && sent.contains("/files/"));
            assertEquals(1, ApiServer.store().files.size());
        } finally {
            System.clearProperty(Place.PROPERTY);
        }
    }
}
