/*
 * Toggles three page overlays through the toolbar's onItemImageClickListenter, keyed by drawable
 * ids. Each tool's plain icon adds its view to the reader layout. For spotlight and curtain, the
 * matching "_open" icon removes that view again. Every showing step idles 300 ms before its view
 * is looked up, while each removal is checked at once, so removal must happen within the click
 * call. The laser pen is only opened.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.controlpanel.GeneralButtonGridView;
import com.galvovex.dps.view.laserpen.LaserPenView;
import com.galvovex.dps.view.screenshot.CurtainSelectView;
import com.galvovex.dps.view.screenshot.NewSpotlightLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Spotlight, curtain and laser pen lie over the page and go away again. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubOverlaysTest extends DpubToolsBase {
    @Test
    public void spotlightCurtainPen() throws Exception {
        ReaderActivity reader = open();
        GeneralButtonGridView bar = toolbar(reader);
        // The plain spot icon opens the spotlight; generalbtn_spot_open is the one that closes it.
        bar.onItemImageClickListenter(R.drawable.generalbtn_spot);
        idle(300);
        NewSpotlightLayout spot = find(reader.getReaderLayout(), NewSpotlightLayout.class);
        assertEquals(View.VISIBLE, spot.getVisibility());
        bar.onItemImageClickListenter(R.drawable.generalbtn_spot_open);
        // No idle before this check: the spotlight layout must already be gone from the reader
        // layout.
        assertNull(find(reader.getReaderLayout(), NewSpotlightLayout.class));
        bar.onItemImageClickListenter(R.drawable.generalbtn_curtain);
        idle(300);
        assertNotNull(find(reader.getReaderLayout(), CurtainSelectView.class));
        bar.onItemImageClickListenter(R.drawable.generalbtn_curtain_open);
        assertNull(find(reader.getReaderLayout(), CurtainSelectView.class));
        // The pen opens from generalbtn_pen_un, and its view is only looked for after idling.
        bar.onItemImageClickListenter(R.drawable.generalbtn_pen_un);
        idle(300);
        assertNotNull(find(reader.getReaderLayout(), LaserPenView.class));
    }
}
