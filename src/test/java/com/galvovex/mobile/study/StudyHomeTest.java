package com.galvovex.mobile.study;

import static com.galvovex.mobile.study.StudyPaperTest.confirm;
import static com.galvovex.mobile.study.StudyPaperTest.importPaper;
import static com.galvovex.mobile.study.StudyPaperTest.started;
import static com.galvovex.mobile.study.StudyPaperTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.ui.GridActivity;
import com.galvovex.mobile.study.ui.LoginActivity;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import run.ProgramRunner;
import run.Servers;

/** The study module's own start (MyApplication, splash, web login against the study server, home grid) and its screens. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = MyApplication.class)
public class StudyHomeTest {
    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servers.start("reader");
    }

    private static Intent next(Activity a, Class<?> expected) throws InterruptedException {
        Intent i = started(a);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Splash, then the web login (a wrong password first), then the home grid. */
    private static GridActivity home() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = open(LoginActivity.class, next(splash, LoginActivity.class));
        ((TextView) login.findViewById(R.id.user_name_et)).setText("reader01");
        ((TextView) login.findViewById(R.id.password_et)).setText("wrong");
        login.findViewById(R.id.web_login_btn).performClick();
        until(() -> "用户名或密码错误，请检查".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) login.findViewById(R.id.password_et)).setText("read123");
        login.findViewById(R.id.web_login_btn).performClick();
        return open(GridActivity.class, next(login, GridActivity.class));
    }

    /** Clicks the home grid's cell of this title and opens the screen it starts. */
    private static Activity menu(GridActivity home, String title) throws Exception {
        GridView g = home.findViewById(R.id.home_menu_grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            View cell = g.getAdapter().getView(i, null, g);
            if (title.equals(((TextView) cell.findViewById(R.id.home_menu_title)).getText().toString())) {
                g.performItemClick(cell, i, i);
                Intent in = started(home);
                return open(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in);
            }
        }
        throw new AssertionError("no cell " + title);
    }

    @Test
    public void loginOpensHomeGrid() throws Exception {
        GridActivity home = home();
        GridView g = home.findViewById(R.id.home_menu_grid);
        assertEquals(6, g.getAdapter().getCount());
    }
}
