/*
 * Shows the messages of one conversation whose type is in mediaTypes, in a four-column grid, or an
 * empty layout when there are none. initViewData reads the conversation id, fills the two type
 * codes and starts a database query, and the query's result replaces the grid's contents. Tapping
 * an item opens ImagerActivity or VideoPlayerActivity with the message's path.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.MediaListAdapter;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMImageMessage;
import com.norlavan.im.message.IMVideoMessage;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MediaListActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.media_list_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.media_list_empty)
    public EmptyLayout empty;

    /**
     * Conversation id from the "con_id" extra, passed to the query as given.
     */
    public String conId;
    public MediaListAdapter adapter;
    public List<IMBaseMessage> messages = new ArrayList<>();
    /**
     * Filled in initViewData before loadMessages, which passes the array to the query.
     */
    public Integer[] mediaTypes = new Integer[2];

    @Override
    public int getLayoutId() {
        return R.layout.activity_media_list;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        conId = getIntent().getStringExtra("con_id");
        adapter = new MediaListAdapter(messages);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onMessageItemClick);
        mediaTypes[0] = 102;
        mediaTypes[1] = 106;
        loadMessages();
    }

    public final void loadMessages() {
        // The query runs on the scheduler from Schedulers.io(), and its result goes to
        // onMessagesLoaded.
        DBMessageUtils.getInstance().loadMessagesByTypes(conId, mediaTypes)
                .subscribeOn(Schedulers.io())
                .to(RxLife.toMain(this))
                .subscribe(this::onMessagesLoaded);
    }

    private void onMessagesLoaded(List list) throws Throwable {
        // An empty result clears the list and shows the empty layout. Otherwise the list is handed
        // to adapter.setList and the empty layout is hidden.
        if (list.size() <= 0) {
            messages.clear();
            adapter.notifyDataSetChanged();
            empty.setVisibility(View.VISIBLE);
        } else {
            adapter.setList(list);
            empty.setVisibility(View.GONE);
        }
    }

    private void onMessageItemClick(BaseQuickAdapter adapter, View view, int position) {
        IMBaseMessage item = (IMBaseMessage) adapter.getItem(position);
        Bundle bundle = new Bundle();
        // Images open ImagerActivity with their path, and videos open VideoPlayerActivity with
        // their path and cover picture. Any other message type is ignored.
        if (item instanceof IMImageMessage) {
            bundle.putString("path", ((IMImageMessage) item).getPath());
            openActivityWithBundle(ImagerActivity.class, bundle);
        } else if (item instanceof IMVideoMessage) {
            IMVideoMessage videoMessage = (IMVideoMessage) item;
            bundle.putString("path", videoMessage.getPath());
            bundle.putString("coverPicture", videoMessage.getCoverPicture());
            openActivityWithBundle(VideoPlayerActivity.class, bundle);
        }
    }

}
