package com.galvovex.dps;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import run.ProgramRunner;
import run.Servers;
import run.StartApp;
import standin.reader.server.ReaderServer;

/** The reader's store and shelf tests: the stand-in cloud platform with its seed, reader01 signed in from the start.
 *  Each test class also carries @Program("reader") and @LazyApplication(ON) (neither is inherited). */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class StoreTest {
    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // free space
        Servers.start("reader");
        ReaderServer.reset();
    }

    /** Runs the main looper until done holds (the app's requests are answered on other threads), for at most a minute
     *  of the app's time (30 s or more of the machine's). */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out; last toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + dialog(), i < 600);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static String dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : "; dialog: " + texts(d.getWindow().getDecorView());
    }

    static void settle() throws InterruptedException {
        int[] n = {0};
        until(() -> n[0]++ > 15);
    }

    /** The next activity from (or the application) starts. */
    static Intent started(Activity from) throws InterruptedException {
        Intent[] it = new Intent[1];
        until(() -> {
            it[0] = shadowOf(from).getNextStartedActivity();
            if (it[0] == null) it[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return it[0] != null && it[0].getComponent() != null;
        });
        return it[0];
    }

    /** The activity from starts, shown. */
    static Activity next(Activity from) throws Exception {
        return show(started(from));
    }

    static Activity show(Intent it) throws Exception {
        StartApp.task(it.getComponent(), it.getComponent());
        Activity a = Robolectric.buildActivity(Class.forName(it.getComponent().getClassName()).asSubclass(Activity.class), it).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /** reader01 signs in through the login screen; the main screen (tabs) shows. */
    static MainActivity signIn() throws Exception {
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class);
        StartApp.task(c, c);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.allowPermissions(login);
        ((TextView) login.findViewById(R.id.username_activate)).setText("reader01");
        ((TextView) login.findViewById(R.id.password_activate)).setText("read123");
        login.findViewById(R.id.loginBtn_activate).performClick();
        MainActivity main = (MainActivity) next(login);
        StartApp.allowPermissions(main);
        return main;
    }

    /** The texts shown in a tree, one per line. */
    static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** Taps the shown text (what takes the tap: the view or the first parent with a listener, or the list item). */
    static void tap(View root, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        View v = view(root, text);
        if (v == null) throw new AssertionError("not shown: " + text + " in\n" + texts(root));
        while (!v.hasOnClickListeners() && v.getParent() instanceof View && !(v.getParent() instanceof android.widget.AdapterView)) v = (View) v.getParent();
        if (!v.hasOnClickListeners() && v.getParent() instanceof android.widget.AdapterView) { // a list item
            android.widget.AdapterView<?> l = (android.widget.AdapterView<?>) v.getParent();
            int at = l.getPositionForView(v);
            l.performItemClick(v, at, l.getItemIdAtPosition(at));
        } else {
            v.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static View view(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View t = view(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }
}
