/*
 * Resets reader01's password through the same register screen the sign-up test drives, entered
 * through the reset button instead, then signs in with the new password. The telephone bound to
 * reader01 is read from the users collection first, because the screen asks for a phone number
 * rather than the login name.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertNotNull;

import com.galvovex.dps.founderreader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** Reset password (RegisterActivity type 1) from the login screen; the new password logs in. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderResetPasswordTest extends AccountBase {
    @Test
    public void resetPasswordThenLogIn() throws Exception {
        String phone;
        synchronized (ReaderServer.store()) {
            phone = ReaderServer.store().find("users", "loginname", "reader01").get("telephone").getAsString();
        }
        ReaderRegisterTest.submit(R.id.rest_pwd, phone, "newpass9");
        assertNotNull(signIn("reader01", "newpass9"));
    }
}
