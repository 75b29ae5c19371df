/*
 * Callbacks receiving a couple typesetting result when typesetting finishes, is discarded, or its
 * assembly finishes.
 */
package com.syteria.reader.domain.document.epub;

interface EpubCoupleTypesettingListener {

	public void onTypesettingDone(EpubCoupleTypesettingResult request);

	public void onTypesettingDiscarded(EpubCoupleTypesettingResult request);

	public void onAssemblyDone(EpubCoupleTypesettingResult request);
}
