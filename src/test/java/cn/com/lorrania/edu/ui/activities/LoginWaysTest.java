package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.SPUtil;
import java.lang.reflect.Field;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import standin.edu.EduServer;

/** The other ways to log in than phone and password. */
public class LoginWaysTest extends JobTest {
    /** SMS login: submitting before a code is sent shows the app's hint; the texted code logs in. */
    @Test
    public void smsLogin() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_sms_login);
        Activity sms = next(login);
        type(sms, R.id.et_phone, "13800000001");
        tap(sms, R.id.tv_submit);
        toast("请先获取验证码");
        tap(sms, R.id.tv_sendcode);
        toast("发送成功，注意查收");
        type(sms, R.id.et_code, code("13800000001"));
        tap(sms, R.id.tv_submit);
        assertEquals(MainActivity.class, next(sms).getClass());
        assertEquals("100001", SPUtil.getObject("member", MemberBean.class).getMemberNo());
    }

    /** One phone with two student records, both in school: the member picks the second and is logged in as it. */
    @Test
    public void chooseOneOfTwoAccounts() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.checkbox);
        type(login, R.id.et_phone, "13800000004");
        type(login, R.id.et_psd, "123456");
        tap(login, R.id.tv_login);
        Activity select = next(login);
        assertEquals(SelectAccountNumberActivity.class, select.getClass());
        String shown = texts(select.getWindow().getDecorView());
        assertTrue(shown, shown.contains("学号：2022004") && shown.contains("学号：2024005"));
        assertEquals(shown, 2, shown.split("学籍状态：在籍", -1).length - 1);
        row(select, R.id.rv, 1).findViewById(R.id.tv_select).performClick();
        until(select::isFinishing);
        assertEquals("100005", SPUtil.getObject("member", MemberBean.class).getMemberNo());
    }

    /** WeChat is not installed and there is no SIM for one-click login; a WeChat account not yet bound binds to the phone. */
    @Test
    public void weChatAndOneClick() throws Exception {
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = c.get();
        tap(login, R.id.iv_weixin);
        toast("您的设备未安装微信客户端");
        tap(login, R.id.tv_one_key_login);
        toast("功能暂时无法使用，未检测到sim卡，请更换登录方式");

        // back from WeChat with an account no member has bound yet
        Constants.openid = "wx-open-new";
        Field status = LoginActivity.class.getDeclaredField("status");
        status.setAccessible(true);
        status.setInt(login, 1);
        c.pause().resume();
        Activity bind = next(login);
        assertEquals(WxPhoneActivity.class, bind.getClass());
        type(bind, R.id.et_phone, "13800000002");
        tap(bind, R.id.tv_sendcode);
        toast("发送成功，注意查收");
        type(bind, R.id.et_code, code("13800000002"));
        tap(bind, R.id.tv_submit);
        until(bind::isFinishing);
        assertEquals("wx-open-new", EduServer.store().find("members", "memberNo", "100002").get("wxOpenId").getAsString());
        assertEquals("李四", SPUtil.getObject("member", MemberBean.class).getMemberName());
    }
}
