/*
 * Checks the messages, conversations and drafts kept in the local store that RealmUtils
 * configures, one store per member. Before each test the RxJava IO and Android main-thread
 * schedulers are swapped for trampoline, so `blockingFirst` returns work already run on the test
 * thread. Each test also gets a new member id, which it writes into TokenUtils and uses to pick
 * the store. Tests save through the utilities and read back through their observables. The last
 * test switches the store to another member and back to show that neither sees the other's data.
 */
package com.norlavan.im.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norlavan.common.bean.DraftBean;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.item.DBDraftItem;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMTextMessage;

import io.reactivex.rxjava3.android.plugins.RxAndroidPlugins;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The local store through the im/db utilities: messages, conversations, drafts, and one store per
 * member. Background and main-thread work runs at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocalStoreTest {

    /**
     * Static, so it keeps counting across tests in one run: the first test gets 100001 and the
     * next 100002. No two tests share a member, so none sees another's store.
     */
    private static final AtomicLong NEXT_MEMBER = new AtomicLong(100000);
    /**
     * Base timestamp; the messages sit at 1000 ms steps after it so their order is fixed.
     */
    private static final long T = 1_700_000_000_000L;
    private static final String OTHER = "200";

    private long me;
    /**
     * Derived from the member id, for example "c100001", so each test's conversation id is new
     * too.
     */
    private String conId;

    @Before
    public void setUp() {
        // Both handlers must be set before any utility call, or saves would finish on another
        // thread after the assertions have run.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
        me = NEXT_MEMBER.incrementAndGet();
        // Sets the signed-in member, so any code that reads it sees this test's id.
        TokenUtils.getInstance().memberId = me;
        conId = "c" + me;
        RealmUtils.init(RuntimeEnvironment.getApplication());
        // Points the default store at this member; the last test calls it again to switch members.
        RealmUtils.setDefaultConfiguration(me);
    }

    @After
    public void tearDown() {
        // Clears the trampoline handlers so they do not carry over into other test classes.
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /**
     * Builds an incoming, already sent text message from OTHER to this member in the test's
     * conversation. Its unique token comes from the id, for example "u-m1".
     */
    private IMTextMessage text(String msgId, long timestamp, String body) {
        IMTextMessage message = new IMTextMessage();
        message.setConversationId(conId);
        message.setMsgId(msgId);
        message.setUniqueToken("u-" + msgId);
        message.setFromId(OTHER);
        message.setToId(String.valueOf(me));
        message.setTimestamp(timestamp);
        message.setStatus(IMBaseMessage.Status.StatusSent);
        message.setText(body);
        return message;
    }

    /**
     * Casts each message to IMTextMessage, so a list holding any other type throws
     * ClassCastException.
     */
    private static List<String> texts(List<IMBaseMessage> messages) {
        List<String> texts = new ArrayList<>();
        for (IMBaseMessage message : messages) {
            texts.add(((IMTextMessage) message).getText());
        }
        return texts;
    }

    @Test
    public void messagesOfAConversationComeBackInTimeOrder() {
        // Saved out of time order (m2, m3, m1), so the expected order below can only come from
        // sorting by timestamp.
        DBMessageUtils.getInstance().saveMessages(Arrays.asList(
                text("m2", T + 2000, "second"),
                text("m3", T + 3000, "third"),
                text("m1", T + 1000, "first")));

        // Latest messages come back oldest first, so "first" at T+1000 leads.
        List<IMBaseMessage> latest = DBMessageUtils.getInstance().loadLatestMessages(conId).blockingFirst();
        assertEquals(Arrays.asList("first", "second", "third"), texts(latest));

        // The bound is exclusive: "third", stamped exactly T+3000, is left out, leaving T+1000 and
        // T+2000.
        List<IMBaseMessage> older = DBMessageUtils.getInstance().loadMessagesBeforeLimited(conId, T + 3000).blockingFirst();
        assertEquals(Arrays.asList("first", "second"), texts(older));
    }

    @Test
    public void aNewMessageUpdatesTheConversationAndItsUnreadCount() {
        // Both messages come from OTHER, and each raises the unread count by one, giving 2 after
        // the second.
        DBMessageUtils.getInstance().saveMessage(text("m1", T + 1000, "hello"), false);
        DBMessageUtils.getInstance().saveMessage(text("m2", T + 2000, "again"), false);

        IMConversationItem held = DBConversationUtils.getInstance().getConversation(conId);
        assertEquals("again", held.lastMessage);
        assertEquals(2, held.unreadMessagesCount);

        // Read back from the database, as the conversation list does after a restart.
        DBConversationUtils.instance = null;
        DBConversationUtils.getInstance().loadConversations();
        // `blockingFirst` takes the first list emitted after loading.
        List<IMConversationItem> list = DBConversationUtils.getInstance().observeConversationList().blockingFirst();
        assertEquals(1, list.size());
        assertEquals("again", list.get(0).lastMessage);
        assertEquals(2, list.get(0).unreadMessagesCount);
    }

    @Test
    public void deletingAMessageLeavesTheOtherConversations() {
        IMTextMessage elsewhere = text("m1", T + 1000, "elsewhere");
        elsewhere.setConversationId("other");
        // Both messages carry a null unique token, so the deletion must still find the right
        // message without one.
        elsewhere.setUniqueToken(null);
        IMTextMessage here = text("m2", T + 2000, "here");
        here.setUniqueToken(null);
        DBMessageUtils.getInstance().saveMessages(Arrays.asList(elsewhere, here));

        // Runs at once under the trampoline, so the reads right after already see the deletion.
        DBMessageUtils.getInstance().deleteMessageAsync(here);

        assertTrue(DBMessageUtils.getInstance().loadLatestMessages(conId).blockingFirst().isEmpty());
        assertEquals(Arrays.asList("elsewhere"), texts(DBMessageUtils.getInstance().loadLatestMessages("other").blockingFirst()));
    }

    @Test
    public void aDraftSavedTwiceIsOneDraft() {
        DBDraftUtlis.getInstance().saveDraft(new DBDraftItem("d1", "title", "<p>one</p>", "pic", T, conId));
        // Same first argument "d1" as the line above: the second save replaces the first, leaving
        // one draft with "<p>two</p>".
        DBDraftUtlis.getInstance().saveDraft(new DBDraftItem("d1", "title", "<p>two</p>", "pic", T + 1, conId));

        List<DraftBean> drafts = DBDraftUtlis.getInstance().getAllDrafts().blockingFirst();
        assertEquals(1, drafts.size());
        assertEquals("<p>two</p>", drafts.get(0).content);
        assertEquals(conId, drafts.get(0).conId);
    }

    @Test
    public void anotherMembersDataIsNotSeen() {
        DBMessageUtils.getInstance().saveMessage(text("m1", T + 1000, "mine"), false);
        DBDraftUtlis.getInstance().saveDraft(new DBDraftItem("d1", "title", "body", "pic", T, conId));

        // A fresh id from the counter, never used before, so its store starts empty.
        long other = NEXT_MEMBER.incrementAndGet();
        RealmUtils.setDefaultConfiguration(other);
        // Reloads conversations from the store now in use before `hasConversation` is asked.
        DBConversationUtils.getInstance().loadConversations();
        assertTrue(DBMessageUtils.getInstance().loadLatestMessages(conId).blockingFirst().isEmpty());
        assertTrue(DBDraftUtlis.getInstance().getAllDrafts().blockingFirst().isEmpty());
        assertFalse(DBConversationUtils.getInstance().hasConversation(conId));

        // Switching back finds the earlier message again, so changing members does not wipe a
        // store.
        RealmUtils.setDefaultConfiguration(me);
        DBConversationUtils.getInstance().loadConversations();
        assertEquals(Arrays.asList("mine"), texts(DBMessageUtils.getInstance().loadLatestMessages(conId).blockingFirst()));
        assertTrue(DBConversationUtils.getInstance().hasConversation(conId));
    }
}
