/*
 * Exercises the 看看 tab's life posts under Robolectric against the stub servers: the friends' feed
 * with likes, comments, deletes and video, publishing picture and video posts, search, own and a
 * friend's posts, interaction messages, and fans and follows. setUp starts the servers and
 * registers Ann and Bob before every test, keeping their ids and the stub store in fields. Each
 * test seeds store rows, logs in as Ann, taps through the UI with the Look helpers, and waits for
 * asynchronous replies. It then asserts on both the views and store tables such as lifePost,
 * comment, like, memberMsg and follow.
 */
package com.norlavan.denglin.posts;

import static com.norlavan.denglin.Phone.confirm;
import static com.norlavan.denglin.Phone.waitFor;
import static com.norlavan.denglin.posts.Look.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.bean.FriendBean;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.DisplayLevelActivity;
import com.norlavan.denglin.ui.activity.DynamicListActivity;
import com.norlavan.denglin.ui.activity.FansListActivity;
import com.norlavan.denglin.ui.activity.FollowListActivity;
import com.norlavan.denglin.ui.activity.FriendDetailsActivity;
import com.norlavan.denglin.ui.activity.PlaceActivity;
import com.norlavan.denglin.ui.activity.ReleaseDynamicsActivity;
import com.norlavan.denglin.ui.activity.SearchDynamicActivity;
import com.norlavan.denglin.ui.activity.VideoPlayerActivity;
import com.norlavan.denglin.ui.fragment.CommunityFragment;
import com.norlavan.denglin.ui.fragment.DynamicCommendFragment;
import com.norlavan.denglin.ui.fragment.DynamicCommendInputFragment;
import com.norlavan.denglin.ui.fragment.DynamicFragment;
import com.norlavan.denglin.ui.fragment.DynamicMessageFragment;
import com.norlavan.denglin.ui.fragment.FansListFragment;
import com.norlavan.denglin.ui.fragment.FollowListFragment;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Jobs 50-53: the 看看 tab's friends' feed, publishing a life post, my posts and messages, fans and follows. */
@RunWith(RobolectricTestRunner.class)
public class LifePostsTest {
    /**
     * Ann's member id, registered anew in setUp for each test.
     */
    private long ann;
    /**
     * Bob's member id, registered anew in setUp for each test.
     */
    private long bob;
    /**
     * The API stub's store, fetched after the servers start; tests seed it before logging in and
     * query it afterwards.
     */
    private Store st;

    @Before
    public void setUp() throws Exception {
        Phone.startServers();
        ann = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        st = ApiServer.store();
    }

    @After
    public void tearDown() {
        ApiServer.stop();
        ChatServer.stop();
    }

    /**
     * Logs Ann in and returns the CommunityFragment on tab index 2; tests call it after seeding,
     * so the feed's first load sees the seeded rows.
     */
    private CommunityFragment look() throws Exception {
        Activity main = Phone.logIn("13800000001", "pw1");
        return tab(main, 2, CommunityFragment.class);
    }

    /** Job 50: a friend's post on the 看看 tab; like it, then comment on it through the comment sheet. */
    @Test
    public void likeAndCommentAFriendsPost() throws Exception {
        // Ann and Bob are made friends so Bob's post appears in Ann's feed.
        friends(ann, bob);
        long post = post(bob, "Sunny day at the lake");
        CommunityFragment feed = look();
        RecyclerView list = feed.recyclerView;
        waitFor("feed shows the post", () -> texts(list).contains("Sunny day at the lake"));

        // Liking stores a like row for Ann and one memberMsg of type 1 addressed to Bob.
        tap(row(list, 0, R.id.item_life_dynamics_like));
        waitFor("like stored", () -> st.t("like").one(l -> l.l("entryId") == post && l.l("memberId") == ann) != null);
        waitFor("like count shown", () -> "1".equals(text(row(list, 0, R.id.item_life_dynamics_like))));
        assertEquals(1, st.t("memberMsg").find(m -> m.l("memberId") == bob && m.i("type") == 1).size());

        pause();
        tap(row(list, 0, R.id.item_life_dynamics_commend));
        // The comment sheet is a child fragment of the feed, and the input box is a child of the
        // sheet.
        DynamicCommendFragment sheet = fragment(feed.getChildFragmentManager(), DynamicCommendFragment.class);
        assertNotNull(sheet);
        tap(sheet.inputLay);
        DynamicCommendInputFragment input = fragment(sheet.getChildFragmentManager(), DynamicCommendInputFragment.class);
        ((EditText) input.getView().findViewById(R.id.commend_input_edit)).setText("Lovely!");
        tap(input.getView().findViewById(R.id.commend_input_send));
        waitFor("comment stored", () -> st.t("comment").one(c -> c.l("entryId") == post && "Lovely!".equals(c.s("content"))
                && c.l("createBy") == ann) != null);
        waitFor("sheet shows it", () -> texts(sheet.recyclerView).contains("Lovely!"));
        // The sheet's counter shows the comment total in parentheses, here one.
        assertEquals("评论(1)", text(sheet.countTv));
        waitFor("feed count", () -> "1".equals(text(row(list, 0, R.id.item_life_dynamics_commend))));

        // my own comment offers delete
        pause();
        // Tapping the first row of the sheet, Ann's own comment, offers deletion behind a
        // confirmation.
        tap(row(sheet.recyclerView, 0, 0));
        confirm();
        waitFor("comment removed", () -> st.t("comment").one(c -> "Lovely!".equals(c.s("content"))) == null);
        waitFor("sheet drops it", () -> !texts(sheet.recyclerView).contains("Lovely!"));
        // After the deletion the counter reads zero again.
        assertEquals("评论(0)", text(sheet.countTv));
    }

