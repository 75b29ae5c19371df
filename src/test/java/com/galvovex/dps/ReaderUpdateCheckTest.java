/*
 * Presses the settings screen's update button twice, with the versions collection of
 * ReaderServer's store changed between the presses. With the app's version set to 1.0, the first
 * press must report that the app is up to date. The first stored version entry is then given name
 * 9.9, an update log and a file. The second press must open a dialog whose message shows that log.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.SettingActivity;
import standin.reader.server.ReaderServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The app update check from the settings: up to date first; once the server has a newer version, its notice. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderUpdateCheckTest extends AccountBase {
    @Test
    public void checkForUpdate() throws Exception {
        // the installed app's version (the shared test manifest names none)
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Edits the package info that Robolectric's package manager holds, so the version the app
        // reads is 1.0.
        org.robolectric.Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0";
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_setting).performClick();
        SettingActivity set = follow(main, SettingActivity.class);
        assertEquals("已是最新版本", toastAfter(() -> set.findViewById(R.id.my_update).performClick()));
        synchronized (ReaderServer.store()) {
            // The first entry is changed in place under the store's monitor, so the server's next
            // answer carries version 9.9.
            com.google.gson.JsonObject v = ReaderServer.store().list("versions").get(0);
            v.addProperty("versionName", "9.9");
            v.addProperty("updateLog", "修复若干问题");
            v.addProperty("file", "cover-1001.jpg");
        }
        set.findViewById(R.id.my_update).performClick();
        // The dialog is polled until its message view exists, because the server's answer arrives
        // later than the click.
        until(() -> dialog() != null && dialog().findViewById(R.id.update_msg) != null);
        assertEquals("修复若干问题", ((TextView) dialog().findViewById(R.id.update_msg)).getText().toString());
    }
}
