/*
 * Searches short videos by keyword and shows them in a three-column grid that supports
 * pull-to-refresh. search stores the keyword in the shared request map. requestSearchResultForData
 * adds the paging values to that map and posts it. onVideosLoaded replaces the list for page 1 and
 * appends for later pages, then compares the result size with pageSize. The activity is registered
 * on EventBus from initViewData until onDestroy. Those events patch like and comment counts in
 * place, reload page 1, or remove a deleted video.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.event.VideoDeleteEvent;
import com.norlavan.denglin.ui.adapter.MeVideoAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class SearchVideoActivity extends BaseActivity {
    @BindView(R.id.search_news_edit)
    public EditText searchEd;

    @BindView(R.id.search_news_recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.search_news_refresh)
    public SwipeRefreshLayout refresh;

    public MeVideoAdapter adapter;
    /**
     * One-based page index. A refresh, a new search and a reload event all reset it to 1.
     */
    public int pageNum=1;
    /**
     * A page that returns at least this many items is treated as possibly followed by more.
     */
    public int pageSize=10;
    /**
     * Request parameters kept across calls. The keyword stays for later pages and refreshes, and
     * pageNum and pageSize are overwritten on each request.
     */
    public Map<String,Object> map=new HashMap<>();

    /**
     * Updated on every editor action, not only Search, so it holds the text from the most recent
     * IME action.
     */
    public String searchKeyword;

    /**
     * Backing list shared with the adapter. The update methods index into it as if its positions
     * match the adapter's rows.
     */
    public List<ShortVideoBean> videos=new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_news;
    }


    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(R.color.white);

        adapter=new MeVideoAdapter(videos);
        recyclerView.setLayoutManager(new GridLayoutManager(context,3));
        recyclerView.setAdapter(adapter);
        EmptyLayout emptyLayout=new EmptyLayout(context);
        emptyLayout.setEmptyText("没有匹配的结果");
        emptyLayout.setEmptyTextColor(com.norlavan.common.R.color.c_grayscale);
        adapter.setEmptyView(emptyLayout);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The tap returns early when clickDebouncer.isFastClick reports it for this position,
            // so nothing opens.
            if(clickDebouncer.isFastClick(position)){
                return;
            }
            ShortVideoBean shortVideoBean= (ShortVideoBean) adapter.getItem(position);
            Bundle bundle=new Bundle();
            // The id is passed as a long under "video_id".
            bundle.putLong("video_id",shortVideoBean.getId());
            openActivityWithBundle(ShortVideoDetailsActivity.class,bundle);
        });

        // A refresh reloads page 1 with the current map, so any stored keyword is reused. The
        // swipe spinner stands in for the loading dialog here.
        refresh.setOnRefreshListener(()->{
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum=1;
            requestSearchResultForData();
        });

        adapter.getLoadMoreModule().setOnLoadMoreListener(()->{
            pageNum++;
            requestSearchResultForData();
        });

        searchEd.setOnEditorActionListener((v,actionId,event)->{
           // The keyword is read before the action is checked, so even non-Search actions
           // overwrite it.
           searchKeyword=v.getText().toString();
           if(actionId== EditorInfo.IME_ACTION_SEARCH){
                search();
                return true;
            }
            return false;
        });

        // Registered only after the adapter exists, because event handlers use it. It is paired
        // with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.search_news_back, R.id.search_news_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_news_back:
                finish();
                break;
            case R.id.search_news_search:
                searchKeyword = searchEd.getText().toString();
                search();
                break;
            default:
                break;
        }
    }

    public final void search(){
        SystemUtils.hideKeyboard(this);
        // An empty keyword clears the grid locally and drops "keyword" from the map, so a later
        // refresh sends no keyword.
        if(TextUtils.isEmpty(searchKeyword)){
            map.remove("keyword");
            videos.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        map.put("keyword",searchKeyword);
        // Only this path opens the dialog, but both callbacks dismiss it.
        showLoadingDialog("");
        pageNum=1;
        requestSearchResultForData();
    }

    public final void requestSearchResultForData(){
        map.put("pageNum",pageNum);
        map.put("pageSize",pageSize);
        RxHttp.postForm("shared/video/search")
                .addAll(map)
                .asList(ShortVideoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onVideosLoaded,this::onVideosLoadError);
    }

    private void onVideosLoaded(List list)throws Throwable{
        dismissLoadingDialog();
        // Page 1 stops any refresh spinner and replaces the rows, while later pages are appended.
        if(pageNum==1){
            if(refresh!=null && refresh.isRefreshing()){
                refresh.setRefreshing(false);
            }
            adapter.setList(list);
        }else{
            adapter.addData(list);
        }
        // Branches on whether the page came back full. With pageSize 10, 10 items take the first
        // branch and 7 take the second.
        if(list.size()>=pageSize){
            adapter.getLoadMoreModule().loadMoreComplete();
        }else{
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }
    private void onVideosLoadError(Throwable throwable)throws Throwable{
        dismissLoadingDialog();
        // A failure also stops the spinner so the refresh gesture is not left hanging.
        if(refresh!=null && refresh.isRefreshing()){
            refresh.setRefreshing(false);
        }
        if(pageNum>1){
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshEvent(NewsRefreshEvent event) {
        // Events for other content types are ignored.
        if (!event.source.equals("video")) {
            return;
        }
        int changeType = event.action;
        // Action 1 changes likes, 2 changes the comment count, and 10 reloads page 1 with the
        // current map.
        if (changeType == 1) {
            //点赞
            updateLikeState(event.id, event.value);
        } else if (changeType == 2) {
            //评论
            updateCommentCount(event.id, event.value);
        }else if(changeType==10){
            pageNum=1;
            requestSearchResultForData();
        }
    }
    /**
     * Checks every item, so all rows with a matching id are updated. The "comment" payload lets
     * the adapter rebind only part of the row.
     */
    public final void updateCommentCount(long communityId, int commentCount) {
        for(int i=0;i<videos.size();i++){
            if(videos.get(i).getId()==communityId){
                videos.get(i).setCommentCount(commentCount);
                adapter.notifyItemChanged(i,"comment");
            }
        }
    }

    /**
     * Status 1 adds one like and any other status removes one. For example, 5 likes becomes 6 with
     * status 1 and 4 with status 0. The status is then stored as the liked state.
     */
    public final void updateLikeState(long communityId, int status) {
        for(int i=0;i<videos.size();i++){
            ShortVideoBean community=videos.get(i);
            if(community.getId()==communityId){
                int likeNum=videos.get(i).getLikeCount();
                videos.get(i).setLikeCount(status==1?likeNum+1:likeNum-1);
                videos.get(i).setLiked(status);
                adapter.notifyItemChanged(i,"like");
            }
        }
    }
    /**
     * The deleted video from the event is passed straight to the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void videoDeleteEvent(VideoDeleteEvent event){
        adapter.remove(event.video);
    }

}
