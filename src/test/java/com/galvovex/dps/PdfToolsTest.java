package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.TextView;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.view.pdf.PDFThumbActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowEnvironment;
import run.ProgramRunner;
import run.Servers;
import run.StartApp;

/** The PDF viewer's page menu: a bookmark set on a page is listed among the thumbnails and jumps back; a thumbnail picks a page. */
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
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class);
        StartApp.task(c, c);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.allowPermissions(login);
        ((TextView) login.findViewById(R.id.username_activate)).setText("reader01");
        ((TextView) login.findViewById(R.id.password_activate)).setText("read123");
        login.findViewById(R.id.loginBtn_activate).performClick();
        DpubBase.follow(login, MainActivity.class, false);
        return PdfReadTest.open();
    }

    /** Opens the page menu's thumbnails (browseview) and returns the grid, in all-pages mode. */
    static PDFThumbActivity thumbs(ViewerActivity viewer) {
        viewer.mPageMenu.show();
        viewer.findViewById(R.id.browseview).performClick();
        Intent i = shadowOf(viewer).getNextStartedActivity();
        return Robolectric.buildActivity(PDFThumbActivity.class, i).setup().get();
    }

    @Test
    public void bookmarkAndThumbnails() throws Exception {
        ActivityController<ViewerActivity> c = open();
        ViewerActivity viewer = c.get();
        viewer.jumpToPage(2);
        viewer.mPageMenu.show();
        viewer.findViewById(R.id.mark).performClick(); // a bookmark on page 2
        viewer.jumpToPage(1);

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
