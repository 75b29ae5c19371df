package com.galvovex.dps.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import com.galvovex.dps.utils.BitmapUtils;

import java.io.File;
import java.io.IOException;

/**
 * Cover pictures: reflected covers for the cover flow, shadowed covers for detail pages, and
 * pictures decoded to fit a size.
 */
public class ImageUtils {

	/** The picture at path fitted to width x height. */
	public static Bitmap decodeFile(String path, int width, int height) {
		return BitmapUtils.scaleImageFile(path, width, height);
	}

	/** The picture at path scaled to width (height kept in proportion). */
	public static Bitmap getCalculateBitmap(String path, int width) throws IOException {
		if (path == null || !new File(path).exists()) throw new IOException("no picture " + path);
		Bitmap b = BitmapFactory.decodeFile(path);
		if (b == null) throw new IOException("not a picture " + path);
		int height = Math.max(1, b.getHeight() * width / Math.max(1, b.getWidth()));
		return Bitmap.createScaledBitmap(b, width, height, true);
	}

	/** The cover at path, or the loading picture when it can't be read. */
	public static Bitmap getCoverDrawable(String path, Bitmap loading) {
		Bitmap b = path == null ? null : BitmapFactory.decodeFile(path);
		return b == null ? loading : b;
	}

	/** The cover at path fitted to width x height with a fading mirror image below it. */
	public static Bitmap createReflectedImage(String path, int width, int height) {
		Bitmap cover = BitmapUtils.scaleImageFile(path, width, height);
		if (cover == null) return null;
		int w = cover.getWidth(), h = cover.getHeight(), reflection = h / 4;
		Matrix flip = new Matrix();
		flip.preScale(1, -1);
		Bitmap mirror = Bitmap.createBitmap(cover, 0, h - reflection, w, reflection, flip, false);
		Bitmap out = Bitmap.createBitmap(w, h + reflection, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawBitmap(cover, 0, 0, null);
		canvas.drawBitmap(mirror, 0, h, null);
		Paint fade = new Paint();
		fade.setShader(new LinearGradient(0, h, 0, h + reflection, 0x70ffffff, 0x00ffffff, Shader.TileMode.CLAMP));
		fade.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawRect(0, h, w, h + reflection, fade);
		return out;
	}

	/** The bitmap with a soft grey shadow on its right and bottom edges. */
	public static Bitmap drawImageShadow(Bitmap bitmap, Context context) {
		int s = Math.max(2, (int) (4 * context.getResources().getDisplayMetrics().density));
		Bitmap out = Bitmap.createBitmap(bitmap.getWidth() + s, bitmap.getHeight() + s, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Paint shadow = new Paint();
		shadow.setColor(Color.argb(80, 0, 0, 0));
		canvas.drawRect(s, s, out.getWidth(), out.getHeight(), shadow);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return out;
	}
}
