package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.main.shelf.refreshlib.library.PullToRefreshBase;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import run.Servers;
import run.StartApp;
import standin.reader.server.ReaderServer;

/** The reader's account jobs start like the app: the stand-in server, then login as a user would. Each test class
 *  carries ReaderStartTest's annotations itself (ProgramRunner and Robolectric read them from the class run). */
public abstract class AccountBase {
    @Before
    public void startServer() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servers.start("reader");
        ReaderServer.reset();
    }

    /** Runs the main looper and the app's background work until the condition holds, for at most 30 s. */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's background work run for ms. */
    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    static String toastAfter(Runnable action) throws InterruptedException {
        int n = ShadowToast.shownToastCount();
        action.run();
        until(() -> ShadowToast.shownToastCount() > n);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for this toast among those shown (a reload may toast after it). */
    static void toasted(String text) throws InterruptedException {
        until(() -> ShadowToast.showedToast(text));
        org.junit.Assert.assertTrue("no toast " + text + "; last: " + ShadowToast.getTextOfLatestToast(), ShadowToast.showedToast(text));
    }

    /** The next activity the screen (or the app) starts. */
    static Intent next(Activity a) throws InterruptedException {
        Intent[] next = new Intent[1];
        until(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            if (i == null) i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (i != null && i.getComponent() != null) next[0] = i; // not the permission request
            return next[0] != null;
        });
        assertNotNull("no activity started; last toast: " + ShadowToast.getTextOfLatestToast(), next[0]);
        return next[0];
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        ComponentName n = new ComponentName(RuntimeEnvironment.getApplication(), c);
        StartApp.task(n, n);
        T a = Robolectric.buildActivity(c, i == null ? new Intent(RuntimeEnvironment.getApplication(), c) : i).setup().get();
        StartApp.allowPermissions(a);
        return a;
    }

    static <T extends Activity> T follow(Activity from, Class<T> c) throws InterruptedException {
        Intent i = next(from);
        assertEquals(c.getName(), i.getComponent().getClassName());
        return open(c, i);
    }

    static LoginActivity loginScreen() {
        return open(LoginActivity.class, null);
    }

    /** Logs in through the login screen and opens the main screen the app goes to. */
    static MainActivity signIn(String user, String password) throws InterruptedException {
        LoginActivity login = loginScreen();
        ((TextView) login.findViewById(R.id.username_activate)).setText(user);
        ((TextView) login.findViewById(R.id.password_activate)).setText(password);
        login.findViewById(R.id.loginBtn_activate).performClick();
        return follow(login, MainActivity.class);
    }

    /** Logs in and shows the "my" tab (MyFragment) on the main screen. */
    static MainActivity my(String user, String password) throws InterruptedException {
        MainActivity main = signIn(user, password);
        main.findViewById(R.id.tab_5).performClick();
        idle(1000);
        return main;
    }

    /** A record of the stand-in server's store, read under its lock. */
    static String stored(String collection, String key, String value, String field) {
        synchronized (ReaderServer.store()) {
            com.google.gson.JsonObject o = ReaderServer.store().find(collection, key, value);
            return o == null || !o.has(field) ? null : o.get(field).getAsString();
        }
    }

    /** Puts a record into the stand-in server's store (data a test starts from). */
    static void put(String collection, String json) {
        synchronized (ReaderServer.store()) {
            ReaderServer.store().list(collection).add(com.google.gson.JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /** The list a screen shows (a pull-to-refresh list's inner ListView), once it holds rows. */
    static ListView list(Activity a, int id) throws InterruptedException {
        View v = a.findViewById(id);
        ListView lv = v instanceof ListView ? (ListView) v : (ListView) ((PullToRefreshBase<?>) v).getRefreshableView();
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > lv.getHeaderViewsCount() + lv.getFooterViewsCount());
        return lv;
    }

    /** Row pos of a list (after its headers), as the list makes it. */
    static View row(ListView lv, int pos) {
        int p = lv.getHeaderViewsCount() + pos;
        return lv.getAdapter().getView(p, null, lv);
    }

    static void clickRow(ListView lv, int pos) {
        int p = lv.getHeaderViewsCount() + pos;
        lv.performItemClick(row(lv, pos), p, lv.getAdapter().getItemId(p));
    }

    static void longClickRow(ListView lv, int pos) {
        int p = lv.getHeaderViewsCount() + pos;
        lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, pos), p, lv.getAdapter().getItemId(p));
    }

    /** The view showing exactly this text under root, or null. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = withText(((ViewGroup) root).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }
}
