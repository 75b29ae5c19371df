/*
 * Moves the reader to the paragraph of the file mark at index currentChapter, offset by second,
 * then shows the text view and stores the new position.
 */
package com.velrevio;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.text.model.ZLFileMark;

public class NoteUtill {

	public static void gotoIosPosition(int currentChapter, int second) {
		FBReaderApp fbreader = ((FBReaderApp) ZLApplication.Instance());
		
		// List.get throws IndexOutOfBoundsException when currentChapter is outside the file-mark
		// list.
		ZLFileMark fm = fbreader.getFileMarkList().get(currentChapter);
		int paragraphIdx = fm.ParagraphIndex;
		fbreader.getTextView();
		fbreader.addInvisibleBookmark();
		fbreader.BookTextView.gotoTargetPosition(paragraphIdx, second);
		fbreader.showBookTextView();
		// Stored only after the view has moved, so the saved position is the target.
		fbreader.storePosition();
	}

}
