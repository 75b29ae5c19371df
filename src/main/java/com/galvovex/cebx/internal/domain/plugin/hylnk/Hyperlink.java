/*
 * Holds a link target for a hyperlink plugin, together with flags for local files, external
 * opening, scaling to fit and a navigation bar. All the fields are plain mutable state.
 */
package com.galvovex.cebx.internal.domain.plugin.hylnk;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class Hyperlink extends AbsPlugin {
	/**
	 * The url is kept as raw text and is not parsed or checked, and the localFile flag beside it
	 * is stored independently.
	 */
	private String url;
	private boolean localFile;
	private boolean allowSafari;
	private boolean scaleToFit;
	private boolean needNavBar;

	public Hyperlink() {
		// Passes the fixed value 9 to the AbsPlugin constructor.
		super(9);
	}

	public String getUrl() { return url; }
	public void setUrl(String url) { this.url = url; }
	public boolean isLocalFile() { return localFile; }
	public void setLocalFile(boolean localFile) { this.localFile = localFile; }
	public boolean isAllowSafari() { return allowSafari; }
	public void setAllowSafari(boolean allowSafari) { this.allowSafari = allowSafari; }
	public boolean isScaleToFit() { return scaleToFit; }
	public void setScaleToFit(boolean scaleToFit) { this.scaleToFit = scaleToFit; }
	public boolean isNeedNavBar() { return needNavBar; }
	public void setNeedNavBar(boolean needNavBar) { this.needNavBar = needNavBar; }
}
