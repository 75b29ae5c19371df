/*
 * Checks the points screen, which the test opens directly after reader01 signs in. It sums
 * reader01's point items from the server's store under the store's lock. The screen must show that
 * sum as its total, and its list must show one row per item, not counting header and footer rows.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.my.MyIntegration;
import com.google.gson.JsonObject;
import java.util.List;
import standin.reader.server.ReaderServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Points (MyIntegration, which nothing in the app starts): the user's total and its items as the server keeps them. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderPointsTest extends AccountBase {
    @Test
    public void showsPoints() throws Exception {
        signIn("reader01", "read123");
        idle(1000);
        // The points screen is opened directly, since nothing in the app starts it.
        MyIntegration pts = open(MyIntegration.class, null);
        int total = 0, n;
        // The store is read under its own lock, the one the other tests take before reading or
        // changing it.
        synchronized (ReaderServer.store()) {
            List<JsonObject> l = ReaderServer.store().all("points", "loginName", "reader01");
            // Each item's points are read from its intergrationNum field, the field name the store
            // uses.
            for (JsonObject p : l) total += p.get("intergrationNum").getAsInt();
            n = l.size();
        }
        // The total is expected as a plain decimal. For example, items of 10 and 5 must show "15".
        String want = String.valueOf(total);
        until(() -> want.equals(text(pts, R.id.tvIntegrationNum)));
        assertEquals(want, text(pts, R.id.tvIntegrationNum));
        ListView lv = list(pts, R.id.my_integration_list);
        // Header and footer rows are subtracted, so only point items are compared with the count
        // from the store.
        assertEquals(n, lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount());
    }
}
