/*
 * Shows one shared article: it loads the article by the id passed in the intent, fills the header,
 * renders a cleaned copy of the HTML body in a WebView, and lets the user like the article, follow
 * the author, comment, forward it or open its reward. The loaded article is kept in one field that
 * every click handler and response callback reads and updates, so nothing acts until the first
 * load has succeeded. When the article carries a reward and a group id was passed in, the claim
 * status is queried first. An unclaimed reward starts a ten-second progress countdown that ends in
 * a claim request. Comment counts changed in the comment sheet come back through EventBus.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.norlavan.common.bean.ArticleDetailsBean;
import com.norlavan.common.bean.ArticleSendData;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.CircularProgressView;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.safety.Safelist;
import org.jsoup.select.Elements;

import rxhttp.RxHttp;
import rxhttp.RxHttpNoBodyParam;

public class ArticleDetailsActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.article_details_title)
    public TextView titleTv;
    @BindView(R.id.article_details_icon)
    public ImageView iconIv;
    @BindView(R.id.article_details_name)
    public TextView nameTv;
    @BindView(R.id.article_details_time)
    public TextView timeTv;
    @BindView(R.id.article_details_web)
    public WebView webView;
    @BindView(R.id.article_details_feet)
    public TextView feetTv;
    @BindView(R.id.article_details_like)
    public TextView likeTv;
    @BindView(R.id.article_details_commend)
    public TextView commendTv;
    @BindView(R.id.article_details_bounty_btn)
    public CardView bountyBtn;
    @BindView(R.id.article_details_completed)
    public CircularProgressView mTasksCompletedView;
    @BindView(R.id.article_details_completed_tv)
    public TextView bountyTv;
    @BindView(R.id.article_details_reward)
    public TextView rewardTv;
    /**
     * Non-null only while a comment sheet is open; the sheet's dismiss callback sets it back to
     * null.
     */
    public NewsCommendFragment commendFragment;
    /**
     * Stays null until startCountdown runs, which lets that method start at most one countdown for
     * this screen.
     */
    public Disposable countdownDisposable;

    /**
     * Null until the load request succeeds; every click branch returns early while it is still
     * null.
     */
    public ArticleDetailsBean article;
    public long articleId;
    public int action;
    public String conId;  //群ID
    /**
     * Only decides whether the reward entry text view is visible.
     */
    public boolean isCheckReward;

    @Override
    public int getLayoutId() {
        return R.layout.activity_article_details;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // Defaults to 0 when the extra is missing, and that value is still used in the request
        // path.
        articleId = getIntent().getLongExtra("article_id", 0);
        conId = getIntent().getStringExtra("con_id");
        isCheckReward = getIntent().getBooleanExtra("is_check_reward", false);
        action = getIntent().getIntExtra("action", 0);
        rewardTv.setVisibility(isCheckReward ? View.VISIBLE : View.GONE);
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        ws.setDomStorageEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(false);
        ws.setDisplayZoomControls(false);
        ws.setBuiltInZoomControls(false);
        ws.setLoadWithOverviewMode(false);
        ws.setUseWideViewPort(false);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");

        webView.setScrollContainer(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        // The load is asynchronous, so the views filled by refreshView stay empty until the
        // response arrives.
        loadArticle();

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the ticks, so requestReward cannot fire after the screen is gone.
        if (countdownDisposable != null) countdownDisposable.dispose();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(NewsRefreshEvent event) {
        // Events from other sources are ignored. Type 2 carries the new comment count, which is
        // stored on the article so a later showCommend passes the updated number.
        if (!event.source.equals("article")) return;
        switch (event.type){
            case 2: //评论
                article.setCommentCount(event.count);
                commendTv.setText(Utils.formatCount(article.getCommentCount()));
                break;
        }
    }

    /**
     * 初始化文章
     */
    public final void loadArticle() {
        // 加载文章
        showLoadingDialog("");
        ((RxHttpNoBodyParam) RxHttp
                .get("shared/article/" + articleId)
                .setTag(className))
                .asClass(ArticleDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(
                        this::onArticleLoaded,
                        this::onArticleError
                );
    }

    /**
     * Runs on a successful load: it closes the dialog opened in loadArticle, stores the result,
     * and draws every view from it.
     */
    private void onArticleLoaded(ArticleDetailsBean article) throws Throwable {
        dismissLoadingDialog();
        this.article = article;
        refreshView();
    }

    private void onArticleError(Throwable error) throws Throwable {

        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }

    /**
     * Does nothing until an article is loaded. It redraws everything from the stored article and
     * may also start the reward status check.
     */
    public final void refreshView() {
        if (article == null) {
            return;
        }
        // The server time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" and then reformatted
        // for display.
        String createTime = TimeUtils.formatTime(TimeUtils.parseTimeMillis(
                article.getCreateTime(), "yyyy-MM-dd HH:mm:ss"));
        titleTv.setText(article.getTitle());
        timeTv.setText(createTime);
        nameTv.setText(article.getOwnerName());
        Glide.with(context).load(article.getOwnerIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        //内容加载
        String html = processContent(article.getContent());
        // A null base URL means the body is loaded as plain data, with no page address for
        // relative links to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        //是否点赞
        int likeDrawId = article.getLiked() == 1 ? R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off;
        likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(likeDrawId, 0, 0, 0);
        //点赞数
        likeTv.setText(Utils.formatCount(article.getLikeCount()));
        //评论数
        commendTv.setText(Utils.formatCount(article.getCommentCount()));

        //是否关注
        if (article.getFollowed() == 1) {  //已经关注
            feetTv.setText("已关注");
            feetTv.setTextColor(getColor(R.color.txt_gray_deep));
            feetTv.setBackgroundResource(R.drawable.new_friend_btn_bg_off);
        } else {
            feetTv.setText("+ 关注");
            feetTv.setTextColor(getColor(R.color.white));
            feetTv.setBackgroundResource(R.drawable.new_friend_btn_bg_no);
        }

        //判断是否有赏金
        if (article.getRewardId() > 0 && !TextUtils.isEmpty(conId)) {
            bountyBtn.setVisibility(View.VISIBLE);
            checkRewarded();
        } else {
            bountyBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The HTML is first cleaned with the relaxed safelist widened to keep style attributes on all
     * elements, then parsed again so it can be adjusted. Paragraphs that contain an image are
     * centred and each image is held to the page width. The whole document is returned as a string
     * for the WebView.
     */
    public final String processContent(String content) {
        Document document = Jsoup.parse(Jsoup.clean(content,
                Safelist.relaxed().addAttributes(":all", "style")));
        Elements rootElements = document.select("p:has(img)");
        // For example, a screen width of 1080 gives the attribute max-width="1080px" on each
        // paragraph that holds an image.
        int maxSize = getScreenWidth();
        for (Element item : rootElements) {
            //文章段落中嵌图片
            item.attr("style", "text-align:center");
            item.attr("max-width", maxSize + "px").attr("height", "auto");
        }
        Elements imgElements = document.select("img");
        for (Element item : imgElements) {
            item.attr("max-width", "100%").attr("height", "auto");
            // The inline style is what caps each image at the WebView width with its aspect ratio
            // kept; the plain attributes set just before it are not CSS.
            item.attr("style", "max-width:100%;height:auto");
        }
        return document.toString();
    }

    @OnClick({R.id.article_details_feet, R.id.article_details_like, R.id.article_details_commend
            , R.id.article_details_reward, R.id.article_details_forward})
    public void onClick(View v) {
        // Repeated taps on the same view are dropped.
        if (clickChecker.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.article_details_forward: //转发
                if (article == null) return;
                // When the article has no picture, the literal "article" is sent in its place.
                String pic = "article";
                if (!TextUtils.isEmpty(article.getPic())) {
                    pic = article.getPic();
                }
                ArticleSendData data = new ArticleSendData(String.valueOf(articleId), article.getTitle(), pic, 1);
                Bundle bundle = new Bundle();
                bundle.putSerializable("article_data", data);
                openActivityWithBundle(ConversationListActivity.class, bundle);
                break;
            case R.id.article_details_commend: // 评论
                if (article == null) return;
                showCommend(article.getId(), article.getCommentCount());
                break;
            case R.id.article_details_like: //点赞
                if (article == null) return;
                likeArticle(article.getId(), article.getLiked());
                break;
            case R.id.article_details_reward:   //文章存在赏金
                if (article == null) return;
                Bundle bountyBundle = new Bundle();
                bountyBundle.putLong("reward_id", article.getRewardId());
                openActivityWithBundle(BountyActivity.class, bountyBundle);
                break;
            case R.id.article_details_feet: //关注
                if (article == null) return;
                followArticle(article.getOwner(), article.getFollowed());
                break;
        }
    }

    /**
     * 行为统计(doAction）
     * 1-点赞
     * 2-取消点赞
     *
     * @param current
     */
    public final void likeArticle(long userId, int current) {
        // An unliked article (0) sends action 1 to like it; any other value sends 2 to unlike it.
        // onClick passes the article's own id as the first argument, and it is sent as entryId.
        int doAction = current == 0 ? 1 : 2;
        RxHttp.postForm("shared/like").add("entryId", userId).add("action", doAction).asClass(String.class).to(RxLife.toMain(this))
                .subscribe(tmp -> onLikeResult(doAction, tmp)
                        , error -> onLikeError(error));
    }

    /**
     * Applies the change on the client after success: action 1 marks the article liked and adds
     * one to the count (41 becomes 42), and action 2 clears the flag and subtracts one.
     */
    private void onLikeResult(int action, String response) throws Throwable {
        dismissLoadingDialog();
        int num = article.getLikeCount();
        article.setLiked(action == 1 ? 1 : 0);
        article.setLikeCount(action == 1 ? num + 1 : num - 1);
        likeTv.setText(Utils.formatCount(article.getLikeCount()));
        int likeDrawId = article.getLiked() == 1 ? R.drawable.ic_dianzan_no : R.drawable.ic_dianzan_off;
        likeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(likeDrawId, 0, 0, 0);
    }

    private void onLikeError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);
    }

    //关注
    public final void followArticle(long userId, int isFollowed) {
        showLoadingDialog("");
        RxHttp.postForm(isFollowed == 1 ? "shared/unfollow" : "shared/follow")
                .add("entityId", userId) //作者id
                .add("type", 3)
                .asClass(String.class).to(RxLife.toMain(this))
                .subscribe(res -> onFollowResult(isFollowed, res)
                        , error -> onFollowError(error));
    }

    /**
     * isFollowed is the state from before the request, so the stored flag is flipped and the
     * button is redrawn in the opposite style. The dialog closes after a 500 ms delay instead of
     * at once.
     */
    private void onFollowResult(int isFollowed, String response) throws Throwable {
        //0未关注，1已关注
        dismissLoadingDialogDelayed(500);
        article.setFollowed(isFollowed == 1 ? 0 : 1);
        if (isFollowed == 1) {
            feetTv.setText("+ 关注");
            feetTv.setTextColor(getColor(R.color.white));
            feetTv.setBackgroundResource(R.drawable.new_friend_btn_bg_no);
        } else {
            feetTv.setText("已关注");
            feetTv.setTextColor(getColor(R.color.txt_gray_deep));
            feetTv.setBackgroundResource(R.drawable.new_friend_btn_bg_off);
        }
    }

    private void onFollowError(Throwable error) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(error);

    }

    /**
     * 赏金
     */
    public final void startCountdown() {
        if (countdownDisposable == null) {
            countdownDisposable = Observable
                    .intervalRange(0L, 10000L, 1L, 1L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(aLong -> aLong + 1)
                    .subscribe(this::onCountdownTick,
                            error -> LogUtils.logError("com", error.getMessage()));
        }
    }

    private void onCountdownTick(Long step) throws Throwable {
        // Maps steps 1–10000 onto 0–100, so step 2550 gives a progress of 25. At step 10000 the
        // ring is full and the claim request goes out once.
        int progress = (int) (step / 100);
        mTasksCompletedView.setProgress(progress);

        if (step >= 10000L) {
            requestReward();
        }
    }

    /**
     * Sends the reward id and the group id. The result handler receives the claimed amount as a
     * string.
     */
    public final void requestReward() {
        //赏金领取
        RxHttp.postForm("profit/advert/reward").add("rewardId", article.getRewardId()).add("groupId", conId)
                .asClass(String.class).to(RxLife.toMain(this))
                .subscribe(this::onRewardClaimed, error -> HttpExceptionUtils.handleException(error));
    }

    /**
     * Runs once the reward is claimed. It shows the amount in a dialog and marks the reward as
     * claimed.
     */
    private void onRewardClaimed(String moneyPrice) throws Throwable {
        dismissLoadingDialog();
        showRewardDialog(moneyPrice);
        bountyTv.setText("已领取");
    }

    public final void showRewardDialog(String moneyPrice) {
        // An empty amount skips the dialog, but the caller still shows the claimed label.
        if (TextUtils.isEmpty(moneyPrice)) return;
        PromptBoxDialog dialog = new PromptBoxDialog(context);
        dialog.setTitle("领取赏金");
        dialog.setConfirmText("确定");
        dialog.setCancelVisibility(View.GONE);
        dialog.setConfirmTextColor(R.color.phone_call_color);
        // MessageFormat inserts the amount, so "5" reads as 已领取赏金:5元.
        dialog.setContent(MessageFormat.format("已领取赏金:{0}元", moneyPrice));
        dialog.show();
    }

    public final void checkRewarded() {
        //赏金领取状态
        RxHttp.postForm("profit/advert/rewarded").add("rewardId", article.getRewardId())
                .asClass(String.class).to(RxLife.toMain(this))
                .subscribe(this::onRewardStatus, error -> HttpExceptionUtils.handleException(error));
    }

    /**
     * "0" means this user has not claimed yet and starts the countdown. "-1" or "-2" show that the
     * reward is used up. Any other value is treated as already claimed.
     */
    private void onRewardStatus(String status) throws Throwable {
        if ("0".equals(status)) {
            //没有领取过
            startCountdown();
        } else if ("-1".equals(status) || "-2".equals(status)) {
            bountyTv.setText("已领完");
        } else {
            bountyTv.setText("已领取");
        }
    }

    public final void showCommend(long resId, int num) {
        // The null check keeps a second tap from opening a second sheet while one is showing.
        if (commendFragment == null) {
            commendFragment = NewsCommendFragment.newInstance(resId);
            commendFragment.setCommentCount(num);
            commendFragment.setSource("article");
            commendFragment.setOnDismissCallBack(() -> clearCommendFragment());
            commendFragment.show(getSupportFragmentManager(), commendFragment.getTag());
        }
    }

    private void clearCommendFragment() {
        commendFragment = null;
    }
}
