package com.galvovex.dps.base.code.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera: opens it onto the preview surface and hands single preview frames to the
 * decoder.
 */
public class CameraManagerNew {
	private final Context context;
	private Camera camera;

	public CameraManagerNew(Context context) {
		this.context = context;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) throw new IOException("no camera");
		}
		camera.setPreviewDisplay(holder);
		camera.setDisplayOrientation(90);
		camera.startPreview();
	}

	public void closeDriver() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The next preview frame goes to handler as message what (obj the data, arg1 x arg2 its size). */
	public void requestPreviewFrame(final Handler handler, final int what) {
		if (camera == null) return;
		camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
			@Override
			public void onPreviewFrame(byte[] data, Camera cam) {
				Camera.Size size = cam.getParameters().getPreviewSize();
				handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
			}
		});
	}

	/** The middle part of the screen the scan frame marks. */
	public Rect getFramingRect() {
		int w = context.getResources().getDisplayMetrics().widthPixels;
		int h = context.getResources().getDisplayMetrics().heightPixels;
		int side = Math.min(w, h) * 3 / 5;
		return new Rect((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2);
	}
}
