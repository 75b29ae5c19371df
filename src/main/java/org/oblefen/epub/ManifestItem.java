package org.oblefen.epub;

/** An item of the OPF manifest: id, href (resource name inside the zip) and media type. */
public class ManifestItem {

	private final String mId, mHref, mMediaType;

	public ManifestItem(String id, String href, String mediaType) {
		mId = id;
		mHref = href;
		mMediaType = mediaType;
	}

	public String getID() {
		return mId;
	}

	public String getHref() {
		return mHref;
	}

	public String getMediaType() {
		return mMediaType;
	}
}
