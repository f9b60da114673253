/*
 * Shows the friend list: friends loaded from the local user database fill a FriendAdapter that
 * also has a header of navigation rows and a footer showing the friend count. A FriendListJob is
 * queued when the view is set up and on each pull-to-refresh. EventBus events drive later updates:
 * RefreshFriendListEvent reloads from the database, queues the job again or refreshes the
 * new-request badge, while DelFriendEvent and FriendStarMarkerEvent change rows in place. The side
 * letter bar scrolls to the first row of a section, and the add icon toggles a popup of creation
 * and search entries.
 */
package com.norlavan.denglin.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.DelFriendEvent;
import com.norlavan.denglin.event.FriendStarMarkerEvent;
import com.norlavan.denglin.jobqueue.FriendListJob;
import com.norlavan.denglin.ui.activity.CreateGroupActivity;
import com.norlavan.denglin.ui.activity.CreateOrganizationActivity;
import com.norlavan.denglin.ui.activity.FollowListActivity;
import com.norlavan.denglin.ui.activity.FriendDetailsActivity;
import com.norlavan.denglin.ui.activity.GroupListActivity;
import com.norlavan.denglin.ui.activity.NewFriendActivity;
import com.norlavan.denglin.ui.activity.OrganizationListActivity;
import com.norlavan.denglin.ui.activity.OrganizationsIFollowActivity;
import com.norlavan.denglin.ui.activity.ScanItActivity;
import com.norlavan.denglin.ui.activity.SearchAllActivity;
import com.norlavan.denglin.ui.activity.SearchFrientActivity;
import com.norlavan.denglin.ui.adapter.FriendAdapter;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.denglin.view.SideBarView;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.event.RefreshFriendListEvent;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.wrapper.utils.GsonUtil;

/**
 * Description: 好友列表页
 */
public class FriendFragment extends BaseFragment {

    /**
     * Assigned by FriendFragment_ViewBinding, which sets these public fields on bind and back to
     * null on unbind; that is why refresh is null-checked in the data callbacks.
     */
    @BindView(R.id.friend_recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.friend_sideBarView)
    public SideBarView mSideBarView;
    @BindView(R.id.friend_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.icon_home_add)
    public ImageView addIv;


    private FriendAdapter adapter;
    /**
     * List given to the adapter at construction; the side-bar handler searches it by name index to
     * find scroll targets.
     */
    private List<FriendBean> data = new ArrayList<>();
    /**
     * Last section label the side bar jumped to; touching the same letter again does nothing.
     */
    private String letterOld = "";


    private View viewHead;

    /**
     * Header rows; each is routed to onClick in addHeadView and told apart there by view id.
     */
    private LinearLayout dynamicLay, newFriendLay, groupLay, myGroupLay, joinGroupLay, myOrganization;
    private LinearLayout joinOrganization, focusOrganization;
    /**
     * newFriendPrompty is the badge for untreated friend requests, friendNumTv the footer text
     * holding the friend count.
     */
    private TextView newFriendPrompty, friendNumTv;

