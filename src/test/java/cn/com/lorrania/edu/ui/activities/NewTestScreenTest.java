package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.Robolectric;

public class NewTestScreenTest extends FormJobTest {
    /** The test home screen (from the Me tab) shows the school's icons, majors and notice and the unread
     *  mark; the bell opens the message centre. */
    @Test
    public void testHome() throws Exception {
        logIn("13800000001", "123456");
        Activity home = Robolectric.buildActivity(NewTestActivity.class).setup().get();
        until(() -> {
            String t = texts(home.getWindow().getDecorView());
            return t.contains("课程学习") && t.contains("计算机科学与技术") && t.contains("期末考试将于下月举行，请按时参加。");
        });
        until(() -> home.findViewById(R.id.iv_dot).getVisibility() == View.VISIBLE);
        tap(home, R.id.iv_msg); // the bell as the screen's binding wires it
        assertEquals(MessageActivity.class, next(home).getClass());
    }
}
