/*
 * Drives the app's dating screens under Robolectric against the local API and chat servers that
 * Phone starts. Each test first writes rows straight into the API server's store: members, dating
 * profiles, posts and messages. It then logs in through `enter`, taps through the screens, and
 * checks both the rows the app wrote and the texts shown. `settle` and `Phone.idle` pump the main
 * looper, so server replies and posted work finish before the next step. `tap` finds shown text in
 * the view tree and clicks the nearest clickable view around it. The `me` and `bob` fields are
 * filled by `annAndBob` and read by the store lambdas. `stop` shuts both servers down after every
 * test.
 */
package com.norlavan.makefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.im.ChatPeer;
import com.norlavan.im.protocol.NettyMessage;
import com.norlavan.makefriends.ui.activity.AlbumActivity;
import com.norlavan.makefriends.ui.activity.AvatarActivity;
import com.norlavan.makefriends.ui.activity.CompleteMaterialActivity;
import com.norlavan.makefriends.ui.activity.DatingMessageDetailsActivity;
import com.norlavan.makefriends.ui.activity.MovingListActivity;
import com.norlavan.makefriends.ui.activity.DatingActivity;
import com.norlavan.makefriends.ui.activity.LabelActivity;
import com.norlavan.makefriends.ui.activity.FriendshipIntentionActivity;
import com.norlavan.makefriends.ui.activity.MyProfileActivity;
import com.norlavan.makefriends.ui.activity.OpenMemberActivity;
import com.norlavan.makefriends.ui.activity.SearchFateActivity;
import com.norlavan.makefriends.ui.adapter.MovingAdapter;
import com.norlavan.makefriends.ui.fragment.DatingInputFragment;
import com.norlavan.makefriends.ui.fragment.DatingFateFragment;
import com.norlavan.makefriends.ui.fragment.DatingMessageFragment;
import com.norlavan.makefriends.ui.fragment.DatingMovingFragment;
import com.norlavan.makefriends.ui.fragment.FateFragment;
import com.norlavan.makefriends.ui.fragment.MovingCommendFragment;
import com.norlavan.makefriends.ui.fragment.MovingFragment;
import com.norlavan.makefriends.ui.activity.UserDetailsActivity;
import com.norlavan.makefriends.ui.activity.UserInfoDialogActivity;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Dating: entered from the 同城 tab's 交友 category, against the stand-in servers. */
@RunWith(RobolectricTestRunner.class)
public class DatingJobsTest {

    /**
     * Set only by `annAndBob`. The first two tests declare a local `me` of their own, so this
     * field stays 0 there.
     */
    private long me;
    private long bob;

    /**
     * Both servers are stopped after every test, so each test starts its own with
     * `Phone.startServers`.
     */
    @After
    public void stop() {
        ChatServer.stop();
        ApiServer.stop();
    }

    /** Job 65: the first entry completes the dating profile, picks labels and lands on the dating screen. */
    @Test
    public void firstEntryMakesDatingProfile() throws Exception {
        // The servers must run before `Phone.member` creates the member.
        Phone.startServers();
        long me = Phone.member("13800000001", "pw1", "Ann");
        // Gives the member an icon up front, so the avatar check on the profile form passes; the
        // next test shows what happens without one.
        ApiServer.store().member(me).put("icon", ApiServer.filesUrl() + "ann.png");
        // With no dating profile yet, entering dating lands on the profile form.
        Activity shown = enter();
        CompleteMaterialActivity cm = (CompleteMaterialActivity) shown;

        Phone.click(cm, R.id.complete_material_male);
        Phone.click(cm, R.id.complete_material_friends);
        Phone.click(cm, R.id.complete_material_address);
        Dialog picker = ShadowDialog.getLatestDialog();
        // Confirms the address picker with its preselected value; the check further down compares
        // against whatever address the form then shows.
        tap(picker.getWindow().getDecorView(), "确定");
        Phone.click(cm, R.id.complete_material_marriage);
        // Confirms the marriage wheel with its default value.
        cm.marriageWindow.sureView.performClick();
        Phone.click(cm, R.id.complete_material_btn);

        LabelActivity labels = (LabelActivity) Phone.start(Phone.nextStarted(cm));
        // Exactly three labels, the least the label screen accepts.
        for (int i = 0; i < 3; i++) {
            labels.mLabelsView.getChildAt(i).performClick();
        }
        tap(labels.getWindow().getDecorView(), "确认");
        assertEquals(DatingActivity.class.getName(), Phone.nextStarted(labels).getComponent().getClassName());

        // The profile row the form submitted for this member.
        Store.Row profile = ApiServer.store().t("dating").one(p -> p.l("memberId") == me);
        assertEquals("Ann", profile.s("nickname"));
        // The male choice is stored as "男" and the friends purpose as "交友".
        assertEquals("男", profile.s("sex"));
        assertEquals("交友", profile.s("purpose"));
        assertEquals(cm.addressTv.getText().toString(), profile.s("location"));
        assertEquals(3, profile.s("label").split(",").length);
    }

