package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import standin.edu.EduServer;

public class ExerciseTest extends StudyJobTest {
    /** Course -> 练习 -> one question drawn by rule -> the option picked -> end: the result screen. */
    private static Activity practise(String option) throws Exception {
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "练习");
        Activity list = next(tree);
        list.findViewById(R.id.tv_sample).performClick();
        ((TextView) inDialog(R.id.et_num)).setText("1");
        dialog().findViewById(R.id.tv_ok).performClick();
        Activity exercise = next(list);
        tap(screen(exercise), option);
        exercise.findViewById(R.id.tv_go).performClick();
        tap(dialog().getWindow().getDecorView(), "确认结束");
        return next(exercise);
    }

    /** Course -> 练习 -> draw questions by rule -> answer -> end; the practice is stored and its result shows. */
    @Test
    public void drawAnswerAndEnd() throws Exception {
        logIn();
        Activity result = practise("C. 2");
        until(() -> texts(screen(result)).contains("100%"));
        assertEquals(1, EduServer.store().list("practiceRecords").get(0).get("right").getAsInt());
    }

    /** A practice with a wrong answer offers 再练一次, which opens the same question again. */
    @Test
    public void practiseAgain() throws Exception {
        logIn();
        Activity result = practise("A. 0");
        tap(screen(result), "再练一次");
        Activity again = next(result);
        view(screen(again), "1+1=");
        assertTrue(texts(screen(again)).contains("01题"));
    }
}
