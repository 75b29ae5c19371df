/*
 * Stacks inflated rows in a vertical list and keeps single selection among them; each row has a
 * text label and an optional icon and background. Every addItem overload turns resource ids into a
 * string and drawables, with zero meaning absent. Each then passes them to the String/Drawable
 * version, which inflates the row, appends it and attaches a click handler. A click clears
 * selection on all children, selects the tapped row and reports its position to the registered
 * listener.
 */
package com.syteria.reader.ui.general;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

public class VerticalItemsView extends LinearLayout {
	
	private ItemsClickListener mItemClickListener;

	public VerticalItemsView(Context context) {
		this(context, null);
	}
	
	public VerticalItemsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.VERTICAL);
	}
	
	public void addItem(int ico) {
		addItem(ico,0);
	}
	
	public void addItem(int ico,int txt) {
		addItem(ico,txt,0);
	}
	
	public void setItemsClickListener(ItemsClickListener item) {
		mItemClickListener = item;
	}
	
	/**
	 * A zero txt gives an empty label, and a zero backgroundRes or ico leaves that drawable null,
	 * so the row gets no background or a hidden icon.
	 */
	public void addItem(int ico,int txt,int backgroundRes) {
		String tTxt = "";
		Drawable tBgDrawable = null;
		Drawable tIconDrawable = null;
		if(txt != 0) {
			tTxt = getResources().getString(txt);
		}if(backgroundRes != 0) {
			tBgDrawable =  this.getResources().getDrawable(backgroundRes);
		}if(ico != 0) {
			tIconDrawable = this.getResources().getDrawable(ico);
		}
		addItem(tTxt,tIconDrawable, tBgDrawable);	
	}
	
	public void addItem(int ico,int txt,Drawable backgroudBg) {
		String tTxt = "";
		Drawable tBgDrawable = null;
		Drawable tIconDrawable = null;
		if(txt != 0) {
			tTxt = getResources().getString(txt);
		}if(backgroudBg != null) {
			tBgDrawable = backgroudBg;
		}if(ico != 0) {
			tIconDrawable = this.getResources().getDrawable(ico);
		}
		addItem(tTxt,tIconDrawable, tBgDrawable);	
	}
	
	public void addItem(int ico,String txt) {
		Drawable tIconDrawable = null;
		Drawable tBgDrawable = null;
		if(ico != 0) {
			tIconDrawable = this.getResources().getDrawable(ico);
		}
		addItem(txt,tIconDrawable, tBgDrawable);
	}
	
	public void addItem(String txt, Drawable iconDraw, Drawable bgDraw) {
		// The row's position is taken before it is appended and is captured by the click handler;
		// for example, the third row added reports index 2 when clicked.
		final int index = getChildCount();
		final View item = genItemView(txt,iconDraw, bgDraw, index);
		addViewInLayout(item, index, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Clearing every child first keeps at most one row selected.
				unSelectedAllItems();
				v.setSelected(true);
				if (mItemClickListener != null) {
					mItemClickListener.onItemClick(index);
				}
			}
		});
	}
	
	protected View genItemView(String txt, Drawable iconDraw, Drawable bgDraw, int index) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Inflating against this layout without attaching it gives the row LinearLayout params;
		// addItem then sets full width and wrapped height when it appends the row.
		View item = inflater.inflate(R.layout.general__vertical_item_view, this, false);
		TextView titleView = (TextView) item.findViewById(R.id.general__vertical_item_view__text);
	    ImageView iconView = (ImageView) item.findViewById(R.id.general__vertical_item_view__icon);
		titleView.setText(txt);
		item.setBackgroundDrawable(bgDraw);
		iconView.setImageDrawable(iconDraw);
		// A null icon hides its view with GONE so it takes no space.
		iconView.setVisibility((iconDraw!=null)?VISIBLE:GONE);
		// Only the first item shows the top split line
		item.findViewById(R.id.general__vertical_item_view__split1).setVisibility((index==0)?VISIBLE:GONE);

		return item;
	}
	
	public void unSelectedAllItems() {
		for(int i = 0 ; i < getChildCount() ; i++) {
			getChildAt(i).setSelected(false);
		}
	}
	
	public static interface ItemsClickListener {
		public void onItemClick(final int index);
	}
}
