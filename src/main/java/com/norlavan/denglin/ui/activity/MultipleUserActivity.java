/*
 * Lets the user pick several people from the friend list and hands them back through a
 * MultipleUserEvent. Action 1 first fetches the group's current member ids from the server and
 * marks those friends unclickable; any other action treats the comma-separated memberIds extra as
 * a preselection. allUsers holds every friend built by loadFriends, displayedUsers backs the main
 * list, and selectedUsers backs the horizontal strip of chosen users. The strip's item count
 * drives the confirm button's text and color and the hint's visibility. Searching filters allUsers
 * by shown name, and clearing the box shows everything again.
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
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.bean.MultipleUserBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.MultipleUserEvent;
import com.norlavan.denglin.ui.adapter.MultipleUserAdapter;
import com.norlavan.denglin.ui.adapter.MultipleUserSelectAdapter;
import com.norlavan.im.db.DBUserInfoUtils;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 选择成员
 */
public class MultipleUserActivity extends BaseActivity {

    /**
     * 标题栏
     */
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    /**
     * 用户列表
     */
    @BindView(R.id.multiple_user_recyclerview)
    public RecyclerView recyclerView;
    /**
     * 选择用户列表
     */
    @BindView(R.id.multiple_user_select_recyclerview)
    public RecyclerView recyclerViewSelect;
    /**
     * 完成按钮
     */
    @BindView(R.id.multiple_user_btn)
    public CardView btn;
    /**
     * 搜索内容
     */
    @BindView(R.id.select_user_search)
    public EditText searchEd;
    /**
     * 搜索按钮
     */
    @BindView(R.id.select_user_search_btn)
    public TextView searchBtn;
    /**
     * 按钮文字
     */
    @BindView(R.id.multiple_user_btnTv)
    public TextView btnTv;
    /**
     * 未选中提示文字
     */
    @BindView(R.id.multiple_user_select_hint)
    public TextView hintTv;

    /**
     * 展示的用户列表
     */
    public List<MultipleUserBean> displayedUsers = new ArrayList<>();
    /**
     * 所有用户列表
     */
    public List<MultipleUserBean> allUsers = new ArrayList<>();
    /**
     * 选中的用户列表
     */
    public List<MultipleUserBean> selectedUsers = new ArrayList<>();
    /**
     * 用户列表适配器
     */
    public MultipleUserAdapter userAdapter;
    /**
     * 选中用户列表适配器
     */
    public MultipleUserSelectAdapter selectAdapter;

    /**
     * 操作
     */
    public int action = 0;
    /**
     * 会话id
     */
    public String conversationId;
    /**
     * 搜索关键字
     */
    public String searchKeyword;
    /**
     * 已拥有的成员id
     */
    public List<Long> preselectedIds = new ArrayList<>();
    /**
     * 成员id内容
     */
    public String memberIdsText;
    /**
     * 最小选择数
     */
    public int minSelectCount = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_multiple_user;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.setTitle("选择成员");
        mTitleBar.bindActivity(this);

        // action defaults to 0; memberIds may be absent, which leaves preselectedIds empty.
        action = getIntent().getIntExtra("action", 0);
        conversationId = getIntent().getStringExtra("con_id");
        memberIdsText = getIntent().getStringExtra("memberIds");
        parseMemberIds();
        // minSelectCount is compared with >, so action 1 needs at least one selection and every
        // other action needs at least two.
        minSelectCount = action == 1 ? 0 : 1;

        userAdapter = new MultipleUserAdapter(displayedUsers);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(userAdapter);
        userAdapter.setOnItemClickListener(this::onItemClick);

        selectAdapter = new MultipleUserSelectAdapter(selectedUsers);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerViewSelect.setLayoutManager(linearLayoutManager);
        recyclerViewSelect.setAdapter(selectAdapter);
        selectAdapter.addChildClickViewIds(R.id.item_friend_multiple_select_del);
        // Taps on the delete view inside a chosen item go to onSelectedItemDelete.
        selectAdapter.setOnItemChildClickListener(this::onSelectedItemDelete);

        btn.setOnClickListener(this::onConfirmClick);

