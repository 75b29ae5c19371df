/*
 * Holds one popup entry's title and the id reported on click; the id is -1 until set.
 */
package org.oblefen;

/** One entry of a QuickAction popup. */
public class ActionItem {

	private String mTitle;
	private int mActionId = -1;

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public int getActionId() {
		return mActionId;
	}

	public void setActionId(int actionId) {
		mActionId = actionId;
	}
}
