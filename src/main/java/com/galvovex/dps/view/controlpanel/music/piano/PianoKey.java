/*
 * Models one piano key: its hit rectangles, up and down bitmaps, pressed state and key number, and
 * it plays its sound through PianoActivity.playSound. PianoActivity gives a black key one
 * rectangle and a white key two (upper band, lower part), plus a tag (R, L, T, ALL or BLACK) that
 * decides how much of the upper band counts as a hit. Touch handlers change the pressed state,
 * play on the press edge and ask the container to redraw, and drawSelf paints the matching bitmap.
 */
package com.galvovex.dps.view.controlpanel.music.piano;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;

/**
 * 一个个的按键
 */
public class PianoKey {
	private PianoActivity activity;
	/**
	 * Each row is {x, y, width, height}; for a white key, row 0 is the upper-band strip and row 1
	 * the lower part.
	 */
	private int[][] area;
	private Bitmap keyBitmapDown;
	private Bitmap keyBitmapUp;
	private boolean isPushDown = false;// 是否按下
	/**
	 * moveId of the pointer that last slid onto the key; only that pointer sliding off releases
	 * it.
	 */
	private int id = -1;
	private int length;
	/**
	 * The sound plays only when this goes from 0 to 1, so a held key does not retrigger;
	 * isPushDown mirrors it for drawing.
	 */
	private int currPointerIndex;// 0:未按下 1:按下
	private int soundId;
	private boolean isInKeyArea;
	private String myTag;// 该键位的标记(左右手，黑键)

	public PianoKey(PianoActivity activity, int[][] lh, Bitmap image1,
			Bitmap image2, int keyNo, String myTag) {
		this.activity = activity;
		this.area = lh;
		this.length = lh.length;
		this.myTag = myTag;
		this.keyBitmapUp = image1;
		this.keyBitmapDown = image2;
		this.soundId = keyNo;
		paint = new Paint();
		paint.setColor(Color.BLUE);
		paint.setTypeface(Typeface.DEFAULT_BOLD);
	}

	Paint paint;

	public void playKeySound() {
		activity.playSound(soundId);
	}

	/**
	 * Returns the hit even when the key is already down; only the first press plays.
	 */
	public boolean keyDownAction(View container, float x, float y) {
		boolean isTouch = isInArea(x, y);
		if (isTouch) {
			if (currPointerIndex == 0) {
				currPointerIndex = 1;
				isPushDown = true;
				container.postInvalidate();
				playKeySound();
			}
		}
		return isTouch;
	}

	/**
	 * Releases without testing x or y.
	 */
	public void keyUpAction(View container, float x, float y) {
		if (currPointerIndex == 1) {
			currPointerIndex = 0;
			isPushDown = false;
			container.postInvalidate();
		}
	}

	public boolean keyMoveAction(View container, float x, float y, int moveId) {
		boolean isTouch = isInArea(x, y);
		if (isTouch) {
			id = moveId;
			if (!isInKeyArea) {
				isInKeyArea = true;
				if (currPointerIndex == 0) {
					currPointerIndex = 1;
					isPushDown = true;
					playKeySound();
					container.postInvalidate();
				}
			}
		}
		if (!isTouch && isInKeyArea) {
			if (id == moveId) {
				isInKeyArea = false;
				if (currPointerIndex == 1) {
					currPointerIndex = 0;
					isPushDown = false;
				}
			}
		}
		return isTouch;
	}

	/**
	 * 绘制键盘本身(白键,黑键)
	 */
	public void drawSelf(Canvas canvas, int index) {
		if (area.length == 1) {
			if (isPushDown) {
				if (keyBitmapDown != null) {
					canvas.drawBitmap(keyBitmapDown, area[0][0], area[0][1], null);
				}
			} else {
				if (keyBitmapUp != null) {
					canvas.drawBitmap(keyBitmapUp, area[0][0], area[0][1], null);
				}
			}
			if (!"BLACK".equals(myTag)) {
				if (PianoView.tagList.contains(index)) {
					drawTag(canvas, index);
				}

			}
		} else {
			if (isPushDown) {
				// White bitmaps are drawn from the key's left edge and the top of the upper band,
				// so they cover the whole key.
				canvas.drawBitmap(keyBitmapDown, area[1][0], area[0][1], null);
			} else {
				canvas.drawBitmap(keyBitmapUp, area[1][0], area[0][1], null);
			}
			if (!"BLACK".equals(myTag)) {
				if (PianoView.tagList.contains(index)) {
					drawTag(canvas, index);
				}

			}
		}
	}

	private void drawTag(Canvas canvas, int index) {
		switch (index) {
		case 2:
			paint.setTextSize(25);
			// Label baselines sit at 1.5 times the black-key height, below the black keys.
			canvas.drawText("C", area[1][0] + 60, area[0][3] * 3 / 2, paint);

			paint.setTextSize(15);
			canvas.drawText("1", area[1][0] + 75, area[0][3] * 3 / 2 + 5,
					paint);
			break;
		case 9:
			paint.setTextSize(25);
			canvas.drawText("C", area[1][0] + 60, area[0][3] * 3 / 2, paint);
			break;
		case 16:
			paint.setTextSize(25);
			canvas.drawText("c", area[1][0] + 60, area[0][3] * 3 / 2, paint);
			break;
		default:
			paint.setTextSize(25);
			canvas.drawText("c", area[1][0] + 60, area[0][3] * 3 / 2, paint);

			paint.setTextSize(15);
			// Index 30 gives (30 - 16) / 7 = 2 as the small number.
			int idx = (index - 16) / 7;
			canvas.drawText("" + idx, area[1][0] + 73, area[0][3] * 3 / 2 - 8,
					paint);
			break;
		}
	}

	/**
	 * 判断是否在可点击区域
	 */
	public boolean isInArea(float x, float y) {
		if (length == 1) {// 黑键
			if ((x > area[0][0] && x < (area[0][0] + area[0][2]))
					&& (y > area[0][1] && y < (area[0][1] + area[0][3]))) {
				return true;
			}
		} else if (length == 2) {// 白键
			// left right both
			if (myTag.equals("R")) {
				// The upper-band test checks y against the band height itself, which is its bottom
				// edge only because the band starts at y 0; for R, x runs from the key's left edge
				// to where the right black key starts.
				if (y > area[0][1] && y <= area[0][3]) {
					if (x > area[1][0] && x < area[0][0]) {
						return true;
					}
				} else {
					if (x > area[1][0] && x < (area[1][0] + area[1][2])) {
						return true;
					}
				}
			} else if (myTag.equals("L")) {
				if (y > area[0][1] && y <= area[0][3]) {
					if (x > area[0][0] && x < area[1][0] + area[1][2]) {
						return true;
					}
				} else {
					if (x > area[1][0] && x < (area[1][0] + area[1][2])) {
						return true;
					}
				}
			} else if (myTag.equals("T")) {
				if (y > area[0][1] && y <= area[0][3]) {
					// area[0][2] is half a black key's width, so T keys lose that much on both
					// sides of the upper band.
					if (x > (area[1][0] + area[0][2])
							&& x < (area[1][0] + area[1][2] - area[0][2])) {
						return true;
					}
				} else {
					if (x > area[1][0] && x < (area[1][0] + area[1][2])) {
						return true;
					}
				}
			} else if (myTag.equals("ALL")) {
				// ALL keys accept their full width at any y.
				if (x > area[1][0] && x < (area[1][0] + area[1][2])) {
					return true;
				}
			}

		}
		return false;
	}

}
