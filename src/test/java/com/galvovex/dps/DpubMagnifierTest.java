package com.galvovex.dps;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.screenshot.NewSpotlightLayout;
import com.galvovex.dps.view.screenshot.ShowMagnifierDialog;
import com.galvovex.dps.view.screenshot.SpotlightSelectView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;

/**
 * The magnifier: with the spotlight on, its magnify button shows the lit part of the page twice as large, and the
 * dialog's own button closes it. Native graphics: the legacy bitmap shadow can't draw a bitmap that lies wholly past
 * the canvas's edge (the spotlight's corner icons on a page narrower than the screen), which a real canvas clips.
 */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubMagnifierTest extends DpubToolsBase {
    @Test
    public void magnifierShowsLitPageAndCloses() throws Exception {
        ReaderActivity reader = open();
        toolbar(reader).onItemImageClickListenter(R.drawable.generalbtn_spot);
        idle(300);
        NewSpotlightLayout spot = find(reader.getReaderLayout(), NewSpotlightLayout.class);
        // The lit box starts at the screen's middle, 440..840 x 160..560, so on this narrow page only its left 40 px
        // show: the user takes it there and drags it left onto the page, to 40..440.
        View box = find(spot, SpotlightSelectView.class);
        long t = SystemClock.uptimeMillis();
        box.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 478, 300, 0));
        for (int x = 445; x > 78; x -= 20) box.dispatchTouchEvent(MotionEvent.obtain(t, t += 10, MotionEvent.ACTION_MOVE, x, 300, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 78, 300, 0));
        box.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 78, 300, 0));
        idle(300);
        ImageView magnify = find(spot, ImageView.class);
        magnify.performClick();
        idle(300);
        ShowMagnifierDialog dialog = (ShowMagnifierDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, magnify.getVisibility());

        ViewGroup frame = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        Bitmap shown = ((BitmapDrawable) find(frame.getChildAt(0), ImageView.class).getDrawable()).getBitmap();
        assertEquals(800, shown.getWidth());
        assertEquals(800, shown.getHeight());
        View decor = reader.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        int[] at = new int[2];
        box.getLocationInWindow(at);
        for (int x = 0; x < 400; x += 37) for (int y = 0; y < 400; y += 37) // the page under the box, each pixel doubled
            assertEquals(screen.getPixel(at[0] + 40 + x, at[1] + 160 + y), shown.getPixel(2 * x + 1, 2 * y + 1));

        frame.getChildAt(1).performClick();
        idle(300);
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, magnify.getVisibility());
    }
}
