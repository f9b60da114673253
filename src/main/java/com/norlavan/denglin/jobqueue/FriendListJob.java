/*
 * Downloads the whole friend list in pages of 100 and replaces the local friend table with it.
 * onRun resets the buffer, page number and error, and does nothing without a token. Each page
 * request is synchronous. Its callback appends the page and either requests the next page or, on a
 * short page, saves everything and posts RefreshFriendListEvent. A request error is kept in
 * fetchError and rethrown after the fetch returns, so the job fails and the stored friends stay
 * untouched.
 */
package com.norlavan.denglin.jobqueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.event.RefreshFriendListEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class FriendListJob extends Job {
  public static final int PRIORITY = 1;
  private int pageNum = 1;
  private int pageSize = 100;
  /**
   * Collects every page of one run and is written to the database only once, after the last page.
   */
  private List<FriendBean> friendBeans = new ArrayList<>();
  /**
   * Marked transient so the error is not stored with the persisted job. It lives only for one run.
   */
  private transient Throwable fetchError;

  public FriendListJob() {
    super(new Params(PRIORITY).requireNetwork().persist());
  }

  @Override
  public void onAdded() {
    pageNum = 1;
  }

  @Override
  public void onRun() throws Throwable {
    friendBeans.clear();
    pageNum = 1;
    fetchError = null;
    if (TokenUtils.getInstance().hasToken()) {
      fetchFriendPage();
      if (fetchError != null) {
        throw fetchError;
      }
    }
  }

  @Override
  public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount,
      int maxRunCount) {
    return null;
  }

  @Override
  public void onCancel(int cancelReason, @Nullable Throwable throwable) {
    LogUtils.error("FriendListJob", throwable.getMessage());

  }

  public static void logError(Throwable e) throws Throwable {
    LogUtils.e("FriendListJob", e.getMessage());
  }

  private void onFriendPage(List<FriendBean> friendBeans) throws Throwable {
    this.friendBeans.addAll(friendBeans);
    // A full page means more may follow. For example, 230 friends load as 100, 100 and then 30,
    // and the short page triggers the save. Exactly 200 friends need a third, empty page before
    // saving.
    if (friendBeans.size() >= pageSize) {
      pageNum++;
      fetchFriendPage();
    } else {
      saveFriends();
    }
  }

  public final void fetchFriendPage() {
    RxHttp.postForm("member/friend/list")
        .setSync()
        .add("pageNum", pageNum)
        .add("pageSize", pageSize)
        .asList(FriendBean.class)
        .subscribe(this::onFriendPage, e -> {
          logError(e);
          fetchError = e;
        });
  }

  /**
   * Clears the table, saves the buffer and posts the refresh event. The sleeps block the job
   * thread for 2 seconds in total.
   */
  public final void saveFriends() throws InterruptedException {
    Thread.sleep(500);
    DBUserInfoUtils.getInstance().clearAll();
    Thread.sleep(500);
    DBUserInfoUtils.getInstance().saveFriends(friendBeans);
    Thread.sleep(1000);
    EventBus.getDefault().post(new RefreshFriendListEvent(0));
  }
}
