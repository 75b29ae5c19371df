/*
 * Deletes the stored selections that match the current text selection, along with the bookmarks
 * that share their ids. Candidates come from the database by current book id, start paragraph,
 * start element and end element. For each candidate whose end element equals the selection's end
 * element, the bookmark is deleted first and then the selection. The text selection is cleared
 * afterwards.
 */
package org.geometerplus.android.fbreader;

import com.velrevio.LinksRerader;

import java.util.ArrayList;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.book.BooksDatabase;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.library.BookSelection;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public class SelectionDeleteAction extends FBAndroidAction {
    SelectionDeleteAction(FBReader baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {

        final FBView textView = Reader.getTextView();
        textView.getSelectedText();
        ZLTextPosition textPosition = textView.getSelectionStartPosition();
        ZLTextPosition position1 = textView.getSelectionEndPosition();
        // With no selection start, the method returns and leaves the selection as it is.
        if (null == textPosition) {
            return;
        }
        final int paragraphIndex = textPosition.getParagraphIndex();
        final int index = textPosition.getElementIndex();
        final int endElementIndex = position1.getElementIndex();
        Reader.Model.Book.getId();
        ArrayList<BookSelection> bookSelection = BooksDatabase.Instance().getBookSelection(LinksRerader.bookID,
                paragraphIndex, index, endElementIndex);
        if (null != bookSelection && 0 != bookSelection.size()) {
            for (int i = 0; i < bookSelection.size(); i++) {
                BookSelection selection = bookSelection.get(i);
                // Only exact end-element matches are removed; any other rows from the query are
                // kept.
                if (selection.getMyEndElementIndex() == position1.getElementIndex()) {
                    Bookmark bookmark = BooksDatabase.Instance().getBookmarkById(selection.getMyId());
                    if (null != bookmark) {
                        BooksDatabase.Instance().deleteBookmark(bookmark);
                    }
                    selection.delete();
                }
            }
        }

        textView.clearSelection();

    }
}
