/*
 * Runs the study module as its own application: splash, login against the server that Servers
 * starts, then the screens reached from the home grid's cells. home() returns the grid, menu()
 * clicks a cell and builds the activity its intent names, and firstChild() clicks the first child
 * of an expandable list. The polling helpers until, started, confirm and importPaper come from
 * StudyPaperTest. start() starts the server but does not reset its store, so a test that edits the
 * store restores it itself.
 */
package com.galvovex.mobile.study;

import static com.galvovex.mobile.study.StudyPaperTest.confirm;
import static com.galvovex.mobile.study.StudyPaperTest.importPaper;
import static com.galvovex.mobile.study.StudyPaperTest.started;
import static com.galvovex.mobile.study.StudyPaperTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.exception.WSError;
import com.galvovex.mobile.study.data.net.HttpHelper;
import com.galvovex.mobile.study.data.net.util.Caller;
import com.galvovex.mobile.study.data.net.util.RequestCache;
import com.galvovex.mobile.study.ui.AboutActivity;
import com.galvovex.mobile.study.ui.GridActivity;
import com.galvovex.mobile.study.ui.LoginActivity;
import com.galvovex.mobile.study.ui.PaperExamActivity;
import com.galvovex.mobile.study.util.Constants;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import run.ProgramRunner;
import run.Servers;
import standin.reader.server.ReaderServer;

