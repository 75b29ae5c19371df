/*
 * Covers both ways to reset a forgotten password from LoginActivity. One is a texted code entered
 * with the phone; the other is a name-plus-ID check that lists the matching records, reads a
 * cropped ID-card picture, then sets the password. Each path ends by logging in with the new
 * password, and the ID path also checks which member the saved session holds.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.SPUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import standin.edu.EduServer;

/** A forgotten password, set anew by a texted code or by the ID card. */
public class ForgotPasswordTest extends JobTest {
    /**
     * Opens the login screen, taps its forgot-password link and then the chosen way's button, and
     * returns the screen that way opens.
     */
    private Activity findPasswordBy(int way) throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.tv_forgetpsd);
        Activity type = next(login);
        tap(type, way);
        return next(type);
    }

    @Test
    public void byPhone() throws Exception {
        Activity forget = findPasswordBy(R.id.tv_phone);
        type(forget, R.id.et_phone, "13800000001");
        tap(forget, R.id.tv_sendcode);
        toast("发送成功，注意查收");
        // code is called only after the send succeeded, so a code for this phone exists to fetch.
        type(forget, R.id.et_code, code("13800000001"));
        type(forget, R.id.et_new_psd, "newpass123");
        type(forget, R.id.et_re_psd, "newpass123");
        tap(forget, R.id.tv_submit);
        toast("密码修改成功，请重新登录");
        assertTrue(forget.isFinishing());
        // Reaching MainActivity with the new password shows the password was changed.
        assertEquals(MainActivity.class, logIn("13800000001", "newpass123").getClass());
    }

    /** A name that does not match the ID number is refused; then one of the two records is picked, the card photographed and the record's name and ID shown, a password set;
     *  the phone with the new password logs in as that record. */
    @Test
    public void byIdCard() throws Exception {
        // Camera and storage are granted up front so the ID-card screen's picture step does not
        // stop at a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity byId = findPasswordBy(R.id.tv_id);
        type(byId, R.id.et_name, "赵七");
        type(byId, R.id.et_code, "110101198804044567");
        tap(byId, R.id.tv_nex);
        toast("姓名与身份证号不匹配");
        type(byId, R.id.et_name, "赵六");
        tap(byId, R.id.tv_nex);
        Activity select = next(byId);
        assertTrue(texts(select.getWindow().getDecorView()).contains("系统检测到您有2个有效账号"));
        // Row 1 is the second of the two records listed; the later upload and login checks show it
        // is member 100005.
        row(select, R.id.rv, 1).findViewById(R.id.tv_select).performClick();

        Activity orc = next(select);
        tap(orc, R.id.iv_id_up);
        tap(orc, R.id.tv_know);
        tapInDialog(orc, "相册");
        pickPicture(orc);
        result(orc); // the crop
        until(() -> orc.findViewById(R.id.tv_nex).getVisibility() == View.VISIBLE);
        // The upload's params carry the picked record's member number, not the other record's.
        assertEquals("100005", EduServer.store().list("uploads").get(0).getAsJsonObject("params").get("memberNo").getAsString());
        assertEquals("真实姓名：赵六", ((TextView) orc.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("身份证号：110101198804044567", ((TextView) orc.findViewById(R.id.tv_id_card)).getText().toString());
        tap(orc, R.id.tv_nex);

        Activity save = next(orc);
        type(save, R.id.et_new_psd, "idcard123");
        type(save, R.id.et_re_psd, "idcard123");
        tap(save, R.id.tv_submit);
        toast("密码修改成功，请重新登录");
        // The picked record now has a password field, while 100004 still has plainPassword.
        assertTrue(EduServer.store().find("members", "memberNo", "100005").has("password"));
        assertTrue(EduServer.store().find("members", "memberNo", "100004").has("plainPassword"));
        assertEquals(MainActivity.class, logIn("13800000004", "idcard123").getClass());
        // The phone logs in as 100005, the record whose password was set, as the saved session
        // member shows.
        assertEquals("100005", SPUtil.getObject("member", MemberBean.class).getMemberNo());
    }
}
