/*
 * Runs a reading library inside Robolectric: books are opened from an asset, from a
 * password-zipped copy on storage or through OpenService, and the FBReader screen is then driven
 * by clicks, touches and named actions. Most assertions read the reader's state through the
 * FBReaderApp that ZLApplication.Instance returns, along with the reader's views, its bookmark
 * database and the services and broadcasts it starts. Screens and services are built by hand from
 * the intents earlier steps started. waitFor pumps the main looper while books are unpacked or
 * notes saved on other threads. protectedBook and the own.epub rewrite make new book files from
 * the asset f8.epub during the test.
 */
package com.velrevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.velrevio.activity.LInksNoteActivity;
import com.velrevio.activity.LInksNoteEditActivity;
import com.velrevio.activity.OpenActivity;
import com.velrevio.tree.NLevelTreeView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

import org.geometerplus.android.fbreader.AudioService;
import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.view.ZLTextVideoElement;
import org.geometerplus.zlibrary.text.view.ZLTextVideoRegionSoul;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.IOpenBook;
import org.geometerplus.zlibrary.ui.android.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LinksReaderTest {
    /**
     * The running test's application, used for files, assets and the shadow that records
     * broadcasts and service bindings.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static FBReaderApp reader() {
        // The library's current application instance, cast to FBReaderApp; the helpers below read
        // the open book from it.
        return (FBReaderApp) ZLApplication.Instance();
    }

    private static int paragraph() {
        // Paragraph index at the start of the visible page, used to check where a jump landed.
        return reader().BookTextView.getStartCursor().getParagraphIndex();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Runs the looper until done holds, for at most 60 s (the books are unpacked and notes saved on other threads). */
    private static boolean waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Returns false on timeout rather than failing, so callers assert on the result.
        long end = System.currentTimeMillis() + 60_000;
        boolean ok;
        // The condition is checked before any idling, so one that already holds returns without
        // touching the looper; otherwise each round sleeps 50 ms and advances the looper by 100
        // ms.
        while (!(ok = done.call()) && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            idle(100);
        }
        return ok;
    }

    /** The demo launcher's first button ("点我") opens the asset book in the reader. */
    private FBReader openAsset() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first child of MainActivity's content view is a ViewGroup of buttons, and its first
        // button is clicked.
        ViewGroup buttons = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
        buttons.getChildAt(0).performClick();
        // The start intent is taken from the launcher's shadow and used to build and set up the
        // reader screen.
        return Robolectric.buildActivity(FBReader.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** f8.epub zipped again with a password, as a protected book on storage. */
    private File protectedBook(String password) throws Exception {
        File dir = new File(app.getCacheDir(), "plain");
        // Every asset entry is copied under cache/plain with its path; Files.copy reads the
        // ZipInputStream only to the end of the current entry, and it fails if the target file
        // already exists.
        try (ZipInputStream in = new ZipInputStream(app.getAssets().open("f8.epub"))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File f = new File(dir, e.getName());
                f.getParentFile().mkdirs();
                Files.copy(in, f.toPath());
            }
        }
        File book = new File(app.getCacheDir(), "chaye.epub");
        ZipParameters p = new ZipParameters();
        p.setEncryptFiles(true);
        // Standard zip encryption with the given password.
        p.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        p.setPassword(password);
        // Without the root folder, entries sit at the archive root with the same paths as in
        // f8.epub.
        p.setIncludeRootFolder(false);
        new ZipFile(book).addFolder(dir, p);
        return book;
    }

    private static int indexOf(ListAdapter adapter, String text) {
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are TOCTree nodes matched by exact text; the first match's position is
            // returned, and a missing entry fails with its text.
            if (((TOCTree) adapter.getItem(i)).getText().equals(text)) {
                return i;
            }
        }
        throw new AssertionError(text);
    }

    @Test
    public void opensAssetBook() {
        FBReader screen = openAsset();
        // LinksRerader.bookID holds the opened book's id, which is the asset's file name here.
        assertEquals("f8.epub", LinksRerader.bookID);
        // The contents tree has three top-level entries.
        assertEquals(3, reader().Model.TOCTree.subtrees().size());
        String page = ((TextView) screen.findViewById(R.id.links_text)).getText().toString();
        // The page view's text must start with chapter one's title.
        assertTrue(page, page.startsWith("第一章 出门"));
    }

    @Test
    public void opensProtectedBookFromStorage() throws Exception {
        File book = protectedBook("pw");
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LinksRerader.openBookPath(main, book.getPath(), "chaye", "chaye", "pw");
        // Robolectric runs no bound service by itself: it hands over the service's binder
        OpenService service = Robolectric.buildService(OpenService.class).create().get();
        // The binder registered here is what a bind to OpenService gets, so OpenActivity's bind
        // completes inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, OpenService.class), service.onBind(null));
        OpenActivity open = Robolectric.buildActivity(OpenActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it found; the wait allows for the book being
        // opened before FBReader is started.
        assertTrue(waitFor(() -> (next[0] = shadowOf(open).getNextStartedActivity()) != null));
        assertEquals(FBReader.class.getName(), next[0].getComponent().getClassName());
        Robolectric.buildActivity(FBReader.class, next[0]).setup();
        assertEquals("chaye", LinksRerader.bookID);
        // The second top-level entry's title shows that the decrypted copy of the same book was
        // read.
        assertEquals("第二章 书店", reader().Model.TOCTree.subtrees().get(1).getText());
    }

    @Test
    public void opensThroughOpenService() throws Exception {
        File book = protectedBook("secret");
        OpenService service = Robolectric.buildService(OpenService.class).create().get();
        // The binder comes straight from onBind, and asInterface wraps it for calls through
        // IOpenBook.
        IOpenBook opener = IOpenBook.Stub.asInterface(service.onBind(new Intent()));
        // Arguments are path, password, name and type; with name svc the unpacked book is expected
        // at dsvc.epub in the files dir, the name prefixed with d.
        opener.openBookPath(book.getPath(), "secret", "svc", "epub");
        assertTrue(waitFor(opener::isOpened));
        assertEquals("进入阅读文件", opener.showMessage());
        File out = new File(app.getFilesDir(), "dsvc.epub");
        assertTrue(out.exists());
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast sent carries that output path in its path extra.
        assertEquals(out.getPath(), sent.get(sent.size() - 1).getStringExtra("path"));
    }

    @Test
    public void wrongPasswordIsReportedNotOpened() throws Exception {
        File book = protectedBook("secret");
        OpenService service = Robolectric.buildService(OpenService.class).create().get();
        IOpenBook opener = IOpenBook.Stub.asInterface(service.onBind(new Intent()));
        // A wrong password ends with the failure message; isOpened stays false and no dbad.epub is
        // written for the name bad.
        opener.openBookPath(book.getPath(), "wrong", "bad", "epub");
        assertTrue(waitFor(() -> "打开失败".equals(opener.showMessage())));
        assertFalse(opener.isOpened());
        assertFalse(new File(app.getFilesDir(), "dbad.epub").exists());
    }

    @Test
    public void contentsJumpToEntries() {
        FBReader screen = openAsset();
        screen.findViewById(R.id.links_toc_button).performClick();
        // 100 ms of idling lets the contents panel build its list, a ListView with id
        // android.R.id.list.
        idle(100);
        ListView list = (ListView) screen.findViewById(R.id.links_toc).findViewById(android.R.id.list);
        int chapter2 = indexOf(list.getAdapter(), "第二章 书店");
        // Clicking the chapter two row jumps to file mark 1, the start of the book's second file,
        // and hides the contents panel.
        list.performItemClick(null, chapter2, chapter2);
        idle(100);
        assertEquals(reader().getFileMarkList().get(1).ParagraphIndex, paragraph());
        assertEquals(View.GONE, screen.findViewById(R.id.links_toc).getVisibility());

        MyTOCFragment myToc = new MyTOCFragment();
        // commitNow adds MyTOCFragment synchronously, so its view, an NLevelTreeView, exists right
        // after.
        screen.getSupportFragmentManager().beginTransaction().add(R.id.links_toc, myToc).commitNow();
        NLevelTreeView tree = (NLevelTreeView) myToc.getView();
        tree.performItemClick(null, 0, 0);
        // After the click on row 0 the tree shows 5 rows, among them the section looked up next.
        assertEquals(5, tree.getAdapter().getCount());
        int section = indexOf(tree.getAdapter(), "二 桥上");
        tree.performItemClick(null, section, section);
        idle(100);
        // Clicking that section moves the reader so that the current contents element is that
        // section.
        assertEquals("二 桥上", reader().getCurrentTOCElement().getText());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pressed point is measured in real fonts
    public void notesListAndEdit() throws Exception {
        FBReader screen = openAsset();
        // A thread-safe list, since the wait below reads notes that saveNote adds.
        final List<Note> sent = new CopyOnWriteArrayList<Note>();
        // The listener supplies the note list and receives saved notes; saveNote returns the
        // note's uid.
        LinksRerader.registerListener(new LinksReaderListener() {
            public List<Note> getNoteList() {
                return sent;
            }

            public String saveNote(Note note) {
                sent.add(note);
                return note.getUid();
            }
        });
        // a long press on the page's first sentence, its note written on the note screen, then the menu's note list
        TextView page = (TextView) screen.findViewById(R.id.links_text);
        idle(100); // laid out
        // Finds the line that holds the start of the first sentence.
        int line = page.getLayout().getLineForOffset(page.getText().toString().indexOf("清早"));
        // Presses 2 px right of the text's left edge and 2 px below that line's top, in view
        // coordinates, so the press lands on the sentence's first characters.
        page.performLongClick(page.getTotalPaddingLeft() + 2, page.getTotalPaddingTop() + page.getLayout().getLineTop(line) + 2);
        screen.findViewById(R.id.links_note_button).performClick();
        Intent started = shadowOf(screen).getNextStartedActivity();
        // The note button started LInksNoteActivity, which is built from that intent so its text
        // can be entered and saved.
        Activity note = Robolectric.buildActivity(LInksNoteActivity.class, started).setup().get();
        ((EditText) note.findViewById(R.id.et_content)).setText("好句子");
        note.findViewById(R.id.img_dl).performClick();
        // The note screen's result is handed back by hand; afterwards the note button is hidden.
        shadowOf(screen).receiveResult(started, shadowOf(note).getResultCode(), shadowOf(note).getResultIntent());
        assertEquals(View.GONE, screen.findViewById(R.id.links_note_button).getVisibility());
        screen.findViewById(R.id.links_notes_button).performClick();
        ListView notes = (ListView) screen.findViewById(R.id.note_list_view);
        // The newest note is the adapter's last row; its view, built from the adapter, must show
        // the note text and the selected sentence.
        View row = notes.getAdapter().getView(notes.getAdapter().getCount() - 1, null, notes);
        assertEquals("好句子", ((TextView) row.findViewById(R.id.notetext)).getText().toString());
        assertEquals("清早，小林把一本旧书放进背包，推开门走进了雾里。", ((TextView) row.findViewById(R.id.orgtext)).getText().toString());

        row.performClick();
        // The reader is paused before the editor is built, as happens when the editor covers it.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen); // the editor covers the reader
        Activity editor = Robolectric.buildActivity(LInksNoteEditActivity.class, shadowOf(screen).getNextStartedActivity())
                .setup().get();
        ((EditText) editor.findViewById(R.id.et_content)).setText("改过的笔记"); // no selection: saved from the list
        editor.findViewById(R.id.img_dl).performClick();
        // The edited note reaches the listener asynchronously, so the test waits for the first
        // note sent.
        assertTrue(waitFor(() -> !sent.isEmpty()));
        assertEquals("改过的笔记", sent.get(0).getWriteString());
        // The sent note's paragraph index is the string "1".
        assertEquals("1", sent.get(0).getParagraphIndex());
        screen.findViewById(R.id.links_notes_button).performClick();
        // Rebuilding the last row after reopening the list shows the edited text with the same
        // original sentence.
        row = notes.getAdapter().getView(notes.getAdapter().getCount() - 1, null, notes);
        assertEquals("改过的笔记", ((TextView) row.findViewById(R.id.notetext)).getText().toString());
        assertEquals("清早，小林把一本旧书放进背包，推开门走进了雾里。", ((TextView) row.findViewById(R.id.orgtext)).getText().toString());
    }

    @Test
    public void addOnActionsOnOpenBook() {
        FBReader screen = openAsset();
        FBReaderApp app = reader();
        ZLTextStyleCollection.BaseStyle style = ZLTextStyleCollection.Instance().getBaseStyle();
        // resetFont first, so the three increases that follow (the font-up button and two
        // increaseFont actions) start from the base size and end at 54.
        app.runAction("resetFont");
        screen.findViewById(R.id.links_font_up).performClick();
        app.runAction("increaseFont");
        app.runAction("increaseFont");
        assertEquals(54, style.FontSizeOption.getValue());
        app.runAction("lineSpace15");
        // lineSpace15 sets the base line space option to 15; font and line space are reset right
        // after.
        assertEquals(15, style.LineSpaceOption.getValue());
        app.runAction("resetFont");
        app.runAction("lineSpace12");

        app.BookTextView.select(2, 0, 3);
        app.runAction("saveNote", "记一下");
        // Saving a note on the selection adds one bookmark to the list read for f8.epub with 2 and
        // true; deleting the same selection empties that list again.
        assertEquals(1, SQLiteBooksDatabase.Instance().getBookmarkList("f8.epub", 2, true).size());
        app.BookTextView.select(2, 0, 3);
        app.runAction("deleteSelection");
        assertEquals(0, SQLiteBooksDatabase.Instance().getBookmarkList("f8.epub", 2, true).size());

        app.runAction("showNoteList", 0, 100, 2);
        // showNoteList makes the NoteList view visible, and hideNoteList sets it to GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.NoteList).getVisibility());
        app.runAction("hideNoteList");
        assertEquals(View.GONE, screen.findViewById(R.id.NoteList).getVisibility());

        // The audio action gets a region soul whose element maps the audio/mp3 type to a.mp3.
        app.runAction("openAudio", new ZLTextVideoRegionSoul(new ZLTextVideoElement(Collections.singletonMap("audio/mp3", "a.mp3"))));
        String url = shadowOf(screen).getNextStartedService().getStringExtra("url");
        // The started service's url must end in /a.mp3 and point at a non-empty local file.
        assertTrue(url, url.endsWith("/a.mp3") && new File(android.net.Uri.parse(url).getPath()).length() > 0);

        screen.findViewById(R.id.links_plus_button).performClick();
        screen.findViewById(R.id.links_leise_button).performClick();
        // The plus button, then the leise button, show the links_leise panel.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.links_leise).getVisibility());
        app.runAction("plusSnap");
        idle(300);
        // After plusSnap and 300 ms of looper time, cropImageView is visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.cropImageView).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the tapped point is measured in real fonts
    public void tapOnAudioPlaysIt() throws Exception {
        // chapter 3 of the asset book holds an <audio> element (a <source> typed audio/mp3): a tap on it plays its mp3
        // through the audio service; so does one with its own src and no type in a book of the user's own from storage
        assertTrue(tapAudio(openAsset()).endsWith("/a.mp3"));
        // own.epub is f8.epub rewritten entry by entry.
        File book = new File(app.getCacheDir(), "own.epub");
        try (ZipInputStream in = new ZipInputStream(app.getAssets().open("f8.epub"));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(book))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                out.putNextEntry(new ZipEntry(e.getName()));
                // ISO-8859-1 maps each byte to one char and back, so every entry's bytes survive
                // the String round trip except the replaced audio markup.
                String page = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
                // The regex is greedy, but . does not match line breaks, so it replaces from the
                // first <audio to the last </audio> within one line with an audio tag that has its
                // own src and no type.
                out.write(page.replaceAll("<audio.*</audio>", "<audio src=\"a.mp3\"></audio>").getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Called without a password, openBookPath starts FBReader directly, and the next line
        // builds that screen.
        LinksRerader.openBookPath(main, book.getPath(), "own", "own");
        assertTrue(tapAudio(Robolectric.buildActivity(FBReader.class, shadowOf(main).getNextStartedActivity()).setup().get()).endsWith("/a.mp3"));
    }

    /** A tap on the audio element of chapter 3 of the open book: the url the audio service is started with. */
    private String tapAudio(FBReader screen) {
        // File mark 2 is the start of the book's third file, chapter 3; the view moves there and
        // is shown again.
        reader().BookTextView.gotoPosition(reader().getFileMarkList().get(2).ParagraphIndex, 0, 0);
        reader().showBookTextView();
        TextView page = (TextView) screen.findViewById(R.id.links_text);
        idle(100); // laid out
        int at = page.getText().toString().indexOf("▶ 音频");
        // If the marker text is missing, the assertion prints the page.
        assertTrue(page.getText().toString(), at >= 0);
        int line = page.getLayout().getLineForOffset(at);
        // x is the left padding plus the horizontal position of the marker's second character, and
        // y is 2 px below the line top, both in view coordinates.
        float x = page.getTotalPaddingLeft() + page.getLayout().getPrimaryHorizontal(at + 1);
        float y = page.getTotalPaddingTop() + page.getLayout().getLineTop(line) + 2;
        long t = SystemClock.uptimeMillis();
        // DOWN, then UP 50 ms later at the same point, make a tap; the idle that follows lets the
        // reader start its audio service.
        page.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
        Intent started = shadowOf(screen).getNextStartedService();
        // The started service must be AudioService, and its url extra is returned.
        assertEquals(AudioService.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("url");
    }
}
