/*
 * Saves a note tied to the current text selection, taking one of two paths depending on params[0].
 * If it is a Bookmark, an existing note is being saved: its stored BookSelection is moved to the
 * current selection when there is one, and the bookmark is written with saveBookmark2. On success,
 * a Note built from both is sent to the reader listener on a new thread. Any other argument must
 * be a String; it creates a new BookSelection for the current book plus an invisible bookmark
 * linked to it. On both paths the text view's selection is cleared.
 */
package org.geometerplus.android.fbreader;

import com.velrevio.LinksRerader;
import com.velrevio.Note;

import org.geometerplus.android.fbreader.libraryService.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BooksDatabase;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.library.BookSelection;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

/**
 * 保存笔记到本地数据库,已有笔记更新后在线程中交给阅读监听器保存
 *
 */
public class SaveNoteAction extends FBAndroidAction {
    SaveNoteAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {

        // params must hold at least one element, and that element's type picks the path below.
        Object object = params[0];

        final FBView textView = Reader.getTextView();
        String text = textView.getSelectedText();
        ZLTextPosition position;
        // No selection when the note is edited from the note list: the note keeps its stored position.
        ZLTextPosition position1 = textView.getSelectionEndPosition();
        // Without a selection end, both end indices fall back to 0.
        final int paragraphIndex = position1 == null ? 0 : position1.getParagraphIndex();
        final int endElementIndex = position1 == null ? 0 : position1.getElementIndex();
        position = textView.getSelectionStartPosition();

        if (object instanceof Bookmark) {//判断是否是标签数据
            final Bookmark bookmark = (Bookmark) object;
            final BookSelection bookSelection = SQLiteBooksDatabase.Instance().getBookSelectionById(bookmark.getMyId());
            // testselection and bookSelection name the same object, so the thread below reads the
            // end values set here.
            final BookSelection testselection = bookSelection;
            if (position1 != null) {
            // Keeps only ASCII letters, digits and CJK ideographs from U+4E00 to U+9FA5, then adds
            // their count to the start element index. For example, selected text "Hi, 世界!" keeps
            // "Hi世界", length 4, so a start element index of 10 gives 14.
            String notestext = text.replaceAll("(?i)[^a-zA-Z0-9\u4E00-\u9FA5]", "");
            testselection.setMyIndex(position.getElementIndex() + notestext.length());
            testselection.setMyEndParagraphIndex(paragraphIndex);
            testselection.setMyEndElementIndex(endElementIndex);
            testselection.update();

            bookmark.ParagraphIndex = position.getParagraphIndex();
            bookmark.ElementIndex = position.getElementIndex();
            bookmark.CharIndex = position.getCharIndex();
            }
            // The listener's saveNote call happens only when the local save reports success.
            if (BooksDatabase.Instance().saveBookmark2(bookmark)) {
                // Runs off the calling thread. Any exception is printed and dropped, so the local
                // bookmark stays saved whatever happens here.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Note note = new Note();
                            note.setUid(bookmark.Uid);
                            note.setParagraphIndex(String.valueOf(bookSelection.ParagraphIndex));
                            note.setElementIndex(String.valueOf(bookSelection.ElementIndex));
                            note.setCharIndex(String.valueOf(bookSelection.CharIndex));
                            note.setEndParagraphIndex(String.valueOf(bookSelection.getMyEndParagraphIndex()));
                            note.setEndElementIndex(String.valueOf(bookSelection.getMyEndElementIndex()));
                            note.setEndIndex(String.valueOf(bookSelection.getMyIndex()));

                            note.setType("andriod");
                            note.setNoteString(bookmark.getOriginalText());
                            note.setWriteString(bookmark.getText());
                            note.setCreateTimestamp(String.valueOf(bookmark.CreationTimestamp));

                            ((FBReaderApp) FBReaderApp.Instance()).getReaderListener().saveNote(note);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            }
        } else {
            final BookSelection selection = new BookSelection(
                    LinksRerader.bookID,
                    LinksRerader.bookID,
                    textView.getSelectionStartPosition(),
                    paragraphIndex,
                    endElementIndex,
                    text,
                    "4"
            );
            // The selection is saved before the bookmark is added, and its getMyId value is what
            // links the two.
            selection.save();

            if (null != textView.getSelectionStartPosition()) {
                Reader.addInvisibleBookmark2(
                        textView.getSelectedSnippet(),
                        (String) params[0],
                        selection.getMyId()
                );
            }
        }

        // This runs on both paths, so no text stays selected after the save.
        textView.clearSelection();

    }

}
