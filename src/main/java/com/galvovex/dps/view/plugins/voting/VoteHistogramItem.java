/*
 * Draws one horizontal vote bar with a text label above it, and grows the bar from the left in
 * small steps until its length matches the item's value. A background thread posts a message to a
 * main-thread Handler every few milliseconds. The Handler advances endWidth and indexSize and
 * calls invalidate, and onDraw paints the bar at its current length. The loop ends when the
 * Handler clears display on reaching the target, or when destroy interrupts the thread. The
 * animation starts as soon as the constructor runs.
 */
package com.galvovex.dps.view.plugins.voting;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvovex.dps.view.plugins.graphicstatistic.GraphicStatisticEnum;
import com.galvovex.dps.view.plugins.graphicstatistic.OneDimensionalChartInfo;

@SuppressLint("HandlerLeak")
public class VoteHistogramItem extends View {

	private static final int INVALIDATE_MESSAGE = 1;
	
	private Handler handler;
	private Paint paint, font_Paint;
	private float viewWidth, viewHeight;
	/**
	 * The bar's left edge is fixed at 10% of the view width; the right edge starts there and moves
	 * right as the animation advances.
	 */
	private float startWidth, endWidth;
	private float startHeight, endHeight = startHeight;
	/**
	 * Keeps the worker loop running; the Handler clears it once the bar reaches its target.
	 */
	private boolean display = true;
	private double maxSize;
	/**
	 * Progress so far, in the same units as maxSize, the item's value.
	 */
	private double indexSize = 0;

	/**
	 * Pixels per unit of value; the constructor replaces this default.
	 */
	private float scaleSize = 1.5f;
	private int color;
	private String name;
	private String noteString;
	private static final float gapPercent = 0.1f;

	private int speed;
	private Thread thread;


	
	/**
	 * Value added to indexSize on each animation step.
	 */
	private float gapIndex;

	
	public VoteHistogramItem(Context context, OneDimensionalChartInfo info,
                             GraphicStatisticEnum.Speed speed, boolean isTextAnimation, boolean is3DEffect,
                             float viewWidth, float viewHeight, float maxValue, int orientation, int itemIndex) {
		super(context);
		this.maxSize = info.getPercentSize();
		this.name = info.getName();

		this.color = info.getColor();
		this.noteString = info.getNote();

		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		// The largest value among all rows spans 80% of the width: with viewWidth 500 and maxValue
		// 50 this gives 8 px per unit, so a value of 50 ends at 50 + 400 = 450 px.
		this.scaleSize = 0.8f * viewWidth / maxValue;

		startWidth = viewWidth * gapPercent;
		endWidth = startWidth;

		// Maps the speed setting to the sleep between steps in milliseconds; any other number
		// leaves speed at 0, so the thread sleeps 0 ms between messages.
		switch (speed.getNumber()) {
		case 0:
			this.speed = 10;
			break;
		case 1:
			this.speed = 30;
			break;
		case 2:
			this.speed = 50;
			break;
		default:
			break;
		}
		// One hundredth of the largest value, so the longest bar takes about 100 steps and shorter
		// bars proportionally fewer.
		gapIndex = maxValue/100;
		this.setDrawingCacheEnabled(false);
		this.willNotCacheDrawing();
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paint.measureText("" + noteString);

		float font_size = getFontHeight(font_Paint);
		// The label's baseline sits half a font height above the vertical middle, while the bar
		// fills 50% to 90% of the height below it.
		canvas.drawText(noteString, viewWidth * gapPercent, (float) (viewHeight * 0.5 - font_size / 2), font_Paint);
		
		// The gradient runs from the top of the bar to its bottom, from the item color to dark
		// gray.
		Shader shader = new LinearGradient(endWidth, (float) (viewHeight*0.5), endWidth, viewHeight*0.9f, 
				color, 0xFF444444, Shader.TileMode.CLAMP);
		paint.setShader(shader);
		paint.setShadowLayer(1, endWidth, viewHeight*0.9f, Color.BLACK);
		canvas.drawRect(startWidth, (float) (viewHeight*0.5), endWidth, viewHeight*0.9f, paint);
		
	}

	private void init() {
		paint = new Paint();
		paint.setColor(color);
		paint.setAlpha(255);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setSubpixelText(true);
		paint.setAntiAlias(true);
		font_Paint = new Paint();
		font_Paint.setColor(Color.BLACK);
		font_Paint.setAlpha(255);
		font_Paint.setTypeface(Typeface.DEFAULT_BOLD);
		font_Paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		font_Paint.setSubpixelText(true);
		font_Paint.setAntiAlias(true);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);

				// 每次消息推进一步柱状条宽度，直到达到目标值
				if (msg.what == INVALIDATE_MESSAGE && indexSize <= maxSize) {
					// On the last step the edge snaps to the exact target instead of overshooting,
					// and display is cleared so the thread stops; with maxSize 37 and gapIndex
					// 0.5, indexSize goes 36.5, then 37 on the next message.
					if ((indexSize + gapIndex) >= maxSize) {
						endWidth = startWidth + (float) (maxSize * scaleSize);
						indexSize = maxSize;
						display = false;
					} else {
						endWidth = endWidth + scaleSize * gapIndex;
						indexSize = indexSize + gapIndex;
					}
				}else{
					display = false;
				}

				invalidate();

			}
		};
		final Handler animationHandler = handler;
		thread = new Thread() {
			public void run() {
				while (!Thread.currentThread().isInterrupted() && display) {
					Message msg = new Message();
					msg.what = INVALIDATE_MESSAGE;
					animationHandler.sendMessage(msg);
					try {
						// An interrupt during sleep clears the thread's interrupted flag, so it is
						// set again in the catch to make the loop condition end the thread.
						Thread.sleep(speed);
					} catch (InterruptedException ie) {
						System.err.println("InterruptedException！线程关闭");
						this.interrupt();
					}
				}

			}
		};
		thread.start();
	}

	 public void toInvalidate() {
	        // 刷新View显示  
	        this.invalidate();  
	    }
	 
	public int getFontHeight(Paint p) {
		p.getTextSize();

		// FontMetrics保存了一系列和字体相关的值
		Paint.FontMetrics fontMetrics = p.getFontMetrics();

		// 字体整体高度：top为负数，descent为正数，相减即为相加，另加2像素余量
		int loc = (int) Math.ceil(fontMetrics.descent - fontMetrics.top) + 2;
		return loc;
	}
	 
	 public void destroy() {
			
			// Interrupting ends the loop at its next check; the handler and thread references are
			// dropped only while the thread is still running.
			if (thread.isAlive()) {
				thread.interrupt();
				handler.removeCallbacks(thread);
				
				this.handler =null;
				this.thread =null;
			}
			if (paint != null) {
				this.paint = null;
			}
			if (font_Paint != null) {
				this.font_Paint = null;
			}
			
			this.noteString =null;
			this.name =null;
			this.destroyDrawingCache();
				
		}
}
