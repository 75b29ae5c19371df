/*
 * Idle-time refresh of the navigation table of contents, registered by RefreshTocRunnable.
 */
package com.syteria.reader.ui.reading;

import android.os.MessageQueue;

class RefreshTocIdleHandler implements MessageQueue.IdleHandler {
    final RefreshTocRunnable runnable;

    RefreshTocIdleHandler(RefreshTocRunnable r) {
        runnable = r;
    }

    @Override
    public boolean queueIdle() {
        runnable.view.mIdleRefresh = false;
        runnable.view.mTocAdapter.notifyItemsModified(0,runnable.view.mTocAdapter.getItemCount());
        // Returning false unregisters the handler after its single run.
        return false;
    }
}
