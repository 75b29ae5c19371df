/*
 * Hooks matching the focus, key and back calls ManagedActivity makes on its application; returning
 * true consumes the event there.
 */
package com.syteria.core.app;

import android.view.KeyEvent;

public interface ManagedActivityInputMonitor {
    void onActivityWindowFocusChanged(ManagedActivity activity, boolean hasFocus);
    boolean onActivityKeyDown(ManagedActivity activity, int keyCode, KeyEvent event);
    boolean onActivityKeyUp(ManagedActivity activity, int keyCode, KeyEvent event);
    boolean onActivityBackPressed(ManagedActivity activity);
}
