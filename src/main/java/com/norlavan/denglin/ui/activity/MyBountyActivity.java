/*
 * Loads pages of BountyNewsBean items from profit/reward/list into a RecyclerView, with
 * pull-to-refresh and load-more, and opens a detail screen for a tapped item chosen by its
 * category. initViews wires the adapter, empty view and listeners, then makes the first request.
 * reflashing is the one request path shared by the first load, refresh and load-more. pageNum is
 * the state they share: refresh resets it to 1, and each successful response advances it by one,
 * so the next load-more asks for the following page.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.BountyNewsBean;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.BountyNewsAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class MyBountyActivity extends BaseActivity{

    public BountyNewsAdapter adapter;

    public List<BountyNewsBean> bountyList = new ArrayList<>();

    /**
     * 1-based page to request next; it changes only on refresh or after a successful response, so
     * a failed request leaves it pointing at the same page.
     */
    public int pageNum=1;

    /**
     * Sent to the server as the page size and also used as the threshold for deciding whether more
     * pages may exist.
     */
    public int pageSize=20;

    public EmptyLayout emptyLayout;


    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.my_bounty_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.my_bounty_refresh)
    public SwipeRefreshLayout refresh;


    @Override
    public int getLayoutId() {
        return R.layout.activity_my_bounty;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        adapter=new BountyNewsAdapter(bountyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        //设置空数据布局
        emptyLayout=new EmptyLayout(mContext);
        adapter.setEmptyView(emptyLayout);

        //点击条目进入对应详情
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Repeated fast taps on a position, as judged by clickChecker, are ignored so one tap
            // opens one screen.
            if(clickChecker.isFastItemClick(position)){
                return;
            }
            BountyNewsBean item = (BountyNewsBean) adapter.getItem(position);
            Bundle bundle=new Bundle();
            // Category picks the target screen and the bundle key. Category 0 sends the item's own
            // id as advert_id, while categories 1 to 3 send getProductId under a key for each
            // screen. Every branch sets is_check_reward to true, and any other category opens
            // nothing.
            if(item.getCategory()==0){
                bundle.putLong("advert_id",item.getId());
                bundle.putBoolean("is_check_reward",true);
                launchActivityWithBundle(ProfitSharingDetailsActivity.class,bundle);
            }
            if(item.getCategory()==1){
                bundle.putLong("info_id",item.getProductId());
                bundle.putBoolean("is_check_reward",true);
                launchActivityWithBundle(NewsDetailsActivity.class,bundle);
            }else if(item.getCategory()==2){
                bundle.putLong("article_id",item.getProductId());
                bundle.putBoolean("is_check_reward",true);
                launchActivityWithBundle(ArticleDetailsActivity.class,bundle);
            }else if(item.getCategory()==3){
                bundle.putLong("video_id",item.getProductId());
                bundle.putBoolean("is_check_reward",true);
                launchActivityWithBundle(ShortVideoDetailsActivity.class,bundle);
            }
        });

        //加载更多事件
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> reflashing());

        //刷新事件
        refresh.setOnRefreshListener(()->{
            // Refresh restarts at page 1 so the response replaces the list instead of being
            // appended to it.
            pageNum= 1;
            reflashing();
        });

        // First load, made with pageNum still at its initial 1.
        reflashing();

    }

    public final void reflashing() {
        RxHttp.get("profit/reward/list")
                .setTag(requestTag)
                .add("pageSize",pageSize)
                .add("pageNum",pageNum)
                .asList(BountyNewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bountyListBeans -> {
                    dismissLoading();
                    if(refresh!=null&&refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    // Page 1 replaces the adapter's data and later pages append. Example: with
                    // pageSize 20, a first response of 20 items shows 20 and sets pageNum to 2; a
                    // second response of 7 appends them for 27 in all and ends load-more.
                    if(pageNum==1){
                        adapter.setList(bountyListBeans);
                    }else{
                        adapter.addData(bountyListBeans);
                    }
                    pageNum++;
                    //如果可以请求更多就显示更多按钮，若为false就为加载完成并隐藏加载更多
                    if (bountyListBeans.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                },throwable -> {
                    dismissLoading();
                    if(refresh!=null&&refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    // The load-more footer shows a failure only for pages after the first; a
                    // failed first load is left to the exception handler alone.
                    if(pageNum>1){
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }
}
