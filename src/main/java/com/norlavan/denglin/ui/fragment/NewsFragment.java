/*
 * Shows a paged, city-filtered feed of NewsBean items under a header grid of top-level categories,
 * with per-item actions and a multi-step publishing flow. initViewData builds the adapter, header
 * and listeners, loads categories from the local DB (falling back to HTTP), applies any cached
 * location and registers for EventBus. The city comes from the cached App location, a
 * CityPickerEvent, or a one-shot AMap fix after a permission request; each route writes it into
 * the shared param map before getDataList posts param and either replaces or appends the list.
 * Item actions such as like, follow and collect call the server and then patch the adapter in
 * place, and EventBus events from other screens patch it the same way. Mutable state shared across
 * callbacks includes pageNum, param, city, mBean (the item last tapped) and mMainBean (the
 * category picked for publishing).
 */
package com.norlavan.denglin.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.NewsBean;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.CityPickerEvent;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.service.InfoOperateService;
import com.norlavan.denglin.ui.activity.CityPickerActivity;
import com.norlavan.denglin.ui.activity.CollectActivity;
import com.norlavan.denglin.ui.activity.ConversationListActivity;
import com.norlavan.denglin.ui.activity.FollowListActivity;
import com.norlavan.denglin.ui.activity.GroupAllActivity;
import com.norlavan.denglin.ui.activity.LocationMapActivity;
import com.norlavan.denglin.ui.activity.MakeFriendsActivity;
import com.norlavan.denglin.ui.activity.NewsDetailsActivity;
import com.norlavan.denglin.ui.activity.NewsListActivity;
import com.norlavan.denglin.ui.activity.OrderActivity;
import com.norlavan.denglin.ui.activity.PlaceActivity;
import com.norlavan.denglin.ui.activity.ReleaseCityActivity;
import com.norlavan.denglin.ui.activity.ReleaseInfoActivity;
import com.norlavan.denglin.ui.activity.ReleaseShopActivity;
import com.norlavan.denglin.ui.activity.SearchNewsActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.denglin.ui.adapter.NewsAdapter;
import com.norlavan.denglin.ui.adapter.ReleaseAdapter;
import com.norlavan.denglin.view.CategoryListWindow;
import com.norlavan.denglin.view.CategoryWindow;
import com.norlavan.im.db.DBCategoryUtils;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.makefriends.ui.activity.CompleteMaterialActivity;
import com.norlavan.makefriends.ui.activity.DatingActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

// 资讯
public class NewsFragment extends BaseFragment {
    @BindView(R.id.sarm_city_address)
    public TextView addressTv;
    @BindView(R.id.sarm_city_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.sarm_city_refresh)
    public SwipeRefreshLayout refresh;
    /**
     * Made visible only when scrolling stops with the first visible position at 5 or more; tapping
     * it scrolls back to position 0 through onClick.
     */
    @BindView(R.id.sarm_city_top)
    public FloatingActionButton topBtn;
    /**
     * Header views are assigned in addView, so they are null until initViewData has run it; their
     * clicks go to the same onClick as the bound views.
     */
    private RecyclerView categoryList;
    private TextView myReleaseTv;
    private TextView focusTv;
    private TextView messageTv;
    private TextView collectTv;
    private TextView orderTv;
    /**
     * These pop-up windows and dialogs are created on first use and then reused for the fragment's
     * lifetime.
     */
    private CategoryWindow mCategoryWindow;
    private CategoryListWindow mCategoryListWindow;
    private ChooseListWindow mShareOptions;
    private PromptBoxDialog dialogPhone;

    /**
     * Adapter for the header's five-column category grid; it receives categoryBeans, the same list
     * initCategoryWindow hands to the publishing window.
     */
    private ReleaseAdapter mReleaseAdapter;
    /**
     * Feed adapter backed by the data field; created in initViewData before anything else touches
     * it.
     */
    private NewsAdapter adapter;
    private List<CategoryBean> categoryBeans = new ArrayList<>();

