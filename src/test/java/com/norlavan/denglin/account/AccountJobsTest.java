/*
 * Drives the account screens end to end under Robolectric against the stub API and chat servers,
 * which setUp starts and tearDown stops around each test. Each test seeds members straight into
 * ApiServer.store(), taps views through Phone and Steps, and follows the Intent each screen
 * starts. It then checks both sides: the UI (toasts, visible texts, the next screen) and the
 * server (sessions, smsCodes, member rows). SMS codes are never typed from a guess: the test waits
 * until the stub has recorded one for the phone and reads it from smsCodes. Saved login state
 * lives in MMKV, an ACache file and TokenUtils, and the two later-start tests edit it before the
 * launch.
 */
package com.norlavan.denglin.account;

import static com.norlavan.denglin.account.Steps.screen;
import static com.norlavan.denglin.account.Steps.type;
import static com.norlavan.denglin.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.norlavan.common.bean.LoginInfoBean;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.App;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.LoginActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.activity.PhoneVerificationActivity;
import com.norlavan.denglin.ui.activity.RegisterActivity;
import com.norlavan.denglin.ui.activity.ResetPasswordActivity;
import com.norlavan.denglin.ui.activity.SettingActivity;
import com.norlavan.denglin.ui.activity.WebViewActivity;
import com.norlavan.im.db.item.DBCategoryItem;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import rxhttp.wrapper.utils.GsonUtil;