        // Group mode calls loadFriends only after the member ids arrive; friend mode loads at once
        // from the local database.
        if (action == 1) {
            loadGroupMembers();
        } else {
            loadFriends();
        }

        // 键盘搜索
        searchEd.setOnEditorActionListener(this::onSearchAction);
        // 搜索监听
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // 内容删除完成了,显示所有用户
                if (TextUtils.isEmpty(charSequence)) {
                    // Typing does not filter anything; only an emptied box reaches this branch,
                    // and filtering waits for the search key or button.
                    userAdapter.setList(allUsers);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // 搜索按钮
        searchBtn.setOnClickListener(this::onSearchBtnClick);
    }

    private void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // The debounce key here is the row position, so rapid taps on the same row are dropped.
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        MultipleUserBean bean = (MultipleUserBean) adapter.getItem(position);
        // Friends already in the group (action 1) are unclickable and cannot be toggled.
        if (!bean.isClickable()) {
            return;
        }
        // The row's current flag picks the direction: a selected row is removed from the chosen
        // list and an unselected one is added.
        if (bean.isSelect()) {
            removeSelectedUser(bean, position);
        } else {
            addSelectedUser(bean, position);
        }
    }

    private void onSelectedItemDelete(BaseQuickAdapter<?, ?> adapter, View view, int position) {
        // Keyed by the delete view's id, which is the same for every chosen item.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        MultipleUserBean bean = (MultipleUserBean) adapter.getItem(position);
        removeSelectedUser(bean, position);
    }

    private void onConfirmClick(View view) {
        // Strictly greater than minSelectCount: with action 0 the minimum is 1, so two people are
        // needed and a single selection shows "请至少选择2人"; with action 1 one person is enough. The
        // event carries the selectedUsers list itself.
        if ((selectedUsers.size() > minSelectCount)) {
            EventBus.getDefault().post(new MultipleUserEvent(selectedUsers));
            finish();
        } else {
            ToastUtils.showShortToast(MessageFormat.format("请至少选择{0}人", minSelectCount + 1));
        }
    }

    private boolean onSearchAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Consumes only the keyboard's search action; other editor actions return false and keep
        // their default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            filterUsers();
            return true;
        }
        return false;
    }

    private void onSearchBtnClick(View view) {
        filterUsers();
    }

    /**
     * 添加选择用户
     */
    public final synchronized void addSelectedUser(MultipleUserBean bean, int position) {
        // Sets the displayed row at this position to the inverse of bean's flag and refreshes it,
        // then passes bean to selectAdapter and updates the confirm button.
        displayedUsers.get(position).setSelect(!bean.isSelect());
        userAdapter.notifyItemChanged(position);
        selectAdapter.addData(bean);
        updateConfirmButton();
    }

    /**
     * 移除选择用户
     */
    public final synchronized void removeSelectedUser(MultipleUserBean bean, int position) {
        // bean may come from the main list or from the chosen strip, so the matching displayed row
        // is found by friendId, and only the first match is updated.
        selectAdapter.remove(bean);
        bean.setSelect(false);
        updateConfirmButton();
        for (int i = 0; i < displayedUsers.size(); i++) {
            MultipleUserBean item = displayedUsers.get(i);
            if (item.getFriendId() == bean.getFriendId()) {
                item.setSelect(false);
                userAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * 加载好友列表
     */
    public final void loadFriends() {
        // Both lists are rebuilt from scratch so repeated calls do not duplicate entries.
        allUsers.clear();
        selectedUsers.clear();
        List<FriendBean> list = DBUserInfoUtils.getInstance().getSortedFriends();
        for (FriendBean friendBean : list) {
            MultipleUserBean bean = new MultipleUserBean();
            String name = friendBean.getNickname();
            // 设置好友备注
            if (!TextUtils.isEmpty(friendBean.getFriendNote())) {
                // A non-empty friend note replaces the nickname, and that shown name is what
                // filterUsers searches.
                name = friendBean.getFriendNote();
            }
            bean.setIcon(friendBean.getIcon());
            bean.setFriendId(friendBean.getFriendId());
            bean.setNickname(name);
            bean.setNameIndex(friendBean.getNameIndex());
            // 设置已拥有的成员 预选
            if (preselectedIds.size() > 0) {
                // For action 1 the preselected ids are existing group members, so they become
                // unclickable rather than selected; otherwise they start selected and go straight
                // into selectedUsers.
                if (action == 1) {
                    bean.setClickable(!preselectedIds.contains(friendBean.getFriendId()));
                } else {
                    boolean pre = preselectedIds.contains(friendBean.getFriendId());
                    bean.setSelect(pre);
                    if (pre) {
                        selectedUsers.add(bean);
                    }
                }

            }
            allUsers.add(bean);
        }
        userAdapter.setList(allUsers);
        // The strip and the button are only refreshed when a preselection exists; with none they
        // keep their initial state.
        if (selectedUsers.size() > 0) {
            selectAdapter.notifyDataSetChanged();
            updateConfirmButton();
        }
    }

    /**
     * 加载群成员列表
     */
    public final void loadGroupMembers() {
        showLoadingDialog("");
        // For action 1 the ids parsed from the intent are discarded here and replaced by the
        // server's member list in onGroupMembersLoaded.
        preselectedIds.clear();
        RxHttp.postForm("group/memberIds")
                .setTag(className)
                .add("groupId", conversationId)
                .asList(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onGroupMembersLoaded, this::onGroupMembersError);
    }

    /**
     * 筛选好友
     */
    public void filterUsers() {
        searchKeyword = searchEd.getText().toString();
        // An empty box returns before touching the list, because the text watcher has already
        // restored the full list in that case.
        if (TextUtils.isEmpty(searchEd.getText())) {
            return;
        }
        // 隐藏键盘
        SystemUtils.hideKeyboard(this);
        // 查询好友
        List<MultipleUserBean> searchList = new ArrayList<>();
        for (MultipleUserBean multipleBean : allUsers) {
            String userName = multipleBean.getNickname();
            // Matching is a case-sensitive substring test on the shown name over allUsers, not
            // over the current results, so each search starts from the full list; for example "an"
            // matches "Hanna" but not "Anne".
            if (!TextUtils.isEmpty(userName) && userName.contains(searchKeyword)) {
                searchList.add(multipleBean);
            }
        }
        userAdapter.setList(searchList);
    }

    public final void parseMemberIds() {
        if (TextUtils.isEmpty(memberIdsText)) {
            return;
        }
        // Entries that Long.valueOf cannot parse are skipped, so "12,abc, 34" yields only 12; "
        // 34" fails too because of its leading space.
        String[] strings = memberIdsText.split(",");
        for (String temp : strings) {
            try {
                preselectedIds.add(Long.valueOf(temp));
            } catch (Exception e) {
                // 忽略无法解析的id
            }
        }
    }

    public final void updateConfirmButton() {
        int count = selectAdapter.getItemCount();
        btnTv.setText(MessageFormat.format("完成({0})", count));
        // The highlighted color means the count already exceeds minSelectCount, the same test that
        // onConfirmClick uses.
        btn.setCardBackgroundColor(getResources().getColor(count > minSelectCount ? R.color.c_89c997 : com.norlavan.common.R.color.c_input_hint));
        if (count > 0) {
            // Visibility changes only on a transition, so the hint and the strip swap places when
            // the count moves between 0 and 1.
            if (recyclerViewSelect.getVisibility() != View.VISIBLE) {
                recyclerViewSelect.setVisibility(View.VISIBLE);
                hintTv.setVisibility(View.GONE);
            }
        } else {
            if (recyclerViewSelect.getVisibility() != View.GONE) {
                recyclerViewSelect.setVisibility(View.GONE);
                hintTv.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onGroupMembersLoaded(List<Long> memberIds) throws Throwable {
        dismissLoadingDialog();
        // The server ids become the preselection, and loadFriends then marks those friends
        // unclickable.
        preselectedIds.addAll(memberIds);
        loadFriends();
    }

    private void onGroupMembersError(Throwable t) throws Throwable {
        // On failure loadFriends never runs, so the list stays empty.
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(t);
    }
}
