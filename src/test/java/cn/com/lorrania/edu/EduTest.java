package cn.com.lorrania.edu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.github.dfqin.grantor.PermissionActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import run.StartApp;
import standin.edu.EduServer;

/** The education app's tests: the stand-in school server with its seed data, the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class EduTest {
    @Before
    public void server() throws Exception {
        System.setProperty("edu.server", EduServer.start());
        EduServer.reset();
        StartApp.bindServices(RuntimeEnvironment.getApplication());
        run.FirstFrame.install(RuntimeEnvironment.getApplication()); // a started activity is laid out before an answer comes in
    }

    /** Runs the main looper until done holds (the app's requests are answered on other threads), for at most 60 s. */
    protected static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 60_000; // eight test JVMs at once may make the answers slow
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue("timed out", i < 300 || System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The server's records of a kind as they are now: a copy taken under the store's lock (its requests add to them). */
    protected static java.util.List<com.google.gson.JsonObject> rows(String collection) {
        synchronized (EduServer.store()) {
            return new java.util.ArrayList<>(EduServer.store().list(collection));
        }
    }

    /** A tap, and what it posts runs. */
    protected static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activity that from starts, shown. */
    protected static Activity next(Activity from) throws Exception {
        Intent[] it = new Intent[1];
        until(() -> (it[0] = shadowOf(from).getNextStartedActivity()) != null);
        return Robolectric.buildActivity(Class.forName(it[0].getComponent().getClassName()).asSubclass(Activity.class), it[0]).setup().get();
    }

    /** The user answers the permission request the app makes now (the permission library's asking screen). */
    protected static void answerPermission(boolean allow) throws Exception {
        Intent[] it = new Intent[1];
        until(() -> (it[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && it[0].getComponent() != null && it[0].getComponent().getClassName().equals(PermissionActivity.class.getName()));
        Activity ask = Robolectric.buildActivity(PermissionActivity.class, it[0]).setup().get();
        while (shadowOf(ask).getNextStartedActivity() != null || shadowOf(ask).getNextStartedActivityForResult() != null) ; // the host's own dialog
        StartApp.answerPermissions(ask, allow);
    }

    /** Me tab -> the school's menu entry shown as name: the screen it opens. */
    protected static Activity meMenu(Activity main, String name) throws Exception {
        tap(main.findViewById(R.id.tab_my));
        ViewGroup menu = main.findViewById(R.id.rcv_menu_after);
        View[] row = new View[1];
        until(() -> {
            for (int i = 0; i < menu.getChildCount(); i++) if (texts(menu.getChildAt(i)).contains(name)) row[0] = menu.getChildAt(i);
            return row[0] != null;
        });
        tap(row[0].findViewById(R.id.rl_layout));
        return next(main);
    }

    /** The texts shown in a window, one per line. */
    protected static String texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }
}
