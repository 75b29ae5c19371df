package com.galvovex.dps;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.view.controlpanel.SettingView;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SocketManager;
import java.net.URLDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;
import standin.reader.server.RecordRoutes;

/** A downloaded DPUB book opens from LoadingActivity on page 1; a swipe turns to page 2; leaving it keeps and
 *  uploads its reading progress. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubReadTest extends DpubBase {
    /** A finger across the screen from x0 to x1 (px) at mid height as the runner would send it, down, a move every
     *  20 ms, up; then the screen drawn for ms as Android draws its frames (a pager settles in its draw), the clock
     *  moving a millisecond a task meanwhile (EpubBase.until), as on a device (a fling that re-posts itself ends). */
    static void swipe(Activity a, float x0, float x1, int ms) throws InterruptedException {
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x0 + (x1 - x0) * i / 10, root.getHeight() / 2f, 0));
        }
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int f = 0; f < ms; f += 100) {
            long frame = SystemClock.uptimeMillis() + 100;
            EpubBase.until(() -> SystemClock.uptimeMillis() >= frame);
            root.draw(screen);
        }
    }

    @Test
    public void opensOnPageOneAndTurns() throws Exception {
        ReaderActivity reader = open();
        assertEquals(1, reader.getPageIndex());
        assertEquals(1, reader.getReaderLayout().getPage().getIndex());
        swipe(reader, 850, 450, 3000); // right to left across the page (it spans x 400-880 px)
        assertEquals(2, reader.getPageIndex());
        assertEquals(2, shown(reader, 2).getPage().getIndex());

        // leaving the book with sync set on (the toolbar's setting) keeps its progress, sent to the cloud store
        SocketManager.port = RecordRoutes.uploadPort();
        reader.getSharedPreferences("data", 0).edit().putBoolean(SettingView.AUTO_SYNC_WHEN_INTO_OR_OUT_TEXTBOOK, true).commit();
        reader.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK)); // the back key
        EducationRecord progress = new EducationRecordDao(reader).getEducationRecordByType("10001", "1001", 9);
        assertTrue(URLDecoder.decode(progress.getMeta(), "UTF-8").contains("\"readprocess\":\"1,66.67\""));
        assertNotNull(waitFor(() -> ReaderServer.store().find("eduRecords", "id", progress.getId()), java.util.Objects::nonNull));
    }
}
