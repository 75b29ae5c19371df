/*
 * Drives the feedback form end to end. An empty description is refused by toast; then a type,
 * description, contact and one gallery picture are submitted and read back from the server's
 * feedback list and uploads. A second FeedbackActivity shows the unread-answer marker and opens
 * the history, and opening an answered entry marks it read in the store.
 */
package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.lorrania.edu.R;
import com.google.gson.JsonObject;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

public class FeedbackTest extends FormJobTest {
    /** Feedback needs a description; with a type, a picture from the gallery (cropped, uploaded) and a contact
     *  it is stored; the history lists it beside an answered one, whose answer opens and is then read. */
    @Test
    public void giveFeedbackAndReadTheAnswer() throws Exception {
        logIn("13800000001", "123456");
        Activity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tap(row(feedback.findViewById(R.id.rv_type), "系统故障").findViewById(R.id.tv_type));
        tap(feedback.findViewById(R.id.tv_ok));
        assertEquals("请填写问题描述", ShadowToast.getTextOfLatestToast());

        ((TextView) feedback.findViewById(R.id.et_problemDescribe)).setText("课程视频卡顿");
        ((TextView) feedback.findViewById(R.id.et_contact)).setText("13900000001");
        ViewGroup pictures = feedback.findViewById(R.id.rv_up_image);
        tap(pictures.getChildAt(0).findViewById(R.id.iv_up));
        tapInDialog(feedback, "相册");
        pickPicture(feedback);
        result(feedback); // the crop
        // The picture list grows from one add slot to two items once the cropped picture is in,
        // and the first slot's image view turns visible to hold it.
        until(() -> ((RecyclerView) pictures).getAdapter().getItemCount() == 2 && pictures.getChildAt(0).findViewById(R.id.iv_up_img).getVisibility() == View.VISIBLE);
        Thread.sleep(1000); // the app drops a second tap on the same button within a second
        tap(feedback.findViewById(R.id.tv_ok));
        until(feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        List<JsonObject> all = EduServer.store().list("feedback");
        // The submitted entry is taken as the last in the list; earlier entries, such as the
        // answered P1 read later, stay ahead of it.
        JsonObject mine = all.get(all.size() - 1);
        assertEquals("系统故障", mine.get("typeText").getAsString());
        assertEquals("课程视频卡顿", mine.get("problemDescribe").getAsString());
        assertEquals("13900000001", mine.get("contact").getAsString());
        assertEquals(1, mine.getAsJsonArray("problemUrlList").size());
        // Exactly one upload means the single picture was sent once.
        assertEquals(1, EduServer.store().list("uploads").size());

        // A second activity is built so the marker for the unread answer can be checked after the
        // submission.
        Activity again = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        until(() -> again.findViewById(R.id.iv_title_2).getVisibility() == View.VISIBLE); // an answer not read yet
        tap(again.findViewById(R.id.tv_title_2));
        Activity history = next(again);
        ViewGroup list = history.findViewById(R.id.rv);
        row(list, "课程视频卡顿");
        tap(row(list, "视频无法播放").findViewById(R.id.layout));
        Activity info = next(history);
        until(() -> texts(info.getWindow().getDecorView()).contains("已修复，请重试。"));
        // isRead is stored as the string "1" once the answer's screen has shown its text.
        assertEquals("1", EduServer.store().find("feedback", "problemNo", "P1").get("isRead").getAsString());
    }
}
