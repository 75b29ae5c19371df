/*
 * Tracks selection in an expandable list as a map from group position to a map of child position
 * to flag, created on first use. Calls on a group pass through to each of its children, and a
 * group counts as selected only when all of its children are. In Radio mode a change clears all
 * other entries, so only one group keeps flags. Counts and selected items come from walking the
 * current groups and children, so entries past the current sizes are ignored.
 */
package com.syteria.reader.ui.general.expandable;

import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class SelectionExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListItemSelection
{
	private ViewMode mViewMode = ViewMode.Normal;
	private SelectionMode mSelectionMode = SelectionMode.Multiple;
	private Map<Integer, Map<Integer, Boolean>> mSelected;

	@Override
	public void setViewMode(final ViewMode mode)
	{
		mViewMode = mode;
		if (mViewMode == ViewMode.Normal)
		{
			if (null != mSelected)
			{
				mSelected.clear();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public ViewMode getViewMode()
	{
		return mViewMode;
	}

	@Override
	public SelectionMode getSelectionMode()
	{
		return mSelectionMode;
	}

	@Override
	public void setSelectionMode(final SelectionMode selectionMode)
	{
		mSelectionMode = selectionMode;
	}

	@Override
	public void setIsItemSelected(final int groupPosition, final boolean selected)
	{
		if (!isItemCanSelected(groupPosition)) return;
		if (null == mSelected)
		{
			mSelected = new HashMap<Integer, Map<Integer, Boolean>>();
		}
		if (mSelectionMode == SelectionMode.Radio)
		{
			mSelected.clear();
			final HashMap<Integer, Boolean> child = new HashMap<Integer, Boolean>();
			// Fills a fresh child map and sends a single notification; going through
			// setIsChildItemSelected would clear the map on each child in Radio mode and keep only
			// the last child.
			for (int i = 0; i < getChildrenCount(groupPosition); ++i)
			{
				child.put(i, selected);
			}
			mSelected.put(groupPosition, child);
			notifyDataSetChanged();
			return;
		}
		// In Multiple mode each child notifies separately, so a group with 3 children triggers 3
		// refreshes.
		for (int i = 0; i < getChildrenCount(groupPosition); ++i)
		{
			setIsChildItemSelected(groupPosition, i, selected);
		}
	}

	@Override
	public boolean isItemSelected(final int itemPos)
	{
		if (null == mSelected) return false;
		// Once the map exists, a group with no children skips the loop and is reported as
		// selected.
		boolean state = true;
		for (int i = 0; i < getChildrenCount(itemPos); ++i)
		{
			state &= isChildItemSelected(itemPos, i);
		}
		return state;
	}

	@Override
	public void setSelectAll()
	{
		// In Radio mode select-all does nothing; otherwise each group fans out to its children.
		if (mSelectionMode == SelectionMode.Radio) return;
		final int count = getGroupCount();
		for (int i = 0; i < count; ++i)
		{
			setIsItemSelected(i, true);
		}
	}

	@Override
	public void setUnSelectAll()
	{
		if (mSelectionMode == SelectionMode.Radio) return;
		final int count = getGroupCount();
		for (int i = 0; i < count; ++i)
		{
			setIsItemSelected(i, false);
		}
	}

	@Override
	public int getSelectedCount()
	{
		int count = 0;
		if (null != mSelected)
		{
			final int groupCount = getGroupCount();
			for (int i = 0; i < groupCount; ++i)
			{
				final int childCount = getChildrenCount(i);
				for (int j = 0; j < childCount; ++j)
				{
					if (isChildItemSelected(i, j))
					{
						++count;
					}
				}
			}
		}
		return count;
	}

	@Override
	public boolean isChildItemSelected(final int groupPosition, final int childPosition)
	{
		// A missing map, group or child entry counts as unselected.
		if (!(null != mSelected && mSelected.containsKey(groupPosition) && mSelected.get(groupPosition).containsKey(childPosition))) return false;
		return mSelected.get(groupPosition).get(childPosition).booleanValue();
	}

	@Override
	public void setIsChildItemSelected(final int groupPosition, final int childPosition, final boolean selected)
	{
		if (null == mSelected)
		{
			mSelected = new HashMap<Integer, Map<Integer, Boolean>>();
		}
		if (mSelectionMode == SelectionMode.Radio)
		{
			mSelected.clear();
		}
		HashMap<Integer, Boolean> child;
		if (mSelected.containsKey(groupPosition))
		{
			// This cast holds because each inner map stored by this class is a HashMap.
			child = (HashMap<Integer, Boolean>) mSelected.get(groupPosition);
		}
		else
		{
			child = new HashMap<Integer, Boolean>();
		}
		child.put(childPosition, selected);
		// Needed when the child map has just been created; it is harmless when the map already
		// exists.
		mSelected.put(groupPosition, child);

		notifyDataSetChanged();
	}

	@Override
	public List<Object> getSelectedItems()
	{
		final List<Object> list = new ArrayList<Object>();
		if (null != mSelected)
		{
			for (int i = 0; i < getGroupCount(); ++i)
			{
				for (int j = 0; j < getChildrenCount(i); ++j)
				{
					if (isChildItemSelected(i, j))
					{
						list.add(getChild(i, j));
					}
				}
			}
		}
		return list;
	}

	@Override
	public boolean isItemCanSelected(final int itemPos)
	{
		return true;
	}
}
