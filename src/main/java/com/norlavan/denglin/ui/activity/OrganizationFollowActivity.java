/*
 * Lets the user pick members from a list fetched for the entity id passed in the intent, then
 * posts the chosen ids and names as a type 1 FollowIdsEvent and closes. initView reads the extras,
 * wires the title bar and list, and starts loadMembers. When the "ids" extra is set, the load
 * handler marks the members whose ids it lists. selectedCount is shared by the select-all toggle,
 * the per-row toggle and the load handler, and refreshSelectionState redraws the counter,
 * title-bar label and add button from it after each change.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationsBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.FollowIdsEvent;
import com.norlavan.denglin.ui.adapter.OrganizationFollowAdapter;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class OrganizationFollowActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.organization_follow_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.organization_follow_member_num)
    public TextView memberNumTv;
    @BindView(R.id.organization_follow_add)
    public TextView addTv;

    /**
     * Entity id from the "con_id" extra; it is sent as the entityId form field of the member-list
     * request.
     */
    public String entityId;
    /**
     * Comma-separated ids from the "ids" extra; members whose id matches an entry start out
     * selected, and when it is empty the response is shown unchanged.
     */
    public String selectedIds;
    public List<OrganizationsBean> members = new ArrayList<>();
    public OrganizationFollowAdapter adapter;
    /**
     * Number of members currently flagged as selected; select-all and refreshSelectionState
     * compare it with members.size() to decide whether everything is selected.
     */
    public int selectedCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_follow;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        entityId = getIntent().getStringExtra("con_id");
        selectedIds = getIntent().getStringExtra("ids");

        mTitleBar.setRightTextVisible(true);
        // "全选" labels the select-all action; refreshSelectionState switches it to "反选" once every
        // member is selected.
        mTitleBar.setRightText("全选");
        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextClickListener(this::onSelectAllClick);

        adapter = new OrganizationFollowAdapter(members);
        adapter.setEmptyView(new EmptyLayout(mContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Only taps on the row's add icon toggle selection; other taps on the row are not handled.
        adapter.addChildClickViewIds(R.id.item_group_list_add_iv);
        adapter.setOnItemChildClickListener(this::onMemberItemChildClick);

        loadMembers();
    }

    @OnClick({R.id.organization_follow_add})
    public void onClick(View v) {
        // The debounce key is the view id, so rapid repeat taps on the add button are dropped
        // before submitSelection runs.
        if (ClickDebouncer.isFastClickKey(v.getId())) {
            return;
        }
        if (v.getId() == R.id.organization_follow_add) {
            submitSelection();
        }
    }

    private void onSelectAllClick(View v) {
        if (ClickDebouncer.isFastClick(v)) {
            return;
        }
        if (members.size() <= 0) {
            return;
        }
        // Works as a toggle: if every member is already selected, all are cleared and the count
        // drops to 0; otherwise all are selected, so 2 of 5 selected becomes 5 of 5.
        boolean allSelected = selectedCount == members.size();
        for (OrganizationsBean member : members) {
            member.setSelsct(!allSelected);
        }
        selectedCount = allSelected ? 0 : members.size();
        adapter.notifyDataSetChanged();
        refreshSelectionState();
    }

    private void onMemberItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Keyed by position, so quick repeat taps on the same row are dropped while a tap on
        // another row still goes through.
        if (ClickDebouncer.isFastClickKey(position)) {
            return;
        }
        OrganizationsBean member = (OrganizationsBean) adapter.getItem(position);
        boolean selected = member.isSelsct();
        members.get(position).setSelsct(!selected);
        // The "select" payload lets a payload-aware bind refresh only this row's selection instead
        // of rebinding it fully.
        this.adapter.notifyItemChanged(position, "select");
        // The count follows the flipped flag: a row that was selected removes one and an
        // unselected row adds one.
        selectedCount = selected ? selectedCount - 1 : selectedCount + 1;
        refreshSelectionState();
    }

    public final void loadMembers() {
        showLoading("");
        // Sends entityId as a form field; RxLife.toMain delivers the result on the main thread and
        // ties the subscription to the activity's lifecycle.
        RxHttp.postForm("shared/group-follower/list")
                .add("entityId", entityId)
                .asList(OrganizationsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMembersLoaded, this::onMembersError);
    }

    private void onMembersLoaded(List beans) throws Throwable {
        dismissLoading();
        // With preselected ids the list is rebuilt member by member, so matches can be flagged and
        // counted before the adapter redraws.
        if (!TextUtils.isEmpty(selectedIds)) {
            members.clear();
            for (Object item : beans) {
                OrganizationsBean member = (OrganizationsBean) item;
                // Matches whole comma-separated entries, so id 1 does not match an "ids"
                // value of "12,30".
                if (Arrays.asList(selectedIds.split(",")).contains(String.valueOf(member.getId()))) {
                    member.setSelsct(true);
                    selectedCount++;
                }
                members.add(member);
            }
            // Runs before the list redraw so the counter and add button already show the
            // preselected count.
            refreshSelectionState();
            adapter.notifyDataSetChanged();
        } else {
            adapter.setList(beans);
        }
    }

    private void onMembersError(Throwable throwable) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void submitSelection() {
        // Ids and names are collected in list order, each followed by a comma; selected ids 5 and
        // 9 named A and B give "5,9" and "A,B" once the last comma is removed.
        StringBuffer ids = new StringBuffer();
        StringBuffer names = new StringBuffer();
        for (OrganizationsBean member : members) {
            if (member.isSelsct()) {
                ids.append(member.getId()).append(",");
                names.append(member.getName()).append(",");
            }
        }
        String idResult = ids.length() > 0 ? ids.deleteCharAt(ids.length() - 1).toString() : "";
        // With nothing selected a toast asks the user to pick members and the screen stays open.
        if (TextUtils.isEmpty(idResult)) {
            ToastUtils.showShortToast("请选择成员");
            return;
        }
        // names gets a comma every time ids does, so once idResult is non-empty this buffer is
        // non-empty too and removing its last character is valid.
        String nameResult = names.deleteCharAt(names.length() - 1).toString();
        // The event carries both joined strings, and the activity finishes straight after posting
        // it.
        EventBus.getDefault().post(new FollowIdsEvent(1, idResult, nameResult));
        finish();
    }

    public final void refreshSelectionState() {
        // MessageFormat fills {0} with selectedCount, so 3 gives "已经选择3个成员"; values of 1000 or
        // more get locale grouping such as "1,000".
        memberNumTv.setText(MessageFormat.format("已经选择{0}个成员", selectedCount));
        if (selectedCount == members.size()) {
            mTitleBar.setRightText("反选");
        } else {
            mTitleBar.setRightText("全选");
        }

        // Any selection switches the add button to white text on its active background; with zero
        // selected it shows the off background.
        if (selectedCount > 0) {
            addTv.setTextColor(getColor(R.color.white));
            addTv.setBackgroundResource(R.drawable.new_friend_btn_bg_no);
        } else {
            // disabled-state text colour
            addTv.setTextColor(getColor(R.color.c_times_tx));
            addTv.setBackgroundResource(R.drawable.new_friend_btn_bg_off);
        }
    }
}