    /** Rules of job 65: a missing required field stops the profile; fewer than three labels are refused. */
    @Test
    public void incompleteProfileAndTooFewLabelsAreRefused() throws Exception {
        Phone.startServers();
        long me = Phone.member("13800000001", "pw1", "Ann");
        CompleteMaterialActivity cm = (CompleteMaterialActivity) enter();
        // Submitting an empty form fails first on the missing avatar.
        Phone.click(cm, R.id.complete_material_btn);
        assertEquals("您还没有上传头像", ShadowToast.getTextOfLatestToast());

        // Sets the avatar URL directly, skipping the upload, so the next refusal comes from the
        // address.
        cm.avatarUrl = ApiServer.filesUrl() + "ann.png";
        Phone.click(cm, R.id.complete_material_girl);
        Phone.click(cm, R.id.complete_material_marry);
        Thread.sleep(800);
        Phone.click(cm, R.id.complete_material_btn);
        // The address is still empty, and the toast then repeats the address field's hint, so the
        // check follows whatever hint the layout sets.
        assertEquals(cm.addressTv.getHint().toString(), ShadowToast.getTextOfLatestToast());
        // Refused forms write no profile row.
        assertEquals(null, ApiServer.store().t("dating").one(p -> p.l("memberId") == me));

        // Opened straight from an intent, not through the form, to check the label rule on its
        // own.
        LabelActivity labels = (LabelActivity) Phone.start(new Intent(cm, LabelActivity.class));
        labels.mLabelsView.getChildAt(0).performClick();
        tap(labels.getWindow().getDecorView(), "确认");
        assertEquals("标签最少选择3个", ShadowToast.getTextOfLatestToast());
        // One label is refused, and no next screen is started.
        assertEquals(null, Phone.nextStarted(labels));
    }

    /** Job 66: recommended and nearby members, a member's page (plain member: the dialog; member level 1: details), search gated. */
    @Test
    public void browseFateAndSearch() throws Exception {
        annAndBob(0);
        // The third member's profile is in 北京市, while the other two are in 厦门市. The recommended
        // list shows both other members; the nearby tab should keep only the one in the same city.
        profile(Phone.member("13800000003", "pw3", "Carl"), "Carl", "男", "北京市", 0);
        DatingActivity dating = (DatingActivity) enter();
        settle();
        assertTrue(Phone.visibleTexts(dating).toString(), Phone.visibleTexts(dating).containsAll(List.of("Bob", "Carl")));

        // At level 0, tapping a member opens the info dialog screen, not the details page.
        tap(dating.getWindow().getDecorView(), "Bob");
        Activity info = Phone.start(Phone.nextStarted(dating));
        assertEquals(UserInfoDialogActivity.class, info.getClass());

        // At level 0, search shows a dialog and starts no screen.
        Phone.click(dating, R.id.fate_search);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(null, Phone.nextStarted(dating));

        DatingFateFragment tabs = fragment(dating, DatingFateFragment.class);
        // Tab 1 holds the nearby list.
        tabs.mTabLayout.getTabAt(1).select();
        settle();
        List<String> near = Phone.texts(tabs.viewPager);
        assertTrue(near.toString(), near.contains("Bob") && !near.contains("Carl"));
    }

