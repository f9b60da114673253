/*
 * Lists the file messages of one conversation and opens a tapped file's path with another app.
 * initViewData reads the conversation id, sets up the list and click handler, fixes the message
 * type filter and starts loadMessages. loadMessages queries the message store off the main thread
 * and passes the result to onMessagesLoaded, which fills the list or shows the empty view.
 */
package com.norlavan.denglin.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.FileListAdapter;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMFileMessage;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class FileListActivity extends BaseActivity {

  @BindView(R.id.titleBar)
  public TitleBar mTitleBar;

  @BindView(R.id.media_list_recyclerview)
  public RecyclerView recyclerView;

  @BindView(R.id.media_list_empty)
  public EmptyLayout empty;

  public FileListAdapter adapter;
  public List<IMBaseMessage> messages = new ArrayList<>();
  public String conId;
  /**
   * Type filter passed to the query. It must be filled before loadMessages runs, as initViewData
   * does.
   */
  public Integer[] messageType = new Integer[1];

  @Override
  public int getLayoutId() {
    return R.layout.activity_media_list;
  }

  @Override
  public void initViewData(@Nullable Bundle savedInstanceState) {
    mTitleBar.bindActivity(this);

    conId = getIntent().getStringExtra("con_id");

    adapter = new FileListAdapter(messages);
    recyclerView.setLayoutManager(new LinearLayoutManager(context));
    recyclerView.setAdapter(adapter);
    adapter.setOnItemClickListener((adapter, view, position) -> {
      IMBaseMessage message = (IMBaseMessage) adapter.getItem(position);
      if (message instanceof IMFileMessage) {
        String path = ((IMFileMessage) message).getPath();
        String realUrl = Uri.decode(path);//解决中文乱码
        Intent intent=new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(realUrl));
        // When a handler is found, a chooser is shown. From Android 11 on, package visibility
        // rules can make resolveActivity return null even when some app could open the link. So
        // the intent is started directly, and the download toast shows only if
        // ActivityNotFoundException is actually thrown.
        if (intent.resolveActivity(getPackageManager()) != null) {
          startActivity(Intent.createChooser(intent,getString(R.string.open_web)));
        } else {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
              startActivity(intent);
            } catch (ActivityNotFoundException e) {
              ToastUtils.showShortToast(getString(R.string.download_web));
            }
          } else {
            ToastUtils.showShortToast(getString(R.string.download_web));
          }
        }
      }
    });

    // file message type
    messageType[0] = 105;

    loadMessages();
  }

  public final void loadMessages() {
    DBMessageUtils.getInstance()
        .loadMessagesByTypes(conId, messageType)
        .subscribeOn(Schedulers.io())
        .to(RxLife.toMain(this))
        .subscribe(this::onMessagesLoaded);
  }

  private void onMessagesLoaded(List<IMBaseMessage> list) throws Throwable {
    // An empty result clears the list the adapter was built on and refreshes it, so rows from an
    // earlier load do not stay on screen.
    if (list.size() <= 0) {
      messages.clear();
      adapter.notifyDataSetChanged();
      empty.setVisibility(View.VISIBLE);
    } else {
      adapter.setList(list);
      empty.setVisibility(View.GONE);
    }
  }

}
