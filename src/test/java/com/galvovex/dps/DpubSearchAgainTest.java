package com.galvovex.dps;

import static org.junit.Assert.*;

import static org.robolectric.Shadows.shadowOf;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** A second search in the same panel: its result list shows only what the new results hold. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubSearchAgainTest extends DpubBase {
    @Test
    public void newSearchListShowsNoOldPageNumber() throws Exception {
        ReaderActivity reader = open();
        reader.findViewById(R.id.search).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView field = panel.findViewById(R.id.edit_search);
        ListView hits = panel.findViewById(R.id.list);
        field.setText("第3页");
        panel.findViewById(R.id.search).performClick();
        assertTrue(waitFor(() -> hits.getAdapter() != null && hits.getAdapter().getCount() == 3 && hits.getChildCount() > 0)); // the two hits on page 3 and the count line, shown
        field.setText("zzzz"); // nowhere in the book
        panel.findViewById(R.id.search).performClick();
        assertTrue(waitFor(() -> hits.getAdapter().getCount() == 1 && hits.getChildCount() == 1));
        TextView page = hits.getChildAt(0).findViewById(R.id.page_number);
        assertEquals("", page.getText().toString()); // the count line has no page
    }
}
