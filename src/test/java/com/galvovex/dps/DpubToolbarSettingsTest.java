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

/** The toolbar's settings: a box ticked there is saved in the preferences on completion. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubToolbarSettingsTest extends DpubToolsBase {
    @Test
    public void settings() throws Exception {
        ReaderActivity reader = open();
        toolbar(reader).onItemImageClickListenter(R.drawable.generalbtn_set);
        idle(300);
        Dialog setting = ShadowDialog.getLatestDialog();
        CheckBox annotate = setting.findViewById(R.id.cbx_show_annotate);
        boolean was = annotate.isChecked();
        annotate.performClick();
        setting.findViewById(R.id.img_setting_complete).performClick();
        waitFor(() -> reader.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("show_annotation", was) != was);
        assertEquals(!was, reader.getSharedPreferences("data", Context.MODE_PRIVATE).getBoolean("show_annotation", was));
    }
}
