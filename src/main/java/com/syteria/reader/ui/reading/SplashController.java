/*
 * Manages a splash layout that is removed once and never returns. show posts a caller's runnable
 * to the main thread after a delay. hide schedules the detach through an idle callback followed by
 * a main-thread post. runWhenHidden holds runnables until that detach completes. The two flags
 * make show and hide do nothing once hiding has begun.
 */
package com.syteria.reader.ui.reading;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.core.sys.CurrentThread;
import com.syteria.core.sys.MainThread;
import com.syteria.core.ui.IdleRunnable;

import java.util.LinkedList;

public class SplashController extends Controller {

    /**
     * True from the call to hide until the detach runs; mHidden then stays true for good.
     */
    private boolean                   mHidding      = false;
    private boolean                   mHidden       = false;

    private int                       mDelayTime    = 200;

    private final LinkedList<Runnable> mOnHiddenRunList = new LinkedList<Runnable>();

    public SplashController(ManagedContextBase context) {
        super(context);

        setContentView(R.layout.welcome__splash_view);
    }

    /**
     * Only posts the runnable, 200 ms later by default, and drops it once hiding has begun.
     */
    public void show(Runnable runnable) {
        if (mHidding || mHidden) {
            return;
        }
        MainThread.runLater(runnable, mDelayTime);
    }

    public void hide() {
        if (mHidding || mHidden) {
            return;
        }
        // Set before scheduling so repeated hide calls queue no second detach.
        mHidding = true;

        CurrentThread.runOnIdle(new IdleRunnable() {
            @Override
            public boolean idleRun() {
                MainThread.runLater(new Runnable() {
                    @Override
                    public void run() {

                        requestDetach();

                        mHidding = false;
                        mHidden = true;

                        // Runs queued callbacks in the order they were added, then clears the list
                        // so none runs twice.
                        for (java.lang.Runnable runnable : mOnHiddenRunList) {
                            runnable.run();
                        }
                        mOnHiddenRunList.clear();
                    }
                });
                return false;
            }
        }, 2 * 1000);
    }

    public void runWhenHidden(Runnable runnable) {
        // After hiding, the runnable runs at once on the caller's thread; a null runnable is
        // ignored in both branches.
        if (mHidden) {
            if (runnable != null) {
                runnable.run();
            }
        } else {
            if (runnable != null) {
                mOnHiddenRunList.add(runnable);
            }
        }
    }

    @Override
    protected boolean onBack() {
        return true;
    }
}
