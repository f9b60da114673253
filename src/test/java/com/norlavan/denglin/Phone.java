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

import com.norlavan.common.app.AppConstants;
import com.norlavan.denglin.service.MainService;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;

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

    private Phone() {
    }

    /** Starts the API and chat stand-ins on free loopback ports and points the app's base URL at the API. */
    public static void startServers() throws IOException {
        System.setProperty(AppConstants.API_BASE_URL_PROPERTY, ApiServer.start(0));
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
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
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
}
