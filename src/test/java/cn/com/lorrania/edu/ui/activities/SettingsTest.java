/*
 * Drives the settings and account-security screens through the UI after logging in with phone
 * 13800000001. It checks each result on screen, in toasts, dialogs and shown texts, and in the
 * member record for memberNo 100001 in EduServer's store. openSettings reaches the settings screen
 * from the main screen's my tab, and account goes one screen further. Each test starts from one of
 * those two helpers and walks a chain of screens, each taken with next from the screen that opened
 * it.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.utils.SPUtil;
import com.google.gson.JsonObject;
import com.suke.widget.SwitchButton;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import standin.edu.EduServer;

/** The settings and the account's security, logged in as 张三. */
public class SettingsTest extends JobTest {
    /**
     * The wait for 张三 among the my tab's texts comes before the settings tap, so the icon is
     * tapped only once the member's profile is on screen.
     */
    private Activity openSettings() throws Exception {
        Activity main = logIn("13800000001", "123456");
        tap(main, R.id.tab_my);
        until(() -> texts(main.getWindow().getDecorView()).contains("张三"));
        tap(main, R.id.iv_setting);
        return next(main);
    }

    /**
     * Built on openSettings, so each account test logs in again and walks the same path before
     * tapping the account row.
     */
    private Activity account() throws Exception {
        Activity settings = openSettings();
        tap(settings, R.id.rl_set_num);
        return next(settings);
    }

    /** Update check, cache clearing, about, in-app message sound. */
    @Test
    public void updateCacheAboutMessages() throws Exception {
        Activity settings = openSettings();
        tap(settings, R.id.rl_update);
        toast("当前已是最新版本");
        tap(settings, R.id.rl_clear_cache);
        toast("清除已完成");
        tap(settings, R.id.rl_about);
        assertTrue(texts(next(settings).getWindow().getDecorView()).contains("版本号："));
        // The message screen comes from the settings screen, which is still open after the about
        // screen was started from it.
        tap(settings, R.id.rl_set_message);
        Activity message = next(settings);
        ((SwitchButton) message.findViewById(R.id.switch_button_voice)).toggle();
        // The default false passed to getBoolean holds while the key is unwritten, so this wait
        // passes only once the toggle has stored true.
        until(() -> SPUtil.getBoolean("isMessageInApp_Sound", false));
    }

    /** A wrong old password is refused; the right one changes it. Deleting the account only tells to call support. */
    @Test
    public void passwordAndDeletion() throws Exception {
        Activity account = account();
        tap(account, R.id.rl_password);
        Activity password = next(account);
        // The old password 654321 differs from the 123456 used to log in, while the new and
        // repeated passwords match, so the refusal can come only from the old password.
        type(password, R.id.et_old_psd, "654321");
        type(password, R.id.et_new_psd, "newpass123");
        type(password, R.id.et_re_psd, "newpass123");
        tap(password, R.id.tv_confirm);
        toast("原密码错误");
        // Only the old-password field is retyped; both new-password fields keep newpass123 from
        // the first attempt.
        type(password, R.id.et_old_psd, "123456");
        tap(password, R.id.tv_confirm);
        toast("修改成功");
        JsonObject member = EduServer.store().find("members", "memberNo", "100001");
        // After the change the stored member record must not hold a plainPassword field.
        assertFalse(member.has("plainPassword"));

        // The account screen stays open behind the password screen, so its deletion row can be
        // tapped next.
        tap(account, R.id.rl_delete);
        Activity delete = next(account);
        // The phone is shown masked, 138****0001 for 13800000001, followed by 2023001 in brackets.
        assertTrue(texts(delete.getWindow().getDecorView()).contains("注销账号：138****0001(2023001)"));
        tap(delete, R.id.tv_yes);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("无法进行线上注销，请您联系客服解决"));
        assertFalse(member.has("removed"));
    }

    /** The old phone's code, then the new phone's code: the account's phone number changes. */
    @Test
    public void changePhone() throws Exception {
        Activity account = account();
        tap(account, R.id.rl_phone);
        Activity before = next(account);
        assertTrue(texts(before.getWindow().getDecorView()).contains("13800000001"));
        // The first step checks a code sent to the current phone 13800000001, and the next step
        // binds the new number 13800000011.
        tap(before, R.id.tv_goto);
        Activity old = opened(before);
        tap(old, R.id.tv_getcode);
        toast("发送成功，注意查收");
        type(old, R.id.et_vcode, code("13800000001"));
        tap(old, R.id.tv_goto);
        Activity bind = opened(old);
        type(bind, R.id.et_phone, "13800000011");
        tap(bind, R.id.tv_getcode);
        toast("发送成功，注意查收");
        type(bind, R.id.et_vcode, code("13800000011"));
        tap(bind, R.id.tv_goto);
        toast("修改成功");
        // The two reply calls run from the innermost screen outwards, bind to old and then old to
        // before, and the test then waits for before to finish.
        reply(old, bind);
        reply(before, old);
        until(before::isFinishing);
        assertEquals("13800000011", EduServer.store().find("members", "memberNo", "100001").get("mobilePhone").getAsString());
    }
}
