package com.galvovex.dps.view.plugins.imgcmp;

/** Result of a compare drag: the two images in order; orientation true means side by side, false one above the other. */
public class DragImagesBackInfo {
	private ImageItem topImageItem;
	private ImageItem bottomImageItem;
	private boolean orientation;

	public ImageItem getTopImageItem() { return topImageItem; }
	public void setTopImageItem(ImageItem topImageItem) { this.topImageItem = topImageItem; }
	public ImageItem getBottomImageItem() { return bottomImageItem; }
	public void setBottomImageItem(ImageItem bottomImageItem) { this.bottomImageItem = bottomImageItem; }
	public boolean isOrientation() { return orientation; }
	public void setOrientation(boolean orientation) { this.orientation = orientation; }
}
