/*
 * Looks up a member by the typed text through the member/query request and lists the result;
 * tapping the result opens that person's page. A search starts from either the IME search action
 * or the search button. Both go through performSearch, which ignores an empty box, stores keyword
 * and hides the keyboard before calling requestSearch. A tapped result opens FriendDetailsActivity
 * when the local database marks the id as a normal friend, and otherwise MemberDetailsActivity
 * with source 1.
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
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.SearchFriendAdapter;
import com.norlavan.im.db.DBUserInfoUtils;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

/**
 * 搜索朋友
 */
public class SearchFrientActivity extends BaseActivity {
    @BindView(R.id.search_friend_edit)
    public EditText searchEd;
    @BindView(R.id.search_friend_recyclerview)
    public RecyclerView recyclerView;

    public SearchFriendAdapter adapter;
    /**
     * The adapter is constructed with this list; requestSearch edits it in place and then notifies
     * the adapter.
     */
    public List<SearchFriendBean> results;
    public String keyword;

    @Override
    public int getLayoutId() {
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
        // Only the IME search action triggers a search and consumes the event; other actions
        // return false.
        searchEd.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });
        adapter.setOnItemClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            SearchFriendBean searchFriendBean = (SearchFriendBean) adapter.getItem(position);
            // Friend status comes from the local database, not from the search response.
            boolean isFriend = DBUserInfoUtils.getInstance().isNormalFriend(searchFriendBean.getId());
            Bundle bundle = new Bundle();
            if (isFriend) {
                bundle.putLong("memberId", searchFriendBean.getId());
                openActivityWithBundle(FriendDetailsActivity.class, bundle);
            } else {
                bundle.putLong("memberId", searchFriendBean.getId());
                // Only the non-friend path adds source 1 next to memberId.
                bundle.putInt("source", 1);
                openActivityWithBundle(MemberDetailsActivity.class, bundle);
            }
        });
    }

    /*搜索朋友*/
    public final void requestSearch() {
        showLoadingDialog("");
        // Sends keyword as the "info" value; the request is made only after performSearch has
        // rejected empty text.
        RxHttp.postForm("member/query")
                .add("info", keyword)
                .asClass(SearchFriendBean.class)
                .to(RxLife.toMain(this))
                .subscribe(responArrayList -> {
                    dismissLoadingDialog();
                    // The response is a single SearchFriendBean, so after each success the list
                    // holds exactly that one entry, and the previous search's entries are gone.
                    results.clear();
                    results.add(responArrayList);
                    adapter.notifyDataSetChanged();
                }, throwable -> {
                    dismissLoadingDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    public final void performSearch() {
        // Empty text returns before keyword changes or any request is sent, so the previous
        // results stay on screen.
        if (TextUtils.isEmpty(searchEd.getText())) {
            return;
        }
        keyword = searchEd.getText().toString();
        LogUtils.e("com", "msg:" + keyword);
        SystemUtils.hideKeyboard(this);
        requestSearch();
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
