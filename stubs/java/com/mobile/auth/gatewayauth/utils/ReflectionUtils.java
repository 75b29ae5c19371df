// Stand-in for the Aliyun number-auth SDK's context helper (com.mobile.auth.gatewayauth.utils.ReflectionUtils).
package com.mobile.auth.gatewayauth.utils;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.Map;

public final class ReflectionUtils {
    private static Application tracked;
    private static Activity resumed;

    private ReflectionUtils() { }

    public static Application getApplication() {
        return ActivityThread.currentApplication();
    }

    /** The resumed Activity of the running app, or null when none is in front. */
    public static synchronized Activity getActivity() {
        Application app = getApplication();
        if (app != null && app != tracked) {
            tracked = app;
            resumed = findResumed();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity a) { resumed = a; }
                public void onActivityPaused(Activity a) { if (resumed == a) resumed = null; }
                public void onActivityDestroyed(Activity a) { if (resumed == a) resumed = null; }
                public void onActivityCreated(Activity a, Bundle b) { }
                public void onActivityStarted(Activity a) { }
                public void onActivityStopped(Activity a) { }
                public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            });
        }
        return resumed;
    }

    // Activities resumed before the callbacks above were registered: the activity thread's records.
    private static Activity findResumed() {
        try {
            Field f = ActivityThread.class.getDeclaredField("mActivities");
            f.setAccessible(true);
            for (Object record : ((Map<?, ?>) f.get(ActivityThread.currentActivityThread())).values()) {
                Field af = record.getClass().getDeclaredField("activity");
                af.setAccessible(true);
                Activity a = (Activity) af.get(record);
                if (a != null && a.isResumed() && !a.isFinishing()) return a;
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
        return null;
    }
}
