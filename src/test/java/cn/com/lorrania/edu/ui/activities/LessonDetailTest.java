package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.module.LessonInformationBean;
import com.google.gson.JsonObject;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import standin.edu.EduServer;

public class LessonDetailTest extends FormJobTest {
    /** A course's detail shows its name, learners and tabs; the member rates the course four stars, which
     *  the school stores, and the rating is then locked. */
    @Test
    public void rateCourse() throws Exception {
        logIn("13800000001", "123456");
        Activity detail = Robolectric.buildActivity(LessonDetailActivity.class, new Intent().putExtra("courseNo", "C01")).setup().get();
        until(() -> "高等数学".contentEquals(((TextView) detail.findViewById(R.id.tv_lessondetail_title)).getText()));
        assertEquals("120人学过", ((TextView) detail.findViewById(R.id.tv_lessondetail_sum)).getText().toString());
        until(() -> texts(detail.getWindow().getDecorView()).contains("考核说明"));
        ViewGroup stars = detail.findViewById(R.id.ratingBar);
        tap(stars.getChildAt(3));
        until(() -> !EduServer.store().list("stars").isEmpty() && !stars.isEnabled());
        JsonObject star = EduServer.store().list("stars").get(0);
        assertEquals("course", star.get("kind").getAsString());
        assertEquals(40, star.get("score").getAsInt());
        tap(stars.getChildAt(0));
        assertEquals(1, EduServer.store().list("stars").size());
    }

    /** The materials tab lists a course's exercise under its name marked once, however often the list is built again. */
    @Test
    public void exerciseMarkedOnce() {
        CourseDetailBean course = new CourseDetailBean();
        LessonInformationBean doc = new LessonInformationBean();
        doc.setDocName("第一章.pdf");
        course.setExercises(Collections.singletonList(doc));
        course.getAllFils();
        assertEquals("第一章.pdf(练习题)", course.getAllFils().get(0).getDocName());
    }
}
