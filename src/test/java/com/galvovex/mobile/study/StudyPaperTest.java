/*
 * Drives the reader program's paper-exam screens end to end under Robolectric, against the server
 * that Servers.start launches before each test. Most tests download a paper zip, import it through
 * DaoFactory, open PaperExamActivity and answer both questions with the first choice. From there a
 * test either submits to the result and review screens, leaves and resumes, or jumps through the
 * question table. The static helpers share no state: until pumps the paused main looper and polls
 * a condition, and started, views and confirm find the next screen's intent, views by id and a
 * dialog's positive button. One test instead unzips a web exam and checks that QzExamActivity
 * loads its index page.
 */
package com.galvovex.mobile.study;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.mobile.study.data.DaoFactory;
import com.galvovex.mobile.study.data.net.util.Caller;
import com.galvovex.mobile.study.ui.ExamResultActivity;
import com.galvovex.mobile.study.ui.PaperExamActivity;
import com.galvovex.mobile.study.ui.PaperViewActivity;
import com.galvovex.mobile.study.ui.ResultListActivity;
import com.galvovex.mobile.study.util.Constants;
import com.syteria.examhtml.QzExamActivity;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import run.ProgramRunner;
import run.Servers;

/** The reader's paper books: the paper zip from the server imported as the reader does, then the exam in the study screens. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StudyPaperTest {
    @Before
    public void start() throws Exception {
        // Makes Environment.getExternalStorageState report mounted storage for the screens under
        // test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The reader server must be running before importPaper or examZipOpensInQzExam fetch from
        // it.
        Servers.start("reader");
    }

    /** Runs the main looper (and the screens' worker threads) until the condition holds, for at most 30 s of the app's
     *  time (as much or more of the machine's: eight test JVMs may run at once). */
    static <T> T until(Supplier<T> c) throws InterruptedException {
        // Each of the 300 rounds advances the paused main looper by 100 ms of app time, then
        // sleeps 100 ms of real time so worker threads can progress; 300 × 100 ms gives the 30 s
        // app-time cap.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T v = c.get();
            // Any non-null value other than Boolean.FALSE ends the wait and is returned, so a
            // supplier can yield either true or the object it waited for, as
            // examSubmitResultAndReview does with the WebView's last loaded data.
            if (v != null && !Boolean.FALSE.equals(v)) return v;
            Thread.sleep(100);
        }
        // Reached when the condition is still unmet after the last round; the test fails rather
        // than getting null back.
        throw new AssertionError("timed out");
    }

    /**
     * Polls for the next activity start; getNextStartedActivity removes the intent it returns, so
     * each start is handed out once.
     */
    static Intent started(Activity a) throws InterruptedException {
        return until(() -> {
            Intent i = shadowOf(a).getNextStartedActivity();
            // The activity's own shadow is checked first, then the application's, which records
            // starts made through the application context.
            return i != null ? i : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        });
    }

    /**
     * Depth-first collection of every view in the tree, root included, whose id equals id. With
     * View.NO_ID it gathers each view without an id, which lets questionTableJumpsToQuestion reach
     * a GridView it cannot look up by id.
     */
    static List<View> views(View v, int id, List<View> into) {
        if (v.getId() == id) into.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), id, into);
        return into;
    }

    /**
     * The cast throws if the latest dialog is not an AlertDialog, so call this only after a
     * confirmation dialog has been shown.
     */
    static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The paper zip from the server's get_paper URL into papers/ID.zip, then imported as DeCompressService does. */
    static void importPaper(String id) throws Exception {
        // For id 1007 the target is 1007.zip under Constants.PAPER_BASE_PATH; mkdirs creates that
        // folder on first use and just returns false if it already exists.
        File zip = new File(Constants.PAPER_BASE_PATH, id + ".zip");
        zip.getParentFile().mkdirs();
        // The URL is the server address, then the get_paper path from Constants.urlMap, then the
        // paperId and a fixed authToken.
        try (InputStream in = Caller.doGet(Constants.IP_ADDRESS + Constants.urlMap.get("get_paper") + "?paperId=" + id + "&authToken=t")) {
            // REPLACE_EXISTING lets a zip left by an earlier import be overwritten instead of
            // failing.
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // The import must report success, because the exam screens then open the paper by id from
        // the imported data.
        assertTrue(DaoFactory.savePaperData(RuntimeEnvironment.getApplication(), id));
    }

    /** Opens the paper as LoadingActivity.viewPaper does and answers question 1 right (A), question 2 wrong (A). */
    static PaperExamActivity answer(String id) throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PaperExamActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("paperid", id);
        b.putSerializable("fileVersion", "");
        i.putExtras(b);
        // setup() runs create, start and resume, so the activity begins loading the paper at once.
        PaperExamActivity a = Robolectric.buildActivity(PaperExamActivity.class, i).setup().get();
        // a paper opened for the first time starts a new exam, with no offer to go on
        TextView no = a.findViewById(R.id.current_no);
        // The wait also ends on a showing AlertDialog, so if a resume offer appeared, the next
        // assertion fails at once instead of the wait timing out.
        until(() -> no.length() > 0 || ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        // "1/2" is question 1 of the paper's two questions.
        assertEquals("1/2", no.getText().toString());
        assertEquals("语文基础测试", ((TextView) a.findViewById(R.id.examName)).getText().toString());
        // The first choice_text view under questionContainer is choice A.
        views(a.findViewById(R.id.questionContainer), R.id.choice_text, new ArrayList<>()).get(0).performClick();
        // The counter is read right after the click without waiting, so moving to question 2 must
        // update it synchronously.
        a.findViewById(R.id.exam_btn_next).performClick();
        assertEquals("2/2", no.getText().toString());
        // The views are collected afresh because the container now holds question 2's choices.
        views(a.findViewById(R.id.questionContainer), R.id.choice_text, new ArrayList<>()).get(0).performClick();
        // The activity is returned on question 2 with both answers given, ready for submit, back
        // or the question table.
        return a;
    }

    @Test
    public void examSubmitResultAndReview() throws Exception {
        importPaper("1007");
        PaperExamActivity exam = answer("1007");
        // Submitting asks for confirmation first; the result screen is started only after confirm
        // accepts it.
        exam.findViewById(R.id.btn_submit).performClick();
        confirm();
        Intent res = started(exam);
        assertEquals(ExamResultActivity.class.getName(), res.getComponent().getClassName());
        // Robolectric does not launch the started activity itself, so the result screen is built
        // from the captured intent.
        Activity result = Robolectric.buildActivity(ExamResultActivity.class, res).setup().get();
        // One of the two answers is right and one wrong; the score line is only checked for
        // containing 50.
        assertEquals("1", ((TextView) result.findViewById(R.id.scoreRightCount)).getText().toString());
        assertEquals("1", ((TextView) result.findViewById(R.id.scoreWrongCount)).getText().toString());
        assertTrue(((TextView) result.findViewById(R.id.exam_result_score_info)).getText().toString().contains("50"));
        ListView weak = result.findViewById(R.id.categoryList); // the knowledge points answered poorly: question 2's
        // Only question 2 was wrong, so the weak list has one row; its items are maps whose
        // catTitle key holds the numbered knowledge point.
        assertEquals(1, weak.getAdapter().getCount());
        assertEquals("1、诗词常识", ((java.util.Map<?, ?>) weak.getAdapter().getItem(0)).get("catTitle"));
        // Showing the answers starts the review screen straight from the result.
        result.findViewById(R.id.exam_result_show_answer).performClick();
        assertEquals(PaperViewActivity.class.getName(), started(result).getComponent().getClassName());

        // the saved result in the result list, which opens the review
        Activity list = Robolectric.buildActivity(ResultListActivity.class).setup().get();
        ListView lv = list.findViewById(R.id.result_list_view);
        // The result list fills its adapter after setup, so the wait requires both an adapter and
        // exactly the one result this test submitted.
        until(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 1);
        shadowOf(lv).performItemClick(0);
        // Clicking row 0 must start the review with paper id 1007 in its extras.
        Intent view = started(list);
        assertEquals(PaperViewActivity.class.getName(), view.getComponent().getClassName());
        assertEquals("1007", view.getStringExtra("paperid"));
        Activity review = Robolectric.buildActivity(PaperViewActivity.class, view).setup().get();
        WebView q = review.findViewById(R.id.question_content_view);
        // the first question with the answer given and its right mark
        String html = until(() -> shadowOf(q).getLastLoadDataWithBaseURL()).data;
        // The page is loaded through loadDataWithBaseURL, so its HTML is read from the shadow; the
        // check needs the given answer A after the label and the right-mark image name.
        assertTrue(html, html.contains("您的答案：</span>A&nbsp;") && html.contains("exam_right_png"));
        Button table = review.findViewById(R.id.show_question_list);
        table.performClick();
        // Opening the question table switches the button's tag to the close-list label, which is
        // how the toggle state is read.
        assertEquals("关闭列表", table.getTag());
    }

    @Test
    public void exitKeepsPlaceAndContinues() throws Exception {
        importPaper("1007");
        PaperExamActivity exam = answer("1007");
        // Back asks before leaving; after confirm the activity finishes and broadcasts
        // com.galvovex.action.paper with the paper id.
        exam.findViewById(R.id.btn_back).performClick();
        confirm();
        until(exam::isFinishing);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> "com.galvovex.action.paper".equals(b.getAction()) && "1007".equals(b.getStringExtra("paperid"))));
        // Reopened with only paperid; the progress kept from the exit makes the activity show a
        // resume AlertDialog, which the wait requires.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), PaperExamActivity.class).putExtra("paperid", "1007");
        PaperExamActivity a = Robolectric.buildActivity(PaperExamActivity.class, again).setup().get();
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        confirm(); // go on where the exam was left
        TextView no = a.findViewById(R.id.current_no);
        // Resuming puts the counter back on question 2, where the answering stopped; contentEquals
        // compares the CharSequence directly.
        until(() -> "2/2".contentEquals(no.getText()));
        a.findViewById(R.id.btn_submit).performClick();
        confirm();
        // The resumed exam still submits through to the result screen.
        assertEquals(ExamResultActivity.class.getName(), started(a).getComponent().getClassName());
    }

    @Test
    public void questionTableJumpsToQuestion() throws Exception {
        importPaper("1007");
        PaperExamActivity exam = answer("1007");
        // The same button opens and closes the question table, and its tag holds the current
        // label.
        Button list = exam.findViewById(R.id.showQuestionListButton);
        list.performClick();
        assertEquals("关闭列表", list.getTag());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.questionTable).getVisibility());
        // The table's GridView has no id, so every id-less view under questionTable is gathered
        // and the first GridView taken; get() throws if there is none.
        GridView grid = (GridView) views(exam.findViewById(R.id.questionTable), View.NO_ID, new ArrayList<>()).stream()
                .filter(v -> v instanceof GridView).findFirst().get();
        // One grid cell per question.
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking cell 0 returns to question 1, closes the table and shows the question container
        // again, as the next assertions check.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertEquals("1/2", ((TextView) exam.findViewById(R.id.current_no)).getText().toString());
        assertEquals("题目列表", list.getTag());
        assertEquals(View.VISIBLE, exam.findViewById(R.id.questionContainer).getVisibility());
    }

    @Test
    public void examZipOpensInQzExam() throws Exception {
        // the web exam book as the reader downloads it
        File zip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "exam-1008.zip");
        // The zip comes from the reader.server system property plus the file's path and is stored
        // in the app's files dir.
        try (InputStream in = Caller.doGet(System.getProperty("reader.server") + "/files/exam-1008.zip")) {
            Files.copy(in, zip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // unpacked and started as LoadingActivity does for book type 12
        String dir = RuntimeEnvironment.getApplication().getExternalCacheDir().getPath() + "/webexam";
        // zip4j unpacks it into webexam under the external cache dir, and that directory is passed
        // to QzExamActivity as exampath.
        new net.lingala.zip4j.core.ZipFile(zip).extractAll(dir);
        Intent qz = new Intent(RuntimeEnvironment.getApplication(), QzExamActivity.class).putExtra("exampath", dir);
        Activity a = Robolectric.buildActivity(QzExamActivity.class, qz).setup().get();
        String url = shadowOf((WebView) a.findViewById(R.id.WV_webview)).getLastLoadedUrl();
        // The WebView must have loaded a file URL ending in exam/index.html under the unpacked
        // directory.
        assertTrue(url, url.startsWith("file://") && url.endsWith("/webexam/exam/index.html"));
        assertTrue(new String(Files.readAllBytes(new File(url.substring(7)).toPath()), "UTF-8").contains("单元测验"));
    }
}
