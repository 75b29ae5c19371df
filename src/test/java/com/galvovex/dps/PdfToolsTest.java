package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.annotation.PdfAnnotationViewHandler;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.pdf.PDFThumbActivity;
import altanex.view.PaintView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import run.ProgramRunner;
import run.Servers;

/** The PDF viewer's page menu: a bookmark set on a page is listed among the thumbnails and jumps back; a thumbnail
 *  picks a page; the toolbar's annotation keeps a stroke as the page's annotation record. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class PdfToolsTest {
    /** Logs in as reader01 (the marks and annotations are kept per user), then opens pdf-1. */
    static ActivityController<ViewerActivity> open() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Servers.start("reader");
        DpubBase.signIn();
        return PdfReadTest.open();
    }

    /** A tap at the page's right (or left) edge. */
    static void turn(ViewerActivity viewer, boolean on) {
        View page = viewer.view.getView();
        PdfReadTest.tap(page, on ? page.getWidth() - 5 : 5, 100, 1);
    }

    /** Opens the page menu's thumbnails (browseview) and returns the grid, in all-pages mode. */
    static PDFThumbActivity thumbs(ViewerActivity viewer) {
        viewer.mPageMenu.show();
        viewer.findViewById(R.id.browseview).performClick();
        Intent i = shadowOf(viewer).getNextStartedActivity();
        return Robolectric.buildActivity(PDFThumbActivity.class, i).setup().get();
    }

    @Test
    public void bookmarkThumbnailsAnnotation() throws Exception {
        ActivityController<ViewerActivity> c = open();
        ViewerActivity viewer = c.get();
        // the toolbar's annotation over page 1: a stroke, saved as the page's annotation record
        viewer.mGeneralButtonBar.getmGridview().onItemImageClickListenter(R.drawable.generalbtn_notes);
        DpubBase.idle(500);
        View root = viewer.getWindow().getDecorView();
        PaintView canvas = DpubBase.find(root, PaintView.class);
        long t = SystemClock.uptimeMillis();
        float[][] stroke = {{100, 100}, {160, 140}, {220, 180}, {300, 200}};
        for (int i = 0; i < stroke.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == stroke.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, stroke[i][0], stroke[i][1], 0));
        }
        PdfAnnotationViewHandler handler = viewer.getmAViewHandler();
        assertTrue(handler.isPaint());
        String shapes = handler.getShapes();
        root.findViewById(R.id.saveAndQuiteBtn).performClick();
        EducationRecord query = EducationRecordManager.getRecordInstance(3);
        query.setUserId(viewer.getSharedPreferences("data", 0).getString("user_id", null));
        query.setBookId("pdf-1");
        query.setPageNum(1);
        assertEquals(1, DpubBase.waitFor(() -> EducationRecordManager.getEducationRecordInPage(viewer, query), l -> l != null && !l.isEmpty()).size());
        DpubBase.idle(1000);
        viewer.mGeneralButtonBar.getmGridview().onItemImageClickListenter(R.drawable.generalbtn_notes); // opens it again
        assertEquals(shapes, DpubBase.waitFor(handler::getShapes, shapes::equals));

        // a bookmark on page 2 from the page menu; the thumbnails' bookmark mode lists it and jumps to it
        turn(viewer, true);
        viewer.mPageMenu.show();
        viewer.findViewById(R.id.mark).performClick();
        turn(viewer, false); // closes the menu
        turn(viewer, false);
        assertEquals(1, viewer.getCurrentPageNum());

        PDFThumbActivity thumb = thumbs(viewer);
        GridView grid = thumb.findViewById(R.id.gridThumb);
        assertEquals(3, grid.getAdapter().getCount());
        thumb.findViewById(R.id.btnMarkdPage).performClick();
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("第2页", ((TextView) cell.findViewById(R.id.ThumbItemText)).getText().toString());
        grid.performItemClick(cell, 0, 0);
        c.newIntent(shadowOf(thumb).getNextStartedActivity()); // the viewer (singleTask) gets the page
        assertEquals(2, viewer.getCurrentPageNum());

        // the thumbnails show each page drawn small; a tap on the third opens page 3
        thumb = thumbs(viewer);
        grid = thumb.findViewById(R.id.gridThumb);
        cell = grid.getAdapter().getView(2, null, grid);
        assertNotNull(((BitmapDrawable) ((ImageView) cell.findViewById(R.id.ThumbItemImage)).getDrawable()).getBitmap());
        grid.performItemClick(cell, 2, 2);
        c.newIntent(shadowOf(thumb).getNextStartedActivity());
        assertEquals(3, viewer.getCurrentPageNum());
    }
}
