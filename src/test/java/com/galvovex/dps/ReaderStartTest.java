/*
 * Starts the reader app's first screens without the shared account helpers. Each test marks
 * external storage mounted and starts the reader's servers, then builds activities with
 * Robolectric and steps the paused main looper by hand. next polls for the activity that an
 * activity or the application asked to start. login builds LoginActivity, grants its permissions
 * and presses login with the given credentials. One test checks that the guide leads to login. The
 * other checks that a wrong password shows the server's message and opens no screen, and that the
 * right one opens MainActivity with its five tab labels.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;
import com.galvovex.dps.base.guide.GuideActivity;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import run.ProgramRunner;
import run.Servers;
import run.StartApp;

/** The reader's start: guide, login against the stand-in server, the main tabs. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderStartTest {
    @Before
    public void start() throws Exception {
        // Set before anything starts, so code that checks the storage state finds it mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servers.start("reader");
    }

    /** Runs the main looper (and the app's background tasks) until an activity is started, for at most 30 s of the
     *  app's time (as much or more of the machine's: eight test JVMs may run at once). */
    private static Intent next(Activity a) throws InterruptedException {
        // 300 rounds of 100 ms of looper time make the 30 s limit; null comes back if nothing
        // started by then.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(a).getNextStartedActivity();
            // Some starts go through the application context rather than the activity, so both
            // queues are checked.
            if (next == null) next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next; // not the permission request
            // A real sleep gives the app's background threads time to run, which idling the looper
            // does not.
            Thread.sleep(100);
        }
        return null;
    }

    private static LoginActivity login(String user, String password) {
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class);
        StartApp.task(c, c);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.allowPermissions(login);
        ((TextView) login.findViewById(R.id.username_activate)).setText(user);
        ((TextView) login.findViewById(R.id.password_activate)).setText(password);
        login.findViewById(R.id.loginBtn_activate).performClick();
        return login;
    }

    @Test
    public void guideLeadsToLogin() throws Exception {
        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        guide.findViewById(R.id.tv_info).performClick();
        assertEquals(LoginActivity.class.getName(), next(guide).getComponent().getClassName());
    }

    @Test
    public void loginReachesMainTabs() throws Exception {
        // a wrong password: the server's answer shows, no main screen
        LoginActivity login = login("reader01", "wrong");
        // Waits for at most 200 rounds of 100 ms, stopping at the first toast, which should be the
        // server's refusal.
        for (int i = 0; i < 200 && ShadowToast.shownToastCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        Intent none = shadowOf(login).getNextStartedActivity();
        // Either nothing was started or only an intent without a component, so no screen opened.
        assertTrue(none == null || none.getComponent() == null);

        ((TextView) login.findViewById(R.id.password_activate)).setText("read123");
        login.findViewById(R.id.loginBtn_activate).performClick();
        Intent main = next(login);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // MainActivity is passed to StartApp.task the same way login was, before it is built from
        // the intent the login screen sent.
        StartApp.task(main.getComponent(), main.getComponent());
        Activity a = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // One second of looper time runs the main screen's pending work before its tab labels are
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        int[] tabs = {R.id.tab_1_text, R.id.tab_2_text, R.id.tab_3_text, R.id.tab_4_text, R.id.tab_5_text};
        String[] names = {"首页", "分类", "书架", "购物车", "我的"};
        // The five tab texts are checked in order: home, category, shelf, cart and mine.
        for (int i = 0; i < tabs.length; i++) assertEquals(names[i], ((TextView) a.findViewById(tabs[i])).getText().toString());
    }
}
