/*
 * Drives the app's organisation screens end to end under Robolectric, against in-process stub API
 * and chat servers, and checks both the views and the rows left in the stub's store. Each test
 * logs in, seeds members, organisations, articles, groups or messages straight into the store,
 * then taps through the screens. Where a tap only fires an intent,
 * Phone.start(Phone.nextStarted(...)) turns that intent into the next running activity. Server
 * replies arrive asynchronously, so waitFor polls until a view or row reaches the expected state
 * before assertions read it.
 */
package com.norlavan.denglin.organization;

import static com.norlavan.denglin.Phone.toast;
import static com.norlavan.denglin.Phone.waitFor;
import static com.norlavan.denglin.organization.OrgSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavan.common.bean.FriendBean;
import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.CreateOrganizationActivity;
import com.norlavan.denglin.ui.activity.EditIntroduceActivity;
import com.norlavan.denglin.ui.activity.EnterpriseCertificationActivity;
import com.norlavan.denglin.ui.activity.FocusOrganizationActivity;
import com.norlavan.denglin.ui.activity.FollowListActivity;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.activity.OrganizationAddContactActivity;
import com.norlavan.denglin.ui.activity.OrganizationContactActivity;
import com.norlavan.denglin.ui.activity.OrganizationContactDetailsActivity;
import com.norlavan.denglin.ui.activity.OrganizationDetailsActivity;
import com.norlavan.denglin.ui.activity.OrganizationDynamicsActivity;
import com.norlavan.denglin.ui.activity.OrganizationFollowActivity;
import com.norlavan.denglin.ui.activity.OrganizationListActivity;
import com.norlavan.denglin.ui.activity.OrganizationMessageActivity;
import com.norlavan.denglin.ui.activity.OrganizationMessageDetailsActivity;
import com.norlavan.denglin.ui.activity.OrganizationsIFollowActivity;
import com.norlavan.denglin.ui.activity.ReleaseNoticeActivity;
import com.norlavan.denglin.ui.activity.SearchOrganizationActivity;
import com.norlavan.denglin.ui.fragment.ArticleFragment;
import com.norlavan.denglin.ui.fragment.FriendFragment;
import com.norlavan.denglin.ui.fragment.NoticeFragment;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 41-46: organisations created, edited, certified, visited, followed; their members and private messages. */
@RunWith(RobolectricTestRunner.class)
public class OrganizationJobsTest {

    /**
     * Starts the API and chat stubs before each test, ahead of any login or store seeding the test
     * does.
     */
    @Before
    public void servers() throws Exception {
        Phone.startServers();
    }

    /**
     * Shuts down both stubs that servers() started, pairing each start with a stop for every test.
     */
    @After
    public void stop() {
        ApiServer.stop();
        ChatServer.stop();
    }

    /**
     * Switches the main screen to tab index 1 and returns the header of its FriendFragment list,
     * where the tests find the organisation and group entries; a different fragment at index 1
     * would fail the cast.
     */
    private static View friendsHead(MainActivity main) {
        tab(main, 1);
        return adapter(((FriendFragment) main.fragments.get(1)).recyclerView).getHeaderLayout();
    }

