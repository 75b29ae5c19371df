/*
 * Walks the graduation application from the applications list through its info, edit and apply
 * pages, each reached by next() on the page before, so the taps must come in order. The info
 * page's confirm goes on only after an emergency contact is entered through the input dialog, and
 * the edit page's confirm opens its dialog only once the tick is set. After submitting, the first
 * two tests wait for the app's toast, and the first then compares the application stored in
 * EduServer's store with what the summary screens show.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

public class GraduationTest extends FormJobTest {
    /**
     * Reads a TextView's text as a String; an id that is not a TextView fails the cast.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The graduation application shows the member's record; it needs an emergency contact first; the
     *  contact phone is changed on the edit page, the application is submitted and its summary shows both numbers. */
    @Test
    public void applyForGraduation() throws Exception {
        // This account has no emergency contact yet, so the first confirm below is refused with a
        // toast.
        logIn("13800000001", "123456");
        Activity requests = ApplicationsTest.tapApplication("毕业申请").get();
        Activity info = next(requests);
        assertEquals(GraduationInforActivity.class, info.getClass());
        assertEquals("计算机科学与技术", text(info, R.id.tv_profession));
        assertEquals("市直学习中心第一教学站", text(info, R.id.tv_teachingName));
        tap(info.findViewById(R.id.tv_confirm));
        // Checked at once, without until(), so the app must show this toast on the tap itself.
        assertEquals("请先完善紧急联系人信息", ShadowToast.getTextOfLatestToast());
        tap(info.findViewById(R.id.ly_phone2));
        // enter() fills every EditText in the latest dialog and taps 确定; the number then shows on
        // the info page.
        enter("13900000002");
        assertEquals("13900000002", text(info, R.id.tv_phone2));

        // The contact is set now, so this confirm opens the edit page.
        tap(info.findViewById(R.id.tv_confirm));
        Activity edit = next(info);
        assertEquals(GraduationEditActivity.class, edit.getClass());
        tap(edit.findViewById(R.id.ly_phone));
        enter("13900000001");
        assertEquals("13900000001", text(edit, R.id.tv_phone));
        // Without this tick the second confirm opens no dialog, as confirmNeedsTheTick checks.
        tap(edit.findViewById(R.id.ll_check));
        tap(edit.findViewById(R.id.tv_confirm2));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请确认以上个人信息准确无误")); // the school's confirm text
        // tapInDialog idles the main looper and drains earlier started-for-result intents before
        // clicking, so next(edit) gets the apply page.
        tapInDialog(edit, "下一步");
        Activity apply = next(edit);
        assertEquals(GraduationApplyActivity.class, apply.getClass());
        assertEquals("联系电话：13900000001", text(apply, R.id.tv_phone));
        tap(apply.findViewById(R.id.tv_commit));
        // Submitting is not immediate: this waits both for the toast and for the number field to
        // hold an "A".
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()) && text(apply, R.id.tv_apply_no).contains("A"));

        // get(0) takes the first stored application, the one this test submitted.
        JsonObject a = EduServer.store().list("applications").get(0);
        assertEquals("graduate", a.get("kind").getAsString());
        assertEquals("13900000001", a.get("mobilePhone").getAsString());
        // The contact number from the info page is stored as phoneNumber, apart from the edited
        // mobilePhone.
        assertEquals("13900000002", a.get("phoneNumber").getAsString());
        assertEquals("申请记录编号：" + a.get("applyNo").getAsString(), text(apply, R.id.tv_apply_no));
        tap(apply.findViewById(R.id.ll_all_info));
        Activity all = next(apply);
        assertEquals(GraduationAllActivity.class, all.getClass());
        assertEquals("13900000001", text(all, R.id.tv_phone));
        assertEquals("13900000002", text(all, R.id.tv_phone2));
    }

    /** An undergraduate (2022004) picks one of the graduation types the form offers; the submitted application
     *  lists under 个人申请 with that type. */
    @Test
    public void undergraduateChoosesType() throws Exception {
        // This account logs in by student number; its apply page offers graduation types.
        logIn("2022004", "123456");
        Activity info = next(ApplicationsTest.tapApplication("毕业申请").get());
        tap(info.findViewById(R.id.ly_phone2));
        enter("13900000002");
        tap(info.findViewById(R.id.tv_confirm));
        Activity edit = next(info);
        tap(edit.findViewById(R.id.ll_check));
        tap(edit.findViewById(R.id.tv_confirm2));
        tapInDialog(edit, "下一步");
        Activity apply = next(edit);
        // The leading space is part of the button's text as the app sets it; waiting here lets the
        // types load first.
        until(() -> " 毕业".equals(text(apply, R.id.radioButton2)));
        tap(apply.findViewById(R.id.radioButton2));
        tap(apply.findViewById(R.id.tv_commit));
        until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        // Built fresh so the list is filled after the submission; the expected text includes the
        // newline that follows the row.
        Activity requests = Robolectric.buildActivity(RequestsActivity.class).setup().get();
        until(() -> texts(requests.findViewById(R.id.rv)).contains("毕业申请：毕业\n"));
    }

    /** Confirm on the edit page goes on only once the information is ticked as checked. */
    @Test
    public void confirmNeedsTheTick() throws Exception {
        logIn("13800000001", "123456");
        Activity info = next(ApplicationsTest.tapApplication("毕业申请").get());
        tap(info.findViewById(R.id.ly_phone2));
        enter("13900000002");
        tap(info.findViewById(R.id.tv_confirm));
        Activity edit = next(info);
        // The latest dialog is kept so assertSame can show that the untick confirm opened none.
        Dialog before = ShadowDialog.getLatestDialog();
        tap(edit.findViewById(R.id.tv_confirm2));
        assertSame(before, ShadowDialog.getLatestDialog());
        tap(edit.findViewById(R.id.ll_check));
        tap(edit.findViewById(R.id.tv_confirm2));
        // With the tick set, the confirm dialog with 下一步 appears.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("下一步"));
    }
}
