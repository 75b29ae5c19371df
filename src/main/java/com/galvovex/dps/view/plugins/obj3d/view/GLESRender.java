/*
 * Renders one named model through Graph3dLib on the GL thread and forwards gestures and animation
 * names under that name. The first drawn frame is captured and triggers the parent's dismiss,
 * which hides the thumbnail. Later snapshots are requested by setting a flag; the next onDrawFrame
 * serves it with glReadPixels while the requesting thread polls for the result.
 */
package com.galvovex.dps.view.plugins.obj3d.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.util.Log;

import com.galvovex.graph3d.Graph3dLib;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLESRender implements GLSurfaceView.Renderer {


	private String mName;
	private GLESView parent;
	private Graph3dLib graph3dLib;
	
	public GLESRender(Context context) {
	}
	public GLESRender(Context context,GLESView parent,String name) {
		mName = name;
		this.parent = parent;
		graph3dLib = new Graph3dLib();
		// The model is registered under this name here and removed in destroy; every other call
		// passes the same name.
		graph3dLib.addplugin(mName);
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config) {

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
		gl.glEnable(GL10.GL_BLEND);

		gl.glEnable(GL10.GL_LINE_SMOOTH);
		// Moves the scene 4 units back along the z axis before the model is created.
		gl.glTranslatef(0, 0, -4);
		// Model loading happens here, on the GL thread, once the context exists.
		parent.create(graph3dLib);
	}

	private int grabFlag = 0;
	private Bitmap bitmap = null;
	private boolean isFrist = true;
	public void onDrawFrame(GL10 gl) {

		graph3dLib.frame(mName);
		// Pixels can only be read on the GL thread, so a grab_srceen request waits for this frame;
		// clearing the flag releases getScreenBitmap.
		if (grabFlag == 1) {
			bitmap = screen_shot(gl);
			grabFlag = 0;
		}
		if(isFrist){
			bitmap = screen_shot(gl);
			parent.dismiss();
			isFrist = false;
		}
	}
	
	int mViewWidth;
	int mViewHeight;
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// The stored size sets the screenshot area; for example, 800 by 600 reads 480000 pixels.
		graph3dLib.onsize(mName, width, height);
		mViewWidth = width;
		mViewHeight =height;

	}

	public void rotation(float dx, float dy) {
		graph3dLib.rotation(mName, dx, dy);
	}

	public void click(float x, float y) {
		graph3dLib.click(mName, x, y);
	}

	public void clickup(float x, float y) {
		graph3dLib.clickup(mName, x, y);
	}

	public void playanimation( String para) {
		graph3dLib.playanimation(mName,para);
	}

	public void translate(float dx, float dy) {
		graph3dLib.translate(mName, dx, dy);
	}

	public void zoom(float scale) {
		graph3dLib.zoom(mName, scale);
	}

	public void destroy() {
		graph3dLib.removeplugin(mName);
	}
	
	String mScreenPicName;

	public void grab_srceen(){
		grabFlag = 1;
		Log.i("srceen", "0");
	}
	public Bitmap screen_shot(GL10 gl) {
		int[] pixels = new int[mViewWidth * mViewHeight];
		int[] bitmapSource = new int[mViewWidth * mViewHeight];
		IntBuffer pixelBuffer = IntBuffer.wrap(pixels);
		pixelBuffer.position(0);
		gl.glReadPixels(0, 0, mViewWidth, mViewHeight, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
		int offset1, offset2;
		// flip vertically and swap red/blue channels (RGBA -> ARGB)
		for (int i = 0; i < mViewHeight; i++) {
			offset1 = i * mViewWidth;
			// GL returns the bottom row first, so row i is written to row height-1-i; with a
			// height of 600, row 0 lands in row 599.
			offset2 = (mViewHeight - i - 1) * mViewWidth;
			for (int j = 0; j < mViewWidth; j++) {
				int texturePixel = pixels[offset1 + j];
				// Exchanges bits 16-23 with bits 0-7 and keeps the rest, so 0x11223344 becomes
				// 0x11443322.
				int blue = (texturePixel >> 16) & 0xff;
				int red = (texturePixel << 16) & 0x00ff0000;
				int pixel = (texturePixel & 0xff00ff00) | red | blue;
				bitmapSource[offset2 + j] = pixel;
			}
		}

		Bitmap bm = Bitmap.createBitmap(bitmapSource, mViewWidth, mViewHeight, Bitmap.Config.ARGB_8888);
		return bm;
	}

	
	public Bitmap getScreenBitmap() {
		// Polls every 100 ms until onDrawFrame has served the request; an interruption is only
		// logged and polling continues.
		while(grabFlag == 1){
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}
}
