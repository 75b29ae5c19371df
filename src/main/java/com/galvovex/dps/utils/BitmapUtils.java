/*
 * Loads bitmaps from files, resources and URLs, scales them to fit a requested box, and writes
 * them to files, folders or the gallery. The sampled decoders read only the image bounds first,
 * pick a power-of-two sample size with sampleSize, then decode for real; scaleImageFile builds on
 * them. Network loads pass every URL through ReaderServer.map, so a test server named in
 * reader.server receives them.
 */
package com.galvovex.dps.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap loading, scaling and saving of the reader.
 */
public class BitmapUtils {

	public static Bitmap getBitmapByPath(String path) {
		return path == null ? null : BitmapFactory.decodeFile(path);
	}

	public static Bitmap getBitMap(String path) {
		return getBitmapByPath(path);
	}

	/** Sets the image at path as the view's background. */
	public static void loadBitmapByPx(View view, String path) {
		Bitmap b = getBitmapByPath(path);
		if (b != null) view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), b));
	}

	/**
	 * Doubles the size while one more halving still leaves both sides at least as large as
	 * requested; e.g. a 4000x3000 image for 1000x700 gives 2 (2000x1500), then 4 (1000x750), and
	 * stops since 500x375 is too small. A zero or negative request keeps 1.
	 */
	private static int sampleSize(BitmapFactory.Options o, int reqWidth, int reqHeight) {
		int size = 1;
		while (reqWidth > 0 && reqHeight > 0 && o.outWidth / (size * 2) >= reqWidth && o.outHeight / (size * 2) >= reqHeight) {
			size *= 2;
		}
		return size;
	}

	public static Bitmap decodeSampledBitmapFromFile(String path, int reqWidth, int reqHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		// This pass only fills outWidth and outHeight without allocating pixels, so the sample
		// size is known before the real decode.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		o.inSampleSize = sampleSize(o, reqWidth, reqHeight);
		// Must be reset, or the second decode would again return no bitmap.
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, o);
	}

	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, o);
		o.inSampleSize = sampleSize(o, reqWidth, reqHeight);
		o.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, o);
	}

	/** The image at path fitted into width x height, keeping its shape. */
	public static Bitmap scaleImageFile(String path, int width, int height) {
		Bitmap b = decodeSampledBitmapFromFile(path, width, height);
		if (b == null || width <= 0 || height <= 0) return b;
		// The smaller ratio fits the whole picture inside the box; e.g. 800x600 into 400x400 gives
		// min(0.5, 0.667) = 0.5, so 400x300.
		float scale = Math.min((float) width / b.getWidth(), (float) height / b.getHeight());
		// Sizes are truncated and held at 1 pixel or more, since createScaledBitmap rejects a zero
		// side.
		return Bitmap.createScaledBitmap(b, Math.max(1, (int) (b.getWidth() * scale)), Math.max(1, (int) (b.getHeight() * scale)), true);
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
		if (bitmap == null || width < 1 || height < 1) return bitmap;
		return Bitmap.createScaledBitmap(bitmap, (int) width, (int) height, true);
	}

	public static byte[] getBytesFromBitmap(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality of 100 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}

	/** Writes the bitmap as PNG (JPEG when the path ends in .jpg/.jpeg). */
	public static void saveBitmap(Bitmap bitmap, String path) {
		try {
			saveFileByQuality(bitmap, path, 100);
		} catch (IOException e) {
			LogTag.e("BitmapUtils", "saveBitmap " + path + ": " + e.getMessage());
		}
	}

	public static void saveFileByQuality(Bitmap bitmap, String path, int quality) throws IOException {
		if (bitmap == null) throw new IOException("no bitmap for " + path);
		String lower = path.toLowerCase();
		// The format follows the extension regardless of case; any other name, .png included, gets
		// PNG.
		Bitmap.CompressFormat format = lower.endsWith(".jpg") || lower.endsWith(".jpeg")
				? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG;
		FileOutputStream out = new FileOutputStream(path);
		try {
			bitmap.compress(format, quality, out);
		} finally {
			out.close();
		}
	}

	/** Saves into dir/name.ext (ext PNG or JPG); kind names what the picture is for. */
	public static void storeInSD(Bitmap bitmap, String dir, String name, String kind, String ext) {
		if (bitmap == null) return;
		File d = new File(dir);
		if (!d.exists()) d.mkdirs();
		// The extension is lowercased, so saveFileByQuality picks the format from it; write errors
		// are only logged by saveBitmap, not thrown.
		saveBitmap(bitmap, new File(d, name + "." + ext.toLowerCase()).getAbsolutePath());
	}

	/** The picture at url, or null. */
	public static Bitmap DownloadImage(String url) {
		// Any failure, from a bad URL to an undecodable reply, ends in null; the 20-second
		// timeouts bound the connect and each read.
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(ReaderServer.map(url)).openConnection();
			conn.setConnectTimeout(20000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			conn.disconnect();
			return b;
		} catch (Exception e) {
			return null;
		}
	}

	/** Downloads a book's cover from url into dir as <id>_<type>.jpg and gives its path. */
	public static String loadImg(String id, String url, String dir, String type) throws IOException {
		File d = new File(dir);
		if (!d.exists()) d.mkdirs();
		// The name depends only on id and type, so downloading the same cover again overwrites the
		// file; bytes are copied as received.
		File f = new File(d, id + "_" + type + ".jpg");
		HttpURLConnection conn = (HttpURLConnection) new URL(ReaderServer.map(url)).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(f);
		try {
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		return f.getAbsolutePath();
	}

	/** A softened copy of the bitmap (downscaled and scaled back up). */
	public static Bitmap blurBitmap(Bitmap bitmap, Context context) {
		if (bitmap == null) return null;
		// Shrinks each side to an eighth (1 pixel or more) and scales back up to the original
		// size, so detail turns to softness; e.g. 800x600 passes through 100x75.
		int w = Math.max(1, bitmap.getWidth() / 8), h = Math.max(1, bitmap.getHeight() / 8);
		Bitmap small = Bitmap.createScaledBitmap(bitmap, w, h, true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	/** Puts the bitmap into the device's picture gallery under title. */
	public static void saveBitmapInStore(Context context, String title, Bitmap bitmap) {
		MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, title, title);
	}

	/** Copies the picture file at path into the device's picture gallery. */
	public static void saveBitmapInStore(Context context, String path) throws FileNotFoundException {
		// A missing file is reported as FileNotFoundException; the gallery title is the file's
		// name.
		if (!new File(path).exists()) throw new FileNotFoundException(path);
		saveBitmapInStore(context, new File(path).getName(), BitmapFactory.decodeFile(path));
	}
}
