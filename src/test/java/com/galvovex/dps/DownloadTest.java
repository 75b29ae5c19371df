package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.core.openflow.OpenFlowActivity;
import com.galvovex.dps.main.MainActivity;
import java.io.File;
import standin.reader.server.ReaderServer;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A cloud book downloads (unzip, points), then opens through LoadingActivity up to its reader. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class DownloadTest extends StoreTest {
    @Test
    public void downloadAndOpen() throws Exception {
        MainActivity main = signIn();
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains("大学语文（样书）"));
        tap(shelf, "大学语文（样书）"); // a DPUB not downloaded yet: a tap on it starts its download
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View w = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(w, "继续下载"); // not on Wi-Fi: the data warning
        until(() -> { // downloaded and unzipped: the points for the download come last
            synchronized (ReaderServer.store()) {
                return ReaderServer.store().list("points").toString().contains("下载《大学语文（样书）》");
            }
        });
        settle();
        tap(shelf, "大学语文（样书）"); // now on the shelf: it opens
        Intent it = started(main);
        assertEquals(LoadingActivity.class.getName(), it.getComponent().getClassName());
        File dir = new File(it.getStringExtra("FILEDATA"));
        assertTrue(new File(dir, "Main.xml").isFile() && dir.getName().equals("1001")); // unzipped under the book id
        Intent reader = started(show(it)); // the DPUB reader's cover flow
        assertEquals(OpenFlowActivity.class.getName(), reader.getComponent().getClassName());
        assertEquals("1001", reader.getStringExtra("bookID"));
    }
}
