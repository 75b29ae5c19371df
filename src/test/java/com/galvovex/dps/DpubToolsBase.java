/*
 * Static helpers shared by the reading-screen tests: they reach the toolbar grid through the
 * activity's fields, query a page's records, and feed views synthetic touches.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.view.controlpanel.GeneralButtonGridView;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import java.util.List;

/** The reading screen's tools: helpers for their tests (the toolbar, a page's records, a stroke, a tap). */
abstract class DpubToolsBase extends DpubBase {
    /**
     * Taps at (300, 200): DOWN at t and UP 50 ms later, both with t as the gesture's down time, so
     * the caller picks the clock value.
     */
    static void tap(View v, long t) {
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 200, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 200, 0));
    }

    static GeneralButtonGridView toolbar(ReaderActivity reader) {
        return reader.mGeneralButton.getmGeneralButtonBar().getmGridview();
    }

    static List<EducationRecord> records(ReaderActivity reader, int type) {
        EducationRecord query = EducationRecordManager.getRecordInstance(type);
        // The query is fixed to user 10001, book 1001 and page 1, whatever the type.
        query.setUserId("10001");
        query.setBookId("1001");
        query.setPageNum(1);
        return EducationRecordManager.getEducationRecordInPage(reader, query);
    }

    static void stroke(View canvas) {
        long t = SystemClock.uptimeMillis();
        float[][] pts = {{100, 100}, {160, 140}, {220, 180}, {300, 200}};
        for (int i = 0; i < pts.length; i++) {
            // The first point is DOWN, the last is UP and the rest are MOVE; with four points,
            // MOVEs reach (160,140) at t+20 and (220,180) at t+40, and UP lands at (300,200) at
            // t+60.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == pts.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, pts[i][0], pts[i][1], 0));
        }
    }
}
