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
        waitFor(() -> records(reader, 2) != null && records(reader, 2).size() == 1);
        assertEquals(1, records(reader, 2).size());
        reader.mPageMenu.show();
        reader.mPageMenu.getPageTopMenu().findViewById(R.id.screenShotManager).performClick();
        idle(500);
        ScreenShotManager manager = find(reader.getWindow().getDecorView(), ScreenShotManager.class);
        assertEquals(1, ((ListView) manager.findViewById(R.id.screenshot_listView)).getAdapter().getCount());
    }
}