    /**
     * Reads the text of a TextView by id; a missing id gives a NullPointerException and a
     * non-TextView a ClassCastException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The generic findViewById infers the RecyclerView type from the return, so callers need no
     * cast.
     */
    private static RecyclerView list(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** 群组 → my organisations → the organisation's home. */
    private static OrganizationDynamicsActivity myOrganizationHome(MainActivity main, String name) throws Exception {
        // The wait below expects exactly one organisation in the list, so callers must give the
        // logged-in member a single organisation; row 0 is then that one.
        Activity list = tapAndOpen(main, friendsHead(main).findViewById(R.id.head_friend_my_organization));
        RecyclerView rows = list(list, R.id.i_create_organization_recyclerview);
        waitFor("my organisations", () -> adapter(rows).getData().size() == 1);
        tapRow(rows, 0);
        // The row tap only records an intent; starting it yields the organisation's home activity.
        OrganizationDynamicsActivity home = (OrganizationDynamicsActivity) Phone.start(Phone.nextStarted(list));
        // The name is filled in from the server's reply, so this wait ensures the home is loaded
        // before callers use its views.
        waitFor("the organisation's home", () -> name.equals(home.nameTv.getText().toString()));
        return home;
    }

    @Test
    public void createThenEditAnOrganization() throws Exception {
        // Ann starts with no organisation; the list's right title icon opens the create form.
        MainActivity main = logIn("13800000001", "Ann");
        Activity list = tapAndOpen(main, friendsHead(main).findViewById(R.id.head_friend_my_organization));
        assertTrue(list instanceof OrganizationListActivity);
        Activity create = tapAndOpen(list, titleBar(list).getIvRightIcon());
        assertTrue(create instanceof CreateOrganizationActivity);

        ((EditText) create.findViewById(R.id.create_organization_name)).setText("Ann Studio");
        // The first submit has a name but no icon, so the form refuses it with the upload-avatar
        // toast.
        Phone.click(create, R.id.create_organization_btn);
        assertEquals("请上传群头像", toast());
        Phone.click(create, R.id.create_organization_icon);
        pickImage(create);
        // With an icon picked, the submit creates the entity and the app then asks about
        // certification.
        Phone.click(create, R.id.create_organization_btn);
        Dialog auth = waitForPrompt("组织认证");
        // The prompt is awaited first, so the entity row already exists when it is looked up by
        // name.
        Row org = one("entity", e -> "Ann Studio".equals(e.s("name")));
        assertNotNull(org);
        // The message argument prints the actual icon URL if the check fails; the stored URL must
        // start with the files URL plus the 20/ prefix.
        assertTrue(org.s("icon"), org.s("icon").startsWith(ApiServer.filesUrl() + "20/"));
        // Answers the prompt with its first option; the create screen must be finishing
        // afterwards.
        answerPrompt(auth, 0);
        assertTrue(create.isFinishing());

        // Pauses 900 ms of real time before going back into the organisation list.
        Thread.sleep(900);
        OrganizationDynamicsActivity home = myOrganizationHome(main, "Ann Studio");
        // A freshly created organisation shows as uncertified on its home.
        assertEquals("未认证", home.statusTv.getText().toString());
        // The home's right title text opens the same form for editing, prefilled with the current
        // name.
        Activity edit = tapAndOpen(home, titleBar(home).getTvRightText());
        EditText name = edit.findViewById(R.id.create_organization_name);
        assertEquals("Ann Studio", name.getText().toString());
        name.setText("Ann Works");
        Phone.click(edit, R.id.create_organization_btn);
        waitForPrompt("组织认证");
        // org is the row object found earlier, and it carries the new name without a fresh lookup,
        // so the store updated that row in place.
        assertEquals("Ann Works", org.s("name"));
        // The home refreshes its header after the edit, so the new name appears asynchronously.
        waitFor("the home shows the new name", () -> "Ann Works".equals(home.nameTv.getText().toString()));
    }

    @Test
    public void certifyAnOrganization() throws Exception {
        MainActivity main = logIn("13800000001", "Ann");
        // Ann's id is read from the store so the organisation can be seeded with her as owner.
        long me = store().memberByPhone("13800000001").l("id");
        long org = organization(me, "Ann Studio", 0);
        OrganizationDynamicsActivity home = myOrganizationHome(main, "Ann Studio");
        // Tapping the verified badge on the home opens the enterprise certification form.
        Activity cert = tapAndOpen(home, R.id.head_organization_verified);
        assertTrue(cert instanceof EnterpriseCertificationActivity);

        ((EditText) cert.findViewById(R.id.enterprise_certification_name)).setText("Ann Studio Ltd");
        ((EditText) cert.findViewById(R.id.enterprise_certification_number)).setText("91350200MA0000000X");
        ((EditText) cert.findViewById(R.id.enterprise_certification_contact)).setText("Ann");
        ((EditText) cert.findViewById(R.id.enterprise_certification_phone)).setText("13800000001");
        ((EditText) cert.findViewById(R.id.enterprise_certification_company_phone)).setText("0592-5550000");
        ((TextView) cert.findViewById(R.id.enterprise_certification_city)).setText("福建省厦门市翔安区");
        ((EditText) cert.findViewById(R.id.enterprise_certification_address)).setText("1 Harbour Road");
        ((EditText) cert.findViewById(R.id.enterprise_certification_content)).setText("We make films.");
        // Every text field is filled but no licence image is picked, so the submit is refused with
        // a toast.
        Phone.click(cert, R.id.enterprise_certification_submit_btn);
        assertEquals("请上传组织证明", toast());

        Phone.click(cert, R.id.enterprise_certification_license_btn);
        pickImage(cert);
        // Waits until the stub store holds a file keyed under the 51/ prefix, so the licence
        // upload has finished before the form is submitted.
        waitFor("the licence upload", () -> store().files.keySet().stream().anyMatch(k -> k.startsWith("51/")));
        settle();
        Phone.click(cert, R.id.enterprise_certification_submit_btn);
        // The form finishes on success; the toast and the orgAuth row are checked only after that.
        waitFor("the certification sent", cert::isFinishing);
        assertEquals("提交成功，等待管理员审核。", toast());
        Row auth = one("orgAuth", a -> a.l("orgId") == org);
        // The new request is stored with status 1 and the company name typed into the form.
        assertEquals("1", auth.s("status"));
        assertEquals("Ann Studio Ltd", auth.s("orgName"));
        assertTrue(auth.s("certificatePic").startsWith(ApiServer.filesUrl() + "51/"));

        // returned for changes: 修改, then sent again
        auth.with("status", -1).with("approveNote", "Blurred");
        // The status -1 and the note were written into the request row directly; the form reopened
        // from the badge must load that returned record.
        Thread.sleep(900);
        // The reopened form shows the returned record with its fields disabled until the title's
        // right text is tapped.
        Activity again = tapAndOpen(home, R.id.head_organization_verified);
        EditText name = again.findViewById(R.id.enterprise_certification_name);
        waitFor("the returned record", () -> "Ann Studio Ltd".equals(name.getText().toString()));
        assertFalse(name.isEnabled());
        titleBar(again).getTvRightText().performClick();
        Phone.idle();
        // Once editing is enabled, the changed name is resent; the same row object auth then holds
        // the new name and status 1 again.
        name.setText("Ann Studio Co");
        Phone.click(again, R.id.enterprise_certification_submit_btn);
        waitFor("sent again", again::isFinishing);
        assertEquals("Ann Studio Co", auth.s("orgName"));
        assertEquals("1", auth.s("status"));
    }

    @Test
    public void searchAnOrganizationAndFollowIt() throws Exception {
        // Bob owns the organisation, with one article and one notice; Ann, logged in afterwards,
        // finds it by search.
        long bob = Phone.member("13800000002", "pw2", "Bob");
        long org = organization(bob, "Bob Bakery", 1);
        article(org, bob, "Fresh bread", "<p>Warm loaves at six.</p>");
        store().t("notice").insert(new Row().with("entityId", org).with("title", "Closed on Monday")
                .with("content", "Holiday").with("createBy", bob).with("createTime", Store.now()));
        MainActivity main = logIn("13800000001", "Ann");
        long me = store().memberByPhone("13800000001").l("id");

        // The friends header's join entry opens the follow list, whose right icon shows a popup
        // holding the add-organisation item.
        Activity follows = tapAndOpen(main, friendsHead(main).findViewById(R.id.head_friend_join_organization));
        assertTrue(follows instanceof FollowListActivity);
        titleBar(follows).getIvRightIcon().performClick();
        // Robolectric's application shadow keeps the latest popup window shown, which is how the
        // test reaches the popup's views.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Activity search = tapAndOpen(follows, popup.getContentView().findViewById(R.id.window_organization_add));
        assertTrue(search instanceof SearchOrganizationActivity);
        ((EditText) search.findViewById(R.id.search_organization_edit)).setText("Bakery");
        Phone.click(search, R.id.search_organization_search);
        RecyclerView found = list(search, R.id.search_organization_recyclerview);
        // The search for Bakery must match only Bob Bakery.
        waitFor("search results", () -> adapter(found).getData().size() == 1);
        tapRow(found, 0);
        OrganizationDynamicsActivity home = (OrganizationDynamicsActivity) Phone.start(Phone.nextStarted(search));
        waitFor("the home", () -> "Bob Bakery".equals(home.nameTv.getText().toString()));
        assertEquals("关注", home.focusOnBtn.getText().toString());
        // Fragment 0 of the home lists the organisation's articles, here the single seeded one.
        RecyclerView articles = ((ArticleFragment) home.fragments.get(0)).recyclerView;
        waitFor("its articles", () -> adapter(articles).getData().size() == 1);
        home.mTabLayout.getTabAt(2).select();
        Phone.idle();
        // Selecting tab 2 creates the notices fragment, whose view is null until then, hence the
        // null check inside the wait.
        waitFor("its notices", () -> home.fragments.get(2).getView() != null
                && adapter(((RecyclerView) home.fragments.get(2).getView().findViewById(R.id.article_recyclerview))).getData().size() == 1);

        Phone.click(home, R.id.head_organization_focus_on);
        // Following turns the button text and stores a follow row of type 11 linking Ann to the
        // organisation.
        waitFor("following", () -> "取消关注".equals(home.focusOnBtn.getText().toString()));
        assertNotNull(one("follow", f -> f.l("memberId") == me && f.l("entityId") == org && f.i("type") == 11));
        // userTv reads 1 after this single follow.
        assertEquals("1", home.userTv.getText().toString());
        // The follow list opened earlier is still alive underneath and reloads to show the newly
        // followed organisation.
        RecyclerView followed = ((com.norlavan.denglin.ui.fragment.FollowListFragment) ((FollowListActivity) follows).fragments.get(0)).recyclerView;
        waitFor("my followed organisations list it", () -> adapter(followed).getData().size() == 1);

        Phone.click(home, R.id.head_organization_send);
        Intent chat = Phone.nextStarted(home);
        assertEquals(ConversationActivity.class.getName(), chat.getComponent().getClassName());
        // The chat id joins $e, the organisation id, an underscore and Ann's id: with org 7 and me
        // 1 it is $e7_1.
        assertEquals("$e" + org + "_" + me, chat.getStringExtra("con_id"));
    }

    @Test
    public void followAnOrganizationForMyGroupAndReadItsFeed() throws Exception {
        long bob = Phone.member("13800000002", "pw2", "Bob");
        long org = organization(bob, "Bob Bakery", 1);
        article(org, bob, "Fresh bread", "<p>Warm loaves at six.</p>");
        MainActivity main = logIn("13800000001", "Ann");
        long me = store().memberByPhone("13800000001").l("id");
        // Ann is master and creator of a group of type 1; the row also gets a groupId equal to its
        // own id, and Ann is added as its member.
        Row group = store().t("group").insert(new Row().with("name", "Ann's street").with("type", 1).with("master", me)
                .with("createBy", me).with("createTime", Store.now()));
        group.put("groupId", group.l("id"));
        store().t("groupMember").insert(new Row().with("groupId", group.l("id")).with("memberId", me));

        // The join-focus entry lists the groups Ann belongs to; the single row opens the group's
        // followed-organisation screen.
        Activity groups = tapAndOpen(main, friendsHead(main).findViewById(R.id.head_friend_join_focus));
        assertTrue(groups instanceof OrganizationsIFollowActivity);
        RecyclerView rows = list(groups, R.id.group_list_recyclerview);
        waitFor("my groups", () -> adapter(rows).getData().size() == 1);
        tapRow(rows, 0);
        FocusOrganizationActivity focus = (FocusOrganizationActivity) Phone.start(Phone.nextStarted(groups));
        // The test waits for the add icon to be shown before tapping it, since the wait label ties
        // it to Ann owning the group.
        waitFor("the group owner's add icon", () -> titleBar(focus).getIvRightIcon().isShown());
        titleBar(focus).getIvRightIcon().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        SearchOrganizationActivity search = (SearchOrganizationActivity) tapAndOpen(focus,
                popup.getContentView().findViewById(R.id.window_organization_add));
        // The search screen opened from the group's popup is used only after its lord flag turns
        // true.
        waitFor("the group's owner known", () -> search.lord);
        search.searchEd.setText("Bob");
        Phone.click(search, R.id.search_organization_search);
        waitFor("search results", () -> adapter(search.recyclerView).getData().size() == 1);
        tapRow(search.recyclerView, 0);
        OrganizationDynamicsActivity home = (OrganizationDynamicsActivity) Phone.start(Phone.nextStarted(search));
        waitFor("the home", () -> "关注".equals(home.focusOnBtn.getText().toString()));
        Phone.click(home, R.id.head_organization_focus_on);
        waitFor("followed for the group", () -> "取消关注".equals(home.focusOnBtn.getText().toString()));
        // Following from this search stores a groupFollow row for the group and no personal follow
        // row for the organisation.
        assertNotNull(one("groupFollow", f -> f.l("groupId") == group.l("id") && f.l("entityId") == org));
        assertNull(one("follow", f -> f.l("entityId") == org));

        // The group's screen shows the one followed organisation in organizationAdapter and Bob's
        // single article in the list below.
        waitFor("the group's feed", () -> focus.organizationAdapter.getData().size() == 1
                && adapter(focus.recyclerView).getData().size() == 1);
        assertEquals("Fresh bread", ((com.norlavan.common.bean.ArticleBean) adapter(focus.recyclerView).getData().get(0)).getTitle());

        // Tapping the button again unfollows for the group and removes its groupFollow row.
        Phone.tap(home.focusOnBtn);
        waitFor("unfollowed for the group", () -> "关注".equals(home.focusOnBtn.getText().toString()));
        assertNull(one("groupFollow", f -> f.l("groupId") == group.l("id")));
    }

    @Test
    public void publishANoticeToTheGroupsThatFollowTheOrganization() throws Exception {
        long bob = Phone.member("13800000002", "pw2", "Bob");
        MainActivity main = logIn("13800000001", "Ann");
        // Ann owns the organisation; Bob's group Street is seeded as its only follower, so it is
        // the only receiver on offer.
        long org = organization(store().memberByPhone("13800000001").l("id"), "Ann Studio", 1);
        Row street = store().t("group").insert(new Row().with("name", "Street").with("type", 1).with("master", bob)
                .with("createBy", bob).with("createTime", Store.now()));
        store().t("groupFollow").insert(new Row().with("groupId", street.l("id")).with("entityId", org).with("createBy", bob));
        OrganizationDynamicsActivity home = myOrganizationHome(main, "Ann Studio");
        Phone.click(home, R.id.organization_dynamics_add);
        // Item 0 of the home's publish window is picked directly; it fires the intent for the
        // notice editor.
        home.publishWindow.onItemClick(home.publishWindow.items.get(0));
        Phone.idle();
        ReleaseNoticeActivity release = (ReleaseNoticeActivity) Phone.start(Phone.nextStarted(home));
        release.titleEd.setText("Closed on Monday");
        release.mRichEditor.setHtml("<p>Holiday</p>");
        // Title and body are set but no receiver is chosen, so publishing is refused with a toast.
        release.mTitleBar.getTvRightText().performClick();
        assertEquals("请选择通知对象", toast());

        OrganizationFollowActivity groups = (OrganizationFollowActivity) tapAndOpen(release, R.id.release_notice_select);
        waitFor("the groups that follow it", () -> groups.members.size() == 1);
        // Tapping the add icon on the single row selects Street, and the counter reads one chosen.
        Phone.row(groups.recyclerView, 0).findViewById(R.id.item_group_list_add_iv).performClick();
        Phone.idle();
        assertEquals("已经选择1个成员", groups.memberNumTv.getText().toString());
        // Confirming finishes the picker and puts the chosen group's name into the release form.
        Phone.click(groups, R.id.organization_follow_add);
        assertTrue(groups.isFinishing());
        assertEquals("Street", release.memberName.getText().toString());
        // Pauses 900 ms of real time before publishing.
        Thread.sleep(900);
        release.mTitleBar.getTvRightText().performClick();
        waitFor("published", release::isFinishing);
        Row notice = one("notice", n -> "Closed on Monday".equals(n.s("title")));
        // receivers holds the chosen group ids as text; with only Street chosen it equals Street's
        // id.
        assertEquals(street.s("id"), notice.s("receivers"));
        assertEquals(org, notice.l("entityId"));
    }

    @Test
    public void editTheIntroductionAndManageMembers() throws Exception {
        long bob = Phone.member("13800000002", "pw2", "Bob");
        MainActivity main = logIn("13800000001", "Ann");
        long me = store().memberByPhone("13800000001").l("id");
        long org = organization(me, "Ann Studio", 1);
        OrganizationDynamicsActivity home = myOrganizationHome(main, "Ann Studio");

        // The home's right icon opens the details screen; the wait on visible text covers its
        // asynchronous load.
        Activity details = tapAndOpen(home, titleBar(home).getIvRightIcon());
        assertTrue(details instanceof OrganizationDetailsActivity);
        waitFor("the profile", () -> Phone.visibleTexts(details).contains("Ann Studio"));
        Activity intro = tapAndOpen(details, R.id.organization_details_introduce_lay);
        assertTrue(intro instanceof EditIntroduceActivity);
        ((EditText) intro.findViewById(R.id.edit_introduce_content)).setText("Films about the sea.");
        Phone.click(intro, R.id.edit_introduce_btn);
        waitFor("the introduction saved", intro::isFinishing);
        // The introduction is saved as the entity row's note, and the home, still open underneath,
        // shows it too.
        assertEquals("Films about the sea.", store().t("entity").get(org).s("note"));
        assertEquals("Films about the sea.", home.contentTv.getText().toString());

        OrganizationContactActivity contacts = (OrganizationContactActivity) tapAndOpen(details, R.id.organization_details_contact);
        // One member is listed before Bob is added.
        waitFor("the members", () -> contacts.contacts.size() == 1);
        contacts.mTitleBar.getIvRightIcon().performClick();
        // Item 0 of the contacts popup fires the intent for the add-member form.
        contacts.popupWindow.onItemClick(contacts.popupWindow.items.get(0));
        Phone.idle();
        Intent addIntent = Phone.nextStarted(contacts);
        OrganizationAddContactActivity add = (OrganizationAddContactActivity) Phone.start(addIntent);
        Phone.click(add, R.id.organization_add_contact_btn);
        // Submitting with no member chosen is refused with a toast that repeats the name field's
        // hint.
        assertEquals(add.nameIv.getHint().toString(), toast());
        Phone.click(add, R.id.organization_add_contact_select);
        Intent select = Phone.nextStarted(add);
        FriendBean friend = new FriendBean();
        friend.setFriendId(bob);
        friend.setNickname("Bob");
        // The friend picker is not run; its result, a FriendBean for Bob, is delivered straight to
        // the form for the intent it fired, with result code 100.
        shadowOf(add).receiveResult(select, 100, new Intent().putExtra("bean", friend));
        Phone.idle();
        assertEquals("Bob", add.nameIv.getText().toString());
        add.nicknameIv.setText("Baker Bob");
        add.postIv.setText("顾问");
        Thread.sleep(900);
        Phone.click(add, R.id.organization_add_contact_btn);
        waitFor("the member added", add::isFinishing);
        // The stored entityMember row takes the nickname as name and the entered post as position.
        Row member = one("entityMember", m -> m.l("entityId") == org && m.l("memberId") == bob);
        assertEquals("Baker Bob", member.s("name"));
        assertEquals("顾问", member.s("position"));
        // The contacts screen receives result code 101 for the add intent, which makes it reload
        // to two members.
        shadowOf(contacts).receiveResult(addIntent, 101, null);
        waitFor("the list reloaded", () -> contacts.contacts.size() == 2);

        // The order of the two members is not assumed; Bob's index is worked out from row 0.
        int bobRow = contacts.contacts.get(0).getMemberId() == bob ? 0 : 1;
        tapRow(contacts.recyclerView, bobRow);
        OrganizationContactDetailsActivity contact = (OrganizationContactDetailsActivity) Phone.start(Phone.nextStarted(contacts));
        assertEquals("Baker Bob", contact.nicknameTv.getText().toString());
        // The right title text switches the details screen to editing and shows the soft keyboard.
        contact.mTitleBar.getTvRightText().performClick();
        Phone.idle();
        assertTrue("the keyboard shown", shadowOf(contact.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        contact.postTv.setText("主管");
        Phone.click(contact, R.id.organization_contact_details_btn);
        // member is the row found earlier, so the wait sees the saved position on it.
        waitFor("the member saved", () -> "主管".equals(member.s("position")));

        Thread.sleep(900);
        contacts.mTitleBar.getIvRightIcon().performClick();
        // Item 1 of the popup switches the list to selection; tapping Bob's row selects him and
        // the counter shows one.
        contacts.popupWindow.onItemClick(contacts.popupWindow.items.get(1));
        Phone.idle();
        tapRow(contacts.recyclerView, bobRow);
        assertEquals("已选择1人", contacts.numTv.getText().toString());
        // Deleting removes Bob's entityMember row and drops the list back to one member.
        Phone.click(contacts, R.id.organization_contact_delete);
        waitFor("the member removed", () -> contacts.contacts.size() == 1);
        assertNull(one("entityMember", m -> m.l("entityId") == org && m.l("memberId") == bob));
    }

    @Test
    public void messageAMemberOfTheOrganization() throws Exception {
        long bob = Phone.member("13800000002", "pw2", "Bob");
        MainActivity main = logIn("13800000001", "Ann");
        long me = store().memberByPhone("13800000001").l("id");
        long org = organization(me, "Ann Studio", 1);
        // Bob is made a member of Ann's organisation, with one unread message addressed to Ann.
        store().t("entityMember").insert(new Row().with("entityId", org).with("memberId", bob).with("name", "Baker Bob")
                .with("position", "顾问"));
        store().t("entityMsg").insert(new Row().with("senderId", bob).with("recipientId", me).with("content", "Hello Ann")
                .with("read", 0).with("createTime", Store.now()));

        // the home's 发消息 opens the organisation's chat; its "+" → 消息 opens the messages
        ConversationActivity chat = (ConversationActivity) tapAndOpen(myOrganizationHome(main, "Ann Studio"),
                R.id.head_organization_send);
        // The chat counts as loaded once its conversation item is set with types equal to 2.
        waitFor("the organisation's chat", () -> chat.conversationItem != null && chat.conversationItem.types == 2);
        // the chat's settings: 消息免打扰
        OrganizationDetailsActivity settings = (OrganizationDetailsActivity) tapAndOpen(chat, chat.mTitleBar.getIvRightIcon());
        waitFor("the chat's settings", () -> settings.findViewById(R.id.organization_details_dnd_lay).isShown());
        // Toggling do-not-disturb must set silence to 1 on Ann's own entityMember row for the
        // organisation.
        Phone.tap(settings.findViewById(R.id.organization_details_dnd));
        waitFor("muted on the server", () -> one("entityMember", m -> m.l("entityId") == org && m.l("memberId") == me).i("silence") == 1);
        Phone.tap(chat.mMoreBtn);
        // The last item of the more panel is tapped; the assertion below confirms it is the 消息
        // item.
        Phone.row(chat.moreRecyclerView, chat.moreAdapter.getData().size() - 1).performClick();
        Phone.idle();
        assertEquals("消息", chat.moreAdapter.getData().get(chat.moreAdapter.getData().size() - 1).name);
        OrganizationMessageActivity messages = (OrganizationMessageActivity) Phone.start(Phone.nextStarted(chat));
        // The messages screen must load one session, Bob's, and two members.
        waitFor("the sessions and members", () -> messages.messages.size() == 1 && messages.contacts.size() == 2);
        assertEquals("Hello Ann", messages.messages.get(0).getLastestMsg());
        assertEquals(1, messages.messages.get(0).getUnreadMsgCount());

        // As before, Bob's row index among the two members is worked out rather than assumed.
        int bobRow = messages.contacts.get(0).getMemberId() == bob ? 0 : 1;
        Phone.row(messages.headRecyclerView, bobRow).performClick();
        Phone.idle();
        OrganizationContactDetailsActivity contact = (OrganizationContactDetailsActivity) Phone.start(Phone.nextStarted(messages));
        // The contact's button opens the thread with Bob, titled with his member name followed by
        // 的消息.
        OrganizationMessageDetailsActivity thread = (OrganizationMessageDetailsActivity) tapAndOpen(contact,
                R.id.organization_contact_details_btn);
        assertEquals("Baker Bob的消息", ((TextView) thread.mTitleBar.findViewById(R.id.title_text)).getText().toString());
        waitFor("the thread", () -> thread.messages.size() == 1);
        // Opening the thread marks Bob's message read, so the session on the screen underneath
        // drops to 0 unread.
        assertEquals(0, messages.messages.get(0).getUnreadMsgCount());

        Phone.click(thread, R.id.organization_message_details_search);
        // After the tap above, the thread's input fragment has a view holding the send box.
        View box = thread.inputFragment.getView();
        ((EditText) box.findViewById(R.id.send_et)).setText("Hi Bob, welcome");
        box.findViewById(R.id.send_iv).performClick();
        // The reply shows as a second message, with a success toast and an entityMsg row from Ann
        // to Bob.
        waitFor("the reply shown", () -> thread.messages.size() == 2);
        assertEquals("发送成功", toast());
        assertNotNull(one("entityMsg", m -> m.l("senderId") == me && m.l("recipientId") == bob
                && "Hi Bob, welcome".equals(m.s("content"))));

        // the session's 删除 (behind the row, after the list's head)
        Phone.tap(Phone.row(messages.recyclerView, 1).findViewById(R.id.item_organization_message_right));
        waitFor("session deleted", () -> messages.messages.isEmpty());
        // Deleting the session stores an entityMsgHidden row for Ann with Bob as the other party.
        assertNotNull(one("entityMsgHidden", h -> h.l("memberId") == me && h.l("otherId") == bob));
    }
}
