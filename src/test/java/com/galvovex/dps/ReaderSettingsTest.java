/*
 * Signs reader01 in on the my tab, opens settings and makes two account changes. Each change is
 * checked against the store through stored, not only by its toast. The password form is submitted
 * first with a wrong old password, which must be refused, and then with the right one. The phone
 * form sends an SMS code and is completed with the code the server recorded for the new number.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.PasswordActivity;
import com.galvovex.dps.main.my.PhoneActivity;
import com.galvovex.dps.main.my.SettingActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Settings from the "my" tab: change the password (a wrong old one is refused) and the bound phone. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderSettingsTest extends AccountBase {
    @Test
    public void changePasswordAndPhone() throws Exception {
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_setting).performClick();
        SettingActivity set = follow(main, SettingActivity.class);

        set.findViewById(R.id.my_reset_pwd).performClick();
        PasswordActivity pwd = follow(set, PasswordActivity.class);
        type(pwd, R.id.my_reset_old, "nope");
        type(pwd, R.id.my_reset_new, "read789");
        type(pwd, R.id.my_reset_second, "read789");
        // Only the old-password field is retyped below; the new and confirmation fields still hold
        // read789 from the refused attempt.
        assertEquals("原密码错误", toastAfter(() -> pwd.findViewById(R.id.my_pwd_reset).performClick()));
        type(pwd, R.id.my_reset_old, "read123");
        assertEquals("修改成功", toastAfter(() -> pwd.findViewById(R.id.my_pwd_reset).performClick()));
        assertEquals("read789", stored("users", "loginname", "reader01", "pwd"));

        set.findViewById(R.id.my_submit_phone).performClick();
        PhoneActivity phone = follow(set, PhoneActivity.class);
        type(phone, R.id.my_phone_no, "13712345678");
        assertEquals("验证码已发送", toastAfter(() -> phone.findViewById(R.id.my_phone_code).performClick()));
        type(phone, R.id.tel_code, stored("smsCodes", "phone", "13712345678", "code"));
        // The toast text is not asserted; the stored telephone below is what this step must
        // change.
        toastAfter(() -> phone.findViewById(R.id.tel_submit).performClick());
        assertEquals("13712345678", stored("users", "loginname", "reader01", "telephone"));
    }
}
