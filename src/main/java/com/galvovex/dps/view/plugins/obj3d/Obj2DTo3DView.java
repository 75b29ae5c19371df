/*
 * Shows a full-screen dialog that renders a 3D model from a file path through Obj3DView's
 * annotation path. Both close and the exit button dismiss the dialog and then destroy the view,
 * which unregisters its listeners and drops the GL view, so the next open3DView builds a fresh
 * one.
 */
package com.galvovex.dps.view.plugins.obj3d;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.annotation.I3DViewHelper;
import com.galvovex.dps.view.plugins.obj3d.view.IOnClickBtnListener;

public class Obj2DTo3DView extends Dialog implements I3DViewHelper, IOnClickBtnListener {
	private Obj3DView obj3dView;

	public Obj2DTo3DView(Context context) {
		super(context, R.style.dialog_3d_activity);
		obj3dView = new Obj3DView(context);
	}

	@Override
	public void open3DView(String path) {
		// The GL child is created before setContentView, so the dialog's content already holds the
		// 3D view when shown.
		obj3dView.init3DViewFromPostil(path, this);
		ViewGroup.LayoutParams pa = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setContentView(obj3dView, pa);
		this.show();
	}

	@Override
	public void close() {
		this.dismiss();
		obj3dView.destroy();

	}

	@Override
	public void onClickImage() {

	}

	@Override
	public void onClickExitBtn() {
		this.dismiss();
		obj3dView.destroy();

	}

}
