/*
 * Shows the list of chat conversations and keeps it in step with the local conversation store, the
 * IM connection state and EventBus events. initViewData wires the adapter, swipe-to-refresh and
 * click handlers, runs a first load through getConversationList and registers for events, which
 * onDestroy unregisters. Incoming messages, sync, refresh and notice events either reload the
 * whole list from DBConversationUtils or patch one row. A long press records the row in position
 * and mItem, which the shared onClick then uses for the mark-read, pin and delete entries of a
 * small popup. A second popup, opened from the add icon, launches the create, search and scan
 * screens.
 */
package com.norlavan.denglin.ui.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.app.AppCommon;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.event.RefreshConversationEvent;
import com.norlavan.common.event.RefreshEvent;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.MessageSycnEvent;
import com.norlavan.denglin.ui.activity.ChatGroupActivity;
import com.norlavan.denglin.ui.activity.ConversationActivity;
import com.norlavan.denglin.ui.activity.CreateGroupActivity;
import com.norlavan.denglin.ui.activity.CreateOrganizationActivity;
import com.norlavan.denglin.ui.activity.ScanItActivity;
import com.norlavan.denglin.ui.activity.SearchAllActivity;
import com.norlavan.denglin.ui.activity.SearchFrientActivity;
import com.norlavan.denglin.ui.adapter.ChatAdapter;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.event.NettyMessageEvent;
import com.norlavan.im.event.NetworkStatusEvent;
import com.norlavan.im.event.NoticeMessageEvent;
import com.norlavan.im.handler.ConnectionStatus;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment {

    /**
     * The views below are filled by HomeFragment_ViewBinding and set back to null when it unbinds,
     * which is why refresh is null-checked in the load callbacks.
     */
    @BindView(R.id.home_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.home_refresh)
    public SwipeRefreshLayout refresh;

    @BindView(R.id.chat_network_lay)
    public LinearLayout networkLay;
    @BindView(R.id.chat_network_prompty)
    public TextView promptyTv;
    @BindView(R.id.chat_network_progressbar)
    public ProgressBar mProgressBar;
    @BindView(R.id.chat_network_icon)
    public AppCompatImageView mIconNet;

    @BindView(R.id.icon_home_add)
    public ImageView addIv;

    private ChatAdapter adapter;
    /**
     * Given to ChatAdapter at construction; nettyMessage and renewItem look up rows by index in
     * this list.
     */
    private List<IMConversationItem> data = new ArrayList<>();
    private PopupWindow mPopupWindowAdd;
    private PopupWindow mPopupWindow;
    /**
     * Item and row index captured by the last long press; the popup entries handled in onClick act
     * on them.
     */
    private IMConversationItem mItem;
    private int position = 0;
    /**
     * Last status received from NetworkStatusEvent, overwritten on each event.
     */
    public ConnectionStatus netStart;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getNetworkStatus(NetworkStatusEvent event) {
        netStart = event.status;
        LogUtils.logError("com", "isAppBack:" + App.getInstance2().inBackground + "      netStart:" + netStart.getStatus());
        if (netStart == ConnectionStatus.CONNECT_FAILED) {
            if (!App.getInstance2().inBackground) {
                networkLay.setVisibility(View.VISIBLE);
            }
            promptyTv.setText("连接服务器失败，请点击重试");
            LogUtils.logError("com", "======》连接服务器失败，请点击重试");
            mProgressBar.setVisibility(View.GONE);
            mIconNet.setVisibility(View.VISIBLE);
        } else if (netStart == ConnectionStatus.DISCONNECT) {
            IMClientManager.getInstance().refreshLoginState();
            promptyTv.setText("服务器连接断开，请点击重试");
            mProgressBar.setVisibility(View.GONE);
            mIconNet.setVisibility(View.VISIBLE);
        } else if (netStart == ConnectionStatus.CONNECTING) {
            LogUtils.logError("com", "======》正在连接服务器...");
            promptyTv.setText("正在连接服务器...");
            mProgressBar.setVisibility(View.VISIBLE);
            mIconNet.setVisibility(View.GONE);
        } else if (netStart == ConnectionStatus.CONNECTED) {
            LogUtils.logError("com", "======》连接服务器成功");
            networkLay.setVisibility(View.GONE);
        }
    }


    @Override
    public void initViewData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ChatAdapter(data);
        recyclerView.setAdapter(adapter);

        // Tapping a row opens ConversationActivity and passes the row's conversationId under the
        // key con_id.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            IMConversationItem item = (IMConversationItem) adapter.getItem(position);
            Bundle b = new Bundle();
            b.putString("con_id", item.conversationId);
            startActivity(ConversationActivity.class, b);
        });

        // Returning true marks the long press as handled.
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            this.position = position;
            mItem = (IMConversationItem) adapter.getItem(position);
            initPopupWindow(view);
            return true;
        });

        // Pull-to-refresh reloads the list; getConversationList stops the spinner on both success
        // and error.
        refresh.setOnRefreshListener(() -> getConversationList());
        // A tap on the banner goes through onClick, whose chat_network_lay case retries the login.
        networkLay.setOnClickListener(this::onClick);
        getConversationList();
        // Registered here and unregistered in onDestroy, so events posted before this point do not
        // reach the fragment.
        EventBus.getDefault().register(this);
    }


    public TextView readTv;
    public TextView topTv;
    public TextView delTv;

    /**
     * A fresh empty view is built on each load; its button opens SearchFrientActivity.
     */
    private EmptyLayout getEmptyView() {
        EmptyLayout emptyLayout = new EmptyLayout(mActivity);
        emptyLayout.setEmptyText("您还未和好友聊天!");
        emptyLayout.setButtonText("点击添加好友");
        emptyLayout.setBtnOnClickListener(v -> startActivity(SearchFrientActivity.class));
        return emptyLayout;
    }

    /**
     * Creates the item popup on first use and reuses it afterwards. Each call refreshes the pin
     * label, then toggles the popup: it is shown if hidden and dismissed if already open.
     */
    private void initPopupWindow(View anchor) {
        if (mPopupWindow == null) {
            View view = getLayoutInflater().inflate(
                    R.layout.window_conversation_item, null);
            readTv = view.findViewById(R.id.window_conversation_item_read);
            topTv = view.findViewById(R.id.window_conversation_item_top);
            delTv = view.findViewById(R.id.window_conversation_item_del);
            readTv.setOnClickListener(this::onClick);
            topTv.setOnClickListener(this::onClick);
            delTv.setOnClickListener(this::onClick);

            // The size is 110 by 135, passed through DisplayUtil.dpToPx, and the window gets a
            // transparent ColorDrawable background.
            mPopupWindow = new PopupWindow(view, DisplayUtil.dpToPx(110.0F), DisplayUtil.dpToPx(135.0F));
            mPopupWindow.setOutsideTouchable(false);
            mPopupWindow.setFocusable(true);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        // The pin label is reset on every call because mItem changes with each long press. A
        // pinned item offers unpin; any other item offers pin.
        if (topTv != null && mItem != null) {
            topTv.setText(mItem.isTop ? "取消置顶" : "聊天置顶");
        }
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        } else {
            // Shown below the pressed row, shifted 500 pixels right and 50 pixels up from the
            // row's bottom-left corner.
            mPopupWindow.showAsDropDown(anchor, 500, -50);
        }
    }

    /**
     * Follows the same lazy-create and toggle pattern as initPopupWindow, but anchors under addIv,
     * shifted 220 pixels left. Each entry starts its screen and then closes the popup.
     */
    private void initPopupWindowAdd() {
        if (mPopupWindowAdd == null) {
            View view = getLayoutInflater().inflate(
                    R.layout.window_add_contact, null);
            LinearLayout addGroupLay = view.findViewById(R.id.window_friend_group);
            LinearLayout addFriendLay = view.findViewById(R.id.window_friend_add);
            LinearLayout addScanitLay = view.findViewById(R.id.window_friend_scanit);
            LinearLayout addOrganLay = view.findViewById(R.id.window_friend_qrcode);

            addGroupLay.setOnClickListener(v -> {
                startActivity(CreateGroupActivity.class);
                if (mPopupWindowAdd != null && mPopupWindowAdd.isShowing()) {
                    mPopupWindowAdd.dismiss();
                }
            });
            addFriendLay.setOnClickListener(v -> {
                startActivity(SearchFrientActivity.class);
                if (mPopupWindowAdd != null && mPopupWindowAdd.isShowing()) {
                    mPopupWindowAdd.dismiss();
                }
            });
            addScanitLay.setOnClickListener(v -> {
                startActivity(ScanItActivity.class);
                if (mPopupWindowAdd != null && mPopupWindowAdd.isShowing()) {
                    mPopupWindowAdd.dismiss();
                }
            });
            addOrganLay.setOnClickListener(v -> {
                startActivity(CreateOrganizationActivity.class);
                if (mPopupWindowAdd != null && mPopupWindowAdd.isShowing()) {
                    mPopupWindowAdd.dismiss();
                }
            });


            mPopupWindowAdd = new PopupWindow(view, DisplayUtil.dpToPx(110.0F), DisplayUtil.dpToPx(155.0F));
            mPopupWindowAdd.setOutsideTouchable(false);
            mPopupWindowAdd.setFocusable(true);
            mPopupWindowAdd.setBackgroundDrawable(new ColorDrawable(0x00000000));
        }
        if (mPopupWindowAdd.isShowing()) {
            mPopupWindowAdd.dismiss();
        } else {
            mPopupWindowAdd.showAsDropDown(addIv, -220, 0);
        }
    }


    /**
     * 接收消息事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void nettyMessage(NettyMessageEvent event) {
        AppCommon.isDebugMode = false;
        if (event.message == null) {
            return;
        }
        IMConversationItem tempItem = null;
        if (data.size() > 0) {
            tempItem = data.get(0);
        }
        if (tempItem != null && tempItem.conversationId.equals(event.message.getConversationId())) {
            renewItem(event.message.getConversationId());
        } else {
            getConversationList();
        }
    }

    /**
     * Reads the current item from the store, then replaces only the first row whose conversationId
     * equals s. If no row matches, the list is left as it is.
     */
    private void renewItem(String s) {
        IMConversationItem item = DBConversationUtils.getInstance().getOrCreateConversation(s);
        for (int i = 0; i < data.size(); i++) {
            if (s.equals(data.get(i).conversationId)) {
                adapter.replaceItem(i, item);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeMessageEvent(NoticeMessageEvent event) {
        if (event.type == 2 || event.type == 1) {
            ActivityStackManager.getInstance().finishActivity(ChatGroupActivity.class);
            ActivityStackManager.getInstance().finishActivity(ConversationActivity.class);
            IMConversationItem conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(event.content);
            adapter.removeItem(conversationItem);
            DBConversationUtils.getInstance().deleteConversation(event.content);
            DBMessageUtils.getInstance().deleteMessagesByConversationAsync(event.content);
        }
    }


    @OnClick({R.id.icon_home_add, R.id.icon_home_search})
    public void onClick(View v) {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        switch (v.getId()) {
            case R.id.window_conversation_item_read:
                // Mark-read sets the unread count to zero, stamps readAt with the server time,
                // saves the item and redraws just that row.
                mItem.unreadMessagesCount = 0L;
                mItem.readAt = TimeUtils.getServerTime();
                DBConversationUtils.getInstance().cacheConversation(mItem);
                adapter.notifyItemChanged(position);
                break;
            case R.id.window_conversation_item_top:
                if (mItem == null) {
                    return;
                }
                // The pin flag is flipped in the store and the list is reloaded, so the row order
                // comes from the store again.
                DBConversationUtils.getInstance().updateTop(mItem.conversationId, !mItem.isTop);
                getConversationList();
                break;
            case R.id.window_conversation_item_del:
                if (mItem == null) {
                    return;
                }
                // Removes the row first, then the stored conversation, then its messages in the
                // background.
                adapter.removeItem(mItem);
                DBConversationUtils.getInstance().deleteConversation(mItem.conversationId);
                DBMessageUtils.getInstance().deleteMessagesByConversationAsync(mItem.conversationId);
                break;
            case R.id.icon_home_add:
                initPopupWindowAdd();
                break;
            case R.id.icon_home_search:
                startActivity(SearchAllActivity.class);
                break;
            case R.id.chat_network_lay:
                IMClientManager.getInstance().refreshLoginState();
                break;
            default:
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshConversation(RefreshConversationEvent event) {
        if (TextUtils.isEmpty(event.conversationId)) {
            getConversationList();
        } else {
            adapter.refreshConversation(event.conversationId);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshConversation(MessageSycnEvent event) {
        getConversationList();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshConversation(RefreshEvent event) {
        // Uses the same branching as the RefreshConversationEvent handler, but closes any open
        // dialog first.
        closeDialog();
        if (TextUtils.isEmpty(event.conversationId)) {
            getConversationList();
        } else {
            adapter.refreshConversation(event.conversationId);
        }
    }

    /**
     * Clears the adapter at once, then reads the list on an IO thread. RxLife.toMain delivers the
     * result on the main thread and ties the subscription to this fragment's lifecycle. Success
     * and error both set the empty view, stop the refresh spinner and close the dialog. Only
     * success supplies new data, so after an error the list stays empty.
     */
    private void getConversationList() {
        adapter.clearData();
        DBConversationUtils.getInstance().observeConversationList()
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    adapter.setEmptyView(getEmptyView());
                    adapter.setNewData(list);
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    closeDialog();
                }, throwable -> {
                    adapter.setEmptyView(getEmptyView());
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    closeDialog();
                });
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_home;
    }
}
