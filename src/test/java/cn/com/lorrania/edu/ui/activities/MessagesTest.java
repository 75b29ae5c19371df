package cn.com.lorrania.edu.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import cn.com.lorrania.edu.R;
import com.kennyc.view.MultiStateView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import standin.edu.EduServer;

public class MessagesTest extends FormJobTest {
    private static int points() {
        return EduServer.store().list("integrals").size();
    }

    /** The message centre lists the member's messages and notices; a message is read in place, a notice opens
     *  with its text; both earn reading points, and back on the list neither is marked unread. */
    @Test
    public void readMessagesAndNotices() throws Exception {
        logIn("13800000001", "123456");
        int before = points();
        ActivityController<MessageActivity> c = Robolectric.buildActivity(MessageActivity.class).setup();
        ViewGroup list = c.get().findViewById(R.id.rv);
        View message = row(list, "选课提醒");
        assertEquals(View.VISIBLE, message.findViewById(R.id.iv_dot).getVisibility());
        tap(message.findViewById(R.id.layout));
        until(() -> EduServer.store().find("noticeMessages", "id", "NM1").get("isRead").getAsInt() == 1 && points() == before + 1);

        tap(row(list, "考试通知").findViewById(R.id.layout));
        Activity info = next(c.get());
        assertEquals(MessageInfoActivity.class, info.getClass());
        until(() -> "考试通知".contentEquals(((TextView) info.findViewById(R.id.tv_title)).getText()));
        assertEquals("期末考试安排已发布。", shadowOf((android.webkit.WebView) info.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data);
        until(() -> points() == before + 2);
        assertEquals(1, EduServer.store().find("memberNotices", "noticeNo", "MN1").get("siteNoticeState").getAsInt());

        info.finish();
        c.pause().resume();
        until(() -> child(list, "考试通知").findViewById(R.id.iv_dot).getVisibility() != View.VISIBLE
                && child(list, "选课提醒").findViewById(R.id.iv_dot).getVisibility() != View.VISIBLE);
    }

    /** The message centre shows each kind with its unread mark and opens the message list; the member's own
     *  messages list with theirs unread. */
    @Test
    public void messageCentreAndOwnMessages() throws Exception {
        logIn("13800000001", "123456");
        Activity centre = Robolectric.buildActivity(MessageCenterDataActivity.class).setup().get();
        View notices = row(centre.findViewById(R.id.rcv), "通知公告");
        assertEquals(View.VISIBLE, notices.findViewById(R.id.iv_dot).getVisibility());
        tap(notices);
        assertEquals(MessageActivity.class, next(centre).getClass());
        Activity own = Robolectric.buildActivity(MessgerCenterActivity.class).setup().get();
        assertEquals(View.VISIBLE, row(own.findViewById(R.id.rv), "您的学习报告已生成").findViewById(R.id.v_dot).getVisibility());
    }

    /** With no network the member's message list shows its load error; its retry loads the list once back. */
    @Test
    public void ownMessagesRetryAfterNoNetwork() throws Exception {
        logIn("13800000001", "123456");
        String server = System.getProperty("edu.server");
        System.setProperty("edu.server", "http://127.0.0.1:1"); // no network
        Activity own = Robolectric.buildActivity(MessgerCenterActivity.class).setup().get();
        MultiStateView states = own.findViewById(R.id.multiStateView);
        until(() -> states.getViewState() == MultiStateView.VIEW_STATE_ERROR);
        System.setProperty("edu.server", server);
        tap(states.getView(MultiStateView.VIEW_STATE_ERROR).findViewById(R.id.ll_refresh));
        row(own.findViewById(R.id.rv), "您的学习报告已生成");
    }
}