    /** Job 66 as a super member (level 2): a member's dating page, then search with a filter. */
    @Test
    public void superMemberOpensDetailsAndSearches() throws Exception {
        // Level 2 opens details pages and search.
        annAndBob(2);
        DatingActivity dating = (DatingActivity) enter();
        UserDetailsActivity details = bobsPage(dating);
        assertEquals("Bob", details.nicknameTv.getText().toString());
        // Viewing a page records a visit: a row whose memberId is the member who was viewed and
        // whose otherId is the viewer.
        assertTrue(ApiServer.store().t("datingRelated").one(x -> x.l("memberId") == bob && x.l("otherId") == me) != null);

        Phone.click(dating, R.id.fate_search);
        SearchFateActivity search = (SearchFateActivity) Phone.start(Phone.nextStarted(dating));
        Phone.click(search, R.id.search_fate_btn);
        settle();
        // Only two profiles exist, and the result holds just the other member, so the searcher's
        // own profile is left out.
        assertEquals(1, search.adapter.getData().size());
        assertTrue(Phone.texts(Phone.row(search.recyclerView, 0)).contains("Bob"));
        Phone.click(search, R.id.search_fate_search);
        Phone.click(search, R.id.search_fate_marriage_lay);
        // Both profiles are seeded as "未婚", so a "已婚" filter must yield no results.
        search.wheelWindow.setDefaultValue("已婚");
        search.wheelWindow.sureView.performClick();
        Thread.sleep(800);
        Phone.click(search, R.id.search_fate_btn);
        settle();
        assertEquals("已婚", search.marriageTv.getText().toString());
        assertEquals(0, search.adapter.getData().size());
    }

    /** Job 67: a super member opens a member's posts from their dating page; only that member's posts show. */
    @Test
    public void membersPostsFromTheirPage() throws Exception {
        annAndBob(2);
        post(bob, "Bob walks the dog");
        post(me, "Ann drinks tea");
        UserDetailsActivity details = bobsPage((DatingActivity) enter());
        // The posts button on the details page opens that member's post list.
        Phone.click(details, R.id.user_details_moving);
        MovingListActivity posts = (MovingListActivity) Phone.start(Phone.nextStarted(details));
        settle();
        List<String> texts = Phone.visibleTexts(posts);
        assertTrue(texts.toString(), texts.contains("Bob walks the dog") && !texts.contains("Ann drinks tea"));
    }

    /** Job 67: dating posts; like another's, comment on it, delete my own; the nearby posts. */
    @Test
    public void postsLikeCommentDelete() throws Exception {
        annAndBob(0);
        long bobs = post(bob, "Bob walks the dog");
        long mine = post(me, "Ann drinks tea");
        // Overrides the city that `post` sets, so this post should appear in the full list but not
        // among nearby posts.
        ApiServer.store().t("lifePost").get(post(Phone.member("13800000003", "pw3", "Carl"), "Carl in Beijing")).put("city", "北京市");
        DatingActivity dating = (DatingActivity) enter();
        Phone.click(dating, R.id.dating_dynamic_lay);
        settle();
        MovingFragment moving = fragment(dating, MovingFragment.class);
        RecyclerView list = moving.recyclerView;

        // Liking the other member's post stores one like row for that post and this member.
        itemView(list, bobs, R.id.item_moving_like).performClick();
        settle();
        assertEquals(1, ApiServer.store().t("like").find(x -> x.l("entryId") == bobs && x.l("memberId") == me).size());

        Thread.sleep(800);
        itemView(list, bobs, R.id.item_moving_comment).performClick();
        settle();
        // The comment fragment is a child of the posts fragment, so it is looked up in that
        // fragment's child manager.
        MovingCommendFragment comments = fragment(moving.getChildFragmentManager(), MovingCommendFragment.class);
        comments.inputLay.performClick();
        settle();
        send(fragment(comments.getChildFragmentManager(), DatingInputFragment.class), "Nice dog");
        assertEquals("Nice dog", ApiServer.store().t("comment").one(x -> x.l("entryId") == bobs).s("content"));
        // Commenting also records a type-3 related row whose memberId is the post's author.
        assertEquals(bob, ApiServer.store().t("datingRelated").one(x -> x.i("type") == 3).l("memberId"));

        itemView(list, mine, R.id.item_moving_delete).performClick();
        settle();
        // Deleting the own post removes its row from the store.
        assertEquals(null, ApiServer.store().t("lifePost").get(mine));

        DatingMovingFragment tabs = fragment(dating, DatingMovingFragment.class);
        tabs.mTabLayout.getTabAt(1).select();
        settle();
        List<String> near = Phone.texts(tabs.viewPager);
        assertTrue(near.toString(), near.contains("Bob walks the dog") && !near.contains("Carl in Beijing"));
    }

