/*
 * Builds the pen colour popup from one inflated layout. A grid of preset colours and a
 * ColorPickerView both feed the same internal callback. That callback shows the colour in a swatch
 * with its R, G, B and hex values, then forwards the colour and the alpha to the
 * OnClickButtonsListener given at construction.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;

/**
 * 画笔颜色选择类
 * @ClassName: ColorPickerPopupWindow.java 
 */
public class ColorPickerPopupWindow {

	private Context mContext;
	/** 最低透明度为32 */
	private final int MIN_ALPHA = 32;
	private OnClickButtonsListener mListener;
	private PopupWindow mPopupWindow;
	private final int width = 265;// 自定义PopupWindow
														// 宽度
	private final int height = 460;// 自定义PopupWindow
	private ColorPickerView mColorPickerView;
	private TextView mRView,mGView,mBView,mHexView;
	private View mView;
	private GridView mGridView;
	/**
	 * Field initialisers run before the constructor body, so onColorChangedListener already exists
	 * when initPopupWindow hands it to the grid and the picker.
	 */
	public ColorPickerPopupWindow(Context context,OnClickButtonsListener listener) {
		this.mContext = context;
		this.mListener = listener;
		initPopupWindow();
	}

	private void initPopupWindow() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.paltte_attribute_view, null);
		mView  =popView.findViewById(R.id.currentColorView);
		mRView = (TextView)popView.findViewById(R.id.rView);
		mGView = (TextView)popView.findViewById(R.id.gView);
		mBView = (TextView)popView.findViewById(R.id.bView);
		mHexView = (TextView)popView.findViewById(R.id.hexView);
		mGridView	= (GridView) popView.findViewById(R.id.colorpicker_gridview);
		mGridView.setAdapter(new ColorAdapter(mContext));
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent,View view, int index, long id) {
				// Grid picks go through the same callback as the picker; ColorAdapter colours are
				// opaque, so the alpha forwarded is 255.
				onColorChangedListener.onColorChanged(ColorAdapter.colors[index]);
			}
		});
		mColorPickerView = (ColorPickerView)popView.findViewById(R.id.paltte);
		mColorPickerView.setOnColorChangedListener(onColorChangedListener);

		mPopupWindow = new PopupWindow(popView, width, height);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable()); 
		mPopupWindow.update();
	}
	
	public void onColorChangedCallBack(int color){
		mListener.onColorChanged(color);
	}
	
	public void setOnDismissListener(PopupWindow.OnDismissListener l){
		mPopupWindow.setOnDismissListener(l);
	}
	
	public void showPopupWindow(View anchor) {
		// The x offset is half the anchor width minus 132, about half of the 265-pixel popup
		// width, so the popup is centred under the anchor; it sits 5 pixels below.
		mPopupWindow.showAsDropDown(anchor,anchor.getWidth()/2 -132,5);
	}

	private ColorPickerView.OnColorChangedListener onColorChangedListener = new ColorPickerView.OnColorChangedListener() {
		@Override
		public void onColorChanged(int color) {
			mView.setBackgroundColor(color);
			int r = Color.red(color);
	        int g = Color.green(color);
	        int b = Color.blue(color);
	        int alpha = Color.alpha(color);
	        mRView.setText(""+r);
	        mGView.setText(""+g);
	        mBView.setText(""+b);
	        // Integer.toHexString drops leading zeros, so 0x0AFF0000 is shown as 0xAFF0000.
	        mHexView.setText("0x"+Integer.toHexString(color).toUpperCase());
	        onColorChangedCallBack(color);
	        // The colour callback runs before the alpha one, and only the pen alpha is raised to
	        // MIN_ALPHA: a colour with alpha 16 sends 32 to onPenAlphaChanged, while
	        // onColorChanged has already received it with alpha 16.
	        if(alpha < MIN_ALPHA){
	        	mListener.onPenAlphaChanged(MIN_ALPHA);
	        }else{
	        	mListener.onPenAlphaChanged(alpha);
	        }
		}
	};
}
