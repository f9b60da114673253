/*
 * Forwards each Aria download task event to the matching handler on the DownloadService that was
 * passed to setListener. setListener must run before any event arrives, because every callback
 * calls through obj.
 */
package com.norlavan.denglin.service;

import com.arialyy.aria.core.scheduler.AptNormalTaskListener;
import com.arialyy.aria.core.task.DownloadTask;

public final class DownloadService$$DownloadListenerProxy extends AptNormalTaskListener<DownloadTask> {
  private DownloadService obj;

  @Override
  public void setListener(Object object) {
    obj = (DownloadService) object;
  }

  @Override
  public void onTaskCancel(DownloadTask task) {
    obj.handleTaskCancel(task);
  }

  @Override
  public void onTaskComplete(DownloadTask task) {
    obj.handleTaskComplete(task);
  }

  @Override
  public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is dropped here, so handleTaskFail sees only the task and cannot tell why it
    // failed.
    obj.handleTaskFail(task);
  }

  @Override
  public void onTaskRunning(DownloadTask task) {
    obj.handleTaskRunning(task);
  }

  @Override
  public void onTaskStart(DownloadTask task) {
    obj.handleTaskStart(task);
  }

  @Override
  public void onTaskStop(DownloadTask task) {
    obj.handleTaskStop(task);
  }
}
