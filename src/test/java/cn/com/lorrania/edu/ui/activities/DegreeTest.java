package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

public class DegreeTest extends FormJobTest {
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks a picture from the gallery for a photo slot; it is cropped and uploaded. */
    private static void photo(Activity a, int slot) throws Exception {
        int before = EduServer.store().list("uploads").size();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(a.findViewById(slot));
        tapInDialog(a, "相册");
        pickPicture(a);
        result(a); // the crop
        until(() -> EduServer.store().list("uploads").size() == before + 1);
        settle(); // the answer reaches the screen
    }

    /** The degree application: the member corrects the ID number (a malformed one is refused), which asks for
     *  both ID-card photos before going on; the application is submitted with them and its summary shows them. */
    @Test
    public void applyForDegree() throws Exception {
        logIn("13800000001", "123456");
        Activity info = next(ApplicationsTest.tapApplication("学位申请").get());
        assertEquals(DegreeInfoActivity.class, info.getClass());
        assertEquals("计算机科学与技术", text(info, R.id.tv_profession));
        tap(info.findViewById(R.id.tv_confirm));
        Activity edit = next(info);
        assertEquals(DegreeEditActivity.class, edit.getClass());

        tap(edit.findViewById(R.id.ly_update_idcard));
        enter("1101011990");
        assertEquals("身份证号码格式不正确", ShadowToast.getTextOfLatestToast());
        tap(edit.findViewById(R.id.ly_update_idcard));
        enter("110101199001011253");
        assertEquals("110101********1253", text(edit, R.id.tv_idcard));
        tap(edit.findViewById(R.id.ll_check));
        tap(edit.findViewById(R.id.tv_confirm2));
        assertEquals("请完善缺少的信息", ShadowToast.getTextOfLatestToast());
        photo(edit, R.id.iv_id_card_1);
        photo(edit, R.id.iv_id_card_2);
        tap(edit.findViewById(R.id.tv_confirm2));

        Activity apply = next(edit);
        assertEquals(DegreeApplyActivity.class, apply.getClass());
        tap(apply.findViewById(R.id.tv_commit));
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && !EduServer.store().list("applications").isEmpty());
        JsonObject a = EduServer.store().list("applications").get(0);
        assertEquals("degree", a.get("kind").getAsString());
        assertEquals("110101199001011253", a.get("credentialNo").getAsString());
        assertTrue(a.get("credentialFront").getAsString().contains("/files/"));
        assertTrue(a.get("credentialBack").getAsString().contains("/files/"));

        tap(apply.findViewById(R.id.ll_all_info));
        Activity all = next(apply);
        assertEquals(DegreeAllActivity.class, all.getClass());
        assertEquals("110101********1253", text(all, R.id.tv_idcard));
        assertEquals(View.VISIBLE, all.findViewById(R.id.ll_id_card).getVisibility());
    }

    /** A member whose ID number is shorter than an ID card's (a passport's) opens the degree application: it shows masked. */
    @Test
    public void shortIdNumber() throws Exception {
        logIn("13800000001", "123456");
        EduServer.store().find("members", "memberNo", "100001").addProperty("idCard", "E12345678");
        Activity info = next(ApplicationsTest.tapApplication("学位申请").get());
        assertEquals(DegreeInfoActivity.class, info.getClass());
        assertEquals("E12345********", text(info, R.id.tv_idcard));
    }
}
