/*
 * Forwards download-task events from the download library to a DiscussActivity. setListener must
 * store the activity before any event arrives; running, complete and fail events then call its
 * running, taskComplete and taskFail, and the fail exception is not passed on.
 */
package cn.com.lorrania.edu.ui.activities;

import com.arialyy.aria.core.download.DownloadTask;
import com.arialyy.aria.core.scheduler.NormalTaskListener;

/**
 * Proxy class for listener
 */
public final class DiscussActivity$$DownloadListenerProxy extends NormalTaskListener<DownloadTask> {

    private DiscussActivity obj;

    @Override public void onTaskRunning(DownloadTask task) {
        obj.running(task);

    }

    @Override public void onTaskComplete(DownloadTask task) {
        obj.taskComplete(task);

    }

    @Override public void onTaskFail(DownloadTask task, Exception e) {
        obj.taskFail(task);

    }

    @Override public void setListener(Object obj) {
        this.obj = (DiscussActivity) obj;
    }
}
