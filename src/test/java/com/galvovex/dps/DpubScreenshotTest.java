/*
 * Takes a full-screen shot from the toolbar and waits for exactly one type-2 record. It then opens
 * the page menu's screenshot manager and waits for its list adapter to report at least one row.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.widget.ListView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.screenshot.ScreenShotManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The full-screen shot keeps the page as a type-2 record; the top menu's manager lists it. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubScreenshotTest extends DpubToolsBase {
    @Test
    public void screenshots() throws Exception {
        ReaderActivity reader = open();
        toolbar(reader).onItemImageClickListenter(R.drawable.generalbtn_screen);
        // Waits for a non-empty list of type-2 records, then requires exactly one.
        assertEquals(1, waitFor(() -> records(reader, 2), l -> l != null && !l.isEmpty()).size());
        // The manager's button sits in the page menu's top menu, so that menu is shown before the
        // button is clicked.
        reader.mPageMenu.show();
        reader.mPageMenu.getPageTopMenu().findViewById(R.id.screenShotManager).performClick();
        // The manager view is searched for under the decor view until it appears.
        ScreenShotManager manager = waitFor(() -> find(reader.getWindow().getDecorView(), ScreenShotManager.class), java.util.Objects::nonNull);
        ListView shots = manager.findViewById(R.id.screenshot_listView);
        // A missing adapter counts as 0, so the wait ends once the shot's row is listed.
        assertEquals(1, (int) waitFor(() -> shots.getAdapter() == null ? 0 : shots.getAdapter().getCount(), n -> n > 0));
    }
}
