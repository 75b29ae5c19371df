package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.SPUtil;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.edu.EduServer;

public class SelectCourseTest extends FormJobTest {
    /** The member who must choose courses sees the term's courses, all chosen; confirming needs every one
     *  chosen; the choice is confirmed on the server and the course list opens. */
    @Test
    public void confirmCourses() throws Exception {
        logIn("13800000002", "abcdef");
        Activity select = Robolectric.buildActivity(SelectCourseActivity.class).setup().get();
        row(select.findViewById(R.id.rv), "基础会计");
        assertTrue(((TextView) select.findViewById(R.id.tv_title1)).getText().toString().startsWith("2024年春季学期即将正式开启\n"));
        tap(select.findViewById(R.id.checkbox)); // unchooses all
        assertFalse(select.findViewById(R.id.tv_ok).isEnabled());
        tap(select.findViewById(R.id.checkbox));
        assertTrue(select.findViewById(R.id.tv_ok).isEnabled());
        tap(select.findViewById(R.id.tv_ok));
        assertEquals(CourseListActivity.class, next(select).getClass());
        assertEquals(0, EduServer.store().find("members", "memberNo", "100002").get("isChoiceCourse").getAsInt());
        assertEquals(0, SPUtil.getObject("member", MemberBean.class).getIsChoiceCourse());
    }
}
