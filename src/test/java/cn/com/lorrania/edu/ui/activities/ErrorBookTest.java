/*
 * Walks from the course tree through the study tools to the wrong-answer book, opens one entry,
 * reveals its answer and deletes it. It then checks that the store's list empties and that the
 * entry's screen closes.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import standin.edu.EduServer;

public class ErrorBookTest extends StudyJobTest {
    /** Course tree -> 我的错题 lists the member's wrong answers -> one opens; its answer shows; deleted, it leaves the book. */
    @Test
    public void reviewAndRemove() throws Exception {
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "学习工具");
        tap(screen(tree), "我的错题");
        Activity list = next(tree);
        tap(screen(list), "2×3=");
        Activity wrong = next(list);
        // The analysis text is absent before the answer button is tapped, so the later check
        // proves the tap revealed it.
        assertFalse(texts(screen(wrong)).contains("答案解析"));
        tap(wrong, R.id.tv_see_answer);
        assertTrue(texts(screen(wrong)).contains("答案解析"));
        tap(wrong, R.id.iv_del);
        tap(dialog().getWindow().getDecorView(), "确认删除");
        until(() -> EduServer.store().list("wrongQuestions").isEmpty() && wrong.isFinishing());
    }
}
