/*
 * Holds the record helpers the other record tests share, plus a test that a saved record shows in
 * the records dialog. annotation saves a new record named 批注一. records clicks the top menu's
 * education record button, gives posted tasks 500 ms, and returns the dialog the top menu holds.
 * row finds a record's position in that dialog's adapter list.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;

import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.menu.ReaderPageTopMenu;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The top menu's education records: the page's records are listed. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubRecordsTest extends DpubBase {
    /**
     * Asserts the save succeeded, so callers fail here rather than at a later lookup of a record
     * that was never written.
     */
    static EducationRecord annotation(ReaderActivity reader) {
        EducationRecord r = EducationRecordManager.getNewRecord("1001", "10001", null, 1, 3);
        r.setName("批注一");
        assertTrue(EducationRecordManager.save(reader, r));
        return r;
    }

    /**
     * Returns the dialog from ReaderPageTopMenu, which is found under the reader's decor view
     * after the click.
     */
    static EducationRecordDialog records(ReaderActivity reader) {
        reader.findViewById(R.id.education_record).performClick();
        idle(500);
        return find(reader.getWindow().getDecorView(), ReaderPageTopMenu.class).getEducationRecordDialog();
    }

    /**
     * Returns the first index whose id equals the given one, or -1 if none matches or the list is
     * null; for list [a, b] and id b it gives 1, and id must not be null.
     */
    static int row(EducationRecordDialog d, String id) {
        for (int i = 0; d.getRecordAdapter().getList() != null && i < d.getRecordAdapter().getList().size(); i++)
            if (id.equals(d.getRecordAdapter().getList().get(i).getId())) return i;
        return -1;
    }

    @Test
    public void listsPageRecords() throws Exception {
        ReaderActivity reader = open();
        EducationRecord r = annotation(reader);
        // Any index of 0 or more shows the record is listed.
        assertTrue(row(records(reader), r.getId()) >= 0);
    }
}
