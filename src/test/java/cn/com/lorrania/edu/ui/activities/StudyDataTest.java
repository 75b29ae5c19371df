/*
 * Checks the member's study record from two places, the study track reached from the profile and
 * the study-data charts on the learning tab, against data in which 2026-12-01 is a studied day. It
 * uses StudyJobTest's view and screen helpers to reach rows that may sit below the visible part of
 * a list.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.github.mikephil.charting.charts.BarChart;
import org.junit.Test;

public class StudyDataTest extends StudyJobTest {
    /** Me -> homepage -> study track lists the days studied; learning tab -> study data charts the week, then the month. */
    @Test
    public void timelineAndStatistics() throws Exception {
        Activity main = logIn();
        tap(main, R.id.tab_my);
        tap(main, R.id.rl_user);
        Activity home = next(main);
        tap(home, R.id.iv_goto_study);
        Activity track = next(home);
        // view swipes the track's lists up until a text 2026-12-01 is shown; if it never is, it
        // fails listing every shown text.
        view(screen(track), "2026-12-01");
        assertTrue(texts(screen(track)).contains("共1条"));
        tap(main, R.id.tab_study);
        tap(main, R.id.tv_info);
        Activity data = next(main);
        until(() -> "1天".contentEquals(((TextView) data.findViewById(R.id.tv_study_day_number)).getText()));
        // The week chart's first data set holds 7 entries, one for each day of a week.
        assertEquals(7, ((BarChart) data.findViewById(R.id.linechartweek)).getBarData().getDataSetByIndex(0).getEntryCount());
        tap(data, R.id.tv_month);
        // The expected month label is built from the device clock as yyyy-MM, so it follows the
        // date the test runs on.
        String month = new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date());
        until(() -> month.contentEquals(((TextView) data.findViewById(R.id.tv_date)).getText()));
        // Choosing the month shows the month chart and removes the week chart from the layout.
        assertEquals(View.VISIBLE, data.findViewById(R.id.linechartmonth).getVisibility());
        assertEquals(View.GONE, data.findViewById(R.id.linechartweek).getVisibility());
    }

    /** The study track's header shows the total time in its time field and the days studied in its days field. */
    @Test
    public void trackTotals() throws Exception {
        Activity main = logIn();
        tap(main, R.id.tab_my);
        tap(main, R.id.rl_user);
        Activity home = next(main);
        tap(home, R.id.iv_goto_study);
        Activity track = next(home);
        // The totals are read only after the studied day's row is shown, so the header is checked
        // against loaded data.
        view(screen(track), "2026-12-01");
        assertEquals("10", ((TextView) track.findViewById(R.id.tv_all_time)).getText().toString());
        assertEquals("1", ((TextView) track.findViewById(R.id.tv_all_day)).getText().toString());
    }
}
