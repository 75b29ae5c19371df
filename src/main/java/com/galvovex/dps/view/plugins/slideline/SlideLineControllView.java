package com.galvovex.dps.view.plugins.slideline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.plugin.slideline.SlideNode;

import java.util.ArrayList;

/**
 * The slide line's control bar at the bottom of the plugin: the line at lineY with a mark and the
 * name of each node (node widths follow their values), and, when SHOW_RANDOM_BUTTON is set, a
 * "随机" button at the right end that asks for random play. Drags pass through to the plugin.
 */
public class SlideLineControllView extends FrameLayout {
	/** Set from the settings screen (show_slideline_random_button). */
	public static boolean SHOW_RANDOM_BUTTON = false;
	private static final int BUTTON_WIDTH = 90;

	private final int mWidth;
	private final int mHeight;
	private final int mLineY;
	private final ArrayList<SlideNode> mNodes;
	private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private IPlayRandomListener mPlayRandomListener;

	public SlideLineControllView(Context context, int width, int height, ArrayList<SlideNode> nodes, int lineY) {
		super(context);
		mWidth = width;
		mHeight = height;
		mNodes = nodes;
		mLineY = lineY;
		setWillNotDraw(false);
		mLinePaint.setColor(Color.DKGRAY);
		mLinePaint.setStrokeWidth(4);
		mTextPaint.setColor(Color.BLACK);
		mTextPaint.setTextAlign(Paint.Align.CENTER);
		mTextPaint.setTextSize(Math.max(12, height / 4f));
		LayoutParams lp = new LayoutParams(width, height, Gravity.LEFT | Gravity.BOTTOM);
		setLayoutParams(lp);
	}

	public void setOnPlayRandomListener(IPlayRandomListener listener) {
		mPlayRandomListener = listener;
	}

	private boolean inRandomButton(float x) {
		return SHOW_RANDOM_BUTTON && x > mWidth - BUTTON_WIDTH;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (inRandomButton(event.getX())) {
			if (event.getAction() == MotionEvent.ACTION_UP && mPlayRandomListener != null) {
				mPlayRandomListener.playRandom();
			}
			return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawLine(0, mLineY, mWidth, mLineY, mLinePaint);
		float x = 0;
		for (SlideNode node : mNodes) {
			float w = mWidth * node.getNodeValue();
			canvas.drawLine(x, mLineY - 8, x, mLineY + 8, mLinePaint);
			if (node.getNodeName() != null) {
				canvas.drawText(node.getNodeName(), x + w / 2, mLineY + mTextPaint.getTextSize() + 10, mTextPaint);
			}
			x += w;
		}
		canvas.drawLine(x, mLineY - 8, x, mLineY + 8, mLinePaint);
		if (SHOW_RANDOM_BUTTON) {
			Paint button = new Paint();
			button.setColor(Color.rgb(255, 140, 0));
			canvas.drawRect(mWidth - BUTTON_WIDTH, 0, mWidth, mHeight, button);
			canvas.drawText("随机", mWidth - BUTTON_WIDTH / 2f, mHeight / 2f + mTextPaint.getTextSize() / 3, mTextPaint);
		}
	}
}
