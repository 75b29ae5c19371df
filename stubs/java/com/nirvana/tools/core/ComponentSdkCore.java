// Stand-in for the Aliyun auth SDK core (com.nirvana.tools.core.ComponentSdkCore): the running app's context.
package com.nirvana.tools.core;

import android.app.ActivityThread;
import android.content.Context;

public final class ComponentSdkCore {
    private ComponentSdkCore() { }

    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }
}
