package com.galvovex.dps.view.plugins.graphicstatistic;

/** Animation speeds of the charts. */
public class GraphicStatisticEnum {

	public enum Speed {
		SLOW(2), NORMAL(1), FAST(0);

		private final int number;

		Speed(int number) {
			this.number = number;
		}

		/** The step pause index the charts switch on: 0 fast, 1 normal, 2 slow. */
		public int getNumber() {
			return number;
		}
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
