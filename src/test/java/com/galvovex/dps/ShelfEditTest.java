package com.galvovex.dps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.utils.Constant;
import java.io.File;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;

/** The bookshelf tab's "整理书架": a book is picked and deleted (its row marked deleted, its file removed), then the shelf is done. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfEditTest extends StoreTest {
    static final String SAMPLE = "简明远程教材编写指南（样章）";

    @Test
    public void deleteBook() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains(SAMPLE));
        File file = new File(Constant.TEXTBOOK_EPUBPATH, SAMPLE + ".epub");
        assertTrue(file.isFile());

        tap(ShelfBrowseTest.menu(shelf, R.id.book_shelf_list), "整理书架"); // the downloaded and local books, to pick from
        tap(shelf.findViewById(R.id.viewpager_shelf_local), SAMPLE);
        tap(shelf, "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        TextBookSQLiteDatabase db = new TextBookSQLiteDatabase(main);
        com.galvovex.dps.db.cf.entity.TextBook[] row = new com.galvovex.dps.db.cf.entity.TextBook[1];
        until(() -> (row[0] = db.getTextBookById(SAMPLE)) != null && row[0].getIsDeleted() == 1); // the row is kept, marked deleted (read once a try: a read may miss it while the shelf writes)
        assertFalse(file.exists());
        tap(shelf, "完成");
        until(() -> { String t = texts(shelf); return !t.contains(SAMPLE) && t.contains("大学语文（样书）"); }); // the shelf reloads
        settle();
        String t = texts(shelf);
        assertFalse(t.contains(SAMPLE));
        assertTrue(t.contains("大学语文（样书）"));
    }
}
