/*
 * Static helpers for an Android reader: file and path handling, size and unit conversion, screen
 * and view geometry, network checks, clipboard, animations, MD5 hashing and toast display. Most
 * members are static and independent; the exceptions are the instance methods formatString,
 * formatStringToMulLine, quickSort and partion, and the inner SortListItemClass, which need a
 * PublicFunc instance. getFontSize depends on getDensity and falls back to the ReaderEnv default
 * size. The static fields oldMsg and time form the only shared state, used by showMsg to throttle
 * repeated toasts.
 */
package com.syteria.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.syteria.common.MD5;
import com.syteria.domain.SettingsInfo;
import com.syteria.reader.ReaderEnv;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PublicFunc {
	public static final int BUFFER_SIZE = 65536;
	public static final double APPROXIMATE_ONE_INCH_FONT_POINTS = 0.5; /**根据像素密度转换字体像素大小*/
	/**
	 * Divisor in getFontSize: points are scaled by display density and divided by 72 points per
	 * inch.
	 */
	public static final double ONE_INCH_FONT_POINTS = 72.0;/**根据像素密度转换字体像素大小*/
	public static final String CAPITAL_CEBX_FILE_EXTENTION = "CEBX";
	public static final String CEBX_FILE_EXTENTION = "cebx";
	public static final String CAPITAL_TXT_FILE_EXTENTION = "TXT";
	public static final String TXT_FILE_EXTENTION = "txt";
	public static final String XML_FILE_EXTENTION = ".xml";
	/**
	 * Last toast text and the time it was last shown; only showMsg(Context, String) reads or
	 * writes these two fields, to suppress identical toasts within 2000 ms.
	 */
	private static String oldMsg;
	private static long time;

	/**
	 * The single-argument URLEncoder.encode uses the platform default charset before hashing, so
	 * the same uri always maps to the same name; null or empty input gives "".
	 */
	public static String getUniqueFileName(String uri) {
		if(uri != null && uri.length() != 0) {
			uri = URLEncoder.encode(uri);
			return MD5.MD5_32(uri);
		}
		return "";
	}

	/**
	 * Empties a directory recursively but keeps the directory itself; a missing path or a plain
	 * file returns false. The result is true only when at least one subdirectory was found.
	 */
	public static boolean delAllFile(String sPath) {
		File sDir = new File(sPath);
		if (!sDir.exists()) {
			return false;
		}
		if (!sDir.isDirectory()) {
			return false;
		}
		String[] sTmpList = sDir.list();
		File oTmpFile;
		boolean bAllDelFlag = false;
		for (int bFileFlagIndex = 0; bFileFlagIndex < sTmpList.length; bFileFlagIndex++) {
			if (sPath.endsWith(File.separator)) {
				oTmpFile = new File(sPath + sTmpList[bFileFlagIndex]);
			} else {
				oTmpFile = new File(sPath + File.separator
						+ sTmpList[bFileFlagIndex]);
			}
			if (oTmpFile.isFile()) {
				oTmpFile.delete();
			}
			if (oTmpFile.isDirectory()) {
				delAllFile(sPath + "/" + sTmpList[bFileFlagIndex]);
				bAllDelFlag = true;
			}
		}
		return bAllDelFlag;
	}

	/**
	 * Depth-first: children are removed before their directory, because only an empty directory
	 * can be deleted. The result reflects only whether the path was non-empty; delete outcomes are
	 * not checked.
	 */
	public static boolean delFile(String file) {
		if(TextUtils.isEmpty(file)) 
			return false;
		File sDir = new File(file);
		if(sDir.exists()) {
			if(sDir.isFile()) 
				sDir.delete();
			else if(sDir.isDirectory()) {
				File[] fileList = sDir.listFiles();
				for(int i = 0;i < fileList.length; i++) {
					delFile(fileList[i].getAbsolutePath());
				}
				sDir.delete();
			}
		}
		return true;
	}

	public static boolean isFileExist(String filePath) {
		if (filePath != null) {
			File oFilePath = new File(filePath);
			return oFilePath.exists();
		}
		return false;
	}

	public static String changeFileLengthToString(long fileLen){
		return changeFileLengthToString(fileLen, "0.00K");
	}

	/**
	 * Converts bytes to KB first, then picks the unit with strict thresholds: 1536 gives f=1.5, so
	 * "1.5K"; 5,242,880 gives f=5120 > 1024, so "5M". Exactly 1024 KB stays "1024K", and "0.##"
	 * drops trailing zeros.
	 */
	public static String changeFileLengthToString(long fileLen, String defaultStr){
		if(0 == fileLen)
			return defaultStr;

		DecimalFormat df = new DecimalFormat("0.##");
		float f = fileLen/1024.0f;
		if(f > 1024*1024)
			return df.format(f/(1024*1024)).toString()+"G";
		else if(f > 1024)
			return df.format(f/(1024)).toString()+"M";
		else
			return df.format(f).toString()+"K";
	}

	public static boolean isDirectoryExist(String directory) {
		File oDir = new File(directory);
		return oDir.isDirectory();
	}

	/**
	 * True only for an existing zero-length file; a null or missing path returns defaultValue.
	 */
	public static boolean isEmptyFile(String file, boolean defaultValue){
		if( file == null ) {
			return defaultValue;
		}
		File pTmpFile = new File(file);
		if(pTmpFile.exists()) {
			if(pTmpFile.length() == 0) {
				return true;
			}
		} else {
			return defaultValue;
		}
		return false;
	}

	/**
	 * Returns defaultRetVal for null or missing paths. If the resolved path starts with "/sdcard"
	 * and equals the input, meaning the input was already that absolute path, "/mnt" is prefixed:
	 * "/sdcard/a.txt" becomes "/mnt/sdcard/a.txt".
	 */
	public static String getAbsolutePath(String resOption, String defaultRetVal) {
		if( resOption == null ) {
			return defaultRetVal;
		}
		File file = new File(resOption);
		if(!file.exists()) {
			return defaultRetVal;
		}
		String ret = file.getAbsolutePath();
		if (ret.startsWith("/sdcard")) {
			return isSameFile(ret, resOption) ? "/mnt" + ret : ret;
		} else {
			return ret;
		}
	}

	/**
	 * File.equals compares abstract pathnames only; it does not touch the file system, resolve
	 * links or make relative paths absolute.
	 */
	public static boolean isSameFile(String path1, String path2) {
		return new File(path1).equals(new File(path2));
	}

	/**
	 * Uses the last dot anywhere in the string, so "a.TXT" gives "txt" and "a." gives "". A dot in
	 * a directory name also counts, so callers should pass a bare name.
	 */
	public static String getFileExt(String filename) {
		int pos = filename.lastIndexOf(".");
		if(pos != -1 && pos < filename.length() - 1) {
			return filename.substring(pos + 1).toLowerCase();
		}
		return "";
	}

	/**
	 * Same dot rule as getFileExt, so "a." is returned unchanged.
	 */
	public static String getFileNameWithoutExt(String filename) {
		int pos = filename.lastIndexOf(".");
		if(pos != -1 && pos < filename.length() - 1) {
			return filename.substring(0, pos);
		}
		return filename;
	}

	/**
	 * Needs a non-final dot and an existing regular file; the extension must be "ttf", in any
	 * case.
	 */
	public static boolean isFontFile(String file) {
		if(file == null)
			return false;
		int index = file.lastIndexOf(".");
		if(index == -1 || index == file.length() - 1) 
			return false;
		File f = new File(file);
		if(!f.exists() || !f.isFile()) 
			return false;
		String fext = file.substring(index + 1);
		return fext.equalsIgnoreCase("ttf");
	}

	/**
	 * Adding 0.5 before truncation rounds positive results to the nearest pixel: 15sp at
	 * scaledDensity 1.5 gives 22.5 + 0.5, so 23.
	 */
	public static int sp2px(Context context, float pixel) {
		final float scal = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (pixel * scal + 0.5f);
	}

	public static int dip2px(Context context, float pixel) {
		final float scal = context.getResources().getDisplayMetrics().density;
		return (int) (pixel * scal + 0.5f);
	}

	/**
	 * Same checks as isFontFile, but for the "txt" extension.
	 */
	public static boolean isTXTFile(String file) {
		if(file == null) {
			return false;
		}
		int index = file.lastIndexOf(".");
		if(index == -1 || index == file.length() - 1) {
			return false;
		}
		File f = new File(file);
		if(!f.exists() || !f.isFile()) {
			return false;
		}
		String fext = file.substring(index + 1);
		return fext.equalsIgnoreCase("txt");
	}

	/**
	 * Strips both directory and extension only when a "/" exists and the last dot comes after it:
	 * "/a/b.txt" gives "b". "book.txt", which has no slash, is returned whole.
	 */
	public static String getFileNameByPath(String filePath) {
		int startIndex = filePath.lastIndexOf("/");
		int endIndex = filePath.lastIndexOf(".");
		String fileName = filePath;
		if(startIndex != -1 && endIndex != -1 && endIndex > startIndex) {
			fileName = filePath.substring(startIndex + 1, endIndex);
		}
		return fileName;
	}

	/**
	 * Returns everything after the last "/", or the whole input when there is none.
	 */
	public static String getFileNameByPathWithExtra(String filePath) {
		int startIndex = filePath.lastIndexOf("/");
		String fileName = filePath;
		if(startIndex != -1) {
			fileName = filePath.substring(startIndex + 1);
		}
		return fileName;
	}

	/**
	 * Adding 1 to lastIndexOf makes a missing slash start at 0, so "b.txt" gives "b". "" is
	 * returned when no dot follows the name start, as in "/a.b/c" or "x/.hidden".
	 */
	public static String getFileNameByShortPath(String filePath){
		int startIndex = filePath.lastIndexOf("/")+1;
		int endIndex = filePath.lastIndexOf(".");
		if(endIndex != -1 && endIndex > startIndex){
			return filePath.substring(startIndex, endIndex);
		}
		return "";
	}		

	/**
	 * File.length reports 0 for a missing file, so this cannot tell a missing file from an empty
	 * one.
	 */
	public static long getFileSize(String filePath){
		File file = new File(filePath);
		return file.length();		
	}

	public static void renameFile(String oldFilePath, String newFilePath) {
		File oldFile = new File(oldFilePath);
		if(oldFile.renameTo(new File(newFilePath)))
			oldFile.delete();
	}

	/**
	 * Keeps the dot and replaces only the text after the last dot: ("a.txt", "epub") gives
	 * "a.epub". A name with no dot returns null.
	 */
	public static String renameFileExt(String name, String newExt) {
		if(name == null || newExt == null)
			return null;

		int dot = name.lastIndexOf('.');
		if(dot == -1)
			return null;

		return name.substring(0, dot + 1) + newExt;
	}

	/**
	 * Each of ? / \ * : " < > becomes "_": "a:b?.txt" gives "a_b_.txt".
	 */
	public static String filterInvalidChar(String filename) {
		if(filename.length() <= 0) {
			return "";
		}
		return filename.replaceAll("\\?|\\/|\\\\|\\*|\\:|\\\"|\\<|\\>", "_");
	}

	/**
	 * Works on bytes in the platform default charset. Negative bytes, which are non-ASCII, and
	 * spaces become %xx, with Formatter printing the unsigned value, so a space gives "%20"; all
	 * other bytes are copied as characters.
	 */
	public static String normalizeURL(String url) {
		byte[] ascii = url.getBytes();
		String val = "";
		for(int i = 0; i < ascii.length; i++){
	        if(ascii[i] < 0 || ascii[i] == ' '){
	            // TODO: 检查 UNICODE 编码, 如果需要, 切换到 UNICODE 编码
	            val += String.format("%%%02x", ascii[i]);
	        }
			else{
				val += (char) ascii[i];
			}
		}
		return val;
	}

	//全屏显示
	public static void setFullScreenState(Activity activity, boolean requestWindowFullScreen) {
		// Mode 1 keeps the screen on and optionally clears fullscreen; mode 2 sets fullscreen and
		// optionally clears keep-screen-on. Any other value leaves the window flags untouched.
		if(SettingsInfo.getInstance().mLastStateGotoSet == 1) {
			if(requestWindowFullScreen)
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}else if(SettingsInfo.getInstance().mLastStateGotoSet == 2) {
			if(requestWindowFullScreen)
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);				
		}
	}

	/**
	 * Null or empty input gives "\n", and a string within width gets a trailing newline; longer
	 * strings are wrapped by formatStringToMulLine.
	 */
	public String formatString(boolean bSpearing, int width,String str){            
		if(str == null )
			return "\n";
		int len = str.length();
		if( str.length() == 0 )
			return "\n";	
		if( width >= len)
			return str + "\n";
		if(!bSpearing){
			if(str.length() < str.getBytes().length){
				str = formatStringToMulLine(width,str);
			}else{
				str = formatStringToMulLine(width,str);
			}
		}else{
			str = formatStringToMulLine(width,str);
		}
		return str;        
	}  

	/**
	 * Splits into w-character lines of at most four; continuation lines start with one space,
	 * because "%1.14s" of " " yields a single space. With w=3 and 15 letters "a".."o": "abc", "
	 * def", " ghi", " jkl", then " m..." and an extra blank line. A length exactly equal to w
	 * gives "abc\n\n".
	 */
	public String formatStringToMulLine(int w, String str){
		if(w < 1 || str == null || str.length() == 0)
			return "\n";
		int length = str.length();
		if( length < w ){
			return str.substring(0) + "\n" ;
		}else{
			int iStart = 0;
			iStart = iStart + w;
			String result = str.substring(0, iStart) + "\n";
			while(iStart < length ){
				if(iStart >= w * 4){
					result += String.format("%1.14s", " ") + 
							str.substring(iStart, iStart + 1) + "...\n";
					break;
				}
				int remain = iStart + w;
				if(length < remain ){
					result += String.format("%1.14s", " ") + 
							str.substring(iStart) + "\n";
					break;
				}else{
					result += String.format("%1.14s", " ") + 
							str.substring(iStart, remain) + "\n";
				}
				iStart += w;
			}
			return result + "\n";
		}
	}

	/**
	 * Non-static inner class, so instances exist only through an enclosing PublicFunc; mKey is the
	 * sort key compared by partion.
	 */
	public class SortListItemClass implements Cloneable{
		String mKey;

		SortListItemClass(){
			mKey = "";
		}

		/**
		 * Makes a shallow Object.clone copy of the argument, not of this, so the copy shares the
		 * same mKey string.
		 */
		public SortListItemClass getClone(SortListItemClass pStruct){			
			try {
				return (SortListItemClass) pStruct.clone();
			} catch (CloneNotSupportedException e) {
				e.printStackTrace();
			}
			return null;
		}

		public String getKey() {
			return mKey;
		}

		public void setKey(String mKey) {
			this.mKey = mKey;
		}
	}

	// 按 key 降序排序
	public void quickSort(ArrayList<SortListItemClass> list,int low,int high){
		int middle;   
		// Sorts list[low..high] inclusive in place; call it with (0, size - 1). An empty list
		// gives high = -1, so nothing runs. Keys must be non-null because compareTo is called on
		// them.
		if (low < high){
			middle = partion(list,low,high);        
			quickSort(list,low,middle-1);      
			quickSort(list,middle+1,high);       
		}
	} 

	/**
	 * Hole-filling partition with the last element as pivot, saved first because its slot is
	 * overwritten. Larger keys move left. For keys [b, c] the pivot is c: b moves right, c lands
	 * at 0, giving [c, b], and the final pivot index is returned.
	 */
	public int partion(ArrayList<SortListItemClass> list, int i, int j) {
		SortListItemClass pivotItem = new SortListItemClass();
		pivotItem = list.get(j);
		String pivotKey	= list.get(j).getKey();
		while(i < j){
			while((i < j ) && list.get(i).getKey().compareTo( pivotKey) >= 0)
				i++;
			list.set(j, list.get(i));
			while((i < j) && list.get(j).getKey().compareTo(pivotKey) <= 0)
				j--;
			list.set(i,list.get(j));
		}
		list.set(j,pivotItem);
		return i;
	}
	/**
	 * pt times density, divided by 72: pt=36 at density 2.0 gives 1.0. A negative pt or an
	 * unavailable density falls back to the ReaderEnv default.
	 */
	public static double getFontSize(Activity activity, int pt){
		if(pt < 0){
			return ReaderEnv.get().getDefaultReadingFontSize();
		}
		float fDensity = getDensity(activity);
		if(fDensity < 0){
			return ReaderEnv.get().getDefaultReadingFontSize();
		}
		return ((double)pt) * (double)fDensity / PublicFunc.ONE_INCH_FONT_POINTS;
	}

	/**
	 * @return -1表示异常
	 */
	public static  float getDensity(Activity activity){
		if(null == activity){
			return -1;
		}
		// A density not above 1e-6, including zero, is treated like a null activity and returns
		// -1.
		float  nDD = activity.getResources().getDisplayMetrics().density;
		if(nDD > 1e-6){
			return nDD;
		}
		return -1;
	}

	public static  float getDensity(Context context){
		if(null == context){
			return -1;
		}
		// Same rule as the Activity overload.
		float  nDD = context.getResources().getDisplayMetrics().density;
		if(nDD > 1e-6){
			return nDD;
		}
		return -1;
	}

	public static  float getScaledDensity(Activity activity){
		if(null == activity){
			return -1;
		}
		// Same -1 sentinel rule, but for scaledDensity, which follows the user's font scale.
		float  nDD = activity.getResources().getDisplayMetrics().scaledDensity;
		if(nDD > 1e-6){
			return nDD;
		}
		return -1;
	}
	/**
	 * @param nDip 单位dip
	 * @return 单位px
	 */
	public static int dipToPixel(Activity activity, int nDip){
		// The product is truncated, not rounded: 3 at 1.33 gives 3.99, which truncates to 3.
		if(activity == null || nDip <= 0){
			return -1;
		}
		return (int)(nDip * getScaledDensity(activity));
	}

	//返回是long类型
	public static long dataSizeLeftTest(){
		// Free space on the data partition in whole MiB; the multiplication is in long and the
		// division floors, so 1000 blocks of 4096 bytes give 3.
		long returnsize=0;
		File systemFile = Environment.getDataDirectory();
		String root = systemFile.getPath();
		StatFs stat = new StatFs(root);
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		returnsize=(availableBlocks * blockSize)/1024/1024;
		return returnsize;
	}

	/*
	 * 替换字符串中第一个出现的字符, 不含该字符时返回 null
	 */
	public static String replace(String str, char c, String replacement){
		// Quoting both the character and the replacement keeps regex metacharacters literal:
		// replace("a.b", '.', "$1") gives "a$1b".
		if(str == null)
			return null;
		if(str.indexOf(c) == -1)
			return null;
		char[] chars = {c};
		return str.replaceFirst(Pattern.quote(new String(chars)), Matcher.quoteReplacement(replacement));
	}

	/**
	 * "&" is escaped first so the "&" inside "&lt;" and "&gt;" is not escaped again; the result is
	 * then UTF-8 URL-encoded, so "a<b" becomes "a&lt;b" and then "a%26lt%3Bb". Java always
	 * supports UTF-8, so the catch does not run.
	 */
	public static String getUrlEncode(String str){
		if(str.contains("&")){
			str = str.replaceAll("&", "&amp;");
		}
		if(str.contains("<")){
			str = str.replaceAll("<", "&lt;");
		}
		if(str.contains(">")){
			str = str.replaceAll(">", "&gt;");
		}
		try {
			str = URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return str;
	}

	/**
	 * True when Wi-Fi is connected, or when the active network of any type is connected.
	 */
	public static boolean checkWirelessEnable(Context context){
		if(!ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
			return false;
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if(checkWiFiEnable(cm))
			return true;
		if(checkActiveEnable(cm))
			return true;
		return false;
	}

	public static boolean checkWiFiEnable(ConnectivityManager cm){
		return cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED;
	}

	public static boolean checkActiveEnable(ConnectivityManager cm){
		// getActiveNetworkInfo returns null when there is no default network, which counts as not
		// connected.
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info == null)
			return false;
		return info.getState() == NetworkInfo.State.CONNECTED;
	}

	public static boolean checkMobileEnable(ConnectivityManager cm){
		if(!ConnectivityManager.isNetworkTypeValid(ConnectivityManager.TYPE_WIFI))
			return false;
		NetworkInfo info = cm.getActiveNetworkInfo();
		if(info == null)
			return false;
		return info.getState() == NetworkInfo.State.CONNECTED;
	}

	public static int getScreenWidth(Context context){
		// Raw pixel width of the default display.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}

	public static int getScreenHeight(Context context){
		// Raw pixel height of the default display.
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		return dm.heightPixels;
	}

	/*== 
	 * 关闭硬件加速
	 */
	public static void closeHardwareAcceleration(View mainView)
	{
		//anroid 3.0以上，关闭硬件加速
		if(Build.VERSION.SDK_INT > 10)
		{
			// Reflection keeps this callable on older SDKs; 1 is View.LAYER_TYPE_SOFTWARE with no
			// paint. Failures are printed and ignored.
			try {
				Method setLayerType  = View.class.getMethod("setLayerType", int.class, Paint.class);
				setLayerType.invoke(mainView, 1, null);
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	}

	/*== 
	 * 坐标转换
	 */

	public static Point transViewCoord2ScreenCoord(View v, Point p){
		// Returns a translated copy and never modifies p; a null view returns the untranslated
		// copy.
		Point sp = new Point(p);
		if (v != null) {
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);

			sp.offset(loc[0], loc[1]);
		}
		return sp;
	}

	public static PointF transViewCoord2ScreenCoord(View v, PointF p){
		PointF sp = new PointF(p.x, p.y);
		if (v != null) {
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);

			sp.offset(loc[0], loc[1]);
		}
		return sp;
	}

	public static Rect transViewCoord2ScreenCoord(View v, Rect p){
		Rect sp = new Rect(p);
		if (v != null) {
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);

			sp.offset(loc[0], loc[1]);
		}
		return sp;
	}

	public static Rect transViewCoord2ScreenCoord(View v, RectF p){
		// Offsets a float copy, then rounds each edge to the nearest integer into a new Rect.
		RectF sp = new RectF(p);
		if (v != null) {
			int[] loc = new int[2];
			v.getLocationOnScreen(loc);

			sp.offset(loc[0], loc[1]);
		}
		Rect ir = new Rect();
		sp.round(ir);
		return ir;
	}

	/*== 
	 * 获得View在屏幕上的矩形
	 */
	public static Rect getViewRectOnScreen(View v) {
		// Width and height are added to the screen origin, so right and bottom are exclusive
		// edges.
		int[] loc = new int[2];
		v.getLocationOnScreen(loc);
		return new Rect(loc[0], loc[1], loc[0] + v.getWidth(), loc[1] + v.getHeight());
	}

	/*== 
	 * 对View进行偏移动画
	 */
	public static void animateView(View v, float xFrom, float xTo, float yFrom, float yTo,
			long duration, Boolean fillAfter, Animation.AnimationListener listener) {
		// Offsets are in pixels relative to the view's current position; a view animation moves
		// only the drawing, not the layout position or the touch area.
		TranslateAnimation translateAnimation = new TranslateAnimation(xFrom, xTo, yFrom, yTo);
		translateAnimation.setDuration(duration);
		translateAnimation.setFillAfter(fillAfter);
		translateAnimation.setAnimationListener(listener);

		v.startAnimation(translateAnimation);	
	}

	/*
	 * 设置剪切板内容
	 * @param context
	 * @param 剪切板要设置的内容
	 */
	@SuppressWarnings("deprecation")
	public static void setClipboard(Context context, String info){
		if(context == null || info == null)
			return;
		// Uses the legacy text ClipboardManager; existing text is cleared before the new text is
		// set.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
		if(cm == null)
			return;

		if(cm.hasText()){
			cm.setText("");
		}
		cm.setText(info);			
	}

	/*
	 * 获取剪切板内容
	 * @param context
	 * 
	 * @ret 剪切板的内容
	 */
	@SuppressWarnings({ "deprecation", "deprecation" })
	public static String getClipboard(Context context)
	{
		if(context == null)
			return null;
		// Returns null for a null context, a missing service or a clipboard with no text.
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Activity.CLIPBOARD_SERVICE);
		if(cm == null)
			return null;

		if(!cm.hasText())
			return null;
		return cm.getText().toString();		
	}

	/*
	 * 用浏览器打开链接
	 * @param context
	 * @param url
	 */
	public static void openBrowser(Context context, String url) {
		// startActivity throws ActivityNotFoundException when no app can handle the URI.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		context.startActivity(intent);
	}

	/*
	 * 获得字符串长度
	 * @param str
	 * @return 获得字符串的自定义长度
	 */
	public static int getStringLength(String str, int nEngLongth, int nDigitLongth){
		if(str == null)
			return 0;

		// Estimates wide characters as (byteCount - charCount) / nEngLongth, then counts the rest
		// in groups of nDigitLongth, rounding up. In UTF-8, "中文abc" has 9 bytes and 5 chars; with
		// 2 and 2 that is 2 wide characters and 3 others, so 2 + 2 = 4. A zero for either
		// parameter throws ArithmeticException.
		int len = str.length();
		int nOtherRealLong = (str.getBytes().length - len)/nEngLongth;
		int nRealDigLong = len - nOtherRealLong;
		if(nRealDigLong % nDigitLongth != 0){
			nOtherRealLong++;
			return nOtherRealLong + nRealDigLong/nDigitLongth;
		}else
			return nOtherRealLong + nRealDigLong/nDigitLongth;
	}

	public static int getStatusBarHeight(Context context) {
		int statusBarHeight = 0;
		try {
			// Reads the resource id through reflection on an internal class; any failure leaves
			// the height at 0.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(x);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * MD5 of the UTF-8 bytes as 32 lowercase hex characters; b & 255 gives 0–255 and values below
	 * 16 get a leading zero, so 0x0a gives "0a".
	 */
	public static String encode(String pswrd) throws Exception {
		MessageDigest md5 = MessageDigest.getInstance("MD5");
		byte[] bt = pswrd.getBytes("UTF-8");
		byte[] digest = md5.digest(bt);
		StringBuilder sb = new StringBuilder(digest.length * 2);
		int value;

		for (byte b : digest) {
			value = b & 255;
			if (value < 16) {
				sb.append("0");
			}
			sb.append(Integer.toHexString(value));
		}
		return sb.toString();
	}

	public static Animation hideViewAlphaAnimation(final Runnable run){
        // Fades from opaque to transparent over 500 ms and runs run when the animation ends; the
        // caller must start it on a view.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(500);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                run.run();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    public static void showMsg(Context context, int resMsgId) {
        // Looks up the string resource, then applies the same mapping and throttling as the String
        // overload.
        String msg = context.getResources().getString(resMsgId);
        showMsg(context, msg);
    }

	/**
	 * Specific exception names are checked before the generic "Exception" drop: socket and connect
	 * errors become "network connection error", timeouts "connection timeout", and HTML pages
	 * "server error". Other texts containing Server, subscribe or Exception are not shown.
	 */
	public static void showMsg(Context context, String msg) {
		if (!TextUtils.isEmpty(msg)) {
			if (msg.contains("SocketException")
					|| msg.contains("ConnectException")) {
				msg = "网络连接错误";
			}else if (msg.contains("TimeoutException")){
				msg = "连接超时";
			}else if (msg.contains("!DOCTYPE")) {
				msg = "服务器错误";
			}else if (msg.contains("Server")||msg.contains("subscribe")||msg.contains("Exception")) {
				return;
			}
		    
		       // An identical text is shown again only after 2000 ms: "A" at 0 ms is shown, at
		       // 1500 ms suppressed, and at 2100 ms shown. oldMsg updates every time, but time
		       // updates only when a toast is shown.
		       if(!msg.equals(oldMsg)){
		            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		            time = System.currentTimeMillis();
		      }else{
		             if(System.currentTimeMillis() - time > 2000){
		                   Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		                   time = System.currentTimeMillis();
		             }
		      }
		      oldMsg = msg;  
		}
	};
	
	public static String getProcessName(Context context, int pid) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// A linear scan of running processes; null when the list is null or no pid matches.
		List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
		if(runningApps == null) {
			return null;
		}
	    for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
	        if (procInfo.pid == pid) {
	            return procInfo.processName;
	        }
	    }
	    return null;
	} 
	
	
	//比较两个float数值
	public static int compareFloat(float f1, float f2){
		// Subtraction is done in float, then compared with an absolute tolerance of 1e-6: 0.1f
		// against 0.1000001f returns 0.
		double ret = f1 - f2;
		if(Math.abs(ret) < 1e-6){
			return 0;
		}else if(ret > 1e-6){
			return 1;
		}
		return -1;
	}
	//获得一个float类型的0
	public static float getFloatZero(){
		return 0.001F;
	}
	
	
}
