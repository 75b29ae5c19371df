package com.galvovex.dps.view.plugins.puzzlegame;

/** A piece was put in place; isAllSuccess when the picture is complete. */
public interface OnPictureSuccess {
	void onPictureSuccess(int pieces, boolean isAllSuccess);
}