    /**
     * Must run after adapter exists, because the inflated header is attached to it; it also
     * creates mReleaseAdapter, which getCategoryData(0) needs right afterwards.
     */
    private void addView() {
        View head = getLayoutInflater().inflate(R.layout.head_sarm_city, null);
        categoryList = head.findViewById(R.id.head_sarm_city_recyclervew);
        myReleaseTv = head.findViewById(R.id.head_sarm_city_my_release);
        focusTv = head.findViewById(R.id.head_sarm_city_focus);
        messageTv = head.findViewById(R.id.head_sarm_city_message);
        collectTv = head.findViewById(R.id.head_sarm_city_collect);
        orderTv = head.findViewById(R.id.head_sarm_city_order);
        adapter.addHeaderView(head);

        mReleaseAdapter = new ReleaseAdapter(categoryBeans);
        categoryList.setLayoutManager(new GridLayoutManager(mActivity, 5));
        // Five columns with 13 dp spacing, edges included, matching the GridLayoutManager span
        // count above.
        categoryList.addItemDecoration(new GridSpacingItemDecoration(5, DisplayUtil.dpToPx(13.0F), true));
        categoryList.setAdapter(mReleaseAdapter);
        // When mAntiShake.check returns true the tap is dropped. Category code 17 goes through
        // getDatingInfo, which picks the screen from the server's answer; any other code opens
        // NewsListActivity with the bean serialized under "bean".
        mReleaseAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) return;
            CategoryBean bean = (CategoryBean) adapter.getItem(position);
            if (bean.getCode() == 17) {
                getDatingInfo();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                startActivity(NewsListActivity.class, bundle);
            }
        });

        // These header ids are not listed in @OnClick, so they are wired by hand to the same
        // handler, whose switch has cases for them.
        myReleaseTv.setOnClickListener(this::onClick);
        focusTv.setOnClickListener(this::onClick);
        messageTv.setOnClickListener(this::onClick);
        collectTv.setOnClickListener(this::onClick);
        orderTv.setOnClickListener(this::onClick);
    }


    /**
     * Only pickers that post index 0 affect this feed. TextUtils.equals accepts null, so the first
     * pick while city is still null always reloads; picking the city already shown does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cityPickerEvent(CityPickerEvent event) {
        // Events with any other index are ignored here.
        if (event.index != 0) return;
        String city = event.city.getName();
        if (!TextUtils.equals(city, this.city)) {
            this.city = city;
            refresfData();
        }
    }

    /**
     * Shows the progress dialog, posts to a path ending in the item id, and on success sets that
     * item's collected flag to 1 in the adapter; on failure the dialog is closed and the error
     * goes to HttpExceptionUtils.
     */
    private void favoriteAdd(long id) {
        showDialog("");
        RxHttp.postForm("derby-info/favorite/add/" + id)
                .setTag(httpTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    ToastUtils.showShortToast("收藏成功");
                    adapter.updateCollected(id, 1);
                    closeDialog(500);
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * Mirror of favoriteAdd: same flow against the remove path, setting the collected flag back to
     * 0. The collect button picks between the two from the item's current flag.
     */
    private void favoriteRemove(long id) {
        showDialog("");
        RxHttp.postForm("derby-info/favorite/remove/" + id)
                .setTag(httpTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    closeDialog();
                    adapter.updateCollected(id, 0);
                    ToastUtils.showShortToast("取消成功");
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * Called with the item's creator id (getCreateBy), sent as entityId with type 2; on success
     * that same creator id is passed to updateFollowed with value 1.
     */
    private void follow(long id) {
        showDialog("");
        RxHttp.postForm("shared/follow")
                .setTag(httpTag)
                .add("entityId", id)
                .add("type", 2)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    ToastUtils.showShortToast("关注成功");
                    closeDialog(500);
                    adapter.updateFollowed(id, 1);
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * Reads categories whose father is code from the local DB on an io thread and handles them on
     * the main thread. Code 0 fills the header grid and falls back to getCategoryDataHttp when the
     * DB has none. Any other code opens the sub-category window, falling back to a server fetch
     * for mMainBean's code, which equals code for the call made from initCategoryWindow.
     */
    private void getCategoryData(int code) {
        DBCategoryUtils.getInstance().getCategoriesByFather(code)
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    if (code == 0) {
                        if (list.size() > 0) mReleaseAdapter.setList(list);
                        else getCategoryDataHttp();
                    } else {
                        if (list.size() > 0) initChooseWindow(list);
                        else getChlidCategoryDataHttp(mMainBean.getCode());
                    }
                });
    }

    /**
     * Fills the header grid from the server and stores the result under father 0, so the next
     * getCategoryData(0) can read it from the DB. The refresh spinner is stopped on both success
     * and failure.
     */
    private void getCategoryDataHttp() {
        RxHttp.get("derby-info/category")
                .setTag(httpTag)
                .asList(CategoryBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    mReleaseAdapter.setList(data);
                    DBCategoryUtils.getInstance().storeCategories(data, 0);
                }, e -> {
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                });
    }

    /**
     * Sub-categories are stored under their parent code and shown only when the server returns at
     * least one; an empty or null list opens nothing.
     */
    private void getChlidCategoryDataHttp(int code) {
        RxHttp.get("derby-info/second-category")
                .setTag(httpTag)
                .add("categoryCode", code)
                .asList(CategoryBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    if (data != null && data.size() > 0) {
                        DBCategoryUtils.getInstance().storeCategories(data, code);
                        initChooseWindow(data);
                    }
                }, HttpExceptionUtils::handleException);
    }

    /**
     * With no city yet, asks for both location permissions and starts a one-shot fix once granted.
     * With a city already known it only re-applies it to param and the label, and does not reload
     * the list.
     */
    public void getLocation() {
        if (TextUtils.isEmpty(city)) {
            XXPermissions.with(mActivity)
                    .permission(permissions_location)
                    .request(new OnPermissionCallback() {

                        // Only choice 1 opens the system permission screen. isManualAuthorization
                        // is set first so that onResume runs getLocation again when the user comes
                        // back.
                        private void startManualAuthorization(List<String> permissions, int choice) {
                            if (choice == 1) {
                                isManualAuthorization = true;
                                XXPermissions.startPermissionActivity(mActivity, permissions);
                            }
                        }

                        @Override
                        public void onDenied(@NonNull List<String> permissions, boolean never) {
                            // never is true when the permission was denied permanently, so only
                            // the system settings screen can grant it; otherwise a short toast is
                            // shown.
                            if (never) {
                                PromptBoxDialog dialog = new PromptBoxDialog(mActivity);
                                dialog.setContent("您已经永久拒绝授权位置信息，请手动授予权限!");
                                dialog.setTitleText("手动授权");
                                dialog.setRightText("前往授权");
                                dialog.setRightTextColor(R.color.c_89c997);
                                dialog.setLeftText("取消");
                                dialog.setOnButtonClickListener(which -> startManualAuthorization(permissions, which));
                                dialog.show();
                            } else {
                                ToastUtils.showShortToast("授权失败");
                            }
                        }

                        @Override
                        public void onGranted(@NonNull List<String> permissions, boolean all) {
                            // Starts locating whether or not all requested permissions were
                            // granted.
                            startLocation();
                        }
                    });
        } else {
            param.put("city", city);
            addressTv.setText(city);
        }
    }

    /**
     * Closes the dialog that infoOperate opened for every such event, but reloads page 1 only when
     * the event's category is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void infoOperateBean(InfoOperateBean infoOperateBean) {
        closeDialog();
        if (infoOperateBean.category != 1) return;
        pageNum = 1;
        getDataList();
    }

    /**
     * Order matters: the adapter is built before addView attaches the header to it, addView runs
     * before getCategoryData(0) uses mReleaseAdapter, and EventBus is registered last, so events
     * posted before that point are not received here.
     */
    @Override
    public void initViewData() {
        adapter = new NewsAdapter(data);
        recyclerView.setItemViewCacheSize(10);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(mLinearLayoutManager);
        recyclerView.setAdapter(adapter);

        // Opens the details screen with the tapped item serialized under "bean"; mAntiShake can
        // drop repeated taps.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) return;
            NewsBean item = (NewsBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", item);
            startActivity(NewsDetailsActivity.class, bundle);
        });

        // 传入点击事件id
        adapter.addChildClickViewIds(R.id.item_same_city_icon,
                R.id.item_same_city_phone,
                R.id.item_same_city_commend,
                R.id.item_same_city_like,
                R.id.item_same_city_top,
                R.id.item_same_city_refresh,
                R.id.item_same_city_forward,
                R.id.item_same_city_focus,
                R.id.item_same_city_collect,
                R.id.item_make_friends_address_lay,
                R.id.item_same_city_reward);

        // The tapped item is kept in mBean because showChooseWindow's listener reads it later,
        // when the user picks a share target; tapping another row before choosing changes which
        // item is shared.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) return;
            mBean = (NewsBean) adapter.getItem(position);
            if (view.getId() == R.id.item_same_city_phone) {
                showPhone(mBean.getContacterName(), mBean.getContacterPhone());
            } else if (view.getId() == R.id.item_same_city_commend) {
                showCommendFragment(mBean.getId(), mBean.getCommentCount());
            } else if (view.getId() == R.id.item_same_city_like) {
                like(mBean);
            } else if (view.getId() == R.id.item_same_city_icon) {
                // Tapping the avatar on one's own post does nothing; anyone else's opens their
                // list of posts.
                if (IMClientManager.getInstance().isCurrentUser(mBean.getCreateBy())) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("memberId", mBean.getCreateBy());
                bundle.putString("name", mBean.getCreateByName());
                startActivity(ReleaseInfoActivity.class, bundle);
            } else if (view.getId() == R.id.item_same_city_focus) {
                follow(mBean.getCreateBy());
            } else if (view.getId() == R.id.item_same_city_top) {
                // Top and refresh differ only in the first constructor argument (1 versus 2); both
                // run through InfoOperateService, and their result comes back as an
                // InfoOperateBean event.
                infoOperate(new InfoOperateBean(1, 1, String.valueOf(mBean.getId())));
            } else if (view.getId() == R.id.item_same_city_refresh) {
                infoOperate(new InfoOperateBean(2, 1, String.valueOf(mBean.getId())));
            } else if (view.getId() == R.id.item_same_city_forward) {
                showChooseWindow();
            } else if (view.getId() == R.id.item_same_city_collect) {
                // A collected value of 0 adds the favourite; any other value removes it.
                if (mBean.getCollected() == 0) {
                    favoriteAdd(mBean.getId());
                } else {
                    favoriteRemove(mBean.getId());
                }
            } else if (view.getId() == R.id.item_make_friends_address_lay) {
                // The map screen gets longitude, latitude, title and address, with an empty string
                // as the last argument.
                LocationEvent event = new LocationEvent(mBean.getLongitude(),
                        mBean.getLatitude(),
                        mBean.getTitle(), mBean.getAddress(), "");
                Bundle bundle = new Bundle();
                bundle.putSerializable("event", event);
                startActivity(LocationMapActivity.class, bundle);
            } else if (view.getId() == R.id.item_same_city_reward) {
                openOrder(String.valueOf(mBean.getId()));
            }
        });

        // Scrolling to the end loads the next page, but not when the first page does not fill the
        // screen. The listener increments pageNum before fetching; getDataList rolls it back if
        // the request fails.
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getDataList();
        });
        // Header-with-empty is enabled so the category grid stays visible above the empty hint
        // when the city has no posts.
        EmptyLayout empty = new EmptyLayout(mActivity);
        empty.setHint("您所在的城市暂无数据,快去发布");
        adapter.setEmptyView(empty);
        adapter.setHeaderWithEmptyEnable(true);

        // Load-more is re-enabled first, because a previous short page ended it through
        // loadMoreEnd.
        refresh.setOnRefreshListener(() -> {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum = 1;
            getDataList();
        });

        // Only evaluated once scrolling stops. Example: first visible position 7 shows the top
        // button and position 3 hides it; the header row counts as position 0.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int position = mLinearLayoutManager.findFirstVisibleItemPosition();
                    boolean scrollTop = position >= 5;
                    if (scrollTop) {
                        if (topBtn.getVisibility() == View.GONE) {
                            topBtn.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (topBtn.getVisibility() == View.VISIBLE) {
                            topBtn.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
        addView();
        getCategoryData(0);
        // When the category cache has finished loading, rows already on screen are redrawn; if the
        // feed is still empty, nothing is redrawn.
        DBCategoryUtils.getInstance().loadCategories()
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(size -> {
                    if (data.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                });
        // initLocation only sets city, param and the label; the list itself is fetched later by
        // the location callback, a city pick, a refresh or an event.
        initLocation();
        EventBus.getDefault().register(this);
    }

    /**
     * Only events whose source is "news" apply. Types 1, 2, 5 and 6 patch the liked flag, comment
     * count, followed flag and collected flag of the item with event.id; type 3 removes it, type 4
     * reloads page 1, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(NewsRefreshEvent event) {
        if (!event.source.equals("news")) return;
        if (event.type == 1) {
            adapter.updateLiked(event.id, event.value);
        } else if (event.type == 2) {
            adapter.updateCommentCount(event.id, event.value);
        } else if (event.type == 3) {
            adapter.removeNewsById(event.id);
        } else if (event.type == 4) {
            pageNum = 1;
            getDataList();
        } else if (event.type == 5) {
            adapter.updateFollowed(event.id, event.value);
        } else if (event.type == 6) {
            adapter.updateCollected(event.id, event.value);
        }
    }

    /**
     * action is 1 when the item is not liked and 2 when it is. On success the liked flag becomes 1
     * for action 1 and 0 for action 2; for example, liked 0 sends action 1 and the item ends up
     * liked 1.
     */
    private void like(NewsBean bean) {
        int action = bean.getLiked() == 0 ? 1 : 2;
        RxHttp.postForm("shared/like")
                .setTag(httpTag)
                .add("entryId", bean.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    closeDialog();
                    adapter.updateLiked(bean.getId(), action == 1 ? 1 : 0);
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * Opens the order screen for this post with fixed values: action 2, category 1 and price 0.
     */
    private void openOrder(String infoId) {
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 1);
        bundle.putString("info_id", infoId);
        bundle.putDouble("price", 0);
        startActivity(SubmitOrdersActivity.class, bundle);
    }

    /**
     * Resets to page 1 and reloads. With an empty city the label falls back to a placeholder text,
     * and param keeps whatever "city" entry it already had.
     */
    private void refresfData() {
        pageNum = 1;
        if (!TextUtils.isEmpty(city)) {
            param.put("city", city);
            addressTv.setText(city);
        } else {
            addressTv.setText("位置");
        }
        getDataList();
    }

    @OnClick({R.id.sarm_city_address, R.id.sarm_city_release, R.id.sarm_city_search, R.id.sarm_city_top})
    public void onClick(View view) {
        switch (view.getId()) {
            //城市切换选择
            case R.id.sarm_city_address:
                startActivity(CityPickerActivity.class);
                break;
            //顶部
            case R.id.sarm_city_top:
                recyclerView.smoothScrollToPosition(0);
                break;
            //搜索
            case R.id.sarm_city_search:
                startActivity(SearchNewsActivity.class);
                break;
            case R.id.sarm_city_release:
                // Opens the top-level category window that starts the publishing flow.
                initCategoryWindow();
                break;
            case R.id.head_sarm_city_my_release:
                startActivity(ReleaseInfoActivity.class);
                break;
            case R.id.head_sarm_city_focus:
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                startActivity(FollowListActivity.class, bundle);
                break;
            case R.id.head_sarm_city_collect:
                startActivity(CollectActivity.class);
                break;
            case R.id.head_sarm_city_message:
                Bundle collectBundle = new Bundle();
                collectBundle.putInt("action", 0);
                collectBundle.putInt("type", 2);
                startActivity(PlaceActivity.class, collectBundle);
                break;
            case R.id.head_sarm_city_order:
                startActivity(OrderActivity.class);
                break;
        }
    }

    /**
     * The callback stores the chosen category in mMainBean, which both the sub-category fallback
     * and the sub-category window's listener read later. Code 17 opens MakeFriendsActivity, code
     * 19 opens ReleaseShopActivity, and any other code looks up its sub-categories.
     */
    private void initCategoryWindow() {
        if (mCategoryWindow == null) {
            mCategoryWindow = new CategoryWindow(mActivity);
            mCategoryWindow.setCallback(bean -> {
                mMainBean = bean;
                Bundle bundle = new Bundle();
                bundle.putSerializable("main_item", mMainBean);
                if (mMainBean.getCode() == 17) {
                    startActivity(MakeFriendsActivity.class, bundle);
                } else if (mMainBean.getCode() == 19) {
                    startActivity(ReleaseShopActivity.class, bundle);
                } else {
                    getCategoryData(mMainBean.getCode());
                }
            });
            // Categories are set only when the window is first built. categoryBeans is the same
            // list passed to mReleaseAdapter; if setList refills that list in place, the window shows
            // whatever it holds at that moment.
            mCategoryWindow.setCategories(categoryBeans);
        }
        mCategoryWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The window is built once, but its data is replaced on every call. Showing it is posted 100
     * ms later on recyclerView. The chooser listener reads mMainBean at tap time, so it publishes
     * under the most recently chosen main category.
     */
    private void initChooseWindow(List<CategoryBean> categories) {
        if (mCategoryListWindow == null) {
            mCategoryListWindow = new CategoryListWindow(mActivity);
            mCategoryListWindow.setOnItemChooseListener(item -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                bundle.putSerializable("main_item", mMainBean);
                startActivity(ReleaseCityActivity.class, bundle);
            });
        }
        mCategoryListWindow.setData(categories);
        recyclerView.postDelayed(() -> mCategoryListWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0), 100);
    }

    /**
     * Uses the location cached in App, if any. When none is cached, city stays null, so a later
     * getLocation call asks for permissions.
     */
    private void initLocation() {
        mLocationBean = App.getInstance2().getLocation();
        if (mLocationBean == null) return;
        city = mLocationBean.city;
        param.put("city", city);
        addressTv.setText(city);
    }

    /**
     * The share window is built once with a single "chat" item of type 1, which opens the
     * conversation list with mBean; any item of another type opens the group list with mBean's id.
     * Calling this while the window is showing dismisses it instead.
     */
    private void showChooseWindow() {
        if (mShareOptions == null) {
            mShareOptions = new ChooseListWindow(mActivity);
            mShareOptions.setOnItemChooseListener(bean -> {
                if (bean.type == 1) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_bean", mBean);
                    startActivity(ConversationListActivity.class, bundle);
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1);
                    bundle.putString("info_id", String.valueOf(mBean.getId()));
                    startActivity(GroupAllActivity.class, bundle);
                }
            });
            mShareOptions.addItem(new ChooseListBean(1, 1, "转发到聊天", R.color.c_times_tx));
        }
        if (mShareOptions.isShowing()) {
            mShareOptions.dismiss();
        } else {
            mShareOptions.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private NewsCommendFragment mCommendFragment;

    /**
     * Only one comment sheet exists at a time: while it is open, further calls are ignored. The
     * dismiss callback clears the field, so the next tap builds a new sheet for the new item id
     * and count.
     */
    private void showCommendFragment(long id, int commendSize) {
        if (mCommendFragment == null) {
            mCommendFragment = NewsCommendFragment.newInstance(id);
            mCommendFragment.setCommentCount(commendSize);
            mCommendFragment.setSource("news");
            mCommendFragment.setOnDismissCallBack(() -> mCommendFragment = null);
            mCommendFragment.show(getChildFragmentManager(), mCommendFragment.getTag());
        }
    }

    /**
     * The dialog is reused, but its listener and content are set again on every call so they refer
     * to the current phone number. Button 0 copies the number; any other button dials, directly if
     * CALL_PHONE is already granted and otherwise after a permission request.
     */
    private void showPhone(String person, String phone) {
        if (dialogPhone == null) {
            dialogPhone = new PromptBoxDialog(mActivity);
            dialogPhone.setLeftText("复制");
            dialogPhone.setRightText("立即拨打");
            dialogPhone.setTitleText("联系电话");
        }
        dialogPhone.setOnButtonClickListener(index -> {
            if (index == 0) {
                //复制
                SystemUtils.copyToClipboard(phone);
                ToastUtils.showShortToast("已复制到剪切板！");
            } else {
                if (XXPermissions.isGranted(mActivity, Manifest.permission.CALL_PHONE)) {
                    SystemUtils.callPhone(phone);
                } else {
                    XXPermissions.with(mActivity)
                            .permission(Manifest.permission.CALL_PHONE)
                            .request((permissions, all) -> dialPhone(phone, permissions, all));
                }
            }
        });
        dialogPhone.setContent(MessageFormat.format("联系人:{0}\n联系方式:{1}", person, phone));
        dialogPhone.show();
    }

    /**
     * Destroys the AMap client and drops both the client and listener references; it does nothing
     * if no client exists.
     */
    private void stopLocation() {
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
            mlocationClient = null;
            mAMapLocationListener = null;
        }
    }

    /**
     * The scroll listeners, the location client and the EventBus registration are released after
     * the superclass's own teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recyclerView != null) recyclerView.clearOnScrollListeners();
        stopLocation();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only request code 0x401 is handled. It re-checks both location permissions and starts
     * locating if they are granted, or shows a toast if they are not.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x401) {
            if (XXPermissions.isGranted(mActivity, permissions_location)) {
                startLocation();
            } else {
                ToastUtils.showShortToast("请授予定位权限");
            }
        }
    }

    /**
     * The flag is cleared before getLocation runs, so returning from the settings screen triggers
     * the location check only once.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (isManualAuthorization) {
            isManualAuthorization = false;
            getLocation();
        }
    }

    /**
     * Stops updates and unregisters the listener but keeps the client object, which is destroyed
     * only in onDestroy through stopLocation.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.unRegisterLocationListener(mAMapLocationListener);
        }
    }

    /**
     * Dials whenever this callback is invoked; the permissions and allGranted arguments are not
     * read.
     */
    public static void dialPhone(String phone, List<String> permissions, boolean allGranted) {
        SystemUtils.callPhone(phone);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_sarm_city;
    }

    /**
     * Null until a cached location, a location fix or a city pick sets it; getLocation branches on
     * whether it is empty.
     */
    private String city;
    /**
     * The item whose child view was tapped last; the share window's listener reads it.
     */
    private NewsBean mBean;
    /**
     * Set when the user is sent to the system permission screen and cleared in onResume.
     */
    private boolean isManualAuthorization = false;
    private LocationBean mLocationBean;
    //声明AMapLocationClient类对象
    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;
    private CategoryBean mMainBean;
    /**
     * Handles a one-shot fix. Error code 0 caches the location in App and reloads the feed for the
     * new city. Any other code still loads the list with the current param and logs the code and
     * message. A null location is ignored.
     */
    private AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                if (aMapLocation.getErrorCode() == 0) {
                    LocationBean bean = new LocationBean(aMapLocation.getLongitude(),
                            aMapLocation.getLatitude(), aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(),
                            aMapLocation.getAdCode(), aMapLocation.getAddress());
                    App.getInstance2().setLocation(bean);
                    city = bean.city;
                    refresfData();
                } else {
                    getDataList();
                    LogUtils.logDetailed("SameCityFragment",
                            "location Error, ErrCode:" + aMapLocation.getErrorCode() + ", errInfo:" + aMapLocation.getErrorInfo());
                }
            }
        }
    };
    //需要的权限
    private String[] permissions_location = {Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * 1-based page index. Refreshes and events reset it to 1, load-more increments it, and a
     * failed load-more decrements it.
     */
    private int pageNum = 1;
    /**
     * Also the threshold for ending load-more: a page shorter than 10 items is treated as the last
     * one.
     */
    private int pageSize = 10;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Form fields sent with every list request: city, pageNum and pageSize, all added together
     * through addAll.
     */
    private Map<String, Object> param = new HashMap<>();
    /**
     * Backing list handed to NewsAdapter; inside getDataList's success lambda, the name data
     * refers to the response instead.
     */
    private List<NewsBean> data = new ArrayList<>();

    /**
     * Shows the progress dialog and builds a fresh client on each call, set to a single
     * battery-saving fix with caching off. The dialog is closed when getDataList answers, or here
     * if setup throws.
     */
    public void startLocation() {
        try {
            showDialog("");
            //初始化定位
            mlocationClient = new AMapLocationClient(mActivity);
            //设置定位回调监听
            mlocationClient.setLocationListener(mAMapLocationListener);
            //初始化AMapLocationClientOption对象
            mLocationOption = new AMapLocationClientOption();
            //关闭缓存机制
            mLocationOption.setLocationCacheEnable(false);
            //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            mLocationOption.setOnceLocation(true);
            //给定位客户端对象设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        } catch (Exception exception) {
            LogUtils.logDetailed("SameCityFragment", exception.getMessage());
            closeDialog();
        }
    }

    /**
     * Page 1 replaces the list and stops the spinner; any later page is appended. Example with
     * pageSize 10: a page of 10 calls loadMoreComplete so more can load, while a page of 4 calls
     * loadMoreEnd; when the last page holds exactly 10, one more request returns an empty page and
     * ends it.
     */
    private void getDataList() {
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        RxHttp.postForm("derby-info/list")
                .setTag(httpTag)
                .addAll(param)
                .asList(NewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    closeDialog();
                    if (pageNum == 1) {
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        adapter.setList(data);
                    } else {
                        adapter.addData(data);
                    }
                    if (data.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, e -> {
                    closeDialog();
                    // The spinner is stopped on failure too, or a failed refresh would leave it
                    // spinning. A failed load-more rolls pageNum back, so the retry asks again.
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * A response body of exactly "1" opens DatingActivity; any other body opens
     * CompleteMaterialActivity.
     */
    private void getDatingInfo() {
        showDialog("");
        RxHttp.get("dating/registered")
                .setTag(httpTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    closeDialog();
                    if ("1".equals(s)) {
                        startActivity(DatingActivity.class);
                    } else {
                        startActivity(CompleteMaterialActivity.class);
                    }
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * The dialog opened here stays up until InfoOperateService's result arrives as an
     * InfoOperateBean event and infoOperateBean closes it.
     */
    private void infoOperate(InfoOperateBean bean) {
        showDialog("");
        Intent intent = new Intent(mActivity, InfoOperateService.class);
        intent.putExtra("order_data", bean);
        mActivity.startService(intent);
    }
}
