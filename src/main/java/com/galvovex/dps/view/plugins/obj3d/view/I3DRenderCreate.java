package com.galvovex.dps.view.plugins.obj3d.view;

import com.galvovex.graph3d.Graph3dLib;

/** The GL view behind a 3D renderer: builds the scene and shows/hides while it loads. */
public interface I3DRenderCreate {
	void create(Graph3dLib graph3dLib);

	void show();

	void dismiss();
}
