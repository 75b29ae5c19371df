package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.io.File;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import run.ProgramRunner;
import standin.reader.server.ReaderServer;

/** The bookshelf's update check: a downloaded book gets a new version on the server; pulling the shelf down
 *  marks it, and its update badge deletes the old copy and downloads the new one (the first download after the data warning, off Wi-Fi; the update on Wi-Fi, where the badge deletes the old copy). */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ShelfUpdateTest extends StoreTest {
    static final String BOOK = "英语阅读（PDF版）"; // 1002

    @Test
    public void updateCheck() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains(BOOK));
        TextBookSQLiteDatabase db = new TextBookSQLiteDatabase(main);
        badge(shelf).performClick(); // the download icon
        goOn();
        until(() -> row(db, t -> t.getFinish() == 1));
        settle();

        synchronized (ReaderServer.store()) { // the publisher puts out version 2
            ReaderServer.store().find("goods", "uuid", "1002").addProperty("fileVersion", "2");
        }
        pullDown(shelf.findViewById(R.id.viewpager_shelf_cloud));
        until(() -> row(db, t -> t.getNeedUpdate() == 1));
        settle();
        until(() -> badge(shelf).getVisibility() == View.VISIBLE); // the shelf shows what it read
        assertEquals(View.VISIBLE, badge(shelf).getVisibility()); // the update badge

        File f = new File(db.getTextBookLocalPath("1002"));
        assertTrue(f.setLastModified(1000)); // the old copy
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)); // on Wi-Fi now
        badge(shelf).performClick(); // the old copy goes, the new one downloads
        until(() -> row(db, t -> t.getNeedUpdate() == 0 && t.getFinish() == 1));
        settle();
        TextBook[] b = new TextBook[1];
        until(() -> (b[0] = db.getTextBookById("1002")) != null); // read once a try: a read may fail while the shelf writes
        assertEquals("2 0 1 0", b[0].getFileVersion1() + " " + b[0].getNeedUpdate() + " " + b[0].getFinish() + " " + b[0].getIsDeleted());
        assertTrue(f.isFile() && f.lastModified() > 1000); // the new copy
        until(() -> badge(shelf).getVisibility() != View.VISIBLE); // the shelf shows what it read
        assertNotEquals(View.VISIBLE, badge(shelf).getVisibility()); // no update badge
    }

    /** Book 1002's row holds (a read may fail while a download writes). */
    static boolean row(TextBookSQLiteDatabase db, java.util.function.Predicate<TextBook> p) {
        TextBook t = db.getTextBookById("1002");
        return t != null && p.test(t);
    }

    /** Not on Wi-Fi: the data warning, and the user goes on. */
    static void goOn() throws InterruptedException {
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("继续下载"));
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续下载");
    }

    static View badge(View shelf) {
        return ((View) view(shelf, BOOK).getParent()).findViewById(R.id.img_textbook_item_tag_img);
    }

    /** The user pulls the shelf's page down from its top and lets go. */
    static void pullDown(View pager) {
        View page = ((ViewGroup) pager).getChildAt(0);
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 60, 400};
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, ys[0], 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, ys[1], 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 50, ys[2], 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 50, ys[2], 0));
    }
}
