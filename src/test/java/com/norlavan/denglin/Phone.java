package com.norlavan.denglin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.app.AppCommon;
import com.norlavan.common.network.NetBroadcastReceiver;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.PinyinUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.denglin.jpush.JPushReceiver;
import com.norlavan.denglin.jpush.TagAliasOperatorHelper;
import com.norlavan.denglin.ui.view.IMAudioChatItemHolder;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.denglin.utils.LinkMovementClickMethod;
import com.norlavan.im.client.IMClient;
import com.norlavan.im.db.DBCategoryUtils;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBDraftUtlis;
import com.norlavan.im.db.DBGroupUpdataUtils;
import com.norlavan.im.db.DBGroupUserUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.im.utils.IMAudioHelper;
import com.norlavan.im.utils.IMNotificationUtils;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.tencent.mmkv.MMKV;
import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.JPushInterface;
import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import org.greenrobot.eventbus.EventBus;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;
import rxhttp.RxHttpPlugins;
import com.norlavan.common.app.AppConstants;
import com.norlavan.denglin.service.MainService;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: starts the stand-in servers on loopback and walks the app's screens as a phone does,
 * from the launcher activity of the manifest through every screen that a screen opens.
 */
public final class Phone {

    /** The handler of uncaught exceptions before the first App set its own (each App chains the one before). */
    private static final Thread.UncaughtExceptionHandler FIRST_HANDLER = Thread.getDefaultUncaughtExceptionHandler();

    private Phone() {
    }

    /** Starts the API and chat stand-ins on free loopback ports and points the app's base URLs (API, push) at the API. */
    public static void startServers() throws IOException {
        System.setProperty(AppConstants.API_BASE_URL_PROPERTY, ApiServer.start(0));
        System.setProperty(AppConstants.PUSH_BASE_URL_PROPERTY, ApiServer.baseUrl());
        try {
            ChatServer.start(0);
        } catch (InterruptedException e) {
            throw new IOException(e);
        }
    }

