/*
 * Shows a paged feed of posts in a RecyclerView with pull-to-refresh and load-more, and routes
 * taps on the toolbar and on each item to member details, the video player, comments, likes and
 * deletion. getData requests the feed page held in page. Pull-to-refresh resets page to 1 and
 * load-more increments it. A first-page response goes to adapter.setList and later pages go to
 * adapter.addData. Like requests change nothing locally; they post LifeDynamicsRefreshEvent, which this
 * fragment receives itself in newsRefreshEvent while it is registered on EventBus, from
 * initViewData until onDestroy. The floating add button opens a chooser that launches the media
 * picker and then a release screen with the picked files.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.DynamicBean;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.ui.activity.AricleListActivity;
import com.norlavan.denglin.ui.activity.FansListActivity;
import com.norlavan.denglin.ui.activity.FollowListActivity;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.activity.PlaceActivity;
import com.norlavan.denglin.ui.activity.ReleaseDynamicsActivity;
import com.norlavan.denglin.ui.activity.ReleaseVideoActivity;
import com.norlavan.denglin.ui.activity.SearchDynamicActivity;
import com.norlavan.denglin.ui.activity.ShortVideoActivity;
import com.norlavan.denglin.ui.activity.VideoPlayerActivity;
import com.norlavan.denglin.ui.adapter.DynamicAdapter;
import com.norlavan.denglin.view.LifeDynamicsAddWindow;
import com.norlavan.im.service.IMClientManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class CommunityFragment extends BaseFragment
{
    @BindView(R.id.community_more)
    public ImageView moreIv;

    @BindView(R.id.community_add)
    public FloatingActionButton addBtn;

    @BindView(R.id.community_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.community_refresh)
    public SwipeRefreshLayout refresh;

    /**
     * Given to DynamicAdapter in initViewData; after that this class never touches the list
     * directly, and every change goes through adapter calls.
     */
    private List<DynamicBean> data = new ArrayList<>();

    private DynamicAdapter adapter;

    /**
     * 1-based page number sent as pageNum. Pull-to-refresh and refresh event 1 reset it to 1, and
     * load-more increments it before each request.
     */
    private int page = 1;

    /**
     * Sent as pageSize and also used as the threshold in getData: a response with at least this
     * many items counts as a full page.
     */
    private int pageSize = 10;

    /**
     * Reused across requests; getData overwrites pageNum and pageSize on every call, so an old
     * page number is never sent.
     */
    private Map<String, Object> param = new HashMap<>();

    private String url = "life-post/feed";

    private int[] tabData = {R.string.life_dynamics_friend, R.string.life_dynamics_my, R.string.life_dynamics_recommend,
            R.string.life_dynamics_focusr, R.string.life_dynamics_fans, R.string.life_dynamics_message};

    /**
     * Item last tapped in the list. deleteDialog and remove act on whatever this holds when the
     * user confirms, not on a captured copy.
     */
    private DynamicBean mBean;

    /**
     * Non-null only while a comment sheet is showing; its dismiss callback clears it so
     * showCommendFragment can create the next one.
     */
    private DynamicCommendFragment mCommendFragment;

    /**
     * Created on first use in showChooseWindow and reused afterwards, so its three items are added
     * only once.
     */
    private ChooseListWindow mChooseListWindow;

    /**
     * Created on first use in initLifeDynamicsAddWindow and reused for every later toggle.
     */
    private LifeDynamicsAddWindow mLifeDynamicsAddWindow;

    @Override
    public int setLayoutId()
    {
        return R.layout.fragment_community;
    }

    @Override
    public void initViewData()
    {
        // The adapter has to exist before the click, empty-view and load-more setup below, and
        // before getData delivers its first page.
        adapter = new DynamicAdapter(data);
        // Keeps up to 10 off-screen item views ready for reuse without rebinding.
        recyclerView.setItemViewCacheSize(10);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(mActivity));

        adapter.addChildClickViewIds(R.id.item_life_dynamics_icon, R.id.item_same_city_commend, R.id.item_life_dynamics_commend,
                R.id.item_life_dynamics_like, R.id.item_life_dynamics_video_lay, R.id.item_life_dynamics_delete);
        adapter.setOnItemChildClickListener((adapter, view, position) ->
        {
            // Returns before mBean is overwritten whenever mAntiShake.check(position) is true.
            if (mAntiShake.check(position))
                return;
            mBean = (DynamicBean) adapter.getItem(position);
            switch (view.getId())
            {
                case R.id.item_life_dynamics_icon:
                {
                    // Tapping your own avatar does nothing. Any other member opens
                    // MemberDetailsActivity with their memberId and a source value of 8.
                    if (IMClientManager.getInstance().isCurrentUser(mBean.getMemberId()))
                    {
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putLong("memberId", mBean.getMemberId());
                    bundle.putInt("source", 8);
                    startActivity(MemberDetailsActivity.class, bundle);
                }
                break;
                case R.id.item_life_dynamics_commend:
                {
                    // Opens the comment sheet seeded with the post's current comment count; the
                    // tap is ignored if a sheet is already showing.
                    showCommendFragment(mBean.getId(), mBean.getCommentCount());
                    //评论
                }
                break;
                case R.id.item_life_dynamics_like:
                {
                    //点赞
                    like(mBean);
                }
                break;
                case R.id.item_life_dynamics_video_lay:
                {
                    //播放
                    Bundle bundle = new Bundle();
                    // The player gets the video url as path and the post's picture-url string as
                    // coverPicture.
                    bundle.putString("path", mBean.getVideoUrl());
                    bundle.putString("coverPicture", mBean.getPicUrls());
                    startActivity(VideoPlayerActivity.class, bundle);
                }
                break;
                case R.id.item_life_dynamics_delete:
                    // Deletion waits for the dialog's confirmation, and mBean stays the target
                    // until then.
                    deleteDialog();
                    break;
            }
        });

        refresh.setOnRefreshListener(() ->
        {
            // Restarting at page 1 makes getData take its first-page branch, which also stops the
            // refresh spinner.
            page = 1;
            getData();
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() ->
        {
            // Advances before requesting: for example, after page 1 has loaded, the next request
            // sends pageNum 2.
            page++;
            getData();
        });
        // Initial load at page 1. The bus registration comes after it, so newsRefreshEvent can
        // fire only from here until onDestroy.
        getData();
        EventBus.getDefault().register(this);
    }

    private void deleteDialog()
    {
        PromptBoxDialog dialog = new PromptBoxDialog(mActivity);
        dialog.setConfirmColor(R.color.c_caveat_n);
        dialog.setConfirmText("删除");
        dialog.setContent("是否删除此条动态？");
        dialog.setOnResultListener(type ->
        {
            // Only result type 1 deletes; any other result leaves the post in place.
            if (type == 1)
                remove();
        });
        dialog.show();
    }

    private void remove()
    {
        showDialog("");
        // The path is built from mBean's id when the request is made.
        RxHttp.postForm("life-post/remove/" + mBean.getId())
                .setTag(httpTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result ->
                {
                    // On success the post goes to the adapter, and an event built from its id, 2
                    // and 0 is posted. Because this fragment is registered, its own
                    // newsRefreshEvent receives that event as well.
                    adapter.remove(mBean);
                    // 发布动态刷新列表事件
                    EventBus.getDefault().post(new LifeDynamicsRefreshEvent(mBean.getId(), 2, 0));
                    closeDialog();
                }, e ->
                {
                    // The progress dialog is closed on both paths before the error is handled.
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    private void getData()
    {
        param.put("pageNum", page);
        param.put("pageSize", pageSize);
        RxHttp.postForm(url)
                .setTag(httpTag)
                .addAll(param)
                .asList(DynamicBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list ->
                {
                    closeDialog();
                    // The spinner check guards against null because unbind nulls refresh. Page 1
                    // replaces the shown list through setList; later pages append through addData.
                    if (page == 1)
                    {
                        if (refresh != null && refresh.isRefreshing())
                            refresh.setRefreshing(false);

                        adapter.setList(list);
                    } else
                        adapter.addData(list);
                    // A full page (for example 10 items with pageSize 10) calls getLoadMoreModule().loadMoreComplete(); a short
                    // one (for example 7) calls getLoadMoreModule().loadMoreEnd(). If the total is an exact multiple of 10,
                    // one more request that returns 0 items is needed before q runs.
                    if (list.size() >= pageSize)
                    {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else
                    {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, e ->
                {
                    closeDialog();
                    // On failure the refresh spinner is stopped as well, so the pull gesture does
                    // not stay stuck.
                    if (refresh != null && refresh.isRefreshing())
                        refresh.setRefreshing(false);
                    if (page > 1)
                    {
                        page--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(e);
                });
    }

    private void like(DynamicBean bean)
    {
        // 1 点赞, 2 取消点赞
        int type = bean.getViewerLiked() == 0 ? 1 : 2;
        RxHttp.postForm("life-post/like").setTag(httpTag)
                .add("postId", bean.getId())
                .add("action", type)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result ->
                {
                    closeDialog();
                    // On success the method posts an event with the post id, 4 and either 1 for a
                    // new like or 0 for an unlike. The list changes only when newsRefreshEvent
                    // handles that event (position 4 calls updateLikeStatus), not here.
                    EventBus.getDefault().post(new LifeDynamicsRefreshEvent(bean.getId(),
                            4, type == 1 ? 1 : 0));
                }, e ->
                {
                    closeDialog();
                    LogUtils.e("com", e.getMessage());
                    HttpExceptionUtils.handleException(e);
                });
    }

    private void initLifeDynamicsAddWindow()
    {
        // The window and its listener are built once; later calls only toggle visibility.
        if (mLifeDynamicsAddWindow == null)
        {
            mLifeDynamicsAddWindow = new LifeDynamicsAddWindow(mActivity);
            mLifeDynamicsAddWindow.setOnItemClickListener(position ->
            {
                // Position 0 opens the follow list and 1 the fans list. Position 2 opens
                // PlaceActivity with action 0 and type 1, and position 3 opens it with action 1,
                // the same as the release button.
                if (position == 0)
                    startActivity(FollowListActivity.class);
                else if (position == 1)
                    startActivity(FansListActivity.class);
                else if (position == 2)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 0);
                    bundle.putInt("type", 1);
                    startActivity(PlaceActivity.class, bundle);
                } else if (position == 3)
                {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1);
                    startActivity(PlaceActivity.class, bundle);
                }
            });
        }
        // Toggles the window: it is dismissed if open, otherwise shown under moreIv shifted 140 px
        // left and 20 px up.
        if (mLifeDynamicsAddWindow.isShowing())
            mLifeDynamicsAddWindow.dismiss();
        else
            mLifeDynamicsAddWindow.showAsDropDown(moreIv, -140, -20);
    }

    private void showCommendFragment(long id, int count)
    {
        // Only one sheet at a time; a second tap while one is showing creates nothing.
        if (mCommendFragment == null)
        {
            mCommendFragment = DynamicCommendFragment.newInstance(id);
            mCommendFragment.setCommentCount(count);
            // Clearing the reference on dismiss is what lets the next comment tap open a fresh
            // sheet for another post.
            mCommendFragment.setOnDismissCallBack(() -> mCommendFragment = null);
            // Shown through the child fragment manager, so the sheet belongs to this fragment
            // rather than the activity.
            mCommendFragment.show(getChildFragmentManager(), mCommendFragment.getTag());
        }
    }

    // 选择媒体资源窗口
    private void showChooseWindow()
    {
        if (mChooseListWindow == null)
        {
            mChooseListWindow = new ChooseListWindow(mActivity);
            mChooseListWindow.setOnItemClickListener(bean ->
            {
                // Type 3 goes to the 180-second short-video picker; any other type is passed on to
                // openSelectImage(type).
                int type = bean.type;
                if (type == 3)
                {
                    openSelectImage();
                } else
                {
                    openSelectImage(type);
                }
            });
            mChooseListWindow.addItem(new ChooseListBean(1, 1, "朋友圈  图片", R.color.c_main_tx));
            mChooseListWindow.addItem(new ChooseListBean(1, 2, "朋友圈  视频(30秒)", R.color.c_main_tx));
            mChooseListWindow.addItem(new ChooseListBean(1, 3, "短视频(3分钟)", R.color.c_main_tx));
        }
        // Repeated taps on the add button alternate between showing and dismissing the same
        // window.
        if (mChooseListWindow.isShowing())
        {
            mChooseListWindow.dismiss();
        } else
        {
            // Only supplies the window token here; the popup sits at the bottom centre of that
            // window with no offset.
            mChooseListWindow.showAtLocation(
                    moreIv,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                    0,
                    0);
        }
    }

    // 选择资源 1 图片 2 视频
    private void openSelectImage(int type)
    {
        // Type 1 picks up to 6 images in multiple mode; any other type picks a single video. The 3
        // to 30 second video filters and recording limits therefore matter only for the video
        // case.
        PictureSelector.create(this)
                .openGallery(type == 1 ? SelectMimeType.ofImage() : SelectMimeType.ofVideo())
                .setSelectionMode(type == 1 ? SelectModeConfig.MULTIPLE : SelectModeConfig.SINGLE) //单选/多选
                .setFilterVideoMaxSecond(30)//过滤视频最大时长
                .setFilterVideoMinSecond(3) //过滤视频最小时长
                .setRecordVideoMaxSecond(30)//可选择录制视频的最大时长
                .setRecordVideoMinSecond(3)//可选择录制视频的最小时长
                .setMaxSelectNum(type == 1 ? 6 : 1) //最大选择数量
                .setCompressEngine(new ImageFileCompressEngine()) // 压缩
                .setImageEngine(GlideEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>()
                {
                    /**
                     * Return the LocalMedia List if you select it
                     * 选择成功后返回已选中的 LocalMedia 集合
                     */
                    @Override
                    public void onResult(ArrayList<LocalMedia> result)
                    {
                        // A null or empty result does nothing; otherwise the media list and the
                        // same type go to ReleaseDynamicsActivity.
                        if (result != null && result.size() > 0)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("list", result);
                            bundle.putInt("type", type);
                            startActivity(ReleaseDynamicsActivity.class, bundle);
                        }
                    }

                    /**
                     * When Cancel
                     * 取消选择后回调
                     */
                    @Override
                    public void onCancel()
                    {

                    }
                });
    }

    // 选择视频
    private void openSelectImage()
    {
        // Short-video picker: a single video between 3 and 180 seconds, with the same compression
        // and image engine as the other picker.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofVideo())
                .setSelectionMode(SelectModeConfig.SINGLE) //单选
                .setFilterVideoMaxSecond(180)//过滤视频最大时长
                .setFilterVideoMinSecond(3) //过滤视频最小时长
                .setRecordVideoMaxSecond(180)//可选择录制视频的最大时长
                .setRecordVideoMinSecond(3)//可选择录制视频的最小时长
                .setCompressEngine(new ImageFileCompressEngine()) // 压缩
                .setImageEngine(GlideEngine.getInstance())
                .forResult(new OnResultCallbackListener<LocalMedia>()
                {
                    /**
                     * Return the LocalMedia List if you select it
                     * 选择成功后返回已选中的 LocalMedia 集合
                     */
                    @Override
                    public void onResult(ArrayList<LocalMedia> result)
                    {
                        // Unlike the other picker, no type is added, because ReleaseVideoActivity
                        // only handles this single-video case.
                        if (result != null && result.size() > 0)
                        {
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("list", result);
                            startActivity(ReleaseVideoActivity.class, bundle);
                        }
                    }

                    /**
                     * When Cancel
                     * 取消选择后回调
                     */
                    @Override
                    public void onCancel()
                    {

                    }
                });
    }

    /**
     * Called through the binding's debounced click listeners for each id listed here.
     */
    @OnClick({R.id.community_search, R.id.community_release, R.id.community_focus, R.id.community_more,
            R.id.community_article, R.id.community_short_video, R.id.community_add})
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.community_add:
            {
                showChooseWindow();
            }
            break;
            case R.id.community_search:
            {
                startActivity(SearchDynamicActivity.class);
            }
            break;
            case R.id.community_release:
            {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                startActivity(PlaceActivity.class, bundle);
            }
            break;
            case R.id.community_short_video:
            {
                // 跳转短视频
                startActivity(ShortVideoActivity.class);
            }
            break;
            case R.id.community_article:
            {
                // 跳转文章列表
                startActivity(AricleListActivity.class);
            }
            break;
            case R.id.community_more:
            {
                // Dismisses the window if it is open. Otherwise initLifeDynamicsAddWindow builds
                // it on first use and shows it.
                if (mLifeDynamicsAddWindow != null && mLifeDynamicsAddWindow.isShowing())
                {
                    mLifeDynamicsAddWindow.dismiss();
                } else
                {
                    initLifeDynamicsAddWindow();
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(LifeDynamicsRefreshEvent event)
    {
        // event.position picks the action: 1 reloads from page 1, 2 removes by id, 3 updates the
        // comment count, 4 the like status and 5 the follow status, with event.type as the new
        // value. Other values are ignored, and delivery on the main thread keeps adapter changes
        // on the UI thread.
        int type = event.position;
        if (type == 1)
        {
            page = 1;
            getData();
        } else if (type == 2)
        {
            adapter.removeDynamicById(event.dynamicsId);
        } else if (type == 3)
        {
            adapter.updateCommentCount(event.dynamicsId, event.type);
        } else if (type == 4)
        {
            adapter.updateLikeStatus(event.dynamicsId, event.type);
        } else if (type == 5)
        {
            adapter.updateFollowStatus(event.dynamicsId, event.type);
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Pairs with the register call in initViewData so the bus keeps no reference to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }


}
