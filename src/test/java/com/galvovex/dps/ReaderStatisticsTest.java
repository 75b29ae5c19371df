package com.galvovex.dps;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.utils.Constant;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Statistics: leaving the main screen (back twice) writes the client's use and uploads the user's data file, with the
 *  records of the book files read. */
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
        File dir = new File(Constant.STATISTICPATH + "/10001/book"); // book files, one of them with no records
        dir.mkdirs();
        Files.write(new File(dir, "1.log").toPath(), "[{\"behaviorType\":1,\"chapterId\":\"\"}]".getBytes());
        Files.write(new File(dir, "0.log").toPath(), "[]".getBytes());
        for (int i = 2; dir.listFiles()[0].getName().equals("0.log"); i++) // one with records is read before it
            Files.copy(new File(dir, "1.log").toPath(), new File(dir, i + ".log").toPath());
        String first = dir.listFiles()[0].getName().replace(".log", "");
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        until(() -> stored("statistics", "path", "userbehavior/ITUserBehavior", "body") != null);
        String body = stored("statistics", "path", "userbehavior/ITUserBehavior", "body");
        assertNotNull(body);
        assertTrue(body, body.contains("#begin{\"userID\":\"10001\""));
        assertTrue(body, body.contains("{\"" + first + "\":[{\"behaviorType\":1")); // its records are sent
    }
}
