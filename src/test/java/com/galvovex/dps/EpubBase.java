package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.learningcenter.utils.DBUtils;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.utils.Constant;
import com.syteria.reader.QzMainActivity;
import com.syteria.reader.QzReader;
import com.syteria.reader.ui.reading.ReadingFeature;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSystemClock;
import run.StartApp;

/** For the EPUB tests: shelf book epub-1 (type 2) opened by LoadingActivity in the syteria reader, on its first page. */
abstract class EpubBase {
    LoadingActivity loading;
    ActivityController<QzMainActivity> reader;
    ReadingFeature rf;
    private Thread watchdog;

    /** Runs the main looper a task at a time, the clock a millisecond on between tasks, until done holds (at most 60 s). */
    static void until(BooleanSupplier done) throws InterruptedException {
        ShadowPausedLooper looper = Shadow.extract(Looper.getMainLooper());
        for (int i = 0; i < 60000 && !done.getAsBoolean(); i++) {
            if (!looper.isIdle()) looper.runOneTask();
            else Thread.sleep(1); // the reader's own threads
            ShadowSystemClock.advanceBy(Duration.ofMillis(1));
        }
    }

    String pageText() {
        return rf.getCurrentPageDrawable().getTextContent();
    }

    boolean pageReady(int index) {
        return rf.getCurrentPageIndex() == index && rf.getCurrentPage().isReady();
    }

    @Before
    public void open() throws Exception {
        // a hang fails: a task on the main looper throws (ending even an idle() that spins on a reposting check),
        // and the test thread is interrupted (ending a wait for a page anchor)
        Thread test = Thread.currentThread();
        watchdog = new Thread(() -> {
            try {
                Thread.sleep(180_000);
                new Handler(Looper.getMainLooper()).post(() -> { throw new AssertionError("EPUB test timed out"); });
                test.interrupt();
            } catch (InterruptedException done) {
            }
        });
        watchdog.setDaemon(true);
        watchdog.start();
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
        loading = loadingController.get();
        until(() -> QzReader.get().isReady());
        Intent readerIntent = shadowOf(loading).getNextStartedActivity();
        assertEquals(QzMainActivity.class.getName(), readerIntent.getComponent().getClassName());
        loadingController.pause().stop(); // under the reader now (its spinner no longer draws)
        StartApp.task(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), readerIntent.getComponent());
        reader = Robolectric.buildActivity(QzMainActivity.class, readerIntent).setup();
        until(() -> (rf = reader.get().queryFeature(ReadingFeature.class)) != null && rf.getCurrentPage() != null
                && rf.getCurrentPage().isReady());
        assertTrue(pageText(), pageText().contains("第一章 教材的读者"));
    }

    @After
    public void close() {
        if (reader != null && !reader.get().isDestroyed()) reader.pause().stop().destroy(); // the book closes: its document's threads end
        watchdog.interrupt();
    }
}
