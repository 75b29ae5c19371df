/*
 * Holds the top of a popup-icon plugin: a flash flag, an icon count, the list of IconBox entries,
 * and one MultiStatusInfo that leads on to PopupObjects and PopupItems.
 */
package com.galvovex.cebx.internal.domain.plugin.popup;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;
import java.util.ArrayList;

public class IconAnnotation extends AbsPlugin {
	private boolean icoFlash;
	/**
	 * icoNum is stored apart from iconBoxs and is not kept equal to the size of that list.
	 */
	private int icoNum;
	private ArrayList<IconBox> iconBoxs;
	private MultiStatusInfo muliStatusInfo;

	public IconAnnotation() {
		// Passes the fixed value 10 to the AbsPlugin constructor.
		super(10);
	}

	public boolean isIcoFlash() { return icoFlash; }
	public void setIcoFlash(boolean icoFlash) { this.icoFlash = icoFlash; }
	public int getIcoNum() { return icoNum; }
	public void setIcoNum(int icoNum) { this.icoNum = icoNum; }
	public ArrayList<IconBox> getIconBoxs() { return iconBoxs; }
	public void setIconBoxs(ArrayList<IconBox> iconBoxs) { this.iconBoxs = iconBoxs; }
	public MultiStatusInfo getMuliStatusInfo() { return muliStatusInfo; }
	public void setMuliStatusInfo(MultiStatusInfo muliStatusInfo) { this.muliStatusInfo = muliStatusInfo; }
}
