/*
 * Downloads book 1002 from the shelf after it has loaded, then checks it in the downloaded view
 * and deletes it there. The download is confirmed in the data dialog and awaited in the database
 * until its row is finished. The 已下载 menu item then shows the local pager, which must be as wide
 * as the shelf and list the book. Editing the shelf, picking the book and confirming the deletion
 * must mark its row deleted.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;

/** The bookshelf's "已下载": a book downloaded after the shelf loaded shows there, across the shelf, and is deleted from it. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfDownloadedTest extends StoreTest {
    static final String PDF = "英语阅读（PDF版）";

    @Test
    public void deleteDownloaded() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains(PDF));
        tap(shelf, PDF); // not downloaded yet: the tap downloads it
        // Idling lets the dialog opened by the tap show, so it is the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载");
        TextBookSQLiteDatabase db = new TextBookSQLiteDatabase(main);
        TextBook[] row = new TextBook[1];
        // Each try stores its read in a one-element array, since a lambda cannot assign a local;
        // the download is done when finish is 1.
        until(() -> (row[0] = db.getTextBookById("1002")) != null && row[0].getFinish() == 1);

        tap(ShelfBrowseTest.menu(shelf, R.id.book_shelf_list), "已下载");
        View local = shelf.findViewById(R.id.viewpager_shelf_local);
        settle();
        assertEquals(shelf.getWidth(), local.getWidth()); // the downloaded books across the shelf
        assertTrue(texts(local).contains(PDF));
        tap(ShelfBrowseTest.menu(shelf, R.id.book_shelf_list), "整理书架");
        tap(local, PDF);
        tap(shelf, "删除");
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // Deletion keeps the row and sets its deleted flag, which is polled for here.
        until(() -> (row[0] = db.getTextBookById("1002")) != null && row[0].getIsDeleted() == 1);
    }
}