/** Jobs 1-6: first start, sign-up, the two ways to log in, a later start with a saved login, password reset and change. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // The stubs must be up before a member is seeded or a screen launched, because the tests
        // read ApiServer.store() straight after.
        Phone.startServers();
    }

    @After
    public void tearDown() {
        // Both stubs are stopped after each test, pairing with startServers in setUp; JUnit runs
        // this even when the test body failed.
        ApiServer.stop();
        ChatServer.stop();
    }

    /** First start: privacy consent, the agreement page, then phone + password opens MainActivity. */
    @Test
    public void firstStartConsentThenPasswordLogin() throws Exception {
        // Seeds the member this test logs in as; the phone and password typed below must match
        // these values.
        Phone.member("13800000001", "pw1", "Ann");
        Activity login = Phone.launch();
        assertEquals(LoginActivity.class, login.getClass());
        // On a first start the privacy dialog is expected to be showing already, before anything
        // has been tapped.
        Dialog policy = Phone.dialog();
        assertTrue(policy.isShowing());
        policy.findViewById(R.id.webview_agree).performClick();
        // Idling lets the work posted by the agree click finish before the stored consent flag is
        // read.
        Phone.idle();
        // Consent is kept in MMKV under app_is_policy, and the default false means the check only
        // passes if true was actually written.
        assertTrue(MMKVUtils.getBoolean("app_is_policy", false));

        Phone.click(login, R.id.login_agreement);
        // The agreement link is expected to start WebViewActivity; starting that intent then lets
        // the page's text be checked.
        Intent page = Phone.nextStarted(login);
        assertEquals(WebViewActivity.class.getName(), screen(page));
        assertTrue(Phone.visibleTexts(Phone.start(page)).contains("用户协议"));

        type(login, R.id.login_edit_phone, "13800000001");
        type(login, R.id.login_edit_psd, "pw1");
        Phone.click(login, R.id.login_btn);
        Intent next = Phone.nextStarted(login);
        assertEquals(MainActivity.class.getName(), screen(next));
        // The intent from the login button carries is_login set to true, read with a false default
        // so a missing extra fails.
        assertTrue(next.getBooleanExtra("is_login", false));
        // After MainActivity is brought up, exactly one server session must exist, and the member
        // id kept by TokenUtils must equal the seeded row's id.
        Phone.follow(next);
        assertEquals(1, ApiServer.store().sessions.size());
        assertEquals(ApiServer.store().memberByPhone("13800000001").l("id"), TokenUtils.getInstance().getMemberId());
    }

    /** Sign-up: SMS code on PhoneVerificationActivity, then nickname, password and the pasted inviter code; then log in. */
    @Test
    public void registerWithInviterThenLogIn() throws Exception {
        // Phone.member returns the new member's id, used here to build the inviter code and later
        // to check what the server stored.
        long inviter = Phone.member("13800000009", "pw9", "Inviter");
        // The clipboard is primed before launch with dengling_paste:dl followed by the inviter id
        // (id 5 gives dengling_paste:dl5), and sign-up is expected to carry that inviter through
        // to the server.
        Context app = RuntimeEnvironment.getApplication();
        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "dengling_paste:dl" + inviter));
        Activity login = Phone.launch();
        Phone.dialog().findViewById(R.id.webview_agree).performClick();
        // Focus is given to the login window by hand while the inviter text is already on the
        // clipboard.
        login.onWindowFocusChanged(true);

        Phone.click(login, R.id.login_register);
        Intent verify = Phone.nextStarted(login);
        // PhoneVerificationActivity also serves the password reset below; here the title extra
        // must be 注册.
        assertEquals("注册", verify.getStringExtra("title"));
        Activity phone = Phone.start(verify);
        type(phone, R.id.register_edit_phone, "13800000002");
        Phone.click(phone, R.id.phone_verification_send_sms);
        // The code is sent asynchronously, so the test polls until the stub has a code for this
        // phone before reading it.
        assertTrue(waitFor(() -> ApiServer.store().smsCodes.containsKey("13800000002")));
        type(phone, R.id.phone_verification_edit_code, ApiServer.store().smsCodes.get("13800000002"));
        Phone.click(phone, R.id.phone_verification_btn);
        Intent reg = Phone.nextStarted(phone);
        assertEquals(RegisterActivity.class.getName(), screen(reg));

        Activity register = Phone.start(reg);
        type(register, R.id.register_edit_name, "Bob");
        type(register, R.id.register_edit_psd, "secret");
        type(register, R.id.register_psd_ver, "secret");
        Phone.click(register, R.id.register_agree);
        Phone.click(register, R.id.register_btn);
        // The register screen finishing is taken as the end of sign-up; the stored row is only
        // read after that.
        assertTrue(waitFor(register::isFinishing));
        Store.Row bob = ApiServer.store().memberByPhone("13800000002");
        assertEquals("Bob", bob.s("nickname"));
        // The stored inviter must equal the id that was put on the clipboard, showing the pasted
        // code reached the server.
        assertEquals(inviter, bob.l("inviter"));

        // Logging in with the new account is done on the first login screen, which is still open
        // after sign-up.
        type(login, R.id.login_edit_phone, "13800000002");
        type(login, R.id.login_edit_psd, "secret");
        Phone.click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), screen(Phone.nextStarted(login)));
    }

    /** Log in with an SMS code: the salt signed with the app's key gets the code sent. */
    @Test
    public void smsCodeLogin() throws Exception {
        Phone.member("13800000001", "pw1", "Ann");
        Activity login = Phone.launch();
        Phone.dialog().findViewById(R.id.webview_agree).performClick();
        // Switching to SMS login must show the code layout; the phone field stays the same one
        // used for password login.
        Phone.click(login, R.id.login_sms);
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_sms_layout).getVisibility());
        type(login, R.id.login_edit_phone, "13800000001");
        Phone.click(login, R.id.login_send_sms);
        // As in sign-up, the code is polled for in the stub and then typed from smsCodes.
        assertTrue(waitFor(() -> ApiServer.store().smsCodes.containsKey("13800000001")));
        type(login, R.id.login_edit_code, ApiServer.store().smsCodes.get("13800000001"));
        Phone.click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), screen(Phone.nextStarted(login)));
    }

    /** A wrong password shows the server's message; no consent, or an empty password, sends nothing. */
    @Test
    public void loginRefusals() throws Exception {
        Phone.member("13800000001", "pw1", "Ann");
        Activity login = Phone.launch();
        // Disagreeing leaves consent unset, so the login tap below is refused in the app with a
        // toast.
        Phone.dialog().findViewById(R.id.webview_disagree).performClick();
        type(login, R.id.login_edit_phone, "13800000001");
        type(login, R.id.login_edit_psd, "pw1");
        Phone.click(login, R.id.login_btn);
        assertEquals("请阅读并同意隐私政策与用户协议", ShadowToast.getTextOfLatestToast());

        // Consent is given now, so the remaining refusals come from the empty password and then
        // from the server.
        Phone.dialog().findViewById(R.id.webview_agree).performClick();
        Phone.idle();
        // An empty password must be refused in the app, with the password hint string as the
        // toast.
        type(login, R.id.login_edit_psd, "");
        // The 850 ms pause waits out the interval in which a quick repeat tap is dropped, as
        // aboutHelpAndFeedback shows; without it this click could be ignored.
        Thread.sleep(850);
        Phone.click(login, R.id.login_btn);
        assertEquals(login.getString(com.norlavan.common.R.string.login_psd_hint), ShadowToast.getTextOfLatestToast());

        type(login, R.id.login_edit_psd, "wrong");
        Thread.sleep(850);
        Phone.click(login, R.id.login_btn);
        // The server's wrong-password message comes back asynchronously, so the toast is polled
        // instead of read once.
        assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // No screen was started and the stub holds no session, so none of the three refusals
        // logged anyone in.
        assertNull(Phone.nextStarted(login));
        assertTrue(ApiServer.store().sessions.isEmpty());
    }

    /**
     * A later start with a login saved more than a day ago: WelcomeActivity refreshes the token and opens
     * MainActivity with its five tabs; MainService loads the constants and categories and the chat client
     * connects; a fault log left by the last run is uploaded.
     */
    @Test
    public void savedLoginStartRefreshesToken() throws Exception {
        long me = Phone.member("13800000001", "pw1", "Ann");
        Phone.logIn("13800000001", "pw1");
        String oldToken = TokenUtils.getInstance().getToken();
        // The saved LoginInfoBean JSON is read back, given an old expiry and written again, so the
        // next start sees a login saved long ago.
        LoginInfoBean saved = GsonUtil.fromJson(MMKVUtils.getString("login_info_key", ""), LoginInfoBean.class);
        // 2 × 24 × 3600 × 1000 is 172,800,000 ms, so the expiry lands two days before now.
        saved.setExpireTime(System.currentTimeMillis() - 2L * 24 * 3600 * 1000);
        MMKVUtils.putString("login_info_key", GsonUtil.toJson(saved));
        // A crash.trace file is planted in the log directory so the start has a log to upload; it
        // must be gone by the end of the test.
        File log = new File(com.norlavan.common.utils.FileSavePath.getLogDir(), "crash.trace");
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write("trace".getBytes());
        }
        // Restarting makes the following launch go through the start with a saved login instead of
        // the running session.
        Phone.restart();

        Activity main = Phone.launch();
        assertEquals(MainActivity.class, main.getClass());
        // The refresh must replace the token on both sides: the old session is gone from the
        // server and TokenUtils now holds a token that is a live session.
        assertFalse(ApiServer.store().sessions.containsKey(oldToken));
        assertNotEquals(oldToken, TokenUtils.getInstance().getToken());
        assertTrue(ApiServer.store().sessions.containsKey(TokenUtils.getInstance().getToken()));
        assertEquals(5, ((MainActivity) main).mTabLayout.getTabCount());
        assertTrue(Phone.visibleTexts(main).containsAll(java.util.Arrays.asList("聊天", "群组", "看看", "同城", "我")));
        // Each waitFor covers background work begun by the launch: the app config, the chat
        // connection, the category rows and the log upload.
        assertTrue(waitFor(() -> App.getInstance2().getAppConfig() != null));
        assertTrue(waitFor(() -> ChatServer.isOnline(me)));
        assertTrue(waitFor(() -> {
            // A Realm instance is opened for each poll and closed by try-with-resources, so
            // polling leaves no open instances behind.
            try (Realm realm = Realm.getDefaultInstance()) {
                return realm.where(DBCategoryItem.class).findAll().size() > 0;
            }
        }));
        // Uploads land in the stub's files map under keys starting with log/; the local file's
        // removal is checked after that.
        assertTrue(waitFor(() -> ApiServer.store().files.keySet().stream().anyMatch(k -> k.startsWith("log/"))));
        assertTrue(waitFor(() -> !log.exists()));
    }

    /** A saved login from the older app version (kept in ACache) is taken over; a refused refresh goes to login. */
    @Test
    public void olderSavedLoginIsTakenOverAndARefusedRefreshLogsOut() throws Exception {
        Phone.member("13800000001", "pw1", "Ann");
        // A LoginInfoBean with a stale token is written by Java serialization into the ACache file
        // login_info_key, the older place a login was kept.
        LoginInfoBean old = new LoginInfoBean();
        old.setToken("stale");
        old.setRefreshToken("stale");
        old.setTokenHead("Bearer");
        old.setMemberId(ApiServer.store().memberByPhone("13800000001").l("id"));
        File file = App.getInstance2().getCache().getFile("login_info_key");
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(old);
        }
        // Consent is set directly, so the launch below does not stop at the privacy dialog.
        MMKVUtils.putBoolean("app_is_policy", true);
        // After loading, TokenUtils must hold the stale token and MMKV must have a login_info_key
        // entry, showing the ACache login was taken over.
        App.getInstance2().loadLoginInfo();
        assertEquals("stale", TokenUtils.getInstance().getToken());
        assertNotNull(MMKVUtils.getString("login_info_key", null));

        // Launching through the package's launch intent runs the normal start; the refused refresh
        // must send the LOGIN action, show the kicked-off toast and finish the start screen.
        Activity welcome = Phone.start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Intent next = Phone.nextStarted(welcome);
        assertEquals("com.norlavan.denglin.LOGIN", next.getAction());
        assertEquals("账号在别的设备登录,被挤下线", ShadowToast.getTextOfLatestToast());
        assertTrue(welcome.isFinishing());
    }

    /** Forgotten password: PhoneVerificationActivity (手机验证) then ResetPasswordActivity; the new password logs in. */
    @Test
    public void resetForgottenPassword() throws Exception {
        Phone.member("13800000001", "pw1", "Ann");
        Activity login = Phone.launch();
        Phone.dialog().findViewById(R.id.webview_agree).performClick();
        // The reset link is expected to open PhoneVerificationActivity, the same screen sign-up
        // uses.
        Phone.click(login, R.id.login_reset);
        Activity verify = Phone.start(Phone.nextStarted(login));
        assertEquals(PhoneVerificationActivity.class, verify.getClass());
        type(verify, R.id.register_edit_phone, "13800000001");
        Phone.click(verify, R.id.phone_verification_send_sms);
        assertTrue(waitFor(() -> ApiServer.store().smsCodes.containsKey("13800000001")));
        type(verify, R.id.phone_verification_edit_code, ApiServer.store().smsCodes.get("13800000001"));
        Phone.click(verify, R.id.phone_verification_btn);
        Intent next = Phone.nextStarted(verify);
        assertEquals(ResetPasswordActivity.class.getName(), screen(next));
        Activity reset = Phone.start(next);
        // In this flow the SMS row of ResetPasswordActivity is hidden because the code was entered
        // on the screen before; changePasswordFromSettings expects it shown.
        assertEquals(View.GONE, reset.findViewById(R.id.reset_password_sms_layout).getVisibility());
        type(reset, R.id.reset_password_edit_psd, "new1");
        // The two entries differ on purpose, so the tap must be refused with a toast before
        // anything is sent.
        type(reset, R.id.reset_password_psd_ver, "new2");
        Phone.click(reset, R.id.reset_password_btn);
        assertEquals("请重新确认密码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.reset_password_psd_ver, "new1");
        // Waits out the repeat-tap interval before the second tap on the same button.
        Thread.sleep(850);
        Phone.click(reset, R.id.reset_password_btn);
        assertTrue(waitFor(reset::isFinishing));
        // The stub keeps the password as a plain value, so the new one is compared directly.
        assertEquals("new1", ApiServer.store().memberByPhone("13800000001").s("password"));

        type(login, R.id.login_edit_phone, "13800000001");
        type(login, R.id.login_edit_psd, "new1");
        Phone.click(login, R.id.login_btn);
        assertEquals(MainActivity.class.getName(), screen(Phone.nextStarted(login)));
    }

    /** Change the password while logged in: 我 → settings → password, with the code sent to my phone. */
    @Test
    public void changePasswordFromSettings() throws Exception {
        Phone.member("13800000001", "pw1", "Ann");
        Activity main = Phone.logIn("13800000001", "pw1");
        // Tab 4 is 我, and its mine_setting row opens SettingActivity.
        Steps.tap(Steps.tab(main, 4), R.id.mine_setting);
        Activity settings = Phone.start(Phone.nextStarted(main));
        assertEquals(SettingActivity.class, settings.getClass());
        Phone.click(settings, R.id.setting_passwor_lay);
        Activity change = Phone.start(Phone.nextStarted(settings));
        // Here the SMS row is shown, as the code has to be sent from this screen.
        assertEquals(View.VISIBLE, change.findViewById(R.id.reset_password_sms_layout).getVisibility());
        // No phone is typed; the code is expected to go to the logged-in member's number, which is
        // where the stub records it.
        Phone.click(change, R.id.reset_password_send_sms);
        assertTrue(waitFor(() -> ApiServer.store().smsCodes.containsKey("13800000001")));
        type(change, R.id.reset_password_edit_psd, "pw2");
        type(change, R.id.reset_password_psd_ver, "pw2");
        type(change, R.id.reset_password_edit_code, ApiServer.store().smsCodes.get("13800000001"));
        Phone.click(change, R.id.reset_password_btn);
        assertTrue(waitFor(change::isFinishing));
        assertEquals("pw2", ApiServer.store().memberByPhone("13800000001").s("password"));
    }
}
