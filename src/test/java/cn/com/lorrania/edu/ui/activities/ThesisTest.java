package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
import java.io.File;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import cn.com.lorrania.edu.SignedInTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.edu.EduServer;

@Config(qualifiers = "w360dp-h640dp")
public class ThesisTest extends SignedInTest {
    private static String topic() {
        return EduServer.store().list("theses").isEmpty() ? "" : EduServer.store().list("theses").get(0).get("topicNo").getAsString();
    }

    /** On the thesis course the member picks a teacher's topic and confirms it; the course and its progress log
     *  show the chosen topic. */
    @Test
    public void chooseTopic() throws Exception {
        Activity paper = course(null);
        until(() -> texts(paper.getWindow().getDecorView()).contains("辅导教师:孙老师"));
        tap(paper, "选择论题");
        Activity option = next(paper);
        until(() -> texts(option.getWindow().getDecorView()).contains("基于微服务的选课系统设计"));
        tap(option, "基于微服务的选课系统设计");
        tap(option, "选定");
        assertTrue(option.isFinishing());
        shadowOf(paper).receiveResult(shadowOf(paper).getNextStartedActivityForResult().intent, shadowOf(option).getResultCode(), shadowOf(option).getResultIntent());
        assertTrue(texts(paper.getWindow().getDecorView()).contains("基于微服务的选课系统设计"));

        tap(paper, "确认选题");
        tap(ShadowDialog.getLatestDialog(), "提交"); // the box is not ticked: nothing is sent
        assertEquals("", topic());
        tap(ShadowDialog.getLatestDialog(), "我已确认论题无误，提交后不能更改");
        tap(ShadowDialog.getLatestDialog(), "提交");
        until(() -> "TP1".equals(topic()));
        until(() -> texts(paper.getWindow().getDecorView()).contains("查看全部"));
        tap(paper, "查看全部");
        Activity log = next(paper);
        until(() -> texts(log.getWindow().getDecorView()).contains("已选题目：基于微服务的选课系统设计"));
    }

    /** The thesis course, the member logged in; at a stage, with the topic chosen, its upload tapped. */
    private static Activity course(String stage) throws Exception {
        if (stage != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            EduServer.store().add("theses", new com.google.gson.Gson().fromJson("{key:'100001/C03',memberNo:'100001',courseNo:'C03',topicNo:'TP1',"
                    + "topicTitle:'基于微服务的选课系统设计',topicSource:1,progressModule:'" + stage + "'}", JsonObject.class));
        }
        logIn("13800000001", "123456");
        Activity paper = Robolectric.buildActivity(PaperInfoActivity.class, new Intent()
                .putExtra("courseNo", "C03").putExtra("courseName", "毕业论文").putExtra("courseType", 5)).setup().get();
        if (stage != null) {
            until(() -> paper.findViewById(R.id.tv_up).isShown() && !paper.findViewById(R.id.tv_ok).isShown()); // the stage loaded
            tap(paper.findViewById(R.id.tv_up));
        }
        return paper;
    }

    /** The result an activity started for a result finishes with, given back to it. */
    private static void back(Activity from, Activity to) {
        shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
    }

    /** A file the member picks in the picker up started, given back to it. */
    private static void pick(Activity up, int button, File file) throws Exception {
        Files.write(file.toPath(), "thesis".getBytes());
        tap(up.findViewById(button));
        shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** With a topic chosen, the member uploads the thesis (a file that is not Word is refused), fills the review
     *  form, signs it (an empty signature is refused) and submits it from the preview; the course moves on to defence. */
    @Test
    public void uploadReviewAndSign() throws Exception {
        Activity paper = course("submitTimes");
        Activity up = next(paper);
        File dir = Files.createTempDirectory("thesis").toFile();
        for (String name : new String[]{"论文.pdf", "论文.docx"}) {
            pick(up, R.id.ll_up, new File(dir, name));
            assertEquals(name.endsWith("docx"), up.findViewById(R.id.tv_go).isEnabled());
        }
        ((TextView) up.findViewById(R.id.et_content)).setText("终稿");
        tap(up.findViewById(R.id.tv_go));
        until(up::isFinishing);
        back(paper, up);
        until(() -> "填写".contentEquals(((TextView) paper.findViewById(R.id.tv_up)).getText()));

        tap(paper.findViewById(R.id.tv_up));
        Activity review = next(paper);
        ((TextView) review.findViewById(R.id.et_content)).setText("按期完成论文写作");
        tap(review.findViewById(R.id.tv_go));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok));
        Activity sign = next(review);
        tap(sign.findViewById(R.id.btn_save));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("签名不能为空"));
        View pad = sign.findViewById(R.id.iv);
        for (int a : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
            pad.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), a, 10 + a * 20, 20, 0));
        tap(sign.findViewById(R.id.btn_save));
        tap(ShadowDialog.getLatestDialog(), "确定");
        Activity preview = next(sign);
        until(() -> preview.findViewById(R.id.tv_go).isEnabled());
        tap(preview.findViewById(R.id.tv_go));
        until(preview::isFinishing);
        JsonObject draft = EduServer.store().find("thesisDrafts", "key", "100001/C03");
        assertEquals("按期完成论文写作", draft.get("studentMemo").getAsString());
        assertTrue(draft.get("studentWritten").getAsString().contains("/files/"));
        assertEquals("oralDefense", EduServer.store().find("theses", "key", "100001/C03").get("progressModule").getAsString());
    }

    /** At the report stage the member uploads the final thesis with its plagiarism report; both are logged. */
    @Test
    public void uploadWithReport() throws Exception {
        Activity paper = course("uploadReport");
        Activity up = next(paper);
        assertEquals(PaperUpReportActivity.class, up.getClass());
        File dir = Files.createTempDirectory("thesis").toFile();
        pick(up, R.id.ll_up, new File(dir, "终稿.docx"));
        assertFalse(up.findViewById(R.id.tv_go).isEnabled()); // no report yet
        pick(up, R.id.ll_report_up, new File(dir, "查重报告.pdf"));
        tap(up.findViewById(R.id.tv_go));
        until(up::isFinishing);
        JsonObject log = EduServer.store().list("thesisLogs").get(0);
        assertEquals("终稿.docx", log.get("noticeDocName").getAsString());
        assertEquals("查重报告.pdf", log.get("finalFileName").getAsString());
    }
}
