/*
 * Shows a set of views one at a time in a ViewFlipper, with a matching strip of title views that
 * acts as the selector. addFragments adds each content view and its title at the same position, so
 * a title's index in the strip is the index of its content in the flipper. A selection on the
 * strip, whether made by the user or through setActivedFragment, arrives through the strip's
 * delayed selection callback. That callback flips to the matching child and then reports the new
 * and old indices to the optional listener. Callers place getGroupTitleView and
 * getGroupContentView into their own layout.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.ui.LinearSelectableView;

public class FragmentGroup 
{
	private final TabView   mIndicatorsView;
	private final ViewFlipper  mViewFlipper;
	
	/**
	 * Starts at -1, so the first selection always counts as a change and reports -1 as the old
	 * index.
	 */
	private int 	  mCurrentIndex; 
	
	public FragmentGroup(Context context)
	{
		mCurrentIndex  = -1;
		mViewFlipper = new ViewFlipper(context);
		mIndicatorsView = new TabView(context);
		mIndicatorsView.setSelectAnimateEnable(false);
		mIndicatorsView.setGravity(Gravity.CENTER);
		mIndicatorsView.setOrientation(LinearLayout.HORIZONTAL);
		mIndicatorsView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.general__shared__channel_tab));
		
		mIndicatorsView.setOnDelayedSelectionChangeListener(new LinearSelectableView.OnDelayedSelectionChangeListener() {
			@Override
			public void onDelayedSelectionChange(
					LinearSelectableView linearSelectableView, View oldView,
					View curView, boolean isUserMade) {
					// The strip index equals the flipper index because addFragments appends both
					// in lockstep.
					onActivedFragmentChanged(mIndicatorsView.indexOfChild(curView));
			}

		});
		
	}
	
	public View getGroupTitleView()
	{
		return mIndicatorsView;
	}
	
	public View getGroupContentView()
	{
		return mViewFlipper;
	}
	
	public void setActivedFragment(int index)
	{
		// This only selects on the strip; mCurrentIndex and the flipper change later, when the
		// delayed selection callback runs.
		mIndicatorsView.selectChildByIndex(index);
	}
	
	public void     setActivedFragmentChangedListener(ActivedFragmentChangedListener listener)
	{
		mListener = listener;
	}
	
	public void setAllTitleViewEnable(boolean enable){
		int len = mIndicatorsView.getChildCount();
		for(int i=0;i<len;i++){
			mIndicatorsView.getChildAt(i).setEnabled(enable);
		}
	}
	
	/**
	 * titleArray must hold at least viewArray.length entries. The index passed on is the strip's
	 * absolute position, but the count is this batch's size, so the split is hidden only where
	 * they line up: a first call with 3 views hides it on index 2, while a later call with 2 views
	 * gives indices 3 and 4 against count 2 and hides none.
	 */
	public void addFragments(View[] viewArray,String[] titleArray)
	{
		
		int fragmentCount = viewArray.length;
		for(int i=0; i<fragmentCount; i++)
		{
			mViewFlipper.addView(viewArray[i], new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			View indicatorView = genIndicatorView(titleArray[i],mIndicatorsView.getChildCount(), fragmentCount);
			mIndicatorsView.addView(indicatorView,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT));
		}
	}	

	protected View genIndicatorView(String title, int index, int count)
	{
        // Inflated with attachToRoot false so addFragments can attach it with its own LinearLayout
        // params.
        View rView = LayoutInflater.from(mIndicatorsView.getContext()).inflate(R.layout.general__fragment_group_title_view, mIndicatorsView, false );
        TextView textView = (TextView)rView.findViewById(R.id.general__fragment_group_title_view__text);
        View splitView = rView.findViewById(R.id.general__fragment_group_title_view__split);
        textView.setText(title);
        // the last title has no split line
        splitView.setVisibility(index == count - 1 ? View.GONE : View.VISIBLE);
        return rView;
	}
	
	private void onActivedFragmentChanged(int newCurrentIndex)
	{
		// Reselecting the current title neither flips nor notifies.
		if(mCurrentIndex == newCurrentIndex)
			return;
		
		int oldCurrentIndex = mCurrentIndex;
		mCurrentIndex = newCurrentIndex;
		mViewFlipper.setDisplayedChild(mCurrentIndex);
		
		if(null != mListener)
		{
			mListener.onActivedFragmentChanged(mCurrentIndex, oldCurrentIndex);
		}
	}
	
	private ActivedFragmentChangedListener mListener;
	public interface ActivedFragmentChangedListener
	{
		public void onActivedFragmentChanged(int newIndex, int oldIndex);
	}

}
