package com.galvovex.dps.view.plugins.imgcmp;

/** Told when the two-finger compare drag ends, with the two images' positions. */
public interface IOnTouchPointerUp {
	void touchPointerUp(DragImagesBackInfo info);
}
