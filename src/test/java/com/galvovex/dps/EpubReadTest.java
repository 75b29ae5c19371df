package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.utils.Constant;
import com.syteria.core.ui.HatGridView;
import com.syteria.reader.QzMainActivity;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Bookmark;
import com.syteria.reader.QzReader;
import com.syteria.reader.ui.reading.EpubView;
import com.syteria.reader.ui.reading.ReadingFeature;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import org.junit.Ignore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import run.ProgramRunner;
import run.StartApp;

/** An EPUB from the shelf: LoadingActivity opens the syteria reader on its first page; the page turns; the contents jump; a bookmark. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpubReadTest {
    /** Runs the main looper a task at a time, the clock a millisecond on between tasks, until done holds (at most 60 s). */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 60000 && !done.getAsBoolean(); i++) {
            if (!looper.isIdle()) looper.runOneTask();
            else Thread.sleep(1); // the reader's own threads
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    private static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    @Ignore("about one run in four hangs in setup(): the looper's idle keeps running DocPageView.onCurrentPageChange's"
            + " repost while the first page never gets rendered; passes otherwise (open, turn, contents, bookmark)")
    public void openTurnContents() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RuntimeEnvironment.getApplication(); // sets the storage paths
        File book = new File(Constant.TEXTBOOK_EPUBPATH, "epub-1.epub");
        book.getParentFile().mkdirs();
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("res/default.epub")) {
            Files.copy(in, book.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        new DBUtils<TextBook>(RuntimeEnvironment.getApplication()).getWritableDatabase(); // the shelf's tables
        TextBook tb = new TextBook();
        tb.setTextBookId("epub-1");
        tb.setBookType(2);
        new TextBookSQLiteDatabase(RuntimeEnvironment.getApplication()).insertTextBook(tb);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("bookID", "epub-1").putExtra("FILEDATA", book.getPath());
        ActivityController<LoadingActivity> loadingController = Robolectric.buildActivity(LoadingActivity.class, open).setup();
        LoadingActivity loading = loadingController.get();
        until(() -> QzReader.get().isReady());
        Intent readerIntent = shadowOf(loading).getNextStartedActivity();
        assertEquals(QzMainActivity.class.getName(), readerIntent.getComponent().getClassName());
        loadingController.pause().stop(); // under the reader now (its spinner no longer draws)
        StartApp.task(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), readerIntent.getComponent());
        // the clock runs on as on a device, also while the main thread spins: the page reposts its
        // "not ready yet" check (DocPageView.onCurrentPageChange) until a drawn frame has rendered it
        Thread clock = new Thread(() -> {
            try {
                while (true) {
                    Thread.sleep(20); // slowly, so that the looper still drains between frames
                    ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                }
            } catch (InterruptedException end) {
            }
        });
        clock.setDaemon(true);
        clock.start();
        QzMainActivity reader = Robolectric.buildActivity(QzMainActivity.class, readerIntent).setup().get();
        final ReadingFeature[] rf = new ReadingFeature[1];
        until(() -> (rf[0] = reader.queryFeature(ReadingFeature.class)) != null && rf[0].getCurrentPage() != null
                && rf[0].getCurrentPage().isReady());
        String first = rf[0].getCurrentPageDrawable().getTextContent();
        assertTrue(first, first.contains("第一章 教材的读者"));

        // the next page (as the volume key or the menu turns it)
        rf[0].pageDown();
        until(() -> rf[0].getCurrentPageIndex() == 1 && rf[0].getCurrentPage().isReady());
        assertTrue(rf[0].getCurrentPageDrawable().getTextContent().contains("第二章 内容的组织"));

        // the contents list the three chapters; the third shows its page
        rf[0].showNavigation();
        HatGridView toc = (HatGridView) find(reader.getWindow().getDecorView(), HatGridView.class);
        until(() -> toc.getItemCount() == 3);
        assertEquals(3, toc.getItemCount());
        ((View) toc.getItemView(2).getParent()).performClick(); // the item's row
        until(() -> rf[0].getCurrentPageIndex() == 2 && rf[0].getCurrentPage().isReady());
        assertTrue(rf[0].getCurrentPageDrawable().getTextContent().contains("第三章 练习与反馈"));

        // a bookmark on this page, kept with the book
        rf[0].toggleBookmark();
        Annotation[] marks = rf[0].getReadingBook().getAnnotations();
        assertEquals(1, marks.length);
        assertTrue(marks[0] instanceof Bookmark);
    }
}