    /** Job 68: send from the fate list, then the session list and the thread with both messages; the session deleted. */
    @Test
    public void datingMessages() throws Exception {
        // Level 1; the seeded message gives the other member an unread message to this member.
        annAndBob(1);
        bobWrote("Hi Ann");
        DatingActivity dating = (DatingActivity) enter();
        settle();

        FateFragment fate = fragment(dating, FateFragment.class);
        // The only other profile is in row 0 of the fate list; its message button opens the input
        // fragment.
        Phone.row(fate.recyclerView, 0).findViewById(R.id.item_fate_message).performClick();
        settle();
        send(fragment(fate.getChildFragmentManager(), DatingInputFragment.class), "Hello Bob");
        assertEquals("Hello Bob", ApiServer.store().t("datingMsg").one(x -> x.l("senderId") == me).s("content"));

        // The thread shows both the seeded message and the one just sent.
        Activity thread = firstThread(dating);
        List<String> texts = Phone.visibleTexts(thread);
        assertTrue(texts.toString(), texts.contains("Hi Ann") && texts.contains("Hello Bob"));

        Thread.sleep(800);
        DatingMessageFragment sessions = fragment(dating, DatingMessageFragment.class);
        // The button at the row's right end removes the session from the list.
        Phone.row(sessions.recyclerView, 0).findViewById(R.id.item_dating_message_right).performClick();
        settle();
        assertTrue(!Phone.texts(sessions.recyclerView).contains("Bob"));
        // Removing a session stores a hidden marker for the pair; the messages themselves are not
        // touched.
        assertNotNull(ApiServer.store().t("datingMsgHidden").one(h -> h.l("memberId") == me && h.l("otherId") == bob));
    }

    /** Job 68: a message sent inside a thread shows there and reaches the other member's chat connection (frame 131). */
    @Test
    public void sendInsideThreadReachesOtherMember() throws Exception {
        annAndBob(1);
        bobWrote("Hi Ann");
        // Logs the other member in on a separate chat connection; try-with-resources closes it at
        // the end.
        try (ChatPeer bobsPhone = ChatPeer.logIn("13800000002", "pw2", "bob-phone").connect()) {
            DatingActivity dating = (DatingActivity) enter();
            DatingMessageDetailsActivity thread = (DatingMessageDetailsActivity) firstThread(dating);
            // On the thread screen this view opens the input fragment.
            Phone.click(thread, R.id.dating_message_details_search);
            send(fragment(thread, DatingInputFragment.class), "See you at six");
            // Waits for the next frame of type 131 on the other member's connection.
            NettyMessage received = bobsPhone.next(131);
            assertEquals("See you at six", received.getMsgBody());
            // The frame's member id is the sender's.
            assertEquals(me, (long) received.getMemberId());
            assertTrue(Phone.visibleTexts(thread).contains("See you at six"));
        }
    }

