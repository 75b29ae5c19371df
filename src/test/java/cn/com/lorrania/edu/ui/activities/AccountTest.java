package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;
import cn.com.lorrania.edu.EduTest;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.ConfigBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.widget.BannerAlertDialog;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

public class AccountTest extends EduTest {
    /**
     * Created by the first typeAndLogIn call and kept, so that next(login) can later read the
     * activity that the successful login starts.
     */
    private LoginActivity login;

    private void typeAndLogIn(String phone, String password) throws InterruptedException {
        // Only the first call builds the screen and ticks the terms checkbox; a second tap would
        // toggle the checkbox off again.
        if (login == null) {
            login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            tap(login.findViewById(R.id.checkbox)); // the terms
        } else {
            Thread.sleep(800); // the app swallows a second tap within 800 ms
        }
        ((TextView) login.findViewById(R.id.et_phone)).setText(phone);
        ((TextView) login.findViewById(R.id.et_psd)).setText(password);
        tap(login.findViewById(R.id.tv_login));
    }

    /**
     * Scans every dialog Robolectric recorded as shown, not just the latest, because several
     * dialogs can be open at once. An empty text matches any showing dialog of the given type.
     */
    private static boolean showing(String text, Class<?> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && type.isInstance(d) && texts(d.getWindow().getDecorView()).contains(text)) return true;
        }
        return false;
    }

    /** A wrong password shows the server's message; the right one lands on MainActivity with the member stored. */
    @Test
    public void logInWithPhoneAndPassword() throws Exception {
        // With the wrong password the server's message arrives as a toast, and no member may be
        // stored.
        typeAndLogIn("13800000001", "654321");
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(SPUtil.getObject("member", MemberBean.class));

        typeAndLogIn("13800000001", "123456");
        assertEquals(MainActivity.class, next(login).getClass());
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        assertEquals("张三", member.getMemberName());
        // The token kept in MyApplication must equal the one the server's store holds for member
        // 100001, so it comes from the login response.
        assertEquals(EduServer.store().find("members", "memberNo", "100001").get("token").getAsString(), MyApplication.token);
    }

    /** The main screen's background calls reach the server: its newer version, poster, notice, unread count and config show. */
    @Test
    public void mainScreenBackgroundCalls() throws Exception {
        // Raising the seed version record to build 135 and version 1.3.5 makes the main screen
        // show an update dialog that names 1.3.5.
        JsonObject version = EduServer.store().list("appVersion").get(0);
        version.addProperty("build", 135);
        version.addProperty("version", "1.3.5");
        typeAndLogIn("13800000001", "123456");
        Activity main = next(login);
        until(() -> showing("发现新版本 1.3.5", Dialog.class) && showing("", BannerAlertDialog.class));
        until(() -> texts(main.getWindow().getDecorView()).contains("期末考试将于下月举行，请按时参加。"));
        // The visible dot shows that the unread count reached the screen.
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_dot).getVisibility());
        // The config call's answer is cached in SPUtil under cache_bean, and its phone field is
        // read back from there.
        assertEquals("400-000-0000", SPUtil.getObject("cache_bean", ConfigBean.class).getPhone());
    }

    /** Logging out in the settings signs out on the server, clears the stored member and the main screen offers log-in. */
    @Test
    public void logOut() throws Exception {
        typeAndLogIn("13800000001", "123456");
        Activity main = next(login);
        tap(main.findViewById(R.id.tab_my));
        // While logged in, the Me tab hides the go-to-login prompt.
        assertEquals(View.GONE, main.findViewById(R.id.tv_gologin).getVisibility());
        tap(main.findViewById(R.id.iv_setting));
        Activity settings = next(main);
        tap(settings.findViewById(R.id.tv_logout));
        // Logout asks for confirmation, so the confirm button of the latest dialog is tapped.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        until(settings::isFinishing);
        assertNull(SPUtil.getObject("member", MemberBean.class));
        assertFalse(SPUtil.getBoolean("isLogin", true));
        // The server-side logout is checked through the member's token expiry, which must now lie
        // in the past.
        assertTrue(EduServer.store().find("members", "memberNo", "100001").get("tokenExpires").getAsLong() < System.currentTimeMillis());
        // The main screen stays alive behind the settings screen and must show the login prompt
        // again; until waits for that change.
        until(() -> main.findViewById(R.id.tv_gologin).getVisibility() == View.VISIBLE);
    }
}
