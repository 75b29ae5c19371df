package com.galvovex.dps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.HatGridView;
import com.syteria.reader.ReaderEnv;
import com.syteria.reader.domain.bookshelf.Annotation;
import com.syteria.reader.domain.bookshelf.Book;
import com.syteria.reader.domain.bookshelf.Bookmark;
import com.syteria.reader.domain.bookshelf.Comment;
import com.syteria.reader.ui.general.ToolBarView;
import java.io.File;
import java.time.Duration;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import run.ProgramRunner;

/** An EPUB from the shelf opens on its first page (EpubBase): turning, contents, bookmark; search; font size; progress on exit;
 *  a downloaded one; the reading menu shows and hides again. */
@RunWith(ProgramRunner.class)
@ProgramRunner.Program("reader")
@LooperMode(LooperMode.Mode.PAUSED)
@LazyApplication(LazyApplication.LazyLoad.ON)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // downloaded* signs in first: the app's storage paths hold only for its first start in a JVM
public class EpubReadTest extends EpubBase {
    @Test
    public void openTurnContents() throws Exception {
        // the reading menu: shown and hidden (as a video's tap toggles it); a tap on the page's middle brings it back, and it hides again
        View search = view(R.id.reading__reading_menu_view__search);
        rf.requestMenu();
        until(search::isShown);
        rf.requestMenu();
        until(() -> !search.isShown());
        View screen = reader.get().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 360, 640, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 360, 640, 0));
        until(search::isShown);
        assertTrue(search.isShown());
        rf.requestMenu();
        until(() -> !search.isShown());
        assertFalse(search.isShown());

        // the next page (as the volume key or the menu turns it)
        rf.pageDown();
        until(() -> pageReady(1));
        assertTrue(pageText().contains("第二章 内容的组织"));

        // the contents list the three chapters; the third shows its page
        rf.showNavigation();
        HatGridView toc = DpubBase.find(reader.get().getWindow().getDecorView(), HatGridView.class);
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

    /** A view of the reader's screen or of its popups' dialog. */
    private View view(int id) {
        View v = reader.get().getWindow().getDecorView().findViewById(id);
        Dialog popups = ShadowDialog.getLatestDialog();
        return v != null || popups == null ? v : popups.getWindow().getDecorView().findViewById(id);
    }

    /** The search panel from the reading menu (a tap on the page's middle), a word typed in: its result list. */
    private HatGridView search(String word) throws Exception {
        rf.requestMenu();
        until(() -> view(R.id.reading__reading_menu_view__search).isShown());
        view(R.id.reading__reading_menu_view__search).performClick();
        until(() -> !view(R.id.reading__reading_menu_view__search).isShown()); // the menu has flown out
        ((EditText) view(R.id.reading__search_text_view__input)).setText(word);
        return (HatGridView) view(R.id.reading__search_text_view__result_list);
    }

    @Test
    public void searchFindsWord() throws Exception {
        // a word not in the book: the panel says so (dark on its light ground); Back (to the panel's window) closes it
        search("无此词");
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        until(() -> StoreTest.view(panel, "没有搜索结果") != null);
        assertNotEquals(Color.WHITE, ((TextView) StoreTest.view(panel, "没有搜索结果")).getCurrentTextColor());
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(rf.isSearchBarShowing());

        HatGridView results = search("术语");
        until(() -> results.getItemCount() == 1);
        assertEquals(1, results.getItemCount());
        TextView snippet = results.getItemView(0).findViewById(R.id.reading__search_result_item__snippet);
        assertTrue(snippet.getText().toString(), snippet.getText().toString().contains("术语第一次出现"));
        ((View) results.getItemView(0).getParent()).performClick(); // the match's page, the word marked
        until(() -> pageReady(1));
        assertTrue(pageText().contains("术语"));
    }

    /** Book 1003 as reader01's shelf downloads and opens it (EpubBase): it turns, finds its words and closes. */
    @Test
    public void downloadedBookReads() throws Exception {
        rf.pageDown();
        until(() -> pageReady(1));
        assertTrue(pageText(), pageText().contains("第2章"));
        HatGridView results = search("正文");
        until(() -> results.getItemCount() == 2);
        assertEquals(2, results.getItemCount());
        reader.get().onBackPressed(); // the search panel
        assertFalse(rf.isSearchBarShowing());
        reader.get().onBackPressed(); // the book
        until(() -> reader.get().isFinishing());
        assertTrue(reader.get().isFinishing());
    }

    @Test
    public void largerFontLaysOutAgain() throws Exception {
        int size = rf.getPrefs().getFontSize();
        rf.requestMenu();
        until(() -> view(R.id.reading__reading_menu_bottom_view__options).isShown());
        view(R.id.reading__reading_menu_bottom_view__options).performClick();
        view(R.id.reading__reading_options_view__zoom_in).performClick();
        assertTrue(rf.getPrefs().getFontSize() > size);
        until(() -> rf.getDocument().getLayoutParams().mFontSize == rf.getPrefs().getFontSize() && pageReady(0));
        assertEquals(rf.getPrefs().getFontSize(), rf.getDocument().getLayoutParams().mFontSize);
        assertTrue(pageText().contains("第一章 教材的读者"));
    }

    /** The options' dark swatch, then 字体放大: the shown page is drawn again dark with light text, then in larger text; the next page too. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the page's pixels as drawn
    public void themeAndFontDrawnOnPage() throws Exception {
        rf.requestMenu();
        until(() -> view(R.id.reading__reading_menu_bottom_view__options).isShown());
        view(R.id.reading__reading_menu_bottom_view__options).performClick();
        assertEquals(0, lightTextOnDark(drawnPage())); // dark text on a light page
        int[] text = new int[1];
        ((ToolBarView) view(R.id.reading__reading_options_view__theme_bar)).getToolView(3).performClick();
        until(() -> tick() && (text[0] = lightTextOnDark(drawnPage())) > 0);
        assertTrue(text[0] > 0);
        int before = text[0];
        view(R.id.reading__reading_options_view__zoom_in).performClick();
        until(() -> tick() && pageReady(0) && (text[0] = lightTextOnDark(drawnPage())) > before);
        assertTrue(text[0] + " vs " + before, text[0] > before);
        rf.pageDown();
        until(() -> tick() && pageReady(1) && (text[0] = lightTextOnDark(drawnPage())) > before);
        assertTrue(pageText().contains("第二章 内容的组织"));
        assertTrue(text[0] + " vs " + before, text[0] > before);
    }

    /** Every 20 ms of the clock (drawing the page is slow). */
    private static boolean tick() {
        return SystemClock.uptimeMillis() % 20 == 0;
    }

    /** The shown page as its view draws it. */
    private Bitmap drawnPage() {
        View page = rf.getCurrentPage().getPageView();
        Bitmap b = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(b));
        return b;
    }

    private static int luminance(int c) {
        return (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
    }

    /** On a dark page (its lower middle), the height of the tallest band of pixel rows holding light text (a line's
     *  glyphs); 0 on a light page or with no light text. */
    private static int lightTextOnDark(Bitmap page) {
        int w = page.getWidth(), best = 0, run = 0;
        if (luminance(page.getPixel(w / 2, page.getHeight() * 3 / 4)) >= 60)
            return 0;
        int[] row = new int[w];
        for (int y = 0; y < page.getHeight(); y++) {
            page.getPixels(row, 0, w, 0, y, w, 1);
            boolean light = false;
            for (int x = 0; x < w && !light; x++)
                light = luminance(row[x]) > 150;
            run = light ? run + 1 : 0;
            best = Math.max(best, run);
        }
        return best;
    }

    @Test
    public void progressKeptOnExit() throws Exception {
        // a change the shelf's database refuses once (as a full disk) is written by the next flush
        Book book = rf.getReadingBook();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(new File(ReaderEnv.get().getDatabaseDirectory(), "Bookshelf.db").getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL("CREATE TRIGGER full BEFORE UPDATE ON books BEGIN SELECT RAISE(ABORT, 'disk full'); END");
        book.setTaskPriority(7);
        book.flush();
        db.execSQL("DROP TRIGGER full");
        book.flush();
        try (Cursor row = db.rawQuery("SELECT task_priority FROM books WHERE _id = ?", new String[] { "" + book.getItemId() })) {
            assertTrue(row.moveToFirst());
            assertEquals(7, row.getLong(0));
        }
        db.close();
        rf.pageDown();
        until(() -> pageReady(1));
        reader.get().onBackPressed();
        TextBookSQLiteDatabase shelf = new TextBookSQLiteDatabase(loading);
        String[] progress = new String[1]; // page index, percent; read once a try (a read may miss the row while it is written)
        until(() -> { TextBook b = shelf.getTextBookById("epub-1"); return b != null && (progress[0] = b.getReadProgress()) != null; });
        assertTrue(progress[0], progress[0] != null && progress[0].startsWith("1,"));
        assertTrue(reader.get().isFinishing());
    }

    @Test
    public void noteKeptWithBook() throws Exception {
        // a long press on the text selects it; the selection bar's note button opens the note editor
        View screen = reader.get().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 250, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 250, 0));
        ViewGroup bar = (ViewGroup) view(R.id.reading__selection_bar_view__line1);
        until(() -> bar.isShown());
        TextView note = (TextView) bar.getChildAt(bar.getChildCount() - 1);
        assertEquals(reader.get().getString(R.string.reading__selection_bar_view__comment), note.getText().toString());
        note.performClick();
        ((EditText) view(R.id.reading__addnotedlg_view__note)).setText("读后做练习");
        view(R.id.reading__addnotedlg_view__save).performClick();
        Annotation[] kept = rf.getReadingBook().getAnnotations();
        assertEquals(1, kept.length);
        assertEquals("读后做练习", ((Comment) kept[0]).getNoteText());
        assertTrue(pageText().contains(((Comment) kept[0]).getSample()));
    }

    @Test
    public void noteAfterSwipeOnShownPage() throws Exception {
        // a swipe from right to left turns to page 2; a note made there is stored on page 2, quoting its words
        View screen = reader.get().getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 20; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 20 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            screen.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, 600 - 400 * i / 20f, 640, 0));
        }
        until(() -> pageReady(1));
        assertTrue(pageText().contains("第二章 内容的组织"));
        long down = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 200, 250, 0));
        until(() -> SystemClock.uptimeMillis() >= down + 1000); // held a second, the clock moving while the swipe's fling runs out
        screen.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 200, 250, 0));
        ViewGroup bar = (ViewGroup) view(R.id.reading__selection_bar_view__line1);
        until(() -> bar.isShown());
        ((TextView) bar.getChildAt(bar.getChildCount() - 1)).performClick();
        ((EditText) view(R.id.reading__addnotedlg_view__note)).setText("第二页的笔记");
        view(R.id.reading__addnotedlg_view__save).performClick();
        Comment kept = (Comment) rf.getReadingBook().getAnnotations()[0];
        assertTrue(kept.getSample(), pageText().contains(kept.getSample()));
    }

    @Test
    public void showComicsWithoutFrameStartsNothing() throws Exception {
        // the book has no comic frames: a show asked for its frame 0 starts nothing, and Back still closes the book
        rf.showComics(0);
        assertFalse(rf.getSlideShowContext().isShowing());
        reader.get().onBackPressed();
        until(() -> reader.get().isFinishing());
        assertTrue(reader.get().isFinishing());
    }

    @Test
    public void oneBackClosesSearchAgain() throws Exception {
        // a search hit opened shows its 上一个/下一个 bar; the menu's search again over it: Back (to the panel's window) closes the panel
        HatGridView results = search("术语");
        until(() -> results.getItemCount() == 1);
        ((View) results.getItemView(0).getParent()).performClick();
        View bar = reader.get().findViewById(R.id.reading__reading_view__search_panel);
        until(bar::isShown);
        search("练习");
        assertTrue(rf.isSearchBarShowing());
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(rf.isSearchBarShowing());
    }
}
