package com.norlavan.makefriends.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.event.DatingInputEvent;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.DatingMessageBean;
import com.norlavan.makefriends.ui.activity.DatingMessageDetailsActivity;
import com.norlavan.makefriends.ui.adapter.DatingMessageAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class DatingMessageFragment extends BaseFragment {

    @BindView(R2.id.dating_message_search)
    public EditText searchEd;
    @BindView(R2.id.dating_message_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R2.id.dating_message_recyclerview)
    public RecyclerView recyclerView;
    private DatingMessageAdapter adapter;
    /**
     * The adapter is built over this same list, so replacing or appending adapter data is what
     * getIsUnread and the event handler read.
     */
    private List<DatingMessageBean> data=new ArrayList<>();

    /**
     * One-based page index. It is reset to 1 on refresh or on a message from an unknown sender,
     * and incremented on load-more.
     */
    private int pageNum=1;
    private int pageSize=10;

    public DatingMessageFragment() {
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_dating_message;
    }

    /**
     * 获取列表
     * */
    private void getData(){
        RxHttp.get("dating/msg/session")
                .add("pageNum",pageNum)
                .add("pageSize",pageSize)
                .asList(DatingMessageBean.class)
                .to(RxLife.toMain(DatingMessageFragment.this))
                .subscribe(o -> {
                    closeDialog();
                    if (refresh!=null && refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    // Page 1 replaces the whole list, while later pages append to it.
                    if (pageNum==1){
                        adapter.setList(o);
                    } else {
                        adapter.addData(o);
                    }
                    if (o!=null && o.size()>0) {
                        getIsUnread();
                    }
                    // A full page means more may follow. A short page ends load-more. With
                    // pageSize 10, receiving 7 items stops paging.
                    if (o.size()>=pageSize){
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    closeDialog();
                    if (refresh!=null && refresh.isRefreshing()){
                        refresh.setRefreshing(false);
                    }
                    if (pageNum>1){
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 判断是否有未读消息
     * */
    private void getIsUnread(){
        // Reports whether any session has unread messages as type 3 with "1" or "0". An empty list
        // reports "0".
        boolean isUnread=false;
        for (DatingMessageBean bean:data){
            if (bean.getUnreadMsgCount()>0){
                isUnread=true;
                break;
            }
        }
        EventBus.getDefault().post(new DatingInputEvent(3,isUnread?"1":"0"));
    }

    private void delete(long targetId){
        RxHttp.postForm("dating/msg/session/del")
                .add("memberId",targetId)
                .asClass(String.class)
                .to(RxLife.toMain(DatingMessageFragment.this))
                .subscribe(o -> {
                    closeDialog();
                    if (adapter!=null){
                        // The row is removed only after the server confirms the deletion.
                        adapter.removeByMemberId(targetId);
                    }
                }, throwable -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 监听消息列表
     * */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void datingInputEvent(DatingInputEvent event){
        //收到新消息
        if (event.type==1){
            // A known sender gets its unread count bumped in place. An unknown sender reloads page
            // 1 so the new session appears.
            boolean res=true;
            for (int i = 0; i < data.size(); i++) {
                DatingMessageBean bean = data.get(i);
                if (bean.getMemberId()==event.memberId){
                    res=false;
                    //原有的人
                    int count=bean.getUnreadMsgCount();
                    bean=data.get(i);
                    bean.setUnreadMsgCount(count+1);
                    adapter.notifyItemChanged(i);
                    EventBus.getDefault().post(new DatingInputEvent(3,"1"));
                    break;
                }
            }
            if (res){
                pageNum=1;
                getData();
            }
        } else if (event.type==2){
            // Type 2 clears the unread count for one partner, then recomputes the overall unread
            // flag.
            for (int i = 0; i < data.size(); i++) {
                DatingMessageBean bean = data.get(i);
                if (bean.getMemberId()==event.targetMemberId){
                    DatingMessageBean newBean=data.get(i);
                    newBean.setUnreadMsgCount(0);
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
            getIsUnread();
        }
    }

    @Override
    public void initViewData() {
        adapter=new DatingMessageAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        refresh.setOnRefreshListener(() -> {
            // Re-enables load-more, which may have been ended by a previous short page.
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum=1;
            getData();
        });
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });
        // Registers the row body and the right-hand delete view as child-click targets handled
        // below.
        adapter.addChildClickViewIds(R.id.content,R.id.item_dating_message_right);
        adapter.setOnItemChildClickListener((BaseQuickAdapter<?, ?> adapter, View view, int position) -> {
            if (mAntiShake.check(position)){
                return;
            }
            DatingMessageBean bean= (DatingMessageBean) adapter.getItem(position);
            if (view.getId()==R.id.content){
                Bundle bundle=new Bundle();
                bundle.putSerializable("bean",bean);
                startActivity(DatingMessageDetailsActivity.class,bundle);
            } else if (view.getId() == R.id.item_dating_message_right) {
                delete(bean.getMemberId());
            }
        });
        getData();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
