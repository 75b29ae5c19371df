package com.galvovex.dps.view.plugins.mapnew.map;

/** Told when the map's annotation point is tapped. */
public interface INodeViewListener {
	void showNodeView();
}
