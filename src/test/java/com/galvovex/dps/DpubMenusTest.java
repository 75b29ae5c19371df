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

/** The page menus: shown on opening, gone after 10 s, back on a double tap; the top menu's return leaves the book. */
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
