/*
 * Grid view that paints rows of a tiled shelf-bar bitmap behind its cells, then draws the children
 * on top.
 */
package com.galvovex.dps.base.empower;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.GridView;

import com.galvovex.dps.founderreader.R;

public class BookShelfGridView extends GridView {
	private Bitmap background;

	public BookShelfGridView(Context context) {
		super(context);
		background = BitmapFactory.decodeResource(getResources(), R.drawable.book_bookshelf_bookbar_bg);
	}

	public BookShelfGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		background = BitmapFactory.decodeResource(getResources(), R.drawable.book_bookshelf_bookbar_bg);
	}

	public BookShelfGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		background = BitmapFactory.decodeResource(getResources(), R.drawable.book_bookshelf_bookbar_bg);
	}

	/**
	 * Rows follow the first child's top so the bars scroll with the content. Rows start 170 px
	 * below it and step by bitmap height plus 200, and columns step by bitmap width minus 1, so
	 * tiles overlap by one pixel. Example: a 300x50 bitmap in a 1000 px tall view with the first
	 * child at 0 gives bars at 170, 420, 670 and 920.
	 */
	@Override
	protected void dispatchDraw(Canvas canvas) {
		int top = 0;
		if (getChildCount() > 0) {
			top = getChildAt(0).getTop();
		}
		int backgroundwidth = background.getWidth()-1;
		int backgroundheight = background.getHeight() + 200;
		int width = getWidth(); // 控件的宽度
		int height = getHeight(); // 控件的高度
		top += 170;
		while (top < height) {
			int x = 0;
			while (x < width) {
				canvas.drawBitmap(background, x, top, null);
				x += backgroundwidth;
			}
			top += backgroundheight;
		}
		super.dispatchDraw(canvas);
	}
}
