/*
 * Drives the reader app's registration screen end to end against ReaderServer's store. submit
 * opens RegisterActivity from the login screen through the given button and asks for an SMS code.
 * It types a code that must be refused, then the stored code and the password, and returns the
 * LoginActivity it lands on. The test registers a new phone number and then signs in with it. The
 * password-reset test reuses submit with another button.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.base.register.RegisterActivity;
import com.galvovex.dps.founderreader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** Register (type 0) from the login screen, with the SMS code the server sent; a wrong code is refused first. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderRegisterTest extends AccountBase {
    private static String code(String phone) {
        // Reads under the store's monitor, as the other tests here do whenever they touch the
        // store.
        synchronized (ReaderServer.store()) {
            return ReaderServer.store().find("smsCodes", "phone", phone).get("code").getAsString();
        }
    }

    static LoginActivity submit(int button, String phone, String pwd) throws Exception {
        LoginActivity login = loginScreen();
        login.findViewById(button).performClick();
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.my_phone_no, phone);
        assertEquals("发送成功！", toastAfter(() -> reg.findViewById(R.id.reg_code_tip).performClick()));
        // Picks a code sure to differ from the stored one: if the server sent 000000, 000001 is
        // typed, otherwise 000000. This makes the refusal toast checked every time.
        type(reg, R.id.reg_code, "000000".equals(code(phone)) ? "000001" : "000000");
        assertEquals("验证码不正确，请输入正确的验证码！", toastAfter(() -> reg.findViewById(R.id.tel_submit).performClick()));
        // The stored code is read again here, so the second entry matches what the server holds
        // after the refused attempt.
        type(reg, R.id.reg_code, code(phone));
        type(reg, R.id.reg_pwd, pwd);
        reg.findViewById(R.id.tel_submit).performClick();
        return follow(reg, LoginActivity.class);
    }

    @Test
    public void registerThenLogIn() throws Exception {
        submit(R.id.registerBtn_activate, "13912345678", "secret1");
        assertNotNull(signIn("13912345678", "secret1"));
    }
}
