/*
 * Opens the search popup and searches for 第3页, expecting three rows: two hits and a count line.
 * Tapping the first row must move the reader to page 3. It must also add a DrawView under the
 * reader layout, which marks the hit.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.menu.search.DrawView;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Search finds a page's text through the kernel; a hit goes to its page and marks the words. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubSearchTest extends DpubBase {
    @Test
    public void searchFindsTextAndMarksIt() throws Exception {
        ReaderActivity reader = open();
        reader.findViewById(R.id.search).performClick();
        // The panel is the latest popup's content, the one the search button just showed.
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) panel.findViewById(R.id.edit_search)).setText("第3页");
        panel.findViewById(R.id.search).performClick();
        // The result list lives in the same panel as the field and its button.
        ListView hits = panel.findViewById(R.id.list);
        // The adapter is set only once results are in, so the count is read after the wait.
        waitFor(() -> hits.getAdapter() != null);
        assertEquals(3, hits.getAdapter().getCount()); // the two hits on page 3, then the count line
        // Row 0 is the first hit, not the count line, so the tap leads to a page.
        tapRow(hits, 0);
        // The jump and the marking finish after the tap, so the test waits for the DrawView before
        // checking the page.
        waitFor(() -> find(reader.getReaderLayout(), DrawView.class) != null);
        assertEquals(3, reader.getPageIndex());
        assertNotNull(find(reader.getReaderLayout(), DrawView.class));
    }
}
