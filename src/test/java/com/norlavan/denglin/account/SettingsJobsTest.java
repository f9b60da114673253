/*
 * Exercises logout, settings, about, the update check, the gesture lock and notification routing,
 * each test starting logged in as a seeded member with the 我 tab at hand. open() taps a view and
 * starts the screen its host launched, and settings() applies it to the 我 settings row. Download
 * work is driven by hand: runStartedService finds the DownloadService intent among the started
 * services and delivers it to one service instance kept in a field, so a second check reuses it.
 * Gesture patterns are drawn by draw(), which turns grid indexes 0 to 8 into touch events at the
 * lock view's points.
 */
package com.norlavan.denglin.account;

import static com.norlavan.denglin.account.Steps.screen;
import static com.norlavan.denglin.Phone.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.GestureLockView;
import com.norlavan.common.view.LabelsView;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.service.DownloadService;
import com.norlavan.denglin.ui.activity.AboutActivity;
import com.norlavan.denglin.ui.activity.AppIntroductionActivity;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.FeedbackActivity;
import com.norlavan.denglin.ui.activity.HelpActivity;
import com.norlavan.denglin.ui.activity.LoginActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.activity.NotificationActivity;
import com.norlavan.denglin.ui.activity.SafetyActivity;
import com.norlavan.denglin.ui.activity.WalletActivity;
import com.norlavan.denglin.ui.activity.WelcomeActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import java.io.File;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 7, 9, 75 (gesture part) and 25 (notification tap), from the 我 tab. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private long me;
    private Activity main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        main = Phone.logIn("13800000001", "pw1");
        mine = Steps.tab(main, 4);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        ChatServer.stop();
    }

    /**
     * Taps id inside from, then starts the intent that host launched and returns the new activity.
     */
    private Activity open(View from, Activity host, int id) throws Exception {
        Steps.tap(from, id);
        return Phone.start(Phone.nextStarted(host));
    }

    private Activity settings() throws Exception {
        return open(mine, main, R.id.mine_setting);
    }

    /** Log out: confirm, sso/logout ends the session, LoginActivity opens as a new task and the process ends. */
    @Test
    public void logOut() throws Exception {
        Activity settings = settings();
        Phone.click(settings, R.id.setting_logout_lay);
        // The app ends its process on logout, which would stop the test JVM, so a SecurityManager
        // is installed that counts exit calls and throws instead; the previous manager is restored
        // in finally.
        SecurityManager before = System.getSecurityManager();
        int[] exits = new int[1];
        System.setSecurityManager(new SecurityManager() {
            // Every other permission check passes, so the rest of the run behaves as without a
            // manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exits[0]++;
                // Throwing stops the exit, and the count shows the app did try to end the process.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Phone.dialog().findViewById(R.id.prompt_box_sure).performClick();
            assertTrue(waitFor(() -> exits[0] > 0));
        } finally {
            System.setSecurityManager(before);
        }
        // The server must hold no session after the logout request.
        assertTrue(ApiServer.store().sessions.isEmpty());
        Intent next = Phone.nextStarted(settings);
        assertEquals(LoginActivity.class.getName(), screen(next));
        // Only the CLEAR_TASK bit is masked, so other flags on the intent do not affect the check.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** Notification switch off and on again, and clearing the cache, which restarts the app. */
    @Test
    public void notificationSwitchAndClearCache() throws Exception {
        Activity settings = settings();
        // The notification detail row follows the switch: hidden when off, shown when on.
        View row = settings.findViewById(R.id.setting_notification_lay);
        assertEquals(View.VISIBLE, row.getVisibility());
        Phone.click(settings, R.id.setting_notify);
        // Each check reads notify from MMKV with the opposite default, so it only passes if the
        // switch really wrote the value.
        assertFalse(MMKVUtils.getBoolean("notify", true));
        assertEquals(View.GONE, row.getVisibility());
        // Waits out the repeat-tap interval before the switch is tapped again.
        Thread.sleep(850);
        Phone.click(settings, R.id.setting_notify);
        assertTrue(MMKVUtils.getBoolean("notify", false));
        assertEquals(View.VISIBLE, row.getVisibility());

        // A file made in the cache directory shows that clearing really deletes; confirming must
        // also restart at WelcomeActivity and finish settings.
        File junk = new File(settings.getCacheDir(), "junk.bin");
        assertTrue(junk.createNewFile());
        Phone.click(settings, R.id.setting_cache_lay);
        Phone.dialog().findViewById(R.id.prompt_box_sure).performClick();
        Intent restart = Phone.nextStarted(settings);
        assertEquals(WelcomeActivity.class.getName(), screen(restart));
        assertFalse(junk.exists());
        assertTrue(settings.isFinishing());
    }

    /** About, the introduction, help (mail address and service phone copied) and feedback (advice/add); a fast second tap is dropped. */
    @Test
    public void aboutHelpAndFeedback() throws Exception {
        Activity settings = settings();
        // Two taps with only an idle between them must start AboutActivity once; the second is
        // dropped, so the next started intent is null.
        settings.findViewById(R.id.setting_about_lay).performClick();
        Phone.idle();
        settings.findViewById(R.id.setting_about_lay).performClick();
        Phone.idle();
        assertEquals(AboutActivity.class.getName(), screen(Phone.nextStarted(settings)));
        assertNull(Phone.nextStarted(settings));
        // Once 850 ms have passed a tap is taken again.
        Thread.sleep(850);
        Phone.click(settings, R.id.setting_about_lay);
        Activity about = Phone.start(Phone.nextStarted(settings));
        assertTrue(Phone.visibleTexts(about).contains("V 1.0"));

        // The about screen's decor view is the root searched for its rows.
        Activity intro = open(about.getWindow().getDecorView(), about, R.id.about_introduce);
        assertEquals(AppIntroductionActivity.class, intro.getClass());
        assertTrue(Phone.visibleTexts(intro).contains("V 1.0"));
        Activity help = open(about.getWindow().getDecorView(), about, R.id.about_help);
        assertEquals(HelpActivity.class, help.getClass());
        // The mail row copies the support address to the clipboard.
        Phone.click(help, R.id.help_email_lay);
        assertEquals("support@help.example", SystemUtils.getClipboardText());
        assertTrue(Phone.visibleTexts(help).contains("400-000-0000"));
        Phone.click(help, R.id.help_phone_lay);
        Dialog contact = Phone.dialog();
        assertEquals("联系人:客服电话\n联系方式:400-000-0000",
                ((TextView) contact.findViewById(R.id.prompt_box_content)).getText().toString());
        // The contact dialog's copy button puts the service number on the clipboard.
        Steps.tapText(contact, "复制");
        assertEquals("400-000-0000", SystemUtils.getClipboardText());

        Activity feedback = open(about.getWindow().getDecorView(), about, R.id.about_feedback);
        assertEquals(FeedbackActivity.class, feedback.getClass());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("Crashes on start");
        Phone.click(feedback, R.id.feedback_btn);
        // Without a chosen label the feedback is refused with a toast, even though content was
        // typed.
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        LabelsView labels = feedback.findViewById(R.id.feedback_label);
        // The label at child 1 must be stored as the type 产品建议.
        labels.getChildAt(1).performClick();
        Thread.sleep(850);
        Phone.click(feedback, R.id.feedback_btn);
        assertTrue(waitFor(feedback::isFinishing));
        // The filter matches any row, so this takes an advice row; its type, content and member id
        // are then checked.
        Store.Row advice = ApiServer.store().t("advice").one(x -> true);
        assertEquals("产品建议", advice.s("type"));
        assertEquals("Crashes on start", advice.s("content"));
        assertEquals(me, advice.l("memberId"));
    }

    /**
     * The update check: none newer says so; a newer forced version shows its note and size, downloads the package
     * that the server publishes with the progress shown, then opens the installer with the file.
     */
    @Test
    public void checkForUpdate() throws Exception {
        Activity settings = settings();
        Activity about = open(settings.getWindow().getDecorView(), settings, R.id.setting_about_lay);
        Phone.click(about, R.id.about_updata);
        // The check runs in DownloadService, so its start is delivered by hand before the toast is
        // awaited.
        runStartedService();
        assertTrue(waitFor(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast())));

        // 3072 bytes from a Random seeded with 7 give the same package on each run, and 3072 /
        // 1024 = 3.0 gives the 3.0KB in the subtitle.
        byte[] apk = new byte[3072];
        new java.util.Random(7).nextBytes(apk);
        ApiServer.store().publishVersion(2, "1.1", "Faster chats", 1, apk);
        // the user grants storage (read and write, one group); INTERNET, a normal permission, the system grants at
        // install (the downloader checks all three)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.INTERNET);
        // Waits out the repeat-tap interval before the second check.
        Thread.sleep(850);
        Phone.click(about, R.id.about_updata);
        runStartedService();
        // The dialog is polled until the current one is showing and holds the update button.
        assertTrue(waitFor(() -> Phone.dialog() != null && Phone.dialog().isShowing()
                && Phone.dialog().findViewById(R.id.updata_app_up) != null));
        Dialog update = Phone.dialog();
        assertEquals("Faster chats", ((TextView) update.findViewById(R.id.updata_app_content)).getText().toString());
        assertEquals("V 1.1·3.0KB", ((TextView) update.findViewById(R.id.updata_app_subtitle)).getText().toString());
        // The update button starts the download, and the dialog checked next must be the progress
        // one.
        update.findViewById(R.id.updata_app_up).performClick();
        Phone.idle();
        Dialog progress = Phone.dialog();
        assertTrue(progress.isShowing());
        assertEquals("正在下载安装包...", ((TextView) progress.findViewById(R.id.dialog_progress_title)).getText().toString());
        Intent[] install = new Intent[1];
        // The installer intent is captured inside the poll into install[0], a one-slot array so
        // the lambda can write it.
        Phone.waitFor("the installer opened", () -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        // By the time the installer opens, the progress text must read 100 %.
        assertEquals("100 %", ((TextView) progress.findViewById(R.id.dialog_progress_progress)).getText().toString());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // Reading the intent's content URI back must give exactly the published bytes, so the
        // package was written whole.
        try (java.io.InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(install[0].getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    /**
     * Kept across calls so the service is created once and later starts go to the same instance.
     */
    private DownloadService downloads;

    /** Hands the started download intent to the service as the system does: created once, then each start. */
    private void runStartedService() {
        Intent started;
        do {
            // Started intents for other services are skipped until the DownloadService one turns
            // up or none are left.
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (started != null && !DownloadService.class.getName().equals(screen(started)));
        assertNotNull(started);
        if (downloads == null) {
            // The first start creates the service with that intent.
            downloads = Robolectric.buildService(DownloadService.class, started).create().get();
        }
        // Each delivery passes flags 0 and start id 1.
        downloads.onStartCommand(started, 0, 1);
    }

    /** The gesture safety password: set from the wallet, asked for before the wallet opens, then closed. */
    @Test
    public void gestureSafetyPassword() throws Exception {
        // A payment password is set on the server so the wallet opens and the forgot path below
        // can enter 123456.
        ApiServer.store().member(me).put("payPassword", "123456");
        Activity wallet = open(mine, main, R.id.mine_wallet);
        assertEquals(WalletActivity.class, wallet.getClass());
        // The wallet info must have arrived before the safety button is used.
        assertTrue(waitFor(() -> ((WalletActivity) wallet).walletInfo != null));
        Phone.click(wallet, R.id.wallet_safety_setting);
        Activity set = Phone.start(Phone.nextStarted(wallet));
        assertEquals(SafetyActivity.class, set.getClass());
        // Indexes map to grid points row by row: 0 and 1 are the two leftmost of the top row,
        // refused as too short, while 0, 1, 2, 5 is the whole top row and then the middle right.
        draw(set, 0, 1);
        assertEquals("手势密码不能少于4位", text(set, R.id.safety_prompty));
        // The first valid pattern asks for a repeat, and drawing the same one again saves it and
        // finishes the screen.
        draw(set, 0, 1, 2, 5);
        assertEquals("请再次输入手势密码", text(set, R.id.safety_prompty));
        draw(set, 0, 1, 2, 5);
        assertTrue(waitFor(set::isFinishing));
        String saved = ApiServer.store().member(me).s("safePassword");
        assertNotNull(saved);

        // The same value is cached locally under safe_password_key followed by the member id, for
        // example safe_password_key5 for id 5.
        assertTrue(waitFor(() -> saved.equals(MMKVUtils.getString("safe_password_key" + me, ""))));
        for (int i = 0; i < 20; i++) { // 我 reloads the wallet on the refresh event: let its reply arrive
            Thread.sleep(50);
            Phone.idle();
        }
        // With a safety password set, tapping the wallet must start SafetyActivity instead of the
        // wallet.
        Steps.tap(mine, R.id.mine_wallet);
        Intent ask = Phone.nextStarted(main);
        assertEquals(SafetyActivity.class.getName(), screen(ask));
        Activity check = Phone.start(ask);
        // 0, 3, 6, 7 is the left column and then the bottom middle, which does not match and must
        // show the error prompt.
        draw(check, 0, 3, 6, 7);
        assertEquals("手势密码输入错误，请重新输入", text(check, R.id.safety_prompty));
        draw(check, 0, 1, 2, 5);
        Intent opened = Phone.nextStarted(check);
        assertEquals(WalletActivity.class.getName(), screen(opened));

        Activity wallet2 = Phone.start(opened);
        assertTrue(waitFor(() -> ((WalletActivity) wallet2).walletInfo != null));
        Phone.click(wallet2, R.id.wallet_safety_setting);
        // The safety setting now opens a popup menu, and its item 1 starts the screen that closes
        // the gesture password.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Steps.item((RecyclerView) menu.findViewById(R.id.choose_list_recyclerView), 1).performClick();
        Phone.idle();
        Activity close = Phone.start(Phone.nextStarted(wallet2));
        draw(close, 0, 1, 2, 5);
        assertTrue(waitFor(close::isFinishing));
        assertTrue(waitFor(() -> "关闭成功".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(ApiServer.store().member(me).s("safePassword"));

        // set again and forgotten: the payment password clears it
        ApiServer.store().member(me).put("safePassword", saved);
        // With the password put back on the server, the saved ask intent starts a fresh check
        // screen.
        Activity forgot = Phone.start(ask);
        Phone.click(forgot, R.id.safety_forgot_password);
        // Confirming the forgot prompt leads on to entering the payment password.
        Phone.confirm();
        com.norlavan.denglin.wallet.Pay.typePassword("123456");
        assertTrue(waitFor(forgot::isFinishing));
        assertNull(ApiServer.store().member(me).s("safePassword"));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Draws a pattern through the points with the given indexes (0 to 8, row by row). */
    private static void draw(Activity activity, int... order) {
        // Each call draws one whole stroke on the lock view and idles, so the prompt can be read
        // right after.
        GestureLockView lock = activity.findViewById(R.id.gesture_unlock_view);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < order.length; i++) {
            // order[i] / 3 is the row and order[i] % 3 the column, so index 5 gives points[1][2].
            com.norlavan.common.painter.Point p = lock.points[order[i] / 3][order[i] % 3];
            // The first point is sent as DOWN and the rest as MOVE, all with the same time, making
            // one continuous stroke.
            lock.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p.x, p.y, 0));
        }
        // The UP at the last point ends the stroke, and idling lets the view's handling of it run.
        com.norlavan.common.painter.Point last = lock.points[order[order.length - 1] / 3][order[order.length - 1] % 3];
        lock.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, last.x, last.y, 0));
        Phone.idle();
    }

    /** A notification tap goes to the running MainActivity, which opens the chat; with no app running, to WelcomeActivity. */
    @Test
    public void notificationTap() throws Exception {
        // Builds the stub's id for a one-to-one conversation between me and member me + 1.
        String conversation = Store.p2pConversation(me, me + 1);
        // The extra holds a JSON object whose n_extras carries the conversation id.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), NotificationActivity.class)
                .putExtra("cn.jpush.android.EXTRA", "{\"n_extras\":{\"conversationId\":\"" + conversation + "\"}}");
        Activity routed = Phone.start(tap);
        Intent next = Phone.nextStarted(routed);
        assertEquals(MainActivity.class.getName(), screen(next));
        // With the app running, the tap must route to MainActivity and finish its own screen.
        assertTrue(routed.isFinishing());
        Activity main2 = Phone.start(next);
        // The main looper is run 400 ms forward so the delayed chat start happens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent chat = Phone.nextStarted(main2);
        assertEquals(ConversationActivity.class.getName(), screen(chat));
        assertEquals(conversation, chat.getSerializableExtra("con_id"));

        // After the restart no MainActivity is running, so the same tap must route to
        // WelcomeActivity.
        Phone.restart();
        routed = Phone.start(tap);
        assertEquals(WelcomeActivity.class.getName(), screen(Phone.nextStarted(routed)));
    }
}
