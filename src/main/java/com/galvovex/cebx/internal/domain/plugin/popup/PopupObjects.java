/*
 * Groups the PopupItems of one popup state and carries a separately stored count.
 */
package com.galvovex.cebx.internal.domain.plugin.popup;

import java.util.ArrayList;

public class PopupObjects {
	/**
	 * objectNum is not derived from the size of popupItems.
	 */
	private int objectNum;
	private ArrayList<PopupItems> popupItems;

	public int getObjectNum() { return objectNum; }
	public void setObjectNum(int objectNum) { this.objectNum = objectNum; }
	public ArrayList<PopupItems> getPopupItems() { return popupItems; }
	public void setPopupItems(ArrayList<PopupItems> popupItems) { this.popupItems = popupItems; }
}
