/*
 * Hook matching the configuration-change call ManagedActivity makes on its application.
 */
package com.syteria.core.app;

import android.content.res.Configuration;

public interface ManagedActivityConfigurationMonitor {
    void onActivityConfigurationChanged(ManagedActivity activity, Configuration newConfig);
}
