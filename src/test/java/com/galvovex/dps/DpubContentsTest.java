/*
 * Opens book 1001 and taps the slidbar view to get the contents dialog. It checks that the
 * dialog's list holds three rows and that tapping the third row moves the reader to page 3.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.widget.ListView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The top menu's contents list the book's lessons; a tap goes to the lesson's page. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubContentsTest extends DpubBase {
    @Test
    public void contentsGoToTheirPage() throws Exception {
        ReaderActivity reader = open();
        reader.findViewById(R.id.slidbar).performClick();
        idle(100);
        ListView contents = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        assertEquals(3, contents.getAdapter().getCount()); // 第1课 .. 第3课
        // Rows count from 0 and pages from 1, so row 2 leads to page 3. shown waits until the
        // reader's index, the layout's page and its render have all reached that page.
        tapRow(contents, 2);
        assertEquals(3, shown(reader, 3).getPage().getIndex());
        assertEquals(3, reader.getPageIndex());
    }
}
