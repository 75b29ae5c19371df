/*
 * Checks browsing history from the "my" tab. The first row must show the name the server stores
 * for goods 1010, and a long press followed by 删除 must delete history record h1 on the server.
 */
package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.ListView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.HistoryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Browsing history from the "my" tab: the server's records, and deleting one (long press, 删除). */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderHistoryTest extends AccountBase {
    @Test
    public void listAndDelete() throws Exception {
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_history).performClick();
        HistoryActivity his = follow(main, HistoryActivity.class);
        ListView lv = list(his, R.id.my_history_list);
        // The expected name is read from the server's goods record, so the check follows whatever
        // the seed holds for uuid 1010.
        String name = stored("goods", "uuid", "1010", "name");
        assertEquals(name, ((android.widget.TextView) row(lv, 0).findViewById(R.id.my_history_name)).getText().toString());
        // The first row is expected to be record h1, the one checked as deleted below.
        longClickRow(lv, 0);
        withText(dialog().getWindow().getDecorView(), "删除").performClick();
        toasted("删除成功");
        // Record h1 must be gone from the server's history once the success toast has shown.
        assertNull(stored("history", "id", "h1", "uuid"));
    }
}
