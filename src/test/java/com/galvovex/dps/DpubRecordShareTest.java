package com.galvovex.dps;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.widget.ListView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SocketManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;
import standin.reader.server.RecordRoutes;

/** Sharing a record from the records dialog's edit mode: its copy goes to the cloud store's shares; the record shows as shared. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubRecordShareTest extends DpubBase {
    @Test
    public void recordIsShared() throws Exception {
        SocketManager.port = RecordRoutes.uploadPort(); // the cloud store's upload socket
        ReaderActivity reader = open();
        EducationRecord r = DpubRecordsTest.annotation(reader);
        FileHandlerUtil.saveFile(EducationRecordUtil.getFileName("10001", r.getId(), "recordIcon.png"), // as the annotation leaves it
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        EducationRecordDialog d = DpubRecordsTest.records(reader);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        ShadowDialog.getLatestDialog().findViewById(R.id.educationrecord_edit).performClick();
        d.getRecordAdapter().getView(DpubRecordsTest.row(d, r.getId()), null, list).findViewById(R.id.educationrecord_share).performClick();
        waitFor(() -> EducationRecordManager.getEducationRecordByID(reader, r, false), e -> e != null && e.getShareState() == -1); // read once a try: a read may miss the row while it is written
        assertEquals("1001", ReaderServer.Store.s(ReaderServer.store().list("sharedRecords").get(0), "bookid"));
        assertEquals("0", ReaderServer.Store.s(ReaderServer.store().list("sharedRecords").get(0), "pagenum")); // page 1, counted from 0
    }
}
