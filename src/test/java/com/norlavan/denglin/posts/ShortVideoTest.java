/*
 * Drives the short-video screens end to end under Robolectric against the stub API and chat
 * servers. Each test seeds rows in the shared store, logs in as ann and taps through the real
 * activities and fragments. It then checks both the rows the app wrote and what the screens show.
 * Taps go through Look helpers that idle the main looper afterwards, and results that arrive from
 * the servers later are awaited with waitFor polls rather than asserted at once. Feed pages are
 * ViewPager2 fragments found by their "f" plus index tags.
 */
package com.norlavan.denglin.posts;

import static com.norlavan.denglin.Phone.confirm;
import static com.norlavan.denglin.Phone.waitFor;
import static com.norlavan.denglin.posts.Look.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ConversationListActivity;
import com.norlavan.denglin.ui.activity.ReleaseVideoActivity;
import com.norlavan.denglin.ui.activity.SearchVideoActivity;
import com.norlavan.denglin.ui.activity.ShortVideoActivity;
import com.norlavan.denglin.ui.activity.ShortVideoDetailsActivity;
import com.norlavan.denglin.ui.activity.VideoHomeActivity;
import com.norlavan.denglin.ui.fragment.CommunityFragment;
import com.norlavan.denglin.ui.fragment.MeVideoFragment;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
import com.norlavan.denglin.ui.fragment.ShortVideoFragment;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;
import com.norlavan.vodeoedit.activity.CutTimeActivity;
import com.norlavan.vodeoedit.activity.EditVideoActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Jobs 54-56: the short-video feed, one video and a member's video home, search, publishing a short video. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoTest {
    /**
     * Member ids registered in setUp; ann is the one who logs in, and bob owns most of the seeded
     * videos.
     */
    private long ann;
    private long bob;
    /**
     * Handle on the stub server's store, read after taps to check what the app sent.
     */
    private Store st;

    @Before
    public void setUp() throws Exception {
        // Runs first, since every later step logs in or writes through these servers.
        Phone.startServers();
        ann = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        st = ApiServer.store();
    }

    @After
    public void tearDown() {
        // Pairs with startServers in setUp, so each test starts the servers again.
        ApiServer.stop();
        ChatServer.stop();
    }

    /** 看看 → short video. */
    private ShortVideoActivity shortVideos() throws Exception {
        // Index 2 is the bottom tab whose page is CommunityFragment; Phone.start then builds the
        // screen from the intent that the short-video tap recorded.
        Activity main = Phone.logIn("13800000001", "pw1");
        CommunityFragment look = tab(main, 2, CommunityFragment.class);
        tap(look.getView().findViewById(R.id.community_short_video));
        return (ShortVideoActivity) Phone.start(Phone.nextStarted(main));
    }

    /**
     * ViewPager2 keeps its pages in an inner RecyclerView as its first child, so a page's rows are
     * read through it with Look.row.
     */
    private static RecyclerView pages(ShortVideoFragment feed) {
        return (RecyclerView) feed.viewPager2.getChildAt(0);
    }

    /**
     * FragmentStateAdapter tags each page "f" plus its item id, which is the position by default;
     * waiting first avoids a null before the pager attaches that page.
     */
    private ShortVideoFragment page(ShortVideoActivity screen, int index) throws InterruptedException {
        waitFor("page " + index, () -> screen.getSupportFragmentManager().findFragmentByTag("f" + index) != null);
        return (ShortVideoFragment) screen.getSupportFragmentManager().findFragmentByTag("f" + index);
    }

    /** Job 54: recommended videos; like, follow the owner, comment, share; the followed tab then holds the video. */
    @Test
    public void recommendedFeedLikeFollowCommentShare() throws Exception {
        // The store id is kept so that the like row's entryId can be matched against it.
        long clip = video(bob, "Bob dances");
        ShortVideoActivity screen = shortVideos();
        ShortVideoFragment feed = page(screen, 0);
        // One item, because only one video is seeded; the feed loads after the server replies.
        waitFor("video shown", () -> pages(feed).getAdapter().getItemCount() == 1);
        assertEquals("Bob dances", text(row(pages(feed), 0, R.id.tv_title)));

        // The like is checked in the store first, then in the label, because the label only
        // changes after the reply: zero likes before the tap, "1" after.
        tap(row(pages(feed), 0, R.id.item_same_city_like_iv));
        waitFor("like stored", () -> st.t("like").one(l -> l.l("entryId") == clip && l.l("memberId") == ann) != null);
        waitFor("count shown", () -> text(row(pages(feed), 0, R.id.item_same_city_like_tv)).equals("1"));
        // tv_feet is the follow control; the expected row has memberId ann and entityId bob.
        tap(row(pages(feed), 0, R.id.tv_feet));
        waitFor("follow stored", () -> st.t("follow").one(f -> f.l("memberId") == ann && f.l("entityId") == bob) != null);

        tap(row(pages(feed), 0, R.id.item_same_city_commend_iv));
        // The comment sheet is a child of the feed page, so it is looked up in that page's child
        // fragment manager rather than the activity's.
        NewsCommendFragment sheet = fragment(feed.getChildFragmentManager(), NewsCommendFragment.class);
        assertNotNull(sheet);
        // an empty comment is refused
        assertEquals("", text(sheet.mTextView));
        // Sending with the text field empty must not create a comment.
        tap(sheet.sendIv);
        // Waits 850 ms and idles, so any request would have reached the store before the count is
        // checked.
        pause();
        assertEquals(0, st.t("comment").size());
        tap(sheet.closeIv);

        // Sharing opens the conversation list with the video serialized under "video_bean"; its id
        // must equal the seeded clip.
        tap(row(pages(feed), 0, R.id.item_same_city_forward));
        Intent share = Phone.nextStarted(screen);
        assertEquals(ConversationListActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(clip, ((com.norlavan.common.bean.ShortVideoBean) share.getSerializableExtra("video_bean")).getId());

        ((TabLayout) screen.findViewById(R.id.short_video_tabLayout)).getTabAt(1).select();
        Phone.idle();
        // Index 1 is the followed tab; it holds the video only because of the follow made above.
        ShortVideoFragment followed = page(screen, 1);
        waitFor("followed tab shows it", () -> pages(followed).getAdapter().getItemCount() == 1);
    }

    /** Job 55: a video's owner home (from the feed's avatar), follow there, open the video; like it. */
    @Test
    public void ownersHomeThenOneVideo() throws Exception {
        long clip = video(bob, "Bob sings");
        ShortVideoActivity screen = shortVideos();
        ShortVideoFragment feed = page(screen, 0);
        waitFor("video shown", () -> pages(feed).getAdapter().getItemCount() == 1);
        // The avatar opens the owner's video home, which lists that owner's one video.
        tap(row(pages(feed), 0, R.id.tv_avatar));
        VideoHomeActivity home = (VideoHomeActivity) Phone.start(Phone.nextStarted(screen));
        waitFor("home lists the video", () -> home.adapter.getData().size() == 1);
        assertEquals("Bob", home.nicknameTv.getText().toString());
        // The follow made here writes the same follow row as the feed's button; the label is
        // awaited after the store row.
        Phone.click(home, R.id.video_home_focus);
        waitFor("followed", () -> st.t("follow").one(f -> f.l("memberId") == ann && f.l("entityId") == bob) != null);
        waitFor("button turns", () -> "已关注".equals(home.focusTv.getText().toString()));

        // Id 0 makes Look.row return the whole row, so the row itself is tapped to open the
        // details screen.
        tap(row(home.recyclerView, 0, 0));
        ShortVideoDetailsActivity one = (ShortVideoDetailsActivity) Phone.start(Phone.nextStarted(home));
        waitFor("video loaded", () -> "Bob sings".equals(one.titleTv.getText().toString()));
        // Delete stays hidden because ann does not own this video; compare deleteMyVideo, where
        // she does.
        assertEquals(View.GONE, one.deleteIv.getVisibility());
        Phone.click(one, R.id.item_same_city_like_iv);
        waitFor("like stored", () -> st.t("like").one(l -> l.l("entryId") == clip && l.l("memberId") == ann) != null);
        waitFor("count shown", () -> "1".equals(one.likeTv.getText().toString()));
        Phone.click(one, R.id.item_same_city_forward);
        assertEquals(ConversationListActivity.class.getName(), Phone.nextStarted(one).getComponent().getClassName());
    }

    /** Job 55: my videos (third tab); open mine and delete it. */
    @Test
    public void deleteMyVideo() throws Exception {
        // Owned by ann, so the details screen offers delete.
        long mine = video(ann, "My clip");
        ShortVideoActivity screen = shortVideos();
        ((TabLayout) screen.findViewById(R.id.short_video_tabLayout)).getTabAt(2).select();
        Phone.idle();
        // Index 2 is the my-videos tab, tagged "f2" by the pager.
        waitFor("my tab", () -> screen.getSupportFragmentManager().findFragmentByTag("f2") != null);
        MeVideoFragment my = (MeVideoFragment) screen.getSupportFragmentManager().findFragmentByTag("f2");
        // texts scrolls each row into view, so titles are found even if not yet laid out.
        waitFor("my video listed", () -> texts(my.recyclerView).contains("My clip"));
        tap(row(my.recyclerView, 0, 0));
        ShortVideoDetailsActivity one = (ShortVideoDetailsActivity) Phone.start(Phone.nextStarted(screen));
        waitFor("loaded", () -> one.deleteIv.getVisibility() == View.VISIBLE);
        Phone.click(one, R.id.short_video_details_delete);
        // Delete asks for confirmation first; confirm accepts the dialog.
        confirm();
        // The entry is gone by id, then the screen finishes and the list drops the title.
        waitFor("deleted", () -> st.t("entry").get(mine) == null);
        waitFor("closed", one::isFinishing);
        waitFor("gone from my list", () -> !texts(my.recyclerView).contains("My clip"));
    }

    /** Job 55: a bounty video shared into a group: watching it ten seconds claims the reward. */
    @Test
    public void watchingABountyVideoClaimsTheReward() throws Exception {
        long clip = video(bob, "Bounty clip");
        // Three units at 0.5 each, so the actual stock of 1.5 equals 3 × 0.5.
        long reward = st.t("reward").insert(new Row().with("memberId", bob).with("rewardQuantityStock", 3)
                .with("rewardUnitAmount", 0.5).with("rewardActualAmountStock", 1.5)).l("id");
        // Linking rewardId on the entry is what makes this a bounty video.
        st.t("entry").get(clip).put("rewardId", reward);
        Activity main = Phone.logIn("13800000001", "pw1");
        // Opened directly with the video id and a conversation id, the way a video shared into a
        // chat is opened.
        Intent open = new Intent(main, ShortVideoDetailsActivity.class).putExtra("video_id", clip).putExtra("con_id", "88");
        ShortVideoDetailsActivity one = (ShortVideoDetailsActivity) Phone.start(open);
        waitFor("bounty shown", () -> one.bountyBtn.getVisibility() == View.VISIBLE);
        // Polls at most 300 times at 50 ms, roughly 15 s of wall time, enough for the ten-second
        // watch; it stops as soon as a claim row appears.
        for (int i = 0; i < 300 && st.t("rewardClaim").size() == 0; i++) {
            Thread.sleep(50);
            Phone.idle();
        }
        // Exactly one claim for ann on this reward, so the watch timer did not claim twice.
        assertEquals(1, st.t("rewardClaim").find(c -> c.l("memberId") == ann && c.l("rewardId") == reward).size());
        waitFor("claimed", () -> "已领取".equals(one.bountyTv.getText().toString()));
    }

    /** Job 54: search videos by a word. */
    @Test
    public void searchVideos() throws Exception {
        // Only the first title contains the search word, so the second one shows that results are
        // filtered.
        video(bob, "Cooking noodles");
        video(bob, "Mountain bike");
        ShortVideoActivity screen = shortVideos();
        Phone.click(screen, R.id.short_video_search);
        SearchVideoActivity search = (SearchVideoActivity) Phone.start(Phone.nextStarted(screen));
        search.searchEd.setText("noodles");
        // Firing the keyboard's search action runs the search with no button tap.
        search.searchEd.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Phone.idle();
        waitFor("match shown", () -> texts(search.recyclerView).contains("Cooking noodles"));
        assertFalse(texts(search.recyclerView).contains("Mountain bike"));
    }

    /** Job 56: 看看 → add → short video; pick, cover, upload, post; "直接上架" closes the screen. */
    @Test
    public void publishAShortVideo() throws Exception {
        Activity main = Phone.logIn("13800000001", "pw1");
        // addBtn opens a popup menu; tapText taps its short-video entry, and picked answers the
        // gallery selector with a 20 000 ms clip.
        tap(tab(main, 2, CommunityFragment.class).addBtn);
        tapText(popup().getContentView(), "短视频(3分钟)");
        picked(main, media(movie("walk.mp4", 20000), true, 20000));
        ReleaseVideoActivity release = (ReleaseVideoActivity) Phone.start(Phone.nextStarted(main));
        // The cover comes from the first frame that Look.movie registered with the media
        // retriever.
        waitFor("cover made", () -> release.coverPath != null && !release.coverPath.isEmpty());
        // 20 000 ms is 20 seconds, shown as "00:20".
        assertEquals("00:20", release.timeTv.getText().toString());

        release.videoTitleEd.setText("Evening walk");
        release.videoDescribeEd.setText("by the river");
        // The title bar's right text publishes the video.
        tap(release.mTitleBar.rightText);
        waitFor("video stored", () -> st.t("entry").one(e -> "video".equals(e.s("kind"))) != null);
        Row v = st.t("entry").one(e -> "video".equals(e.s("kind")));
        assertEquals("Evening walk", v.s("title"));
        assertEquals("by the river", v.s("content"));
        assertEquals(ann, v.l("owner"));
        assertTrue(v.s("videoUrl").endsWith(".mp4"));
        assertNotNull(v.s("picUrl"));
        // Two uploads under module "120": the video file and its cover.
        assertEquals(2, st.files.values().stream().filter(f -> "120".equals(f.module)).count());
        // After posting, a prompt offers a bounty; it is recognised by its cancel button, and
        // cancelling it closes the release screen.
        waitFor("bounty offer", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing()
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.prompt_box_cancel) != null);
        tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.prompt_box_cancel));
        assertTrue(release.isFinishing());
    }

    /** Job 56: a short clip (a space in its name) is trimmed (edit → cut time) before publishing; the trimmed file replaces the pick. */
    @Test
    public void trimAClipBeforePublishing() throws Exception {
        Activity main = Phone.logIn("13800000001", "pw1");
        // A 10 000 ms clip whose file name holds a space.
        File clip = movie("short clip.mp4", 10000);
        // The cut screen plays the file, so the player shadow needs its info: a duration of 10 000
        // ms and a preparation delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(clip.getPath()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent open = new Intent(main, ReleaseVideoActivity.class);
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> list = new java.util.ArrayList<>();
        list.add(media(clip, true, 10000));
        // Passed under "list", the extra the release screen reads for the picked media.
        open.putParcelableArrayListExtra("list", list);
        ReleaseVideoActivity release = (ReleaseVideoActivity) Phone.start(open);
        waitFor("cover made", () -> release.coverPath != null && !release.coverPath.isEmpty());

        Phone.click(release, R.id.release_video_edit_btn);
        // Edit and cut are started for a result, so each screen is built from the recorded
        // request.
        Intent toEdit = shadowOf(release).getNextStartedActivityForResult().intent;
        EditVideoActivity edit = (EditVideoActivity) Phone.start(toEdit);
        Phone.click(edit, R.id.rl_cut_time);
        Intent toCut = shadowOf(edit).getNextStartedActivityForResult().intent;
        CutTimeActivity cut = (CutTimeActivity) Phone.start(toCut);
        // Robolectric creates no real surface, so the texture callback is invoked by hand with a
        // 480×320 size.
        cut.videoTextureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 320);
        Phone.idle();
        cut.findViewById(R.id.tv_finish_video).performClick();
        waitFor("cut done", cut::isFinishing);
        // The trimmed file's path comes back in the result under "intent_path".
        String trimmed = shadowOf(cut).getResultIntent().getStringExtra("intent_path");
        assertTrue(new File(trimmed).exists());

        // Results are handed back by hand in reverse order: the cut result goes to edit, then
        // edit's result goes to release.
        shadowOf(edit).receiveResult(toCut, Activity.RESULT_OK, shadowOf(cut).getResultIntent());
        Phone.click(edit, R.id.tv_finish);
        assertTrue(edit.isFinishing());
        shadowOf(release).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        Phone.idle();
        // The release screen now uses the trimmed file in place of the picked one.
        assertEquals(trimmed, release.videoPath);
    }

    /** Job 56 rule: a video without a title is refused with the title's hint; nothing is uploaded. */
    @Test
    public void aVideoWithoutTitleIsRefused() throws Exception {
        Activity main = Phone.logIn("13800000001", "pw1");
        Intent open = new Intent(main, ReleaseVideoActivity.class);
        java.util.ArrayList<com.luck.picture.lib.entity.LocalMedia> list = new java.util.ArrayList<>();
        list.add(media(movie("untitled.mp4", 8000), true, 8000));
        open.putParcelableArrayListExtra("list", list);
        ReleaseVideoActivity release = (ReleaseVideoActivity) Phone.start(open);
        waitFor("cover made", () -> release.coverPath != null && !release.coverPath.isEmpty());
        // Publishes with the title field left empty.
        tap(release.mTitleBar.rightText);
        // The refusal toast repeats the title field's hint text.
        assertEquals(release.videoTitleEd.getHint().toString(), ShadowToast.getTextOfLatestToast());
        // No upload and no entry, so the check happens before anything is sent.
        assertTrue(st.files.isEmpty());
        assertEquals(0, st.t("entry").size());
    }
}
