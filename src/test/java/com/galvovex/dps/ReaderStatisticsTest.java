package com.galvovex.dps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Statistics: leaving the main screen (back twice) writes the client's use and uploads the user's data file. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderStatisticsTest extends AccountBase {
    @Test
    public void uploadOnExit() throws Exception {
        MainActivity main = signIn("reader01", "read123");
        idle(1000);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        until(() -> stored("statistics", "path", "userbehavior/ITUserBehavior", "body") != null);
        String body = stored("statistics", "path", "userbehavior/ITUserBehavior", "body");
        assertNotNull(body);
        assertTrue(body, body.contains("#begin{\"userID\":\"10001\""));
    }
}
