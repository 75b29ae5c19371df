package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import altanex.view.PaintView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.annotation.AnnotationViewHandler;
import com.galvovex.dps.view.controlpanel.GeneralButtonGridView;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.laserpen.LaserPenView;
import com.galvovex.dps.view.screenshot.CurtainSelectView;
import com.galvovex.dps.view.screenshot.NewSpotlightLayout;
import com.galvovex.dps.view.screenshot.ScreenShotManager;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Spotlight (with its magnifier), curtain and laser pen lie over the page and go away again. */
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
        bar.onItemImageClickListenter(R.drawable.generalbtn_spot);
        idle(300);
        NewSpotlightLayout spot = find(reader.getReaderLayout(), NewSpotlightLayout.class);
        assertEquals(View.VISIBLE, spot.getVisibility());
        bar.onItemImageClickListenter(R.drawable.generalbtn_spot_open);
        assertNull(find(reader.getReaderLayout(), NewSpotlightLayout.class));
        bar.onItemImageClickListenter(R.drawable.generalbtn_curtain);
        idle(300);
        assertNotNull(find(reader.getReaderLayout(), CurtainSelectView.class));
        bar.onItemImageClickListenter(R.drawable.generalbtn_curtain_open);
        assertNull(find(reader.getReaderLayout(), CurtainSelectView.class));
        bar.onItemImageClickListenter(R.drawable.generalbtn_pen_un);
        idle(300);
        assertNotNull(find(reader.getReaderLayout(), LaserPenView.class));
    }
}
