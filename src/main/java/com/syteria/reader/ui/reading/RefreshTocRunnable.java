/*
 * Defers the navigation contents refresh until the current thread's message queue becomes idle.
 */
package com.syteria.reader.ui.reading;

import android.os.Looper;

class RefreshTocRunnable implements Runnable {
    final NavigationView view;

    RefreshTocRunnable(NavigationView nv) {
        view = nv;
    }

    @Override
    public void run() {
        Looper.myQueue().addIdleHandler(new RefreshTocIdleHandler(this));
    }
}
