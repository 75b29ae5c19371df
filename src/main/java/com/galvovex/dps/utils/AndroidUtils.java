package com.galvovex.dps.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.galvovex.cebx.internal.utils.EnDeCryption;
import com.galvovex.dps.db.cf.entity.TextBook;

import java.util.HashMap;
import java.util.UUID;

/**
 * Screen, device and resource helpers of the reader.
 */
public class AndroidUtils {

	/** Pixels per layout unit of this screen (set by setRate); transform scales by it. */
	public static float mRate = 1f;

	public static void setRate(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		mRate = dm.density > 0 ? dm.density : 1f;
	}

	public static int transform(int value) {
		return (int) (value * mRate);
	}

	public static HashMap<String, Integer> getAndroidScreenInfos(Context context, WindowManager wm) {
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("densityDpi", dm.densityDpi);
		map.put("width", dm.widthPixels);
		map.put("height", dm.heightPixels);
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		map.put("statusBarHeight", id > 0 ? context.getResources().getDimensionPixelSize(id) : 0);
		return map;
	}

	/** {width, height} of the screen in pixels. */
	public static int[] getScreenWidthAndHeight(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return new int[]{dm.widthPixels, dm.heightPixels};
	}

	public static boolean isOrientationPortrait(Context context) {
		return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
	}

	public static boolean isOrientationLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** True when the screen stands upright (portrait). */
	public static boolean judgeTheORIENTATION(Context context) {
		return isOrientationPortrait(context);
	}

	public static int getAndroidSdkVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	public static void setNoTitleBar_Fullscreen(Activity activity) {
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	/** The device id sent as udid: the system's ANDROID_ID, else an id made once and kept. */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ignored) {
		}
		return StringUtil.isEmpty(id) ? getUuid(context) : id;
	}

	public static String getUuid(Context context) {
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		String uuid = sp.getString("device_uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			sp.edit().putString("device_uuid", uuid).commit();
		}
		return uuid;
	}

	/**
	 * The book's key or Main.xml text: the server's mainxml decrypted with the account's general
	 * key bound to this device (the same routine the engine uses for a book's Main.xml).
	 */
	public static String getPassport(Context context, TextBook textBook, String generalKey) {
		if (textBook == null || StringUtil.isEmpty(textBook.getMainxml())) return null;
		return EnDeCryption.mainXmlDecodeContent(textBook.getMainxml(), generalKey, getDeviceId(context));
	}

	/** Decodes a book resource file in place before it is shown. */
	public static boolean enDeCryption(String path) {
		return EnDeCryption.resDecode(path);
	}

	/** Encodes a book resource file in place again after use. */
	public static boolean encodeRes(String path) {
		return EnDeCryption.resEncode(path);
	}

	public static boolean isAudioResEncode(String path) {
		return EnDeCryption.isAudioEncode(path);
	}

	public static boolean decodeAudioRes(String path) {
		return EnDeCryption.audioResDecode(path);
	}

	public static boolean encodeAudioRes(String path) {
		return EnDeCryption.audioResEncode(path);
	}

	/** Free bytes on the external storage that holds the books. */
	public static long getAvailSpaceOnSDCard() {
		String path = SdcardUtils.getFirstExterPath();
		return SdcardUtils.getSDFreeSize("".equals(path) ? Constant.rootDir : path);
	}

	/** True when the image at path is larger than width x height, so it is scaled down to show. */
	public static boolean isNeedScale(String path, int width, int height) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, o);
		return o.outWidth > width || o.outHeight > height;
	}

	public static void releaseResourceOfViewBG(View view) {
		if (view == null) return;
		Drawable d = view.getBackground();
		view.setBackground(null);
		if (d != null) d.setCallback(null);
	}

	public static void releaseResourceOfImageView(ImageView imageView) {
		if (imageView == null) return;
		Drawable d = imageView.getDrawable();
		imageView.setImageDrawable(null);
		if (d != null) d.setCallback(null);
	}

	public static void releaseResourceOfBitmapDrawable(BitmapDrawable drawable) {
		if (drawable == null) return;
		Bitmap b = drawable.getBitmap();
		if (b != null && !b.isRecycled()) b.recycle();
	}
}
