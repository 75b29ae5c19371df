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

/** Screen recording: strokes drawn while recording are kept as a type-4 record, listed and replayed. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubScreenRecordTest extends DpubToolsBase {
    @Test
    public void screenRecording() throws Exception {
        ReaderActivity reader = open();
        toolbar(reader).onItemImageClickListenter(R.drawable.generalbtn_screenrecording_un);
        idle(1000);
        View root = reader.getWindow().getDecorView();
        stroke(find(root, PaintView.class));
        idle(1000);
        root.findViewById(R.id.video_annotation).performClick(); // stop
        waitFor(() -> records(reader, 4) != null && records(reader, 4).size() == 1);
        assertEquals(1, records(reader, 4).size());
        root.findViewById(R.id.play_annotation).performClick();
        idle(500);
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.annotation_video_list);
        assertEquals(1, list.getAdapter().getCount());
        tapRow(list, 0);
        idle(3000);
    }
}
