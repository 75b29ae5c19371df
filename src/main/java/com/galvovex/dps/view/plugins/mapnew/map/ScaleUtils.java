package com.galvovex.dps.view.plugins.mapnew.map;

/** Map zoom level (1..18) at which a view about 512 px wide spans the given distance. */
public class ScaleUtils {
	/** Ground metres per pixel at zoom 0 on the equator (256-px web-mercator tiles). */
	private static final double METRES_PER_PIXEL_Z0 = 156543.03392;
	private static final int VIEW_PIXELS = 512;

	public static int getZoomByScale(double metres) {
		if (metres <= 0) {
			return 18;
		}
		int zoom = (int) Math.floor(Math.log(VIEW_PIXELS * METRES_PER_PIXEL_Z0 / metres) / Math.log(2));
		return Math.max(1, Math.min(18, zoom));
	}
}
