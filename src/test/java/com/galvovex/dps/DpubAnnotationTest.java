/*
 * Drives the annotation path end to end on book 1001. open() signs in, unpacks the book and shows
 * page 1, then the toolbar's notes item brings up a PaintView and hand-built touch events draw a
 * stroke on it. The handler's shape string is kept before the save button is clicked. The record
 * store is then polled for the page-1 record, and reopening the annotation must give back the same
 * string. With the looper paused, every wait runs it by hand through idle or waitFor.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import altanex.view.PaintView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.annotation.AnnotationViewHandler;
import com.galvovex.dps.view.controlpanel.GeneralButtonGridView;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The toolbar's annotation: a stroke drawn over page 1 is saved as the page's annotation record and loads again. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubAnnotationTest extends DpubBase {
    @Test
    public void strokeIsSavedAndLoaded() throws Exception {
        ReaderActivity reader = open();
        GeneralButtonGridView toolbar = reader.mGeneralButton.getmGeneralButtonBar().getmGridview();
        toolbar.onItemImageClickListenter(R.drawable.generalbtn_notes);
        idle(500);
        View root = reader.getWindow().getDecorView();
        PaintView canvas = find(root, PaintView.class);
        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{100, 100}, {160, 140}, {220, 180}, {300, 200}};
        for (int i = 0; i < stroke.length; i++) {
            // The first point is ACTION_DOWN, the last ACTION_UP and those between ACTION_MOVE, so
            // four points give DOWN, MOVE, MOVE, UP, 20 ms apart from t.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, stroke[i][0], stroke[i][1], 0));
        }
        AnnotationViewHandler handler = reader.getReaderLayout().getmAViewHandler();
        assertTrue(handler.isPaint());
        // Read before saving so that the reloaded annotation can be compared with exactly what was
        // drawn.
        String shapes = handler.getShapes();
        root.findViewById(R.id.saveAndQuiteBtn).performClick();

        // The query carries the record kind 3, user, book and page that the lookup filters on, so
        // only a record saved for page 1 of book 1001 matches.
        EducationRecord query = EducationRecordManager.getRecordInstance(3);
        query.setUserId("10001");
        query.setBookId("1001");
        query.setPageNum(1);
        // waitFor rereads until a non-empty list comes back or its tries run out, so a save that
        // never lands ends the test here.
        List<EducationRecord> saved = waitFor(() -> EducationRecordManager.getEducationRecordInPage(reader, query), l -> l != null && !l.isEmpty());
        assertEquals(1, saved.size());
        idle(1000); // the saved annotation closes

        toolbar.onItemImageClickListenter(R.drawable.generalbtn_notes); // opens the saved annotation again
        // waitFor returns the last value read even when it never matched, so a mismatch shows both
        // shape strings.
        assertEquals(shapes, waitFor(handler::getShapes, shapes::equals));
    }
}
