package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.SignedInTest;
import cn.com.lorrania.edu.ui.fragments.FragmentCreditRanking;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(qualifiers = "w360dp-h640dp")
public class CreditTest extends SignedInTest {
    /** My points show my total, my level and my place in the term's ranking; a term without points ranks nobody. */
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

    /** From my points, the records list shows my total, level and each record; a search matching no record
     *  shows none. */
    @Test
    public void myPointRecords() throws Exception {
        logIn("13800000001", "123456");
        Activity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        tap(credit.findViewById(R.id.tv_credit_my));
        Activity mine = next(credit);
        until(() -> texts(mine.getWindow().getDecorView()).contains("完成学习"));
        assertTrue(texts(mine.getWindow().getDecorView()).contains("10.0\nLv1"));
        ((TextView) mine.findViewById(R.id.et_search)).setText("签到");
        until(() -> !texts(mine.getWindow().getDecorView()).contains("完成学习"));
    }

    /** The points board shows the overall ranking, and the day's when its tab is picked. */
    @Test
    public void pointsBoard() throws Exception {
        Activity board = Robolectric.buildActivity(RankCreditsActivity.class).setup().get();
        assertTrue(texts(board.getWindow().getDecorView()).matches("(?s)积分榜\n总排行\n日排行\n月排行\n\n铿锵玫瑰\n253687\n\n潇湘烟雨.*"));
        tap(board, "日排行");
        assertTrue(texts(board.getWindow().getDecorView()).contains("潇湘烟雨\n631\n\n铿锵玫瑰\n501"));
    }

    /** The credit ranking page lists the term's rows under my place. */
    @Test
    public void rankingPageRows() throws Exception {
        logIn("13800000001", "123456");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FragmentCreditRanking f = new FragmentCreditRanking();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        until(() -> texts(f.getView()).contains("10.0"));
    }
}