    /** Job 50 rule: an empty comment is refused: the comment box opens empty, and neither send button sends it. */
    @Test
    public void anEmptyCommentIsRefused() throws Exception {
        friends(ann, bob);
        post(bob, "Quiet evening");
        CommunityFragment feed = look();
        RecyclerView list = feed.recyclerView;
        waitFor("feed shows the post", () -> texts(list).contains("Quiet evening"));

        tap(row(list, 0, R.id.item_life_dynamics_commend));
        DynamicCommendFragment sheet = fragment(feed.getChildFragmentManager(), DynamicCommendFragment.class);
        assertNotNull(sheet);
        // The sheet's text starts empty, so its own send icon has nothing to send.
        assertEquals("", text(sheet.mTextView));
        tap(sheet.sendIv);
        pause();
        assertEquals(0, st.t("comment").size());

        tap(sheet.inputLay);
        DynamicCommendInputFragment input = fragment(sheet.getChildFragmentManager(), DynamicCommendInputFragment.class);
        EditText box = input.getView().findViewById(R.id.commend_input_edit);
        assertEquals("", box.getText().toString());
        tap(input.getView().findViewById(R.id.commend_input_send));
        pause();
        assertEquals(0, st.t("comment").size());
        assertEquals("评论(0)", text(sheet.countTv));
        // The refused send leaves the input fragment added.
        assertTrue(input.isAdded());
    }

    /** Job 50: delete my own post after confirming; a friend's video post opens the player. */
    @Test
    public void deleteMyPostAndPlayAFriendsVideo() throws Exception {
        friends(ann, bob);
        // Bob's post is turned into a video post by editing its row before login: type 2 with a
        // video URL and a cover picture.
        Row clip = st.t("lifePost").get(post(bob, "Our trip"));
        clip.with("type", 2).with("videoUrl", "http://127.0.0.1/files/trip.mp4").with("picUrls", "http://127.0.0.1/files/trip.jpg");
        long mine = post(ann, "Note to delete");
        CommunityFragment feed = look();
        RecyclerView list = feed.recyclerView;
        waitFor("feed shows both", () -> texts(list).contains("Note to delete") && texts(list).contains("Our trip"));

        // Ann's own post is the first row here, and its delete button asks for confirmation.
        tap(row(list, 0, R.id.item_life_dynamics_delete));
        confirm();
        waitFor("post removed", () -> st.t("lifePost").get(mine) == null);
        waitFor("list drops it", () -> !texts(list).contains("Note to delete"));

        pause();
        // With Ann's post gone, Bob's video post is row 0; tapping its video area fires the player
        // intent with the video URL as path.
        tap(row(list, 0, R.id.item_life_dynamics_video_lay));
        Intent player = Phone.nextStarted(feed.getActivity());
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("http://127.0.0.1/files/trip.mp4", player.getStringExtra("path"));
        assertFalse(Phone.start(player).isFinishing());
    }