/** The study module's own start (MyApplication, splash, web login against the study server, home grid) and its screens. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi", application = MyApplication.class)
public class StudyHomeTest {
    /**
     * Each test needs mounted external storage and a running server. The store is not reset here,
     * unlike in the store tests' setup.
     */
    @Before
    public void start() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servers.start("reader");
    }

    /**
     * Unlike the store tests' next, this returns the intent without building the activity. It
     * fails if the first activity started is not of the expected class.
     */
    private static Intent next(Activity a, Class<?> expected) throws InterruptedException {
        Intent i = started(a);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** Splash, then the web login (a wrong password first), then the home grid. */
    private static GridActivity home() throws Exception {
        // The splash must start LoginActivity, and that screen is built from the splash's own
        // intent.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        LoginActivity login = open(LoginActivity.class, next(splash, LoginActivity.class));
        ((TextView) login.findViewById(R.id.user_name_et)).setText("reader01");
        ((TextView) login.findViewById(R.id.password_et)).setText("wrong");
        // The wrong password is submitted first. The test waits for the error toast, so the
        // server's check is exercised before the right password is tried.
        login.findViewById(R.id.web_login_btn).performClick();
        until(() -> "用户名或密码错误，请检查".equals(ShadowToast.getTextOfLatestToast()));
        ((TextView) login.findViewById(R.id.password_et)).setText("read123");
        login.findViewById(R.id.web_login_btn).performClick();
        // The second submit must start GridActivity. The grid is built from that intent and
        // returned.
        return open(GridActivity.class, next(login, GridActivity.class));
    }

    /** Clicks the home grid's cell of this title and opens the screen it starts. */
    private static Activity menu(GridActivity home, String title) throws Exception {
        // Each cell is made by asking the adapter for a fresh view at each position rather than
        // reading the laid-out children, so a cell need not be on screen. The click passes the
        // position as the id too.
        GridView g = home.findViewById(R.id.home_menu_grid);
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            View cell = g.getAdapter().getView(i, null, g);
            if (title.equals(((TextView) cell.findViewById(R.id.home_menu_title)).getText().toString())) {
                g.performItemClick(cell, i, i);
                Intent in = started(home);
                return open(Class.forName(in.getComponent().getClassName()).asSubclass(Activity.class), in);
            }
        }
        // No cell's title matched, so the test fails and names the title it looked for.
        throw new AssertionError("no cell " + title);
    }

    @Test
    public void loginOpensHomeGrid() throws Exception {
        GridActivity home = home();
        GridView g = home.findViewById(R.id.home_menu_grid);
        // The grid's adapter holds exactly six cells.
        assertEquals(6, g.getAdapter().getCount());
    }

    /** The first child of a loaded expandable list, clicked. */
    private static Intent firstChild(Activity a, int list) throws Exception {
        // The adapter fills in asynchronously, so the test waits for at least one group. After
        // group 0 is expanded, flat position 0 is its header and position 1 is its first child,
        // which is what gets clicked.
        ExpandableListView lv = a.findViewById(list);
        until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0);
        lv.expandGroup(0);
        lv.performItemClick(null, 1, 0);
        return started(a);
    }

    @Test
    public void courseListPlaysSection() throws Exception {
        Activity courses = menu(home(), "视频课程");
        ExpandableListView lv = courses.findViewById(R.id.course_list);
        Intent play = firstChild(courses, R.id.course_list);
        // The greedy .* stops at the last '=' and the capture runs to the closing brace. For a
        // string such as {NAME=x}, this gives x.
        assertEquals("微课：函数", lv.getExpandableListAdapter().getGroup(0).toString().replaceAll(".*=(.*)}", "$1"));
        assertEquals("com.galvovex.mobile.study.ui.PlayVideoActivity", play.getComponent().getClassName());
        // The section's intent must point at the served file of book 1005.
        assertTrue(play.getStringExtra("VIDEO_URL").endsWith("/files/video-1005.mp4"));
        Activity video = open(Class.forName(play.getComponent().getClassName()).asSubclass(Activity.class), play);
        assertEquals(play.getStringExtra("VIDEO_NAME"), ((TextView) video.findViewById(R.id.txvCourseName)).getText().toString());
        // The view's URI may be set only after setup, so the test polls until it equals the URL
        // the intent carried.
        until(() -> play.getStringExtra("VIDEO_URL").equals(String.valueOf(shadowOf((VideoView) video.findViewById(R.id.vv)).getVideoURIString())));
    }

    @Test
    public void exerciseThenFavourites() throws Exception {
        GridActivity home = home();
        importPaper("1007");
        Activity list = menu(home, "章节练习");
        Intent ex = firstChild(list, R.id.paper_list);
        // The first child of the chapter list is the imported paper, passed in the paperid extra.
        assertEquals("1007", ex.getStringExtra("paperid"));
        Activity exercise = open(Class.forName(ex.getComponent().getClassName()).asSubclass(Activity.class), ex);
        TextView title = exercise.findViewById(R.id.exam_qst_title);
        // The question loads asynchronously. A non-empty title means the first question is shown.
        until(() -> title.getText().length() > 0);
        exercise.findViewById(R.id.btn_b_show_answer).performClick();
        WebView answer = exercise.findViewById(R.id.answer_content_view);
        // Showing the answer loads HTML into the WebView with a base URL. The last data loaded
        // that way must contain the answer's source line.
        assertTrue(shadowOf(answer).getLastLoadDataWithBaseURL().data.contains("出自《论语·学而》。"));
        // Marking this question as a favourite is why the favourites list below must reach exactly
        // one row.
        exercise.findViewById(R.id.btn_favorite).performClick();

        Activity favs = menu(home, "我的收藏");
        ListView lv = favs.findViewById(android.R.id.list);
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        shadowOf(lv).performItemClick(0);
        Intent fav = started(favs);
        Activity favExercise = open(Class.forName(fav.getComponent().getClassName()).asSubclass(Activity.class), fav);
        TextView favTitle = favExercise.findViewById(R.id.exam_qst_title);
        until(() -> favTitle.getText().length() > 0);
        // A loose check that the reopened question's title carries a number.
        assertTrue(favTitle.getText().toString().contains("1"));
    }

    @Test
    public void exerciseRefreshWithNoBooksLeavesNoPaperRow() throws Exception {
        Activity list = menu(home(), "章节练习");
        ExpandableListView lv = list.findViewById(R.id.paper_list);
        until(() -> lv.getExpandableListAdapter() != null && lv.getExpandableListAdapter().getGroupCount() > 0);
        lv.expandGroup(0);
        // the papers leave the store, and the list's cached answer is gone (as later requests evict it)
        synchronized (ReaderServer.store()) {
            // Every good whose bookType is "6" is removed while the store's monitor is held, since
            // the server reads the store on other threads.
            ReaderServer.store().list("goods").removeIf(g -> "6".equals(ReaderServer.Store.s(g, "bookType")));
        }
        // A new RequestCache replaces the helper's cache, so the refresh must ask the server again
        // instead of replaying the list it already fetched.
        HttpHelper.setRequestCache(new RequestCache());
        try {
            // Menu.FIRST on the list screen's options menu is the refresh that runs against the
            // emptied store.
            shadowOf(list).clickMenuItem(Menu.FIRST);
            TextView empty = list.findViewById(android.R.id.empty);
            until(() -> "暂无数据".contentEquals(empty.getText()));
            assertEquals(View.VISIBLE, empty.getVisibility()); // the empty text, no stale paper row to tap
        } finally {
            // The reset sits in finally so the goods are restored even when an assertion fails,
            // because start() won't reset them for the next test.
            ReaderServer.reset();
        }
    }

    @Test
    public void paperListOpensExamOrExercise() throws Exception {
        GridActivity home = home();
        importPaper("1007");
        Activity papers = menu(home, "模拟试卷");
        ListView lv = papers.findViewById(R.id.paper_list_view);
        // After the import, the list holds exactly one paper row.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        shadowOf(lv).performItemClick(0);
        Intent exam = started(papers);
        // In the default mode, the row starts PaperExamActivity with paperid 1007.
        assertEquals(PaperExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("1007", exam.getStringExtra("paperid"));
        // After exam_mode is clicked, the same row starts PaperExerciseActivity instead.
        papers.findViewById(R.id.exam_mode).performClick();
        shadowOf(lv).performItemClick(0);
        assertEquals("com.galvovex.mobile.study.ui.PaperExerciseActivity", started(papers).getComponent().getClassName());
        // the exam checks the device this account signed in from: the same one, so the paper opens
        Activity a = open(Class.forName(exam.getComponent().getClassName()).asSubclass(Activity.class), exam);
        // The exam's name shows only once the device check has passed and the paper has loaded.
        until(() -> "语文基础测试".contentEquals(((TextView) a.findViewById(R.id.examName)).getText()));
    }

    @Test
    public void localLoginReadsCachedLists() throws Exception {
        GridActivity home = home();
        Activity online = menu(home, "模拟试卷");
        ListView ol = online.findViewById(R.id.paper_list_view);
        until(() -> ol.getAdapter() != null && ol.getAdapter().getCount() == 1);
        // offline: the name and password kept from the web login, the list from its cache
        LoginActivity login = open(LoginActivity.class, new Intent().putExtra("LOGOFF", "true"));
        assertEquals("reader01", ((TextView) login.findViewById(R.id.user_name_et)).getText().toString());
        // The local login goes to the grid without the web login. The paper list then comes from
        // what the earlier online visit cached.
        login.findViewById(R.id.local_login_btn).performClick();
        Activity papers = menu(open(GridActivity.class, next(login, GridActivity.class)), "模拟试卷");
        ListView lv = papers.findViewById(R.id.paper_list_view);
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        // a paper not on this device (the study database lasts the whole run) can't be opened offline
        new com.galvovex.mobile.study.data.db.PaperDaoImpl().DeletePaper("1007");
        shadowOf(lv).performItemClick(0);
        // The toast is compared with the string resource, so the check follows any change to its
        // wording.
        assertEquals(papers.getString(R.string.local_login_cant_access), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInElsewhereLogsOffExam() throws Exception {
        home();
        importPaper("1007");
        // a call the server doesn't have is answered 404 with a body: a failure, not data
        assertThrows(WSError.class, () -> Caller.doGet(Constants.IP_ADDRESS + "study/no_such_call"));
        // the same account signs in on another device
        Caller.doGet(Constants.IP_ADDRESS
                + "study/account_auth?user_id=reader01&password=read123&deviceId=other").close();
        // The account has since signed in from device "other". Opening the exam must therefore
        // start LoginActivity with LOGOFF set to "true" and toast login_other.
        Activity exam = open(PaperExamActivity.class,
                new Intent().putExtra("paperid", "1007"));
        Intent login = next(exam, LoginActivity.class);
        assertEquals("true", login.getStringExtra("LOGOFF"));
        assertEquals(exam.getString(R.string.login_other), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void infoListAndView() throws Exception {
        Activity infos = menu(home(), "考试资讯");
        Intent view = firstChild(infos, R.id.info_list);
        android.widget.ExpandableListAdapter groups = ((ExpandableListView) infos.findViewById(R.id.info_list)).getExpandableListAdapter();
        // Group names are read from each group's map under the NAME key, in the order the adapter
        // gives them.
        assertEquals("系统公告", ((java.util.Map<?, ?>) groups.getGroup(0)).get("NAME")); // named by the messages' source
        assertEquals("资源更新", ((java.util.Map<?, ?>) groups.getGroup(1)).get("NAME"));
        // The child's URL names message m1001 and carries the login's authToken as a query
        // parameter.
        assertTrue(view.getStringExtra("URL").contains("/study/info_content/m1001?authToken="));
        Activity v = open(Class.forName(view.getComponent().getClassName()).asSubclass(Activity.class), view);
        // The view screen must load exactly the URL it was handed.
        assertEquals(view.getStringExtra("URL"), shadowOf((WebView) v.findViewById(R.id.info_view)).getLastLoadedUrl());
    }

    @Test
    public void settingsAboutUpdateAndLogoff() throws Exception {
        GridActivity home = home();
        // Menu.FIRST on the grid's options menu starts the settings screen.
        shadowOf(home).clickMenuItem(Menu.FIRST);
        // Only the class is taken from the started intent. The screen itself is built with a null
        // intent.
        Activity settings = open(Class.forName(started(home).getComponent().getClassName()).asSubclass(Activity.class), null);
        ListView lv = settings.findViewById(android.R.id.list);
        // Row 4 opens the about dialog. Further down, row 2 is the update check and row 5 is
        // log-off.
        shadowOf(lv).performItemClick(4);
        assertEquals("开放云书院移动学习：视频课程、练习、试卷与考试资讯。", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // the installed study module's version (the shared manifest names the education app's) is below the server's 1
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionCode = 0;
        // the server fails the lookup (it has no version): the wait ends and says so
        var versions = ReaderServer.store().list("versions");
        // The first version record is taken out so that the lookup fails. It is kept in version so
        // it can be put back afterwards.
        var version = versions.remove(0);
        shadowOf(lv).performItemClick(2);
        // The latest dialog right after the click is the wait. Polling until it hides shows that
        // the failure path closes it.
        Dialog wait = ShadowDialog.getLatestDialog();
        until(() -> !wait.isShowing());
        assertEquals(settings.getString(R.string.ws_error_socket), ShadowToast.getTextOfLatestToast());
        // With the record back, the server's version 1 is above the forced versionCode 0, so the
        // check offers an update.
        versions.add(version);
        shadowOf(lv).performItemClick(2);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && "发现新版本,建议立即更新使用."
                .equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        // the new version has no package to fetch: the download's wait ends and says so
        confirm();
        // until is given a supplier that yields the ProgressDialog once it is the latest dialog,
        // or null before that. Its result is the dialog awaited on the next line.
        Dialog download = until(() -> ShadowDialog.getLatestDialog() instanceof ProgressDialog ? ShadowDialog.getLatestDialog() : null);
        until(() -> !download.isShowing());
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        // a package of several chunks (not this app's): it is checked once, when the download has ended
        version.addProperty("file", "book-1011.dpub");
        shadowOf(lv).performItemClick(2);
        until(() -> "发现新版本,建议立即更新使用.".equals(String.valueOf(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage())));
        confirm();
        // The toast count is taken before the download. The assertion below then proves that
        // exactly one new toast, toasts + 1, is shown for the whole package, not one per chunk.
        int toasts = ShadowToast.shownToastCount();
        until(() -> "安装包校验失败".equals(ShadowToast.getTextOfLatestToast()));
        // The looper is drained so that any further toast queued after the first one is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        // Row 5 is log-off. After confirming, the settings screen must start LoginActivity.
        shadowOf(lv).performItemClick(5);
        confirm();
        Intent login = started(settings);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // AboutActivity is built and set up with no assertion, so only an exception during setup
        // can fail this step.
        Robolectric.buildActivity(AboutActivity.class).setup();
    }
}
