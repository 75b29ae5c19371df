/*
 * Opens BrowseActivity from the reader's browse button and checks that its grid lists three page
 * thumbnails, the third a file named from Thumb_3. It taps that cell and hands the started intent
 * back to the reader. The reader must then be on page 3.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.menu.preview.BrowseActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The top menu's thumbnails show the book's page images; a tap brings the reader back on that page. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubThumbnailsTest extends DpubBase {
    @Test
    public void thumbnailGoesToItsPage() throws Exception {
        ReaderActivity reader = open();
        reader.findViewById(R.id.browseview).performClick();
        // follow yields the activity the click started, of the given class.
        BrowseActivity thumbs = follow(reader, BrowseActivity.class);
        GridView grid = find(thumbs.getWindow().getDecorView(), GridView.class);
        assertEquals(3, grid.getAdapter().getCount());
        // Position 2 counted from 0 is page 3; the item is a file path whose name is checked.
        assertTrue(new java.io.File((String) grid.getAdapter().getItem(2)).getName().startsWith("Thumb_3"));
        // Position and id are both 2, as the grid would pass for that cell.
        grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
        // The thumbnail screen starts the reader again, and the intent is read from the shadow's
        // record of started activities.
        Intent back = waitFor(() -> shadowOf(thumbs).getNextStartedActivity(), java.util.Objects::nonNull);
        assertEquals(ReaderActivity.class.getName(), back.getComponent().getClassName());
        // Robolectric only records a started activity, so the test delivers the intent to the
        // running reader itself.
        new android.app.Instrumentation().callActivityOnNewIntent(reader, back); // the reader runs already (single top)
        // shown(reader, 3) gives the displayed page view for page 3, and its page index must
        // match.
        assertEquals(3, shown(reader, 3).getPage().getIndex());
        assertEquals(3, reader.getPageIndex());
    }
}
