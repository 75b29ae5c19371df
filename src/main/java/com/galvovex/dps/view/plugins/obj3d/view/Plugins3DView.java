/*
 * Shows a 3D model plugin with an initial rotation and scale. The string constructor parses those
 * values; a thumbnail click starts or resumes rendering, while exit only pauses it.
 */
package com.galvovex.dps.view.plugins.obj3d.view;

import android.content.Context;

public class Plugins3DView extends GLESFrameLayout implements IOnClickBtnListener {
	public Plugins3DView(Context context, String name, String filePath, float[] rotateAngles, float[] scales) {
		super(context, name, filePath,rotateAngles,scales);
		this.setIOnClickBtnListener(this);
	}

	public Plugins3DView(Context context, String name, String filePath,String rotateAngle,String scale) {
		super(context, name, filePath,toRotateFloat(rotateAngle),toScaleFloat(scale));
		this.setIOnClickBtnListener(this);
	}
	
	private static float[] toRotateFloat(String rotateAngle) {
		String[] angles = rotateAngle.split(",");
		float fangle[] = new float[3];
		// Comma-separated angles fill the slots in order, so "30,45" gives {30,45,0}.
		for(int i=0;i<angles.length;i++){
			fangle[i] = Float.valueOf(angles[i]);
		}
		return fangle;
	}

	private static float[] toScaleFloat(String scale) {
		float fangle[] = new float[3];
		// A single scale value is copied to all three axes, so "1.5" gives {1.5,1.5,1.5}.
		for(int i=0;i<3;i++){
			fangle[i] = Float.valueOf(scale);
		}
		return fangle;
	}

	@Override
	public void onClickImage() {
		this.startGlesView();
	}

	@Override
	public void onClickExitBtn() {
		this.onPause();
	}
}
