package com.galvovex.dps;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.MainActivity;
import com.galvovex.dps.main.my.NotesActivity;
import org.junit.Test;
import org.oblefen.ListNotesActivity;
import org.oblefen.db.NoteRecord;
import org.oblefen.db.NoteRecordSQLiteDatabase;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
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

    /** The EPUB reader's notes tab: a saved note's row shows the note the user wrote. */
    @Test
    public void epubNotesTabShowsNote() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        new com.galvovex.dps.db.learningcenter.utils.DBUtils<Object>(app).getWritableDatabase(); // the app's tables
        // the signed-in user and the book the reader has open
        app.getSharedPreferences("data", 0).edit().putString("user_id", "10001").putString("bookID", "1001").commit();
        NoteRecord n = new NoteRecord();
        n.setUserId("10001");
        n.setTextBookId("1001");
        n.setUri("text/chapter1.html");
        n.setHtContent("学而时习之");
        n.setHtParContent("子曰：学而时习之，不亦说乎？有朋自远方来，不亦乐乎？");
        n.setMark("温故而知新");
        n.setCreatetime("1700000000000");
        new NoteRecordSQLiteDatabase(app).insertNoteOrUpdate(n);
        // the notes tab's screen, started with the intent EpubTabActivity gives it
        ListView lv = Robolectric.buildActivity(ListNotesActivity.class).setup().get().getListView();
        until(() -> lv.getCount() == 1);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals("温故而知新", ((TextView) row.findViewById(R.id.notbook)).getText().toString());
    }
}
