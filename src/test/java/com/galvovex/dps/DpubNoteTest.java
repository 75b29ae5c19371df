/*
 * Writes a sticky note through the toolbar's note item and follows it to three places: the page's
 * icon, the record store and a reload of the page's records. The editor must close and leave a
 * NoteWidgetElementView behind. A query for user 10001, book 1001, page 1 must then find exactly
 * one record. Last, the icon is removed by hand and reloadDerivedData has to rebuild it from the
 * stored record.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.notewidget.NoteWidgetElementView;
import com.galvovex.dps.view.notewidget.NoteWidgetView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The toolbar's sticky note: text written on page 1 is kept as the page's note record, shown as an icon, and back on reload. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubNoteTest extends DpubBase {
    @Test
    public void noteIsKept() throws Exception {
        ReaderActivity reader = open();
        reader.mGeneralButton.getmGeneralButtonBar().getmGridview().onItemImageClickListenter(R.drawable.generalbtn_note);
        idle(300);
        NoteWidgetView editor = find(reader.getReaderLayout(), NoteWidgetView.class);
        ((TextView) editor.findViewById(R.id.edt_note_content)).setText("春天的生字");
        long t = SystemClock.uptimeMillis();
        // Only a down event is sent, with no up after it; that down alone must close the editor
        // and save the note.
        editor.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 2, 2, 0)); // a tap beside the card
        idle(300);
        assertNull(find(reader.getReaderLayout(), NoteWidgetView.class));
        assertNotNull(find(reader.getReaderLayout(), NoteWidgetElementView.class));

        // This record only serves as a query: its user, book and page select the notes of the page
        // just written on.
        EducationRecord query = EducationRecordManager.getRecordInstance(99);
        query.setUserId("10001");
        query.setBookId("1001");
        query.setPageNum(1);
        List<EducationRecord> notes = EducationRecordManager.getEducationRecordInPage(reader, query);
        // Exactly one record shows that the note was saved once, without duplicates.
        assertEquals(1, notes.size());

        // With the icon removed by hand, an icon found after the reload can only come from the
        // stored record.
        reader.getReaderLayout().removeView(find(reader.getReaderLayout(), NoteWidgetElementView.class));
        reader.reloadDerivedData(); // the page's records come back
        idle(300);
        assertNotNull(find(reader.getReaderLayout(), NoteWidgetElementView.class));
    }
}
