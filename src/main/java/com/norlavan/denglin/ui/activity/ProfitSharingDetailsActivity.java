/*
 * Shows one profit-sharing article, fetched by the advert id from the intent, and renders its
 * sanitised HTML in a WebView; it also drives a bounty countdown and an action menu.
 * fetchAdvertDetails loads the bean, and renderDetails fills the views and decides isPublisher.
 * For non-publishers it then asks the server for the group master to set isGroupMember; when a
 * reward applies, it checks the reward status and may start the timer. The menu, built from
 * isPublisher, isGroupMember, publish status and action, leads to publish, off-shelf, edit,
 * forward or remove requests. Status changes re-run fetchAdvertDetails, so all of this state is
 * recomputed.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ArticleSendData;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.ProfitSharingDetailsBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ProfitSharingEvent;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.CircularProgressView;
import com.norlavan.denglin.view.InputDialog;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import rxhttp.RxHttp;

public class ProfitSharingDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.profit_sharing_details_title)
    public TextView titleTv;
    @BindView(R.id.profit_sharing_details_icon)
    public ImageView iconIv;
    @BindView(R.id.profit_sharing_details_name)
    public TextView nameTv;
    @BindView(R.id.profit_sharing_details_time)
    public TextView timeTv;
    @BindView(R.id.profit_sharing_details_read)
    public TextView readTv;
    @BindView(R.id.profit_sharing_details_web)
    public WebView webView;
    @BindView(R.id.profit_sharing_details_bounty_btn)
    public CardView bountyBtn;
    @BindView(R.id.profit_sharing_details_note)
    public TextView noteTv;
    @BindView(R.id.profit_sharing_details_completed)
    public CircularProgressView mTasksCompletedView;
    @BindView(R.id.profit_sharing_details_completed_tv)
    public TextView bountyTv;
    @BindView(R.id.profit_sharing_details_reward)
    public TextView rewardTv;

    /**
     * Read from the "advert_id" extra; it stays 0 when that extra is missing and is used only to
     * build the details request path.
     */
    public long advertId;
    /**
     * Group conversation id. When it is empty, the menu icon is hidden, both group-master lookups
     * return early and the bounty button stays hidden.
     */
    public String conId;
    public boolean isCheckReward;
    /**
     * Caller-supplied mode: 1 hides the bounty button and 2 removes the take-down entry for group
     * members; other values, including the default 0, affect neither.
     */
    public int action;
    /**
     * Null until the first details response arrives; the handlers below read it without a check,
     * so they assume that load has succeeded.
     */
    public ProfitSharingDetailsBean detailsBean;
    /**
     * isPublisher is recomputed on every render from the bean's member id. isGroupMember is set
     * asynchronously by fetchGroupMaster, only for non-publishers, so it stays false until that
     * response arrives.
     */
    public boolean isPublisher, isGroupMember;
    /**
     * Reused list that buildMenuItems clears and refills each time the menu opens.
     */
    public List<ChooseListBean> chooseList = new ArrayList<>();
    public ChooseListWindow chooseListWindow;
    /**
     * Non-null once the countdown has started and only cleared in onDestroy, so the timer can run
     * at most once per activity instance.
     */
    public Disposable progressDisposable;

    @Override
    public int getLayoutId() {
        return R.layout.activity_profit_sharing_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        advertId = getIntent().getLongExtra("advert_id", 0L);
        conId = getIntent().getStringExtra("conId");
        isCheckReward = getIntent().getBooleanExtra("is_check_reward", false);
        action = getIntent().getIntExtra("action", 0);
        rewardTv.setVisibility(isCheckReward ? View.VISIBLE : View.GONE);
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIcon(R.drawable.ic_conversation_details);
        mTitleBar.setRightIconClickListener(this::onMoreClick);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(false);
        // setUseWideViewPort is called twice, and this later false value is the one in effect.
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // Loading starts only after the WebView is configured, so the first content rendered
        // already uses these settings.
        fetchAdvertDetails();
    }

    private void onMoreClick(View view) {
        showActionMenu();
    }

    /**
     * Both the reward text and the bounty card open BountyActivity with the bean's reward id.
     * Clicks from anyone but the publisher, and fast repeated clicks on the same view id, are
     * ignored.
     */
    @OnClick({R.id.profit_sharing_details_reward, R.id.profit_sharing_details_bounty_btn})
    public void onClick(View view) {
        if (ClickDebouncer.isFastClick(view.getId())) return;
        if (!isPublisher) return;
        switch (view.getId()) {
            case R.id.profit_sharing_details_reward:
                Bundle bundle = new Bundle();
                bundle.putLong("reward_id", detailsBean.getRewardId());
                openActivityWithBundle(BountyActivity.class, bundle);
                break;
            case R.id.profit_sharing_details_bounty_btn:
                Bundle bundle2 = new Bundle();
                bundle2.putLong("reward_id", detailsBean.getRewardId());
                openActivityWithBundle(BountyActivity.class, bundle2);
                break;
        }
    }

    /**
     * Success path of fetchAdvertDetails: stores the bean before calling renderDetails, which
     * returns early while the bean is null.
     */
    private void onDetailsLoaded(ProfitSharingDetailsBean detailsBean) throws Throwable {
        dismissLoadingDialog();
        this.detailsBean = detailsBean;
        renderDetails();
    }

    /**
     * Error path: closes the loading dialog opened by fetchAdvertDetails, then passes the error
     * on.
     */
    private void onDetailsError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }

    /**
     * Fetches the group's master id and sets isGroupMember to whether that id belongs to the
     * current user; skipped when there is no conId. It is called only from renderDetails, for
     * non-publishers.
     */
    public final void fetchGroupMaster() {
        if(TextUtils.isEmpty(conId)) return;
        RxHttp.get("group/master")
                .setTag(className)
                .add("groupId", conId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(id -> {
                    this.isGroupMember = IMClientManager.getInstance().isCurrentUser(id);
                }, HttpExceptionUtils::handleException);
    }

    /**
     * Posts an event carrying 4, the watch count and the id, fills the header, body and note,
     * decides isPublisher and then picks the bounty state. Example: rewardId 12, a non-empty
     * conId, publishStatus 1 and action 0 show the button and query the reward status; action 1 or
     * publishStatus 0 would hide it.
     */
    public final void renderDetails() {
        if (detailsBean == null) return;
        EventBus.getDefault().post(new ProfitSharingEvent(4, detailsBean.getWatchCount(), detailsBean.getId()));
        titleTv.setText(detailsBean.getTitle());
        Glide.with(this)
                .load(detailsBean.getPublisherIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
        nameTv.setText(detailsBean.getPublisherName());
        // The create time is parsed with the fixed pattern yyyy-MM-dd HH:mm:ss before formatting,
        // so the server string must match that pattern.
        long create = TimeUtils.parseTimeMillis(detailsBean.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        timeTv.setText(TimeUtils.formatTime(create));
        String readText = MessageFormat.format("阅读:{0}", Utils.formatCount(detailsBean.getWatchCount()));
        readTv.setText(readText);
        // A null base URL loads the cleaned HTML as inline data in UTF-8.
        webView.loadDataWithBaseURL(null, formatContentHtml(detailsBean.getContent()), "text/html", "utf-8", null);
        isPublisher = IMClientManager.getInstance().isCurrentUser(detailsBean.getMemberId());
        mTitleBar.setRightIconVisible(!TextUtils.isEmpty(conId));
        // The note line always gets text but is shown only when the bean's note is non-empty.
        noteTv.setVisibility(TextUtils.isEmpty(detailsBean.getNote())?View.GONE:View.VISIBLE);
        noteTv.setText(MessageFormat.format("该条内容被下架:{0}", detailsBean.getNote()));
        // The group-master lookup matters only here, because isGroupMember is read only in the
        // non-publisher branch of buildMenuItems.
        if(!isPublisher){
            fetchGroupMaster();
        }
        if (detailsBean.getRewardId() > 0
                && !TextUtils.isEmpty(conId)
                && detailsBean.getPublishStatus() == 1
                && action != 1) {
            bountyBtn.setVisibility(View.VISIBLE);
            fetchRewardedStatus();
        } else {
            bountyBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Relaxed jsoup safelist extended to keep style and class attributes on every tag, so the
     * article's inline formatting survives cleaning.
     */
    private static Safelist contentSafelist() {
        return Safelist.relaxed().addAttributes(":all", "style", "class");
    }

    /**
     * Cleans the raw HTML, centres every paragraph that contains an image and caps image width at
     * the container. Example: with a screen width of 1080, such a paragraph gets
     * max-width="1080px", height="auto" and a style that replaces any it had. Each img ends with
     * the style max-width:100%;height:auto. The whole parsed document, head and body included, is
     * returned as a string.
     */
    public final String formatContentHtml(String htmlText) {
        Document document = Jsoup.parse(Jsoup.clean(htmlText, contentSafelist()));
        ArrayList<Element> pImgElements = document.select("p:has(img)");
        int screenWidth = getScreenWidth();
        for (Element node : pImgElements) {
            node.attr("style", "text-align:center");
            node.attr("max-width", screenWidth + "px").attr("height", "auto");
        }
        // 限制图片宽度不超过容器
        Elements imgElements = document.select("img");
        for (Element img : imgElements) {
            img.attr("max-width", "100%").attr("height", "auto");
            img.attr("style", "max-width:100%;height:auto");
        }
        return document.toString();
    }

    /**
     * Asks the server whether this reward can still be claimed; it runs only from renderDetails,
     * once the bounty button is shown.
     */
    public final void fetchRewardedStatus() {
        RxHttp.postForm("profit/advert/rewarded")
                .setTag(className)
                .add("rewardId", detailsBean.getRewardId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onRewardedResult, HttpExceptionUtils::handleException);
    }

    /**
     * Any result other than "0", "-1" or "-2" falls through to the same label that onRewardSuccess
     * sets after a claim.
     */
    private void onRewardedResult(String result) throws Throwable {
        if ("0".equals(result)) {// 返回 "0" 时开始计时
            startProgressTimer();
        } else if ("-1".equals(result) || "-2".equals(result)) {
            bountyTv.setText("已领完");
        } else {
            bountyTv.setText("已领取");
        }
    }

    /**
     * Counts up over roughly ten seconds and claims the reward at the end; the null check stops a
     * re-render from starting a second timer. intervalRange emits 0 to 9999, one per millisecond
     * after a 1 ms delay, and the values are delivered on the main thread.
     */
    public final void startProgressTimer() {
        if (progressDisposable != null) return;
        progressDisposable = Observable.intervalRange(0, 10000, 1, 1, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(ProfitSharingDetailsActivity::incrementTick)
                .subscribe(this::onProgressTick, ProfitSharingDetailsActivity::logProgressError);
    }

    /**
     * Shifts ticks from 0..9999 to 1..10000, so the final tick equals the 10000 threshold checked
     * in onProgressTick.
     */
    public static Long incrementTick(Long tick) throws Throwable {
        return tick + 1L;
    }

    public static void logProgressError(Throwable error) throws Throwable {
        LogUtils.logError("com", error.getMessage());
    }

    /**
     * Turns progress into a 0 to 100 percentage. Example: progress 4550 gives 45. Only the final
     * value, 10000, gives 100 and triggers the claim, so rewardAdvert runs once per timer.
     */
    private void onProgressTick(Long progress) throws Throwable {
        int completed = (int) (progress / 100);
        mTasksCompletedView.setProgress(completed);
        if (progress >= 10000) {
            rewardAdvert();
        }
    }

    /**
     * Claims the reward for this group; the string returned on success is the bonus shown in the
     * dialog.
     */
    public final void rewardAdvert() {
        RxHttp.postForm("profit/advert/reward")
                .setTag(className)
                .add("rewardId", detailsBean.getRewardId())
                .add("groupId", conId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onRewardSuccess, HttpExceptionUtils::handleException);
    }

    /**
     * Shows the bonus and switches the label to the same text that onRewardedResult uses for its
     * catch-all result.
     */
    private void onRewardSuccess(String bonus) throws Throwable {
        dismissLoadingDialog();
        showRewardReceivedDialog(bonus);
        bountyTv.setText("已领取");
    }

    /**
     * Rebuilds the entries on every call, because publisher, group-member and publish status may
     * have changed since the last opening. The window is created once, and each call toggles it
     * between shown and dismissed.
     */
    public final void showActionMenu() {
        buildMenuItems();
        if (chooseListWindow == null) {
            chooseListWindow = new ChooseListWindow(this);
            chooseListWindow.setOnItemSelectListener(item -> {
                onMenuItemClick(item);
            });
        }
        chooseListWindow.setData(chooseList);
        if (chooseListWindow.isShowing()) {
            chooseListWindow.dismiss();
        } else {
            chooseListWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Types 1 to 5 match the entries from buildMenuItems. 1 starts publishing through a
     * group-master check. 2 takes the advert down: directly for the publisher, through a reason
     * dialog otherwise. 3 opens the editor, 4 forwards the article to a conversation and 5 deletes
     * it.
     */
    private void onMenuItemClick(ChooseListBean bean) {
        if (bean.type == 1) {
            checkGroupAndPublish(String.valueOf(detailsBean.getId()));
        } else if (bean.type == 2) {
            if (isPublisher) {
                updateAdvertStatus(detailsBean.getId(), 0, "");
            } else {
                showOffShelfDialog();
            }
        } else if (bean.type == 3) {
            Bundle bundle = new Bundle();
            bundle.putString("org_id", conId);
            bundle.putLong("advertId", detailsBean.getId());
            openActivityWithBundle(ReleaseProfitSharingActivity.class, bundle);
        } else if (bean.type == 4) {
            ArticleSendData articleSendData = new ArticleSendData(String.valueOf(detailsBean.getId()), detailsBean.getTitle(), detailsBean.getPic(), 0);
            Bundle bundle = new Bundle();
            bundle.putSerializable("article_data", articleSendData);
            openActivityWithBundle(ConversationListActivity.class, bundle);
        } else if (bean.type == 5) {
            removeAdvert(detailsBean.getId());
        }
    }

    /**
     * Collects a take-down reason from a non-publisher; confirming sends status 0 with that text
     * as the note.
     */
    public final void showOffShelfDialog() {
        InputDialog inputDialog = new InputDialog(context);
        inputDialog.setTitleText("下架");
        inputDialog.setHintText("请输入您的下架理由...");
        inputDialog.setBoxListener(this::onRejectConfirmed);
        inputDialog.show();
    }

    private void onRejectConfirmed(String reason) {
        updateAdvertStatus(detailsBean.getId(), 0, reason);
    }

    /**
     * Posts a new status and note for the advert; in this class status 0 takes it down and 1 lists
     * it.
     */
    public final void updateAdvertStatus(long advertId, int status, String s) {
        RxHttp.postForm("profit/advert/update/status/" + advertId)
                .setTag(className)
                .add("status", status)
                .add("note", s)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> onStatusUpdateSuccess(status, advertId, response), ProfitSharingDetailsActivity.this::onStatusUpdateError);
    }

    /**
     * Notifies other screens of the change (code 0 with the status and id) and reloads the
     * details, which recomputes isPublisher, the menu inputs and the bounty state.
     */
    private void onStatusUpdateSuccess(int status, long advertId, String result) throws Throwable {
        dismissLoadingDialogDelayed(500L);
        EventBus.getDefault().post(new ProfitSharingEvent(0, status, advertId));
        fetchAdvertDetails();
    }

    private void onStatusUpdateError(Throwable error) throws Throwable {
        HttpExceptionUtils.handleException(error);
        dismissLoadingDialog();
    }

    /**
     * Deletes the advert; on success it broadcasts code 3 with the id and closes this screen,
     * since nothing is left to show.
     */
    public final void removeAdvert(long advertId) {
        showLoadingDialog("");
        RxHttp.postForm("profit/advert/remove/" + advertId)
                .setTag(className)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> onRemoveSuccess(advertId, result), this::onRemoveError);
    }

    private void onRemoveSuccess(long advertId, String result) throws Throwable {
        dismissLoadingDialog();
        EventBus.getDefault().post(new ProfitSharingEvent(3, advertId));
        finish();
    }

    private void onRemoveError(Throwable error) throws Throwable {
        HttpExceptionUtils.handleException(error);
        dismissLoadingDialog();
    }

    /**
     * Decides how publishing proceeds: the current group master gets a choice dialog, and anyone
     * else goes straight to the order screen. Without a conId nothing happens and no loading
     * dialog is shown.
     */
    public final void checkGroupAndPublish(String id) {
        if (TextUtils.isEmpty(conId)) return;
        showLoadingDialog("");
        RxHttp.get("group/master")
                .setTag(className)
                .add("groupId", conId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(memberId -> onGroupMasterLoaded(id, memberId), this::onGroupMasterError);
    }

    private void onGroupMasterLoaded(String id, Long memberId) throws Throwable {
        dismissLoadingDialog();
        if (IMClientManager.getInstance().isCurrentUser(memberId)) {
            showPublishSuccessDialog(id);
        } else {
            openSubmitOrder(id);
        }
    }

    private void onGroupMasterError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }

    /**
     * Offers two outcomes through onPublishDialogResult: which 1 opens the bounty order, and which
     * 0 lists the advert at status 1 without a bounty.
     */
    public final void showPublishSuccessDialog(String id) {
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(context);
        promptBoxDialog.setTitleText("发布成功");
        promptBoxDialog.setContentText("是否开启赏金？");
        promptBoxDialog.setConfirmText("开启赏金");
        promptBoxDialog.setCancelText("直接上架");
        promptBoxDialog.setConfirmTextColor(R.color.c_89c997);
        promptBoxDialog.setOnButtonClickListener((e) -> onPublishDialogResult(id, e));
        promptBoxDialog.show();
    }

    /**
     * Fast repeats of the same button value are dropped before branching; values other than 0 and
     * 1 do nothing.
     */
    private void onPublishDialogResult(String id, int which) {
        if (ClickDebouncer.isFastClick(which)) return;
        if (which == 1) {
            openSubmitOrder(id);
        } else if (which == 0) {
            updateAdvertStatus(detailsBean.getId(), 1, "");
        }
    }

    /**
     * Builds the order request with action 2, category 0 and price 0; con_id is added only when
     * the bean has a positive group id.
     */
    public final void openSubmitOrder(String id) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 0);
        bundle.putString("info_id", id);
        bundle.putDouble("price", 0d);
        if (detailsBean.getGroupId() > 0) {
            bundle.putString("con_id", String.valueOf(detailsBean.getGroupId()));
        }
        openActivityWithBundle(SubmitOrdersActivity.class, bundle);
    }

    /**
     * Publisher on an unlisted advert (status 0): list, edit (only when sourceType is 0) and
     * delete. Publisher on a listed advert: take down and forward. Everyone else always gets
     * forward, plus take down when isGroupMember is set, the advert is listed and action is not 2.
     * The second arguments, 1 to 5, are the values onMenuItemClick branches on.
     */
    public final void buildMenuItems() {
        chooseList.clear();
        if (isPublisher) {
            if (detailsBean.getPublishStatus() == 0) {
                chooseList.add(new ChooseListBean(1, 1, "上架", R.color.c_main_tx));
                if (detailsBean.getSourceType() == 0) {
                    chooseList.add(new ChooseListBean(1, 3, "修改", R.color.c_theme_n));
                }
                chooseList.add(new ChooseListBean(1, 5, "删除", R.color.c_caveat_n));
            } else {
                chooseList.add(new ChooseListBean(1, 2, "下架", R.color.c_main_tx));
                chooseList.add(new ChooseListBean(1, 4, "转发", R.color.c_89c997));
            }
        } else {
            if (isGroupMember && detailsBean.getPublishStatus() == 1 && action != 2) {
                chooseList.add(new ChooseListBean(1, 2, "下架", R.color.c_main_tx));
            }
            chooseList.add(new ChooseListBean(1, 4, "转发", R.color.c_89c997));
        }
    }

    /**
     * Opens the loading dialog that onDetailsLoaded and onDetailsError close; called at start-up
     * and after every status change.
     */
    public final void fetchAdvertDetails() {
        showLoadingDialog("");
        String methodName = "/profit/advert/info/" + advertId;
        RxHttp.get(methodName)
                .setTag(className)
                .asClass(ProfitSharingDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onDetailsLoaded, this::onDetailsError);
    }

    /**
     * An empty bonus shows nothing; otherwise a single-button dialog states the amount.
     */
    public final void showRewardReceivedDialog(String bonus) {
        if (TextUtils.isEmpty(bonus)) return;
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(context);
        promptBoxDialog.setTitleText("领取赏金");
        promptBoxDialog.setConfirmText("确定");
        promptBoxDialog.setCancelVisibility(View.GONE);
        promptBoxDialog.setConfirmTextColor(R.color.c_89c997);
        promptBoxDialog.setContentText(MessageFormat.format("已领取赏金:{0}元", bonus));
        promptBoxDialog.show();
    }

    /**
     * Stops the countdown, so no further tick updates views or claims the reward after the
     * activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (progressDisposable != null && !progressDisposable.isDisposed()) {
            progressDisposable.dispose();
        }
        progressDisposable = null;
    }
}
