/*
 * Passes download task events to a PaperStudyActivity: running goes to running, complete to
 * taskComplete and fail to taskFail. setListener must be called before any event arrives, because
 * obj starts as null.
 */
package cn.com.lorrania.edu.ui.activities;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class PaperStudyActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private PaperStudyActivity obj;

  @Override public void onTaskRunning(DownloadTask task) {
    obj.running(task);
  }

  @Override public void onTaskComplete(DownloadTask task) {
    obj.taskComplete(task);
  }

  @Override public void onTaskFail(DownloadTask task, Exception e) {
    // The exception is not passed on; taskFail gets only the task.
    obj.taskFail(task);
  }

  @Override public void setListener(Object obj) {
    this.obj = (PaperStudyActivity) obj;
  }
}
