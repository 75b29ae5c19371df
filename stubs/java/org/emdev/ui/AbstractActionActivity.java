// Stand-in for the EBookDroid library's activity base (org.emdev.ui.AbstractActionActivity): a
// controller made once per activity, and lifecycle calls forwarded to *Impl methods.
package org.emdev.ui;

import android.app.Activity;
import android.os.Bundle;

public abstract class AbstractActionActivity<A extends Activity, C> extends Activity {

    private C controller;

    public AbstractActionActivity() {
    }

    /** The arguments choose which lifecycle calls the real library forwards; this stand-in forwards all. */
    public AbstractActionActivity(boolean shouldBeTaskRoot, int... lifecycleEvents) {
    }

    protected abstract C createController();

    public C getController() {
        if (controller == null) controller = createController();
        return controller;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getController();
        onCreateImpl(savedInstanceState);
    }

    protected void onCreateImpl(Bundle savedInstanceState) {
    }

    @Override
    protected final void onStart() {
        super.onStart();
        onStartImpl();
    }

    protected void onStartImpl() {
    }

    @Override
    protected final void onResume() {
        super.onResume();
        onResumeImpl();
    }

    protected void onResumeImpl() {
    }

    @Override
    protected final void onPause() {
        onPauseImpl(isFinishing());
        super.onPause();
    }

    protected void onPauseImpl(boolean finishing) {
    }

    @Override
    protected final void onStop() {
        onStopImpl(isFinishing());
        super.onStop();
    }

    protected void onStopImpl(boolean finishing) {
    }

    @Override
    protected final void onDestroy() {
        onDestroyImpl(isFinishing());
        super.onDestroy();
    }

    protected void onDestroyImpl(boolean finishing) {
    }
}
