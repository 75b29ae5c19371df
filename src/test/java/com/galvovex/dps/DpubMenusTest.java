/*
 * Follows the reader's page menus over time on a paused looper. They are shown right after
 * opening, hidden once the looper idles past 10 s, and brought back by two taps 150 ms apart. The
 * bottom menu's next and previous buttons then move the pager index from 0 to 1 and back to 0, and
 * the top menu's return finishes the activity. The steps build on each other: the double tap
 * proves something only because the menus were hidden first, and the page checks assume the book
 * opens at index 0.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The page menus: shown on opening, gone after 10 s, back on a double tap; the bottom menu turns pages; the top menu's return leaves the book. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubMenusTest extends DpubToolsBase {
    @Test
    public void pageMenus() throws Exception {
        ReaderActivity reader = open();
        assertTrue(reader.mPageMenu.isShow());
        // 10500 ms is half a second past the 10 s hide, so the delayed hide has run on the paused
        // looper.
        idle(10500);
        assertFalse(reader.mPageMenu.isShow());
        assertEquals(View.INVISIBLE, reader.mPageMenu.getPageTopMenu().getVisibility());
        long t = SystemClock.uptimeMillis();
        // The two taps' event times are 150 ms apart so they are read as one double tap; the idle
        // after them lets the menus come back.
        tap(reader.getReaderLayout(), t);
        tap(reader.getReaderLayout(), t + 150);
        idle(400);
        assertTrue(reader.mPageMenu.isShow());
        assertEquals(View.VISIBLE, reader.mPageMenu.getPageTopMenu().getVisibility());
        reader.mPageMenu.getPageBottomMenu().findViewById(R.id.nextpage).performClick();
        // A full second of idling lets the page turn settle before the index is read.
        idle(1000);
        assertEquals(1, reader.getCurrentPagerIndex());
        reader.mPageMenu.getPageBottomMenu().findViewById(R.id.prepage).performClick();
        idle(1000);
        assertEquals(0, reader.getCurrentPagerIndex());
        reader.mPageMenu.getPageTopMenu().findViewById(R.id.return_page).performClick();
        // Checked at once, with no idling: the return click alone must finish the activity.
        assertTrue(reader.isFinishing());
    }
}
