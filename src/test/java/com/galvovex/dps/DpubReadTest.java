package com.galvovex.dps;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A downloaded DPUB book opens from LoadingActivity on page 1; a swipe turns to page 2. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubReadTest extends DpubBase {
    /** A finger across the screen from x0 to x1 (px) at mid height as the runner would send it, down, a move every
     *  20 ms, up; then the screen drawn for ms as Android draws its frames (a pager settles in its draw). */
    static void swipe(Activity a, float x0, float x1, int ms) {
        View root = a.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x0 + (x1 - x0) * i / 10, root.getHeight() / 2f, 0));
        }
        Canvas screen = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int f = 0; f < ms; f += 100) {
            idle(100);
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
        assertEquals(2, reader.getReaderLayout().getPage().getIndex());
    }
}
