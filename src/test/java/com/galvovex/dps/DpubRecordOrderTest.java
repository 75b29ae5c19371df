/*
 * Checks the records dialog's order. A record dated 30 days back is saved straight through the
 * DAO, and a fresh one through DpubRecordsTest.annotation. The fresh record's row index must then
 * be lower than the old one's.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The top menu's education records: the page's records are listed newest first. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubRecordOrderTest extends DpubBase {
    @Test
    public void pageRecordsNewestFirst() throws Exception {
        ReaderActivity reader = open();
        // Same arguments as DpubRecordsTest.annotation uses, so both records fall into the same
        // page's list.
        EducationRecord old = EducationRecordManager.getNewRecord("1001", "10001", null, 1, 3);
        old.setName("批注旧");
        // 30L keeps the product in long: 30 × 24 × 3600 × 1000 is 2,592,000,000, above the int
        // maximum of 2,147,483,647, so int arithmetic would overflow.
        old.setTimeCreated(System.currentTimeMillis() - 30L * 24 * 3600 * 1000); // kept from a month ago
        EducationRecordDao dao = new EducationRecordDao(reader);
        // The save's result is asserted so a failed insert shows here, not as a missing row later.
        assertTrue(dao.save(old));
        dao.close();
        EducationRecord r = DpubRecordsTest.annotation(reader);
        EducationRecordDialog d = DpubRecordsTest.records(reader);
        // Confirms the old record is listed at all, since a -1 for it would make the next
        // comparison fail for the wrong reason.
        assertTrue(DpubRecordsTest.row(d, old.getId()) >= 0);
        assertTrue(DpubRecordsTest.row(d, r.getId()) < DpubRecordsTest.row(d, old.getId()));
    }
}
