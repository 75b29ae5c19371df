package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import org.robolectric.shadows.ShadowDialog;
import cn.com.lorrania.edu.SignedInTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.edu.EduServer;

@Config(qualifiers = "h1600dp")
public class ThesisTest extends SignedInTest {
    private static String topic() {
        return EduServer.store().list("theses").isEmpty() ? "" : EduServer.store().list("theses").get(0).get("topicNo").getAsString();
    }

    /** J20: on the thesis course the member picks a teacher's topic and confirms it; the course and its progress log
     *  show the chosen topic. */
    @Test
    public void chooseTopic() throws Exception {
        logIn("13800000001", "123456");
        Activity paper = Robolectric.buildActivity(PaperInfoActivity.class, new Intent()
                .putExtra("courseNo", "C03").putExtra("courseName", "毕业论文").putExtra("courseType", 5)).setup().get();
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
}
