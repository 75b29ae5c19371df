/*
 * Holds two location strings for a slideshow-package plugin and passes 21 to AbsPlugin when it is
 * built.
 */
package com.galvovex.cebx.internal.domain.plugin.ppt;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

public class PPT extends AbsPlugin {
	private String pptPackageLoc;
	private String fpoContentImage;

	public PPT() {
		super(21);
	}

	public String getPptPackageLoc() { return pptPackageLoc; }
	public void setPptPackageLoc(String pptPackageLoc) { this.pptPackageLoc = pptPackageLoc; }
	public String getFpoContentImage() { return fpoContentImage; }
	public void setFpoContentImage(String fpoContentImage) { this.fpoContentImage = fpoContentImage; }
}
