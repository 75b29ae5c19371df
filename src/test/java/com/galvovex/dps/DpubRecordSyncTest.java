package com.galvovex.dps;

import static org.junit.Assert.*;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SocketManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;
import standin.reader.server.RecordRoutes;

/** The records dialog's sync: a record made on this device goes up to the cloud store, kept there for the user's book. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubRecordSyncTest extends DpubBase {
    @Test
    public void recordGoesUp() throws Exception {
        SocketManager.port = RecordRoutes.uploadPort(); // the cloud store's upload socket
        ReaderActivity reader = open();
        EducationRecord r = DpubRecordsTest.annotation(reader);
        DpubRecordsTest.records(reader);
        ShadowDialog.getLatestDialog().findViewById(R.id.educationrecord_sync_btn).performClick();
        waitFor(() -> ReaderServer.store().find("eduRecords", "id", r.getId()) != null);
        assertEquals("10001", ReaderServer.Store.s(ReaderServer.store().find("eduRecords", "id", r.getId()), "userid"));
        assertEquals("1001", ReaderServer.Store.s(ReaderServer.store().find("eduRecords", "id", r.getId()), "bookid"));
    }
}
