package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.utils.Constant;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import run.ProgramRunner;
import run.StartApp;

/** A PDF from the shelf: LoadingActivity opens the viewer on page 1; a tap turns the page, a double tap
 *  shows the page menu again after it hid; outline and search jump. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PdfReadTest {
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** pdf-1 on the shelf, opened through LoadingActivity: the viewer it starts, on page 1. */
    static ActivityController<ViewerActivity> open() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication(); // sets the storage paths
        File book = new File(Constant.TEXTBOOK_PDFPATH, "pdf-1.pdf");
        book.getParentFile().mkdirs();
        try (InputStream in = PdfReadTest.class.getResourceAsStream("/reader/book.pdf")) {
            Files.copy(in, book.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        new DBUtils<TextBook>(RuntimeEnvironment.getApplication()).getWritableDatabase(); // the shelf's tables
        TextBook tb = new TextBook();
        tb.setTextBookId("pdf-1");
        tb.setBookType(1);
        new TextBookSQLiteDatabase(RuntimeEnvironment.getApplication()).insertTextBook(tb);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("bookID", "pdf-1").putExtra("FILEDATA", book.getPath());
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, open).setup().get();
        Intent viewerIntent = DpubBase.waitFor(() -> shadowOf(loading).getNextStartedActivity(), java.util.Objects::nonNull);
        assertNotNull("no viewer started", viewerIntent);
        assertEquals(ViewerActivity.class.getName(), viewerIntent.getComponent().getClassName());
        StartApp.task(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), viewerIntent.getComponent());
        ActivityController<ViewerActivity> viewer = Robolectric.buildActivity(ViewerActivity.class, viewerIntent).setup();
        idle();
        return viewer;
    }

    /** Taps (times in a row) at x,y on the page as a finger does, down then up; then the double-tap wait runs out. */
    static void tap(View page, float x, float y, int times) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < times; i++, t += 150) {
            page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        }
        idle();
    }

    /** A finger across the page from x0 to x1 at mid height: down, a move every 16 ms, up; then 500 ms with the clock
     *  moving a millisecond a task (EpubBase.until), as on a device (a fling that re-posts itself ends). */
    static void swipe(View page, float x0, float x1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            page.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x0 + (x1 - x0) * i / 20, page.getHeight() / 2f, 0));
        }
        EpubBase.until(() -> SystemClock.uptimeMillis() >= t + 500);
    }

    static boolean menuShown(ViewerActivity viewer) {
        return viewer.mPageMenu.getPageTopMenu().getVisibility() == View.VISIBLE;
    }

    @Test
    public void openTurnOutlineSearch() throws Exception {
        ViewerActivity viewer = open().get();
        assertEquals(3, viewer.getTotalPageCount());
        assertEquals(1, viewer.getCurrentPageNum());
        ImageView page = (ImageView) viewer.getParentLayout().getChildAt(0);
        assertNotNull(DpubBase.waitFor(() -> page.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) page.getDrawable()).getBitmap() : null,
                java.util.Objects::nonNull));

        // a tap on the right of the page turns to page 2
        tap(page, page.getWidth() - 5, 100, 1);
        assertEquals(2, viewer.getCurrentPageNum());

        // a double tap shows the page menu; it hides after 10 s and a double tap brings it back
        tap(page, page.getWidth() / 2, 300, 2);
        assertTrue(menuShown(viewer));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(menuShown(viewer));
        tap(page, page.getWidth() / 2, 300, 2);
        assertTrue(menuShown(viewer));

        // the outline lists the book's three chapters; its third entry shows page 3
        viewer.findViewById(R.id.slidbar).performClick();
        idle();
        View toc = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView list = (ListView) ((android.view.ViewGroup) toc).getChildAt(0);
        assertEquals(3, list.getAdapter().getCount());
        list.performItemClick(list, 2, 2);
        assertEquals(3, viewer.getCurrentPageNum());

        // search finds the page whose text holds the words, from the current page on
        tap(page, page.getWidth() / 2, 300, 2);
        viewer.findViewById(R.id.search).performClick();
        idle();
        View search = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) search.findViewById(R.id.edit_search)).setText("sheep graze");
        search.findViewById(R.id.search).performClick();
        assertEquals(2, viewer.getCurrentPageNum());
        ((EditText) search.findViewById(R.id.edit_search)).setText("no such words");
        search.findViewById(R.id.search).performClick();
        assertEquals("未找到：no such words", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void swipeTurnsBothWays() throws Exception {
        ViewerActivity viewer = open().get();
        View page = viewer.getParentLayout().getChildAt(0);
        swipe(page, 600, 100); // right to left: the next page
        assertEquals(2, viewer.getCurrentPageNum());
        swipe(page, 600, 100);
        assertEquals(3, viewer.getCurrentPageNum());
        swipe(page, 100, 600); // left to right: the page before
        assertEquals(2, viewer.getCurrentPageNum());
    }
}
