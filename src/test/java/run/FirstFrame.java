package run;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.view.ViewTreeObserver;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;

/**
 * The host's order of a start, as on a device: a new activity is created, resumed and its window laid out in its first
 * frame (a pager makes its pages) before a network answer is handled. A device's network answers after that frame;
 * here the stand-in servers answer at once, while the start still runs, and an answer can ride on a task the start
 * posted itself (RxJava's observeOn drains on a task posted when it subscribes). So the main queue (this shadow, in
 * robolectric.properties) holds what is posted to it, from any thread, while an activity started since install() waits
 * for its first layout; the frame's own (asynchronous) tasks pass. The held ones go in, in their order, when it has been
 * laid out (or when it pauses or goes unshown).
 */
@Implements(value = MessageQueue.class, isInAndroidSdk = false)
public class FirstFrame extends ShadowPausedMessageQueue {
    /** The activities started that wait for their first layout; the posts held meanwhile (message, when). */
    private static final Set<Activity> waiting = new HashSet<>();
    private static final List<Object[]> held = new ArrayList<>();

    @RealObject
    private MessageQueue queue;

    @Implementation
    @Override
    protected boolean enqueueMessage(Message msg, long when) {
        synchronized (held) {
            if (!waiting.isEmpty() && !msg.isAsynchronous() && queue == Looper.getMainLooper().getQueue()) {
                held.add(new Object[] {msg, when});
                return true;
            }
        }
        return super.enqueueMessage(msg, when);
    }

    /** From now on the program's activities start in this order (the runner and the tests call it once they have the Application). */
    public static void install(Application app) {
        synchronized (held) {
            waiting.clear();
            held.clear();
        }
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPreCreated(Activity a, Bundle saved) {
                synchronized (held) {
                    waiting.add(a);
                }
            }

            @Override
            public void onActivityPostResumed(Activity a) {
                if (!waiting.contains(a)) return;
                if (a.isFinishing()) {
                    shown(a);
                    return;
                }
                View decor = a.getWindow().getDecorView(); // made visible next: its first traversal lays it out
                decor.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        decor.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        shown(a);
                    }
                });
            }

            @Override
            public void onActivityPaused(Activity a) {
                shown(a);
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                shown(a);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle saved) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityResumed(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle out) {
            }
        });
    }

    /** The activity has been laid out (or left unshown): when none waits any more, the held posts go in. */
    private static void shown(Activity a) {
        synchronized (held) { // in their order, before what is posted after
            if (!waiting.remove(a) || !waiting.isEmpty()) return;
            FirstFrame main = Shadow.extract(Looper.getMainLooper().getQueue());
            for (Object[] p : held) main.enqueueMessage((Message) p[0], (Long) p[1]);
            held.clear();
        }
    }
}
