package com.galvovex.dps;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The reading screen's tools: page menus, toolbar tools, screenshots, classroom overlays. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubToolsTest extends DpubBase {
    static void tap(View v, long t) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    /** The page menus: shown on opening, gone after 10 s, back on a double tap; the top menu's return leaves the book. */
    @Test
    public void pageMenus() throws Exception {
        ReaderActivity reader = open();
        assertTrue(reader.mPageMenu.isShow());
        idle(10500);
        assertFalse(reader.mPageMenu.isShow());
        assertEquals(View.INVISIBLE, reader.mPageMenu.getPageTopMenu().getVisibility());
        long t = SystemClock.uptimeMillis();
        tap(reader.getReaderLayout(), t);
        tap(reader.getReaderLayout(), t + 150);
        idle(400);
        assertTrue(reader.mPageMenu.isShow());
        assertEquals(View.VISIBLE, reader.mPageMenu.getPageTopMenu().getVisibility());
        reader.mPageMenu.getPageTopMenu().findViewById(R.id.return_page).performClick();
        assertTrue(reader.isFinishing());
    }
}
