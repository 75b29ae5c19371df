/*
 * Adds per-child selection state, addressed by group and child position, to the list selection
 * contract.
 */
package com.syteria.reader.ui.general.expandable;

public interface ExpandableListItemSelection extends ListItemSelection
{
	public boolean isChildItemSelected(final int groupPosition, final int childPosition);

	public void setIsChildItemSelected(final int groupPosition, final int childPosition, final boolean selected);
}
