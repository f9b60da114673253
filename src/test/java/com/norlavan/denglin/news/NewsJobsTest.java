/*
 * Drives the same-city post screens under Robolectric. Each test logs in as Ann, seeds posts
 * straight into the API server's entry table with post(), and opens the 同城 tab after picking a
 * city in newsTab. A screen that a tap opens is fetched with opened() and run with Phone.start,
 * since Robolectric records started activities rather than showing them. waitFor idles the main
 * looper and polls a check, and the list helpers read and tap rows as the screen lays them out.
 * Paid actions are checked through the order intent they start, and services a screen starts are
 * run by hand in operate().
 */
package com.norlavan.denglin.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.norlavan.common.app.AppConstants;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.service.InfoOperateService;
import com.norlavan.denglin.ui.activity.CityPickerActivity;
import com.norlavan.denglin.ui.activity.CollectActivity;
import com.norlavan.denglin.ui.activity.LocationActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.activity.NewsDetailsActivity;
import com.norlavan.denglin.ui.activity.NewsListActivity;
import com.norlavan.denglin.ui.activity.ReleaseCityActivity;
import com.norlavan.denglin.ui.activity.ReleaseInfoActivity;
import com.norlavan.denglin.ui.activity.ReleaseShopActivity;
import com.norlavan.denglin.ui.activity.SearchNewsActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
import com.norlavan.denglin.ui.fragment.NewsCommendInputFragment;
import com.norlavan.stub.place.Place;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store.Row;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Jobs 57-64 of the same-city posts, from the 同城 tab of the main screen: browse by city, category and
 * sub-category; a post's page (like, favourite, comment, paid phone view, forward); publish; my posts
 * (refresh, paid top, take down, delete); favourites and search. At the default screen: lists and popups
 * are read as the screen lays them out.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Member ids of Ann and Bob, set in the setup.
     */
    private long me;
    private long bob;
    /**
     * The main screen reached after login; newsTab and several tests read its news fragment.
     */
    private MainActivity main;

    @Before
    public void logIn() throws Exception {
        // A fresh start of the app: no login kept in memory from an earlier test.
        com.norlavan.common.utils.TokenUtils.getInstance().setLoginInfo(null);
        com.norlavan.common.utils.ActivityStackManager.getInstance().activities.clear();
        com.norlavan.common.api.HttpExceptionUtils.setLogoutHandling(false);
        com.norlavan.common.api.HttpExceptionUtils.setKickHandling(false);
        Phone.startServers();
        me = Phone.member("13800000001", "pw1", "Ann");
        bob = Phone.member("13800000002", "pw2", "Bob");
        // Logging in may land on another screen before the main one.
        Activity shown = Phone.logIn("13800000001", "pw1");
        // A login screen that the chat client asked for while logged out may stand in between.
        for (int i = 0; i < 5 && !(shown instanceof MainActivity); i++) {
            // Up to five screens are followed; when nothing new was started the same screen is
            // kept, and the cast below fails if the main screen was never reached.
            Intent next = Phone.nextStarted(shown);
            shown = next == null ? shown : Phone.follow(next);
        }
        main = (MainActivity) shown;
    }

    @After
    public void stop() {
        ApiServer.stop();
        com.norlavan.stub.chat.ChatServer.stop();
    }

    /**
     * Inserts a published news entry (publishStatus 1) owned by owner, with the text as both title
     * and introduction and Bob as contact; it returns the stored Row, which tests change further
     * with put.
     */
    private Row post(long owner, String city, int category, int second, String text) {
        return ApiServer.store().t("entry").insert(new Row().with("kind", "news").with("publishStatus", 1)
                .with("title", text).with("introduce", text).with("categoryCode", category)
                .with("secondaryCategoryCode", second).with("city", city).with("createBy", owner)
                .with("createTime", "2026-01-01 10:00:00").with("contacterName", "Bob")
                .with("contacterPhone", "13800000002"));
    }

    /** The 同城 tab's page: location finds no fix here, so the list loads once a city is picked. */
    private View newsTab(String city) throws Exception {
        TabLayout tabs = main.findViewById(R.id.main_tablayout);
        // The tab at index 3 is the 同城 tab.
        tabs.getTabAt(3).select();
        // Idling first lets the tab switch take effect before the fragment's view is read.
        Phone.idle();
        View page = main.newsFragment.getView();
        page.findViewById(R.id.sarm_city_address).performClick();
        // The city label opens the picker, which must be the screen started.
        Activity picker = Phone.start(opened(main));
        assertTrue(picker instanceof CityPickerActivity);
        // the hot cities, in the list's head
        Phone.row(((CityPickerActivity) picker).recyclerView, 0);
        tapRow(((CityPickerActivity) picker).headCityRecyclerView, city);
        assertTrue(picker.isFinishing());
        // The page is treated as ready once the city label reads the picked city.
        waitFor(() -> ((TextView) page.findViewById(R.id.sarm_city_address)).getText().toString().equals(city));
        return page;
    }

    @Test
    public void browseByCityAndCategory() throws Exception {
        // Two Xiamen posts of category 13 get different publish times, so the sort below has an
        // order to check; the Beijing post tests the city filter.
        post(bob, "厦门市", 13, 1301, "Room near the sea").put("publishTime", "2025-12-01 10:00:00");
        post(bob, "北京市", 13, 1301, "Room in Beijing");
        post(bob, "厦门市", 14, 1401, "Old phone");
        post(bob, "厦门市", 13, 1302, "Flat for sale").put("publishTime", "2026-01-01 10:00:00");
        // Type 2 changes how the row lays out its text, checked below.
        post(bob, "厦门市", 14, 1401, "Tom's phone").put("type", 2);
        View page = newsTab("厦门市");
        RecyclerView posts = main.newsFragment.recyclerView;
        waitFor(() -> shows(posts, "Room near the sea"));
        // Only posts of the picked city are listed.
        assertFalse(shows(posts, "Room in Beijing"));
        assertTrue(shows(posts, "Old phone"));
        // a type-2 post shows its title over its introduction, apostrophe and all
        assertTrue(shows(posts, "Tom's phone\nTom's phone"));

        // the categories, in the list's head
        Phone.row(posts, 0);
        // The category entry opens a list of category 13 only, so the category 14 post drops out.
        tapRow(page.findViewById(R.id.head_sarm_city_recyclervew), "房屋租售");
        Activity list = Phone.start(opened(main));
        assertTrue(list instanceof NewsListActivity);
        RecyclerView listed = ((NewsListActivity) list).recyclerView;
        waitFor(() -> shows(listed, "Room near the sea"));
        assertFalse(shows(listed, "Old phone"));
        assertTrue(shows(listed, "Flat for sale"));

        // The sort: the first tap asks for the oldest first.
        Phone.click(list, R.id.news_list_sort_lay);
        NewsListActivity sorted = (NewsListActivity) list;
        waitFor(() -> {
            List<String> titles = new java.util.ArrayList<>();
            sorted.newsList.forEach(n -> titles.add(n.getTitle()));
            // The titles are read from the activity's data list rather than the rows on screen, so
            // the order checked is that of the loaded data.
            return titles.indexOf("Room near the sea") < titles.indexOf("Flat for sale");
        });

        // The sub-category filter of the list.
        Phone.click(list, R.id.news_list_type_tv);
        // Picking 出售 leaves only the sub-category 1302 post.
        tapRow(popupList(), "出售");
        waitFor(() -> !shows(listed, "Room near the sea"));
        assertTrue(shows(listed, "Flat for sale"));
    }

    @Test
    public void loadMoreThatFailsOnceShowsTheNextPageOnRetry() throws Exception {
        // Fifteen posts are more than the first page shows: Post 15 comes first, and Post 5 shows
        // only once the next page loads.
        for (int i = 1; i <= 15; i++) {
            post(bob, "厦门市", 13, 1301, "Post " + i);
        }
        newsTab("厦门市");
        RecyclerView posts = main.newsFragment.recyclerView;
        // Row 0 is the list head, so the first post sits at row 1.
        waitFor(() -> posts.getAdapter().getItemCount() > 2 && Phone.texts(Phone.row(posts, 1)).contains("Post 15"));
        // the list checks a moment later whether its first page fills the screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // the server is out of reach while the user scrolls to the end of the first page
        String api = System.getProperty(AppConstants.API_BASE_URL_PROPERTY);
        // Pointing the base URL at a closed local port makes the load-more request fail; the
        // finally restores it so the retry reaches the server.
        System.setProperty(AppConstants.API_BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        try {
            // Scrolling to the last row, the load-more footer, starts the next page request.
            Phone.row(posts, posts.getAdapter().getItemCount() - 1);
            waitFor(() -> Phone.texts(Phone.row(posts, posts.getAdapter().getItemCount() - 1)).contains("load more failed"));
        } finally {
            System.setProperty(AppConstants.API_BASE_URL_PROPERTY, api);
        }
        // Tapping the failed footer retries, and with the URL restored the next page arrives with
        // Post 5 down to Post 1.
        Phone.row(posts, posts.getAdapter().getItemCount() - 1).performClick();
        waitFor(() -> shows(posts, "Post 5"));
        assertTrue(shows(posts, "Post 1"));
    }

    @Test
    public void readPostLikeFavouriteCommentAndPhone() throws Exception {
        // p keeps the stored row so the favourite and forward checks can match its id.
        Row p = post(bob, "厦门市", 13, 1301, "Room near the sea");
        newsTab("厦门市");
        RecyclerView posts = main.newsFragment.recyclerView;
        waitFor(() -> shows(posts, "Room near the sea"));
        tapRow(posts, "Room near the sea");
        Activity details = Phone.start(opened(main));
        assertTrue(details instanceof NewsDetailsActivity);
        waitFor(() -> Phone.visibleTexts(details).contains("Bob"));

        Phone.click(details, R.id.news_details_like);
        // Likes and favourites are checked in the store and polled, since the requests finish
        // after the tap.
        waitFor(() -> ApiServer.store().t("like").one(l -> l.l("memberId") == me) != null);
        Phone.click(details, R.id.item_same_city_collect);
        waitFor(() -> ApiServer.store().t("favorite").one(f -> f.l("entryId") == p.l("id") && f.l("memberId") == me) != null);

        Phone.click(details, R.id.news_details_commend);
        // The comment sheet is a fragment of the details screen and its input is a child fragment
        // of the sheet, hence the two separate lookups.
        NewsCommendFragment sheet = fragment((FragmentActivity) details, NewsCommendFragment.class);
        sheet.getView().findViewById(R.id.fragment_commend_input_lay).performClick();
        Phone.idle();
        NewsCommendInputFragment input = childFragment(sheet, NewsCommendInputFragment.class);
        // the keyboard comes up a moment later; typing then lays the screen out again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) input.getView().findViewById(R.id.commend_input_edit)).setText("Still free?");
        // Typing is followed by a relayout, which must leave the input dialog open, as the next
        // assertion checks.
        details.getWindow().getDecorView().requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue("the comment sheet closed while typing", input.getDialog() != null && input.getDialog().isShowing());
        input.getView().findViewById(R.id.commend_input_send).performClick();
        waitFor(() -> shows(sheet.recyclerView, "Still free?"));
        // my own comment offers delete
        tapRow(sheet.recyclerView, "Still free?");
        // Tapping Ann's own comment asks for confirmation; afterwards the row goes first from the
        // store and then from the sheet.
        Phone.confirm();
        waitFor(() -> ApiServer.store().t("comment").one(c -> "Still free?".equals(c.s("content"))) == null);
        waitFor(() -> !shows(sheet.recyclerView, "Still free?"));

        // The phone is a paid view: with a price the screen opens the order screen instead of the number.
        ApiServer.store().viewPhonePrice = 2;
        Phone.click(details, R.id.news_details_phone);
        Intent order = opened(details);
        assertEquals(SubmitOrdersActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(2.0, order.getDoubleExtra("price", 0), 0);
        assertEquals(5, order.getIntExtra("action", 0));

        // Forward into a chat: the share window's only choice opens the conversation list with the post.
        Thread.sleep(900);
        Phone.click(details, R.id.item_same_city_forward);
        tapRow(popupList(), "转发到聊天");
        Intent forward = opened(details);
        // The intent carries the post as a serialized NewsBean whose id is the stored entry's id.
        assertEquals(p.l("id"), ((com.norlavan.common.bean.NewsBean) forward.getSerializableExtra("news_bean")).getId());
    }

    @Test
    public void publishPostInCategory() throws Exception {
        View page = newsTab("厦门市");
        // The publish button opens a popup of categories; choosing one opens a second popup of
        // sub-categories.
        page.findViewById(R.id.sarm_city_release).performClick();
        Phone.idle();
        tapRow(popupList(), "二手闲置");
        // The 200 ms let the second popup appear before popupList reads the latest popup window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        tapRow(popupList(), "数码");
        Activity release = Phone.start(opened(main));
        assertTrue(release instanceof ReleaseCityActivity);

        ((EditText) release.findViewById(R.id.release_city_content)).setText("Phone for sale");
        ((EditText) release.findViewById(R.id.release_city_contact)).setText("Ann");
        ((EditText) release.findViewById(R.id.release_city_phone)).setText("13800000001");
        Phone.click(release, R.id.release_city_btn);
        // Without the terms box ticked, publishing is refused with a toast.
        assertEquals("请阅读并同意《发布条款》", ShadowToast.getTextOfLatestToast());
        Phone.click(release, R.id.release_city_box);
        Thread.sleep(900); // the button takes one tap in 800 ms
        Phone.click(release, R.id.release_city_btn);
        waitFor(release::isFinishing);
        Row posted = ApiServer.store().t("entry").one(e -> "Phone for sale".equals(e.s("introduce")));
        assertEquals(me, posted.l("createBy"));
        // 二手闲置 then 数码 are stored as category 14 and sub-category 1401.
        assertEquals(14, posted.i("categoryCode"));
        assertEquals(1401, posted.i("secondaryCategoryCode"));
        // The refresh event reloads the tab's list, which now shows the post.
        waitFor(() -> shows(main.newsFragment.recyclerView, "Phone for sale"));
    }

    @Test
    public void takeDownAndDeleteMyPost() throws Exception {
        // The post is Ann's own, so it appears in her posts with the owner actions.
        Row mine = post(me, "厦门市", 13, 1301, "My flat");
        View page = newsTab("厦门市");
        page.findViewById(R.id.head_sarm_city_my_release).performClick();
        Activity my = Phone.start(opened(main));
        assertTrue(my instanceof ReleaseInfoActivity);
        RecyclerView myPosts = ((ReleaseInfoActivity) my).recyclerView;
        waitFor(() -> shows(myPosts, "My flat"));
        tapRow(myPosts, "My flat");
        Activity details = Phone.start(opened(my));
        // The take-down control being shown means the page loaded with the owner actions of a
        // published post.
        waitFor(() -> details.findViewById(R.id.item_same_city_lower).isShown());

        // Refresh is free on the stand-in and applies at once; top is paid and opens the order screen.
        ApiServer.store().refreshPrice = 0;
        // publishTime is set to a known value so the assertion below can see that refresh changed
        // it.
        mine.put("publishTime", "2026-01-01 10:00:00");
        Phone.click(details, R.id.item_same_city_refresh);
        // The tap starts InfoOperateService, and operate() runs it so its request reaches the
        // server.
        operate();
        assertFalse("2026-01-01 10:00:00".equals(mine.s("publishTime")));
        Phone.click(details, R.id.item_same_city_top);
        operate();
        Intent pay = opened(details);
        assertEquals(SubmitOrdersActivity.class.getName(), pay.getComponent().getClassName());
        // Topping opens the order screen with action 3, and recommend stays 0 because nothing was
        // paid.
        assertEquals(3, pay.getIntExtra("action", 0));
        assertEquals(0, mine.i("recommend"));

        Phone.click(details, R.id.item_same_city_lower);
        confirmDialog();
        operate();
        // Taking down sets publishStatus 0, so the reopened page offers the put-up control
        // instead.
        assertEquals(0, mine.i("publishStatus"));

        // A post taken down can be deleted from its page (title bar icon, menu, confirm).
        details.finish();
        Thread.sleep(900); // the row takes one tap in 800 ms
        tapRow(myPosts, "My flat");
        Activity again = Phone.start(opened(my));
        waitFor(() -> again.findViewById(R.id.item_same_city_upper).isShown());
        // The title bar's right icon opens the menu holding 删除.
        again.findViewById(com.norlavan.common.R.id.right_icon).performClick();
        Phone.idle();
        tapRow(popupList(), "删除");
        confirmDialog();
        waitFor(again::isFinishing);
        // Deleting removes the entry row from the store.
        assertTrue(ApiServer.store().t("entry").get(mine.l("id")) == null);
    }

    @Test
    public void favouritesAndSearch() throws Exception {
        Row p = post(bob, "厦门市", 13, 1301, "Room near the sea");
        post(bob, "厦门市", 14, 1401, "Old phone");
        View page = newsTab("厦门市");
        // The favourite is inserted after the tab loads; the favourites screen fetches it when
        // opened.
        ApiServer.store().t("favorite").insert(new Row().with("memberId", me).with("entryId", p.l("id")).with("createTime", "2026-01-01 10:00:00"));
        page.findViewById(R.id.head_sarm_city_collect).performClick();
        Activity collect = Phone.start(opened(main));
        assertTrue(collect instanceof CollectActivity);
        RecyclerView favourites = ((CollectActivity) collect).recyclerView;
        waitFor(() -> shows(favourites, "Room near the sea"));
        assertFalse(shows(favourites, "Old phone"));
        tapRow(favourites, "Room near the sea");
        // Choosing 移出收藏夹 deletes Ann's favourite row, and the row then leaves the list.
        tapRow(popupList(), "移出收藏夹");
        waitFor(() -> ApiServer.store().t("favorite").find(f -> f.l("memberId") == me).isEmpty());
        waitFor(() -> !shows(favourites, "Room near the sea"));

        page.findViewById(R.id.sarm_city_search).performClick();
        Activity search = Phone.start(opened(main));
        assertTrue(search instanceof SearchNewsActivity);
        ((EditText) search.findViewById(R.id.search_news_edit)).setText("phone");
        ((SearchNewsActivity) search).search();
        RecyclerView found = ((SearchNewsActivity) search).recyclerView;
        // The word phone finds Old phone and not the room post.
        waitFor(() -> shows(found, "Old phone"));
        assertFalse(shows(found, "Room near the sea"));
    }

    @Test
    public void publishShopListingAtAPlacePickedOnTheMap() throws Exception {
        View page = newsTab("厦门市");
        page.findViewById(R.id.sarm_city_release).performClick();
        Phone.idle();
        tapRow(popupList(), "商家");
        Activity release = Phone.start(opened(main));
        assertTrue(release instanceof ReleaseShopActivity);

        // where the device is (the location stand-in's setting) and the permissions the user allowed
        System.setProperty(Place.PROPERTY, "24.45,118.08,福建省,厦门市,思明区,1 Harbour Road");
        // Granting these permissions up front keeps permission prompts out of the map and shop
        // flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CALL_PHONE, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        // The finally clears the place property so later tests get no fix, which newsTab relies
        // on.
        try {
            Phone.click(release, R.id.release_shop_area);
            Activity map = Phone.start(opened(release));
            assertTrue(map instanceof LocationActivity);
            waitFor(() -> Phone.visibleTexts(map).contains("1 Harbour Road"));
            ((com.norlavan.common.view.TitleBar) map.findViewById(R.id.titleBar)).rightText.performClick();
            Phone.idle();
            // Confirming with the title bar's right text hands the place back and closes the map.
            assertTrue(map.isFinishing());
        } finally {
            System.clearProperty(Place.PROPERTY);
        }
        // The area joins province, city and district with spaces, and the street fills the address
        // field.
        assertEquals("福建省 厦门市 思明区", ((TextView) release.findViewById(R.id.release_shop_area)).getText().toString());
        assertEquals("1 Harbour Road", ((EditText) release.findViewById(R.id.release_shop_address)).getText().toString());

        ((EditText) release.findViewById(R.id.release_shop_name)).setText("Ann's Noodles");
        ((EditText) release.findViewById(R.id.release_shop_content)).setText("Noodles all day");
        ((EditText) release.findViewById(R.id.release_shop_contact)).setText("Ann");
        ((EditText) release.findViewById(R.id.release_shop_phone)).setText("13800000001");
        Phone.click(release, R.id.release_shop_type);
        // The type dialog is confirmed through its first view reading 确定.
        tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Phone.click(release, R.id.release_shop_box);
        // Publishing is paid here: the listing is kept unpublished and the order screen opens for it.
        ApiServer.store().publishPrice = 8;
        Phone.click(release, R.id.release_shop_btn);
        // The order screen opens for the new listing, keyed by its entry id in info_id and
        // carrying publishPrice.
        Intent order = opened(release);
        assertEquals(SubmitOrdersActivity.class.getName(), order.getComponent().getClassName());
        Row shop = ApiServer.store().t("entry").one(e -> "Ann's Noodles".equals(e.s("title")));
        assertEquals(String.valueOf(shop.l("id")), order.getStringExtra("info_id"));
        assertEquals(8.0, order.getDoubleExtra("price", 0), 0);
        // The listing is stored under category 19 and left unpublished, with the picked city and
        // latitude, and an address ending in the street after a space.
        assertEquals(19, shop.i("categoryCode"));
        assertEquals(0, shop.i("publishStatus"));
        assertEquals("厦门市", shop.s("city"));
        assertEquals(24.45, Double.parseDouble(shop.s("latitude")), 1e-9);
        assertTrue(shop.s("address"), shop.s("address").endsWith(" 1 Harbour Road"));
        assertTrue(release.isFinishing());
    }

    // ---- helpers ----

    /** The screen the activity opened (a login screen asked for by an earlier test's chat client aside). */
    private static Intent opened(Activity activity) throws Exception {
        // Skips started intents without a component, which name no screen, and returns the first
        // explicit one, or null when none is left.
        Intent next = Phone.nextStarted(activity);
        while (next != null && next.getComponent() == null) {
            next = Phone.nextStarted(activity);
        }
        return next;
    }

    /**
     * The check may throw, so lambdas can call methods that declare exceptions.
     */
    private interface Check {
        boolean ok() throws Exception;
    }

    /**
     * Up to 100 rounds of idling the main looper, checking, then sleeping 50 ms, which is about
     * five seconds before it fails with "not shown in time"; idling before each check lets posted
     * work land first.
     */
    private static void waitFor(Check check) throws Exception {
        for (int i = 0; i < 100; i++) {
            Phone.idle();
            if (check.ok()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("not shown in time");
    }

    /** The list of the popup window shown last, as Robolectric laid it out. */
    private static RecyclerView popupList() {
        // Looks in the latest popup for either of two list ids and returns null when neither is in
        // it.
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView list = content.findViewById(R.id.choose_list_recyclerView);
        return list != null ? list : content.findViewById(R.id.release_recyclerView);
    }

    /** Whether a row of the list shows the text on the screen, scrolling through it as a user does. */
    private static boolean shows(RecyclerView list, String text) {
        return Phone.rowTexts(list).contains(text);
    }

    /** Taps the list row that shows the text, scrolled into view, as a finger on it does. */
    private static void tapRow(RecyclerView list, String text) {
        // indexOfRow finds the row before the click, and Phone.idle then runs what the click
        // posted.
        Phone.row(list, Phone.indexOfRow(list, text)).performClick();
        Phone.idle();
    }

    /** Taps the shown control that reads the text. */
    private static void tapText(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        // findViewsWithText matches views whose text contains the given text, ignoring case, and
        // the first match in tree order is clicked.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse(text + " not shown", found.isEmpty());
        found.get(0).performClick();
        Phone.idle();
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches only the activity's top-level fragments and fails the test when none of the
        // type is found.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static <T extends Fragment> T childFragment(Fragment parent, Class<T> type) {
        // Same search in the parent's child fragment manager, for fragments that another fragment
        // shows.
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** Taps the confirm button of the dialog on screen. */
    private static void confirmDialog() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Clicks the sure button of the latest dialog; a dialog without that button makes
        // findViewById return null and the click throw.
        dialog.findViewById(com.norlavan.common.R.id.prompt_box_sure).performClick();
        Phone.idle();
    }

    /** Runs the service that the screen started, as the system does. */
    private static void operate() throws Exception {
        Intent intent;
        do {
            // Skips other started services until InfoOperateService; assertNotNull fails the test
            // if the queue runs out first.
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            assertNotNull(intent);
        } while (!InfoOperateService.class.getName().equals(intent.getComponent().getClassName()));
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Service> type = (Class<? extends android.app.Service>) Class.forName(intent.getComponent().getClassName());
        // Creates the service and delivers the intent with flags 0 and start id 1, as a start
        // request would.
        Robolectric.buildService(type, intent).create().startCommand(0, 1);
        // Twenty rounds of a 50 ms sleep and an idle, about one second, let the service's request
        // finish and its results post to the main looper.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            Phone.idle();
        }
    }
}
