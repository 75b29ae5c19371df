/*
 * Supplies an item count and a view for each index.
 */
package com.syteria.reader.ui.general;

import android.view.View;

public interface ItemsPresenter
{
    public int getItemCount();
    public View getItemView(int index);
}
