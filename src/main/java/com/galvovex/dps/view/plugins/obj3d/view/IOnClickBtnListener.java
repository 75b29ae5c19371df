package com.galvovex.dps.view.plugins.obj3d.view;

/** Buttons of the 3D view: the thumbnail image and the exit button. */
public interface IOnClickBtnListener {
	void onClickImage();

	void onClickExitBtn();
}
