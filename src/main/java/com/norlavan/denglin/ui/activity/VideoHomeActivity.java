/*
 * Shows one video owner's home page: a collapsing header with the owner's name, avatar, follow
 * button, fan count and video count, above a three-column grid of that owner's videos loaded page
 * by page. initView reads the passed ShortVideoBean, and bindOwnerInfo has to run before both
 * loads because it sets ownerId, which both requests need and which stays 0 when no bean was
 * passed. The info request fills the counts, the list request fills the grid, and load-more steps
 * pageNum through later pages. Follow taps post a NewsRefreshEvent that subscribers, this page
 * included, use to sync the follow state.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.bean.VideoHomeBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.ui.adapter.MeVideoAdapter;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.im.service.IMClientManager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.rxjava.rxlife.RxLife;
import com.zackratos.ultimatebarx.library.UltimateBarX;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 个人/群组视频 主页
 */
public class VideoHomeActivity extends BaseActivity {

	@BindView(R.id.video_home_toolbar)
	public Toolbar mToolbar;
	@BindView(R.id.video_home_app_bar)
	public AppBarLayout mAppBarLayout;
	@BindView(R.id.video_home_collapsing)
	public CollapsingToolbarLayout collapsingToolbarLayout;
	@BindView(R.id.video_home_back)
	public ImageView backIv;
	@BindView(R.id.video_home_title)
	public TextView titleTv;
	@BindView(R.id.video_home_nickname)
	public TextView nicknameTv;
	@BindView(R.id.video_home_avatar)
	public ImageView avatarTv;
	@BindView(R.id.video_home_title_avatar)
	public ImageView titleAvatarTv;
	@BindView(R.id.video_home_focus)
	public TextView focusTv;
	@BindView(R.id.video_home_title_focus)
	public TextView titleFocusTv;
	@BindView(R.id.video_home_recyclerView)
	public RecyclerView recyclerView;
	@BindView(R.id.video_home_fan_num)
	public TextView fanNumTv;
	@BindView(R.id.video_home_video_num)
	public TextView videoNumTv;
	@BindView(R.id.video_home_belong)
	public TextView belongTv;
	//列表 是否滑动到 title
	public boolean titleCollapsed = true;
	//视频数据
	public List<ShortVideoBean> videos = new ArrayList<>();
	//视频适配器
	public MeVideoAdapter adapter;
	//传递的 视频
	public ShortVideoBean videoBean;
	//请求参数
	public Map<String, Object> requestParams = new HashMap<>();
	//分页参数
	public int pageNum = 1;
	/**
	 * pageSize is both the size asked for and the threshold: a page that returns fewer than 15
	 * items ends load-more.
	 */
	public int pageSize = 15;
	//主页所属者的id
	public long ownerId;
	//  根据是不是 自己 设置上方背景资源 以及是否显示具有点击事件
	public boolean imOnline = false;


