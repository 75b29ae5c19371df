/*
 * Opens book 1031, whose reader shows the glossary button, and follows it into GlossaryActivity.
 * Words are picked two ways: by scanning the word list's adapter for "bridge", and by typing
 * "book" into the search box and tapping the first search row. Each pick must load that word's
 * HTML from the book's unpacked JournalData/Vocabulary folder into the definition WebView. Before
 * the search, a word of book 1001 is written straight into the glossary database, so a result list
 * that doesn't keep to book 1031 would put it in row 0.
 */
package com.galvovex.dps;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.db.cf.business.GlossarySQLiteDatabase;
import com.galvovex.dps.db.cf.entity.word.Word;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.view.glossary.GlossaryActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** The glossary of a book with a vocabulary (book 1031): the top menu opens its word list; a word shows its definition. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
public class DpubGlossaryTest extends DpubBase {
    @Test
    public void wordShowsDefinition() throws Exception {
        ReaderActivity reader = open("1031", "大学英语（词汇样书）");
        assertEquals(View.VISIBLE, reader.findViewById(R.id.btn_glossary).getVisibility());
        reader.findViewById(R.id.btn_glossary).performClick();
        GlossaryActivity glossary = follow(reader, GlossaryActivity.class);
        ListView words = glossary.findViewById(R.id.listview_glossary);
        // Waiting for getChildCount to equal the adapter count means that every row has a laid-out
        // view, not only that the adapter holds data.
        assertTrue(waitFor(() -> { // the words are in the list, every row of them shown
            android.widget.ListAdapter a = words.getAdapter();
            return a != null && a.getCount() > 0 && words.getChildCount() == a.getCount();
        }));
        int bridge = -1;
        // The scan keeps the last row whose value is bridge; bridge stays -1 if there is none,
        // which the next assert catches.
        for (int i = 0; i < words.getAdapter().getCount(); i++)
            if ("bridge".equals(((Word) words.getAdapter().getItem(i)).getValue())) bridge = i;
        assertTrue(bridge >= 0);
        tapRow(words, bridge);
        WebView page = glossary.findViewById(R.id.webview_word);
        assertEquals("file://" + Constant.DOWNLOADSPATH + "/1031/JournalData/Vocabulary/bridge.html", shadowOf(page).getLastLoadedUrl());
        // a word of another book sorts before them: a search for book still clicks book's row
        Word other = new Word();
        other.setValue("aaa");
        other.setCategory('A');
        other.setBookID("1001");
        new GlossarySQLiteDatabase(glossary).insertWord(other);
        ((EditText) glossary.findViewById(R.id.edt_search)).setText("book");
        // tapRow builds row 0 through the adapter's getView and clicks it at position 0 with id 0,
        // so what is tapped is whatever the search adapter puts first.
        tapRow(glossary.findViewById(R.id.listview_search_words), 0);
        assertEquals("file://" + Constant.DOWNLOADSPATH + "/1031/JournalData/Vocabulary/book.html", shadowOf(page).getLastLoadedUrl());
    }
}
