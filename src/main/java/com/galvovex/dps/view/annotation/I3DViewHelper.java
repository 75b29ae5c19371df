package com.galvovex.dps.view.annotation;

/** Shows a drawn annotation as a 3D model. */
public interface I3DViewHelper {
	void open3DView(String path);

	void close();
}