	/**
	 * The adapter and its load-more listener are set up before bindOwnerInfo and the two loads, so
	 * the first response always has an adapter to fill. EventBus registration comes last and is
	 * paired with unregister in onDestroy.
	 */
	@Override
	public void initView(@Nullable Bundle savedInstanceState) {
		//亮色模式 全屏化
		UltimateBarX.statusBar(this)
				.fitWindow(false)
				.light(true)
				.transparent()
				.apply();

		// Null when the intent has no "bean" extra; bindOwnerInfo then returns early and no
		// request is sent.
		videoBean = (ShortVideoBean) getIntent().getSerializableExtra("bean");
		//设置Title透明
		collapsingToolbarLayout.setTitle("");
		// viewHeight is how much of the header still shows. With a scroll range of 600 and an
		// offset of -500 it is 100, which is not above 153, so titleCollapsed becomes false and
		// the toolbar name, avatar and follow button fade in.
		mAppBarLayout.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> {
			int viewHeight = appBarLayout.getTotalScrollRange() - Math.abs(verticalOffset);
			// Comparing with the current flag means the visibility change and animation run only
			// when the 153 threshold is crossed, not on every offset callback.
			if (titleCollapsed != viewHeight > 153) {//状态改变的时候再执行动画
				titleCollapsed = viewHeight > 153;
				if (titleCollapsed) {
					titleTv.setVisibility(View.GONE);
					titleAvatarTv.setVisibility(View.GONE);
					titleFocusTv.setVisibility(View.GONE);
				} else {
					titleTv.setVisibility(View.VISIBLE);
					titleAvatarTv.setVisibility(View.VISIBLE);
					titleFocusTv.setVisibility(View.VISIBLE);
				}

				// setAnimation(true) fades from opaque to clear, matching the GONE branch, and
				// setAnimation(false) fades in; each view gets its own animation object.
				titleTv.setAnimation(setAnimation(titleCollapsed));
				titleAvatarTv.setAnimation(setAnimation(titleCollapsed));
				titleFocusTv.setAnimation(setAnimation(titleCollapsed));
			}
		});
		adapter = new MeVideoAdapter(videos);
		recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
		recyclerView.setAdapter(adapter);
		EmptyLayout emptyLayout = new EmptyLayout(mContext);
		emptyLayout.setBgColor(com.norlavan.common.R.color.c_grayscale);
		adapter.setEmptyView(emptyLayout);
		adapter.setOnItemClickListener((adapter, v, position) -> this.onVideoItemClick(adapter, v, position));
		// Load-more triggers automatically near the end of the grid, but not when the first page
		// does not fill the screen; onLoadMore then advances pageNum.
		adapter.getLoadMoreModule().setAutoLoadMore(true);
		adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
		adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
		bindOwnerInfo();
		// Whichever load callback finishes first hides the loading dialog, or loadVideoList hides
		// it at once when ownerId is not positive.
		showLoading("");
		loadVideoInfo();
		loadVideoList();
		EventBus.getDefault().register(this);
	}

	/**
	 * Builds a 300 ms alpha fade that plays once and keeps its end value because of setFillAfter:
	 * true gives 1.0 to 0.0, false gives 0.0 to 1.0.
	 */
	public final Animation setAnimation(boolean to) {
		AlphaAnimation alphaAnimation;
		if (to) {
			alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
		} else {
			alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		}
		alphaAnimation.setDuration(300);
		alphaAnimation.setRepeatCount(0);
		alphaAnimation.setRepeatMode(Animation.RESTART);
		alphaAnimation.setFillAfter(true);
		return alphaAnimation;
	}

    /*
     *  加载主页信息
     */

	public final void loadVideoInfo() {
		// ownerId is 0 when no bean was passed, so nothing is requested.
		if (ownerId <= 0) {
			return;
		}
		// The owner id is part of the path; RxLife.toMain delivers the result on the main thread
		// and binds the subscription to this activity's lifecycle.
		RxHttp.get("shared/video/entity/info/" + ownerId)
				.setTag(httpOption)
				.asClass(VideoHomeBean.class)
				.to(RxLife.toMain(this))
				.subscribe((data) -> onInfoLoaded(data), (e) -> onInfoError(e));
	}

	private void onInfoLoaded(VideoHomeBean data) throws Throwable {
		hideLoading();
		showVideoInfo(data);
	}

	private void onInfoError(Throwable e) throws Throwable {
		hideLoading();
		HttpExceptionUtils.handleException(e);
	}

    /*
     *  主页视频列表
     */

	public final void loadVideoList() {
		// Unlike loadVideoInfo, this path also hides the loading dialog, because initView showed
		// it before calling both loads.
		if (ownerId <= 0) {
			hideLoading();
			return;
		}
		// The shared map is overwritten on every call, so each request carries the current
		// pageNum.
		requestParams.put("pageNum", pageNum);
		requestParams.put("pageSize", pageSize);
		requestParams.put("owner", ownerId);

		RxHttp.postForm("shared/video/list")
				.setTag(httpOption)
				.addAll(requestParams)
				.asList(ShortVideoBean.class)
				.to(RxLife.toMain(this))
				.subscribe((list) -> onVideoListLoaded(list), (e) -> onVideoListError(e));
	}

	private void onVideoListLoaded(List list) throws Throwable {
		hideLoading();
		// Page 1 replaces the grid; later pages are appended.
		if (pageNum == 1) {
			adapter.setList(list);
		} else {
			adapter.addData(list);
		}

		// A full page, 15 of 15, means more may exist, so load-more stays on; a short page such as
		// 9 items ends it.
		if (list.size() >= pageSize)
			adapter.getLoadMoreModule().loadMoreComplete();
		else
			adapter.getLoadMoreModule().loadMoreEnd();
	}

	private void onVideoListError(Throwable e) throws Throwable {
		hideLoading();
		// A failed later page rolls pageNum back so the next load-more retries the same page; a
		// failed first page only reports the error.
		if (pageNum > 1) {
			pageNum -= 1;
			adapter.getLoadMoreModule().loadMoreFail();
		}
		HttpExceptionUtils.handleException(e);
	}

	public final void bindOwnerInfo() {
		if (videoBean == null) {
			return;
		}
		ownerId = videoBean.getOwner();
		// When the owner is the current user, both follow buttons get the other background and
		// onClick ignores taps on them.
		imOnline = IMClientManager.getInstance().isCurrentUser(ownerId);
		focusTv.setBackgroundResource(imOnline ? R.drawable.login_sms_btn_off_bg : R.drawable.login_sms_btn_no_bg);
		titleFocusTv.setBackgroundResource(imOnline ? R.drawable.login_sms_btn_off_bg : R.drawable.login_sms_btn_no_bg);
		//用户名
		titleTv.setText(videoBean.getOwnerName());
		nicknameTv.setText(videoBean.getOwnerName());
		//头像
		Glide.with(this).load(videoBean.getOwnerIcon()).apply(GlideUtils.getAvatarOptions()).into(titleAvatarTv);
		Glide.with(this).load(videoBean.getOwnerIcon()).apply(GlideUtils.getAvatarOptions()).into(avatarTv);
		//用户关注
		int followed = videoBean.getFollowed();
		focusTv.setText(followed == 1 ? "已关注" : "+关注");
		titleFocusTv.setText(followed == 1 ? "已关注" : "+关注");
	}

	//视频事件监听
	private void onVideoItemClick(BaseQuickAdapter adapter, View v, int position) {
		// Repeated taps are filtered per position before the details page is opened with the video
		// id.
		if (ClickDebouncer.isFastClick(position)) {
			return;
		}
		ShortVideoBean shortVideoBean = (ShortVideoBean) adapter.getItem(position);
		Bundle bundle = new Bundle();
		bundle.putLong("video_id", shortVideoBean.getId());
		openActivity(ShortVideoDetailsActivity.class, bundle);
	}

	private void onLoadMore() {
		// The page number goes up here and back down if that page fails. Page 1 is the initial load, so the list is replaced only
		// then.
		pageNum += 1;
		loadVideoList();
	}

	public final void showVideoInfo(VideoHomeBean videoInfo) {
		if (videoInfo == null) {
			return;
		}
		fanNumTv.setText(Utils.formatCount(videoInfo.getFansCount()));
		videoNumTv.setText(Utils.formatCount(videoInfo.getVideoCount()));
		// A null or empty organization name hides the belong line instead of leaving it blank.
		if (TextUtils.isEmpty(videoInfo.getOrgName())) {
			belongTv.setVisibility(View.GONE);
		} else {
			belongTv.setText(videoInfo.getOrgName());
			belongTv.setVisibility(View.VISIBLE);
		}
	}

	public final void toggleFollow(long ownerId, final int followed) {
		showLoading("");
		// followed == 1 sends the unfollow request and any other value sends follow, each with the
		// owner id as entityId and type 1.
		RxHttp.postForm(followed == 1 ? "shared/unfollow" : "shared/follow")
				.setTag(httpOption)
				.add("entityId", ownerId)
				.add("type", 1)
				.asClass(String.class)
				.to(RxLife.toMain(this))
				.subscribe((data) -> handleFollowResult(followed, ownerId, data), (e) -> onFollowError(e));
	}

	private void handleFollowResult(int followed, long ownerId, String data) throws Throwable {
		hideLoading();
		// The new state is the opposite of the one sent (1 becomes 0, 0 becomes 1). It is stored
		// back on videoBean so the next tap sends the matching request.
		int status = followed == 1 ? 0 : 1;
		videoBean.setFollowed(status);
		focusTv.setText(status == 1 ? "已关注" : "+关注");
		titleFocusTv.setText(status == 1 ? "已关注" : "+关注");
		// Action 3 carries the new follow state. refreshEvent in this activity receives it too,
		// and it reloads the info so the fan count updates.
		EventBus.getDefault().post(new NewsRefreshEvent("video", ownerId, 3, status));
	}

	private void onFollowError(Throwable e) throws Throwable {
		hideLoading();
		HttpExceptionUtils.handleException(e);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_video_home;
	}

	/**
	 * 监听
	 *
	 * @param v Button点击事件
	 */
	@OnClick({R.id.video_home_back, R.id.video_home_focus, R.id.video_home_title_focus})
	public void onClick(View v) {
		// Filtered by view id, in addition to the debouncing listener the binding attaches.
		if (ClickDebouncer.isFastClick(v.getId())) {
			return;
		}
		if (v.getId() == R.id.video_home_back) {
			finish();
		} else if (v.getId() == R.id.video_home_focus || v.getId() == R.id.video_home_title_focus) {
			// No request is sent on one's own page or when no bean was passed.
			if (videoBean != null && !imOnline)
				toggleFollow(videoBean.getOwner(), videoBean.getFollowed());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	//事件监听 收听
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refreshEvent(NewsRefreshEvent event) {
		// Only events from the "video" source about this page's owner with action 3 apply. They
		// reload the counts and copy the follow state into videoBean and both buttons.
		if (event.source.equals("video") && videoBean != null && event.id == videoBean.getOwner()) {
			if (event.action == 3) {
				loadVideoInfo();
				int followed = event.followed;
				videoBean.setFollowed(followed);
				focusTv.setText(followed == 1 ? "已关注" : "+关注");
				titleFocusTv.setText(followed == 1 ? "已关注" : "+关注");
			}
		}
	}
}
