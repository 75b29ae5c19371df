/*
 * Hooks matching the create, pause, resume and destroy calls ManagedActivity makes on its
 * application object.
 */
package com.syteria.core.app;

import android.os.Bundle;

public interface ManagedActivityLifecycleMonitor {
    void onActivityCreate(ManagedActivity activity, Bundle savedInstanceState);
    void onActivityPause(ManagedActivity activity);
    void onActivityResume(ManagedActivity activity);
    void onActivityDestroy(ManagedActivity activity);
}
