package com.galvovex.dps.view.plugins.graphicstatistic;

/** Animation speeds of the charts. */
public class GraphicStatisticEnum {

	public enum Speed {
		SLOW, NORMAL, FAST
	}

	/** "SLOW", "NORMAL" or "FAST" (case-sensitive); anything else is NORMAL. */
	public static Speed getSpeed(String speed) {
		if ("SLOW".equals(speed)) {
			return Speed.SLOW;
		} else if ("FAST".equals(speed)) {
			return Speed.FAST;
		}
		return Speed.NORMAL;
	}
}
