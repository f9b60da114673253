/*
 * Lists the user's friends from the local IM database and filters them by display name in memory.
 * A tap returns the chosen friend in one of two ways. With action 0 it posts a CardEvent, and with
 * action 1 it sets result code 100 carrying the friend under "bean". The screen closes in every
 * case. loadFriends fills allFriends once, and filterFriends builds a fresh subset from it.
 * Emptying the search field restores the full list.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.event.CardEvent;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.FriendAdapter;
import com.norlavan.im.db.DBUserInfoUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectUserActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.select_user_refrechView)
    public RecyclerView recyclerView;

    @BindView(R.id.select_user_search)
    public EditText searchEd;

    @BindView(R.id.select_user_search_btn)
    public TextView searchBtn;

    public FriendAdapter adapter;

    /**
     * Initial backing list given to the adapter. Later content is supplied as other lists.
     */
    public List<FriendBean> friends = new ArrayList<>();
    /**
     * Complete unfiltered friend list. Only loadFriends fills it, and filtering never changes it.
     */
    public List<FriendBean> allFriends = new ArrayList<>();
    public String keyword;
    /**
     * Taken from the "action" extra with a default of 0. Any value other than 0 or 1 just closes
     * the screen.
     */
    public int actionType;


    @Override
    public int getLayoutId() {
        return R.layout.activity_select_user;
    }

    @Override
    public void initViewData(Bundle savedInstanceState) {
        actionType = getIntent().getIntExtra("action", 0);
        mTitleBar.bindActivity(this);

        adapter = new FriendAdapter(friends);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        EmptyLayout emptyLayout = new EmptyLayout(context);
        adapter.setEmptyView(emptyLayout);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            FriendBean friendBean = (FriendBean) adapter.getItem(position);
            if(actionType==0){
                // Sends the friend's nickname, icon and friend id to any EventBus subscriber.
                EventBus.getDefault().post(new CardEvent(friendBean.getNickname(),friendBean.getIcon(),friendBean.getFriendId()));
            }else if(actionType==1){
                Intent intent = new Intent();
                intent.putExtra("bean", friendBean);
                // The caller receives result code 100 and reads the friend from the "bean" extra.
                setResult(100, intent);
            }
            // Runs for every action type, so any tap ends the screen.
            finish();
        });

        // Runs synchronously before the listeners are set, so the full list is ready before any
        // filtering.
        loadFriends();

        searchEd.setOnEditorActionListener((tv, actionId, event) -> {
            if(actionId==EditorInfo.IME_ACTION_SEARCH){
                filterFriends();
                return true;
            }
            return false;
        });

        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the text restores the full list at once, without pressing search.
                if(TextUtils.isEmpty(s)){
                    adapter.setList(allFriends);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchBtn.setOnClickListener(v -> filterFriends());
    }

    public final void loadFriends() {
        allFriends.clear();
        allFriends.addAll(DBUserInfoUtils.getInstance().getSortedFriends());
        adapter.setList(allFriends);
    }

    public void filterFriends() {
        // keyword is assigned before the empty check, so an empty search still records an empty
        // keyword.
        keyword = searchEd.getText().toString();
        if(TextUtils.isEmpty(searchEd.getText())){
            return;
        }
        SystemUtils.hideKeyboard(this);
        List<FriendBean> filterFriends = new ArrayList<>();
        for (FriendBean friend : allFriends) {
            String nickName = friend.getNickname();
            // A non-empty note replaces the nickname for matching. With nickname "Alice" and note
            // "Boss", "Bo" matches but "Ali" does not, and the match is case-sensitive.
            if (!TextUtils.isEmpty(friend.getFriendNote())) {
                nickName = friend.getFriendNote();
            }
            if (!TextUtils.isEmpty(nickName) && nickName.contains(keyword)) {
                filterFriends.add(friend);
            }
        }
        // A new list is shown each time, which leaves allFriends untouched.
        adapter.setList(filterFriends);
    }

}
