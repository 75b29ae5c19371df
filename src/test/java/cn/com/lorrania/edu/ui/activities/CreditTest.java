package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import cn.com.lorrania.edu.SignedInTest;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "h1600dp") // the ranking rows on the screen
public class CreditTest extends SignedInTest {
    /** J22: my points show my total, my level and my place in the term's ranking; a term without points ranks nobody. */
    @Test
    public void myPointsAndRanking() throws Exception {
        logIn("13800000001", "123456");
        Activity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        until(() -> texts(credit.getWindow().getDecorView()).contains("张三\n2023秋\n10积分"));
        assertTrue(texts(credit.getWindow().getDecorView()).contains("我的排名：1\n10\nLv1"));

        tap(credit, "切换学期");
        Dialog[] terms = {null};
        until(() -> (terms[0] = ShadowDialog.getShownDialogs().stream()
                .filter(d -> d.isShowing() && texts(d.getWindow().getDecorView()).contains("2023年秋季学期")).findFirst().orElse(null)) != null);
        tap(terms[0], "2023年秋季学期");
        until(() -> !texts(credit.getWindow().getDecorView()).contains("张三"));
        assertTrue(texts(credit.getWindow().getDecorView()).contains("2023年秋季学期"));
    }
}
