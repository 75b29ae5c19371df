/*
 * Holds an image location and an int mode for a drag-and-drop plugin, and passes 15 to AbsPlugin
 * when it is built.
 */
package com.galvovex.cebx.internal.domain.plugin.dragdrop;

import com.galvovex.cebx.internal.domain.plugin.AbsPlugin;

/** needDragDrop: 1 opens the image viewer, 2 allows drag/scale/rotate on the page. */
public class DragAndDrop extends AbsPlugin {
	private String imageLoc;
	private int needDragDrop;

	public DragAndDrop() {
		super(15);
	}

	public String getImageLoc() { return imageLoc; }
	public void setImageLoc(String imageLoc) { this.imageLoc = imageLoc; }
	/**
	 * Despite its is- prefix, this returns the int mode rather than a boolean, and the mode is 0
	 * until it is set.
	 */
	public int isNeedDragDrop() { return needDragDrop; }
	public void setNeedDragDrop(int needDragDrop) { this.needDragDrop = needDragDrop; }
}