    /**
     * Registers a member on the stand-in as the register screen does: sso/register with the code the server
     * sent to the phone. Returns the member's id.
     */
    public static long member(String phone, String password, String nickname) throws Exception {
        ApiServer.store().smsCodes.put(phone, "123456");
        String form = "phone=" + phone + "&authCode=123456&password=" + password + "&nickname=" + java.net.URLEncoder.encode(nickname, "UTF-8");
        HttpRequest request = HttpRequest.newBuilder(URI.create(ApiServer.baseUrl() + "sso/register"))
                .header("Content-Type", "application/x-www-form-urlencoded")
                .POST(HttpRequest.BodyPublishers.ofString(form)).build();
        HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString());
        return ApiServer.store().memberByPhone(phone).l("id");
    }

    /**
     * Starts the app and logs in on LoginActivity with phone and password as a user does (agreement box,
     * login button); returns the screen that shows then (MainActivity once the server accepts).
     */
    public static Activity logIn(String phone, String password) throws Exception {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edit_psd)).setText(password);
        click(login, R.id.login_agree_switch_icon);
        click(login, R.id.login_btn);
        Intent next = nextStarted(login);
        return next == null ? login : follow(next);
    }

    /** The launcher activity, then each screen it forwards to, until one stays. */
    public static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the screen the intent names and follows the screens it opens while it finishes itself. */
    public static Activity follow(Intent intent) throws Exception {
        Activity activity = start(intent);
        for (int i = 0; i < 20; i++) {
            Intent next = nextStarted(activity);
            if (next == null || !activity.isFinishing()) {
                return activity;
            }
            activity = start(next);
        }
        return activity;
    }

    /** Builds, creates, starts and resumes the activity that the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            // An intent by action (e.g. com.norlavan.denglin.LOGIN) opens the activity the manifest resolves it to.
            android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setComponent(new ComponentName(info.packageName, info.name));
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (type == MainActivity.class) {
            bindable(MainService.class);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * Does what the system does when the app binds the service: creates it and hands its binder to the
     * connection (Robolectric itself hands on none).
     */
    public static void bindable(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, type);
        Service service = Robolectric.buildService(type, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, type), service.onBind(intent));
    }

    /** The next screen that the activity opened, waiting up to two seconds for delayed starts. */
    public static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
            idle();
        }
        return null;
    }

    /** Taps the view with the id and runs what the tap queued (ButterKnife takes one tap per main-loop turn). */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Runs what is queued on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews of the screen, in layout order. */
    public static List<String> visibleTexts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** Runs the main loop, where network replies arrive, until the condition holds, at most five seconds. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return waitFor(5_000, condition);
    }

    /** Waits as above, at most twenty seconds, and fails naming what it waited for if the condition never held. */
    public static void waitFor(String what, java.util.function.BooleanSupplier condition) throws InterruptedException {
        waitFor(what, 20_000, condition);
    }

    public static void waitFor(String what, long millis, java.util.function.BooleanSupplier condition) throws InterruptedException {
        if (!waitFor(millis, condition)) {
            throw new AssertionError("timed out waiting for " + what + " (last toast: " + toast() + ")");
        }
    }

    private static boolean waitFor(long millis, java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (long i = 0; i < millis / 50; i++) {
            idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(50);
        }
        idle();
        return condition.getAsBoolean();
    }

    /** Opens the screen that the activity started, checking its type. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = nextStarted(from);
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " from " + from.getClass().getSimpleName() + ", got " + intent);
        }
        return (T) start(intent);
    }

    /** Taps a view after the screens' guard against repeated taps (800 ms) and runs what the tap queued. */
    public static void tap(View view) throws InterruptedException {
        Thread.sleep(850);
        view.performClick();
        idle();
    }

    /** Taps a view in the popup window shown last. */
    public static void tapInPopup(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        idle();
    }

    /** Confirms the prompt dialog shown last. */
    public static void confirm() {
        dialog().findViewById(com.norlavan.common.R.id.prompt_box_sure).performClick();
        idle();
    }

    public static String toast() {
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static android.app.Dialog dialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    /** Draws the screen into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Puts the app's process-wide state back as a newly started process holds it. Robolectric runs every test in
     * one class loader, so the statics of one test's process stay for the next one while each test gets a new
     * Application: the {@link FreshProcess} plugin runs this before each test's App is created, so App.onCreate
     * then sets everything up anew for its own Application, as on a phone that starts the app again.
     */
    public static void freshProcess() throws ReflectiveOperationException {
        Thread.setDefaultUncaughtExceptionHandler(FIRST_HANDLER);
        // what ran in the background of the earlier process stops: job queue, chat connection, Rx timers
        if (JobQueueUtils.jobManager != null) {
            // the queue refuses to be destroyed from the main thread
            Thread destroy = new Thread(JobQueueUtils.jobManager::destroy);
            destroy.start();
            try {
                destroy.join(5000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        JobQueueUtils.jobManager = null;
        JobQueueUtils.instance = null;
        if (IMClient.instance != null) {
            IMClient.instance.closeClient();
        }
        IMClient.instance = null;
        IMClientManager.instance = null;
        Schedulers.shutdown();
        Schedulers.start();
        // the app's singletons and flags
        App.instance2 = null;
        AppCommon.instance = null;
        AppCommon.isDebugMode = false;
        TokenUtils.instance = null;
        UserDataUtils.instance = null;
        ActivityStackManager.instance = null;
        GlideEngine.instance = null;
        LinkMovementClickMethod.instance = null;
        IMAudioHelper.instance = null;
        MMKVUtils.store = null;
        set(TagAliasOperatorHelper.class, "instance", null);
        DBConversationUtils.instance = null;
        DBMessageUtils.instance = null;
        DBCategoryUtils.instance = null;
        DBUserInfoUtils.instance = null;
        DBGroupUpdataUtils.instance = null;
        DBGroupUserUtils.instance = null;
        DBDraftUtlis.instance = null;
        HttpExceptionUtils.logoutHandling = false;
        HttpExceptionUtils.kickHandling = false;
        NetBroadcastReceiver.registered = false;
        JPushReceiver.aliasSetupPending = true;
        JPushReceiver.aliasQueryPending = true;
        TimeUtils.serverTimeOffset = 0;
        LogUtils.enabled = true;
        LogUtils.printTag = false;
        LogUtils.logLevel = 5;
        IMNotificationUtils.notificationId = 0;
        IMNotificationUtils.requestCode = 0;
        IMNotificationUtils.suppressedKeys.clear();
        IMNotificationUtils.notificationIdsByKey.clear();
        PinyinUtils.buffer.setLength(0);
        IMAudioChatItemHolder.maxWidth = 0;
        // the stand-ins' process state: the in-memory Realm files, MMKV, RxHttp's client and hook, push, players
        set(Realm.class, "applicationContext", null);
        set(Realm.class, "defaultConfiguration", null);
        ((java.util.Map<?, ?>) get(Realm.class, "STORES")).clear();
        set(MMKV.class, "appContext", null);
        set(MMKV.class, "rootDir", null);
        Object plugins = get(RxHttpPlugins.class, "plugins");
        set(plugins, "okClient", null);
        set(plugins, "debug", false);
        set(plugins, "onParamAssembly", null);
        set(JCollectionAuth.class, "auth", false);
        set(JPushInterface.class, "stopped", false);
        set(GSYVideoManager.class, "videoManager", null);
        set(RxFFmpegInvoke.class, "instance", null);
        // the file provider's paths, read from the earlier process's data folder
        ((java.util.Map<?, ?>) get(androidx.core.content.FileProvider.class, "sCache")).clear();
        // libraries: the default event bus with the earlier screens' subscribers, Glide bound to the old context,
        // the photo picker's settings and its last open time (long ago, as on a phone up for a while: each test's
        // clock starts near zero)
        set(EventBus.class, "defaultInstance", null);
        Glide.tearDown();
        set(com.luck.picture.lib.config.SelectorProviders.class, "selectorProviders", null);
        set(com.luck.picture.lib.utils.DoubleUtils.class, "lastClickTime", -60_000L);
        // the phone has room on its storage (1 GB free), which the downloader checks
        org.robolectric.shadows.ShadowStatFs.registerStats("/", 262_144, 262_144, 262_144);
    }

    /**
     * The app is killed and started again on the same install: a fresh process (the Realm files kept, as files
     * on the phone are), then App.onCreate on the same Application.
     */
    @SuppressWarnings("unchecked")
    public static void restart() throws ReflectiveOperationException {
        java.util.Map<Object, Object> files = (java.util.Map<Object, Object>) get(Realm.class, "STORES");
        java.util.Map<Object, Object> kept = new java.util.HashMap<>(files);
        freshProcess();
        files.putAll(kept);
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** Runs {@link #freshProcess()} before each test's application is created (listed in META-INF/services). */
    public static final class FreshProcess implements TestEnvironmentLifecyclePlugin {
        @Override
        public void onSetupApplicationState() {
            try {
                freshProcess();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The phone has Alipay installed: an app answers the alipays scheme (the SDK itself then runs as served). */
    public static void alipayInstalled() {
        android.content.pm.ResolveInfo info = new android.content.pm.ResolveInfo();
        info.activityInfo = new android.content.pm.ActivityInfo();
        info.activityInfo.packageName = "com.eg.android.AlipayGphone";
        info.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("alipays://platformapi/startApp")), info);
    }

    private static Object get(Object owner, String name) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner instanceof Class ? null : owner);
    }

    private static void set(Object owner, String name, Object value) throws ReflectiveOperationException {
        Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass();
        java.lang.reflect.Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner instanceof Class ? null : owner, value);
    }

    /**
     * Answers the photo picker that the screen opened for a result with count new PNG pictures, as the picker
     * hands them back.
     */
    public static void pickPictures(Activity screen, int count) throws IOException {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        if (asked == null) {
            throw new AssertionError("no photo picker opened by " + screen);
        }
        ArrayList<com.luck.picture.lib.entity.LocalMedia> picked = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            java.io.File file = java.io.File.createTempFile("picked", ".png", RuntimeEnvironment.getApplication().getCacheDir());
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            com.luck.picture.lib.entity.LocalMedia media = new com.luck.picture.lib.entity.LocalMedia();
            media.setPath(file.getPath());
            media.setRealPath(file.getPath());
            media.setMimeType("image/png");
            picked.add(media);
        }
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                com.luck.picture.lib.basic.PictureSelector.putIntentResult(picked));
        idle();
    }

    /** Makes two members friends on the stand-in, as an accepted request leaves them; returns their conversation id. */
    public static String friends(long a, long b) {
        String conversation = Store.p2pConversation(a, b);
        for (long[] p : new long[][]{{a, b}, {b, a}}) {
            ApiServer.store().t("friend").insert(new Store.Row().with("memberId", p[0]).with("friendId", p[1])
                    .with("friendDelFlag", 0).with("star", 0).with("silence", 0).with("postDonotLookFlag", 0)
                    .with("postDonotLetLookFlag", 0).with("source", 1).with("conversationId", conversation));
        }
        return conversation;
    }

    /** A chat group on the stand-in with its master and members, as group/create leaves it; returns its id. */
    public static long group(String name, long master, long... members) {
        Store st = ApiServer.store();
        Store.Row g = st.t("group").insert(new Store.Row().with("name", name).with("type", 1).with("master", master)
                .with("createBy", master).with("createTime", Store.now()).with("silence", 0));
        g.put("groupId", g.l("id"));
        g.put("denglinId", "g" + g.l("id"));
        long[] all = new long[members.length + 1];
        all[0] = master;
        System.arraycopy(members, 0, all, 1, members.length);
        for (long m : all) {
            st.t("groupMember").insert(new Store.Row().with("groupId", g.l("id")).with("memberId", m).with("mute", 0)
                    .with("managerFlag", 0).with("disabled", 0).with("silence", 0).with("createTime", Store.now()));
        }
        return g.l("id");
    }

    /**
     * The list's row at the adapter position as its screen lays it out: the list is scrolled to the row as a user
     * scrolls; a row that the screen does not show (a list squeezed to nothing, or hidden) fails the test.
     */
    public static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        View row = shownRow(list, position);
        if (row == null) {
            throw new AssertionError("row " + position + " of " + list.getResources().getResourceEntryName(list.getId())
                    + " is not on the screen (list " + list.getWidth() + "x" + list.getHeight() + ")");
        }
        return row;
    }

    /** The texts of the list's rows that the screen shows, each scrolled into view in turn, first to last. */
    public static List<String> rowTexts(androidx.recyclerview.widget.RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = shownRow(list, i);
            if (row != null) {
                out.addAll(texts(row));
            }
        }
        return out;
    }

    /** The adapter position of the first row of the list that shows the text, scrolling through it as a user does. */
    public static int indexOfRow(androidx.recyclerview.widget.RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = shownRow(list, i);
            if (row != null && texts(row).contains(text)) {
                return i;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** The row scrolled into view, or null when the screen does not show it. */
    private static View shownRow(androidx.recyclerview.widget.RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null || !holder.itemView.isShown() || !holder.itemView.getGlobalVisibleRect(new android.graphics.Rect())
                ? null : holder.itemView;
    }

    /** The texts of the visible TextViews in the view and its descendants, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectVisible(view, out);
        return out;
    }

    private static void collectVisible(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectVisible(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
