/*
 * Drives three organisation-article flows through the app's real screens under Robolectric,
 * against local API and chat servers that are started before each test and stopped after it. Each
 * test seeds rows straight into the server's store, then drives activities and fragments by
 * clicking views and reading their fields. It checks both what the screens show and what the store
 * holds afterwards. A screen opened by a tap is caught as its started intent and brought up with
 * Phone.start. waitFor blocks on a condition so that server replies arrive before the assertions
 * run.
 */
package com.norlavan.denglin.organization;

import static com.norlavan.denglin.Phone.dialog;
import static com.norlavan.denglin.Phone.toast;
import static com.norlavan.denglin.Phone.waitFor;
import static com.norlavan.denglin.organization.OrgSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.bean.ArticleBean;
import com.norlavan.common.bean.PlaceBean;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ArticleDetailsActivity;
import com.norlavan.denglin.ui.activity.AricleListActivity;
import com.norlavan.denglin.ui.activity.ConversationListActivity;
import com.norlavan.denglin.ui.activity.FollowListActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.activity.OrganizationDynamicsActivity;
import com.norlavan.denglin.ui.activity.RichTextActivity;
import com.norlavan.denglin.ui.activity.SearchAricleActivity;
import com.norlavan.denglin.ui.fragment.ArticleFragment;
import com.norlavan.denglin.ui.fragment.FollowListFragment;
import com.norlavan.denglin.ui.fragment.NewsCommendInputFragment;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 48-49: an organisation publishes an article; members read, like, follow, comment, forward, search and claim its reward. */
@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @Before
    public void servers() throws Exception {
        // Each test then seeds only the data it needs through store(), so no test relies on rows
        // that another test created.
        Phone.startServers();
    }

    @After
    public void stop() {
        // Both servers are stopped after every test, so the next test's start does not meet
        // servers that are still running.
        ApiServer.stop();
        ChatServer.stop();
    }

    private static RecyclerView articles(ArticleFragment fragment) {
        // This is the list an ArticleFragment shows, and the waits below count its adapter's data.
        return fragment.recyclerView;
    }

    private static String title(RecyclerView list, int row) {
        // Reads the article at a data position of the adapter rather than at a view row, so a
        // header does not shift the index.
        return ((ArticleBean) adapter(list).getData().get(row)).getTitle();
    }

    @Test
    public void publishAnArticleForMyOrganization() throws Exception {
        // logIn also signs the member up, which is why the id is read from the store only
        // afterwards.
        MainActivity main = logIn("13800000001", "Ann");
        long me = store().memberByPhone("13800000001").l("id");
        // The logged-in member becomes master of an organisation with authenticated set to 1,
        // which the home's isVerified wait depends on.
        long org = organization(me, "Ann Studio", 1);
        OrganizationDynamicsActivity home = (OrganizationDynamicsActivity) Phone.start(
                new Intent(main, OrganizationDynamicsActivity.class).putExtra("org_id", String.valueOf(org)));
        waitFor("the home", () -> home.isVerified);
        Phone.click(home, R.id.organization_dynamics_add);
        // Item 1 of the publish window is the choice that starts the rich-text editor, as the next
        // started intent shows.
        home.publishWindow.onItemClick(home.publishWindow.items.get(1));
        Phone.idle();
        RichTextActivity rich = (RichTextActivity) Phone.start(Phone.nextStarted(home));

        View publish = rich.mTitleBar.getTvRightText();
        publish.performClick();
        // Publishing with no title toasts the title field's own hint, so the check compares
        // against the hint rather than a fixed string.
        assertEquals(rich.headingEd.getHint().toString(), toast());
        rich.headingEd.setText("Our first film");
        // Sleeps past the screens' 800 ms double-tap guard so that the second tap on publish is
        // not dropped.
        Thread.sleep(900);
        publish.performClick();
        // With a title but no body, publishing is refused with a prompt about the missing content.
        assertEquals("请输入文章内容~~~", toast());

        // what the editor page reports as the user types, then an image picked into it
        rich.mRichEditor.new Bridge().onTextChange("<p>It is about the sea.</p>");
        // Idling runs the work posted by the bridge callback, after which the publish button is
        // enabled.
        Phone.idle();
        assertTrue(publish.isEnabled());
        Phone.click(rich, R.id.button_image);
        File image = pickImage(rich);
        // The editor first embeds the picked file by its local path, and the stored content must
        // later carry a server URL instead.
        assertTrue(rich.mRichEditor.getHtml().contains(image.getPath()));

        Thread.sleep(900);
        publish.performClick();
        Phone.idle();
        // Publishing shows a terms dialog, and its box must be ticked before the confirm button
        // goes on.
        Dialog terms = dialog();
        ((CheckBox) terms.findViewById(R.id.terms_checkBox)).setChecked(true);
        terms.findViewById(R.id.terms_sure).performClick();
        // Waits on the store rather than on the screen, because the entry row only appears once
        // the upload and submit have finished.
        waitFor("the article published", () -> one("entry", a -> "Our first film".equals(a.s("title"))) != null);
        Row article = one("entry", a -> "Our first film".equals(a.s("title")));
        assertEquals(org, article.l("owner"));
        // The local path must have been replaced by a URL under the files server's 121/ path, and
        // the assertion message prints the content if it was not.
        assertTrue(article.s("content"), article.s("content").contains(ApiServer.filesUrl() + "121/"));
        assertFalse(article.s("content").contains(image.getPath()));
        // The greedy leading .* makes the regex keep the last src value in the content, and that
        // value must equal the cover pic. If nothing matches, replaceAll returns the whole content
        // and the check fails.
        assertEquals(article.s("pic"), article.s("content").replaceAll("(?s).*src=\"([^\"]*)\".*", "$1"));
        // Button 0 is cancel, so the reward is declined and the editor finishes.
        answerPrompt(waitForPrompt("是否开启赏金？"), 0);
        assertTrue(rich.isFinishing());
        // The home's first fragment lists the organisation's articles and must now show exactly
        // the new one.
        RecyclerView list = articles((ArticleFragment) home.fragments.get(0));
        waitFor("the home lists it", () -> adapter(list).getData().size() == 1);
        assertEquals("Our first film", title(list, 0));

        // my article's delete, confirmed, takes it down
        assertEquals(1, article.i("status"));
        // Taps the row's own delete button, not the row itself.
        Phone.row(list, 0).findViewById(R.id.item_article_delete).performClick();
        Phone.idle();
        // Button 1 confirms. The server sets status to 0 instead of removing the entry, so the
        // same Row object is polled until it changes.
        answerPrompt(waitForPrompt("是否删除该条文章？"), 1);
        waitFor("taken down", () -> article.i("status") == 0 && adapter(list).getData().isEmpty());
        assertEquals("删除成功", toast());
    }

    @Test
    public void readLikeFollowCommentForwardAndSearchArticles() throws Exception {
        // The author is a separate member who owns the organisation and both articles, and the
        // reader logs in afterwards so the session is the reader's.
        long bob = Phone.member("13800000002", "pw2", "Bob");
        long org = organization(bob, "Bob Bakery", 1);
        long id = article(org, bob, "Fresh bread", "<p>Warm loaves at six.</p>");
        article(org, bob, "Cake day", "<p>Every Friday.</p>");
        MainActivity main = logIn("13800000001", "Ann");
        long me = store().memberByPhone("13800000001").l("id");

        // Tab 2 of the main screen is the community page, which holds the entry to the article
        // list.
        View community = tab(main, 2);
        AricleListActivity lists = (AricleListActivity) tapAndOpen(main, community.findViewById(R.id.community_article));
        RecyclerView latest = articles((ArticleFragment) lists.fragments.get(0));
        waitFor("the latest articles", () -> adapter(latest).getData().size() == 2);
        // Both articles are created within the same test, so their order in the latest list is not
        // relied on and the row is picked by title.
        int row = "Fresh bread".equals(title(latest, 0)) ? 0 : 1;
        tapRow(latest, row);
        ArticleDetailsActivity details = (ArticleDetailsActivity) Phone.start(Phone.nextStarted(lists));
        waitFor("the article", () -> "Fresh bread".equals(details.titleTv.getText().toString()));
        assertEquals("Bob Bakery", details.nameTv.getText().toString());
        // The author's organisation is not followed yet, so the button offers to follow it.
        assertEquals("+ 关注", details.feetTv.getText().toString());

        Phone.click(details, R.id.article_details_like);
        waitFor("liked", () -> "1".equals(details.likeTv.getText().toString()));
        // Checks that the like was stored against this article and this reader, not merely counted
        // on screen.
        assertNotNull(one("like", l -> l.l("entryId") == id && l.l("memberId") == me));
        Phone.click(details, R.id.article_details_feet);
        waitFor("followed", () -> "已关注".equals(details.feetTv.getText().toString()));
        assertNotNull(one("follow", f -> f.l("memberId") == me && f.l("entityId") == org));

        Phone.click(details, R.id.article_details_commend);
        Fragment sheet = details.commendFragment;
        // The comment sheet hosts its input as a child fragment, which exists only after the input
        // area is tapped and the looper is idled.
        sheet.getView().findViewById(R.id.fragment_commend_input_lay).performClick();
        Phone.idle();
        NewsCommendInputFragment input = null;
        for (Fragment f : sheet.getChildFragmentManager().getFragments()) {
            if (f instanceof NewsCommendInputFragment) input = (NewsCommendInputFragment) f;
        }
        ((EditText) input.getView().findViewById(R.id.commend_input_edit)).setText("Saving me a loaf?");
        input.getView().findViewById(R.id.commend_input_send).performClick();
        // The comment count on the details screen turning to 1 shows that the server accepted the
        // comment.
        waitFor("the comment counted", () -> "1".equals(details.commendTv.getText().toString()));
        Row comment = one("comment", c -> c.l("entryId") == id);
        assertEquals("Saving me a loaf?", comment.s("content"));
        assertEquals(me, comment.l("createBy"));

        // Waits past the double-tap guard again after the comment's clicks.
        Thread.sleep(900);
        Phone.click(details, R.id.article_details_forward);
        Intent forward = Phone.nextStarted(details);
        // Forwarding opens the conversation list, carrying the article as a serializable extra.
        assertEquals(ConversationListActivity.class.getName(), forward.getComponent().getClassName());
        assertNotNull(forward.getSerializableExtra("article_data"));

        // Tab 1 is the followed feed. Its fragment may have no view until it is selected, hence
        // the null check in the wait, and both articles show now that the organisation is
        // followed.
        lists.mTabLayout.getTabAt(1).select();
        Phone.idle();
        waitFor("the followed feed", () -> lists.fragments.get(1).getView() != null
                && adapter(articles((ArticleFragment) lists.fragments.get(1))).getData().size() == 2);

        // The title bar's right icon opens article search.
        SearchAricleActivity search = (SearchAricleActivity) tapAndOpen(lists, lists.mTitleBar.getIvRightIcon());
        search.searchEd.setText("bread");
        // Fires the keyboard's search action, as pressing search on the keyboard would.
        search.searchEd.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("search results", () -> search.articles.size() == 1);
        assertEquals("Fresh bread", search.articles.get(0).getTitle());

        // 社区 → more → 关注 → 文章: the followed article's organisation
        Phone.click(main, R.id.community_more);
        FollowListActivity follows = (FollowListActivity) tapAndOpen(main, shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.life_dynamics_focus));
        // Tab 1 of the follow list shows the organisations followed through articles, and it must
        // hold only the author's.
        follows.mTabLayout.getTabAt(1).select();
        Phone.idle();
        FollowListFragment articleAuthors = (FollowListFragment) follows.fragments.get(1);
        waitFor("the followed articles' authors", () -> articleAuthors.getView() != null
                && adapter(articleAuthors.recyclerView).getData().size() == 1);
        assertEquals("Bob Bakery", ((PlaceBean) adapter(articleAuthors.recyclerView).getData().get(0)).getName());
    }

    @Test
    public void claimAnArticlesRewardInAGroup() throws Exception {
        long bob = Phone.member("13800000002", "pw2", "Bob");
        long org = organization(bob, "Bob Bakery", 1);
        long id = article(org, bob, "Fresh bread", "<p>Warm loaves at six.</p>");
        MainActivity main = logIn("13800000001", "Ann");
        long me = store().memberByPhone("13800000001").l("id");
        // The reader joins a group that the author runs, and the reward is tied to that group.
        Row group = store().t("group").insert(new Row().with("name", "Street").with("type", 1).with("master", bob)
                .with("createBy", bob).with("createTime", Store.now()));
        store().t("groupMember").insert(new Row().with("groupId", group.l("id")).with("memberId", me));
        // a paid reward on the article, as the order for it leaves it
        Row reward = store().t("reward").insert(new Row().with("memberId", bob).with("groupId", group.l("id"))
                .with("category", 2).with("productId", id).with("rewardQuantity", 5).with("rewardQuantityStock", 5)
                .with("rewardUnitAmount", 2.0).with("rewardActualAmount", 10.0).with("rewardActualAmountStock", 10.0)
                .with("createTime", Store.now()));
        // Linking the article to the reward is what makes the details screen offer it.
        store().t("entry").get(id).put("rewardId", reward.l("id"));

        // the group's bounty list opens the article with the group's id
        ArticleDetailsActivity details = (ArticleDetailsActivity) Phone.start(new Intent(main, ArticleDetailsActivity.class)
                .putExtra("article_id", id).putExtra("con_id", String.valueOf(group.l("id"))).putExtra("action", 2));
        // Action 2 with the group id as con_id is how the group's bounty list opens the article,
        // and the bounty button turning visible shows that the reward was found.
        waitFor("the reward offered", () -> details.bountyBtn.getVisibility() == View.VISIBLE);
        // the reader stays on the article for ten seconds before the reward is claimed
        waitFor("the reward claimed", 40_000, () -> "已领取".equals(details.bountyTv.getText().toString()));
        assertNotNull(prompt("已领取赏金:2.0元"));
        // One of the five units is taken, so stock goes from 5 to 4, and the reader's balance
        // reads the unit amount of 2.0 (10.0 across 5 units).
        assertEquals(4, reward.i("rewardQuantityStock"));
        assertEquals(2.0, store().member(me).d("balance"), 0.001);
    }
}
