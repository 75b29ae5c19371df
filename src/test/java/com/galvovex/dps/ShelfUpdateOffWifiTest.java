package com.galvovex.dps;

import static com.galvovex.dps.ShelfUpdateTest.BOOK;
import static com.galvovex.dps.ShelfUpdateTest.badge;
import static com.galvovex.dps.ShelfUpdateTest.goOn;
import static com.galvovex.dps.ShelfUpdateTest.pullDown;
import static com.galvovex.dps.ShelfUpdateTest.row;

import android.view.View;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** ShelfUpdateTest's update, off Wi-Fi (a class of its own: a second sign-in in one class finds the first's storage gone):
 *  the update badge warns of mobile data; going on deletes the old copy and downloads the new one. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfUpdateOffWifiTest extends StoreTest {
    @Test
    public void updateOffWifi() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains(BOOK));
        TextBookSQLiteDatabase db = new TextBookSQLiteDatabase(main);
        badge(shelf).performClick();
        goOn();
        until(() -> row(db, t -> t.getFinish() == 1));
        settle();
        synchronized (ReaderServer.store()) {
            ReaderServer.store().find("goods", "uuid", "1002").addProperty("fileVersion", "2");
        }
        pullDown(shelf.findViewById(R.id.viewpager_shelf_cloud));
        until(() -> row(db, t -> t.getNeedUpdate() == 1));
        settle();
        until(() -> badge(shelf).getVisibility() == View.VISIBLE);
        badge(shelf).performClick();
        goOn(); // before the old copy goes
        goOn(); // before the new one downloads
        until(() -> row(db, t -> "2".equals(t.getFileVersion1()) && t.getNeedUpdate() == 0 && t.getFinish() == 1));
    }
}
