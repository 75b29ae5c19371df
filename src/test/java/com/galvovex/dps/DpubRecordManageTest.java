/*
 * Checks deleting a record through the records dialog. A record saved by
 * DpubRecordsTest.annotation is listed, edit mode is switched on, and its row is selected. Delete
 * is then pressed and the confirm prompt accepted. The test finally waits until both the record
 * lookup and the dialog's adapter list have lost the record's id.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;

/** Managing education records: a record selected in edit mode is deleted after the prompt. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubRecordManageTest extends DpubBase {
    @Test
    public void deletesSelectedRecord() throws Exception {
        ReaderActivity reader = open();
        EducationRecord r = DpubRecordsTest.annotation(reader);
        EducationRecordDialog d = DpubRecordsTest.records(reader);
        // The ListView is found only to serve as the parent passed to getView below.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.educationrecord_edit).performClick();
        // The row's position is looked up by id in the adapter's list, not assumed, since other
        // records may sit on the page.
        int n = DpubRecordsTest.row(d, r.getId());
        // getView with no recycled view builds a fresh row for that position, so no layout pass of
        // the list is needed first.
        d.getRecordAdapter().getView(n, null, list).performClick(); // selects the row
        ShadowDialog.getLatestDialog().findViewById(R.id.educationrecord_delete).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // waitFor returns the last value read once it is null, so on success the assertNull holds
        // and on timeout it fails with the record.
        assertNull(waitFor(() -> EducationRecordManager.getEducationRecordByID(reader, r, false), java.util.Objects::isNull));
        // row gives -1 when the id is absent or the list is null, so this waits for the list to
        // drop it.
        assertEquals(-1, (int) waitFor(() -> DpubRecordsTest.row(d, r.getId()), at -> at == -1)); // the delete task gives the list back
    }
}
