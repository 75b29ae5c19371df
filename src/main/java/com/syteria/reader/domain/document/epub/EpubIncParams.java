/*
 * Open parameters holding a manifest that openEpub converts, plus version and id strings.
 */
package com.syteria.reader.domain.document.epub;

public class EpubIncParams extends EpubOpenParams {

	public EpubManifest mManifest = new EpubManifest();
	public String mExtVersion = "";
	public String mQanzoneId = "";
}