    /** Job 51: 看看 → add → pictures; two picked pictures, shown only to me; uploaded, then posted. */
    @Test
    public void publishAPicturePostSeenOnlyByMe() throws Exception {
        CommunityFragment feed = look();
        tap(feed.addBtn);
        tapText(popup().getContentView(), "朋友圈  图片");
        picked(feed.getActivity(), media(picture("a.jpg"), false, 0), media(picture("b.jpg"), false, 0));
        Intent next = Phone.nextStarted(feed.getActivity());
        ReleaseDynamicsActivity release = (ReleaseDynamicsActivity) Phone.start(next);
        // The two picked pictures give an adapter count of three.
        assertEquals(3, release.adapter.getItemCount());

        Phone.click(release, R.id.post_news_keep_lay);
        Activity level = Phone.start(Phone.nextStarted(release));
        assertEquals(DisplayLevelActivity.class, level.getClass());
        // Choosing 私密 and confirming sets the keep label; the stored post then has secretLevel 1.
        tapText(level.findViewById(R.id.display_level_recyclerview), "私密");
        tap(((DisplayLevelActivity) level).mTitleBar.rightText);
        assertTrue(level.isFinishing());
        assertEquals("私密", release.keepTv.getText().toString());

        release.contentEd.setText("Two pictures");
        tap(release.mTitleBar.rightText);
        waitFor("post stored", () -> st.t("lifePost").one(p -> p.l("memberId") == ann) != null);
        Row p = st.t("lifePost").one(x -> x.l("memberId") == ann);
        assertEquals("Two pictures", p.s("content"));
        assertEquals(1, p.i("secretLevel"));
        // picUrls holds the picture URLs joined by commas, two here, matching the two files
        // uploaded under module 70.
        assertEquals(2, p.s("picUrls").split(",").length);
        assertEquals(2, st.files.values().stream().filter(f -> "70".equals(f.module)).count());
        waitFor("screen closes", release::isFinishing);
        waitFor("feed shows it", () -> texts(feed.recyclerView).contains("Two pictures"));
    }

    /** Job 51: 看看 → add → video; the picked video and its cover are uploaded and posted as a video post. */
    @Test
    public void publishAVideoPost() throws Exception {
        CommunityFragment feed = look();
        tap(feed.addBtn);
        tapText(popup().getContentView(), "朋友圈  视频(30秒)");
        picked(feed.getActivity(), media(movie("clip.mp4", 5000), true, 5000));
        ReleaseDynamicsActivity release = (ReleaseDynamicsActivity) Phone.start(Phone.nextStarted(feed.getActivity()));
        // The cover is made asynchronously, so posting waits until coverPath is non-empty.
        waitFor("cover made", () -> release.coverPath != null && !release.coverPath.isEmpty());
        release.contentEd.setText("A clip");
        tap(release.mTitleBar.rightText);
        waitFor("post stored", () -> st.t("lifePost").one(p -> p.l("memberId") == ann) != null);
        Row p = st.t("lifePost").one(x -> x.l("memberId") == ann);
        // A video post is stored with type 2, an .mp4 URL and its cover in picUrls.
        assertEquals(2, p.i("type"));
        assertTrue(p.s("videoUrl").endsWith(".mp4"));
        assertNotNull(p.s("picUrls"));
    }

    /** Job 51 rule: a post without text is refused with the field's hint; nothing is sent. */
    @Test
    public void aPostWithoutTextIsRefused() throws Exception {
        CommunityFragment feed = look();
        tap(feed.addBtn);
        tapText(popup().getContentView(), "朋友圈  图片");
        picked(feed.getActivity(), media(picture("a.jpg"), false, 0));
        ReleaseDynamicsActivity release = (ReleaseDynamicsActivity) Phone.start(Phone.nextStarted(feed.getActivity()));
        tap(release.mTitleBar.rightText);
        // The refusal toast repeats the content field's hint.
        assertEquals(release.contentEd.getHint().toString(), ShadowToast.getTextOfLatestToast());
        // The real-time sleep and idle give any request time to reach the stub before the store is
        // checked empty.
        Thread.sleep(300);
        Phone.idle();
        assertEquals(0, st.t("lifePost").size());
        assertFalse(release.isFinishing());
    }

    /** Job 50: search posts by a word from the 看看 tab. */
    @Test
    public void searchPosts() throws Exception {
        friends(ann, bob);
        post(bob, "Fishing at the lake");
        post(bob, "New bike");
        CommunityFragment feed = look();
        tap(feed.getView().findViewById(R.id.community_search));
        SearchDynamicActivity search = (SearchDynamicActivity) Phone.start(Phone.nextStarted(feed.getActivity()));
        search.searchEd.setText("lake");
        Phone.click(search, R.id.search_news_search);
        waitFor("match shown", () -> texts(search.recyclerView).contains("Fishing at the lake"));
        // Only the post containing lake is shown.
        assertFalse(texts(search.recyclerView).contains("New bike"));
    }

