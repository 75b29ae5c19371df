package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.NotesActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** Notes from the "my" tab: the books the user wrote notes in, as the server keeps them; the heart adds the book
 *  to the favourites. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderNotesTest extends AccountBase {
    @Test
    public void listAndFavourite() throws Exception {
        put("records", "{\"id\":\"90002\",\"loginName\":\"reader01\",\"merchandiseName\":\"大学语文（样书）\",\"merchandiseId\":1001,"
                + "\"merchandiseUuid\":\"1001\",\"resourceType\":0,\"author\":\"张明\",\"name\":\"第一章笔记\",\"isShared\":\"false\"}");
        MainActivity main = my("reader01", "read123");
        main.findViewById(R.id.my_note).performClick();
        NotesActivity notes = follow(main, NotesActivity.class);
        ListView lv = list(notes, R.id.my_note_list);
        View row = row(lv, 0);
        assertEquals("大学语文（样书）", ((TextView) row.findViewById(R.id.my_note_name)).getText().toString());
        row.findViewById(R.id.note_add_fav).performClick();
        until(() -> stored("favorites", "userid", "10001", "uuid") != null);
        assertEquals("1001", stored("favorites", "userid", "10001", "uuid"));
    }
}
