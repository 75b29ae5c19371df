package com.galvovex.dps;

import static org.junit.Assert.*;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.sync.SocketManager;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.image.ImageActivity;
import java.net.URLDecoder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;
import standin.reader.server.RecordRoutes;

/**
 * Reading progress: leaving a book (here an image book) keeps its progress as the user's type-9 record, queued with
 * the progress records; the shelf's exit upload (as ShelfFragmentNew.exitUpLoadProgress calls it) sends it to the cloud store.
 */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class ReadProgressUploadTest extends BookTypesBase {
    @Test
    public void progressGoesUp() throws Exception {
        SocketManager.port = RecordRoutes.uploadPort(); // the cloud store's upload socket
        ImageActivity image = openBook("1006", "数学挂图", 5, "image-1006.jpg", ImageActivity.class);
        image.findViewById(R.id.image_return).performClick();
        assertTrue(image.isFinishing());
        EducationRecord progress = new EducationRecordDao(image).getEducationRecordByType("10001", "1006", 9);
        assertTrue(URLDecoder.decode(progress.getMeta(), "UTF-8").contains("\"readprocess\":\"已读\""));

        SynEpubEducationRecordManager.SyncUpLoadEducationRecord(image, "10001", EducationRecordManager.PROGRESS_BOOKID);
        waitFor(() -> ReaderServer.store().find("eduRecords", "id", progress.getId()) != null);
        assertNotNull(ReaderServer.store().find("eduRecords", "id", progress.getId()));
    }
}
