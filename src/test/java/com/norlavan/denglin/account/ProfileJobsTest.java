/*
 * Covers the profile screens reached from the 我 tab against the stub servers, with native graphics
 * so real bitmaps can be made, compressed and decoded. setUp logs in a seeded member and keeps its
 * id, MainActivity and the 我 tab view in fields that the tests start from. stored() reads that
 * member's server row again on each call, so values saved in the background can be polled. Edits
 * are checked on the server row, on PersonalDataActivity and, for the nickname, on the 我 tab too.
 * The QR test saves its own card to a file and feeds files to the scanner view, so no camera is
 * needed.
 */
package com.norlavan.denglin.account;

import static com.norlavan.denglin.account.Steps.screen;
import static com.norlavan.denglin.Phone.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.luck.picture.lib.entity.LocalMedia;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.GroupInfoActivity;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.activity.PersonalDataActivity;
import com.norlavan.denglin.ui.activity.PersonalDataEditActivity;
import com.norlavan.denglin.ui.activity.ProfessionActivity;
import com.norlavan.denglin.ui.activity.QRCodeActivity;
import com.norlavan.denglin.ui.activity.ScanItActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Job 77 (my profile) and job 33 (my QR card, scanning one), from the 我 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileJobsTest {

    /**
     * Id of the logged-in member, used to read its row and to build the dl number shown on screen.
     */
    private long me;
    private Activity main;
    private View mine;

    @Before
    public void setUp() throws Exception {
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        main = Phone.logIn("13800000001", "pw1");
        // Tab index 4 is 我; its view is kept for taps and text checks.
        mine = Steps.tab(main, 4);
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        ChatServer.stop();
    }

    /**
     * Looked up afresh on each call, so a waitFor lambda reads the row again on every poll.
     */
    private Store.Row stored() {
        return ApiServer.store().member(me);
    }

    /**
     * Opens PersonalDataActivity from 我 and waits until the nickname has loaded, so callers start
     * from a filled screen; contentEquals compares against getText's CharSequence without
     * converting it.
     */
    private Activity personalData() throws Exception {
        Steps.tap(mine, R.id.mine_personal_data);
        Activity personal = Phone.start(Phone.nextStarted(main));
        assertEquals(PersonalDataActivity.class, personal.getClass());
        TextView nickname = personal.findViewById(R.id.personal_data_nickname);
        assertTrue(waitFor(() -> "Ann".contentEquals(nickname.getText())));
        return personal;
    }

    /** Nickname and signature through PersonalDataEditActivity, job through ProfessionActivity; 我 shows the new name. */
    @Test
    public void editNicknameSignatureAndJob() throws Exception {
        TextView mineName = mine.findViewById(R.id.mine_name);
        assertTrue(waitFor(() -> "Ann".contentEquals(mineName.getText())));
        // The 我 tab shows the number as the 等邻号:dl prefix followed by the member id, for example
        // 等邻号:dl5 for id 5.
        assertEquals("等邻号:dl" + me, ((TextView) mine.findViewById(R.id.mine_address)).getText().toString());
        Activity personal = personalData();

        Phone.click(personal, R.id.personal_data_nickname_lay);
        Activity edit = Phone.start(Phone.nextStarted(personal));
        assertEquals(PersonalDataEditActivity.class, edit.getClass());
        EditText text = edit.findViewById(R.id.personal_data_edit);
        assertEquals("Ann", text.getText().toString());
        // A lone space must be refused like an empty nickname, with the nickname hint string as
        // the toast.
        text.setText(" ");
        Phone.click(edit, R.id.personal_data_edit_btn);
        assertEquals(edit.getString(com.norlavan.common.R.string.personal_data_edit_nickname), ShadowToast.getTextOfLatestToast());
        text.setText("Annie");
        Phone.click(edit, R.id.personal_data_edit_btn);
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("Annie", stored().s("nickname"));
        // PersonalDataActivity shows the new name as soon as the edit screen finishes, while the 我
        // tab updates later and so is polled.
        assertEquals("Annie", ((TextView) personal.findViewById(R.id.personal_data_nickname)).getText().toString());
        assertTrue(waitFor(() -> "Annie".contentEquals(mineName.getText())));

        Phone.click(personal, R.id.personal_data_sign_lay);
        edit = Phone.start(Phone.nextStarted(personal));
        ((EditText) edit.findViewById(R.id.personal_data_edit)).setText("Hello there");
        Phone.click(edit, R.id.personal_data_edit_btn);
        assertTrue(waitFor(edit::isFinishing));
        assertEquals("Hello there", stored().s("personalizedSignature"));
        assertEquals("Hello there", ((TextView) personal.findViewById(R.id.personal_data_sign)).getText().toString());

        Phone.click(personal, R.id.personal_data_profession_lay);
        Activity jobs = Phone.start(Phone.nextStarted(personal));
        assertEquals(ProfessionActivity.class, jobs.getClass());
        RecyclerView titles = jobs.findViewById(R.id.profession_list2);
        // The expected job is read from the adapter's first item before the click, so the test
        // works whatever titles the list holds.
        String job = ((ProfessionActivity) jobs).subProfessionAdapter.getItem(0);
        Steps.item(titles, 0).performClick();
        // Idling lets the click's work run before the screen's finishing is polled.
        Phone.idle();
        assertTrue(waitFor(jobs::isFinishing));
        assertEquals(job, stored().s("job"));
        assertEquals(job, ((TextView) personal.findViewById(R.id.personal_data_profession)).getText().toString());
    }

    /** Gender (GenderDialog), birthday (date picker) and city (address picker) each save at once. */
    @Test
    public void pickGenderBirthdayAndCity() throws Exception {
        Activity personal = personalData();
        Phone.click(personal, R.id.personal_data_sex_lay);
        Phone.dialog().findViewById(R.id.dialog_gender_male).performClick();
        Phone.idle();
        // Choosing male must store gender 1 on the server, and the screen must show 男.
        assertTrue(waitFor(() -> stored().i("gender") == 1));
        assertEquals("男", ((TextView) personal.findViewById(R.id.personal_data_sex)).getText().toString());

        Phone.click(personal, R.id.personal_data_birthday_lay);
        Steps.tapText(Phone.dialog(), "确定");
        // Confirming the picker unchanged is expected to save today's date, formatted here as
        // yyyy-MM-dd to match the stored string.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertTrue(waitFor(() -> today.equals(stored().s("birthday"))));

        Phone.click(personal, R.id.personal_data_address_lay);
        Steps.tapText(Phone.dialog(), "确定");
        // The city is whatever the picker preselects; it is read from the screen after confirming,
        // must be non-empty and must match the server.
        String city = ((TextView) personal.findViewById(R.id.personal_data_address)).getText().toString();
        assertTrue(city.length() > 0);
        assertTrue(waitFor(() -> city.equals(stored().s("city"))));
    }

    /** A picture chosen in the gallery is uploaded (module 10) and becomes my avatar. */
    @Test
    public void uploadAvatar() throws Exception {
        Activity personal = personalData();
        Phone.click(personal, R.id.personal_data_avatar);
        // The gallery intent is only captured and never run; its result is handed back below.
        Intent gallery = Phone.nextStarted(personal);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A blank 8 by 8 PNG is enough to go through the upload.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(picture.getPath());
        media.setRealPath(picture.getPath());
        media.setMimeType("image/png");
        ArrayList<LocalMedia> chosen = new ArrayList<>();
        chosen.add(media);
        // The chosen media goes back under extra_result_media as the result for the gallery intent
        // that the screen started.
        shadowOf(personal).receiveResult(gallery, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", chosen));
        assertTrue(waitFor(() -> stored().s("icon") != null));
        String icon = stored().s("icon");
        // The icon must point into the stub's files URL under the 10/ folder; the icon itself is
        // the failure message.
        assertTrue(icon, icon.startsWith(ApiServer.filesUrl() + "10/"));
    }

    /** My QR card (我 → QR) names me; scanning it opens my member page, a group's code opens the group. */
    @Test
    public void myQrCardAndScanningCodes() throws Exception {
        TextView mineName = mine.findViewById(R.id.mine_name);
        // Waiting for the name first means the card opened below already has it to show.
        assertTrue(waitFor(() -> "Ann".contentEquals(mineName.getText())));
        Steps.tap(mine, R.id.mine_qrcode);
        Intent card = Phone.nextStarted(main);
        assertEquals(QRCodeActivity.class.getName(), screen(card));
        QRCodeActivity qr = (QRCodeActivity) Phone.start(card);
        assertTrue(Phone.visibleTexts(qr).contains("Ann"));
        assertTrue(Phone.visibleTexts(qr).contains("等邻号:dl" + me));
        // The card bitmap is saved to a file because the scanner view decodes from a path.
        File code = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card.png");
        try (FileOutputStream out = new FileOutputStream(code)) {
            qr.qrcodeBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        Steps.tap(Steps.tab(main, 0), R.id.icon_home_add);
        // The add button opens a popup, and its scan entry is clicked through the latest popup
        // window.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.window_friend_scanit).performClick();
        Phone.idle();
        Intent scan = Phone.nextStarted(main);
        assertEquals(ScanItActivity.class.getName(), screen(scan));
        Activity scanner = Phone.start(scan);
        ((ZXingView) scanner.findViewById(R.id.zbarview)).decodeQRCode(code.getPath());
        // Decoding my own card must open MemberDetailsActivity with my id and finish the scanner.
        Intent member = Phone.nextStarted(scanner);
        assertEquals(MemberDetailsActivity.class.getName(), screen(member));
        assertEquals(me, member.getLongExtra("memberId", 0));
        assertTrue(scanner.isFinishing());

        // A group code is built from the text denglin:group:42, and scanning it must pass 42 on as
        // the con_id string.
        File group = new File(RuntimeEnvironment.getApplication().getCacheDir(), "group.png");
        try (FileOutputStream out = new FileOutputStream(group)) {
            QRCodeEncoder.syncEncodeQRCode("denglin:group:42", 400).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A new scanner is started from the same intent, as the first one has finished.
        scanner = Phone.start(scan);
        ((ZXingView) scanner.findViewById(R.id.zbarview)).decodeQRCode(group.getPath());
        Intent opened = Phone.nextStarted(scanner);
        assertEquals(GroupInfoActivity.class.getName(), screen(opened));
        assertEquals("42", opened.getStringExtra("con_id"));
    }
}
