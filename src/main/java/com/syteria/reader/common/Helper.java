/*
 * Static helpers for argument checks, external-storage state, recursive deletion, cover-image
 * paths under the reader root, and checking whether a package is installed. deleteFileRecursive
 * runs the checks before touching files, and getBookCoverUrl moves a cover from its URL-encoded
 * name to its unique name.
 */
package com.syteria.reader.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.syteria.common.ReaderDataEntry;
import com.syteria.util.PublicFunc;

import java.io.File;
import java.net.URLEncoder;

public class Helper{
	private Helper(){}
	
	/**
	 * 取SD卡根目录
	 * @return
	 */
	public static final File getExternalStorageDirectory(){
		return Environment.getExternalStorageDirectory();
	}
	
	/**
	 * 检查是否为空
	 * @param object
	 * @param desc
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static <T> T checkNull(T object,String desc){
		// Returns the argument so the check can be used inline in an assignment.
		if(object == null){
			throw new IllegalArgumentException(desc + " is null");
		}
		return object;
	}
	
	/**
	 * 检查是为空字符串
	 * @param str
	 * @param desc
	 * @return
	 * @throws IllegalArgumentException
	 */
	public static String checkString(String str,String desc){
		// TextUtils.isEmpty treats both null and a zero-length string as empty.
		if(TextUtils.isEmpty(str)){
			throw new IllegalArgumentException(desc + " is empty");
		}
		return str;
	}

	/**
	 * SD卡是否忙
	 * @return 是否忙
	 */
	public static boolean isSDCardBusy() {
		// Any state other than MEDIA_MOUNTED counts as busy, including a read-only mount.
		return !Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void deleteFileRecursive(String name) {
		// Throws IllegalArgumentException on a null or empty path; a busy card or missing file
		// just returns.
		checkString(name, "path");
		if (isSDCardBusy()) {
			return;
		}
		File file = new File(name);
		if (!file.exists()) {
			return;
		}
		deleteFile(file);
	}

	private static void deleteFile(File file) {
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error, so such a directory's children are skipped.
			File[] files = file.listFiles();
			if (files != null) {
				for (File eachFile : files) {
					deleteFile(eachFile);
				}
			}
		}

		// Runs after the children are removed, because a directory is only deleted when empty; a
		// failed delete is ignored.
		file.delete();
	}
	
	public static String getBookCoverRoot(){
		return ReaderDataEntry.getInstance().getReaderRoot()+File.separator+ReaderDataEntry.getInstance().getDownLoadCoversSubDir();
	}

	public static String getBookCoverUrl(String url){
		//兼容encode之后的信息，rename一下，保证没有图片丢失
		String encodeUrl = getBookCoverRoot()+File.separator+URLEncoder.encode(url)+".jpg";
		String coverUrl = getBookCoverRoot()+File.separator+PublicFunc.getUniqueFileName(url)+".jpg";
		if(PublicFunc.isFileExist(encodeUrl)){
			PublicFunc.renameFile(encodeUrl, coverUrl);
			return coverUrl;
		}else{
			return coverUrl;
		}
		
	}

    public static boolean isApplicationInstalled(Context ctx, String packageName) {
    	checkNull(ctx, "context");
    	checkString(packageName, "packageName");
        // getPackageInfo throws NameNotFoundException when the package is absent, which maps to
        // false.
        try {
            PackageManager pm = ctx.getPackageManager();
            @SuppressWarnings("unused")
            PackageInfo info = pm.getPackageInfo(packageName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }
}
