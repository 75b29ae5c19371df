package com.galvovex.dps.db.cf.entity;

import com.galvovex.dps.db.cloudplatforms.entity.BatchCert_Rs;

/**
 * A book with the certificate batch it was granted from.
 */
public class TextBookDetailed {
	private TextBook textBook;
	private BatchCert_Rs mBatchCertRs;

	public TextBook getTextBook() { return textBook; }
	public void setTextBook(TextBook textBook) { this.textBook = textBook; }
	public BatchCert_Rs getmBatchCertRs() { return mBatchCertRs; }
	public void setmBatchCertRs(BatchCert_Rs mBatchCertRs) { this.mBatchCertRs = mBatchCertRs; }
}
