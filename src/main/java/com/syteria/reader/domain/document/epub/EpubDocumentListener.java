/*
 * Extends the document listener with notifications when the chapter count or one chapter's page
 * count changes.
 */
package com.syteria.reader.domain.document.epub;

import com.syteria.reader.domain.document.DocumentListener;

public interface EpubDocumentListener extends DocumentListener {

	public void onChapterCountChanged(EpubDocument document, long count);
	
	public void onChapterPageCountChanged(EpubDocument document, long chapterIndex, long count);
}
