/*
 * Covers the member's profile pages, reached from the Me tab header through the homepage helper.
 * One test reads the home page and the details, then changes sex, birthday and photo and checks
 * each change in the server store. The other binds a school number for a member without one. Each
 * change is confirmed by its toast or by the screen finishing before the store is read.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.DatePicker;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

/** The member's own pages, from the header of the Me tab. */
public class ProfileTest extends JobTest {
    /**
     * Logs in, switches to the Me tab and waits for the member's name, so the header has loaded
     * before rl_user is tapped; returns the screen that tap starts.
     */
    private Activity homepage(String phone, String password, String name) throws Exception {
        Activity main = logIn(phone, password);
        tap(main, R.id.tab_my);
        until(() -> texts(main.getWindow().getDecorView()).contains(name));
        tap(main, R.id.rl_user);
        return next(main);
    }

    /** Home page and read-only details show the member; sex, birthday and photo are changed on the server. */
    @Test
    public void viewAndEdit() throws Exception {
        Activity home = homepage("13800000001", "123456", "张三");
        until(() -> texts(home.getWindow().getDecorView()).contains("「2023001」"));
        assertTrue(texts(home.getWindow().getDecorView()).contains("2023秋入学"));
        tap(home, R.id.iv_goto_info);
        Activity details = next(home);
        until(() -> texts(details.getWindow().getDecorView()).contains("110101********1234"));
        assertTrue(texts(details.getWindow().getDecorView()).contains("汉族"));

        tap(home, R.id.tv_bianjiziliao);
        Activity info = next(home);
        until(() -> texts(info.getWindow().getDecorView()).contains("男"));
        JsonObject member = EduServer.store().find("members", "memberNo", "100001");
        tap(info, R.id.ly_update_sex);
        Activity sex = next(info);
        tap(sex, R.id.ll_women);
        tap(sex, R.id.tv_confirm);
        toast("修改成功");
        assertEquals("女", member.get("sexTranslation").getAsString());

        tap(info, R.id.ly_update_birthday);
        Activity birthday = next(info);
        ((DatePicker) birthday.findViewById(R.id.date_picker)).updateDate(1991, 1, 3);
        tap(birthday, R.id.tv_title_right);
        until(birthday::isFinishing);
        assertEquals("1991-02-03", member.get("birthday").getAsString());

        tap(info, R.id.iv_icon);
        pickPicture(info);
        result(info); // the crop
        // Picking and cropping a photo uploads it; the test waits for the new URL, then matches it
        // against the first upload recorded.
        until(() -> !member.get("memberPhotoUrl").getAsString().isEmpty());
        assertTrue(ShadowToast.showedToast("上传成功"));
        assertEquals(EduServer.store().list("uploads").get(0).get("url"), member.get("memberPhotoUrl"));
    }

    /** A member without a school number binds one by name, ID number and the code texted to the phone; a malformed ID number is refused. */
    @Test
    public void bindSchoolNumber() throws Exception {
        Activity home = homepage("13800000003", "qwerty1", "王五");
        tap(home, R.id.tv_bianjiziliao);
        Activity info = next(home);
        until(() -> texts(info.getWindow().getDecorView()).contains("未绑定"));
        tap(info, R.id.rl_studynum);
        Activity bind = next(info);
        type(bind, R.id.et_name, "王五");
        // A ten-digit ID number is refused with its own toast; the eighteen-digit one entered next
        // is accepted.
        type(bind, R.id.et_idnum, "1101011993");
        type(bind, R.id.et_vcode, "123456");
        tap(bind, R.id.tv_commit);
        toast("请输入正确的身份号");
        type(bind, R.id.et_idnum, "110101199303033456");
        tap(bind, R.id.tv_getcode);
        toast("发送成功，注意查收");
        // The code is the one texted after tv_getcode, replacing the placeholder typed earlier.
        type(bind, R.id.et_vcode, code("13800000003"));
        tap(bind, R.id.tv_commit);
        toast("修改成功");
        assertEquals("2023003", EduServer.store().find("members", "memberNo", "100003").get("schoolNumber").getAsString());
    }
}
