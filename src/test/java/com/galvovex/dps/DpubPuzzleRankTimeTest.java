/*
 * Drives the puzzle plugin of book 1011 from the reader through to its rank upload, and checks
 * that the stored ranking names the user and has a score other than 0.0. The reader scrolls to
 * page 9, and a click on the puzzle view opens the game activity. Its start button lays out pieces
 * whose view ids count up from 1000. Each piece is dragged from the cell it sits in to the cell
 * matching its id, and the final dialog's left button then sends the ranking.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleGameActivity;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleGameView;
import com.galvovex.dps.view.plugins.puzzlegame.PuzzleItemView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;

/** Book 1011's puzzle (page 9): the rank upload after the last picture carries the time played, not zero. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubPuzzleRankTimeTest extends DpubBase {
    @Test
    public void uploadedScoreIsTheTimePlayed() throws Exception {
        ReaderActivity reader = open("1011", "插件样书");
        reader.scrollPage(8);
        find(shown(reader, 9), PuzzleGameView.class).performClick();
        PuzzleGameActivity game = DpubPluginsTest.open(reader, PuzzleGameActivity.class);

        game.findViewById(R.id.btnStart).performClick();
        // Waits until piece 1000 exists; its parent is the grid all pieces sit in, so later
        // lookups search that grid only.
        ViewGroup grid = (ViewGroup) waitFor(() -> game.<View>findViewById(1000), java.util.Objects::nonNull).getParent();
        idle(100); // the clock's first tick
        // The loop stops at the first id with no view, so it covers however many pieces the game
        // laid out.
        for (int block = 0; grid.findViewById(1000 + block) != null; block++) {
            PuzzleItemView piece = (PuzzleItemView) grid.findViewById(1000 + block);
            // Columns come from grid width over piece width; a 600 px grid of 200 px pieces gives
            // 3, so cell 4 is column 1, row 1.
            int w = piece.getLayoutParams().width, h = piece.getLayoutParams().height, cols = grid.getWidth() / w;
            int from = piece.getmPositionIndex();
            // A piece already in its own cell is left alone, since a drag onto itself would be
            // pointless.
            if (from == block) continue;
            // Down at the centre of the cell the piece occupies; for from = 4, cols = 3, w = 200,
            // h = 150 that is x 300, y 225.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from % cols * w + w / 2, from / cols * h + h / 2, 0));
            // Up at the centre of the target cell, 50 ms after the down, which is how the grid
            // sees a drag from one cell to another.
            grid.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, block % cols * w + w / 2, block / cols * h + h / 2, 0));
            idle(100);
        }
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_left).performClick();
        // The rankings store reads "[]" until the upload lands, so the wait ends on the first
        // non-empty value.
        String ranks = waitFor(() -> DpubPluginsTest.stored("rankings"), s -> !"[]".equals(s));
        assertTrue(ranks, ranks.contains("testuser"));
        // A zero time would be serialised as "score":0.0, so its absence shows the played time was
        // sent.
        assertFalse("uploaded time is zero: " + ranks, ranks.contains("\"score\":0.0"));
    }
}
