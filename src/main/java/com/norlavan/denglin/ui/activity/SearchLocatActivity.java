/*
 * Offers the same search screen and layout as the friend search, but matches the typed text
 * against friends stored in the local database instead of sending a request. performSearch ignores
 * an empty box, stores keyword and hides the keyboard, then filterLocalFriends walks the sorted
 * friend list. Tapping an entry opens FriendDetailsActivity for a normal friend, and otherwise
 * MemberDetailsActivity with source 1.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.SearchFriendAdapter;
import com.norlavan.im.db.DBUserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLocatActivity extends BaseActivity {
    @BindView(R.id.search_friend_edit)
    public EditText searchEd;
    @BindView(R.id.search_friend_recyclerview)
    public RecyclerView recyclerView;

    public SearchFriendAdapter adapter;
    public List<SearchFriendBean> results;
    public String keyword;

    @Override
    public int getLayoutId() {
        // Reuses the friend-search layout, which is why the bound views use the search_friend ids.
        return R.layout.activity_search_friend;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);
        results = new ArrayList<>();
        adapter = new SearchFriendAdapter(results);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        adapter.setEmptyView(emptyLayout);
        searchEd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });
        adapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            SearchFriendBean searchFriendBean = (SearchFriendBean) adapter.getItem(position);
            // Friend status is read from the local database for the tapped id.
            boolean isFriend = DBUserInfoUtils.getInstance().isNormalFriend(searchFriendBean.getId());
            Bundle bundle = new Bundle();
            if (isFriend) {
                bundle.putLong("memberId", searchFriendBean.getId());
                openActivityWithBundle(FriendDetailsActivity.class, bundle);
            } else {
                bundle.putLong("memberId", searchFriendBean.getId());
                bundle.putInt("source", 1);
                openActivityWithBundle(MemberDetailsActivity.class, bundle);
            }
        });
    }

    /*搜索好友*/
    public void performSearch() {
        // Empty text stops here, so keyword keeps its previous value.
        if (TextUtils.isEmpty(searchEd.getText())) {
            return;
        }
        keyword = searchEd.getText().toString();
        LogUtils.e("com", "msg:" + keyword);
        SystemUtils.hideKeyboard(this);
        filterLocalFriends();
    }

    /*过滤本地联系人*/
    public final void filterLocalFriends() {
        showLoadingDialog("");
        // keyword cannot be null here, because performSearch returns first on empty text.
        List<FriendBean> localFriends = DBUserInfoUtils.getInstance().getSortedFriends();
        results.clear();
        for (FriendBean friendBean : localFriends) {
            // A friend matches only when keyword equals the whole nickname or the whole friend
            // note, case included; for example, "Li" does not match "Li Ming". A null nickname or
            // note simply fails equals. Matches are listed.
            if (keyword.equals(friendBean.getNickname()) || keyword.equals(friendBean.getFriendNote())) {
                LogUtils.e("com", "name:" + friendBean.getNickname());
                SearchFriendBean searchFriendBean = new SearchFriendBean();
                searchFriendBean.setId(friendBean.getFriendId());
                searchFriendBean.setNickname(friendBean.getNickname());
                searchFriendBean.setPhone(friendBean.getPhone());
                searchFriendBean.setCity(friendBean.getCity());
                searchFriendBean.setIcon(friendBean.getIcon());
                results.add(searchFriendBean);
            }
        }
        adapter.notifyDataSetChanged();
        // The scan above runs synchronously, so the loading dialog shown at the start is dismissed
        // with a 500L delay rather than at once.
        dismissLoadingDialogDelayed(500L);
    }

    @OnClick({R.id.search_friend_back, R.id.search_friend_seach})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_friend_back) {
            finish();
        } else if (id == R.id.search_friend_seach) {
            performSearch();
        }
    }
}
