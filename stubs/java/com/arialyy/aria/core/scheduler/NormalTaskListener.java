// Stand-in for Aria's NormalTaskListener (com.arialyy.aria.core.scheduler): the base of the generated *$$DownloadListenerProxy classes.
package com.arialyy.aria.core.scheduler;

public abstract class NormalTaskListener<T> {
    public void onTaskStart(T task) {
    }

    public void onTaskRunning(T task) {
    }

    public void onTaskComplete(T task) {
    }

    public void onTaskFail(T task, Exception e) {
    }

    public abstract void setListener(Object obj);
}
