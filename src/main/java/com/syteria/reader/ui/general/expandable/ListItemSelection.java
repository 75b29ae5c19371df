/*
 * Selection contract for the adapters here: view mode, selection mode, per-position selected
 * flags, select-all and clear-all, and queries for the selected items and their count.
 */
package com.syteria.reader.ui.general.expandable;

import java.util.List;

public interface ListItemSelection
{
	public ViewMode getViewMode();

	public void setViewMode(final ViewMode mode);

	public SelectionMode getSelectionMode();

	public void setSelectionMode(final SelectionMode selectionMode);

	public boolean isItemCanSelected(final int itemPos);

	public boolean isItemSelected(final int itemPos);

	public void setIsItemSelected(final int itemPos, final boolean selected);

	public void setSelectAll();

	public void setUnSelectAll();

	public List<Object> getSelectedItems();

	public int getSelectedCount();
}
