/*
 * Shows a paged list of posts for one main category passed in the intent, with subcategory filter,
 * sort order and city, and sends each row's actions to the server, to a service or to other
 * screens. Every list request goes through loadNews. It posts the shared queryParams map after
 * writing pageNum, pageSize and city into it, so refresh, load-more, sort, filter, city change and
 * some events only adjust that state and then call loadNews. Favorite, follow and like results do
 * not edit the adapter directly; on success they post a NewsRefreshEvent, which newsRefreshEvent
 * applies to the adapter on the main thread. EventBus registration is the last step of initView
 * and is undone in onDestroy.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.InfoOperateBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.NewsBean;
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
import com.norlavan.denglin.ui.adapter.NewsAdapter;
import com.norlavan.denglin.ui.fragment.NewsCommendFragment;
import com.norlavan.denglin.view.CategoryListWindow;
import com.norlavan.denglin.view.NewsListWindow;
import com.norlavan.im.db.DBCategoryUtils;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.hjq.permissions.XXPermissions;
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

public class NewsListActivity extends BaseActivity {

    @BindView(R.id.title_text)
    public TextView mTitleTv;
    @BindView(R.id.news_list_filter)
    public RelativeLayout filterLay;
    @BindView(R.id.news_list_type_lay)
    public LinearLayout typeLat;
    @BindView(R.id.news_list_sort_lay)
    public LinearLayout sortLat;
    @BindView(R.id.news_list_sort_tv)
    public TextView sortTv;
    @BindView(R.id.news_list_type_tv)
    public TextView typeTv;
    @BindView(R.id.news_list_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.news_list_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.news_list_add)
    public FloatingActionButton addFABtn;
    @BindView(R.id.news_list_address)
    public TextView addressTv;

    public NewsAdapter newsAdapter;
    /**
     * Handed to NewsAdapter when it is built; loadNews then replaces or extends the shown rows
     * through the adapter's setList and addData.
     */
    public List<NewsBean> newsList = new ArrayList<>();
    /**
     * Non-null only while a comment sheet is open: showCommend creates one only when this is null,
     * and the sheet's dismiss callback sets it back to null.
     */
    public NewsCommendFragment commendFragment;
    /**
     * Post whose child view was last tapped. The forward window's listener reads it when an option
     * is picked, so it must be set before showForwardWindow runs.
     */
    public NewsBean selectedNews;
    public PromptBoxDialog promptDialog;
    public ChooseListWindow forwardWindow;
    /**
     * City sent with each list request. It comes from the app's stored location at start and is
     * replaced by a CityPickerEvent; it stays null when no location is stored.
     */
    public String city;
    //联系电话弹窗当前显示的号码
    private String contactPhone;

    public CategoryListWindow categoryWindow;
    //当前用户选择的主分类
    public CategoryBean mainCategory;
    //当前用户选择的子分类
    public CategoryBean secondaryCategory;
    /**
     * Subcategory drop-down, built only when loadCategories finds subcategories; while it is null,
     * tapping the type label does nothing.
     */
    public NewsListWindow typeWindow;

    /**
     * 1-based page to request. Reloads reset it to 1, loadMore raises it by one, and a failed
     * load-more lowers it again.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    /**
     * 0 means descending and 1 ascending. queryParams has no direction entry until the first sort
     * tap.
     */
    public int sortDirection = 0;

    /**
     * Form fields for derby-info/list, kept across requests so filters persist: categoryCode is
     * set once in initView, secondaryCategoryCode and direction by the filter and sort controls,
     * and pageNum, pageSize and city by every loadNews.
     */
    public Map<String, Object> queryParams = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_news_list;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {

        // The intent must carry a CategoryBean under "bean"; the next line dereferences it without
        // a null check.
        mainCategory = (CategoryBean) getIntent().getSerializableExtra("bean");
        queryParams.put("categoryCode", mainCategory.getCode());

        mTitleTv.setText(mainCategory.getValue());

        newsAdapter = new NewsAdapter(newsList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(newsAdapter);
        newsAdapter.setOnItemClickListener((adapter, view, position) -> {

            // Returns early when fastClickHelper reports a repeat tap for this position, so a
            // double tap opens the detail screen only once.
            if (fastClickHelper.isFastClick(position)) {
                return;
            }

            NewsBean bean = (NewsBean) adapter.getItem(position);

            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", bean);
            openActivityWithExtras(NewsDetailsActivity.class, bundle);

        });
        newsAdapter.addChildClickViewIds(R.id.item_same_city_icon,
                R.id.item_same_city_phone,
                R.id.item_same_city_commend,
                R.id.item_same_city_like,
                R.id.item_same_city_top,
                R.id.item_same_city_refresh,
                R.id.item_same_city_forward,
                R.id.item_same_city_collect,
                R.id.item_same_city_reward);
        newsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (fastClickHelper.isFastClick(position)) {
                return;
            }

            // Kept in a field rather than a local because the forward window's listener reads it
            // later, after this handler has returned.
            selectedNews = (NewsBean) adapter.getItem(position);

            if (view.getId() == R.id.item_same_city_phone) {
                // Both values go to showContactDialog, which updates the phone that its shared
                // dialog uses for copying and dialling.
                showContactDialog(selectedNews.getContacterName(), selectedNews.getContacterPhone());
            } else if (view.getId() == R.id.item_same_city_commend) {
                showCommend(selectedNews.getId(), selectedNews.getCommentCount());
            } else if (view.getId() == R.id.item_same_city_like) {
                toggleLike(selectedNews);
            } else if (view.getId() == R.id.item_same_city_icon) {
                Bundle bundle = new Bundle();
                // The author's member id and name open that author's release list.
                bundle.putLong("memberId", selectedNews.getCreateBy());
                bundle.putString("name", selectedNews.getCreateByName());
                openActivityWithExtras(ReleaseInfoActivity.class, bundle);
            } else if (view.getId() == R.id.item_same_city_focus) {
                follow(selectedNews.getCreateBy());
            } else if (view.getId() == R.id.item_same_city_top) {
                //置顶操作
                InfoOperateBean infoOperateBean = new InfoOperateBean(1, 1, String.valueOf(selectedNews.getId()));
                // Top and refresh both go through operateInfo, which starts InfoOperateService;
                // the list reloads when the matching InfoOperateBean event comes back.
                operateInfo(infoOperateBean);
            } else if (view.getId() == R.id.item_same_city_refresh) {
                //刷新信息
                InfoOperateBean bean = new InfoOperateBean(2, 1, String.valueOf(selectedNews.getId()));
                operateInfo(bean);
            } else if (view.getId() == R.id.item_same_city_forward) {
                showForwardWindow();
            } else if (view.getId() == R.id.item_same_city_collect) {
                // A collected value of 0 adds the favorite; any other value removes it.
                if (selectedNews.getCollected() == 0) {
                    //收藏
                    addFavorite(selectedNews.getId());
                } else {
                    //移除收藏
                    removeFavorite(selectedNews.getId());
                }
            } else if (view.getId() == R.id.item_same_city_reward) {
                reward(String.valueOf(selectedNews.getId()));
            }
        });
        // Pages after the first are requested through loadMore when the list reaches its end. They
        // are not requested while the first page does not fill the screen.
        newsAdapter.getLoadMoreModule().setAutoLoadMore(true);
        newsAdapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        newsAdapter.getLoadMoreModule().setOnLoadMoreListener(this::loadMore);

        // Shown when the adapter has no rows; the header stays visible alongside it.
        EmptyLayout emptyLayout = new EmptyLayout(context);
        emptyLayout.setEmptyText("您所在的城市暂无数据,快去发布");

        newsAdapter.setEmptyView(emptyLayout);
        newsAdapter.setHeaderWithEmptyEnable(true);

        // Pull-to-refresh goes through onRefresh, which restarts paging at page 1.
        refresh.setOnRefreshListener(this::onRefresh);

        // With no stored location, city stays null for the first request until a city is picked.
        LocationBean location = App.getInstance2().getLocation();
        if (location != null) {

            city = location.city;

        }

        // The first page is requested before the categories load; the two run independently.
        loadNews();

        //初始化分类列表
        initCategoryWindow();

        //加载分类
        loadCategories(mainCategory.getCode());

        EventBus.getDefault().register(this);

    }

    /**
     * Called by the category window with the picked subcategory; the release screen receives both
     * that item and the main category.
     */
    private void startReleaseCity(CategoryBean item) {

        Bundle bundle = new Bundle();
        bundle.putSerializable("item", item);
        bundle.putSerializable("main_item", NewsListActivity.this.mainCategory);
        openActivityWithExtras(ReleaseCityActivity.class, bundle);

    }

    /**
     * pageNum is raised before the request and is rolled back when the request fails, so the
     * failed page is requested again on the next load-more.
     */
    private void loadMore() {

        pageNum++;
        loadNews();

    }

    private void onRefresh() {

        // Load-more is enabled again before page 1 is reloaded, so paging can resume after an
        // earlier short page ended it.
        newsAdapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadNews();

    }

    /**
     * 添加收藏
     */
    public final void addFavorite(long infoId) {

        // On success, posts a type 6 event with value 1, which newsRefreshEvent applies to the
        // adapter, and closes the loading view after 500 ms. On failure, it closes the loading
        // view at once and passes the error to HttpExceptionUtils.
        showLoading("");
        RxHttp.postForm("derby-info/favorite/add/" + infoId)
                .setTag(NewsListActivity.this.requestHeaders)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {

                    ToastUtils.showShortToast("收藏成功");
                    EventBus.getDefault().post(new NewsRefreshEvent("news", infoId, 6, 1));
                    dismissLoadingDelayed(500);

                }, e -> {

                    NewsListActivity.this.dismissLoading();
                    HttpExceptionUtils.handleException(e);

                });

    }

    /**
     * 取消收藏
     */
    public final void removeFavorite(long infoId) {

        // Mirrors addFavorite, except that the event value is 0 and the loading view closes at
        // once before the event is posted.
        showLoading("");
        RxHttp.postForm("derby-info/favorite/remove/" + infoId)
                .setTag(NewsListActivity.this.requestHeaders)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {

                    NewsListActivity.this.dismissLoading();
                    EventBus.getDefault().post(new NewsRefreshEvent("news", infoId, 6, 0));
                    ToastUtils.showShortToast("取消成功");

                }, e -> {

                    NewsListActivity.this.dismissLoading();
                    HttpExceptionUtils.handleException(e);

                });

    }

    /**
     * 关注
     */
    public final void follow(long entityId) {

        showLoading("");
        // Sends the creator's id as entityId with type 2. The type 5 event posted on success is
        // keyed by that creator id, so updateFollowed receives a member id, not a post id.
        RxHttp.postForm("shared/follow")
                .setTag(NewsListActivity.this.requestHeaders)
                .add("entityId", entityId)
                .add("type", 2)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {

                    ToastUtils.showShortToast("关注成功");
                    EventBus.getDefault().post(new NewsRefreshEvent("news", entityId, 5, 1));

                    dismissLoadingDelayed(500);

                }, e -> {

                    NewsListActivity.this.dismissLoading();
                    HttpExceptionUtils.handleException(e);

                });

    }

    /**
     * Reads the child categories of the given code from the local database on an IO thread and
     * handles them on the main thread. With no children, it hides the filter bar and leaves
     * typeWindow null. Otherwise it gives the list to the release category window, then inserts an
     * "All" entry with code -1 at the front and builds the type drop-down from the list.
     */
    public final void loadCategories(int father) {

        DBCategoryUtils.getInstance()
                .getCategoriesByFather(father)
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(list -> {

                    if (list.size() <= 0) {

                        filterLay.setVisibility(View.GONE);

                    } else {

                        if (categoryWindow != null) {

                            categoryWindow.setCategories(list);

                        }

                        filterLay.setVisibility(View.VISIBLE);
                        //添加一个“全部”
                        list.add(0, new CategoryBean(-1, "全部"));
                        initTypeWindow(list);

                    }

                });

    }

    /**
     * 初始化筛选列表
     */
    public final void initTypeWindow(List<CategoryBean> list) {

        // Each call builds a new window, which replaces any earlier one.
        typeWindow = new NewsListWindow(this);
        typeWindow.setCategories(list);
        typeWindow.setWindowCallback(new NewsListWindow.WindowCallback() {
            @Override
            public void onCategorySelected(CategoryBean category) {

                secondaryCategory = category;
                typeTv.setText(category.getValue());

                // Code -1 is the "All" entry added in loadCategories; choosing it removes the
                // subcategory filter instead of sending -1.
                if (category.getCode() == -1) {

                    queryParams.remove("secondaryCategoryCode");

                } else {

                    queryParams.put("secondaryCategoryCode", category.getCode());

                }

                // Resetting to page 1 makes the filtered result replace the list instead of being
                // appended to it.
                pageNum = 1;
                NewsListActivity.this.showLoading("");
                NewsListActivity.this.loadNews();

            }

            @Override
            public void dismiss() {

                // Puts the down arrow back when the drop-down closes, undoing the up arrow that
                // onClick sets when it opens.
                typeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_news_down, 0);

            }
        });

    }

    public final void loadNews() {

        // Written on every call, so each request carries the current page and city along with any
        // filter and sort already in the map.
        queryParams.put("pageNum", pageNum);
        queryParams.put("pageSize", pageSize);
        queryParams.put("city", city);

        RxHttp.postForm("derby-info/list")
                .addAll(queryParams)
                .asList(NewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {

                    NewsListActivity.this.dismissLoading();

                    // Page 1 replaces the adapter contents and stops the swipe spinner; later
                    // pages are appended.
                    if (pageNum == 1) {

                        if (refresh != null && refresh.isRefreshing()) {

                            refresh.setRefreshing(false);

                        }

                        newsAdapter.setList(list);

                    } else {

                        newsAdapter.addData(list);

                    }

                    // A full page means more may exist, for example 10 items at pageSize 10. A
                    // shorter page, such as 7 items, marks the end of the data.
                    if (list.size() >= pageSize) {

                        newsAdapter.getLoadMoreModule().loadMoreComplete();

                    } else {

                        newsAdapter.getLoadMoreModule().loadMoreEnd();

                    }

                }, e -> {

                    NewsListActivity.this.dismissLoading();
                    if (refresh != null && refresh.isRefreshing()) {

                        refresh.setRefreshing(false);

                    }
                    // Only a failed load-more rolls back. If page 3 fails, pageNum drops to 2, so
                    // the next load-more asks for page 3 again. A failed page 1 leaves the current
                    // rows in place.
                    if (pageNum > 1) {

                        pageNum--;
                        newsAdapter.getLoadMoreModule().loadMoreFail();

                    }
                    HttpExceptionUtils.handleException(e);

                });

    }

    public final void initCategoryWindow() {

        // The category window's picks go to startReleaseCity; it is shown only from the add button
        // in onClick.
        categoryWindow = new CategoryListWindow(this);
        categoryWindow.setOnCategoryClickListener(this::startReleaseCity);

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void cityPickerEventBus(CityPickerEvent event) {

        String address = event.city.getName();
        // A pick equal to the current city is ignored, so choosing it again does not reload the
        // list.
        if (TextUtils.equals(address, city)) {

            return;

        }

        city = address;
        updateCityAddress();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void infoOperateBean(InfoOperateBean bean) {

        // Closes the loading view opened by operateInfo for any category, but reloads from page 1
        // only for category 1, the value that the top and refresh actions use.
        dismissLoading();

        if (bean.category != 1) {

            return;

        }

        pageNum = 1;
        loadNews();

    }

    /**
     * 收到点赞，评论，收藏，删除的消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void newsRefreshEvent(NewsRefreshEvent event) {

        // Only events whose source is "news" are handled; event.source must not be null here.
        if (!event.source.equals("news")) {

            return;

        }

        // Types 1, 2, 5 and 6 update one row in place, type 3 removes it, and type 4 reloads from
        // page 1; any other type does nothing.
        int actionType = event.type;
        if (actionType == 1) {
            //更新点赞
            newsAdapter.updateLiked(event.id, event.value);
        } else if (actionType == 2) {
            //更新评论数量
            newsAdapter.updateCommentCount(event.id, event.value);
        } else if (actionType == 3) {
            //移除该条数据
            newsAdapter.removeNewsById(event.id);
        } else if (actionType == 4) {
            pageNum = 1;
            loadNews();
        } else if (actionType == 5) {
            //更新关注状态
            newsAdapter.updateFollowed(event.id, event.value);
        } else if (actionType == 6) {
            //更新收藏状态 1-已收藏
            newsAdapter.updateCollected(event.id, event.value);
        }

    }

    @OnClick({R.id.news_list_type_tv, R.id.news_list_sort_lay, R.id.title_back,
            R.id.news_list_address, R.id.news_list_add, R.id.news_list_right_icon})
    public void onClick(View view) {

        // Keyed by view id, so each control ignores its own repeat taps.
        if (fastClickHelper.isFastClick(view.getId())) {

            return;

        }

        switch (view.getId()) {
            case R.id.news_list_address:

                Bundle bundle = new Bundle();
                // The city picker opens with action 2.
                bundle.putInt("action", 2);
                openActivityWithExtras(CityPickerActivity.class, bundle);
                break;

            case R.id.news_list_add:

                // Codes 17 and 19 open their own release screens with the main category. Any other
                // code shows the subcategory window, whose pick goes to startReleaseCity.
                if (mainCategory.getCode() == 17) {

                    //交友发布
                    bundle = new Bundle();
                    bundle.putSerializable("main_item", NewsListActivity.this.mainCategory);
                    openActivityWithExtras(MakeFriendsActivity.class, bundle);
                    break;

                }

                if (mainCategory.getCode() == 19) {

                    //新增商铺
                    bundle = new Bundle();
                    bundle.putSerializable("main_item", NewsListActivity.this.mainCategory);
                    openActivityWithExtras(ReleaseShopActivity.class, bundle);
                    break;

                }

                showCategoryWindow();
                break;

            case R.id.news_list_type_tv:

                // typeWindow stays null until subcategories load, and stays null for good when
                // there are none.
                if (typeWindow == null) {

                    break;

                }

                if (typeWindow.isShowing()) {

                    typeWindow.dismiss();

                } else {

                    // Switches the arrow to point up while the drop-down is open; the window's
                    // dismiss callback switches it back.
                    typeWindow.showAsDropDown(typeLat, 0, 0, Gravity.BOTTOM);
                    typeTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_news_up, 0);

                }
                break;

            case R.id.news_list_sort_lay:

                // Each tap flips the value between 0 and 1. The first tap gives 1 and sends "asc";
                // the second gives 0 and sends "desc".
                if (sortDirection == 0) {

                    sortDirection = 1;
                    sortTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_news_up, 0);

                } else {

                    sortDirection = 0;
                    sortTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_news_down, 0);

                }

                queryParams.put("direction", sortDirection == 1 ? "asc" : "desc");
                showLoading("");
                pageNum = 1;
                loadNews();
                break;

            case R.id.title_back:
                finish();
                break;

            case R.id.news_list_right_icon:
                openActivity(SearchNewsActivity.class);
                break;

        }

    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        // Unregisters here, matching the registration at the end of initView.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Leaves the loading view open after starting InfoOperateService; it is closed when an
     * InfoOperateBean event reaches infoOperateBean.
     */
    public final void operateInfo(InfoOperateBean infoOperateBean) {

        showLoading("");
        Intent intent = new Intent(context, InfoOperateService.class);
        intent.putExtra("order_data", infoOperateBean);
        startService(intent);

    }

    /**
     * 打赏
     *
     * @param infoId 信息id
     */
    public final void reward(String infoId) {

        // Opens the order screen with action 2, category 1, the post id as text and a price of 0.
        Bundle bundle = new Bundle();
        bundle.putInt("action", 2);
        bundle.putInt("category", 1);
        bundle.putString("info_id", infoId);
        bundle.putDouble("price", 0);
        openActivityWithExtras(SubmitOrdersActivity.class, bundle);

    }

    public final void toggleLike(NewsBean item) {

        // A post that is not liked (0) sends action 1 and, on success, posts value 1. A liked post
        // sends action 2 and posts value 0. No loading view is opened here, but dismissLoading
        // runs on both outcomes.
        int action = item.getLiked() == 0 ? 1 : 2;

        RxHttp.postForm("shared/like")
                .setTag(NewsListActivity.this.requestHeaders)
                .add("entryId", item.getId())
                .add("action", action)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {

                    dismissLoading();
                    EventBus.getDefault().post(new NewsRefreshEvent("news", item.getId(), 1, action == 1 ? 1 : 0));

                }, e -> {

                    dismissLoading();
                    HttpExceptionUtils.handleException(e);

                });

    }

    public final void updateCityAddress() {

        //切换城市地址
        pageNum = 1;
        // An empty city shows the "位置" placeholder and leaves the city entry in queryParams as it
        // was. loadNews writes the city field again anyway, so the request uses the current value
        // in both branches.
        if (TextUtils.isEmpty(city)) {

            addressTv.setText("位置");

        } else {

            queryParams.put("city", city);
            addressTv.setText(city);

        }

        //重新加载数据
        loadNews();

    }

    public final void showForwardWindow() {

        // The window and its listener are built once, on the first call; later calls only toggle
        // it between shown and hidden.
        if (forwardWindow == null) {

            forwardWindow = new ChooseListWindow(this);
            forwardWindow.setOnChooseListener(chooseListBean -> {

                // Type 1 passes the whole selected post to the conversation list. Any other type
                // opens the group screen with action 1 and the post id. Only a type 1 item is
                // added below.
                if (chooseListBean.type == 1) {

                    //转发到聊天
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("news_bean", selectedNews);
                    openActivityWithExtras(ConversationListActivity.class, bundle);

                } else {

                    Bundle bundle = new Bundle();
                    bundle.putInt("action", 1);
                    bundle.putString("info_id", String.valueOf(selectedNews.getId()));
                    openActivityWithExtras(GroupAllActivity.class, bundle);

                }

            });

            forwardWindow.addItem(new ChooseListBean(1, 1, "转发到聊天", R.color.c_times_tx));

        }

        if (forwardWindow.isShowing()) {

            forwardWindow.dismiss();

        } else {

            forwardWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        }

    }

    public final void showCategoryWindow() {

        categoryWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

    }

    public final void showCommend(long infoId, int commentCount) {

        // Taps while a comment sheet is open are ignored. The dismiss callback clears the field,
        // so the next tap opens a fresh sheet for the tapped post.
        if (commendFragment == null) {

            commendFragment = NewsCommendFragment.newInstance(infoId);
            commendFragment.setCommentCount(commentCount);
            commendFragment.setSource("news");
            commendFragment.setOnDismissCallBack(() -> commendFragment = null);

            commendFragment.show(this.getSupportFragmentManager(), commendFragment.getTag());

        }

    }

    public final void showContactDialog(final String name, final String phone) {

        // The dialog and its listener are created once, so the listener reads this field, which
        // every call updates, instead of capturing the first phone number.
        contactPhone = phone;

        if (promptDialog == null) {

            promptDialog = new PromptBoxDialog(context);
            promptDialog.setLeftText("复制");
            promptDialog.setRightText("立即拨打");
            promptDialog.setTitleText("联系电话");
            promptDialog.setOnButtonClickListener(index -> {

                String dialPhone = contactPhone;

                if (index == 0) {

                    SystemUtils.copyToClipboard(dialPhone);
                    ToastUtils.showShortToast("已复制到剪切板！");

                } else {

                    // Dials at once when the CALL_PHONE permission is held; otherwise it requests
                    // the permission and dials from the request callback.
                    if (XXPermissions.isGranted(context, Manifest.permission.CALL_PHONE)) {

                        SystemUtils.callPhone(dialPhone);

                    } else {

                        XXPermissions.with(context)
                                .permission(Manifest.permission.CALL_PHONE)
                                .request((permissions, all) -> SystemUtils.callPhone(dialPhone));

                    }

                }

            });

        }

        // The name and phone are filled into the shared dialog on every call before it is shown.
        promptDialog.setContentText(MessageFormat.format("联系人:{0}\n联系方式:{1}", name, phone));
        promptDialog.show();

    }
}
