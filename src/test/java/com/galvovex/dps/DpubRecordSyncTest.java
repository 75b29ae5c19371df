/*
 * Runs the records dialog's sync button twice against ReaderServer's store. The first sync uploads
 * a record saved on this device, checked by its userid and bookid in the eduRecords collection.
 * After that sync finishes, the local row is deleted. A second sync must then bring the record
 * back with its name.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import android.view.View;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SocketManager;
import com.galvovex.dps.view.eduactionrecord.sync.SynEducationRecordManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;
import standin.reader.server.RecordRoutes;

/** The records dialog's sync: a record made on this device goes up to the cloud store; a device without it gets it back. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubRecordSyncTest extends DpubBase {
    @Test
    public void recordGoesUpAndComesBack() throws Exception {
        SocketManager.port = RecordRoutes.uploadPort(); // the cloud store's upload socket
        ReaderActivity reader = open();
        EducationRecord r = DpubRecordsTest.annotation(reader);
        // Opens the dialog only for its sync button; the returned dialog is not needed.
        DpubRecordsTest.records(reader);
        View sync = ShadowDialog.getLatestDialog().findViewById(R.id.educationrecord_sync_btn);
        sync.performClick();
        // The upload is done once ReaderServer's eduRecords holds a row with the record's id.
        waitFor(() -> ReaderServer.store().find("eduRecords", "id", r.getId()) != null);
        // The record's owner and book travel with it, matching the ids DpubRecordsTest.annotation
        // passes to getNewRecord.
        assertEquals("10001", ReaderServer.Store.s(ReaderServer.store().find("eduRecords", "id", r.getId()), "userid"));
        assertEquals("1001", ReaderServer.Store.s(ReaderServer.store().find("eduRecords", "id", r.getId()), "bookid"));

        // Waits for isFinishSync so the local delete and the second click come after the first
        // sync has ended.
        waitFor(SynEducationRecordManager::isFinishSync);
        // The row goes through the DAO directly, so the delete stays local and the store keeps its
        // copy.
        new EducationRecordDao(reader).deleteById(r); // as on a device that never had it
        // Proves the record is gone locally, so a later find can only come from the second sync.
        assertNull(EducationRecordManager.getEducationRecordByID(reader, r, false));
        sync.performClick();
        // A one-element array lets the lambda keep what it found, as a lambda may capture only
        // effectively final locals.
        EducationRecord[] back = new EducationRecord[1];
        waitFor(() -> (back[0] = EducationRecordManager.getEducationRecordByID(reader, r, false)) != null);
        // 批注一 is the name annotation gives, so a match shows the record's fields came back, not
        // just its id.
        assertEquals("批注一", back[0].getName());
    }
}
