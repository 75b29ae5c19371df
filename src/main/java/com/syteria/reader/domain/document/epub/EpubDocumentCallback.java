/*
 * Hooks for refreshing a manifest and for restoring or saving per-chapter pagination arrays, keyed
 * by document, open parameters and layout parameters.
 */
package com.syteria.reader.domain.document.epub;

public interface EpubDocumentCallback {

	public void refreshManifest(EpubManifest manifest);
	
	public long[][] restorePaginationResult(EpubDocument document, EpubOpenParams openParams,
			EpubLayoutParams layoutParams);
	
	public void savePaginationResult(EpubDocument document, EpubOpenParams openParams,
			EpubLayoutParams layoutParams, long[][] pagesPerChapter);
}
