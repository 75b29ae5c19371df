/*
 * Draws a single mark icon inside a FrameLayout, placed by setLayout so that the icon's bottom
 * centre sits just above a given point, and shows its stored mark time as a toast on long press.
 */
package com.galvovex.dps.view.plugins.repeater;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.dps.founderreader.R;

public class MarkPointerView extends ImageView {
    private int mWidth;
    private int mHeight;
    private Drawable mDrawable;
    private Context mContext;
    private int mTimer;

    public MarkPointerView(Context context, int x ,int y) {
        super(context);
        mContext = context;
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mDrawable = mContext.getResources().getDrawable(R.drawable.repeater_mark_tag);
        // The drawable's intrinsic size is read once here and used by setLayout to centre the
        // icon. The cast requires the resource to be a bitmap drawable.
        mWidth = ((BitmapDrawable) mDrawable).getIntrinsicWidth();
        mHeight = ((BitmapDrawable) mDrawable).getIntrinsicHeight();
        this.setBackgroundDrawable(mDrawable);
        setLayout(x, y);
        
        /**
         * 长按时提示该标记的时间
         */
        this.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Shows the raw number given to setTimer, with no time formatting.
				Toast.makeText(mContext, String.valueOf(mTimer) , Toast.LENGTH_SHORT).show();
				return true;
			}
		});
        
        
    }

    public void setLayout(int x, int y) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT , Gravity.LEFT);
        // With a 20×30 icon and point (100, 50), the margins are 90 and 17, which leaves a 3 px
        // gap above the point.
        lp.leftMargin = x - mWidth/2;
        lp.topMargin = y - mHeight -3;
        this.setLayoutParams(lp);
    }

	public int getTimer() {
		return mTimer;
	}

	public void setTimer(int markTimer) {
		this.mTimer = markTimer;
	}
}
