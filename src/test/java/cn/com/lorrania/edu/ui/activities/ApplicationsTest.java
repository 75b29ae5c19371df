/*
 * Tests the personal-applications flows that start from RequestsActivity. Each test logs in, taps
 * one application button in the list, fills the form, and checks both the toasts and the record
 * written to the server's applications collection. The list's ActivityController is kept so the
 * test can cycle the list through pause, stop, restart and resume as a user returning to it, then
 * wait for the updated row.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.NumberPicker;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

public class ApplicationsTest extends FormJobTest {
    /** The personal-applications screen with its buttons loaded; taps the one named. */
    static ActivityController<RequestsActivity> tapApplication(String name) throws Exception {
        // The controller is returned, not only the activity, so callers can drive the list's
        // lifecycle after the form finishes.
        ActivityController<RequestsActivity> c = Robolectric.buildActivity(RequestsActivity.class).setup();
        Activity requests = c.get();
        tap(row(requests.findViewById(R.id.rv_btn), name));
        return c;
    }

    /** A veteran-registration application: the form asks for the date first; dates and destination are
     *  picked, the member signs, and the signed application is stored and listed. */
    @Test
    public void veteranRegistration() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<RequestsActivity> list = tapApplication("退役登记申请");
        Activity requests = list.get();
        Activity form = next(requests);
        assertEquals(MemberApplyActivity.class, form.getClass());
        // Waits until the member's name fills the form, so the member data has loaded before
        // anything is tapped.
        until(() -> texts(form.getWindow().getDecorView()).contains("张三"));

        // Committing before a date is picked must fail with the date prompt.
        tap(form.findViewById(R.id.tv_commit));
        assertEquals("请选择退伍时间", ShadowToast.getTextOfLatestToast());

        tap(form.findViewById(R.id.tv_date));
        pick(2025, 7, 1);
        assertEquals("2025-07-01", ((TextView) form.findViewById(R.id.tv_date)).getText().toString());
        // The tap is repeated inside until, because a single tap may not yet open the area picker.
        until(() -> { tap(form.findViewById(R.id.tv_where)); return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(); });
        assertEquals("北京市", find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class).getDisplayedValues()[0]); // the province's name
        pick(0, 0);
        // Picking the first entry in both pickers joins the province and city names with a space.
        assertEquals("北京市 北京市", ((TextView) form.findViewById(R.id.tv_where)).getText().toString());
        ((TextView) form.findViewById(R.id.et_address)).setText("北京市东城区一号");
        ((TextView) form.findViewById(R.id.et_phone)).setText("13900000001");
        // The storage permissions are granted beforehand so that no permission request interrupts
        // the commit.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Thread.sleep(1000); // the form drops a second commit within a second
        tap(form.findViewById(R.id.tv_commit));

        Activity sign = opened(form);
        assertEquals(AutographActivity.class, sign.getClass());
        View pad = sign.findViewById(R.id.iv);
        // The signature is one down, move and up stroke on the pad, with event times 10 ms apart,
        // so that some signature image exists to save.
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 20, 0));
        tap(sign.findViewById(R.id.btn_save));
        reply(form, sign);
        until(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The stored application must carry the member number, the picked date and destination,
        // the typed phone and a non-empty signature.
        JsonObject a = EduServer.store().list("applications").get(0);
        assertEquals("100001", a.get("memberNo").getAsString());
        assertEquals("2025-07-01", a.get("signoutTime").getAsString());
        assertEquals("北京市 北京市", a.get("toArea").getAsString());
        assertEquals("13900000001", a.get("mobile").getAsString());
        assertTrue(a.get("writtenConfirm").getAsString().length() > 0);
        list.pause().stop().restart().resume(); // back on the list
        // Back on the list, the new application must be listed as under review (审核中).
        until(() -> texts(requests.findViewById(R.id.rv)).contains("审核中"));
    }

    /** A transfer names the new site, a headquarters (总队) of the school's list and then one of its detachments
     *  (支队); it is sent and listed with it. */
    @Test
    public void transferToNewSite() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<RequestsActivity> list = tapApplication("转学申请");
        Activity requests = list.get();
        Activity form = next(requests);
        // Waits until the member's current teaching site is shown, so the form's data has loaded
        // before picking.
        until(() -> texts(form.getWindow().getDecorView()).contains("原教学站点：市直学习中心第一教学站"));

        tap(form.findViewById(R.id.tv_zong));
        sheet("城东学习中心");
        tap(form.findViewById(R.id.tv_commit));
        // Choosing only a headquarters and committing must fail with the detachment prompt.
        assertEquals("请选择支队", ShadowToast.getTextOfLatestToast());
        tap(form.findViewById(R.id.tv_zhi));
        assertEquals(2, sheet("城东第二教学站").getCount()); // that headquarters' detachments only
        assertEquals("城东第二教学站", ((TextView) form.findViewById(R.id.tv_zhi)).getText().toString());
        Thread.sleep(1000); // the form drops a second commit within a second
        tap(form.findViewById(R.id.tv_commit));
        until(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        JsonObject a = EduServer.store().list("applications").get(0);
        // The server record holds the organisation numbers ORG2 and ORG22 of the chosen
        // headquarters and detachment, not their names.
        assertEquals("ORG2", a.get("headquartersNo").getAsString());
        assertEquals("ORG22", a.get("detachmentNo").getAsString());
        list.pause().stop().restart().resume(); // back on the list
        until(() -> texts(requests.findViewById(R.id.rv)).contains("新教学站点：城东学习中心城东第二教学站"));
    }

    /** 缓考申请 names the term's final exams not yet taken and is sent; withdrawn, it shows so and can be deleted. */
    @Test
    public void deferralWithdrawnAndDeleted() throws Exception {
        logIn("13800000001", "123456");
        ActivityController<RequestsActivity> list = tapApplication("缓考申请");
        Activity requests = list.get();
        Activity form = next(requests);
        // The form lists the term's final exams not yet taken, separated by commas; the next check
        // ensures that no empty field is printed as null.
        until(() -> texts(form.getWindow().getDecorView()).contains("即将参加考试：高等数学期末考试，大学英语English Final"));
        assertFalse(texts(form.getWindow().getDecorView()).contains("null"));
        ((TextView) form.findViewById(R.id.et_text)).setText("生病住院");
        tap(form.findViewById(R.id.tv_commit));
        until(form::isFinishing);
        list.pause().stop().restart().resume(); // back on the list

        // Withdraw is tapped on the row under review and then confirmed. The row must then read
        // 已撤销, carry the withdrawal note and no longer say 审核中.
        tap(row(requests.findViewById(R.id.rv), "审核中").findViewById(R.id.iv_withdraw));
        tapInDialog(requests, "继续撤回");
        View withdrawn = row(requests.findViewById(R.id.rv), "已撤销");
        assertTrue(texts(withdrawn), texts(withdrawn).contains("您已撤回该申请") && !texts(withdrawn).contains("审核中"));
        tap(withdrawn.findViewById(R.id.tv_delete));
        tapInDialog(requests, "继续删除");
        // Deleting must remove the record from the server and leave the list empty, which shows as
        // 暂无数据.
        until(() -> EduServer.store().list("applications").isEmpty() && texts(requests.getWindow().getDecorView()).contains("暂无数据"));
    }

    /** A member whose tuition is unpaid is stopped with the school's message. */
    @Test
    public void unpaidTuitionStops() throws Exception {
        // This seed member's tuition is unpaid, so the server refuses the application.
        logIn("13800000002", "abcdef");
        Activity requests = tapApplication("退役登记申请").get();
        until(() -> "您尚未缴纳本学期学费，暂不能学习".equals(ShadowToast.getTextOfLatestToast()));
        // Lets pending work finish, so the next checks show that no form opened and nothing was
        // stored, instead of passing before that work could happen.
        settle();
        assertNull(shadowOf(requests).getNextStartedActivity());
        assertTrue(EduServer.store().list("applications").isEmpty());
    }

    /** 个人申请's 申请记录 opens the school's page of that title. */
    @Test
    public void applyRecords() throws Exception {
        logIn("13800000001", "123456");
        Activity requests = Robolectric.buildActivity(RequestsActivity.class).setup().get();
        // The title bar's right button opens a web view whose title is 申请记录 and whose loaded URL
        // ends with the server's apply-records page.
        tap(requests.findViewById(R.id.tv_title_right));
        Activity page = next(requests);
        assertEquals(RecommendWebViewActivity.class, page.getClass());
        assertTrue(texts(page.getWindow().getDecorView()).contains("申请记录"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl().endsWith("/files/apply-records.html"));
    }
}
