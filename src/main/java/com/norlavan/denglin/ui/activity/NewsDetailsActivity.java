/*
 * Shows one local news post with its author, labels, images, like and comment counts, address and
 * bounty, and lets the user act on it. The post comes first from the "bean" intent extra and is
 * then fetched again by id in loadNews; each successful load replaces news and redraws through
 * showNews and showLabelList. Owners get top, refresh, list, unlist and delete controls, which
 * start InfoOperateService or call the server; the InfoOperateBean and NewsRefreshEvent EventBus
 * handlers then hide the loading view and reload or patch the screen. A bounty check can start a
 * ten-second progress timer that claims the reward when it finishes, and onDestroy disposes that
 * timer and unregisters from EventBus.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.common.bean.NewsBean;
import com.norlavan.common.bean.ViewInfoPhoneBean;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.GridImagerLayout;
import com.norlavan.common.view.LabelsView;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.service.InfoOperateService;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.CircularProgressView;
import com.norlavan.im.db.DBCategoryUtils;
import com.norlavan.im.service.IMClientManager;
import com.hjq.permissions.XXPermissions;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * Detail screen for a single news post; every view is bound by ButterKnife from
 * activity_news_details, so the fields are null until the base class has bound the layout.
 */
public class NewsDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.news_details_icon)
    public ImageView iconIv;
    @BindView(R.id.news_details_name)
    public TextView nameTv;
    @BindView(R.id.news_details_lable)
    public LabelsView labelList;
    @BindView(R.id.news_details_label)
    public LinearLayout labelLay;
    @BindView(R.id.news_details_content)
    public TextView contentTv;
    @BindView(R.id.news_details_imager)
    public GridImagerLayout mGridImagerLayout;
    @BindView(R.id.news_details_like)
    public TextView likeTv;
    @BindView(R.id.news_details_commend)
    public TextView commendTv;
    @BindView(R.id.news_details_phone)
    public ImageView phoneTv;
    @BindView(R.id.news_details_time)
    public TextView timeTv;
    @BindView(R.id.news_details_reward)
    public TextView rewardTv;
    @BindView(R.id.item_same_city_opt)
    public LinearLayout optLay;
    @BindView(R.id.item_same_city_upper)
    public TextView upperTv;
    @BindView(R.id.item_same_city_lower)
    public TextView lowerTv;
    @BindView(R.id.item_same_city_top)
    public TextView topTv;
    @BindView(R.id.item_same_city_refresh)
    public TextView refreshTv;
    @BindView(R.id.make_friends_address_lay)
    public LinearLayout addressLay;
    @BindView(R.id.make_friends_address)
    public TextView addressTv;
    @BindView(R.id.item_same_city_bounty_btn)
    public CardView bountyBtn;
    @BindView(R.id.item_same_city_completed)
    public CircularProgressView mTasksCompletedView;
    @BindView(R.id.item_same_city_completed_tv)
    public TextView bountyTv;
    @BindView(R.id.item_same_city_reward)
    public TextView openRewardTv;

    /**
     * Held only while the comment sheet is open; the dismiss callback sets it back to null so a
     * later tap can open a new sheet.
     */
    public NewsCommendFragment commendFragment;
    /**
     * Current post; replaced whenever loadNews succeeds, and read by every click handler and
     * request.
     */
    public NewsBean news;
    /**
     * Reused buffer for the comma-separated labels; cleared on every showLabelList call so reloads
     * do not append duplicates.
     */
    public List<String> labels = new ArrayList<>();
    /**
     * Id used by loadNews and by the infoOperateBean filter; it starts from the "info_id" extra
     * and is overwritten by news.getId() in showNews.
     */
    public long infoId;
    /**
     * Chat conversation id from the intent; the bounty button is shown only when it is non-empty,
     * and it is sent as groupId when claiming.
     */
    public String conId;
    public boolean isCheckReward;
    public int action;
    public ChooseListWindow forwardWindow;
    /**
     * Countdown subscription for the bounty; startTimer creates it at most once, and onDestroy
     * disposes it.
     */
    public Disposable timerDisposable;
    public ChooseListWindow deleteWindow;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_details;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Reads all extras before any view is filled in, because showNews and loadNews depend on
        // news, infoId and conId.
        news = (NewsBean) getIntent().getSerializableExtra("bean");
        infoId = getIntent().getLongExtra("info_id", 0);
        conId = getIntent().getStringExtra("con_id");
        isCheckReward = getIntent().getBooleanExtra("is_check_reward", false);
        action = getIntent().getIntExtra("action", 0);
        rewardTv.setVisibility(isCheckReward ? View.VISIBLE : View.GONE);

        mTitleBar.bindActivity(this);
        // The right icon opens the delete menu; showNews makes it visible only to the owner of a
        // post that is not published.
        mTitleBar.setRightIconClickListener(view -> {
            showDeleteWindow();
        });
        // Draws the passed-in bean at once, if there is one, then loadNews fetches a fresh copy
        // and draws it again.
        showNews();
        showLabelList();
        loadNews();
        // Registered last, after the first draw, so events that reload or patch the screen arrive
        // only once news may already be set.
        EventBus.getDefault().register(this);
    }

    /**
     * Splits the labels string on commas, so "a,b" gives the two labels a and b; with no post or
     * an empty string the label view is hidden.
     */
    public final void showLabelList() {
        labels.clear();
        if (news != null && !TextUtils.isEmpty(news.getLabels())) {
            String[] array = news.getLabels().split(",");
            for (String label : array) {
                labels.add(label);
            }
            labelList.setVisibility(View.VISIBLE);
            labelList.setLabels(labels);
        } else {
            labelList.setVisibility(View.GONE);
        }
    }

    /**
     * Asks the server for the price of seeing the phone number; a price above zero opens the order
     * screen to pay for it, otherwise the contact dialog shows the number at once.
     */
    public final void viewPhone() {
        showLoading("");
        RxHttp.postForm("derby-info/viewInfoPhone/" + news.getId())
                .setTag(requestHeaders)
                .asClass(ViewInfoPhoneBean.class)
                .to(RxLife.toMain(this))
                .subscribe(resultBean -> {
                    dismissLoading();
                    // A null body ends the call silently; the loading view was already dismissed
                    // above.
                    if (resultBean == null) return;
                    if (resultBean.getViewPhonePrice() > 0) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 5);
                        bundle.putInt("category", 1);
                        bundle.putString("info_id", String.valueOf(news.getId()));
                        bundle.putDouble("price", resultBean.getViewPhonePrice());
                        launchActivity(SubmitOrdersActivity.class, bundle);
                    } else {
                        showContactDialog(news.getContacterName(), news.getContacterPhone());
                    }
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Cancel button copies the number and confirm button dials it; the button index goes to
     * onCallPhoneAction.
     */
    public final void showContactDialog(String name, String phone) {
        PromptBoxDialog dialog = new PromptBoxDialog(mContext);
        dialog.setCancelText("复制");
        dialog.setConfirmText("立即拨打");
        dialog.setTitleText("联系电话");
        dialog.setOnButtonClickListener(action -> {
            onCallPhoneAction(phone, action);
        });
        dialog.setContentText(MessageFormat.format("联系人:{0}\n联系方式:{1}", name, phone));
        dialog.show();
    }

    /**
     * Signature matches the XXPermissions request callback so it can be used there; it dials the
     * number whatever the permissions and all arguments hold.
     */
    public static void callPhone(String mobile, List<String> permissions, boolean all) {
        SystemUtils.callPhone(mobile);
    }

    /**
     * Action 0 is the copy button; any other value dials, after asking for CALL_PHONE if it has
     * not been granted yet.
     */
    private void onCallPhoneAction(String phone, int action) {
        if (action == 0) {
            SystemUtils.copyToClipboard(phone);
            ToastUtils.showShortToast("已复制到剪切板！");
        } else {
            if (XXPermissions.isGranted(mContext, Manifest.permission.CALL_PHONE)) {
                SystemUtils.callPhone(phone);
            } else {
                XXPermissions.with(mContext).permission(Manifest.permission.CALL_PHONE)
                        .request((permissions, all) -> callPhone(phone, permissions, all));
            }
        }
    }

    /**
     * Redraws every view from news and does nothing while news is null.
     */
    public final void showNews() {
        if (news == null) return;
        // Keeps infoId in step with the shown post so loadNews and the infoOperateBean filter use
        // its id.
        infoId = news.getId();
        boolean own = IMClientManager.getInstance().isCurrentUser(news.getCreateBy());
        optLay.setVisibility(own ? View.VISIBLE : View.GONE);
        // Hidden first so a non-owner never keeps the delete icon from an earlier draw; only the
        // owner branch can show it again.
        mTitleBar.setRightIconVisible(false);
        if (own) {
            // Publish status 1 shows top, refresh and unlist and hides list; any other status
            // shows only list, plus the delete icon.
            boolean isPublish = news.getPublishStatus() == 1;
            topTv.setVisibility(isPublish ? View.VISIBLE : View.GONE);
            refreshTv.setVisibility(isPublish ? View.VISIBLE : View.GONE);
            upperTv.setVisibility(isPublish ? View.GONE : View.VISIBLE);
            lowerTv.setVisibility(isPublish ? View.VISIBLE : View.GONE);

            mTitleBar.setRightIconVisible(!isPublish);
            // The option to open a bounty is offered only on a published post whose advert id is
            // zero or less.
            openRewardTv.setVisibility(news.getAdvertId() <= 0 && isPublish ?
                    View.VISIBLE : View.GONE);
        }

        showLabels();

        Glide.with(this)
                .load(news.getCreateByIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
        nameTv.setText(news.getCreateByName());
        contentTv.setText(news.getIntroduce());

        // Image URLs are comma-separated; an empty string hides the grid.
        if (TextUtils.isEmpty(news.getPicUrls())) {
            mGridImagerLayout.setVisibility(View.GONE);
        } else {
            mGridImagerLayout.setVisibility(View.VISIBLE);
            mGridImagerLayout.setUrlList(Arrays.asList(news.getPicUrls().split(",")));
        }
        // Liked value 1 picks ic_dianzan_no, any other value ic_dianzan_off; updateLikeState uses
        // the same mapping.
        int like = news.getLiked() == 1 ? R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off;
        likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(like, 0, 0, 0);
        likeTv.setText(Utils.formatCount(news.getLikeCount()));
        commendTv.setText(Utils.formatCount(news.getCommentCount()));
        //显示时间
        long msTime = TimeUtils.parseTimeMillis(news.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        String time = TimeUtils.formatTime(msTime);
        timeTv.setText(time);
        // The phone icon appears only when a contact phone exists, since viewPhone would have
        // nothing to show.
        phoneTv.setVisibility(TextUtils.isEmpty(news.getContacterPhone()) ?
                View.GONE : View.VISIBLE);
        //地址
        if (TextUtils.isEmpty(news.getAddress())) {
            addressLay.setVisibility(View.GONE);
        } else {
            addressLay.setVisibility(View.VISIBLE);
            addressTv.setText(news.getAddress());
        }
        //赏金
        if (news.getRewardId() <= 0 || TextUtils.isEmpty(conId) || news.getPublishStatus() != 1) {
            bountyBtn.setVisibility(View.GONE);
        } else {
            bountyBtn.setVisibility(View.VISIBLE);
            checkRewarded();
        }
    }

    /**
     * Builds up to three chips from the primary, secondary and tertiary category codes, looked up
     * in the local category database; a code with no match adds no chip.
     */
    public final void showLabels() {
        // Cleared first because showNews runs again on every reload and would otherwise stack
        // duplicate chips.
        labelLay.removeAllViews();
        CategoryBean category = DBCategoryUtils.getInstance().getCategory(news.getCategoryCode());
        if (category != null) {
            View labelView = getLayoutInflater().inflate(R.layout.label_view, null);
            TextView label = labelView.findViewById(R.id.label_view);
            // Posts of type 1 get a different background on the primary chip only.
            if (news.getType() == 1) {
                label.setBackgroundResource(R.drawable.make_friemd_label_bg);
            }
            label.setText(category.getValue());
            labelLay.addView(labelView);
            // The title follows the primary category, so a category value of "X" gives the title
            // "X详情"; with no primary match the title is left unchanged.
            mTitleBar.setTitle(category.getValue() + "详情");
        }
        CategoryBean category1 = DBCategoryUtils.getInstance().getCategory(news.getSecondaryCategoryCode());
        if (category1 != null) {
            View labelView = getLayoutInflater().inflate(R.layout.label_view, null);
            TextView label = labelView.findViewById(R.id.label_view);
            label.setText(category1.getValue());
            labelLay.addView(labelView);
        }
        CategoryBean category2 = DBCategoryUtils.getInstance().getCategory(news.getTripleCategoryCode());
        if (category2 != null) {
            View labelView = getLayoutInflater().inflate(R.layout.label_view, null);
            TextView label = labelView.findViewById(R.id.label_view);
            label.setText(category2.getValue());
            labelLay.addView(labelView);
        }
    }

    /**
     * Asks whether this user can still claim the bounty; the reply is compared as a string.
     */
    public final void checkRewarded() {
        RxHttp.postForm("profit/advert/rewarded")
                .add("rewardId", news.getRewardId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    // "0" starts the claim countdown; "-1" or "-2" shows the all-claimed text; any
                    // other reply shows the already-claimed text.
                    if ("0".equals(result)) {
                        startTimer();
                    } else if ("-1".equals(result) || "-2".equals(result)) {
                        bountyTv.setText("已领完");
                    } else {
                        bountyTv.setText("已领取");
                    }
                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Counts to ten seconds with a tick every millisecond and claims the reward when the count
     * ends; the null check keeps a second call from starting a second timer.
     */
    public final void startTimer() {
        if (timerDisposable == null) {
            // intervalRange emits 0 through 9999, and the map shifts that to 1 through 10000 so
            // the last tick equals exactly 10000.
            timerDisposable = Observable.intervalRange(0L, 10000L, 1L, 1L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(aLong -> aLong + 1)
                    .subscribe(o -> {
                        // Dividing by 100 maps the count to a 0–100 progress value, so tick 2500
                        // gives 25 and tick 10000 gives 100.
                        int progress = (int) (o / 100);
                        mTasksCompletedView.setProgress(progress);
                        // Only the final tick reaches 10000, so requestReward runs once per timer.
                        if (o >= 10000) {
                            requestReward();
                        }
                    }, throwable -> {
                        LogUtils.e("com", throwable.getMessage());
                    });
        }
    }

    /**
     * Claims the bounty for this post in the conversation conId; on success it shows the amount
     * returned and marks the button as claimed.
     */
    public final void requestReward() {
        RxHttp.postForm("profit/advert/reward")
                .add("rewardId", news.getRewardId())
                .add("groupId", conId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    dismissLoading();
                    showRewardDialog(result);
                    bountyTv.setText("已领取");
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * An empty reply shows no dialog, though the caller still marks the button as claimed.
     */
    public final void showRewardDialog(String reward) {
        if (TextUtils.isEmpty(reward)) return;
        PromptBoxDialog dialog = new PromptBoxDialog(mContext);
        dialog.setTitleText("领取赏金");
        dialog.setConfirmText("确定");
        dialog.setCancelVisibility(View.GONE);
        dialog.setConfirmTextColor(R.color.c_89c997);
        dialog.setContentText(MessageFormat.format("已领取赏金:{0}元", reward));
        dialog.show();
    }

    /**
     * One handler for all bound buttons; it switches on the view id.
     */
    @OnClick({R.id.news_details_like, R.id.news_details_commend,
            R.id.news_details_phone, R.id.item_same_city_forward, R.id.item_same_city_collect,
            R.id.item_same_city_top, R.id.item_same_city_refresh, R.id.item_same_city_upper,
            R.id.item_same_city_lower, R.id.make_friends_address_lay, R.id.item_same_city_bounty_btn,
            R.id.news_details_reward, R.id.item_same_city_reward})
    public void onClick(View v) {
        // Rapid repeat taps on the same view are dropped before any request is sent.
        if (fastClickChecker.isFastClick(v.getId())) return;
        if (news == null) return;
        switch (v.getId()) {
            case R.id.news_details_phone:
                viewPhone();
                break;
            case R.id.make_friends_address_lay:
                // Passes the post coordinates, title and address to the map screen through a
                // serialized LocationEvent.
                LocationEvent event = new LocationEvent(news.getLongitude(),
                        news.getLatitude(), news.getTitle(), news.getAddress(), "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event", event);
                launchActivity(LocationMapActivity.class, bundle);
                break;
            case R.id.news_details_like:
                toggleLike();
                break;
            case R.id.news_details_commend:
                showCommendFragment(news.getId(), news.getCommentCount());
                break;
            case R.id.news_details_reward:
                // A reward id of 0 means no bounty, so the bounty screen is not opened.
                if (news == null || news.getRewardId() == 0) return;
                Bundle bundle1 = new Bundle();
                bundle1.putLong("reward_id", news.getRewardId());
                launchActivity(BountyActivity.class, bundle1);
                break;
            case R.id.item_same_city_bounty_btn:
                // Only the post owner can open the bounty details from this button; for anyone
                // else the tap does nothing.
                if (IMClientManager.getInstance().isCurrentUser(news.getCreateBy())) {
                    Bundle b1 = new Bundle();
                    b1.putLong("reward_id", news.getRewardId());
                    launchActivity(BountyActivity.class, b1);
                }
                break;
            case R.id.item_same_city_collect:
                addFavorite();
                break;
            case R.id.item_same_city_forward:
                showForwardWindow();
                break;
            case R.id.item_same_city_top:
                // Top, refresh and list go through sendOperateService, whose loading view is
                // dismissed when an InfoOperateBean event arrives in infoOperateBean.
                sendOperateService(new InfoOperateBean(1, 1, String.valueOf(news.getId())));
                break;
            case R.id.item_same_city_refresh:
                sendOperateService(new InfoOperateBean(2, 1, String.valueOf(news.getId())));
                break;
            case R.id.item_same_city_upper:
                sendOperateService(new InfoOperateBean(3, 1, 1, String.valueOf(news.getId())));
                break;
            case R.id.item_same_city_lower:
                // Unlisting asks for confirmation first, because of the fee terms shown in the
                // dialog.
                showTakeDownDialog();
                break;
            case R.id.item_same_city_reward:
                if (news == null) return;
                String newsId = String.valueOf(news.getId());
                openSubmitOrder(newsId);
                break;
        }
    }

    /**
     * Opens the order screen with action 2 and a price of 0 for this post id; viewPhone opens the
     * same screen with action 5 and the server price.
     */
    public final void openSubmitOrder(String newsId) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 1);
        bundle.putString("info_id", newsId);
        bundle.putDouble("price", 0);
        launchActivity(SubmitOrdersActivity.class, bundle);
    }

    public final void addFavorite() {
        RxHttp.postForm("derby-info/favorite/add/" + news.getId())
                .setTag(requestHeaders)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(newsBean -> {
                    ToastUtils.showShortToast("收藏成功");
                    dismissLoadingDelayed(500);
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Liked 0 sends action 1 and any other value sends action 2; on success the local state
     * becomes 1 or 0 to match.
     */
    public final void toggleLike() {
        int action = news.getLiked() == 0 ? 1 : 2;
        RxHttp.postForm("shared/like")
                .setTag(requestHeaders)
                .add("entryId", news.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    updateLikeState(action == 1 ? 1 : 0);
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Notifies other subscribers first, then updates the local count: liking turns 5 into 6 and
     * unliking turns 5 into 4, before icon and text are redrawn.
     */
    public final void updateLikeState(int liked) {
        // Event type 1 carries the like state; this activity's own newsRefreshEvent ignores it
        // because it reacts only to type 2.
        EventBus.getDefault().post(new NewsRefreshEvent("news", news.getId(),
                1, liked));
        int likeCount = news.getLikeCount();
        news.setLiked(liked);
        news.setLikeCount(liked == 1 ? ++likeCount : --likeCount);
        likeTv.setText(Utils.formatCount(news.getLikeCount()));
        int like = news.getLiked() == 1 ? R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off;
        likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(like, 0, 0, 0);
    }

    /**
     * Opens the comment sheet only when none is open, so repeated taps do not stack sheets.
     */
    public final void showCommendFragment(long newsId, int commentCount) {
        if (commendFragment == null) {
            commendFragment = NewsCommendFragment.newInstance(newsId);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setSource("news");
            commendFragment.setOnDismissCallBack(() -> {
                commendFragment = null;
            });
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

    @Override
    public void onDestroy() {
        // Disposing the timer here keeps requestReward from firing after the screen is gone.
        dismissLoading();
        EventBus.getDefault().unregister(this);
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
        }
        timerDisposable = null;
        super.onDestroy();
    }

    /**
     * Runs on the main thread after an info operation; it always hides the loading view started by
     * sendOperateService, whatever the event holds.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void infoOperateBean(InfoOperateBean bean) {
        dismissLoading();
        // Events of any other category belong to other screens and change nothing else here.
        if (bean.category != 1) return;
        // Action 300 reloads whatever the info id; action 200 reloads only when the event's id
        // string equals infoId, for example "42" when infoId is 42.
        if (bean.action == 300) {
            loadNews();
            return;
        }
        if (!String.valueOf(infoId).equals(bean.infoId)) return;
        if (bean.action == 200) {
            loadNews();
        }
    }

    /**
     * Type 2 events carry a new comment count for a post; only the one whose id matches this post
     * updates the comment text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(NewsRefreshEvent event) {
        if (!event.source.equals("news")) return;
        if (event.type == 2 && news.getId() == event.id) {
            commendTv.setText(String.valueOf(event.value));
        }
    }

    public final void showTakeDownDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(mContext);
        dialog.setTitleText("提示");
        dialog.setConfirmText("确认下架");
        dialog.setConfirmTextColor(R.color.c_caveat_n);
        dialog.setContentText("下架同城资讯不会退还上架服务费和赏金服务费，只会退还剩余赏金，您是否还要下架该条资讯？");
        dialog.setOnButtonClickListener(this::onTakeDownConfirmed);
        dialog.show();
    }

    /**
     * Button 1 confirms; the take-down is the same operation as listing but with 0 in place of 1.
     */
    private void onTakeDownConfirmed(int which) {
        if (which == 1) {
            sendOperateService(new InfoOperateBean(3, 1, 0, String.valueOf(news.getId())));
        }
    }

    /**
     * The menu is built once and reused; a tap while it is showing closes it instead.
     */
    public final void showForwardWindow() {
        if (forwardWindow == null) {
            forwardWindow = new ChooseListWindow(this);
            forwardWindow.setOnItemClickListener(this::onForwardMenuItemSelected);
            forwardWindow.addItem(new ChooseListBean(1, 1, "转发到聊天", R.color.c_times_tx));
        }
        if (forwardWindow.isShowing()) {
            forwardWindow.dismiss();
        } else {
            forwardWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * The shown menu has one entry, which shares the whole post to a chat; the other branch opens
     * the group screen with this post id.
     */
    private void onForwardMenuItemSelected(ChooseListBean bean) {
        if (bean.type == 1) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("news_bean", news);
            launchActivity(ConversationListActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 1);
            bundle.putString("info_id", String.valueOf(news.getId()));
            launchActivity(GroupAllActivity.class, bundle);
        }
    }

    /**
     * Shows the loading view and passes the operation to InfoOperateService as the "order_data"
     * extra; the result comes back as an InfoOperateBean event.
     */
    public final void sendOperateService(InfoOperateBean operateBean) {
        showLoading("");
        Intent intent = new Intent(mContext, InfoOperateService.class);
        intent.putExtra("order_data", operateBean);
        startService(intent);
    }

    /**
     * Does nothing while infoId is 0 or less, which is the case with no bean and no info_id extra.
     */
    public final void loadNews() {
        if (infoId <= 0) return;
        showLoading("");
        RxHttp.get("derby-info/" + infoId)
                .setTag(requestHeaders)
                .asClass(NewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(newsBean -> {
                    dismissLoadingDelayed(500);
                    // Replaces the whole post, then redraws both the details and the
                    // comma-separated label list from it.
                    news = newsBean;
                    showNews();
                    showLabelList();
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Index 0 is cancel; any other button goes on to removeNews.
     */
    public final void showDeleteDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(mContext);
        dialog.setConfirmText("删除");
        dialog.setConfirmTextColor(R.color.c_caveat_n);
        dialog.setOnButtonClickListener(this::onDeleteConfirmed);
        dialog.setContentText("是否删除此条信息?");
        dialog.show();
    }

    /**
     * Built once and reused like the forward menu; its only entry leads to the delete
     * confirmation.
     */
    public final void showDeleteWindow() {
        if (deleteWindow == null) {
            deleteWindow = new ChooseListWindow(NewsDetailsActivity.this);
            deleteWindow.setOnItemClickListener(this::onDeleteMenuItemSelected);
            deleteWindow.addItem(new ChooseListBean(1, 1, "删除", R.color.c_caveat_n));
        }
        if (deleteWindow.isShowing()) {
            deleteWindow.dismiss();
        } else {
            deleteWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onDeleteMenuItemSelected(ChooseListBean bean) {
        showDeleteDialog();
    }

    private void onDeleteConfirmed(int which) {
        if (which == 0) return;
        removeNews();
    }

    /**
     * Deletes the post on the server and, on success, posts a type 3 refresh event for its id
     * before closing the screen.
     */
    public final void removeNews() {
        showLoading("");
        RxHttp.postForm("derby-info/remove/" + news.getId())
                .setTag(requestHeaders)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(next -> {
                    EventBus.getDefault().post(new NewsRefreshEvent("news", news.getId(),
                            3, 0));
                    dismissLoading();
                    finish();
                }, throwable -> {
                    dismissLoading();
                    HttpExceptionUtils.handleException(throwable);
                });
    }
}
