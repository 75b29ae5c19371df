package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.DiscussAdapter;
import com.google.gson.JsonParser;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured with real fonts, as on a device
public class DiscussTest extends StudyJobTest {
    /** Course -> 讨论区 shows the class's posts; an empty reply is refused, a reply is stored and shown (own-post row), the
     *  input emptied. */
    @Test
    public void readAndReply() throws Exception {
        Activity discuss = openDiscuss();
        view(screen(discuss), "第一章的习题有答案吗？");
        discuss.findViewById(R.id.tv_send).performClick();
        assertEquals("不能发送空信息", ShadowToast.getTextOfLatestToast());
        ((TextView) discuss.findViewById(R.id.et_content)).setText("答案在书后。");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(); // ButterKnife takes taps again after a main-loop turn
        discuss.findViewById(R.id.tv_send).performClick();
        until(() -> EduServer.store().find("discuss", "record", "答案在书后。") != null);
        assertEquals("100001", EduServer.store().find("discuss", "record", "答案在书后。").get("memberNo").getAsString());
        until(() -> ((TextView) discuss.findViewById(R.id.et_content)).length() == 0);
        assertEquals(DiscussAdapter.TWO_ITEM, rowType(discuss, "答案在书后。")); // own post
    }

    /** Another member's post takes the others' row; one tap on 只看老师 shows the teachers' posts only and
     *  the label offers 查看全部. */
    @Test
    public void teachersOnly() throws Exception {
        Activity discuss = openDiscuss();
        assertEquals(DiscussAdapter.ONE_ITEM, rowType(discuss, "第一章的习题有答案吗？"));
        RecyclerView rv = discuss.findViewById(R.id.rv);
        tap(screen(discuss), "只看老师");
        view(screen(discuss), "查看全部");
        until(() -> rv.getAdapter().getItemCount() == 1);
        view(screen(discuss), "@李四   每章习题的答案附在该章末尾。");
    }

    /** A teacher's reply whose attachment is a .jpeg picture shows the picture in the thread, not a download link. */
    @Test
    public void jpegReplyShowsPicture() throws Exception {
        synchronized (EduServer.store()) {
            EduServer.store().list("discuss").add(JsonParser.parseString("{\"memberNo\":\"TC01\",\"courseNo\":\"C01\",\"classNo\":\"CL01\",\"realName\":\"赵老师\","
                    + "\"memberPhotoUrl\":\"\",\"record\":\"导数的图像\",\"recoveryType\":1,\"downUrl\":\"" + EduServer.url() + "files/graph.jpeg\",\"createTime\":\"2026-11-30 12:00:00\"}").getAsJsonObject());
        }
        Activity discuss = openDiscuss();
        RecyclerView rv = discuss.findViewById(R.id.rv);
        until(() -> rv.getChildCount() == 3);
        int pictures = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            View img = rv.getChildAt(i).findViewById(R.id.iv_content_img);
            if (img != null && img.getVisibility() == View.VISIBLE) pictures++;
        }
        assertEquals(1, pictures);
    }

    /** The member, signed in, opens 高等数学's 讨论区 from its study tree. */
    private static Activity openDiscuss() throws Exception {
        logIn();
        Activity tree = studyTree("C01", "高等数学");
        tap(screen(tree), "讨论区");
        return next(tree);
    }

    /** The view type of the post row showing text. */
    private static int rowType(Activity discuss, String text) throws Exception {
        return ((RecyclerView) discuss.findViewById(R.id.rv)).findContainingViewHolder(view(screen(discuss), text)).getItemViewType();
    }
}
