package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.edu.EduServer;

/** Registering a new phone number. */
public class RegisterTest extends JobTest {
    /** A wrong SMS code shows the server's message; the texted one registers, and the new account logs in; its
     *  profile has no teaching site yet. */
    @Test
    public void register() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_register);
        Activity register = next(login);
        tapInDialog(register, "同意");
        type(register, R.id.et_phone, "13800000009");
        tap(register, R.id.tv_sendcode);
        toast("发送成功，注意查收");
        type(register, R.id.et_code, "000000");
        type(register, R.id.et_psd, "abc12345");
        type(register, R.id.et_repsd, "abc12345");
        tap(register, R.id.tv_submit);
        toast("验证码错误");
        type(register, R.id.et_code, code("13800000009"));
        tap(register, R.id.tv_submit);
        toast("注册成功");
        assertEquals("13800000009", EduServer.store().list("members").get(5).get("mobilePhone").getAsString());
        assertEquals(MainActivity.class, logIn("13800000009", "abc12345").getClass());
        Activity info = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get(); // no school yet: no teaching site
        until(() -> "未绑定".contentEquals(((TextView) info.findViewById(R.id.tv_studynum)).getText()));
        assertEquals("", ((TextView) info.findViewById(R.id.tv_teachingName)).getText().toString());
    }
}
