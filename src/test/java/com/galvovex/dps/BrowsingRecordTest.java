/*
 * Opens a goods' detail page while signed in, then the my tab's history page, and waits until it
 * lists that title beside the one already recorded.
 */
package com.galvovex.dps;

import android.app.Activity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import org.junit.Test;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A goods' detail page opened signed in shows up in the member's 浏览记录 (beside the record already there). */
@ProgramRunner.Program("reader")
@LazyApplication(LazyApplication.LazyLoad.ON)
public class BrowsingRecordTest extends StoreTest {
    @Test
    public void detailViewRecorded() throws Exception {
        MainActivity main = signIn();
        until(() -> texts(main).contains("大学语文（样书）"));
        tap(main, "大学语文（样书）");
        Activity page = next(main);
        until(() -> texts(page).contains("大学语文样书，三页。"));
        // The detail page is left open; the tab and history clicks go to the main screen.
        main.findViewById(R.id.tab_5).performClick();
        main.findViewById(R.id.my_history).performClick();
        Activity history = next(main);
        until(() -> texts(history).contains("大学语文（样书）") && texts(history).contains("高等数学（样书）"));
    }
}
