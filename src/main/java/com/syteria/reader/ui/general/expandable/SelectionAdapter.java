/*
 * Adds position-based selection and observer notification to a list adapter. The selected flags
 * live in a map from position to boolean that is created on first use, and a missing key counts as
 * unselected. In Radio mode each selection clears the map first, and select-all and unselect-all
 * do nothing. Each data-set change is also passed to the registered ItemsObserver instances along
 * with the current count.
 */
package com.syteria.reader.ui.general.expandable;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.syteria.core.ui.ItemsAdapter;
import com.syteria.core.ui.ItemsObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class SelectionAdapter extends BaseAdapter implements ListItemSelection, ItemsAdapter
{
	private final LinkedList<ItemsObserver> mObserverList = new LinkedList<ItemsObserver>();
	private ViewMode mViewMode = ViewMode.Normal;
	private SelectionMode mSelectionMode = SelectionMode.Multiple;
	/**
	 * Null until the first selection call.
	 */
	private Map<Integer, Boolean> mSelected;

	@Override
	public void setViewMode(final ViewMode mode)
	{
		mViewMode = mode;
		// Returning to the Normal view drops all flags.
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
	public SelectionMode getSelectionMode()
	{
		return mSelectionMode;
	}

	@Override
	public void setSelectionMode(final SelectionMode selectionMode)
	{
		// Changing the mode leaves the existing flags as they are.
		mSelectionMode = selectionMode;
	}

	@Override
	public ViewMode getViewMode()
	{
		return mViewMode;
	}

	@Override
	public void setIsItemSelected(final int itemPos, final boolean selected)
	{
		// The public single-item form always triggers a refresh.
		setIsItemSelected(itemPos, selected, true);
	}

	@Override
	public void setSelectAll()
	{
		if (mSelectionMode == SelectionMode.Radio) return;
		final int count = getCount();
		for (int i = 0; i < count; ++i)
		{
			// No item notifies; a full pass triggers one refresh afterwards. An empty list
			// triggers none.
			setIsItemSelected(i, true, false);
		}
		if (count > 0) notifyDataSetChanged();
	}

	@Override
	public void setUnSelectAll()
	{
		if (mSelectionMode == SelectionMode.Radio) return;
		final int count = getCount();
		for (int i = 0; i < count; ++i)
		{
			setIsItemSelected(i, false, false);
		}
		if (count > 0) notifyDataSetChanged();
	}

	@Override
	public boolean isItemSelected(final int itemPos)
	{
		// Returns false when there is no map yet or no entry for the position.
		if (!(null != mSelected && mSelected.containsKey(itemPos))) return false;
		return mSelected.get(itemPos).booleanValue();
	}

	@Override
	public int getSelectedCount()
	{
		int count = 0;
		if (null != mSelected)
		{
			// Only positions below the current count are checked, so stale entries past the end
			// are ignored: flags at 0 and 7 with 5 items give a count of 1.
			final int childCount = getCount();
			for (int i = 0; i < childCount; ++i)
			{
				if (mSelected.containsKey(i) && mSelected.get(i))
				{
					++count;
				}
			}
		}
		return count;
	}

	@Override
	public List<Object> getSelectedItems()
	{
		final List<Object> list = new ArrayList<Object>();
		if (null != mSelected)
		{
			for (int i = 0; i < getCount(); ++i)
			{
				if (mSelected.containsKey(i))
				{
					final boolean selected = mSelected.get(i);
					if (selected)
					{
						list.add(getItem(i));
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

	public void notifyItemsChanged()
	{
		for (final ItemsObserver observer : mObserverList)
		{
			observer.onItemsChanged(getItemCount());
		}
	}

	@Override
	public void addObserver(final ItemsObserver observer)
	{
		// Registering the same observer twice has no effect.
		if (mObserverList.contains(observer)) return;
		mObserverList.add(observer);
	}

	@Override
	public void removeObserver(final ItemsObserver observer)
	{
		mObserverList.remove(observer);
	}

	@Override
	public void notifyDataSetChanged()
	{
		// The adapter's own observers are notified before the ItemsObserver list.
		super.notifyDataSetChanged();
		notifyItemsChanged();
	}

	@Override
	public int getItemCount()
	{
		return getCount();
	}

	@Override
	public View getItemView(final int index, final View convertView, final ViewGroup parent)
	{
		return getView(index, convertView, parent);
	}

	@Override
	public View getEmptyView(final View convertView, final ViewGroup parent)
	{
		return null;
	}

	private void setIsItemSelected(final int itemPos, final boolean selected, final boolean notify)
	{
		// A subclass can veto a position through isItemCanSelected; a vetoed call changes nothing
		// and sends no notification.
		if (!isItemCanSelected(itemPos)) return;
		if (null == mSelected)
		{
			mSelected = new HashMap<Integer, Boolean>();
		}
		if (mSelectionMode == SelectionMode.Radio)
		{
			// Clearing before the put leaves at most one entry in Radio mode, even when
			// deselecting.
			mSelected.clear();
		}
		mSelected.put(itemPos, selected);
		if (notify)
		{
			notifyDataSetChanged();
		}
	}
}
