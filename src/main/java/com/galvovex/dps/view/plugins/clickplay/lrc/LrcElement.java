package com.galvovex.dps.view.plugins.clickplay.lrc;

/** One timed lyric segment: its box on the score image (pixels) and its time span (ms). */
public class LrcElement {
	public int startTime;
	public int endTime;
	public int leftX;
	public int rightX;
	public int topY;
	public int bottomY;

	public int getLrcWidth() {
		return rightX - leftX;
	}

	public int getLrcDuration() {
		return endTime - startTime;
	}

	public int getLrcCenterVerticalPosition() {
		return (topY + bottomY) / 2;
	}
}
