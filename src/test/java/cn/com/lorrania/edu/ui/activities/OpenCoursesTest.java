/*
 * Checks the open-course list and detail screens with a visitor and then with a member, and the
 * list's recovery from a failed load. The detail screen's error state serves as the visitor's
 * log-in offer; once logged in, the same intent is reopened to show the course's tabs. The failed
 * load is forced by pointing the edu.server property at an unreachable address, which is restored
 * before the retry.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import cn.com.lorrania.edu.R;
import com.kennyc.view.MultiStateView;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OpenCoursesTest extends FormJobTest {
    /** The open courses are listed; one opens; a visitor is offered log-in or sign-up, a member its tabs. */
    @Test
    public void openCourses() throws Exception {
        Activity list = Robolectric.buildActivity(OpenCourseListActivity.class).setup().get();
        tap(row(list.findViewById(R.id.rv), "学习方法公开课"));
        Activity visitor = next(list);
        assertEquals(OpenCourseDetailActivity.class, visitor.getClass());
        assertEquals("C05", visitor.getIntent().getStringExtra("courseNo"));
        View offer = ((MultiStateView) visitor.findViewById(R.id.multiStateView)).getView(MultiStateView.VIEW_STATE_ERROR);
        assertEquals(View.VISIBLE, offer.getVisibility());
        tap(offer.findViewById(R.id.tv_gologin));
        assertEquals(LoginActivity.class, next(visitor).getClass());

        logIn("13800000001", "123456");
        // Reusing the visitor's intent keeps courseNo C05, so only the login state differs between
        // the two detail screens.
        Activity member = Robolectric.buildActivity(OpenCourseDetailActivity.class, visitor.getIntent()).setup().get();
        until(() -> member.findViewById(R.id.viewpager).isShown() && texts(member.getWindow().getDecorView()).contains("章节列表"));
    }

    /** With no network the open-course list shows its load error; its retry loads the list once back. */
    @Test
    public void retryAfterNoNetwork() throws Exception {
        String server = System.getProperty("edu.server");
        System.setProperty("edu.server", "http://127.0.0.1:1"); // no network
        Activity list = Robolectric.buildActivity(OpenCourseListActivity.class).setup().get();
        MultiStateView states = list.findViewById(R.id.multiStateView);
        until(() -> states.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        // The real address must be back before the retry tap, or the reload would fail the same
        // way.
        System.setProperty("edu.server", server);
        tap(states.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh));
        row(list.findViewById(R.id.rv), "学习方法公开课");
    }
}
