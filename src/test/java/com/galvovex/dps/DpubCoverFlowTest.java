/*
 * Uses flow() rather than open(), so book 1011 stops at its cover flow, and the reader is reached
 * by a real touch instead of performItemClick. A DOWN and an UP 50 ms apart at the middle of the
 * cover view go through the decor view's dispatch, as a finger's would. follow then builds the
 * ReaderActivity that was started, and shown waits for page 1.
 */
package com.galvovex.dps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.galvovex.dps.core.openflow.OpenFlowActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A finger on the cover flow of book 1011 (18 pages, more covers shown than three) opens the reader at that page. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubCoverFlowTest extends DpubBase {
    @Test
    public void fingerOnCoverOpensReader() throws Exception {
        OpenFlowActivity flow = flow("1011", "插件样书");
        View root = flow.getWindow().getDecorView();
        // Drawing the whole window onto a bitmap of its size makes every view draw once, so the
        // covers are placed before their location is read.
        root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888))); // shown
        View covers = ((ViewGroup) ((ViewGroup) flow.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        int[] at = new int[2];
        covers.getLocationInWindow(at);
        // getLocationInWindow gives the view's top-left in the window coordinates that the root's
        // dispatchTouchEvent takes. For example, a view at (0, 40) that is 640 wide and 320 high
        // puts the touch at (320, 200).
        float x = at[0] + covers.getWidth() / 2f, y = at[1] + covers.getHeight() / 2f; // the selected cover's middle
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shown(follow(flow, ReaderActivity.class), 1);
    }
}
