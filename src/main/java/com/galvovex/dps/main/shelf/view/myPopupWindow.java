/*
 * A PopupWindow made with the standard content, size and focus constructor, adding nothing.
 */
package com.galvovex.dps.main.shelf.view;

import android.view.View;
import android.widget.PopupWindow;

/**
 * The shelf's function menu window.
 */
public class myPopupWindow extends PopupWindow {

	public myPopupWindow(View contentView, int width, int height, boolean focusable) {
		super(contentView, width, height, focusable);
	}
}
