/*
 * Syncs the member list of group conId into the local database, page by page. onRun first records
 * the current time under "group_user_update_time_" plus conId. It then fetches pages synchronously
 * until a short page arrives and posts RefreshGroupUserEvent. A request error is handled inside
 * the subscriber and does not throw. So the job still posts the refresh event, and onMemberError
 * removes the recorded time.
 */
package com.norlavan.denglin.jobqueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.denglin.event.RefreshGroupUserEvent;
import com.norlavan.im.db.DBGroupUpdataUtils;
import com.norlavan.im.db.DBGroupUserUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class GroupUserJob extends Job {

  public static final int PRIORITY = 2;
  private String conId;
  private int pageNum = 1;
  private int pageSize = 100;


  public GroupUserJob(String conId) {
    super(new Params(PRIORITY).requireNetwork().persist());
    this.conId = conId;
  }

  @Override
  public void onAdded() {
    LogUtils.e("GroupUserJob", "正在更新群用户信息");
  }

  @Override
  public void onRun() throws Throwable {
    MMKVUtils.putLong("group_user_update_time_" + conId, System.currentTimeMillis());

    fetchMembers();
    EventBus.getDefault().post(new RefreshGroupUserEvent(conId));
  }

  @Override
  public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount,
      int maxRunCount) {
    return null;
  }

  @Override
  public void onCancel(int cancelReason, @Nullable Throwable throwable) {
    LogUtils.error("GroupUserJob", throwable.getMessage());
  }


  public final void fetchMembers() {
    RxHttp.postForm("group/members")
        .setSync()
        .add("pageNum", pageNum)
        .add("pageSize", pageSize)
        .add("groupId", conId)
        .asList(GroupUserBean.class)
        .subscribe(this::onMemberPage, this::onMemberError);
  }

  private void onMemberPage(List<GroupUserBean> groupUserBeans) throws Throwable {
    // the first page replaces the stored members, later pages are appended
    DBGroupUserUtils.getInstance().saveGroupUsers(groupUserBeans, conId, pageNum == 1);
    // The group's update time is advanced after every saved page, not only after the last one.
    DBGroupUpdataUtils.getInstance().setUpdateTime(conId, System.currentTimeMillis());
    // A full page of 100 or more asks for the next page. A short page, including an empty one,
    // ends the loop.
    if (groupUserBeans.size() >= pageSize) {
      pageNum++;
      fetchMembers();
    }
  }

  /**
   * Only the time key is removed. Members saved from earlier pages stay stored.
   */
  private void onMemberError(Throwable throwable) throws Throwable {
    MMKVUtils.remove("group_user_update_time_" + conId);
  }
}
