/*
 * Logs in as reader02, opens the package from the shelf tab, downloads one of its two resources
 * past the mobile-data warning, and checks that tapping it then starts LoadingActivity with its id
 * and a file that exists. The wait for the download ends when the server's points record appears,
 * not on a change in the page.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.galvovex.dps.base.login.LoginActivity;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import java.io.File;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;
import org.robolectric.shadows.ShadowDialog;
import run.StartApp;
import standin.reader.server.ReaderServer;

/** A package of several resources on reader02's shelf: its own list of resources, one downloaded and opened. */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class PackageTest extends StoreTest {
    @Test
    public void packageOnShelf() throws Exception {
        ComponentName c = new ComponentName(RuntimeEnvironment.getApplication(), LoginActivity.class);
        StartApp.task(c, c);
        // setup drives the login screen through create, start and resume, so its fields and button
        // exist before they are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        StartApp.allowPermissions(login);
        ((TextView) login.findViewById(R.id.username_activate)).setText("reader02"); // holds the package
        ((TextView) login.findViewById(R.id.password_activate)).setText("read456");
        login.findViewById(R.id.loginBtn_activate).performClick();
        // The cast fails the test if login leads anywhere but MainActivity.
        MainActivity main = (MainActivity) next(login);
        StartApp.allowPermissions(main);
        tap(main, "书架");
        View shelf = main.findViewById(R.id.shelf_layout);
        until(() -> texts(shelf).contains("英语学习套餐"));
        tap(shelf, "英语学习套餐");
        Activity pack = next(main);
        // All three texts must be present together, so the page is only used once both resources
        // and the count of two have loaded.
        until(() -> texts(pack).contains("英语阅读（PDF版）") && texts(pack).contains("远程学习指南（样章）") && texts(pack).contains("共2个商品"));
        View item = (View) view(pack.getWindow().getDecorView(), "英语阅读（PDF版）").getParent();
        item.findViewById(R.id.img_textbook_item_tag_img).performClick(); // the download icon
        // Idling the main looper runs the work the click posted, so the warning dialog exists
        // before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        View w = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        tap(w, "继续下载"); // not on Wi-Fi: the data warning
        until(() -> {
            // The list is read while holding the store's lock, so code that changes it under the
            // same lock cannot do so mid-read.
            synchronized (ReaderServer.store()) {
                return ReaderServer.store().list("points").toString().contains("下载《英语阅读（PDF版）》");
            }
        });
        settle();
        tap(pack, "英语阅读（PDF版）"); // downloaded: it opens
        Intent it = started(pack);
        assertEquals(LoadingActivity.class.getName(), it.getComponent().getClassName());
        // Both conditions share one assertion: the id must be 1002 and FILEDATA must name a
        // regular file on disk.
        assertTrue("1002".equals(it.getStringExtra("bookID")) && new File(it.getStringExtra("FILEDATA")).isFile());
    }
}
