package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import androidx.test.platform.app.InstrumentationRegistry;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Study-job tests: member 100001 logged in through the login screen, screens driven by the texts they show, on a phone's screen. */
@Config(qualifiers = "w360dp-h640dp")
abstract class StudyJobTest extends JobTest {
    private final List<Activity> opened = new ArrayList<>();

    /** The screens a test opened are closed after it, so their timers and calls stop before the next test. */
    @Before
    public void track() {
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacksAdapter() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {
                opened.add(a);
            }
        });
    }

    @After
    public void close() {
        for (Activity a : opened) {
            if (a.isDestroyed()) continue;
            try {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
            } catch (RuntimeException e) {
                // a screen that fails to close does not fail the job's test
            }
        }
    }

    private abstract static class ActivityLifecycleCallbacksAdapter implements Application.ActivityLifecycleCallbacks {
        public void onActivityStarted(Activity a) {}
        public void onActivityResumed(Activity a) {}
        public void onActivityPaused(Activity a) {}
        public void onActivityStopped(Activity a) {}
        public void onActivitySaveInstanceState(Activity a, Bundle b) {}
        public void onActivityDestroyed(Activity a) {}
    }

    /** Member 100001 logged in on the login screen; the main screen it lands on. */
    static Activity logIn() throws Exception {
        return logIn("13800000001", "123456");
    }

    /** The course's chapter tree, opened as StudyInfoActivity opens it. */
    protected static Activity studyTree(String courseNo, String courseName) throws Exception {
        Intent it = new Intent(RuntimeEnvironment.getApplication(), StudyTreeActivity.class).putExtra("courseNo", courseNo).putExtra("courseName", courseName);
        return Robolectric.buildActivity(StudyTreeActivity.class, it).setup().get();
    }

    /** The shown view whose text is text, once it is shown; meanwhile the user swipes up the lists that go on below. */
    protected static View view(View root, String text) throws InterruptedException {
        View[] v = new View[1];
        try {
            until(() -> (v[0] = shown(root, text)) != null || swipe(root, root) && false);
        } catch (AssertionError e) {
            throw new AssertionError("no \"" + text + "\" in:\n" + texts(root));
        }
        return v[0];
    }

    /** Drags the first list with more below it up by half its height; true if there was one. */
    private static boolean swipe(View root, View v) {
        if (v.getVisibility() != View.VISIBLE) return false;
        if (v instanceof RecyclerView && v.canScrollVertically(1)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() * 3 / 4f;
            long t = SystemClock.uptimeMillis();
            root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int i = 1; i <= 5; i++) root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y - i * v.getHeight() / 10f, 0));
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, x, y - v.getHeight() / 2f, 0)); // held still: no fling
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, x, y - v.getHeight() / 2f, 0));
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) if (swipe(root, ((ViewGroup) v).getChildAt(i))) return true;
        return false;
    }

    private static View shown(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = shown(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Taps the text, or the nearest clickable view holding it. */
    protected static void tap(View root, String text) throws InterruptedException {
        View v = view(root, text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
    }

    protected static View screen(Activity a) {
        return a.getWindow().getDecorView();
    }

    /** The view id of the latest dialog shown, once it is shown. */
    protected static View inDialog(int id) throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }
}
