/*
 * Logs out from the settings screen. The test confirms the logout dialog and waits for the login
 * screen. It then checks the toast, the application's status field, the locally stored activation
 * info and the push token the server held for user 10001.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.SettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Log out from the settings: the device is unbound, the push token dropped, the local sign-in cleared. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderLogoutTest extends AccountBase {
    @Test
    public void logOut() throws Exception {
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_setting).performClick();
        SettingActivity set = follow(main, SettingActivity.class);
        set.findViewById(R.id.my_logout).performClick();
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The settings screen is expected to start the login screen once logout finishes.
        follow(set, LoginActivity.class);
        // The latest toast is read only after the login screen has started, so it is the logout's
        // own message.
        assertEquals("注销成功！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // After logout, the application's static status field is expected to hold 301.
        assertEquals(301, DPSApplication.mStatus);
        // The locally stored activation info for this device must be cleared.
        assertNull(ActivateInfosDao.getInstance().getMyActivateInfos(set));
        // The server must no longer hold a push token for user 10001.
        assertNull(stored("pushTokens", "userId", "10001", "token"));
    }
}
