/*
 * Dialog presenter that builds menu item views from text and an image id, exposes the item and
 * extra layouts, and sets the title and outside-touch cancelling.
 */
package com.syteria.reader.ui.general;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public interface ISpirtDialogPresenter
{
    View createMenuItems(String menuTitle, int imageId);
    LinearLayout getItemsLayout();
    ViewGroup getExtraLayout();
    void setTitle(String text);
    void setCanceledOnTouchOutside(boolean bCancel);
}