    /** Job 69: my dating page, who saw me, editing the profile and a preference. */
    @Test
    public void meProfileAndPreferences() throws Exception {
        annAndBob(0);
        // A type-1 related row with this member as memberId and the other member as otherId; the
        // count under "seen" should then read 1.
        ApiServer.store().t("datingRelated").insert(new Store.Row().with("memberId", me).with("otherId", bob)
                .with("type", 1).with("createTime", Store.now()));
        DatingActivity dating = (DatingActivity) enter();
        Phone.click(dating, R.id.dating_me_lay);
        settle();
        assertEquals("1", ((TextView) dating.findViewById(R.id.dating_me_seen_num)).getText().toString());

        Phone.click(dating, R.id.dating_me_seen_lay);
        Activity seen = Phone.start(Phone.nextStarted(dating));
        settle();
        assertTrue(Phone.visibleTexts(seen).contains("Bob"));

        Phone.click(dating, R.id.dating_me_data);
        MyProfileActivity profile = (MyProfileActivity) Phone.start(Phone.nextStarted(dating));
        settle();
        profile.nameEd.setText("Annie");
        // The GO editor action saves the new name to the profile.
        profile.nameEd.onEditorAction(EditorInfo.IME_ACTION_GO);
        settle();
        Phone.click(profile, R.id.my_profile_marriage_lay);
        profile.wheelWindow.setDefaultValue("离异");
        profile.wheelWindow.sureView.performClick();
        settle();
        Store.Row stored = ApiServer.store().t("dating").one(p -> p.l("memberId") == me);
        assertEquals("Annie", stored.s("nickname"));
        assertEquals("离异", stored.s("marriage"));

        Phone.click(dating, R.id.dating_me_intention);
        FriendshipIntentionActivity intention = (FriendshipIntentionActivity) Phone.start(Phone.nextStarted(dating));
        settle();
        Phone.click(intention, R.id.friendship_intention_marriage_lay);
        intention.wheelWindow.setDefaultValue("未婚");
        intention.wheelWindow.sureView.performClick();
        settle();
        // Reads `stored`, which was fetched before the preference change, so it passes only if the
        // store's update shows through that same row.
        assertEquals("未婚", stored.s("datingMarriage"));
    }

    /** Job 69: pictures picked for my album are uploaded (module 131), added to it and listed; selected ones removed. */
    @Test
    public void albumUploadsPickedPictures() throws Exception {
        annAndBob(0);
        AlbumActivity album = (AlbumActivity) fromMe(R.id.dating_me_album);
        // The title bar's right icon is the upload button; it must be shown and have an image
        // before it is clicked.
        ImageView upload = (ImageView) album.mTitleBar.getIvRightIcon();
        assertTrue(upload.isShown() && upload.getDrawable() != null);
        upload.performClick();
        Phone.pickPictures(album, 2);
        settle();
        // Two picks give two uploaded files tagged module 131, two photo rows and two items on
        // screen.
        assertEquals(2, ApiServer.store().files.values().stream().filter(f -> "131".equals(f.module)).count());
        assertEquals(2, ApiServer.store().t("datingPhoto").find(p -> p.l("memberId") == me).size());
        assertEquals(2, album.adapter.getData().size());

        // A long click starts selection; then select all and delete empty the album.
        Phone.row(album.recyclerView, 0).performLongClick();
        Phone.click(album, R.id.ablum_btn_all);
        Phone.click(album, R.id.ablum_btn_delete);
        settle();
        assertEquals(0, ApiServer.store().t("datingPhoto").find(p -> p.l("memberId") == me).size());
        assertTrue(Phone.visibleTexts(album).contains("您还未上传照片"));
    }

