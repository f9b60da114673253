package com.norlavan.denglin.organization;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.entity.LocalMedia;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.LoginActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowDialog;

/** Steps the organisation and article job tests share: taps, picks, waits and stand-in setup. */
final class OrgSteps {

    private OrgSteps() {
    }

    /**
     * Logs a member in (signing them up first) on LoginActivity as Phone.logIn does, ticking the agreement
     * box only when it is not ticked yet (the agreement stays stored between the tests of one JVM).
     */
    static MainActivity logIn(String phone, String nickname) throws Exception {
        // the session held in memory by an earlier test of this JVM is not this phone's
        TokenUtils.getInstance().setLoginInfo(null);
        // the image picker drops a call within 600 ms of its last one on the (simulated) clock, which
        // starts again with every test
        java.lang.reflect.Field last = com.luck.picture.lib.utils.DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1_000_000L);
        Phone.member(phone, "pw1", nickname);
        Activity shown = Phone.launch();
        assertTrue("the login screen: " + shown, shown instanceof LoginActivity);
        LoginActivity login = (LoginActivity) shown;
        ((EditText) login.findViewById(R.id.login_edit_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_edit_psd)).setText("pw1");
        if (!login.agreeChecked) {
            Phone.click(login, R.id.login_agree_switch_icon);
        }
        Phone.click(login, R.id.login_btn);
        Intent next = null;
        for (int i = 0; i < 8 && next == null; i++) {
            next = Phone.nextStarted(login);
        }
        assertTrue("logged in (" + Phone.toast() + ")", next != null);
        shown = Phone.follow(next);
        assertTrue("logged in: " + shown, shown instanceof MainActivity);
        return (MainActivity) shown;
    }

    /** Lets replies on their way arrive for two seconds (also past the screens' 800 ms double-tap guard). */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            Phone.idle();
        }
    }

    /** Taps a view and opens the screen that the tap started. */
    static Activity tapAndOpen(Activity from, View view) throws Exception {
        view.performClick();
        Phone.idle();
        Intent next = Phone.nextStarted(from);
        assertTrue("a screen opened from " + from, next != null);
        return Phone.start(next);
    }

    static Activity tapAndOpen(Activity from, int id) throws Exception {
        return tapAndOpen(from, from.findViewById(id));
    }

    /** The main screen's page at a tab, selected as a user does. */
    static View tab(MainActivity main, int index) {
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        tabs.getTabAt(index).select();
        Phone.idle();
        return main.fragments.get(index).getView();
    }

    static TitleBar titleBar(Activity activity) {
        return activity.findViewById(R.id.titleBar);
    }

    static BaseQuickAdapter<?, ?> adapter(RecyclerView recyclerView) {
        return (BaseQuickAdapter<?, ?>) recyclerView.getAdapter();
    }

    /** Taps the row of a list at the adapter's data position (after its header), as the screen shows it. */
    static void tapRow(RecyclerView recyclerView, int position) {
        Phone.row(recyclerView, position + adapter(recyclerView).getHeaderLayoutCount()).performClick();
        Phone.idle();
    }

    /**
     * Answers the image picker the activity opened (PictureSelector's screen) with one picked image file,
     * as the picker returns it.
     */
    static File pickImage(Activity activity) throws Exception {
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertTrue("the picker opened", request != null
                && request.getComponent().getClassName().startsWith("com.luck.picture.lib."));
        File file = File.createTempFile("pick", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> list = new ArrayList<>();
        list.add(media);
        Intent data = new Intent();
        data.putParcelableArrayListExtra("extra_result_media", list);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, data);
        Phone.idle();
        return file;
    }

    /** The showing PromptBoxDialog whose content or title reads the text (others may show over it), or null. */
    static Dialog prompt(String text) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.prompt_box_content) != null
                    && (text.equals(((TextView) d.findViewById(R.id.prompt_box_content)).getText().toString())
                    || text.equals(((TextView) d.findViewById(R.id.prompt_box_title)).getText().toString()))) {
                return d;
            }
        }
        return null;
    }

    static Dialog waitForPrompt(String text) throws InterruptedException {
        Phone.waitFor("the prompt " + text, () -> prompt(text) != null);
        return prompt(text);
    }

    /** Taps the confirm (1) or cancel (0) button of a PromptBoxDialog. */
    static void answerPrompt(Dialog dialog, int button) {
        dialog.findViewById(button == 1 ? R.id.prompt_box_sure : R.id.prompt_box_cancel).performClick();
        Phone.idle();
    }

    static Store store() {
        return ApiServer.store();
    }

    /** An organisation held by the stand-in (as its admin approves certifications: authenticated 1). */
    static long organization(long master, String name, int authenticated) {
        Row e = store().t("entity").insert(new Row().with("name", name).with("icon", "").with("note", "")
                .with("createBy", master).with("master", master).with("type", 1).with("authenticated", authenticated)
                .with("createTime", Store.now()));
        store().t("entityMember").insert(new Row().with("entityId", e.l("id")).with("memberId", master)
                .with("name", "管理员").with("position", "管理员"));
        return e.l("id");
    }

    /** An article of an organisation held by the stand-in. */
    static long article(long org, long author, String title, String content) {
        return store().t("entry").insert(new Row().with("kind", "article").with("owner", org).with("title", title)
                .with("content", content).with("summary", content).with("status", 1).with("createBy", author)
                .with("createTime", Store.now())).l("id");
    }

    static Row one(String table, java.util.function.Predicate<Row> p) {
        return store().t(table).one(p);
    }

    static List<String> texts(Activity activity) {
        return Phone.visibleTexts(activity);
    }
}
