/*
 * Manifest item for chapters that adds nothing to the id, href and media type stored by
 * EpubManifestItem.
 */
package com.syteria.reader.domain.document.epub;

public class EpubChapterItem extends EpubManifestItem {
	public EpubChapterItem(String id, String href, String mediaType) {
		super(id, href, mediaType);
	}
}
