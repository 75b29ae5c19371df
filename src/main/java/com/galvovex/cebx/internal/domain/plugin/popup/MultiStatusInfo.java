/*
 * Holds the state settings under an IconAnnotation: flags for mutual exclusion, closing by button
 * and showing the first state, a state count, and the list of PopupObjects.
 */
package com.galvovex.cebx.internal.domain.plugin.popup;

import java.util.ArrayList;

public class MultiStatusInfo {
	private boolean mutex;
	private boolean closeByButton;
	private boolean showFirstStatus;
	/**
	 * statusNum is independent of popupObjects, and nothing keeps the two in step.
	 */
	private int statusNum;
	private ArrayList<PopupObjects> popupObjects;

	public boolean isMutex() { return mutex; }
	public void setMutex(boolean mutex) { this.mutex = mutex; }
	public boolean isCloseByButton() { return closeByButton; }
	public void setCloseByButton(boolean closeByButton) { this.closeByButton = closeByButton; }
	public boolean isShowFirstStatus() { return showFirstStatus; }
	public void setShowFirstStatus(boolean showFirstStatus) { this.showFirstStatus = showFirstStatus; }
	public int getStatusNum() { return statusNum; }
	public void setStatusNum(int statusNum) { this.statusNum = statusNum; }
	public ArrayList<PopupObjects> getPopupObjects() { return popupObjects; }
	public void setPopupObjects(ArrayList<PopupObjects> popupObjects) { this.popupObjects = popupObjects; }
}
