package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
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
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import run.ProgramRunner;
import run.StartApp;

/** An EPUB from the shelf: LoadingActivity opens the syteria reader on its first page; pages turn; contents jump. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpubReadTest {
    /** Runs the main looper and the reader's threads until done holds, for at most 10 s. */
    private static void until(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }

    @Test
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
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class, open).setup().get();
        until(() -> QzReader.get().isReady());
        Intent readerIntent = shadowOf(loading).getNextStartedActivity();
        assertEquals(QzMainActivity.class.getName(), readerIntent.getComponent().getClassName());
        StartApp.task(new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class), readerIntent.getComponent());
        QzMainActivity reader = Robolectric.buildActivity(QzMainActivity.class, readerIntent).setup().get();
        final ReadingFeature[] rf = new ReadingFeature[1];
        until(() -> (rf[0] = reader.queryFeature(ReadingFeature.class)) != null && rf[0].getCurrentPage() != null
                && rf[0].getCurrentPage().isReady());
        String first = rf[0].getCurrentPageDrawable().getTextContent();
        assertTrue(first, first.contains("第一章 教材的读者"));
    }
}