    public boolean fage = false;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_friend;
    }


    /**
     * Builds the 35dp centred count footer in code; friendNumTv must exist before getData's
     * callback or delfriendEvent writes to it.
     */
    private void addFooterView() {
        friendNumTv = new TextView(mActivity);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(35));
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = DisplayUtil.dpToPx(35);
        friendNumTv.setLayoutParams(layoutParams);
        friendNumTv.setTextColor(getContext().getColor(R.color.c_weak_tx));
        friendNumTv.setText("0个好友");
        friendNumTv.setGravity(Gravity.CENTER);
        friendNumTv.setTextSize(14f);
        adapter.addFooterView(friendNumTv);
    }

    /**
     * Inflates the header with no parent and attaches it to the adapter, so it takes adapter
     * position 0; this is why the side-bar scroll adds one to a data index.
     */
    private void addHeadView() {
        viewHead = getLayoutInflater().inflate(R.layout.head_friend, null);
        adapter.addHeaderView(viewHead);
        dynamicLay = viewHead.findViewById(R.id.head_friend_dynamic);
        newFriendLay = viewHead.findViewById(R.id.head_friend_new);
        groupLay = viewHead.findViewById(R.id.head_friend_group);
        newFriendPrompty = viewHead.findViewById(R.id.head_friend_new_prompty);

        myGroupLay = viewHead.findViewById(R.id.head_friend_my_group);
        joinGroupLay = viewHead.findViewById(R.id.head_friend_join_group);
        myOrganization = viewHead.findViewById(R.id.head_friend_my_organization);
        joinOrganization = viewHead.findViewById(R.id.head_friend_join_organization);
        focusOrganization = viewHead.findViewById(R.id.head_friend_join_focus);
        groupLay.setOnClickListener(this::onClick);

        myGroupLay.setOnClickListener(this::onClick);
        dynamicLay.setOnClickListener(this::onClick);
        joinGroupLay.setOnClickListener(this::onClick);
        newFriendLay.setOnClickListener(this::onClick);
        myOrganization.setOnClickListener(this::onClick);
        joinOrganization.setOnClickListener(this::onClick);
        focusOrganization.setOnClickListener(this::onClick);
    }

    /**
     * Reads friends from the database on an io thread and handles the result on the main thread,
     * tied to this fragment's lifecycle through RxLife. Success replaces the list and rewrites the
     * footer from getFriendCount; success and error both stop the refresh spinner if it is still
     * turning.
     */
    private void getData() {

        DBUserInfoUtils.getInstance().loadFriendsAsync()
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    adapter.setList(list);
                    int friendCount = DBUserInfoUtils.getInstance().getFriendCount();
                    friendNumTv.setText(MessageFormat.format("{0}个好友", friendCount));
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                }, error -> {
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                });
    }


    //获取未处理的好友申请数
    private void getFriendUntreated() {
        // Posts to the untreated-requests endpoint under httpTag and parses the reply as an
        // Integer; zero or less hides the badge, any positive count shows it, and an error leaves
        // the badge as it was.
        RxHttp.postForm("member/friend/answer/untreated").setTag(httpTag)
                .asClass(Integer.class)
                .to(RxLife.toMain(this))
                .subscribe(integer -> {
                    int count = integer;
                    newFriendPrompty.setVisibility(count <= 0 ? View.GONE : View.VISIBLE);
                }, throwable -> {
                });
    }

    /**
     * 添加联系人弹窗
     */
    private PopupWindow mPopupWindow;

    /**
     * Creates the popup on the first call only and reuses it afterwards; each call then toggles
     * it. Every entry starts its activity first and then dismisses the popup.
     */
    private void initPopupWindow() {
        if (mPopupWindow == null) {
            View popupView = getLayoutInflater().inflate(R.layout.window_add_contact, null);
            LinearLayout group = popupView.findViewById(R.id.window_friend_group);
            LinearLayout add = popupView.findViewById(R.id.window_friend_add);
            LinearLayout scanit = popupView.findViewById(R.id.window_friend_scanit);
            LinearLayout creatQRCode = popupView.findViewById(R.id.window_friend_qrcode);

            group.setOnClickListener(v -> {
                startActivity(CreateGroupActivity.class);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            add.setOnClickListener(v -> {
                startActivity(SearchFrientActivity.class);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            scanit.setOnClickListener(v -> {
                startActivity(ScanItActivity.class);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            creatQRCode.setOnClickListener(v -> {
                startActivity(CreateOrganizationActivity.class);
                if (mPopupWindow != null && mPopupWindow.isShowing()) {
                    mPopupWindow.dismiss();
                }
            });
            // Fixed size of 110 by 155 dp, converted to pixels.
            mPopupWindow = new PopupWindow(popupView, DisplayUtil.dpToPx(110), DisplayUtil.dpToPx(155));
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // The x offset of -220 is in pixels, so the on-screen shift differs with screen
            // density.
            mPopupWindow.showAsDropDown(addIv, -220, 0);
        }
    }

    /**
     * Sticky, so an event posted before register is still delivered when initViewData registers.
     * Type 0 reloads from the database, 1 queues a FriendListJob, 2 refreshes the badge; any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void applyEvent(RefreshFriendListEvent event) {
        if (event.type == 0) {
            getData();
            return;
        }
        if (event.type == 1) {
            JobQueueUtils.getJobManager().addJobInBackground(new FriendListJob());
            return;
        }
        if (event.type == 2) {
            getFriendUntreated();
            return;
        }
    }

    /**
     * Removes the row in place instead of reloading, then reads the count from the database again
     * for the footer.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delfriendEvent(DelFriendEvent event) {
        if (adapter != null) {
            adapter.removeFriend(event.friendId);
        }
        int friendCount = DBUserInfoUtils.getInstance().getFriendCount();
        friendNumTv.setText(MessageFormat.format("{0}个好友", friendCount));
    }

    /**
     * Also sticky. A marker of 0 drops the friend from the star section through the adapter; any
     * other value rebuilds the whole list with that friend starred.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void friendStarMarkerEvent(FriendStarMarkerEvent event) {
        if (event.marker == 0) {
            adapter.removeStarFriend(event.friendId);
        } else {
            addStarMarkerEvent(event.friendId);
        }
    }

    // 标记好友
    private void addStarMarkerEvent(long id) {
        // Runs off the main thread: reads the sorted friends, sets star on the bean with the given
        // id, and copies each starred bean under the label 标星朋友 (starred friends). A starred
        // friend therefore appears twice, once in the star section and once under its own letter.
        // Example: sorted [A, B*] with A's id gives the copies [A', B'] and the result [A', B', A,
        // B].
        Observable.<List<FriendBean>>create(emitter -> {
            try {
                List<FriendBean> beans = DBUserInfoUtils.getInstance().getSortedFriends();
                List<FriendBean> starList = new ArrayList<>();
                for (FriendBean bean : beans) {
                    if (bean.getFriendId() == id) {
                        bean.setStar(1);
                    }
                    if (bean.getStar() == 1) {
                        // A JSON round trip makes a separate object, so renaming the copy's index
                        // leaves the original in its letter section.
                        FriendBean newBean = GsonUtil.fromJson(GsonUtil.toJson(bean), FriendBean.class);
                        newBean.setNameIndex("标星朋友");
                        starList.add(newBean);
                    }
                }
                // Prepended so the star section sits at the top, where the ☆ entry on the side bar
                // jumps to.
                beans.addAll(0, starList);
                emitter.onNext(beans);
                emitter.onComplete();
            } catch (Exception e) {
                emitter.onError(e);
            }
        }).subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    adapter.setList(list);
                });
    }


    @Override
    public void initViewData() {
        // The adapter is created first because the header, footer, listeners and the event
        // handlers called on registration all use it.
        adapter = new FriendAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        addHeadView();
        // Keeps the header visible even when the list is empty.
        adapter.setHeaderWithEmptyEnable(true);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) { // 判断是否多次点击
                return;
            }
            // The lambda's adapter parameter hides the field here; the friend is passed to
            // FriendDetailsActivity as a Serializable under the key "bean".
            FriendBean item = (FriendBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", item);
            startActivity(FriendDetailsActivity.class, bundle);
        });

        // ☆ maps to the star section label. The loop stops at the first row whose name index
        // equals the label and scrolls to i + 1 to step over the header. With no match nothing
        // scrolls, but letterOld is still updated.
        mSideBarView.setLetterTouchListener(letter -> {
            if (!letterOld.equals(letter)) {
                if ("☆".equals(letter)) {
                    letterOld = "标星朋友";
                } else {
                    letterOld = letter;
                }
                for (int i = 0; i < data.size(); i++) {
                    if (letterOld.equals(data.get(i).getNameIndex())) {
                        recyclerView.scrollToPosition(i + 1);
                        break;
                    }
                }
            }
        });

        // Only queues the job; the spinner is cleared only in getData's callbacks.
        refresh.setOnRefreshListener(() -> {
            JobQueueUtils.getJobManager().addJobInBackground(new FriendListJob());
        });


        EventBus.getDefault().register(this);

        getFriendUntreated();
        addFooterView();
        getData();
        // The database contents are shown first, and the job is queued right after.
        JobQueueUtils.getJobManager().addJobInBackground(new FriendListJob());

    }

    /**
     * Shared by the two toolbar icons, wired through the binding, and the header rows, wired in
     * addHeadView. A quick repeat on the same id is dropped. Joined groups open GroupListActivity
     * with index 1, and joined organizations open FollowListActivity with action 11.
     */
    @OnClick({R.id.icon_home_add, R.id.icon_home_search})
    public void onClick(View view) {
        if (mAntiShake.check(view.getId())) { // 判断是否多次点击
            return;
        }
        switch (view.getId()) {
            case R.id.icon_home_add:
                initPopupWindow();
                break;
            case R.id.icon_home_search:
                startActivity(SearchAllActivity.class);
                break;
            case R.id.head_friend_new:
                startActivity(NewFriendActivity.class);
                break;
            case R.id.head_friend_group:

                break;
            case R.id.head_friend_my_group:
                startActivity(GroupListActivity.class);
                break;
            case R.id.head_friend_join_group:
                Bundle bundle = new Bundle();
                bundle.putInt("index", 1);
                startActivity(GroupListActivity.class, bundle);
                break;
            case R.id.head_friend_my_organization:
                startActivity(OrganizationListActivity.class);
                break;
            case R.id.head_friend_join_organization:
                Bundle bundleOrg = new Bundle();
                bundleOrg.putInt("action", 11);
                startActivity(FollowListActivity.class, bundleOrg);
                break;
            case R.id.head_friend_join_focus:
                startActivity(OrganizationsIFollowActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViewData, so no events reach the fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

}
