/*
 * Carries what a fetch returns. Book.fetch sets the size to the entry's byte count and leaves the
 * MIME type null, so readers must cope with a null type.
 */
package org.oblefen;

import java.io.InputStream;

/** A resource's data stream, MIME type and size (-1 when unknown). */
public class ResourceResponse {

	private String mMimeType;
	private final InputStream mData;
	private long mSize = -1;

	public ResourceResponse(String mimeType, InputStream data) {
		mMimeType = mimeType;
		mData = data;
	}

	public InputStream getData() {
		return mData;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public void setMimeType(String mimeType) {
		mMimeType = mimeType;
	}

	public long getSize() {
		return mSize;
	}

	public void setSize(long size) {
		mSize = size;
	}
}
