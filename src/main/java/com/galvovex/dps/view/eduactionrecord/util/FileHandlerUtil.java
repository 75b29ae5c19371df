package com.galvovex.dps.view.eduactionrecord.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the education records (and the shelf/sync code): read, save, copy and delete
 * files and folders on the SD card. Failures are reported by the return value.
 */
public class FileHandlerUtil {
	/** Largest side of an icon written by saveScaleImage. */
	private static final int ICON_SIZE = 200;

	public static boolean isexist(String path) {
		return path != null && new File(path).exists();
	}

	public static boolean createNewDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean createNewFile(String path) {
		File file = new File(path);
		if (file.exists()) return true;
		if (file.getParentFile() != null) file.getParentFile().mkdirs();
		try {
			return file.createNewFile();
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.isFile() && file.delete();
	}

	/** Deletes a file or a folder with everything in it. */
	public static boolean deleteDirectory(String path) {
		if (path == null) return false;
		File file = new File(path);
		if (!file.exists()) return false;
		deleteChildDirectory(path);
		return file.delete();
	}

	/** Deletes everything inside a folder and keeps the folder. */
	public static boolean deleteChildDirectory(String path) {
		File[] children = new File(path).listFiles();
		if (children == null) return false;
		boolean ok = true;
		for (File child : children) {
			ok &= deleteDirectory(child.getAbsolutePath());
		}
		return ok;
	}

	/** The files in the folder; none (not null) when it doesn't exist, as the sync loops expect. */
	public static File[] getAllFiles(String path) {
		File[] f = new File(path).listFiles(File::isFile);
		return f == null ? new File[0] : f;
	}

	public static File[] getAllDirectory(String path) {
		File[] f = new File(path).listFiles(File::isDirectory);
		return f == null ? new File[0] : f;
	}

	/** The whole file as UTF-8 text, or null when it can't be read. */
	public static String readFile(String path) {
		byte[] bytes = readBytes(path);
		return bytes == null ? null : new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
	}

	/** The image file decoded; sampleSize > 1 decodes it that many times smaller. */
	public static Bitmap readFile(String path, int sampleSize) {
		if (!isexist(path)) return null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = Math.max(1, sampleSize);
		return BitmapFactory.decodeFile(path, options);
	}

	public static JSONArray readJSONArrayFromFile(File file) {
		String text = readFile(file.getAbsolutePath());
		if (text == null) return null;
		try {
			return new JSONArray(text);
		} catch (JSONException e) {
			return null;
		}
	}

	public static boolean saveFile(String path, String content) {
		return content != null && saveFile(path, content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	public static boolean saveFile(String path, byte[] content) {
		if (content == null || !createParent(path)) return false;
		try (OutputStream out = new FileOutputStream(path)) {
			out.write(content);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Saves the bitmap as PNG. */
	public static boolean saveFile(String path, Bitmap bitmap) {
		if (bitmap == null || !createParent(path)) return false;
		try (OutputStream out = new FileOutputStream(path)) {
			return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			return false;
		}
	}

	/** Saves the bitmap scaled down to an icon (largest side ICON_SIZE) as PNG. */
	public static boolean saveScaleImage(String path, Bitmap bitmap) {
		if (bitmap == null) return false;
		float scale = Math.min(1f, (float) ICON_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
		Bitmap icon = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
				Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		return saveFile(path, icon);
	}

	public static boolean saveScaleImage(String path, byte[] image) {
		return image != null && saveScaleImage(path, BitmapFactory.decodeByteArray(image, 0, image.length));
	}

	public static boolean copyFile(String from, String to) {
		byte[] bytes = readBytes(from);
		return bytes != null && saveFile(to, bytes);
	}

	/** Copies a folder with everything in it into the folder to. */
	public static boolean copyFolder(String from, String to) {
		File[] children = new File(from).listFiles();
		if (children == null || !createNewDirectory(to)) return false;
		boolean ok = true;
		for (File child : children) {
			String target = to + File.separator + child.getName();
			ok &= child.isDirectory() ? copyFolder(child.getAbsolutePath(), target) : copyFile(child.getAbsolutePath(), target);
		}
		return ok;
	}

	/** Moves the file from to the path to, replacing what is there. */
	public static boolean removeAndDeleteFile(String from, String to) {
		deleteDirectory(to);
		createParent(to);
		return new File(from).renameTo(new File(to)) || (copyFile(from, to) && new File(from).delete());
	}

	private static boolean createParent(String path) {
		File parent = new File(path).getParentFile();
		return parent == null || parent.isDirectory() || parent.mkdirs();
	}

	private static byte[] readBytes(String path) {
		if (!isexist(path) || new File(path).isDirectory()) return null;
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
			return out.toByteArray();
		} catch (IOException e) {
			return null;
		}
	}
}
