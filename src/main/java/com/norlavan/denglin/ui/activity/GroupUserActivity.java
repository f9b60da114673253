/*
 * Shows a group's members from local Realm rows, each holding one member as JSON, and filters them
 * locally by text. With action 1 (mention mode), tapping a member posts MentionGroupUserEvent and
 * closes the screen; if loadAll is also set, an "everyone" row with id -1 is put at the top. Any
 * other action opens GroupUserDetailsActivity. The group's update time is observed, and stale data
 * queues a background GroupUserJob. A RefreshGroupUserEvent for this group re-reads the database,
 * while a GroupUserEvent updates the manager or mute flag of the last tapped member.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupUserEvent;
import com.norlavan.denglin.event.MentionGroupUserEvent;
import com.norlavan.denglin.event.RefreshGroupUserEvent;
import com.norlavan.denglin.jobqueue.GroupUserJob;
import com.norlavan.denglin.ui.adapter.GroupUserAdapter;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.im.db.DBGroupUpdataUtils;
import com.norlavan.im.db.item.DBGroupUserItem;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;
import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.wrapper.utils.GsonUtil;

public class GroupUserActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.group_user_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.group_user_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.group_user_search)
    public EditText searchEd;
    @BindView(R.id.group_user_search_btn)
    public TextView searchBtn;

    public String conId;
    /**
     * List handed to the adapter at construction; applyMemberChange searches it by index.
     */
    public List<GroupUserBean> members = new ArrayList<>();
    public GroupUserAdapter adapter;
    public int pageNum = 1;
    public int pageSize = 50;
    /**
     * From the "load" extra; together with action 1 it adds the "everyone" row, and it is
     * forwarded to the details screen.
     */
    public boolean loadAll = false;
    public boolean isManager = false;
    /**
     * Last tapped member. applyMemberChange changes only this member, so events arriving before
     * any tap are ignored.
     */
    public GroupUserBean selectedUser;
    public int action;//1-@人 0-跳转

    public String searchKeyword;

    /**
     * Full, unfiltered copy read from the database; searches filter from it, and clearing the
     * search box restores it.
     */
    public List<GroupUserBean> allMembers = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_user;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        conId = getIntent().getStringExtra("con_id");
        loadAll = getIntent().getBooleanExtra("load", false);
        isManager = getIntent().getBooleanExtra("manager", false);
        action = getIntent().getIntExtra("action", 0);
        adapter = new GroupUserAdapter(members);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter, view, position) -> onMemberClick(adapter, view, position));
        adapter.setEmptyView(new EmptyLayout(mContext));
        searchEd.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box restores the full list and, in mention mode with loadAll,
                // re-adds the "everyone" row the same way showMembers does.
                if (TextUtils.isEmpty(s)) {
                    adapter.setList(allMembers);
                    if (action == 1 && loadAll) {
                        adapter.addData(0, new GroupUserBean(-1L, "所有人"));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchBtn.setOnClickListener(v -> onSearchClick(v));

        observeGroupUpdates();

        loadMembers();
        EventBus.getDefault().register(this);
    }

    /**
     * 查询群成员
     */
    public final void loadMembers() {
        if (TextUtils.isEmpty(conId)) return;
        // Realm is read on a plain worker thread so the UI thread is not blocked.
        new Thread(() -> loadMembersFromDb()).start();
    }


    /**
     * 在子线程中从本地数据库读取群成员
     */
    private void loadMembersFromDb() {
        // Realm instances are confined to the thread that opened them, so this one is opened and
        // closed here, and only plain beans go to the UI thread.
        Realm realm = Realm.getDefaultInstance();
        RealmResults<DBGroupUserItem> groupUserItems = realm.where(DBGroupUserItem.class)
                .equalTo("conversationId", conId).findAll();
        List<GroupUserBean> loaded = null;
        if (groupUserItems != null) {
            loaded = new ArrayList<>();
            for (DBGroupUserItem groupUserItem : groupUserItems) {
                // Each stored row keeps the member as a JSON string, which is parsed into a
                // GroupUserBean.
                GroupUserBean bean = GsonUtil.fromJson(groupUserItem.getJson(), GroupUserBean.class);
                loaded.add(bean);
            }
        }
        // Closed only after every row has been copied into beans, because the results cannot be
        // read once the instance is closed.
        realm.close();
        final List<GroupUserBean> result = loaded;
        runOnUiThread(() -> {
            // When no results object came back, allMembers keeps its earlier contents and the list
            // is only redrawn.
            if (result != null) {
                allMembers.clear();
                allMembers.addAll(result);
            }
            showMembers();
        });
    }

    /**
     * 显示群成员
     */
    private void showMembers() {
        adapter.setList(allMembers);
        if (action == 1 && loadAll) {
            // Inserted at index 0, so the "everyone" row (id -1) is always first and never part of
            // allMembers.
            adapter.addData(0, new GroupUserBean(-1L, "所有人"));
        }
    }

    /**
     * 本地群成员超过一定时间，进行更新
     */
    private void refreshIfStale(Long timestamp) throws Throwable {
        // The threshold is 5 × 60 × 1000 = 300000 ms, five minutes. Data last updated 6 minutes
        // ago queues a GroupUserJob; data updated 2 minutes ago does not.
        if (System.currentTimeMillis() - timestamp > 5 * 60 * 1000) {
            JobQueueUtils.getJobManager().addJobInBackground(new GroupUserJob(conId));
        }
    }

    /**
     * 点击群成员
     */
    private void onMemberClick(BaseQuickAdapter adapter, View view, int position) {
        selectedUser = (GroupUserBean) adapter.getItem(position);
        // Tapping your own entry does nothing.
        if (IMClientManager.getInstance().isSelf(selectedUser.getMemberId())) return;
        if (action == 1) {
            MentionGroupUserEvent mentionGroupUserEvent = new MentionGroupUserEvent(selectedUser, conId);
            EventBus.getDefault().post(mentionGroupUserEvent);
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("con_id", conId);
            bundle.putLong("member_id", selectedUser.getMemberId());
            bundle.putBoolean("load", loadAll);
            bundle.putBoolean("manager", isManager);
            openActivity(GroupUserDetailsActivity.class, bundle);
        }
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action is consumed; other editor actions return false and
        // keep their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterMembers();
            return true;
        }
        return false;
    }

    /**
     * 搜索
     */
    private void onSearchClick(View v) {
        filterMembers();
    }

    /**
     * 查询本组名字或备注包含关键字的成员
     */
    public void filterMembers() {
        // The keyword is saved before the empty check. An empty box leaves the list unchanged
        // here, because the text watcher already restores it.
        searchKeyword = searchEd.getText().toString();
        if (TextUtils.isEmpty(searchEd.getText())) return;
        SystemUtils.hideSoftKeyboard(this);
        List<GroupUserBean> filterMembers = new ArrayList<>();
        for (GroupUserBean member : allMembers) {
            //过滤群成员，将群名片、好友备注、昵称
            //把群备注、好友备注、昵称替换（如果有）
            String memberName = member.getNickname();
            if (!TextUtils.isEmpty(member.getGroupNote())) {
                memberName = member.getGroupNote();
            }
            if (!TextUtils.isEmpty(member.getFriendNote())) {
                memberName = member.getFriendNote();
            }
            if (!TextUtils.isEmpty(memberName) && memberName.contains(searchKeyword)) {
                filterMembers.add(member);
            }
        }
        // The filtered list never includes the "everyone" row.
        adapter.setList(filterMembers);
    }

    /**
     * 监听更新
     */
    public final void observeGroupUpdates() {
        // The update-time stream is read on an io thread, delivered on the main thread and
        // disposed with the activity; each emitted timestamp is passed to refreshIfStale.
        DBGroupUpdataUtils.getInstance()
                .getUpdateTimeObservable(conId)
                .subscribeOn(Schedulers.io())
                .to(com.rxjava.rxlife.RxLife.toMain(this))
                .subscribe(this::refreshIfStale);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void groupUserEvent(GroupUserEvent event) {
        int position = event.position;
        // Position 5 is ignored; any other position is passed on as the change type, and the event
        // count as its value.
        if (position == 5) return;
        applyMemberChange(position, event.count);
    }

    /**
     * 根据事件更新点击的成员
     */
    public final void applyMemberChange(int type, int value) {
        if (selectedUser == null) return;

        for (int i = 0; i < members.size(); i++) {
            if (members.get(i).getMemberId() == selectedUser.getMemberId()) {
                // Type 1 sets the manager flag; any other type sets the mute value.
                if (type == 1) {
                    members.get(i).setManagerFlag(value);
                } else {
                    members.get(i).setMute(value);
                }
                adapter.notifyItemChanged(i);
                // Only the first matching member is updated and redrawn.
                break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call at the end of initView.
        EventBus.getDefault().unregister(this);
    }

    //刷新群成员
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resendMessageEvent(RefreshGroupUserEvent event) {
        // Events with no group id, or for another group, are ignored.
        if (TextUtils.isEmpty(event.groupId)) return;
        if (!event.groupId.equals(conId)) return;
        loadMembers();
    }
}
