/*
 * Drives screen recording from the toolbar. Tapping the recording icon starts it, and a popup
 * whose content is a Chronometer is taken as the sign it runs. A stroke is then drawn on the
 * PaintView and the recording stopped, after which exactly one type-4 record must exist. The play
 * button's popup list must hold a row, which is tapped and given 3 s to replay.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import altanex.view.PaintView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import org.robolectric.RuntimeEnvironment;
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
        // One second of tasks runs before the recording's popup is looked for.
        idle(1000);
        assertTrue(waitFor(() -> { // the recording runs (its own thread starts it; a tap on stop before that starts another)
            android.widget.PopupWindow clock = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return clock != null && clock.isShowing() && clock.getContentView() instanceof android.widget.Chronometer;
        }));
        View root = reader.getWindow().getDecorView();
        // The stroke lands on the PaintView found under the decor view, so it is recorded as
        // drawing on the page.
        stroke(find(root, PaintView.class));
        idle(1000);
        root.findViewById(R.id.video_annotation).performClick(); // stop
        // Waits until the type-4 list is non-null and non-empty, then requires exactly one record.
        assertEquals(1, waitFor(() -> records(reader, 4), l -> l != null && !l.isEmpty()).size());
        root.findViewById(R.id.play_annotation).performClick();
        // The latest popup may still be the clock or absent, so the lambda yields null until the
        // list view is there and waitFor keeps trying.
        ListView list = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() == null ? null
                : (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.annotation_video_list), java.util.Objects::nonNull);
        // The adapter may be unset at first and counts as 0 until rows arrive.
        assertEquals(1, (int) waitFor(() -> list.getAdapter() == null ? 0 : list.getAdapter().getCount(), n -> n > 0));
        tapRow(list, 0);
        // The replay runs for 3000 ms of tasks; nothing is asserted after it, so the test ends
        // once playback has run that long without throwing.
        idle(3000);
    }
}
