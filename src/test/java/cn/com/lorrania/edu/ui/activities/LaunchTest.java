package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import cn.com.lorrania.edu.EduTest;
import cn.com.lorrania.edu.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class LaunchTest extends EduTest {
    /** First start asks consent, shows the guide, then the main tabs filled from the server; a later start goes straight on. */
    @Test
    public void consentGuideAndMainTabs() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        until(() -> ShadowDialog.getLatestDialog() != null);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(texts(consent.getWindow().getDecorView()).contains("《隐私政策》"));
        tap(consent.findViewById(R.id.ly_agree));

        Activity guide = next(welcome);
        assertEquals(GuideActivity.class, guide.getClass());
        tap(guide.findViewById(R.id.btn));
        Activity main = next(guide);
        assertEquals(MainActivity.class, main.getClass());
        // home: icons and majors; me: menu; the four tabs shown (the video tab stays hidden)
        until(() -> texts(main.getWindow().getDecorView()).matches("(?s).*课程学习.*计算机科学与技术.*兵教师.*首页\n学习\n技能\n我的\n"));

        ShadowDialog.reset();
        Activity again = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(MainActivity.class, next(again).getClass());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
