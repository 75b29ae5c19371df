/*
 * Relays Aria download-task events to a FragmentLessondetailData: setListener stores the fragment,
 * and each of the four callbacks passes the task on to the matching fragment method. setListener
 * has to run before any callback arrives, because obj starts out null.
 */
package cn.com.lorrania.edu.ui.fragments;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

public final class FragmentLessondetailData$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {
  private FragmentLessondetailData obj;

  @Override public void onTaskRunning(DownloadTask task) {
    this.obj.running(task);

  }

  @Override public void onTaskComplete(DownloadTask task) {
    this.obj.taskComplete(task);

  }

  @Override public void onTaskStart(DownloadTask task) {
    this.obj.taskStart(task);

  }

  /**
   * The exception is not passed on; taskFail receives only the task.
   */
  @Override public void onTaskFail(DownloadTask task, Exception e) {
    this.obj.taskFail(task);

  }

  @Override public void setListener(Object obj) {
    this.obj = (FragmentLessondetailData) obj;
  }
}
