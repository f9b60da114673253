/*
 * Shows and edits the settings of one group chat, whose id arrives as the "con_id" intent extra.
 * initView builds the member grid, starts the group-info and ad-charge requests and registers for
 * EventBus. Each group-info response replaces the shared groupInfo field and reruns
 * refreshGroupView, which recomputes the role flags before the member page is reloaded. Taps in
 * onClick open edit, QR, search and member screens or change local conversation settings, and
 * edits made on other screens come back as GroupInfoUpdataEvent and MultipleUserEvent posts.
 * Dissolving or leaving deletes the local conversation and its messages only after the server
 * accepts, then closes the related screens.
 */
package com.norlavan.denglin.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.AdvertChargeBean;
import com.norlavan.common.bean.GroupInfoBean;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.bean.MultipleUserBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.EmptyMessageEvent;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.denglin.event.MultipleUserEvent;
import com.norlavan.denglin.event.SendNoticeEvent;
import com.norlavan.denglin.ui.adapter.ChatGroupUserAdapter;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 类描述: 群聊天信息
 */
public class ChatGroupActivity extends BaseActivity {
    /**
     * The title is replaced with the member count once group info has loaded.
     */
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.chat_group_name)
    public TextView nameTv;
    @BindView(R.id.chat_group_remark)
    public TextView remarkTv;
    @BindView(R.id.chat_group_alias)
    public TextView aliasTv;
    @BindView(R.id.chat_group_dnd)
    public AppCompatImageView dndIv;
    @BindView(R.id.chat_group__top)
    public AppCompatImageView topIv;

    /**
     * Do-not-disturb row, shown only when a stored conversation exists for this group.
     */
    @BindView(R.id.chat_group_dnd_lay)
    public LinearLayout ndnLay;
    @BindView(R.id.chat_group_top_lay)
    public LinearLayout topLay;
    @BindView(R.id.chat_group_empty)
    public TextView emptyTv;

    @BindView(R.id.chat_group_announ)
    public TextView announTv;

    @BindView(R.id.chat_group_recyclerview)
    public RecyclerView recyclerView;

    //-----收费开始
    @BindView(R.id.chat_group_icon)
    public ImageView iconIv;
    @BindView(R.id.chat_group_charge_switch)
    public ImageView switchIv;
    @BindView(R.id.chat_group_charge_price)
    public TextView priceTv;
    @BindView(R.id.chat_group_charge_lay) //广告宣传费用-布局
    public LinearLayout chargeLay;
    //-----收费结束

    public PromptBoxDialog promptDialog;
    //解散和退出群组
    @BindView(R.id.chat_group_dissolve)
    public TextView dissolveTv;
    @BindView(R.id.chat_group_delete)
    public TextView deleteTv;

    /**
     * Group id sent as groupId in every request and used as the conversation key in the local
     * database; while it is empty, onClick ignores every tap.
     */
    public String conId;
    /**
     * Set only when hasConversation is true, which is why the do-not-disturb, pin and clear
     * handlers return early unless that flag is set.
     */
    public IMConversationItem conversationItem;
    //是否群管理员(含群主)
    public boolean isManager = false;
    //是否群主
    public boolean isMaster = false;
    /**
     * Backed by the users list, which is changed in place and then announced with
     * notifyDataSetChanged.
     */
    public ChatGroupUserAdapter userAdapter;
    //是否开启广告宣传费用
    public boolean chargeOpen = false;
    /**
     * Holds the current member page followed by sentinel items: one type 1 '+' tile always and one
     * type 2 '-' tile for managers.
     */
    public List<GroupUserBean> users = new ArrayList<>();
    //页面信息
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * Null until the first group/info response, so several click cases return early before then.
     */
    public GroupInfoBean groupInfo;
    //待添加的member信息
    public int pendingUserCount = 0;
    /**
     * Comma-joined nicknames of the users being added, sent in a SendNoticeEvent after the add
     * succeeds.
     */
    public String pendingUserNames;
    //userEdit权限配置
    public boolean canEdit = false;
    //是否已经保存信息会话信息
    public boolean hasConversation = false;
    //用户收费列表
    public AlertDialog.Builder chargeDialogBuilder;
    /**
     * Display labels; the price sent to the server is the label with "元/天" stripped, so "0.5元/天"
     * becomes "0.5".
     */
    public String[] chargeOptions = new String[]{"0.5元/天", "1元/天", "3元/天", "5元/天", "10元/天"};
    /**
     * Kept between dialog openings, so the last chosen option is preselected the next time.
     */
    public int chargeIndex = 0; //选中第一个

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_group;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // A missing extra leaves conId null, and onClick then ignores all taps.
        conId = getIntent().getStringExtra("con_id");
        userAdapter = new ChatGroupUserAdapter(users);
        // Five-column grid with 15dp spacing that also applies at the outer edges.
        recyclerView.setLayoutManager(new GridLayoutManager(mActivity, 5));
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(5, DisplayUtil.dpToPx(15.0F), true));
        recyclerView.setAdapter(userAdapter);
        // Only the '+' and '-' tiles react to taps; member rows do nothing.
        userAdapter.setOnItemClickListener(this::onUserItemClick);

        // The info and charge requests run in parallel, so their responses may arrive in either
        // order.
        loadGroupInfo();
        loadChargeInfo();

        EventBus.getDefault().register(this);
        // groupInfo is still null here, so only the locally stored conversation is rendered until
        // the info response arrives.
        refreshGroupView();
    }

    @OnClick({R.id.chat_group_name_lay, R.id.chat_group_qrcode_lay, R.id.chat_group_remark_lay, R.id.chat_group_alias_lay,
            R.id.chat_group_search, R.id.chat_group_dnd, R.id.chat_group__top, R.id.chat_group_empty,
            R.id.chat_group_more_user, R.id.chat_group_charge_switch, R.id.chat_group_icon, R.id.chat_group_dissolve,
            R.id.chat_group_delete, R.id.chat_group_announ_lay, R.id.chat_group_organization_lay,
            R.id.chat_group_complaint})
    public void onClick(View v) {
        if (TextUtils.isEmpty(conId)) return;
        // Drops the tap when the debouncer reports a repeat for this view id.
        if (clickDebouncer.isRepeatClick(v.getId())) {
            return;
        }
        Bundle b;
        switch (v.getId()) {
            case R.id.chat_group_announ_lay: //群公告
                if (TextUtils.isEmpty(conId) || groupInfo == null) return;
                b = new Bundle();
                b.putString("con_id", conId);
                b.putString("value", groupInfo.getNotice());
                // Passes canEdit, so the bulletin screen allows editing only for managers and the
                // master.
                b.putBoolean("is_manager", canEdit);
                openActivityWithExtras(GroupBulletinActivity.class, b);
                break;
            case R.id.chat_group_qrcode_lay: //群二维码
                if (groupInfo == null) return;
                b = new Bundle();
                b.putString("name", groupInfo.getName());
                b.putString("icon", groupInfo.getIcon());
                b.putString("searchId", groupInfo.getDenglinId());
                b.putString("action", "group");
                b.putLong("qrcode_id", groupInfo.getGroupId());
                openActivityWithExtras(QRCodeActivity.class, b);
                break;
            case R.id.chat_group_search: //搜索
                if (TextUtils.isEmpty(conId)) return;
                b = new Bundle();
                b.putString("con_id", conId);
                openActivityWithExtras(SearchMessageActivity.class, b);
                break;
            case R.id.chat_group_icon:  //群头像修改
                // Only editors can choose a new icon; the picked image returns through
                // onActivityResult with request code 188.
                if (!canEdit || groupInfo == null) return;
                openImagePicker();
                break;
            case R.id.chat_group_name_lay: //名称修改
                if (TextUtils.isEmpty(conId)) return;
                // Uses break rather than return, with the same effect because nothing follows the
                // switch.
                if (!canEdit || groupInfo == null) break;

                b = new Bundle();
                b.putString("con_id", conId);
                b.putString("value", groupInfo.getName());
                // The type values 0, 1 and 2 match the cases in refreshGroupInfo that update the
                // name, remark and alias views.
                b.putInt("type", 0);
                openActivityWithExtras(GroupEditInfoActivity.class, b);
                break;
            case R.id.chat_group_remark_lay: //编辑群备注
                if (TextUtils.isEmpty(conId)) return;
                // Unlike the name, the remark is gated on isManager.
                if (!isManager || groupInfo == null) break;

                b = new Bundle();
                b.putString("con_id", conId);
                b.putString("value", groupInfo.getNote());
                b.putInt("type", 1);
                openActivityWithExtras(GroupEditInfoActivity.class, b);
                break;
            case R.id.chat_group_alias_lay: //群别名-我在本群的昵称
                if (groupInfo == null) break;
                // The stored nickname is used unless the group already has a group note, which
                // then wins.
                String mAlias = MMKVUtils.getString("user_nickname", "");
                if (!TextUtils.isEmpty(groupInfo.getGroupNote())) {
                    mAlias = groupInfo.getGroupNote();
                }

                b = new Bundle();
                b.putString("con_id", conId);
                b.putString("value", mAlias);
                b.putInt("type", 2);
                openActivityWithExtras(GroupEditInfoActivity.class, b);
                break;
            case R.id.chat_group_dnd: //消息免打扰
                if (!hasConversation) return;
                // isRemind mirrors the server silence flag (see saveGroupConversation), so a tap
                // while it is true sends 0 and stores false. The request is not awaited before the
                // database is updated.
                boolean isRemind = conversationItem.isRemind;

                setSilence(isRemind ? 0 : 1); //免打扰
                DBConversationUtils.getInstance().updateRemind(conversationItem.conversationId, !isRemind);
                refreshDndIcon();
                break;
            case R.id.chat_group__top:  //置顶
                if (!hasConversation) return;
                // Pinning is stored only in the local database; no server call is made.
                boolean isTop = conversationItem.isTop;
                //更新到数据库
                DBConversationUtils.getInstance().updateTop(conversationItem.conversationId, !isTop);
                refreshTopIcon(); //刷新一下UI
                break;
            case R.id.chat_group_empty: //清空聊天记录
                if (!hasConversation) return;
                // One dialog instance is shared by clear, dissolve and exit; each use sets the
                // listener and texts again before showing it.
                if (promptDialog == null) {
                    promptDialog = new PromptBoxDialog(mActivity);
                }
                promptDialog.setOnResultListener(this::onClearConfirm);
                promptDialog.setMessage("您确认清空聊天记录吗?");
                promptDialog.setConfirmText("清空");
                promptDialog.setConfirmTextColor(R.color.red_FA5252);
                promptDialog.show();
                break;
            case R.id.chat_group_more_user:  //查看更多群聊成员
                if (TextUtils.isEmpty(conId)) return;
                b = new Bundle();
                b.putString("con_id", conId);
                // The "load" extra carries the master flag.
                b.putBoolean("load", isMaster); //是不是群主
                b.putBoolean("manager", isManager); //是不是群管理员
                openActivityWithExtras(GroupUserActivity.class, b);
                break;
            case R.id.chat_group_charge_switch: //收费开关
                // Turning the charge off sends status 0 and price "0" at once, while turning it on
                // first asks for a price through showChargeDialog.
                if (chargeOpen) {
                    setChargeStatus(0, "0");
                } else {
                    showChargeDialog();
                }
                break;
            // This button is visible only to the master, as set in refreshGroupView.
            case R.id.chat_group_dissolve://解散群聊-群主权限
                if (TextUtils.isEmpty(conId)) return;
                if (promptDialog == null) {
                    promptDialog = new PromptBoxDialog(mActivity);
                }
                promptDialog.setOnResultListener(this::onDissolveConfirm);
                promptDialog.setMessage("您确认解散该群聊吗?");
                promptDialog.setConfirmText("确认");
                promptDialog.setConfirmTextColor(R.color.red_FA5252);
                promptDialog.show();
                break;
            case R.id.chat_group_delete://删除并退出-成员权限
                if (TextUtils.isEmpty(conId)) return;
                if (promptDialog == null) {
                    promptDialog = new PromptBoxDialog(mActivity);
                }
                promptDialog.setOnResultListener(this::onExitConfirm);
                promptDialog.setMessage("您确认删除并退出该群聊吗?");
                promptDialog.setConfirmText("确认");
                promptDialog.setConfirmTextColor(R.color.red_FA5252);
                promptDialog.show();
                break;
            case R.id.chat_group_organization_lay://关注公司
                b = new Bundle();
                b.putString("con_id", conId);
                openActivityWithExtras(FocusOrganizationActivity.class, b);
                break;
            case R.id.chat_group_complaint://投诉建议
                openActivity(FeedbackActivity.class);
                break;
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Empties the FileSavePath cache directory each time this screen is destroyed.
        DataCleanManagerUtils.cleanDirectory(FileSavePath.getCachePath());
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupInfo(GroupInfoUpdataEvent event) {
        // Events for other groups are ignored.
        if (!conId.equals(event.conversationId)) return;
        // The full info is fetched again while the matching view is set at once, so the edit shows
        // before the response arrives.
        loadGroupInfo();
        // Types 0 to 3 map to name, remark, alias and notice; any other type, such as 5 from
        // addMembers, only triggers the reload.
        switch (event.type) {
            case 0:
                nameTv.setText(event.value);
                break;
            case 1:
                remarkTv.setText(event.value);
                break;
            case 2:
                aliasTv.setText(event.value);
                // The alias is also written into groupInfo, so a later alias tap opens the editor
                // with the new value.
                groupInfo.setGroupNote(event.value);
                break;
            case 3:
                announTv.setText(event.value);
                announTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEvent(MultipleUserEvent event) {
        // An empty selection sends nothing.
        pendingUserCount = event.users.size();
        if (pendingUserCount > 0) {
            // Builds matching comma lists of ids and nicknames with no trailing comma, so ids 7
            // and 9 give "7,9".
            StringBuffer buffer = new StringBuffer();
            StringBuffer bufferName = new StringBuffer();
            for (int i = 0; i < pendingUserCount; i++) {
                MultipleUserBean bean = event.users.get(i);
                buffer.append(bean.getFriendId());
                bufferName.append(bean.getNickname());
                if (i < pendingUserCount - 1) {
                    buffer.append(",");
                    bufferName.append(",");
                }
            }
            pendingUserNames = bufferName.toString();
            addMembers(buffer.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker is ignored.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 188 is the request code passed to forResult in openImagePicker.
            case 188:
                List<LocalMedia> selectList = PictureSelector.obtainSelectorList(data);
                if (selectList.size() > 0) {
                    // The picker runs in single-selection mode, so only the first item is used.
                    LocalMedia media = selectList.get(0);
                    String path = media.getRealPath();
                    // When the image was cropped, the cropped file replaces the original path.
                    if (media.isCut()) {
                        path = media.getCutPath();
                    }
                    // Shows the new icon as a preview before the upload finishes.
                    Glide.with(mActivity)
                            .load(path)
                            .apply(GlideUtils.getAvatarOptions())
                            .into(iconIv);
                    uploadIcon(path);
                }

                break;
        }
    }

    /**
     * 刷新群信息
     * 分类二个:
     * 一种是已经保存的会话
     * 一种是直接进入群聊界面的(非会话,没有收藏的)
     */
    public final void refreshGroupView() {
        // Called once from initView and again after every group-info response.
        hasConversation = DBConversationUtils.getInstance().containsConversation(conId);
        if (hasConversation) {
            conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(conId);
            ndnLay.setVisibility(View.VISIBLE);
            topLay.setVisibility(View.VISIBLE);
            emptyTv.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(conversationItem.avatar)
                    .apply(GlideUtils.getAvatarOptions())
                    .into(iconIv);
            nameTv.setText(conversationItem.name);

            refreshTopIcon();
            refreshDndIcon();
        } else {
            emptyTv.setVisibility(View.GONE);
            ndnLay.setVisibility(View.GONE);
            topLay.setVisibility(View.GONE);
        }

        // Server values override the name and icon taken from the stored conversation above.
        if (groupInfo != null) {
            nameTv.setText(groupInfo.getName());
            Glide.with(this)
                    .load(groupInfo.getIcon())
                    .apply(GlideUtils.getAvatarOptions())
                    .into(iconIv);
            //群公告
            announTv.setText(groupInfo.getNotice());
            announTv.setVisibility(TextUtils.isEmpty(groupInfo.getNotice())?View.GONE:View.VISIBLE);
            // The alias falls back from group note to friend note to stored nickname; with friend
            // note "A" and group note "B" the view shows "B".
            String mAlias = MMKVUtils.getString("user_nickname", "");
            //二个别名-好友别名/群别名
            if (!TextUtils.isEmpty(groupInfo.getFriendNote())) {
                mAlias = groupInfo.getFriendNote();
            }
            if (!TextUtils.isEmpty(groupInfo.getGroupNote())) {
                mAlias = groupInfo.getGroupNote();
            }
            aliasTv.setText(mAlias);

            //备注
            remarkTv.setText(groupInfo.getNote());

            // Manager includes master, so canEdit ends up equal to isManager. The master sees
            // dissolve and everyone else sees delete-and-exit, never both.
            isMaster = groupInfo.getMasterFlag() == 1;
            isManager = groupInfo.getManagerFlag() == 1 || isMaster;
            //只有群主和管理员可以修改群信息
            canEdit = isMaster || isManager;
            dissolveTv.setVisibility(isMaster ? View.VISIBLE : View.GONE);
            deleteTv.setVisibility(isMaster ? View.GONE : View.VISIBLE);
            //标题
            mTitleBar.setTitle(MessageFormat.format("群信息({0})", groupInfo.getMemberCount()));
            //保存会话信息
            if (hasConversation) {
                // Only an already stored conversation is updated with the fresh group details.
                saveGroupConversation();
            }
        }
    }

    public final void refreshDndIcon() {
        // conversationItem must be non-null here, which callers ensure by checking hasConversation
        // first.
        dndIv.setImageResource(conversationItem.isRemind ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }

    public final void refreshTopIcon() {
        topIv.setImageResource(conversationItem.isTop ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);

    }

    /**
     * 获取群聊天信息
     */
    public final void loadGroupInfo() {
        showLoading("");
        // Posts the group id with type 1 to group/info.
        RxHttp.postForm("group/info")
                .add("groupId", conId)
                .add("type", 1) //type 1.获取群聊天信息
                .asClass(GroupInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    groupInfo = response;
                    // refreshGroupView must run first so that isManager is set when loadMembers
                    // builds the grid.
                    refreshGroupView();
                    // The members load once the roles are known, so a manager's grid gets its '-' tile.
                    loadMembers();
                }, throwable -> {
                    hideLoading();
                });
    }

    /**
     * 列出群成员
     */
    public final void loadMembers() {
        showLoading("");
        RxHttp.postForm("group/members")
                .add("groupId", conId)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(GroupUserBean.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    // Each response replaces the whole list instead of appending to it.
                    users.clear();
                    users.addAll(response);
                    // Type codes 1 and 2 are the ones onUserItemClick checks.
                    users.add(new GroupUserBean(1));
                    if (groupInfo != null && isManager) { //是管理员展示"-"
                        users.add(new GroupUserBean(2));
                    }
                    userAdapter.notifyDataSetChanged();
                }, throwable -> {
                    hideLoading();
                });
    }

    //----------------收费开始

    /**
     * 收费
     */
    public final void loadChargeInfo() {
        // GET request with the group id in the path, tagged with the base class's requestConfig.
        RxHttp.get("profit/advert/charge/info/" + conId)
                .setTag(requestConfig)
                .asClass(AdvertChargeBean.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    if (response == null) return;
                    // publishStatus 1 means charging is on; the price view and switch icon follow
                    // that flag.
                    chargeOpen = response.getPublishStatus() == 1;
                    priceTv.setVisibility(chargeOpen ? View.VISIBLE : View.GONE);
                    // Price and unit are joined directly, with no separator.
                    priceTv.setText(response.getPrice() + response.getUnit());
                    switchIv.setImageResource(chargeOpen ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 修改开关状态
     *
     * @param status
     */
    public final void setChargeStatus(int status, String price) {
        RxHttp.postForm("profit/advert/charge/set")
                .add("groupId", conId)
                .add("publishStatus", status)
                .add("price", price)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    // The flag is set right away and then overwritten from the server by the
                    // reload that follows.
                    chargeOpen = (status == 1);
                    loadChargeInfo();
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }
    //----------------收费结束

    /**
     * 消息免打扰
     *
     * @param silence 1.开启 0.关闭
     */
    public final void setSilence(int silence) {
        // A successful response is ignored; only failures are reported.
        RxHttp.postForm("group/member/silence")
                .add("groupId", conId)
                .add("silence", silence)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {

                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 保存会话信息
     */
    public final void saveGroupConversation() {
        // Reads the stored item, overwrites its group fields with fixed values userId 0 and types
        // 1, then caches it again.
        conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(conId);
        conversationItem.avatar = groupInfo.getIcon();
        conversationItem.name = groupInfo.getName();
        conversationItem.userId = 0L;
        conversationItem.types = 1;
        conversationItem.userCount = groupInfo.getMemberCount();
        // Server silence 1 becomes isRemind true, which the do-not-disturb toggle and icon read.
        conversationItem.isRemind = groupInfo.getSilence() == 1;
        //信息都在会话中
        DBConversationUtils.getInstance().cacheConversation(conversationItem);
    }

    /**
     * 群聊成员列表
     *
     * @param i 点击的位置
     */
    private void onUserItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {
        if (TextUtils.isEmpty(conId)) return;
        // Any item type other than 1 or 2 does nothing on tap.
        GroupUserBean item = (GroupUserBean) baseQuickAdapter.getItem(i);
        Bundle b = new Bundle();
        if (item.getType() == 1) { // '+' 邀请新的好友
            b.putString("con_id", conId);
            // userEvent adds users when a MultipleUserEvent arrives.
            b.putInt("action", 1);
            openActivityWithExtras(MultipleUserActivity.class, b);
        } else if (item.getType() == 2) { // '-' 踢人
            b.putString("con_id", conId);
            openActivityWithExtras(GroupKickUserActivity.class, b);
        }
    }

    /**
     * 添加群聊成员
     *
     * @param ids
     */
    public final void addMembers(String ids) {
        showLoading("");
        RxHttp.postForm("group/member/add")
                .add("groupId", conId)
                .add("memberIds", ids)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    // Posting type 5 makes this activity's own refreshGroupInfo reload the group
                    // info, but only when a stored conversation exists.
                    if (pendingUserCount > 0 && hasConversation) {
                        EventBus.getDefault()
                                .post(new GroupInfoUpdataEvent(5, conId, ""));
                    }
                    loadMembers();
                    // The join notice goes out after every successful add, carrying the names
                    // gathered in userEvent.
                    EventBus.getDefault().post(new SendNoticeEvent(2, pendingUserNames));
                }, throwable -> {
                    hideLoading();
                });
    }

    /**
     * 解散群聊-群主
     */
    public final void dismissGroup() {
        showLoading("");
        RxHttp.postForm("group/dismiss")
                .add("groupId", conId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    //删除聊天列表
                    DBConversationUtils.getInstance().deleteConversation(conId);
                    DBMessageUtils.getInstance().deleteMessagesByConversationAsync(conId);
                    //退出群聊天界面,消息界面刷新
                    ActivityStackManager.getInstance().finishActivity(ConversationActivity.class);
                    ActivityStackManager.getInstance().finishActivity(GroupInfoActivity.class);
                    finish();
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 删除并退出-成员
     */
    public final void exitGroup() {
        showLoading("");
        RxHttp.postForm("group/member/exit")
                .add("groupId", conId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    //删除聊天列表
                    DBConversationUtils.getInstance().deleteConversation(conId);
                    DBMessageUtils.getInstance().deleteMessagesByConversationAsync(conId);
                    //退出群聊天界面,消息界面刷新
                    ActivityStackManager.getInstance().finishActivity(ConversationActivity.class);
                    ActivityStackManager.getInstance().finishActivity(GroupInfoActivity.class);
                    finish();
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    public final void openImagePicker() {
        // Opens a single-image gallery with crop and compress engines; the result arrives in
        // onActivityResult under code 188.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    public final void uploadIcon(String path) {
        showLoading("");
        // On success the loading indicator stays up until updateGroupIcon hides it; an empty
        // result shows a toast and hides it here.
        RxHttp.postForm("file/upload")
                .add("module", 20)
                .addFile("files", new File(path))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    if (response != null && response.size() > 0) {
                        // Only the first returned string is passed on as the new icon value.
                        updateGroupIcon(response.get(0));
                    } else {
                        ToastUtils.showShortToast("文件上传失败");
                        hideLoading();
                    }
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    public final void updateGroupIcon(String icon) {
        RxHttp.postForm("group/update")
                .add("groupId", conId)
                .add("icon", icon)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    hideLoading();
                    //更新会话和刷新会话icon
                    DBConversationUtils.getInstance().updateAvatar(conId, icon);
                }, throwable -> {
                    hideLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    //-------------------------------------------   收费代码开始--------------------------------------

    public final void showChargeDialog() {
        chargeDialogBuilder = new AlertDialog.Builder(mActivity);
        chargeDialogBuilder.setTitle("请选择收费费用");

        // Choosing a row only stores the index; nothing is sent until the positive button is
        // pressed.
        chargeDialogBuilder.setSingleChoiceItems(chargeOptions, chargeIndex, this::onChargeOptionSelected);
        chargeDialogBuilder.setPositiveButton("确定", this::onChargeConfirm);
        chargeDialogBuilder.setNegativeButton("取消", ChatGroupActivity::onChargeCancel);
        chargeDialogBuilder.show();
    }

    private void onChargeOptionSelected(DialogInterface dialogInterface, int which) {
        chargeIndex = which;
    }

    private void onChargeConfirm(DialogInterface dialogInterface, int which) {
        LogUtils.e("which", "请选择收费费用:" + which);
        // With index 2, "3元/天" becomes "3" and is sent with status 1.
        String price = chargeOptions[chargeIndex].replace("元/天", "");
        setChargeStatus(1, price);
        dialogInterface.dismiss();
    }

    /**
     * Static because it uses no activity state.
     */
    public static void onChargeCancel(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    //-------------------------------------------   收费代码结束--------------------------------------

    private void onClearConfirm(int which) {
        // A result of 0 cancels; any other value confirms.
        if (which == 0) {
            return;
        }
        // Deletes the messages asynchronously, clears the stored last-message preview and posts
        // EmptyMessageEvent so listening screens can clear their views.
        DBMessageUtils.getInstance().deleteMessagesByConversationAsync(conversationItem.conversationId);
        DBConversationUtils.getInstance().updateLastMessage(conversationItem.conversationId, "", 0L, "");
        EventBus.getDefault().post(new EmptyMessageEvent(conversationItem.conversationId));
    }

    private void onDissolveConfirm(int which) {
        // A result of 0 cancels; any other value starts the dismissal request.
        if (which == 0) return;
        dismissGroup();
    }

    private void onExitConfirm(int which) {
        // A result of 0 cancels; any other value starts the exit request.
        if (which == 0) return;
        exitGroup();
    }

}
