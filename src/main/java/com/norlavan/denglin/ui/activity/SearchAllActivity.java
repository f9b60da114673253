/*
 * Searches the user's friends and, unless the launching intent turns it off, their groups and
 * organizations for a typed keyword, and lists all matches in one adapter. The keyboard's search
 * action and the search button both go through performSearch, which reads the keyword and calls
 * searchFriends. searchFriends fills searchItems from the local database, then either refreshes
 * the list itself or hands on to searchGroups, whose network results are appended and sorted by
 * item type. The loading indicator shown in searchFriends is hidden by whichever branch finishes.
 * Tapping a result either posts its conversation or group id as an event and closes the page, or
 * opens the matching detail page.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.bean.GroupListBean;
import com.norlavan.common.bean.SearchAllBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.SearchAllAdapter;
import com.norlavan.im.db.DBUserInfoUtils;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 搜索好友和群组
 */
public class SearchAllActivity extends BaseActivity {

    @BindView(R.id.search_friend_edit)
    public EditText searchEd;

    @BindView(R.id.search_friend_recyclerview)
    public RecyclerView recyclerView;

    /**
     * 搜索结果的展示列表
     */
    public SearchAllAdapter adapter;

    /**
     * 搜索结果的数据集合
     */
    public List<SearchAllBean> searchItems = new ArrayList<>();

    /**
     * 关键字
     */
    public String keyword;

    /**
     * 为true时选中结果后发送事件并关闭页面
     */
    public boolean isSend;

    /**
     * 是否同时搜索群组
     */
    public boolean isGroup;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_friend;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        // Both flags come from the launching intent; group search is on unless the caller passes
        // false for "is_group".
        isSend = getIntent().getBooleanExtra("is_send", false);
        isGroup = getIntent().getBooleanExtra("is_group", true);
        adapter = new SearchAllAdapter(searchItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        adapter.setEmptyView(emptyLayout);
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Returns early when clickDebouncer reports a fast click for this position.
            if (clickDebouncer.isFastClick(position)) {
                return;
            }
            SearchAllBean searchAllBean = (SearchAllBean) adapter.getItem(position);
            if (isSend) {
                //把选中的会话通过事件返回
                String uid;
                // Type 0 is a friend and yields its conversation id; every other type,
                // organizations included, yields the group id as a string.
                if (searchAllBean.getItemType() == 0) {
                    //好友
                    FriendBean mFriendBean = searchAllBean.getmFriendBean();
                    uid = mFriendBean.getConversationId();
                } else {
                    //其他是群组的
                    uid = String.valueOf(searchAllBean.getmGroupListBean().getGroupId());
                }
                EventBus.getDefault().post(new ConversationSearchEvent(uid));
                finish();
                return;
            }
            // Types 0, 1 and 2 open the friend, group chat and organization pages; any other type
            // does nothing.
            switch (searchAllBean.getItemType()) {
                case 0:
                    //用户
                    FriendBean friendBean = searchAllBean.getmFriendBean();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", friendBean);
                    openActivity(FriendDetailsActivity.class, bundle);
                    break;
                case 1:
                    //群聊
                    GroupListBean groupListBean = searchAllBean.getmGroupListBean();
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("con_id", String.valueOf(groupListBean.getGroupId()));
                    openActivity(GroupInfoActivity.class, bundle1);
                    break;
                case 2:
                    //组织机构
                    GroupListBean bean = searchAllBean.getmGroupListBean();
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("org_id", String.valueOf(bean.getGroupId()));
                    // The organization page is always opened with "is_send" set to true.
                    bundle2.putBoolean("is_send", true);
                    openActivity(OrganizationDynamicsActivity.class, bundle2);
                    break;
            }
        });
        searchEd.setHint("搜索");
        searchEd.setOnEditorActionListener((v, actionId, event) -> {
            // Other editor actions return false, so their default handling still runs.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //搜索
                performSearch();
                return true;
            }
            return false;
        });
    }

    /**
     * 搜索好友
     */
    public final void searchFriends() {
        showLoading("");
        adapter.setKeyword(keyword);
        //从数据库中搜索好友
        List<FriendBean> friendBeans = DBUserInfoUtils.getInstance().getFriends();
        // Clearing here makes each search start from an empty list, so earlier results never mix
        // with new ones.
        searchItems.clear();
        if (friendBeans.size() > 0) {
            for (FriendBean friendBean : friendBeans) {
                // A friend matches when their note contains the keyword, or their nickname does
                // when the note is empty; the test is a case-sensitive substring check, so keyword
                // "an" matches "Dan" but not "DAN".
                String name = friendBean.getFriendNote();
                if (TextUtils.isEmpty(name)) {
                    name = friendBean.getNickname();
                }
                if(name.contains(keyword)){
                    SearchAllBean searchAllBean = new SearchAllBean(0, friendBean);
                    searchItems.add(searchAllBean);
                }
            }
        }
        // When groups are searched, the refresh and hideLoading wait for the network reply, so
        // friend and group matches appear together.
        if (isGroup) {
            //群组
            searchGroups();
        } else {
            adapter.notifyDataSetChanged();
            hideLoading();
        }
    }

    /**
     * 搜索群聊和组织
     */
    public final void searchGroups() {
        // The server does the group matching on the keyword; the reply is delivered on the main
        // thread and disposed with this activity's lifecycle.
        RxHttp.get("group/search/my")
                .setTag(headers)
                .add("keyword", keyword)
                .asList(GroupListBean.class)
                .to(RxLife.toMain(this))
                .subscribe(beans -> {
                    hideLoading();
                    if (beans != null && beans.size() > 0) {
                        for (GroupListBean item : beans) {
                            //群组
                            int type = item.getType();
                            // Each group's own type becomes the item type, which decides its sort
                            // position and what a tap opens.
                            SearchAllBean searchAllBean = new SearchAllBean(type, item);
                            searchItems.add(searchAllBean);
                        }
                    }
                    sortAndRefresh();
                }, throwable -> {
                    // On failure only the friend matches are shown; they are all type 0, so they
                    // need no sorting.
                    hideLoading();
                    adapter.notifyDataSetChanged();
                });
    }

    @OnClick({R.id.search_friend_back, R.id.search_friend_seach})
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.search_friend_back:
                SystemUtils.hideKeyboard(this);
                finish();
                break;
            case R.id.search_friend_seach:
                performSearch();
                break;
        }
    }

    public final void performSearch() {
        // An empty field returns at once and leaves the previous results and the keyboard as they
        // are.
        if (TextUtils.isEmpty(searchEd.getText())) {
            return;
        }
        keyword = searchEd.getText().toString();
        SystemUtils.hideKeyboard(this);
        searchFriends();
    }

    public final void sortAndRefresh() {
        // Ascending item type puts friends first, then group chats, then organizations. The sort
        // is stable, so types [0, 0, 2, 1] become [0, 0, 1, 2], with friends keeping database
        // order.
        Collections.sort(searchItems, (o1, o2) -> o1.getItemType() - o2.getItemType());
        adapter.notifyDataSetChanged();
    }
}
