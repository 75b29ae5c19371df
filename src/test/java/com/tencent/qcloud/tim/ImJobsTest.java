/*
 * Exercises the education app's IM screens under Robolectric against an EduServer started in each
 * test's setup. Each test signs a member in over HTTP, opens the IM tab through WelcomeActivity
 * and walks into chats, group info, notices, files, searches and pickers. Assertions read three
 * places: the visible text on screen, messages the IM SDK returns for a group conversation, and
 * rows the server wrote to its store. Robolectric does not launch started screens, so started
 * takes the next start intent, open builds that activity and answer hands a picker's result back
 * to its caller. waitFor, under all of these, advances the paused main looper and polls until a
 * condition holds or 60 s pass.
 */
package com.tencent.qcloud.tim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.app.widget.MyAlertDialog;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayoutPad;
import com.tencent.qcloud.tim.uikit.component.TitleSearchBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import cn.com.lorrania.edu.ui.activities.IMActivity;
import cn.com.lorrania.edu.ui.activities.MainActivity;
import cn.com.lorrania.edu.ui.activities.WelcomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import run.StartApp;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import standin.edu.EduServer;
import standin.edu.EduServer.Store;

/** The IM module's jobs, from where the education app starts them; the school server and the IM cloud are stand-ins. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImJobsTest {
    /**
     * JSON text of the signed-in member's data object; openImTab reads it when it builds its
     * intent, so bannedMemberCannotSend replaces it before opening any screen.
     */
    private String member;

    /** The IM cloud is the stand-in's seed (stubs/data/im-seed.json), loaded at the app's first IM login and kept for the whole run. */
    @Before
    public void setUp() throws Exception {
        // EduServer.start returns the value put into the edu.server system property, and reset
        // runs before each test's login.
        System.setProperty("edu.server", EduServer.start());
        EduServer.reset();
        // The default member signs in; phone and password must match an account the server knows.
        member = login("13800000001", "123456");
    }

    /** Signs in on the school server as the host app does before it hands the member to the IM tab. */
    private static String login(String phone, String pwd) throws Exception {
        // A form POST of the phone and password to the member login path.
        Request r = new Request.Builder().url(EduServer.url() + "/educ-mapi/app/member/login.do")
                .post(new FormBody.Builder().add("mobilePhone", phone).add("password", pwd).build()).build();
        try (Response resp = new OkHttpClient().newCall(r).execute()) {
            // toString on the data element gives its JSON text rather than a bare string value;
            // that text is what member_json carries to the app.
            return JsonParser.parseString(resp.body().string()).getAsJsonObject().get("data").toString();
        }
    }

    /** The host app opens its IM tab: WelcomeActivity with flags 101, "im" and the member. */
    private IMActivity openImTab() {
        Intent i = new Intent().setFlags(101).putExtra("im", true).putExtra("member_json", member);
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, i).setup().get();
        // peek leaves the start intent in place, so next(welcome) can still take it.
        waitFor(() -> shadowOf(welcome).peekNextStartedActivity() != null);
        IMActivity im = (IMActivity) next(welcome);
        // The IM tab counts as ready once the class group's name is on screen.
        waitFor(() -> text(im).contains("班级群"));
        return im;
    }

    /** The next activity from (or the app) starts, once it starts (a start may follow an answer from a server). */
    static Intent started(Activity from) {
        // A one-element array lets the lambda hand back the intent it found, since captured locals
        // must be effectively final.
        Intent[] i = new Intent[1];
        waitFor(() -> {
            i[0] = shadowOf(from).getNextStartedActivity();
            // Starts made through the application are recorded on its shadow rather than the
            // activity's, so both are checked; each getNextStartedActivity call removes what it
            // returns.
            if (i[0] == null) i[0] = shadowOf(from.getApplication()).getNextStartedActivity();
            return i[0] != null;
        });
        return i[0];
    }

    static Activity open(Intent i) {
        try {
            // The class is loaded by the name in the intent's component; asSubclass throws
            // ClassCastException for a non-Activity, and a missing class becomes an
            // AssertionError.
            return Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static Activity next(Activity from) {
        // Waits for the next start from the activity and builds that screen.
        return open(started(from));
    }

    /** Hands the result the picker set to the screen that asked for it. */
    static void answer(Activity asker, Intent asked, Activity picker) {
        // Results are not passed between built activities here, so the picker's result code and
        // intent go to the asker by hand; asked must be the very intent the asker started.
        shadowOf(asker).receiveResult(asked, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // A condition that is true at once still idles the main looper once for 50 ms, letting the
        // asker handle the result before the caller checks it.
        waitFor(() -> true);
    }

    static void touch(View v) {
        // Only an ACTION_DOWN at (0, 0) is sent, with no matching up event; the tests use it on
        // search fields that react to the first touch.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, 60 s after the call.
        long end = System.currentTimeMillis() + 60000; // eight test JVMs at once may make the answers slow
        while (true) {
            // The looper advances 50 ms before each check, so the condition sees the effect of the
            // tasks that just ran.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            // The time check follows the condition, so a condition that first holds in the last
            // round still passes.
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // 20 ms of real sleep between rounds lets server and worker threads progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static String text(Activity a) {
        // The decor view covers the whole window, title bars included.
        return text(a.getWindow().getDecorView());
    }

    static String text(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        // An invisible or gone view is skipped with all its children, so hidden text never counts.
        if (v.getVisibility() != View.VISIBLE) return;
        // Each TextView's text is followed by a newline, so consecutive texts can be matched as
        // lines, as openedGroupFileIsRead does; buttons and EditTexts are TextViews and are
        // included.
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** Clicks the text's nearest view that takes clicks (a list row, a button). */
    static void tap(Activity a, String text) {
        tap(a.getWindow().getDecorView(), text);
    }

    static void tap(View root, String text) {
        // The start point is the first TextView, in depth-first order, whose text contains the
        // given text; if none matches, the assertion message lists all visible text.
        View v = find(root, TextView.class, text);
        assertTrue("no " + text + " in\n" + text(root), v != null);
        // Climbs towards the root until a view with a click listener is met.
        while (!v.hasOnClickListeners()) {
            // A row inside an AdapterView is clicked as an item at its position, so the list's
            // item listener runs instead of performClick.
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int at = list.getPositionForView(v);
                list.performItemClick(v, at, list.getItemIdAtPosition(at));
                return;
            }
            v = (View) v.getParent();
        }
        // Reached only when a view with a click listener came before any AdapterView parent.
        v.performClick();
    }

    static <T extends View> T find(View root, Class<T> type, String text) {
        // With text null any view of the type matches; otherwise only a TextView whose text
        // contains the text does. The search visits a parent before its children and returns the
        // first match, or null.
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
        // After the tab opens, the SDK's logged-in user is the member's IM id.
        assertEquals("2023001", TIMManager.getInstance().getLoginUser());
        // The text of the first message that messages returns for G1 must show in the conversation
        // list, with the second group's name and a further message text.
        String last = ((TIMTextElem) messages("G1").get(0).getElement(0)).getText();
        assertTrue(text(im), text(im).contains(last) && text(im).contains("学习小组") && text(im).contains("张三同学，形考作业一记得按时提交"));
    }

    private ChatActivity openChat() {
        IMActivity im = openImTab();
        tap(im, "班级群");
        // Tapping the group row starts ChatActivity, and the wait ends only once a MyAlertDialog,
        // the group notice, is showing.
        ChatActivity chat = (ChatActivity) next(im);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MyAlertDialog);
        return chat;
    }

    /** The group screen, from the chat title's right button. */
    private Activity openGroupInfo() {
        ChatActivity chat = openChat();
        // The chat title's right group opens the group info screen; the wait checks the group
        // title with its member count.
        find(chat.getWindow().getDecorView(), ChatLayout.class, null).getTitleBar().getRightGroup().performClick();
        Activity info = next(chat);
        waitFor(() -> text(info).contains("班级群(3)"));
        return info;
    }

    private static List<JsonObject> rows(String col) {
        // Server threads write the store, so its list is copied under the store's lock and the
        // test reads a snapshot.
        synchronized (EduServer.store()) {
            return new java.util.ArrayList<>(EduServer.store().list(col));
        }
    }

    @Test
    public void chatShowsUnreadNoticeThenSendsText() {
        ChatActivity chat = openChat();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The dialog shown on opening the chat carries the group notice text.
        assertTrue(text(notice.getWindow().getDecorView()).contains("请大家按时完成作业。"));
        notice.findViewById(R.id.tv_close).performClick();
        // Closing the notice makes the server record one read row and at least one integrals row;
        // both are waited for because the reports arrive asynchronously.
        waitFor(() -> rows("imReads").size() == 1 && rows("integrals").size() > 0);
        // The read row names notice GN1 and member 100001.
        assertEquals("GN1", Store.s(rows("imReads").get(0), "id"));
        assertEquals("100001", Store.s(rows("imReads").get(0), "memberNo"));

        ChatLayout layout = find(chat.getWindow().getDecorView(), ChatLayout.class, null);
        layout.getInputLayout().getInputText().setText("老师好");
        // After the send the wait checks that G1's first message has the sent text and the
        // member's IM id as sender.
        layout.getInputLayout().getSendButton().performClick();
        waitFor(() -> {
            TIMMessage m = messages("G1").get(0);
            return "老师好".equals(((TIMTextElem) m.getElement(0)).getText()) && "2023001".equals(m.getSender());
        });
        waitFor(() -> text(chat).contains("老师好")); // the list shows it once the cloud has it
    }

    @Test
    public void groupNoticeListAndDetail() {
        Activity info = openGroupInfo();
        tap(info, "群公告");
        Activity list = next(info);
        waitFor(() -> text(list).contains("班级群公告"));
        // Before it is opened, the notice is marked unread in the list.
        assertTrue(text(list).contains("未读"));
        tap(list, "班级群公告");
        Activity detail = next(list);
        // Opening the detail records one read row, which the wait also requires.
        waitFor(() -> text(detail).contains("请大家按时完成作业。") && rows("imReads").size() == 1);
        assertTrue(text(detail).contains("标题:班级群公告") && text(detail).contains("王老师"));
        assertEquals("100001", Store.s(rows("imReads").get(0), "memberNo"));
    }

    @Test
    public void groupFileDownloadsFromServer() throws Exception {
        Activity info = openGroupInfo();
        tap(info, "群文件");
        Activity files = next(info);
        waitFor(() -> text(files).contains("课程表.pdf"));
        ((TitleBarLayout) files.findViewById(R.id.group_file_titlebar)).getRightIcon().performClick();
        // One idle lets the title icon's click take effect before the file list's CheckBox is
        // looked up.
        waitFor(() -> true);
        // The first CheckBox in the window selects the file for download.
        find(files.getWindow().getDecorView(), CheckBox.class, null).performClick();
        files.findViewById(R.id.btn_download).performClick();
        // Success is judged by the toast text; the downloaded file is then read from
        // TUIKitConstants.FILE_DOWNLOAD and compared as UTF-8 text.
        waitFor(() -> "下载成功".equals(ShadowToast.getTextOfLatestToast()));
        File got = new File(TUIKitConstants.FILE_DOWNLOAD, "课程表.pdf");
        assertEquals("%PDF-1.4 课程表 第一周：高等数学", new String(Files.readAllBytes(got.toPath()), "UTF-8"));
    }

    /** A group file opened from the group's file list counts as read by the member. */
    @Test
    public void openedGroupFileIsRead() throws Exception {
        Activity info = openGroupInfo();
        tap(info, "群文件");
        Activity files = next(info);
        // The three lines are the file's name, its time and a read count of zero, from consecutive
        // TextViews joined by collect.
        waitFor(() -> text(files).contains("课程表.pdf\n2026-12-01 08:00:00\n0人已读"));
        tap(files, "课程表.pdf");
        // Building the opened file's screen runs its start code, and the read report that follows
        // is what the store check waits for.
        next(files);
        waitFor(() -> rows("imFileReads").size() == 1);
        assertEquals("100001", Store.s(rows("imFileReads").get(0), "memberNo"));
        // The file read row names member 100001 and file GF1.
        assertEquals("GF1", Store.s(rows("imFileReads").get(0), "id"));
    }

    /**
     * Errors are ignored and leave the list empty; the list holds only what the callback added by
     * the time getMessage returns, with at most 100 messages asked for.
     */
    private static List<TIMMessage> messages(String group) {
        List<TIMMessage> out = new java.util.ArrayList<>();
        TIMManager.getInstance().getConversation(TIMConversationType.Group, group).getMessage(100, null, new TIMValueCallBack<List<TIMMessage>>() {
            public void onError(int code, String desc) { }
            public void onSuccess(List<TIMMessage> l) { out.addAll(l); }
        });
        // The tests read element 0 of this list as the latest message of the group.
        return out;
    }

    @Test
    public void memberSearchThenComplaint() {
        Activity info = openGroupInfo();
        info.findViewById(R.id.tim_group_info_search).performClick();
        Activity search = next(info);
        // Text typed into the search bar's middle title filters the members; the wait and the
        // negative check show one member kept and another dropped.
        find(search.getWindow().getDecorView(), TitleSearchBarLayout.class, null).getMiddleTitle().setText("李");
        waitFor(() -> text(search).contains("李四"));
        assertTrue(!text(search).contains("王老师"));
        tap(search, "李四");
        Activity profile = next(search);
        profile.findViewById(R.id.tim_profile_complaint).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog // the reasons, not the loading dialog
                && text(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("骚扰"));
        // Tapping a reason row sends the complaint, which ends in the success toast.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "骚扰");
        waitFor(() -> "投诉成功".equals(ShadowToast.getTextOfLatestToast()));
        // The complaint row holds the reported member's IM id as passiveNo, type 2 for the chosen
        // reason, and the complaining member's number.
        JsonObject c = rows("complaints").get(0);
        assertEquals("2023002", Store.s(c, "passiveNo"));
        assertEquals("2", Store.s(c, "type"));
        assertEquals("100001", Store.s(c, "memberNo"));
    }

    @Test
    public void groupSearchOpensTheGroupChat() {
        IMActivity im = openImTab();
        // Child 3 of the IM tab title bar's right group opens the group list.
        find(im.getWindow().getDecorView(), TitleBarLayoutPad.class, null).getRightGroup().getChildAt(3).performClick();
        Activity groups = next(im);
        waitFor(() -> text(groups).contains("学习小组"));
        find(groups.getWindow().getDecorView(), TitleBarLayout.class, null).getRightGroup().performClick();
        Activity search = next(groups);
        waitFor(() -> text(search).contains("班级群"));
        find(search.getWindow().getDecorView(), TitleSearchBarLayout.class, null).getMiddleTitle().setText("学习");
        // The wait shows the filter has hidden the other group before the remaining one is tapped.
        waitFor(() -> !text(search).contains("班级群"));
        tap(search, "学习小组");
        Activity chat = next(search);
        waitFor(() -> text(chat).contains("学习小组"));
        // The search screen finishes itself once it has started the chat.
        assertTrue(search.isFinishing());
    }

    @Test
    public void remindPickerAndItsSearchFillTheInput() {
        ChatActivity chat = openChat();
        // The notice dialog is dismissed so it no longer covers the chat.
        ShadowDialog.getLatestDialog().dismiss();
        EditText input = find(chat.getWindow().getDecorView(), ChatLayout.class, null).getInputLayout().getInputText();
        // Typing @ alone starts the remind picker; its start intent is kept because the result
        // must later be delivered against it.
        input.setText("@");
        Intent asked = started(chat);
        Activity remind = open(asked);
        waitFor(() -> text(remind).contains("王老师"));
        assertTrue(text(remind).contains("李四"));
        // The picker lists two members and leaves out a third, as the three checks show.
        assertTrue(!text(remind).contains("张三"));
        // A touch on the picker's search field starts the member search.
        touch(remind.findViewById(R.id.my_et_search));
        Intent askedSearch = started(remind);
        Activity search = open(askedSearch);
        waitFor(() -> text(search).contains("李四"));
        find(search.getWindow().getDecorView(), TitleSearchBarLayout.class, null).getMiddleTitle().setText("王");
        waitFor(() -> !text(search).contains("李四"));
        tap(search, "王老师");
        // Results travel inward first: the search's choice reaches the picker, which then sets its
        // own result for the chat; the chat inserts the mention followed by a space.
        answer(remind, askedSearch, search);
        answer(chat, asked, remind);
        assertEquals("@王老师 ", input.getText().toString());
    }

    @Test
    public void forwardPickerSendsToTheChosenGroup() {
        ChatActivity chat = openChat();
        ShadowDialog.getLatestDialog().dismiss();
        // A long click on the message text opens a popup menu, read as the application's latest
        // popup window.
        find(chat.getWindow().getDecorView(), TextView.class, "同学们好，欢迎入学").performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        waitFor(() -> text(menu.getContentView()).contains("转发"));
        tap(menu.getContentView(), "转发");
        Intent asked = started(chat);
        Activity reply = open(asked);
        waitFor(() -> text(reply).contains("学习小组"));
        touch(reply.findViewById(R.id.my_et_search));
        Activity search = next(reply);
        waitFor(() -> text(search).contains("班级群"));
        find(search.getWindow().getDecorView(), TitleSearchBarLayout.class, null).getMiddleTitle().setText("学习");
        waitFor(() -> !text(search).contains("班级群") && text(search).contains("学习小组"));
        // The search only checks filtering; it is finished without a choice, and the group is
        // picked in the forward list itself.
        search.finish();
        tap(reply, "学习小组");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the forward makes the picker finish; its result then goes to the chat, which
        // sends the message to the chosen group, G2.
        waitFor(reply::isFinishing);
        answer(chat, asked, reply);
        waitFor(() -> "已转发给 学习小组".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("同学们好，欢迎入学", ((TIMTextElem) messages("G2").get(0).getElement(0)).getText());
    }

    /** A banned member (李四) tries to write in the group: the server's check stops it and the app says why. */
    @Test
    public void bannedMemberCannotSend() throws Exception {
        // member is replaced before openChat, so the IM tab opens for the second account.
        member = login("13800000002", "abcdef");
        ChatActivity chat = openChat();
        ShadowDialog.getLatestDialog().dismiss();
        ChatLayout layout = find(chat.getWindow().getDecorView(), ChatLayout.class, null);
        layout.getInputLayout().getInputText().setText("大家好");
        layout.getInputLayout().getSendButton().performClick();
        // The server refuses the send and the app shows the reason in a toast; the input is empty
        // afterwards, and neither G1's messages nor the screen hold the text.
        waitFor(() -> "您已被禁言".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", layout.getInputLayout().getInputText().getText().toString());
        for (TIMMessage m : messages("G1")) assertTrue(!"大家好".equals(((TIMTextElem) m.getElement(0)).getText()));
        assertTrue(!text(chat).contains("大家好"));
    }

    /** The home page's notice strip shows a group notice; its dialog reports the reading. */
    @Test
    public void homeNoticeDialogReportsReading() throws Exception {
        // Services are bound first, and the welcome intent carries no im extra here.
        StartApp.bindServices(RuntimeEnvironment.getApplication());
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class, new Intent().setFlags(101).putExtra("member_json", member)).setup().get();
        // started already waits, so this only takes the welcome screen's start; MainActivity is
        // then built directly rather than from that intent.
        waitFor(() -> started(welcome) != null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> text(main).contains("期末考试将于下月举行，请按时参加。"));
        // The notice strip text comes from the server; tapping it shows a MyAlertDialog with the
        // notice title.
        tap(main, "期末考试将于下月举行，请按时参加。");
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice instanceof MyAlertDialog && text(notice.getWindow().getDecorView()).contains("期末考试安排"));
        notice.findViewById(R.id.tv_close).performClick();
        // Closing that dialog records one read row, for notice N1, and at least one integrals row.
        waitFor(() -> rows("imReads").size() == 1 && rows("integrals").size() > 0);
        assertEquals("N1", Store.s(rows("imReads").get(0), "id"));
    }
}
