package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.ui.fragments.FragmentEnrollment;
import cn.com.lorrania.edu.widget.ControllerTextView;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import standin.edu.EduServer;

/** Enrolment: nothing in the tree starts these screens, so each test starts the one the code starts them from. */
public class EnrollmentTest extends FormJobTest {
    /** The enrolment page opens on the member's number and phone; its "registration" call opens agent registration,
     *  where 张三 registers a new student with the code texted to her own phone (submitting before asking for it is refused). */
    @Test
    public void agentRegistersStudent() throws Exception {
        logIn("13800000001", "123456");
        Activity page = Robolectric.buildActivity(EnrollmentActivity.class).setup().get();
        BridgeWebView web = page.findViewById(R.id.webview);
        assertEquals("https://enroll.example/t-site/student.html?no=100001&phone=13800000001", shadowOf(web).getLastLoadedUrl());
        web.send("registration", "", "cb1");
        Activity agent = next(page);
        type(agent, R.id.et_phone, "13800000099");
        type(agent, R.id.et_psd, "abc12345");
        type(agent, R.id.et_repsd, "abc12345");
        type(agent, R.id.et_code, "0000");
        tap(agent, R.id.tv_submit);
        toast("请先获取验证码");
        tap(agent, R.id.tv_sendcode);
        toast("发送成功，注意查收");
        type(agent, R.id.et_code, code("13800000001"));
        tap(agent, R.id.tv_submit);
        toast("代注册成功");
        assertEquals("13800000001", EduServer.store().find("members", "mobilePhone", "13800000099").get("agentMobile").getAsString());
    }

    /** The enrolment page asks a member without an ID number for it (a wrong one is refused), then shows the batch's
     *  progress; the guides list the four documents; applying opens the saved draft, whose pages save one by one and which is then submitted. */
    @Test
    public void applyForBatch() throws Exception {
        logIn("13800000003", "qwerty1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentEnrollment f = new FragmentEnrollment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.setUserVisibleHint(true); // as the pager that shows it does
        View root = f.getView();
        until(() -> root.findViewById(R.id.ll_idcard).getVisibility() == View.VISIBLE);
        ((TextView) root.findViewById(R.id.ev_name)).setText("王五");
        ((TextView) root.findViewById(R.id.ev_idcard)).setText("110101199505051233");
        tap(root.findViewById(R.id.tv_confirm));
        toast("请输入有效身份证号");
        ((TextView) root.findViewById(R.id.ev_idcard)).setText("110101199505051232");
        tap(root.findViewById(R.id.tv_confirm));
        row(root.findViewById(R.id.rv), "保存报名草稿");
        assertEquals("110101199505051232", EduServer.store().find("members", "memberNo", "100003").get("idCard").getAsString());

        while (shadowOf(host).getNextStartedActivityForResult() != null) ; // what the log-in started
        tap(root.findViewById(R.id.btn_up));
        Activity guides = opened(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(row(guides.findViewById(R.id.rv), "国家开放大学报名登记表（本科样表）").findViewById(R.id.layout));
        assertEquals("https://enroll.example/file-server/guide/2.pdf", startedForResult(guides).intent.getStringExtra("fileUrl"));

        tap(root.findViewById(R.id.btn_apply));
        Activity apply = opened(host);
        ViewPager pages = apply.findViewById(R.id.viewpager);
        View next = apply.findViewById(R.id.tv_next), go = apply.findViewById(R.id.tv_go);
        until(() -> texts(apply.getWindow().getDecorView()).contains("⑤信息提交") && texts(apply.getWindow().getDecorView()).contains("计算机科学与技术"));
        assertEquals(5, pages.getAdapter().getCount());
        press(next);
        JsonObject reg = EduServer.store().find("registrations", "id", "REG1");
        until(() -> "13800000003".equals(EduServer.Store.s(reg, "mobilePhone")));
        for (int i = 1; i < 4; i++) { // each page is saved (the pictures are on the server already), then the next shows
            int at = i;
            until(() -> pages.getCurrentItem() == at);
            if (at == 3) until(() -> apply.findViewById(R.id.iv_head_close).isShown()); // the upload page's pictures are listed
            press(next);
        }
        until(() -> pages.getCurrentItem() == 4);
        press(go);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
        reply(host, apply);
        row(root.findViewById(R.id.rv), "提交报名信息");
        assertEquals("1", EduServer.Store.s(reg, "status"));
    }

    /** On the draft's second page the tuition source is picked from its sheet. */
    @Test
    public void pickTuitionSource() throws Exception {
        logIn("13800000003", "qwerty1");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentEnrollment f = new FragmentEnrollment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.setUserVisibleHint(true);
        View root = f.getView();
        until(() -> root.findViewById(R.id.ll_idcard).getVisibility() == View.VISIBLE);
        ((TextView) root.findViewById(R.id.ev_name)).setText("王五");
        ((TextView) root.findViewById(R.id.ev_idcard)).setText("110101199505051232");
        tap(root.findViewById(R.id.tv_confirm));
        row(root.findViewById(R.id.rv), "保存报名草稿");
        while (shadowOf(host).getNextStartedActivityForResult() != null) ;
        tap(root.findViewById(R.id.btn_apply));
        Activity apply = opened(host);
        until(() -> texts(apply.getWindow().getDecorView()).contains("计算机科学与技术"));
        press(apply.findViewById(R.id.tv_next));
        until(() -> ((ViewPager) apply.findViewById(R.id.viewpager)).getCurrentItem() == 1);
        press(apply.findViewById(R.id.cv_tuition_source));
        sheet("自费");
        assertEquals("自费", ((ControllerTextView) apply.findViewById(R.id.cv_tuition_source)).getContent());
    }

    /** A tap once what was posted has run (ButterKnife takes one click per frame). */
    private static void press(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        tap(v);
    }
}
