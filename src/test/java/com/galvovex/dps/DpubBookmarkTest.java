package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A bookmark added from the top menu is kept for the user's page and listed. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubBookmarkTest extends DpubBase {
    @Test
    public void bookmarkIsKept() throws Exception {
        ReaderActivity reader = open();
        assertFalse(reader.ismark());
        reader.findViewById(R.id.mark).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.addmark).performClick();
        assertEquals("第1页\n", waitFor(() -> StoreTest.texts(popup.findViewById(R.id.marklist)), "第1页\n"::equals)); // the list lays out its new row
        assertTrue(reader.ismark());
        assertEquals(1, new MarkSQLiteDatabase(reader).getPageMark("10001", "1001").size());
        StoreTest.tap(popup, "第1页"); // the listed mark goes to its page and closes the list
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
