/*
 * Shows one short video fetched by the ID in the intent, plays it, and lets the viewer like,
 * comment, forward, follow the owner, delete their own video, or claim a reward. Data flows from
 * loadVideo to onVideoLoaded, which stores videoBean and calls refreshViews to fill every view;
 * all later actions read and change that same videoBean. Follow and like results are broadcast as
 * NewsRefreshEvent, and follow changes come back through this activity's own refreshEvent
 * subscriber to update the follow icon. When the intent carries a conversation ID and the video
 * has a reward, a status check may start a ten-second countdown that ends in a reward claim.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.event.VideoDeleteEvent;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.CircularProgressView;
import com.norlavan.denglin.view.CustomizeVideoPlayer;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class ShortVideoDetailsActivity extends BaseActivity {

    @BindView(R.id.detail_player)
    public CustomizeVideoPlayer gsyVideoPlayer;
    /**
     * Not bound from the layout; it is created in initViewData, handed to the player as its
     * thumbnail, and later filled with the cover image by refreshViews.
     */
    public ImageView thumbIv;

    @BindView(R.id.tv_avatar)
    public ImageView iconIv;
    @BindView(R.id.item_same_city_like_iv)
    public ImageView likeIv;
    @BindView(R.id.item_same_city_collect_iv)
    public ImageView collectIv;
    @BindView(R.id.tv_title)
    public TextView titleTv;
    @BindView(R.id.tv_name)
    public TextView nameTv;
    @BindView(R.id.item_same_city_like_tv)
    public TextView likeTv;
    @BindView(R.id.item_same_city_commend_tv)
    public TextView commendTv;
    @BindView(R.id.item_same_city_collect_tv)
    public TextView collectTv;
    @BindView(R.id.tv_feet)
    public ImageView feetIv;
    @BindView(R.id.short_video_details_delete)
    public ImageView deleteIv;
    @BindView(R.id.article_details_bounty_btn)
    public CardView bountyBtn;

    @BindView(R.id.article_details_completed)
    public CircularProgressView mTasksCompletedView;  //圆形进度条View
    @BindView(R.id.article_details_completed_tv)
    public TextView bountyTv;  //领取悬赏文字

    @BindView(R.id.short_video_details_reward)
    public TextView rewardTv;

    public NewsCommendFragment commendFragment; //评论界面
    /**
     * Null until the network load succeeds; refreshViews and every click case that needs it return
     * early while it is null.
     */
    public ShortVideoBean videoBean;
    public long videoId; //视频id

    /**
     * Holds the single reward countdown; startCountdown only creates one while this is null, so a
     * later status check cannot start a second countdown.
     */
    public Disposable countdownDisposable;
    public boolean isCheckReward;
    /**
     * Conversation ID from the intent; a non-empty value enables the reward button, hides the
     * delete button, and is sent as groupId when claiming.
     */
    public String conId;
    public int action;

    @Override
    public int getLayoutId() {
        return R.layout.activity_short_video_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        UltimateBarX
                .statusBar(this)
                .fitWindow(true)
                .light(false)
                .colorRes(R.color.black)
                .apply();
        // Missing extras fall back to null, 0, false and 0; a videoId of 0 makes loadVideo do
        // nothing, leaving the screen unfilled.
        conId = getIntent().getStringExtra("con_id");
        videoId = getIntent().getLongExtra("video_id", 0);
        isCheckReward = getIntent().getBooleanExtra("is_check_reward",false);
        action = getIntent().getIntExtra("action",0);

        rewardTv.setVisibility(isCheckReward ? View.VISIBLE : View.GONE);

        // thumbIv must exist before refreshViews loads the cover into it.
        thumbIv = new ImageView(context);
        gsyVideoPlayer.setPlayTag("ShortVideoDetailsActivity");
        gsyVideoPlayer.setThumbImageView(thumbIv);
        gsyVideoPlayer.setPlayPosition(0);
        gsyVideoPlayer.setAutoFullWithSize(true);
        gsyVideoPlayer.setReleaseWhenLossAudio(false);
        gsyVideoPlayer.setShowFullAnimation(true);
        gsyVideoPlayer.setIsTouchWiget(false);

        // loadVideo only starts a request, so the refreshViews call right after it returns early
        // on the null bean; the real fill happens in onVideoLoaded.
        loadVideo();
        refreshViews();

        // The follow icon only changes when this subscriber receives the event posted by
        // onFollowSuccess, so the activity must stay registered for its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        // When GSYVideoManager.backFromWindowFull(this) returns true the back press is consumed and the activity
        // stays open.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @OnClick({R.id.short_video_details_back, R.id.item_same_city_commend_iv,
            R.id.item_same_city_forward, R.id.tv_feet, R.id.item_same_city_like_iv,
            R.id.short_video_details_delete,R.id.short_video_details_reward})
    public void onClick(View view) {
        // doubleClickChecker comes from the base class; a repeated click on the same view ID is
        // dropped before any case runs.
        if (doubleClickChecker.isDoubleClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.short_video_details_back: //返回
                finish();
                break;
            case R.id.item_same_city_like_iv: //点赞
                if (videoBean == null) return;
                requestLike(videoBean);
                break;
            case R.id.item_same_city_commend_iv: //评论
                if (videoBean == null) return;
                showCommendFragment(videoBean.getId(), videoBean.getCommentCount());
                break;
            case R.id.item_same_city_forward: //转发
                if (videoBean == null) return;
                Bundle bundle = new Bundle();
                // The whole bean is passed as a serializable extra under "video_bean" to the
                // conversation list.
                bundle.putSerializable("video_bean", videoBean);
                openActivityWithBundle(ConversationListActivity.class, bundle);
                break;
            case R.id.tv_feet: //关注
                if (videoBean == null) return;
                requestFollow(videoBean.getOwner(), videoBean.getFollowed());
                break;
            case R.id.short_video_details_delete:
                if (videoBean == null) return;
                showDeleteDialog();
                break;
            case R.id.short_video_details_reward:
                // A reward ID of 0 means the video has no reward, so the button does nothing.
                if (videoBean == null || videoBean.getRewardId() == 0) return;
                Bundle bd = new Bundle();
                bd.putLong("reward_id",videoBean.getRewardId());
                openActivityWithBundle(BountyActivity.class, bd);
                break;
        }
    }

    /**
     * 清除 评论fragment
     */
    private void clearCommendFragment() {
        // Passed as the fragment's dismiss callback so the next comment click can create a fresh
        // fragment.
        commendFragment = null;
    }

    @Override
    public void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        EventBus.getDefault().unregister(this);
        // Disposing the countdown keeps onCountdownTick from running after the activity is gone,
        // where it would touch views and could still send a reward claim.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
        countdownDisposable = null;
        gsyVideoPlayer.release();
        gsyVideoPlayer = null;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        GSYVideoManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(NewsRefreshEvent event) {
        // Only events tagged "video" apply; action 2 carries a new comment count, action 3 a
        // follow state for the user in event.id.
        if (!event.source.equals("video") || videoBean == null) return;
        if (event.action == 2) {
            videoBean.setCommentCount(event.value);
            commendTv.setText(Utils.formatCount(videoBean.getCommentCount()));
        } else if (event.action == 3) {
            // Follow events for other users are ignored. Example: owner 42 and event.id 7 returns
            // without change.
            if (event.id != videoBean.getOwner()) return;
            videoBean.setFollowed(event.value);
            feetIv.setImageResource(event.value == 1 ?
                    R.drawable.ic_news_followed : R.drawable.ic_news_focus);
        }
    }

    //显示删除弹框
    public final void showDeleteDialog() {
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setMessageText("是否删除此条视频？");
        dialog.setConfirmText("删除");
        dialog.setConfirmColor(R.color.colorPrimary_1);
        // Type 1 is the confirm button; any other type closes the dialog without deleting.
        dialog.setOnButtonClickListener(type -> {
            if (type == 1) {
                //删除
                requestDelete();
            }
        });
        dialog.show();
    }

    //关注请求
    public final void requestFollow(long id, int followed) {
        // followed == 1 means already following, so the same click sends unfollow; any other value
        // sends follow.
        RxHttp.postForm((followed == 1) ? "shared/unfollow" : "shared/follow")
                .setTag(className)
                .add("entityId", id)
                .add("type", 1)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result ->
                                onFollowSuccess(followed, id, result),
                        this::onFollowError);
    }

    private void onFollowSuccess(int followed, long id, String data) throws Throwable {
        dismissLoadingDialog();
        // The new state is the flip of the old one: 1 becomes 0, anything else becomes 1; the icon
        // change arrives through refreshEvent.
        int value = (followed == 1) ? 0 : 1;
        EventBus.getDefault().post(new NewsRefreshEvent("video", id, 3, value));
    }

    private void onFollowError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }

    //加载视频
    public final void loadVideo() {
        // Non-positive IDs, including the 0 default, skip both the request and the loading dialog.
        if (videoId <= 0) return;
        showLoadingDialog("");
        RxHttp.get("shared/video/get/" + videoId)
                .setTag(className)
                .asClass(ShortVideoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onVideoLoaded, this::onVideoLoadError);
    }

    private void onVideoLoaded(ShortVideoBean videoBean) throws Throwable {
        dismissLoadingDialog();
        this.videoBean = videoBean;
        refreshViews();
    }

    private void onVideoLoadError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }

    /**
     * 刷新界面
     */
    public final void refreshViews() {
        if (videoBean == null) return;
        Glide.with(this).load(videoBean.getPicUrl()).apply(GlideUtils.getTimeImageOptions()).into(thumbIv);
        // The player is set up with the loaded URL before startPlayLogic below; the title text is
        // a fixed literal.
        gsyVideoPlayer.setUp(videoBean.getVideoUrl(), true, "这是title");
        Glide.with(this).load(videoBean.getOwnerIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        titleTv.setText(videoBean.getTitle());
        nameTv.setText(videoBean.getOwnerName());

        likeTv.setText(Utils.formatCount(videoBean.getLikeCount()));
        commendTv.setText(Utils.formatCount(videoBean.getCommentCount()));

        // liked 0 selects the off icon; any other value selects the on icon.
        likeIv.setImageResource(videoBean.getLiked() == 0 ? R.drawable.ic_video_dianzan_off : R.drawable.ic_video_dianzan_no);

        gsyVideoPlayer.startPlayLogic();

        // The owner sees a delete button only outside a conversation and outside a reward check;
        // others see the follow button showing the current follow state.
        if (IMClientManager.getInstance().isCurrentUser(videoBean.getCreateBy())) {
            feetIv.setVisibility(View.GONE);
            deleteIv.setVisibility(TextUtils.isEmpty(conId) && !isCheckReward ? View.VISIBLE : View.GONE);
        } else {
            deleteIv.setVisibility(View.GONE);
            feetIv.setVisibility(View.VISIBLE);
            feetIv.setImageResource(videoBean.getFollowed() == 1 ? R.drawable.ic_news_followed : R.drawable.ic_news_focus);
        }
        //检查悬赏
        if (videoBean.getRewardId() > 0 && !TextUtils.isEmpty(conId)) {
            bountyBtn.setVisibility(View.VISIBLE);
            requestRewardStatus();
        }else {
            bountyBtn.setVisibility(View.GONE);
        }
    }

    //请求点赞
    public final void requestLike(ShortVideoBean videoBean) {
        // action 1 adds a like and 2 removes it, chosen from the bean's state at click time.
        int action = videoBean.getLiked() == 0 ? 1 : 2;
        RxHttp.postForm("shared/like")
                .setTag(className)
                .add("entryId", videoBean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result ->
                                onLikeSuccess(action, videoBean, result),
                        this::onLikeError);
    }

    private void onLikeSuccess(int action, ShortVideoBean videoBean, String data) throws Throwable {
        dismissLoadingDialog();
        // Updates the activity's bean. Example: liked 0 with 5 likes sends action 1, so liked
        // becomes 1 and the count 6; a second click sends action 2 and brings it back to 5.
        this.videoBean.setLiked(action == 1 ? 1 : 0);
        int count = this.videoBean.getLikeCount();
        this.videoBean.setLikeCount(this.videoBean.getLiked() == 1 ? count + 1 : count - 1);

        likeTv.setText(Utils.formatCount(this.videoBean.getLikeCount()));
        likeIv.setImageResource(this.videoBean.getLiked() == 0 ? R.drawable.ic_video_dianzan_off : R.drawable.ic_video_dianzan_no);

        EventBus.getDefault().post(new NewsRefreshEvent("video", videoBean.getId(),
                1, this.videoBean.getLiked()));
    }

    private void onLikeError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
        feetIv.setImageResource(videoBean.getFollowed() == 1 ?
                R.drawable.ic_news_followed : R.drawable.ic_news_focus);
    }

    //显示评论弹框
    public final void showCommendFragment(long id, int commentCount) {
        // Only one comment fragment exists at a time; further clicks do nothing until its dismiss
        // callback clears the field.
        if (commendFragment == null) {
            commendFragment = NewsCommendFragment.newInstance(id);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setSource("video");
            commendFragment.setOnDismissCallBack(this::clearCommendFragment);
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

    //请求删除
    public final void requestDelete() {
        // Reached only from the delete dialog's confirm button.
        RxHttp.postForm("shared/video/remove/" + videoBean.getId())
                .setTag(className)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onDeleteSuccess, this::onDeleteError);
    }

    private void onDeleteSuccess(String data) throws Throwable {
        dismissLoadingDialog();
        // The event carries the removed bean so other screens can drop it before this one
        // finishes.
        EventBus.getDefault().post(new VideoDeleteEvent(videoBean));
        ToastUtils.showShortToast("删除成功");
        finish();
    }

    private void onDeleteError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }

    //请求领取悬赏
    public final void requestReward() {
        //会话组id
        RxHttp.postForm("profit/advert/reward")
            .setTag(className)
            .add("rewardId",videoBean.getRewardId())
            .add("groupId",conId)
            .asClass(String.class)
            .to(RxLife.toMain(this))
            .subscribe(this::onRewardSuccess, this::onRewardError);
    }

    private void onRewardSuccess(String data) throws Throwable {
        dismissLoadingDialog();
        showRewardDialog(data);
        bountyTv.setText("已领取");
    }

    private void onRewardError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }


    //显示奖励弹窗
    public final void showRewardDialog(String data) {
        // An empty response shows no dialog, though onRewardSuccess still sets the claimed label.
        if(TextUtils.isEmpty(data)) return;
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setTitleText("领取赏金");
        dialog.setConfirmText("确定");
        dialog.setCancelVisibility(View.GONE);
        dialog.setConfirmColor(R.color.colorMain);
        // The response text is inserted as the amount in yuan, e.g. "2.5" gives 已领取赏金:2.5元.
        dialog.setMessageText(MessageFormat.format("已领取赏金:{0}元", data));
        dialog.show();
    }

    //查询悬赏领取状态
    public final void requestRewardStatus(){
        RxHttp.postForm("profit/advert/rewarded")
            .setTag(className)
            .add("rewardId",videoBean.getRewardId())
            .asClass(String.class)
            .to(RxLife.toMain(this))
            .subscribe(this::onRewardStatus, this::onRewardError);
    }

    private void onRewardStatus(String data) throws Throwable {
        // Status "0" means not yet claimed, so the countdown starts; "-1" or "-2" mean the reward
        // is used up; any other value is shown as already claimed.
        if ("0".equals(data)){//执行悬赏
            startCountdown();
        }else if ("-1".equals(data) || "-2".equals(data)){//已完结
            bountyTv.setText("已领完");
        }else {
            bountyTv.setText("已领取");
        }
    }

    //执行悬赏
    public final void startCountdown() {
        if (countdownDisposable == null) {
            // Emits 10000 values one millisecond apart after a 1 ms delay; mapping l + 1 makes
            // them run 1 to 10000 instead of 0 to 9999.
            countdownDisposable = Observable.intervalRange(0, 10 * 1000, 1, 1, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map((l) -> l + 1)
                    .subscribe(this::onCountdownTick, ShortVideoDetailsActivity::logError);
        }
    }

    /**
     * Error handler for the countdown stream; it only logs the message under the tag "com".
     */
    public static void logError(Throwable err) throws Throwable {
        LogUtils.e("com", err.getMessage());
    }

    private void onCountdownTick(Long time) throws Throwable {
        // Converts elapsed milliseconds to a 0 to 100 percentage: tick 2500 gives 25, tick 10000
        // gives 100.
        int progress = (int) (time / 100);
        mTasksCompletedView.setProgress(progress);

        // Only the last tick reaches 10000, so the claim is sent once per countdown.
        if (time >= (10 * 1000)) {//十秒
            //领取奖励金额
            requestReward();
        }
    }

}
