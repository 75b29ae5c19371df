/*
 * Content presenter extended with menu item creation, optionally with a second line of text, and
 * access to the items layout and an extra view group.
 */
package com.syteria.reader.ui.general;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public interface ISpirtMenuContentPresenter extends ISpirtContentPresenter
{
	View createMenuItems(String itemText, int imgId);
	View createMenuItems(String itemText, String subItemText, int imgId);
	LinearLayout getItemsLayout();
	ViewGroup getExtraViewGroup();
}
