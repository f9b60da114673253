package com.norlavan.denglin.posts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/** Taps and waits of the life-post and short-video jobs (test helpers of this package). */
final class Look {
    private Look() {
    }

    /** Two members who are friends on the stand-in (as an accepted friend request leaves them). */
    static void friends(long a, long b) {
        Store st = ApiServer.store();
        st.t("friend").insert(new Store.Row().with("memberId", a).with("friendId", b).with("friendDelFlag", 0));
        st.t("friend").insert(new Store.Row().with("memberId", b).with("friendId", a).with("friendDelFlag", 0));
    }

    /** A life post as life-post/add stores it. */
    static long post(long member, String content) {
        return ApiServer.store().t("lifePost").insert(new Store.Row().with("module", 1).with("memberId", member)
                .with("content", content).with("type", 1).with("secretLevel", 0).with("postTime", Store.now())).l("id");
    }

    /** A short video as shared/video/add stores it. */
    static long video(long member, String title) {
        return ApiServer.store().t("entry").insert(new Store.Row().with("kind", "video").with("title", title)
                .with("owner", member).with("createBy", member).with("videoUrl", "http://127.0.0.1/v.mp4")
                .with("createTime", Store.now()).with("watchCount", 0).with("shareCount", 0)).l("id");
    }

    /** Lets the debounce of repeated taps on one key (800 ms) pass. */
    static void pause() throws InterruptedException {
        Thread.sleep(850);
        Phone.idle();
    }

    static void tap(View view) {
        view.performClick();
        Phone.idle();
    }

    /** The bottom tab of MainActivity with that title, selected, and its page. */
    static <T extends Fragment> T tab(Activity main, int index, Class<T> type) {
        ((TabLayout) main.findViewById(R.id.main_tablayout)).getTabAt(index).select();
        Phone.idle();
        return fragment(((FragmentActivity) main).getSupportFragmentManager(), type);
    }

    static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /** A view of the row at position of a list, scrolled into view. */
    static View row(RecyclerView list, int position, int id) {
        View row = Phone.row(list, position);
        return id == 0 ? row : row.findViewById(id);
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The texts under a view that a user reads: shown views only, a list's rows each scrolled into view. */
    static List<String> texts(View root) {
        if (root instanceof RecyclerView) {
            return Phone.rowTexts((RecyclerView) root);
        }
        List<String> out = new ArrayList<>();
        if (root.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText() != null) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }

    /** Taps the item showing that text in a window's content (its nearest clickable ancestor). */
    static void tapText(View root, String text) {
        View v = find(root, text);
        assertTrue("no " + text, v != null);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        tap(v);
    }

    private static View find(View root, String text) {
        if (root instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) root;
            for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                View row = Phone.row(list, i);
                if (texts(row).contains(text)) {
                    return find(row, text);
                }
            }
            return null;
        }
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A small JPEG in the app's files, as the gallery holds it. */
    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(f)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * A small video file; the media retriever gives its length and first frame as the device's
     * decoder would.
     */
    static File movie(String name, long millis) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        DataSource source = DataSource.toDataSource(f.getPath());
        ShadowMediaMetadataRetriever.addMetadata(source, android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(millis));
        ShadowMediaMetadataRetriever.addFrame(source, -1, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        ShadowMediaMetadataRetriever.addFrame(source, 1, Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        return f;
    }

    static LocalMedia media(File file, boolean video, long millis) {
        LocalMedia m = new LocalMedia();
        m.setPath(file.getPath());
        m.setRealPath(file.getPath());
        m.setSize(file.length());
        m.setFileName(file.getName());
        m.setMimeType(video ? "video/mp4" : "image/jpeg");
        m.setChooseModel(video ? SelectMimeType.ofVideo() : SelectMimeType.ofImage());
        m.setDuration(millis);
        m.setChecked(true);
        return m;
    }

    /**
     * What the selector does when the user confirms a pick: its screen (opened by host) closes and
     * hands the files to the listener the app gave it.
     */
    static void picked(Activity host, LocalMedia... media) throws InterruptedException {
        android.content.Intent selector = Phone.nextStarted(host);
        assertTrue("selector opened", selector != null && selector.getComponent().getClassName().contains("PictureSelector"));
        ArrayList<LocalMedia> list = new ArrayList<>();
        for (LocalMedia m : media) {
            list.add(m);
        }
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(list);
        Phone.idle();
    }
}
