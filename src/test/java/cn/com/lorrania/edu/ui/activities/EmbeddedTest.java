/*
 * Signs a member in directly with OkHttp to get the member JSON a host app would hold, then
 * launches WelcomeActivity with that JSON in its intent. It checks that the next activity is
 * PadExamActivity, that the member and the pad flag were saved through SPUtil, that the exam list
 * shows, and that a sign-in record reaches the server's log.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import cn.com.lorrania.edu.EduTest;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.SPUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.edu.EduServer;

public class EmbeddedTest extends EduTest {
    /** A host app that signed its member in opens the exam part: WelcomeActivity with flags 101, "exam" and the
     *  member's JSON stores the member, opens PadExamActivity (only "my exams"), which records the sign-in and lists
     *  the member's exams. */
    @Test
    public void hostOpensExams() throws Exception {
        Request login = new Request.Builder().url(EduServer.url() + "/educ-mapi/app/member/login.do")
                .post(new FormBody.Builder().add("mobilePhone", "13800000001").add("password", "123456").build()).build();
        String member;
        try (Response r = new OkHttpClient().newCall(login).execute()) {
            // The login response's data object is kept as JSON text, the form that the intent's
            // member_json extra carries.
            member = JsonParser.parseString(r.body().string()).getAsJsonObject().get("data").toString();
        }
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent().setFlags(101).putExtra("exam", true).putExtra("appId", "host-app").putExtra("member_json", member)).setup().get();
        Activity exams = next(welcome);
        assertEquals(PadExamActivity.class, exams.getClass());
        assertEquals("张三", SPUtil.getObject("member", MemberBean.class).getMemberName());
        assertTrue(SPUtil.getBoolean("isPad", false));
        until(() -> texts(exams.getWindow().getDecorView()).contains("期末考试\n去考试"));
        until(() -> {
            // The lambda checks memberNo on the first logged loginSave.do row it finds; with no
            // such row it returns false, so until keeps waiting.
            for (JsonObject o : rows("log")) if (o.get("path").getAsString().endsWith("app/member/loginSave.do")) return "100001".equals(o.get("memberNo").getAsString());
            return false;
        });
    }
}
