package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import standin.edu.EduServer;

public class ExerciseTest extends StudyJobTest {
    /** J16: course -> 练习 -> draw questions by rule -> answer -> end; the practice is stored and its result shows. */
    @Test
    public void drawAnswerAndEnd() throws Exception {
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "练习");
        Activity list = next(tree);
        list.findViewById(R.id.tv_sample).performClick();
        ((TextView) inDialog(R.id.et_num)).setText("1");
        dialog().findViewById(R.id.tv_ok).performClick();
        Activity exercise = next(list);
        tap(screen(exercise), "C. 2");
        exercise.findViewById(R.id.tv_go).performClick();
        tap(dialog().getWindow().getDecorView(), "确认结束");
        Activity result = next(exercise);
        until(() -> texts(screen(result)).contains("100%"));
        assertEquals(1, EduServer.store().list("practiceRecords").get(0).get("right").getAsInt());
    }
}
