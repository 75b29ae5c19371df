package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.syteria.core.ui.HatGridView;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Bookmark;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import run.ProgramRunner;

/** An EPUB from the shelf opens on its first page (EpubBase); the page turns; the contents jump; a bookmark. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpubReadTest extends EpubBase {
    @Test
    public void openTurnContents() throws Exception {
        // the next page (as the volume key or the menu turns it)
        rf.pageDown();
        until(() -> pageReady(1));
        assertTrue(pageText().contains("第二章 内容的组织"));

        // the contents list the three chapters; the third shows its page
        rf.showNavigation();
        HatGridView toc = find(reader.get().getWindow().getDecorView(), HatGridView.class);
        until(() -> toc.getItemCount() == 3);
        assertEquals(3, toc.getItemCount());
        ((View) toc.getItemView(2).getParent()).performClick(); // the item's row
        until(() -> pageReady(2));
        assertTrue(pageText().contains("第三章 练习与反馈"));

        // a bookmark on this page, kept with the book
        rf.toggleBookmark();
        Annotation[] marks = rf.getReadingBook().getAnnotations();
        assertEquals(1, marks.length);
        assertTrue(marks[0] instanceof Bookmark);
    }
}