    /** Job 69: a picture picked on my avatar screen is uploaded (module 130) and becomes my dating icon. */
    @Test
    public void avatarUploadBecomesIcon() throws Exception {
        annAndBob(0);
        AvatarActivity avatar = (AvatarActivity) fromMe(R.id.dating_me_avatat);
        tap(avatar.getWindow().getDecorView(), "更换");
        Phone.pickPictures(avatar, 1);
        settle();
        // The new icon must equal the files URL followed by the key of a file uploaded under
        // module 130.
        String icon = ApiServer.store().t("dating").one(p -> p.l("memberId") == me).s("icon");
        assertTrue(icon, ApiServer.store().files.entrySet().stream()
                .anyMatch(f -> "130".equals(f.getValue().module) && icon.equals(ApiServer.filesUrl() + f.getKey())));
    }

    /** Job 70: opening a membership reaches the order screen; the billing stand-in answers unpaid, so the level stays. */
    @Test
    public void membershipOrderLeavesLevel() throws Exception {
        annAndBob(0);
        OpenMemberActivity open = (OpenMemberActivity) fromMe(R.id.dating_me_vip);
        List<String> base = Phone.rowTexts(open.baseList);
        assertTrue(base.toString(), base.containsAll(List.of("基础会员", "￥9.9", "永久会员")));
        List<String> plans = Phone.rowTexts(open.superList);
        assertTrue(plans.toString(), plans.containsAll(List.of("365天", "90天", "30天", "日均0.8元")));
        Phone.click(open, R.id.open_member_btn);
        Intent order = Phone.nextStarted(open);
        // The order screen is reached through an action, with category 4 for this membership.
        assertEquals("com.norlavan.denglin.SUBMIT_ORDER", order.getAction());
        assertEquals(4, order.getIntExtra("category", 0));
        // The intent names only an action, so `resolve` supplies the component the manifest
        // registers for it.
        Activity submit = Phone.start(order.setComponent(resolve(order)));
        settle();
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        // Registers an activity for this VIEW intent with the package manager, so the app can
        // resolve the payment link it opens.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp")), alipay);
        Phone.click(submit, com.norlavan.denglin.R.id.cashier_alipay_lay);
        Phone.click(submit, com.norlavan.denglin.R.id.submit_order_bounty_btn);
        settle();
        Store.Row stored = ApiServer.store().t("order").one(o -> o.l("memberId") == me);
        assertEquals(4, stored.i("category"));
        // The order stays at status 0, and the member's level stays 0.
        assertEquals(0, stored.i("status"));
        assertEquals(0, ApiServer.store().t("dating").one(p -> p.l("memberId") == me).i("level"));
    }

    // ---- helpers ----

    /** The screen of the app that the manifest registers for the intent's action. */
    private static ComponentName resolve(Intent intent) {
        // `resolveActivity` returns null when nothing matches, and the assertion then fails with
        // the action as its message.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        assertNotNull(intent.getAction(), info);
        return new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
    }

    /**
     * A type-1 post in module 2, dated now, in 厦门市, the same city as both seeded profiles; returns
     * the new row's id.
     */
    private static long post(long member, String content) {
        return ApiServer.store().t("lifePost").insert(new Store.Row().with("module", 2).with("memberId", member)
                .with("content", content).with("type", 1).with("city", "厦门市").with("postTime", Store.now())).l("id");
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return fragment(activity.getSupportFragmentManager(), type);
    }

