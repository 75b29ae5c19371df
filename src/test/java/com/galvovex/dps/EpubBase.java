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
import android.widget.GridView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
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
import org.junit.Rule;
import org.junit.rules.TestName;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemClock;
import run.Servers;
import run.StartApp;
import standin.reader.server.ReaderServer;

/**
 * For the EPUB tests: opened by LoadingActivity in the syteria reader, on its first page: shelf book epub-1 (type 2), or for
 * a test named downloaded*, book 1003 as reader01's cloud shelf downloads it (unpacked into a folder) and opens it on a tap.
 */
abstract class EpubBase {
    @Rule public TestName name = new TestName();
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
        boolean downloaded = name.getMethodName().startsWith("downloaded");
        Intent open = downloaded ? download() : shelfBook();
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
        assertTrue(pageText(), pageText().contains(downloaded ? "第1章" : "第一章 教材的读者"));
    }

    private static Intent shelfBook() throws Exception {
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
        return new Intent(RuntimeEnvironment.getApplication(), LoadingActivity.class)
                .putExtra("bookID", "epub-1").putExtra("FILEDATA", book.getPath());
    }

    /** reader01's cloud shelf: book 1003's download icon, the data warning, the download and unpacking; then a tap on it. */
    private static Intent download() throws Exception {
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000); // free space
        Servers.start("reader");
        ReaderServer.reset();
        MainActivity main = StoreTest.signIn();
        StoreTest.tap(main, "书架");
        GridView shelf = DpubBase.find(main.findViewById(R.id.viewpager_shelf_cloud), GridView.class);
        StoreTest.until(() -> item(shelf) >= 0);
        shelf.getAdapter().getView(item(shelf), null, shelf).findViewById(R.id.img_textbook_item_tag_img).performClick();
        StoreTest.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载");
        File folder = new File(main.getFilesDir(), "sdptmp1003");
        StoreTest.until(() -> new File(folder, "META-INF/container.xml").isFile() && !DPSApplication.decryptBooks.contains("1003"));
        int at = item(shelf);
        shelf.performItemClick(shelf.getAdapter().getView(at, null, shelf), at, shelf.getItemIdAtPosition(at));
        return StoreTest.started(main);
    }

    /** Book 1003's place on the shelf, -1 before it shows. */
    private static int item(GridView shelf) {
        for (int i = 0; shelf.getAdapter() != null && i < shelf.getAdapter().getCount(); i++)
            if ("远程学习指南（样章）".contentEquals(((TextView) shelf.getAdapter().getView(i, null, shelf).findViewById(R.id.txt_textbook_item_name)).getText()))
                return i;
        return -1;
    }

    @After
    public void close() {
        if (reader != null && !reader.get().isDestroyed()) reader.pause().stop().destroy(); // the book closes: its document's threads end
        watchdog.interrupt();
    }
}
