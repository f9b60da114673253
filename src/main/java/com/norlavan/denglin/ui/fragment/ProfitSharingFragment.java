/*
 * Shows a paged, pull-to-refresh list of profit-sharing adverts, or a list of locally stored
 * drafts, chosen by the integer action read from the arguments: 0, 1 and 3 load pages from
 * different server paths, and 2 loads drafts from the local database. initViewData wires up
 * refresh, looks up the group owner, builds the adapter that matches action, then starts the first
 * load and registers for EventBus events. Each item's menu depends on whether the current user
 * posted the item (isMe), on the group owner flag (isLord) and on the item's publish status;
 * choosing an entry changes the status, opens another screen or removes the item. Status changes
 * and removals are posted as ProfitSharingEvent, which any registered instance, this one included,
 * handles by reloading or patching its list.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.ArticleSendData;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.DraftBean;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.common.bean.ProfitSharingBean;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ProfitSharingEvent;
import com.norlavan.denglin.ui.activity.ConversationListActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingDetailsActivity;
import com.norlavan.denglin.ui.activity.ReleaseProfitSharingActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.denglin.ui.adapter.DraftAdapter;
import com.norlavan.denglin.ui.adapter.ProfitSharingAdapter;
import com.norlavan.denglin.view.InputDialog;
import com.norlavan.im.db.DBDraftUtlis;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class ProfitSharingFragment extends BaseFragment {

    /**
     * Key for the list mode in the arguments; the same key passes the mode on to the details
     * screen.
     */
    public static final String INFO_ID = "action";
    public static final String CON_ID = "con_id";

    /**
     * List mode: 0, 1 and 3 pick different server paths and 2 reads local drafts; any other value
     * gets an item adapter but no load, because getInitUrl matches none of its branches.
     */
    private int action;

    @BindView(R.id.profit_sharing_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.profit_sharing_recyclerview)
    public RecyclerView recyclerView;

    /**
     * Only one of the two adapters is created, depending on action, so the other stays null; code
     * that can run in either mode checks for null first.
     */
    private ProfitSharingAdapter adapter;
    private DraftAdapter mDraftAdapter;
    private List<ProfitSharingBean> data = new ArrayList<>();
    private List<DraftBean> draftBeans = new ArrayList<>();
    /**
     * pageNum 1 makes a response replace the list and any other value appends it; full reloads
     * reset it to 1 first.
     */
    private int pageNum = 1, pageSize = 20;

    private List<ChooseListBean> chooseListBeans = new ArrayList<>();
    /**
     * Item whose menu was opened last; the menu actions, the reason dialog and the owner prompt
     * all read it when they run.
     */
    private ProfitSharingBean mBean;
    private ChooseListWindow mChooseListWindow;
    /**
     * isLord starts false and is set later by the getGroupInfo reply or by setLord; isMe is
     * recomputed each time an item menu opens.
     */
    private boolean isLord, isMe;
    /**
     * url is set once by getInitUrl and reused on every refresh; conId is the group id from the
     * arguments and may be null or empty.
     */
    private String url, conId;

    /**
     * Stores the mode and group id in the arguments, where initViewData reads them back.
     */
    public static ProfitSharingFragment newInstance(int action, String conId) {
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_ID, action);
        bundle.putString(CON_ID, conId);
        ProfitSharingFragment fragment = new ProfitSharingFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Query parameters shared by every list request; a key put once, such as sourceType in mode 1,
     * stays for all later pages and refreshes.
     */
    private Map<String, Object> param = new HashMap<>();

    /**
     * Loads page pageNum from url, filtered by the group id. RxLife ties the request to this
     * fragment's lifecycle and delivers results on the main thread. Success and failure both close
     * the dialog and stop the refresh spinner; errors are then passed to HttpExceptionUtils.
     */
    private void getData() {
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("groupId", conId);

        RxHttp.get(url)
                .setTag(httpTag)
                .addAll(param)
                .asList(ProfitSharingBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    closeDialog();
                    // refresh is null once the view binding has been cleared, so it is checked
                    // before use.
                    if (refresh != null && refresh.isRefreshing())
                        refresh.setRefreshing(false);

                    if (pageNum == 1)
                        adapter.setList(list);
                    else
                        adapter.addData(list);

                    // A full page leaves load-more open and a short page ends it: with pageSize
                    // 20, 20 rows call loadMoreComplete, while 7 rows call loadMoreEnd.
                    if (list.size() >= pageSize)
                        adapter.getLoadMoreModule().loadMoreComplete();
                    else
                        adapter.getLoadMoreModule().loadMoreEnd();
                }, e -> {
                    closeDialog();
                    if (refresh != null && refresh.isRefreshing())
                        refresh.setRefreshing(false);
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * Reads all drafts from the database on an io thread and replaces the draft list on the main
     * thread; on error the list is left unchanged and only the spinner stops. Relies on
     * mDraftAdapter, which exists only in mode 2.
     */
    private void getDraft() {
        DBDraftUtlis.getInstance().getAllDrafts()
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    mDraftAdapter.setList(list);
                    if (refresh != null && refresh.isRefreshing())
                        refresh.setRefreshing(false);
                }, e -> {

                    if (refresh != null && refresh.isRefreshing())
                        refresh.setRefreshing(false);
                });
    }

    /**
     * Asks the server for the group owner's member id and sets isLord when it matches the current
     * user. Returns at once when there is no group id, leaving isLord as it was. The reply is
     * asynchronous, so a menu built before it arrives uses the previous flag.
     */
    private void getGroupInfo() {
        if (TextUtils.isEmpty(conId))
            return;

        RxHttp.get("group/master")
                .setTag(httpTag)
                .add("groupId", conId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(id -> {
                    isLord = IMClientManager.getInstance().isCurrentUser(id);
                }, e -> {
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * Chooses the server path for the mode and starts the first load. Mode 1 also adds sourceType
     * 0 to param, where it stays for later requests. Mode 2 reads drafts instead and never sets
     * url.
     */
    private void getInitUrl() {
        if (action == 0) {
            url = "profit/advert/recommend";
            getData();
        } else if (action == 1) {
            param.put("sourceType", 0);
            url = "profit/advert/list";
            getData();
        } else if (action == 2) {
            getDraft();
        } else if (action == 3) {
            url = "profit/advert/list/reward";
            getData();
        }
    }

    /**
     * Builds the adapter for the mode, drafts in mode 2 and profit-sharing items otherwise. Each
     * gets an empty view and click handlers that ignore repeated taps through mAntiShake.
     */
    private void initAdapter() {
        if (action == 2) {
            mDraftAdapter = new DraftAdapter(draftBeans);
            mDraftAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (mAntiShake.isFastClick(position))
                    return;

                DraftBean bean = (DraftBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // Tapping a draft opens the release screen with that draft's draftId.
                bundle.putString("draftId", bean.draftId);
                startActivity(ReleaseProfitSharingActivity.class, bundle);
            });
            mDraftAdapter.setEmptyView(new EmptyLayout(mActivity));
            mDraftAdapter.addChildClickViewIds(R.id.item_profit_sharing_delete);
            mDraftAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (mAntiShake.isFastClick(position))
                    return;
                DraftBean bean = (DraftBean) adapter.getItem(position);
                if (view.getId() == R.id.item_profit_sharing_delete) {
                    // Removes the row from the adapter directly rather than reloading the draft
                    // list.
                    DBDraftUtlis.getInstance().deleteDraft(bean.draftId);
                    mDraftAdapter.remove(bean);
                }
            });
            recyclerView.setAdapter(mDraftAdapter);
        } else {
            adapter = new ProfitSharingAdapter(data);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                if (mAntiShake.isFastClick(position))
                    return;
                ProfitSharingBean bean = (ProfitSharingBean) adapter.getItem(position);
                Bundle bundle = new Bundle();
                // The details screen receives the advert id, the group id and the mode.
                bundle.putLong("advert_id", bean.getId());
                bundle.putString("conId", conId);
                bundle.putInt(INFO_ID, action);
                startActivity(ProfitSharingDetailsActivity.class, bundle);
            });

            adapter.addChildClickViewIds(R.id.item_profit_sharing_more);
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (mAntiShake.isFastClick(position))
                    return;
                // The tapped item and whether the current user posted it must be stored before
                // showChooseWindow builds the menu from them.
                mBean = (ProfitSharingBean) adapter.getItem(position);
                isMe = IMClientManager.getInstance().isCurrentUser(mBean.getMemberId());
                if (view.getId() == R.id.item_profit_sharing_more) {
                    showChooseWindow();
                }
            });

            adapter.setEmptyView(new EmptyLayout(mActivity));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * Rebuilds the entries for mBean, creates the window once with a listener that reads mBean at
     * click time, then toggles it, so a call made while the window is shown dismisses it. Entry
     * types: 1 goes to openBuounty; 2 takes the item down, directly for its poster and after a
     * reason dialog for anyone else; 3 opens the release screen for this advert; 4 opens the
     * conversation list with the advert as article data; 5 removes it.
     */
    private void showChooseWindow() {
        initChooseListBeans();
        if (mChooseListWindow == null) {
            mChooseListWindow = new ChooseListWindow(mActivity);
            mChooseListWindow.setOnChooseListener(bean -> {
                if (bean.type == 1) {
                    // A group id of 0 or less is passed as an empty string, which openOrder then
                    // leaves out of its bundle.
                    openBuounty(String.valueOf(mBean.getId()),
                            mBean.getGroupId() > 0 ? String.valueOf(mBean.getGroupId()) : "");
                } else if (bean.type == 2) {
                    if (isMe) {
                        // The poster takes the item down with status 0 and an empty note, without
                        // being asked for a reason.
                        status(mBean.getId(), 0, "");
                    } else {
                        initInputDialog();
                    }
                } else if (bean.type == 3) {

                    Bundle bundle = new Bundle();
                    bundle.putString("org_id", conId);
                    bundle.putLong("advertId", mBean.getId());
                    startActivity(ReleaseProfitSharingActivity.class, bundle);
                } else if (bean.type == 4) {
                    ArticleSendData mArticleSendData
                            = new ArticleSendData(String.valueOf(mBean.getId()),
                            mBean.getTitle(),
                            mBean.getPic(),
                            0);

                    Bundle bundle = new Bundle();
                    bundle.putSerializable("article_data", mArticleSendData);
                    startActivity(ConversationListActivity.class, bundle);
                } else if (bean.type == 5) {
                    remove(mBean.getId());
                }
            });
        }
        // Entries are replaced on every call because they depend on the item just tapped.
        mChooseListWindow.setData(chooseListBeans);

        if (mChooseListWindow.isShowing()) {
            mChooseListWindow.dismiss();
        } else {
            mChooseListWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Builds entries from the item's state. Poster with publishStatus 0: types 1, 3 (only when
     * sourceType is 0) and 5. Poster with any other status: 2 and 4. Anyone else: 2 only when
     * isLord is set and publishStatus is 1, then 4. For example, another member's item with status
     * 1, viewed by someone who is not the group owner, shows only type 4.
     */
    private void initChooseListBeans() {
        chooseListBeans.clear();

        if (isMe) {
            if (mBean.getPublishStatus() == 0) {
                // 上架
                chooseListBeans.add(new ChooseListBean(1,
                        1,
                        "上架",
                        R.color.c_main_tx));

                // 修改
                if (mBean.getSourceType() == 0)
                    chooseListBeans.add(new ChooseListBean(1,
                            3,
                            "修改",
                            R.color.c_theme_n));

                // 删除
                chooseListBeans.add(new ChooseListBean(1,
                        5,
                        "删除",
                        R.color.c_caveat_n));
            } else {
                // 下架
                chooseListBeans.add(new ChooseListBean(1,
                        2,
                        "下架",
                        R.color.c_main_tx));

                //转发
                chooseListBeans.add(new ChooseListBean(1,
                        4,
                        "转发",
                        R.color.c_89c997));
            }

        } else {
            // 下架 只允许群主 下架广告
            if (isLord && mBean.getPublishStatus() == 1)
                chooseListBeans.add(new ChooseListBean(1,
                        2,
                        "下架",
                        R.color.c_main_tx));

            //转发
            chooseListBeans.add(new ChooseListBean(1,
                    4,
                    "转发",
                    R.color.c_89c997));
        }
    }

    /**
     * A group owner gets a prompt that chooses between the order screen and a direct status
     * change; any other user goes straight to the order screen.
     */
    private void openBuounty(String id, String conId) {
        if (isLord)
            prompt(id, conId);
        else
            openOrder(id, conId);
    }

    /**
     * The entered text becomes the note when mBean is set to status 0.
     */
    private void initInputDialog() {
        InputDialog dialog = new InputDialog(mActivity);
        dialog.setTitleText("下架");
        dialog.setHintText("请输入您的下架理由...");
        dialog.setBoxListener(content -> {
            status(mBean.getId(), 0, content);
        });
        dialog.show();
    }

    /**
     * The arguments must be read before the adapter and the first load, because both branch on
     * action and use conId. EventBus registration comes last and is undone in onDestroy.
     */
    @Override
    public void initViewData() {
        action = getArguments().getInt(INFO_ID);
        conId = getArguments().getString(CON_ID);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Pull-to-refresh reloads the drafts in mode 2 and page 1 from url in every other mode.
        refresh.setOnRefreshListener(() -> {
            if (action == 2)
                getDraft();
            else {
                pageNum = 1;
                getData();
            }
        });

        getGroupInfo();
        initAdapter();
        getInitUrl();
        EventBus.getDefault().register(this);
    }

    /**
     * Every InfoOperateBean closes the dialog; category 0 also reloads page 1, except in mode 2,
     * which has no server list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void infoOperateBean(InfoOperateBean bean) {
        closeDialog();
        if (bean.category != 0 || action == 2)
            return;

        pageNum = 1;
        getData();
    }

    /**
     * Opens the order screen with action 2, category 0, price 0.0 and the advert id, adding the
     * group id only when it is non-empty.
     */
    private void openOrder(String id, String conId) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 0);
        bundle.putString("info_id", id);
        bundle.putDouble("price", 0.0);
        if (!TextUtils.isEmpty(conId))
            bundle.putString("con_id", conId);
        startActivity(SubmitOrdersActivity.class, bundle);
    }

    /**
     * Confirm (type 1) opens the order screen; cancel (type 0) sets status 1 on mBean directly.
     */
    private void prompt(String id, String conId) {
        PromptBoxDialog dialog = new PromptBoxDialog(mActivity);
        dialog.setTitleText("发布成功");
        dialog.setContentText("是否开启悬赏？");
        dialog.setConfirmText("开启悬赏");
        dialog.setCancelText("直接上架");
        dialog.setButtonTextColor(R.color.c_89c997);
        dialog.setOnButtonClickListener(type -> {
            if (type == 1)
                openOrder(id, conId);
            else if (type == 0) {
                status(mBean.getId(), 1, "");
            }
        });
        dialog.show();
    }

    /**
     * Posts the new status and note for the advert. On success it posts ProfitSharingEvent type 0
     * carrying the status and id, and patches this fragment's item adapter if it has one; other
     * instances update through profitSharingEvent. Errors are reported and the dialog is closed.
     */
    private void status(long id, int status, String remark) {
        RxHttp.postForm("profit/advert/update/status/" + id)
                .setTag(httpTag)
                .add("status", status)
                .add("note" , remark)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    closeDialog();
                    EventBus.getDefault().post(new ProfitSharingEvent(0, status, id));
                    if (adapter != null)
                        adapter.updatePublishStatus(id, status);
                }, e -> {
                    HttpExceptionUtils.handleException(e);
                    closeDialog();
                });
    }

    /**
     * Removes the advert on the server and posts ProfitSharingEvent type 3; lists then update
     * through profitSharingEvent, where mode 1 removes the row whose id is event.amount.
     */
    private void remove(long id) {
        RxHttp.postForm("profit/advert/remove/" + id)
                .setTag(httpTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    EventBus.getDefault().post(new ProfitSharingEvent(3, id));
                }, e -> {
                    HttpExceptionUtils.handleException(e);
                    closeDialog();
                });
    }

    /**
     * Event types handled are 0 status, 1 reload, 3 removed, 4 watch count, 5 group-scoped reload,
     * and 6 drafts changed. Type 5 is ignored unless event.remark equals conId. A null conId
     * means type 5 is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void profitSharingEvent(ProfitSharingEvent event) {
        if (event.type == 5) {
            if (conId == null || !conId.equals(event.remark))
                return;
        }

        // Mode 0 reloads page 1 on status, reload and matching group events instead of patching
        // single rows.
        if (action == 0) {
            if (event.type == 0 || event.type == 1
            || event.type == 5) {
                pageNum = 1;
                getData();
            }
        } else if (action == 1) {
            // In mode 1, any event that carries a transactionId is ignored entirely, including
            // type 4, because this return also skips the watch-count step below.
            if (!TextUtils.isEmpty(event.transactionId))
                return;

            // Here amount carries the advert id and ratio the new status, matching the arguments
            // status passes to updatePublishStatus.
            if (event.type == 0)
                adapter.updatePublishStatus(event.amount, event.ratio);
            else if (event.type == 1){
                pageNum = 1;
                getData();
            } else if (event.type == 3)
                adapter.removeById(event.amount);
        } else if (action == 2) {
            // Draft changes trigger a reload only when the draft adapter exists.
            if (event.type == 6) {
                if (mDraftAdapter != null)
                    getDraft();
            }
        }

        // Watch-count updates apply whenever the item adapter exists, so never in mode 2.
        if (event.type == 4) {
            if (adapter != null)
                adapter.updateWatchCount(event.amount, event.ratio);
        }
    }

    /**
     * Sets the owner flag directly; a getGroupInfo reply that arrives later overwrites it.
     */
    public void setLord(boolean lord) {
        isLord = lord;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_profit_sharing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration made in initViewData.
        EventBus.getDefault().unregister(this);
    }
}
