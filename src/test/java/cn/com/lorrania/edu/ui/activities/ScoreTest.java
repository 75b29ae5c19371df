package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.SignedInTest;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import standin.edu.EduServer;

@Config(qualifiers = "w360dp-h640dp")
public class ScoreTest extends SignedInTest {
    private static void graded(String examNo, int score) {
        JsonObject r = new JsonObject();
        r.addProperty("recordNo", "R" + examNo);
        r.addProperty("memberNo", "100001");
        r.addProperty("examNo", examNo);
        r.addProperty("score", score);
        r.addProperty("status", "1");
        r.addProperty("submitTime", System.currentTimeMillis());
        EduServer.store().add("examRecords", r);
    }

    /** The texts of the score list's row at pos, scrolled to ("" while it is not laid out). */
    private static String rowNow(Activity scores, int pos) {
        RecyclerView list = scores.findViewById(R.id.rv);
        list.scrollToPosition(pos);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(pos);
        return row == null ? "" : texts(row.itemView);
    }

    private static String row(Activity scores, int pos) throws InterruptedException {
        String[] shown = new String[1];
        until(() -> !(shown[0] = rowNow(scores, pos)).isEmpty());
        return shown[0];
    }

    /** The score report shows each course's final score, the pass mark and the average; the filter for failed
     *  courses leaves the failed one. */
    @Test
    public void scoreReport() throws Exception {
        graded("E02", 85); // 高等数学 final
        graded("E11", 40); // 大学英语 final
        logIn("13800000001", "123456");
        Activity scores = Robolectric.buildActivity(BenScoreListActivity.class).setup().get();
        until(() -> texts(scores.getWindow().getDecorView()).contains("平均成绩：62.5"));
        String math = row(scores, 0), english = row(scores, 1);
        assertTrue(math, math.startsWith("高等数学\n") && math.contains("已通过"));
        assertTrue(english, english.startsWith("大学英语\n") && !english.contains("已通过"));

        tap(scores, "筛选");
        tap(scores, "未及格课程成绩");
        tap(scores, "确定");
        String[] first = new String[1];
        until(() -> (first[0] = rowNow(scores, 0)).startsWith("大学英语\n"));
        assertFalse(first[0], first[0].contains("已通过"));
    }

    /** My exams counts the term's exams by state (a final passed, an assignment not taken); its "历史成绩" lists the past terms. */
    @Test
    public void examsAndPastTerms() throws Exception {
        graded("E02", 85);
        logIn("13800000001", "123456");
        Activity exams = Robolectric.buildActivity(MemberExamActivity.class).setup().get();
        until(() -> "1".contentEquals(((TextView) exams.findViewById(R.id.tv_passZzExam)).getText())); // 高等数学's final
        assertEquals("1", ((TextView) exams.findViewById(R.id.tv_noJoinXzExam)).getText().toString()); // its first assignment
        tap(exams, "历史成绩");
        Activity history = next(exams);
        until(() -> texts(history.getWindow().getDecorView()).contains("2023年秋季学期"));
        assertFalse(texts(history.getWindow().getDecorView()).contains("2024年春季学期"));
    }

    /** Me -> 我的成绩: a member outside the undergraduate track sees each course's final score in the current term
     *  (a final-only course its total alone), the passed one marked; ticking "failed only" leaves the failed one. */
    @Test
    public void scoreList() throws Exception {
        graded("E02", 85);
        graded("E11", 40);
        logIn("13800000001", "123456");
        Activity scores = meMenu(Robolectric.buildActivity(MainActivity.class).setup().get(), "我的成绩");
        assertEquals(ScoreListActivity.class, scores.getClass());
        until(() -> texts(scores.getWindow().getDecorView()).matches("(?s).*高等数学\n.*终结性考试：85 分\n85\n总评成绩\n已通过\n大学英语\n40\n总评成绩\n毕业论文.*"));
        tap(scores.findViewById(R.id.checkbox));
        until(() -> !texts(scores.getWindow().getDecorView()).contains("高等数学"));
        assertTrue(texts(scores.getWindow().getDecorView()).contains("大学英语\n40\n"));
    }

    /** 我的成绩 opens on all terms, the entry above the server's terms. */
    @Test
    public void scoreListOpensOnAllTerms() throws Exception {
        logIn("13800000001", "123456");
        Activity scores = Robolectric.buildActivity(ScoreListActivity.class).setup().get();
        until(() -> "全部学期".contentEquals(((TextView) scores.findViewById(R.id.tv_term)).getText()));
    }

    /** Me -> 我的成绩: a member of the undergraduate track (2022004, graded in the seed) sees the undergraduate
     *  report, each course's scores and the average. */
    @Test
    public void undergraduateReport() throws Exception {
        logIn("2022004", "123456");
        Activity scores = meMenu(Robolectric.buildActivity(MainActivity.class).setup().get(), "我的成绩");
        assertEquals(BenScoreListActivity.class, scores.getClass());
        until(() -> texts(scores.getWindow().getDecorView()).contains("平均成绩：80.0\n已考2门\n"));
        String math = row(scores, 0), english = row(scores, 1);
        assertTrue(math, math.startsWith("高等数学\n形成性考核：80 分\n终结性考试：88 分\n88\n"));
        assertTrue(english, english.startsWith("大学英语\n72\n总评成绩\n")); // a final-only course: its score lines hidden
    }
}
