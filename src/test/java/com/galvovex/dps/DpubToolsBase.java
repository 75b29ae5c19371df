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

/** The reading screen's tools: helpers for their tests (the toolbar, a page's records, a stroke, a tap). */
abstract class DpubToolsBase extends DpubBase {
    static void tap(View v, long t) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    static GeneralButtonGridView toolbar(ReaderActivity reader) {
        return reader.mGeneralButton.getmGeneralButtonBar().getmGridview();
    }

    static List<EducationRecord> records(ReaderActivity reader, int type) {
        EducationRecord query = EducationRecordManager.getRecordInstance(type);
        query.setUserId("10001");
        query.setBookId("1001");
        query.setPageNum(1);
        return EducationRecordManager.getEducationRecordInPage(reader, query);
    }

    static void stroke(View canvas) {
        long t = SystemClock.uptimeMillis();
        float[][] pts = {{100, 100}, {160, 140}, {220, 180}, {300, 200}};
        for (int i = 0; i < pts.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, pts[i][0], pts[i][1], 0));
        }
    }
}
