/*
 * Open parameters carrying the book's uuid and revision, an id version, and certificate parts,
 * version and expiration time.
 */
package com.syteria.reader.domain.document.epub;

public class EpubDrmParams extends EpubOpenParams {

	public String mBookUuid = "";
	public String mBookRevision = "";
	public int mDrmIdVersion = 0;
	
	public byte[][] mCertParts = new byte[0][];
	public int mCertVersion = 0;
	
	public long mCertExpirationTime = 0;
}
