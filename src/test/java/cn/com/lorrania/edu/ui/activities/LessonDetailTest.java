package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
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
}
