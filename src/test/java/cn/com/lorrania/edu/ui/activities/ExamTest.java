package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.AnswerBean;
import cn.com.lorrania.edu.module.gradeBean;
import com.donkingliang.labels.LabelsView;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

public class ExamTest extends StudyJobTest {
    /** Course -> 形考 -> exam list -> paper -> answer, save, submit; the record and the score show (a choice
     *  and a true/false question answered right, one choice left out). */
    @Test
    public void answerSaveAndSubmit() throws Exception {
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "形考");
        Activity exams = next(tree);
        tap(screen(exams), "形考作业一");
        inDialog(R.id.iv_bg_img); // the exam-fee notice
        dialog().findViewById(R.id.iv_close).performClick();
        Activity papers = next(exams);
        Activity exam = next(papers);
        exam.findViewById(R.id.cb_box).performClick();
        exam.findViewById(R.id.tv_start).performClick();
        tap(screen(exam), "A. 0");
        tap(exam.findViewById(R.id.tv_next));
        tap(exam.findViewById(R.id.tv_next));
        tap(screen(exam), "A. 正确");
        exam.findViewById(R.id.tv_save).performClick();
        until(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject draft = EduServer.store().find("examDrafts", "key", "100001/E01");
        assertEquals("A", draft.getAsJsonArray("examAnswerVos").get(0).getAsJsonObject().get("answer").getAsString());
        exam.findViewById(R.id.tv_submit).performClick();
        assertTrue(texts(dialog().getWindow().getDecorView()).contains("剩余2次考试机会"));
        tap(dialog().getWindow().getDecorView(), "确认交卷");
        until(() -> EduServer.store().find("examRecords", "memberNo", "100001") != null); // beside the seed's records of others
        JsonObject rec = EduServer.store().find("examRecords", "memberNo", "100001");
        assertEquals(20.0, rec.get("score").getAsDouble(), 0);
        until(() -> texts(screen(exam)).contains("本次考试客观题成绩为20分。"));
        assertFalse(texts(screen(exam)).contains("加载失败")); // the finished state shows the result, not a load error
    }

    /** Submitting with subjective answers too short: each question is listed under its own word-count tip (questions 1 and
     *  3 share the short-answer tip, question 2 has the essay tip). */
    @Test
    public void shortAnswersListedUnderTheirTip() {
        AnswerBean bean = new AnswerBean();
        List<AnswerBean.ExamAnswerVos> answers = new ArrayList<>();
        answers.add(bean.new ExamAnswerVos(51, "Q1", "切线"));
        answers.add(bean.new ExamAnswerVos(59, "Q2", "连续"));
        answers.add(bean.new ExamAnswerVos(51, "Q3", "斜率"));
        bean.setExamAnswerVos(answers);
        assertEquals("1.简答题答题字数不得低于10字。（请检查1,3题）\n2.论述题答题字数不得低于20字。（请检查2题）",
                bean.getSubjectCheckInfo(Arrays.asList(10, 20, 10)));
    }

    /** A record whose times come as dates alone shows them as they are; a full time shows to the minute. */
    @Test
    public void recordDatesWithoutClockTime() {
        gradeBean g = new gradeBean();
        g.setStartTime("2026-05-01");
        g.setFinishTime("2026-05-01 10:20:30");
        assertEquals("2026-05-01", g.getStartTime());
        assertEquals("2026-05-01 10:20", g.getFinishTime());
    }

    /** My exams' filter: after 课程样式 and 确定, 重置 and 确定 list the exams in the exam style again. */
    @Test
    public void filterResetShowsExamStyle() throws Exception {
        logIn();
        MyApplication.hideTab = null; // opened from the app itself, not from a host app
        Activity exams = Robolectric.buildActivity(CourseExamsActivity.class).setup().get();
        View loading = exams.findViewById(R.id.ll_loading), byExam = exams.findViewById(R.id.ll_exam_type), byCourse = exams.findViewById(R.id.ll_course_type);
        until(() -> loading.getVisibility() == View.GONE && byExam.getVisibility() == View.VISIBLE);
        tap(exams.findViewById(R.id.iv_shaixuan));
        tap(screen(exams), "课程样式");
        tap(exams.findViewById(R.id.tv_status_ok));
        until(() -> byCourse.getVisibility() == View.VISIBLE);
        tap(exams.findViewById(R.id.iv_shaixuan));
        tap(exams.findViewById(R.id.tv_status_reset));
        tap(exams.findViewById(R.id.tv_status_ok));
        until(() -> loading.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, byExam.getVisibility());
        assertEquals(View.GONE, byCourse.getVisibility());
    }

    /** 形考 opens my exams on the stage tab; a touch on the final-exam tab switches to it. Its filter's 重置 puts the
     *  status back to 全部; a course picked there lists that course's exams, and 课程样式 lists them by course. */
    @Test
    public void switchToFinalExamTab() throws Exception {
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "形考");
        Activity exams = next(tree);
        TextView finals = exams.findViewById(R.id.tv_tab_2);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        finals.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        finals.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        until(() -> finals.getCurrentTextColor() == exams.getResources().getColor(R.color.red_ff6));
        tap(exams.findViewById(R.id.iv_shaixuan));
        tap(screen(exams), "仅未考");
        View english = view(screen(exams), "大学英语");
        tap(exams.findViewById(R.id.tv_status_reset));
        assertEquals(Arrays.asList(0), ((LabelsView) exams.findViewById(R.id.label_status)).getSelectLabels());
        until(() -> english.getParent() == null); // the default term's courses, loaded again
        tap(screen(exams), "大学英语"); // a course picked in the filter lists its exams instead of the opened course's
        tap(exams.findViewById(R.id.tv_status_ok));
        view(screen(exams), "English Final");
        tap(exams.findViewById(R.id.iv_shaixuan));
        tap(screen(exams), "课程样式");
        tap(exams.findViewById(R.id.tv_status_ok));
        until(() -> exams.findViewById(R.id.ll_course_type).getVisibility() == View.VISIBLE);
    }
}