    /** Job 52: my posts (看看 → my release) and my interaction messages (看看 → more → messages), deleting one. */
    @Test
    public void myPostsAndMyMessages() throws Exception {
        friends(ann, bob);
        post(ann, "My own note");
        post(bob, "Bob's note");
        // A type 1 memberMsg from Bob to Ann is seeded for the messages page.
        st.t("memberMsg").insert(new Row().with("memberId", ann).with("senderId", bob).with("type", 1)
                .with("content", "赞了你的动态").with("createTime", Store.now()));
        CommunityFragment feed = look();

        tap(feed.getView().findViewById(R.id.community_release));
        PlaceActivity mine = (PlaceActivity) Phone.start(Phone.nextStarted(feed.getActivity()));
        // The PlaceActivity hosts a DynamicFragment, which must list Ann's post and not Bob's.
        DynamicFragment posts = fragment(mine.getSupportFragmentManager(), DynamicFragment.class);
        waitFor("my post shown", () -> texts(posts.getView()).contains("My own note"));
        assertFalse(texts(posts.getView()).contains("Bob's note"));

        tap(feed.moreIv);
        tap(popup().getContentView().findViewById(R.id.life_dynamics_friends));
        PlaceActivity messages = (PlaceActivity) Phone.start(Phone.nextStarted(feed.getActivity()));
        DynamicMessageFragment notes = fragment(messages.getSupportFragmentManager(), DynamicMessageFragment.class);
        RecyclerView list = notes.recyclerView;
        waitFor("message shown", () -> texts(list).contains("赞了你的动态") && texts(list).contains("Bob"));
        // A long press on the message row asks to delete it; confirming removes the memberMsg row.
        row(list, 0, 0).performLongClick();
        Phone.idle();
        confirm();
        waitFor("message removed", () -> st.t("memberMsg").size() == 0);
        waitFor("list empties", () -> !texts(list).contains("赞了你的动态"));
    }

    /** Job 52: one friend's posts, from the friend's card. */
    @Test
    public void oneFriendsPosts() throws Exception {
        long cat = Phone.member("13800000003", "pw3", "Cat");
        friends(ann, bob);
        friends(ann, cat);
        post(bob, "Bob was here");
        post(cat, "Cat was here");
        Activity main = Phone.logIn("13800000001", "pw1");
        FriendBean bean = new FriendBean();
        bean.setFriendId(bob);
        bean.setMemberId(bob);
        bean.setNickname("Bob");
        // The friend's card is started directly with a FriendBean for Bob rather than reached
        // through a list.
        Intent card = new Intent(main, FriendDetailsActivity.class).putExtra("bean", bean);
        Activity details = Phone.start(card);
        Phone.click(details, R.id.user_info_dynamic);
        DynamicListActivity posts = (DynamicListActivity) Phone.start(Phone.nextStarted(details));
        waitFor("friend's post shown", () -> texts(posts.recyclerView).contains("Bob was here"));
        // Only Bob's post shows, though Cat is also Ann's friend with a post.
        assertFalse(texts(posts.recyclerView).contains("Cat was here"));
    }

    /** Job 53: a fan is followed back from the fans list, then unfollowed from the follow list. */
    @Test
    public void followAFanBackThenUnfollow() throws Exception {
        // A follow row of type 1 from Bob to Ann makes Bob appear on Ann's fans list.
        st.t("follow").insert(new Row().with("memberId", bob).with("entityId", ann).with("type", 1));
        CommunityFragment feed = look();

        tap(feed.moreIv);
        tap(popup().getContentView().findViewById(R.id.life_dynamics_fan));
        FansListActivity fans = (FansListActivity) Phone.start(Phone.nextStarted(feed.getActivity()));
        assertEquals(FansListActivity.class, fans.getClass());
        FansListFragment fansPage = fragment(fans.getSupportFragmentManager(), FansListFragment.class);
        RecyclerView fanList = fansPage.recyclerView;
        waitFor("fan shown", () -> texts(fanList).contains("Bob"));
        assertEquals("关注", text(row(fanList, 0, R.id.item_friend_btn)));
        tap(row(fanList, 0, R.id.item_friend_btn));
        // Following back stores a follow row from Ann to Bob and turns the button text.
        waitFor("followed back", () -> st.t("follow").one(f -> f.l("memberId") == ann && f.l("entityId") == bob) != null);
        waitFor("button turns", () -> "取消关注".equals(text(row(fanList, 0, R.id.item_friend_btn))));

        tap(feed.moreIv);
        tap(popup().getContentView().findViewById(R.id.life_dynamics_focus));
        FollowListActivity follows = (FollowListActivity) Phone.start(Phone.nextStarted(feed.getActivity()));
        FollowListFragment page = fragment(follows.getSupportFragmentManager(), FollowListFragment.class);
        RecyclerView list = page.recyclerView;
        waitFor("followee shown", () -> texts(list).contains("Bob"));
        // On the follow list the same button unfollows, removing Ann's follow row for Bob.
        tap(row(list, 0, R.id.item_friend_btn));
        waitFor("unfollowed", () -> st.t("follow").one(f -> f.l("memberId") == ann && f.l("entityId") == bob) == null);
    }
}
