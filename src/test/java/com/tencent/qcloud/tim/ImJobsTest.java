package com.tencent.qcloud.tim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.app.widget.MyAlertDialog;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import cn.com.lorrania.edu.ui.activities.IMActivity;
import cn.com.lorrania.edu.ui.activities.WelcomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;
import standin.edu.EduServer.Store;

/** The IM module's jobs, from where the education app starts them; the school server and the IM cloud are stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImJobsTest {
    private String member;

    /** IM cloud (kept for the whole run): teacher T01 owns group G1 (班级群) with students 2023001 (张三) and 2023002 (李四), and greets it. */
    @Before
    public void setUp() throws Exception {
        System.setProperty("edu.server", EduServer.start());
        EduServer.reset();
        user("2023002", "李四");
        user("2023001", "张三");
        user("T01", "王老师");
        TIMValueCallBack<String> none = new TIMValueCallBack<String>() {
            public void onError(int code, String desc) { }
            public void onSuccess(String id) { }
        };
        TIMGroupManager.getInstance().createGroup("Public", "G1", "班级群", Arrays.asList("2023001", "2023002"), none);
        TIMMessage m = new TIMMessage();
        TIMTextElem t = new TIMTextElem();
        t.setText("欢迎加入班级群");
        m.addElement(t);
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "G1").sendMessage(m, new TIMValueCallBack<TIMMessage>() {
            public void onError(int code, String desc) { }
            public void onSuccess(TIMMessage sent) { }
        });
        member = login("13800000001", "123456");
    }

    private static void user(String id, String nick) {
        TIMCallBack none = new TIMCallBack() {
            public void onError(int code, String desc) { }
            public void onSuccess() { }
        };
        TIMManager.getInstance().login(id, "sig", none);
        TIMFriendshipManager.getInstance().modifySelfProfile(Collections.singletonMap("nick", nick), none);
    }

    /** Signs in on the school server as the host app does before it hands the member to the IM tab. */
    private static String login(String phone, String pwd) throws Exception {
        Request r = new Request.Builder().url(EduServer.url() + "/educ-mapi/app/member/login.do")
                .post(new FormBody.Builder().add("mobilePhone", phone).add("password", pwd).build()).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            return JsonParser.parseString(resp.body().string()).getAsJsonObject().get("data").toString();
        }
    }

    /** The host app opens its IM tab: WelcomeActivity with flags 101, "im" and the member. */
    private IMActivity openImTab() {
        Intent i = new Intent().setFlags(101).putExtra("im", true).putExtra("member_json", member);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, i).setup().get();
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        IMActivity im = (IMActivity) next(welcome);
        waitFor(() -> text(im).contains("班级群"));
        return im;
    }

    static Activity next(Activity from) {
        Intent i = shadowOf(from).getNextStartedActivity();
        if (i == null) i = shadowOf(from.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Activity a) {
        return text(a.getWindow().getDecorView());
    }

    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Clicks the text's nearest view that takes clicks (a list row, a button). */
    static void tap(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), TextView.class, text);
        assertTrue("no " + text + " in\n" + text(a), v != null);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        if (type.isInstance(root) && (text == null || root instanceof TextView && ((TextView) root).getText().toString().contains(text))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T t = find(((ViewGroup) root).getChildAt(i), type, text);
                if (t != null) return t;
            }
        }
        return null;
    }

    @Test
    public void imTabListsConversations() {
        IMActivity im = openImTab();
        assertEquals("2023001", TIMManager.getInstance().getLoginUser());
        assertTrue(text(im), text(im).contains("欢迎加入班级群"));
    }

    private ChatActivity openChat() {
        IMActivity im = openImTab();
        tap(im, "班级群");
        ChatActivity chat = (ChatActivity) next(im);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        return chat;
    }

    /** The group screen, from the chat title's right button. */
    private Activity openGroupInfo() {
        ChatActivity chat = openChat();
        find(chat.getWindow().getDecorView(), ChatLayout.class, null).getTitleBar().getRightGroup().performClick();
        Activity info = next(chat);
        waitFor(() -> text(info).contains("班级群(3)"));
        return info;
    }

    private static List<JsonObject> rows(String col) {
        synchronized (EduServer.store()) {
            return new java.util.ArrayList<>(EduServer.store().list(col));
        }
    }

    @Test
    public void chatShowsUnreadNoticeThenSendsText() {
        ChatActivity chat = openChat();
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(text(notice.getWindow().getDecorView()).contains("请大家按时完成作业。"));
        notice.findViewById(R.id.tv_close).performClick();
        waitFor(() -> rows("imReads").size() == 1 && rows("integrals").size() > 0);
        assertEquals("GN1", Store.s(rows("imReads").get(0), "id"));
        assertEquals("100001", Store.s(rows("imReads").get(0), "memberNo"));

        ChatLayout layout = find(chat.getWindow().getDecorView(), ChatLayout.class, null);
        layout.getInputLayout().getInputText().setText("老师好");
        layout.getInputLayout().getSendButton().performClick();
        waitFor(() -> text(chat).contains("老师好"));
        List<TIMMessage> sent = new java.util.ArrayList<>();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, "G1").getMessage(10, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) { }
            public void onSuccess(List<TIMMessage> l) { sent.addAll(l); }
        });
        assertEquals("老师好", ((TIMTextElem) sent.get(0).getElement(0)).getText());
        assertEquals("2023001", sent.get(0).getSender());
    }

    @Test
    public void groupNoticeListAndDetail() {
        Activity info = openGroupInfo();
        tap(info, "群公告");
        Activity list = next(info);
        waitFor(() -> text(list).contains("班级群公告"));
        assertTrue(text(list).contains("未读"));
        tap(list, "班级群公告");
        Activity detail = next(list);
        waitFor(() -> text(detail).contains("请大家按时完成作业。") && rows("imReads").size() == 1);
        assertTrue(text(detail).contains("标题:班级群公告"));
        assertEquals("100001", Store.s(rows("imReads").get(0), "memberNo"));
    }

    @Test
    public void groupFileDownloadsFromServer() throws Exception {
        String id = EduServer.store().putFile("第一周：高等数学".getBytes("UTF-8"));
        synchronized (EduServer.store()) {
            EduServer.store().find("imFiles", "id", "GF1").addProperty("url", "https://files.school.example/files/" + id);
        }
        Activity info = openGroupInfo();
        tap(info, "群文件");
        Activity files = next(info);
        waitFor(() -> text(files).contains("课程表.pdf"));
        ((TitleBarLayout) files.findViewById(R.id.group_file_titlebar)).getRightIcon().performClick();
        waitFor(() -> true);
        find(files.getWindow().getDecorView(), CheckBox.class, null).performClick();
        files.findViewById(R.id.btn_download).performClick();
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File got = new File(TUIKitConstants.FILE_DOWNLOAD, "课程表.pdf");
        assertEquals("第一周：高等数学", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
    }
}