    /**
     * Returns the first fragment of the type among the manager's own fragments only, so nested
     * ones must be looked up in their parent's child manager.
     */
    private static <T extends Fragment> T fragment(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + manager.getFragments());
    }

    /** The view with the id in the list item of the post. */
    private static View itemView(RecyclerView list, long postId, int id) {
        MovingAdapter adapter = (MovingAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            // Adapter data leaves out header rows, so the header count is added: with one header,
            // the post at data index 0 is row 1.
            if (adapter.getData().get(i).getId() == postId) {
                return Phone.row(list, i + adapter.getHeaderLayoutCount()).findViewById(id);
            }
        }
        throw new AssertionError("no post " + postId);
    }

    /** Ann (dating level annLevel) and Bob, both with a dating profile in 厦门市, on the started stand-ins. */
    private void annAndBob(int annLevel) throws Exception {
        // The servers start before the members are created, and the profiles are written straight
        // into the store, so no profile form is shown.
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        profile(me, "Ann", "女", "厦门市", annLevel);
        profile(bob, "Bob", "男", "厦门市", 0);
    }

    /** Ann logs in and enters dating; the screen that then shows. */
    private static Activity enter() throws Exception {
        // Always logs in as the first member, whatever test calls it.
        MainActivity main = (MainActivity) Phone.logIn("13800000001", "pw1");
        TabLayout tabs = main.findViewById(com.norlavan.denglin.R.id.main_tablayout);
        // Tab 3 on the main screen is the tab that holds the dating entry.
        tabs.getTabAt(3).select();
        settle();
        // the tab asks for location first; that request is not what this job opens
        while (shadowOf(main).getNextStartedActivity() != null
                || shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            Phone.idle();
        }
        tap(main.getWindow().getDecorView(), "交友");
        Intent next = Phone.nextStarted(main);
        assertNotNull(String.valueOf(next), next.getComponent());
        // Starts the screen the intent names and returns it.
        return Phone.follow(next);
    }

    /** Bob's dating page, opened from his row in the fate list. */
    private static UserDetailsActivity bobsPage(DatingActivity dating) throws Exception {
        // Lets the fate list load before its text is searched.
        settle();
        tap(dating.getWindow().getDecorView(), "Bob");
        UserDetailsActivity details = (UserDetailsActivity) Phone.start(Phone.nextStarted(dating));
        settle();
        return details;
    }

    /** Ann's section of dating, then the screen that the view with the id opens there. */
    private static Activity fromMe(int id) throws Exception {
        DatingActivity dating = (DatingActivity) enter();
        Phone.click(dating, R.id.dating_me_lay);
        settle();
        Phone.click(dating, id);
        Activity opened = Phone.start(Phone.nextStarted(dating));
        settle();
        return opened;
    }

    private void bobWrote(String content) {
        // Seeded as unread, from the other member to this one.
        ApiServer.store().t("datingMsg").insert(new Store.Row().with("senderId", bob).with("recipientId", me)
                .with("content", content).with("read", 0).with("createTime", Store.now()));
    }

    /** The thread of the first session in the messages section. */
    private static Activity firstThread(DatingActivity dating) throws Exception {
        Phone.click(dating, R.id.dating_message_lay);
        settle();
        // The row's content view opens the thread.
        Phone.row(fragment(dating, DatingMessageFragment.class).recyclerView, 0).findViewById(R.id.content).performClick();
        Activity thread = Phone.start(Phone.nextStarted(dating));
        settle();
        return thread;
    }

    /** Types the text into the message input and taps send. */
    private static void send(DatingInputFragment input, String text) throws InterruptedException {
        ((EditText) input.getView().findViewById(R.id.dating_input_edit)).setText(text);
        input.getView().findViewById(R.id.dating_input_send).performClick();
        settle();
    }

    private static void profile(long member, String nickname, String sex, String location, int level) {
        ApiServer.store().t("dating").insert(new Store.Row().with("memberId", member).with("nickname", nickname)
                .with("sex", sex).with("purpose", "交友").with("location", location).with("marriage", "未婚")
                .with("birthday", "1995-03-07").with("height", "175").with("level", level)
                .with("icon", ApiServer.filesUrl() + member + ".png").with("createTime", Store.now()));
    }

    /**
     * Ten rounds of a 50 ms sleep followed by an idle, about half a second, so server replies can
     * arrive and the work they post to the main thread runs.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            Phone.idle();
        }
    }

    /**
     * Depth-first search for the first shown TextView whose whole text matches; hidden views are
     * skipped.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the shown text, or the nearest clickable view around it. */
    private static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull(text, v);
        // Climbs to the nearest clickable ancestor. If none is clickable, the topmost view gets
        // the click.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        // Runs the work the click posted before returning.
        Phone.idle();
    }
}
