package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.bokecc.dwlivedemo.activity.LiveLoginActivity;
import org.junit.Test;
import androidx.test.platform.app.InstrumentationRegistry;
import standin.edu.EduServer;

public class LiveTest extends StudyJobTest {
    /** Learning tab -> live courses -> a lesson: without camera and microphone it asks for them, refused it opens nothing;
     *  allowed, the live room opens;
     *  an ended lesson plays its replay and the time watched is stored when it is left. */
    @Test
    public void liveAndReplay() throws Exception {
        Activity main = logIn();
        tap(main, R.id.tab_study);
        tap(main, R.id.rl_tab2);
        tap(screen(main), "程序设计直播课");
        Activity live = next(main);
        tap(screen(live), "第一次直播");
        answerPermission(false);
        toast("请开启权限");
        tap(screen(live), "第一次直播");
        answerPermission(true);
        LiveLoginActivity room = (LiveLoginActivity) next(live);
        assertTrue(room.roomView.getText().toString(), room.roomView.getText().toString().startsWith("直播间：R01\n观看者：张三"));
        until(() -> rows("log").stream().anyMatch(o -> o.get("path").getAsString().endsWith("liveMemberLogAdd.do") && o.toString().contains("L01")));
        tap(screen(live), "开课直播（回放）");
        Activity replay = next(live);
        view(screen(replay), "辅导教师：周老师");
        replay.onBackPressed();
        assertTrue(replay.isFinishing());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(replay); // the screen closes
        until(() -> EduServer.store().find("studyRecords", "chapterNo", "L02") != null);
    }

    /** Course tree -> 直播答疑 shows the course's answered questions; an empty question is refused, a question is stored and shown. */
    @Test
    public void askQuestion() throws Exception {
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "学习工具");
        tap(screen(tree), "直播答疑");
        Activity qa = next(tree);
        view(screen(qa), "先看1.2节的视频，再做练习。");
        tap(qa, R.id.tv_question);
        toast("不能发送空信息");
        type(qa, R.id.et_content, "导数和微分有什么区别？");
        tap(qa, R.id.tv_question);
        until(() -> ((TextView) qa.findViewById(R.id.et_content)).length() == 0); // sent: the box is cleared
        assertEquals("100001", EduServer.store().find("liveQA", "question", "导数和微分有什么区别？").get("memberNo").getAsString());
        view(screen(qa), "导数和微分有什么区别？");
    }
}
