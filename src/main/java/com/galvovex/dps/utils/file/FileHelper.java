/*
 * Static helpers for SD-card file work and for classifying resources by extension. Creation, write
 * and append all go through createSDJSONFile, which makes the parent directories first. Reads,
 * copies and deletes follow the same pattern of returning a boolean or an empty value instead of
 * throwing. getBookType and getBooksType turn an extension into an integer type code (0 dpub, 1
 * pdf, 2 epub, 3 audio, 4 video, 5 image, 9 ppt, and also 12 exam and 13 zip in getBooksType).
 * getBookLocalPath maps that code to a storage folder. The remaining helpers format sizes, make
 * video thumbnails, save bitmaps and normalise URLs.
 */
package com.galvovex.dps.utils.file;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.StringUtil;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class FileHelper {
	/**
	 * Evaluated once when the class loads, so mounting or unmounting storage later does not change
	 * what readSDFile sees.
	 */
	private static boolean hasSD = Environment.getExternalStorageState()
			.equals(android.os.Environment.MEDIA_MOUNTED);

	public static String[] PPT_TYPE = { ".ppt", ".pptx" };

	public static String[] PDF_TYPE = { ".pdf" };

	public static String[] EPUB_TYPE = { ".epub" };

	public static String[] AUDIO_TYPE = { ".mp3", ".midi", ".wma", ".aac",
			".wav" };

	public static String[] VIDEO_TYPE = { ".mp4", ".3gp", ".3gpp", ".wmv",
			".avi" };

	public static String[] IMAGE_TYPE = { ".bmp", ".png", ".gif", ".jpg",
			".jpeg" };
	
	/**
	 * Same extensions as the dotted arrays, for getBooksType, which receives a bare extension such
	 * as "mp3".
	 */
	public static String[] NO_POINT_AUDIO_TYPE = { "mp3", "midi", "wma", "aac",
		"wav" };

public static String[] NO_POINT_VIDEO_TYPE = { "mp4", "3gp", "3gpp", "wmv",
		"avi" };

public static String[] NO_POINT_IMAGE_TYPE = { "bmp", "png", "gif", "jpg",
		"jpeg" };

	/**
	 * 这个方法，你可以传一个文件路径，也可以传文件夹路径。创建SD卡目录有文件夹才能创建成功
	 * 
	 * @param sdFile
	 *            SD卡路径
	 * @return 创建的文件,目录创建失败时返回null
	 */
	public static File createSDJSONFile(String sdFile) throws IOException {
		// 获得上一级目录，有可能用户传入的直接是文件夹
		String dirPath = sdFile.substring(0, sdFile.lastIndexOf("/") + 1);
		File sdDir = null;
		File sdFileExist = new File(dirPath);
		if (!sdFileExist.exists()) {
			// 创建目录,有可能多层目录
			sdDir = new File(dirPath);
			// A failed mkdirs returns null; callers treat null as failure.
			if (!sdDir.mkdirs()) {
				return null;
			}
		}

		File file = new File(sdFile);
		// For a path ending in "/" the directory now exists, so no file is created and the
		// directory itself is returned.
		if (!file.exists() && !file.isDirectory()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				// A failed createNewFile is only logged, and the File is still returned.
				e.printStackTrace();
			}
		}

		return file;
	}

	public static boolean createSDFile(String sdFile) {
		File file = null;
		try {
			file = createSDJSONFile(sdFile);

			if (file != null) {
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return false;
	}

	public static Boolean writeSDJSONFile(String sdFile, String result) {
		Boolean Success = false;
		File file = null;
		FileWriter fileWriter = null;

		try {
			file = createSDJSONFile(sdFile);

			if (file != null) {
				// Opening without the append flag truncates, so the file holds exactly result
				// afterwards.
				fileWriter = new FileWriter(file);
				fileWriter.write(result);
				fileWriter.flush();
				fileWriter.close();
				Success = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Success;
	}

	public static Boolean appendSDJSONFile(String sdFile, String result) {
		Boolean Success = false;
		File file = null;
		FileWriter fileWriter = null;

		try {
			file = createSDJSONFile(sdFile);

			if (file != null) {
				// Append mode keeps the existing content and adds result at the end.
				fileWriter = new FileWriter(file, true);
				fileWriter.append(result);
				fileWriter.flush();
				fileWriter.close();
				Success = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return Success;
	}

	public static boolean deleteSDDir(String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			return true;
		}

		boolean flag = true;

		File[] files = dirFile.listFiles();
		// An empty directory, or one that cannot be listed, returns true without deleting the
		// directory itself.
		if (files == null || files.length == 0) {
			return true;
		}

		for (File file : files) {
			if (file.isDirectory()) {
				// The result of a nested delete is not checked; only a failure to delete a plain
				// file stops the loop and returns false.
				deleteSDDir(file.getAbsolutePath());
				file.delete();
			} else {
				flag = deleteSDFile(file.getAbsolutePath());
				if (!flag)
					break;
			}
		}

		if (!flag)
			return false;

		if (!deleteSDFile(dirFile.getAbsolutePath())) {
			return false;
		}

		return true;
	}

	public static boolean deleteSDFile(String file) {
		File readFile = new File(file);
		if (!readFile.exists()) {
			return true;
		} else {
			return readFile.delete();
		}
	}

	/**
	 * A static reader shared by every readSDFile call, so calls from two threads replace each
	 * other's reader.
	 */
	private static BufferedReader bufread;

	public static String readSDFile(String filepath) {
		// Storage that is not mounted and a missing file both give "", the same value as an empty
		// file.
		if (!hasSD) {
			return "";
		}

		File file = new File(filepath);
		if (!file.exists()) {
			return "";
		}

		String result = "";
		FileReader fileReader = null;
		try {
			fileReader = new FileReader(filepath);
			bufread = new BufferedReader(fileReader);
			String read = null;
			try {
				while ((read = bufread.readLine()) != null) {

					// readLine drops line terminators, so the lines "a" and "b" come back as "ab".
					result = result + read;
				}
			} catch (IOException e) {

				e.printStackTrace();
			} finally {
				try {
					bufread.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (FileNotFoundException e1) {

			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * 拷贝文件或者文件夹，将srcPath拷贝到destPath
	 * 
	 * @param srcPath
	 * @param destPath
	 * @return
	 */
	public static Boolean copyTo(String srcPath, String destPath) {
		File srcFile = new File(srcPath);
		if (!srcFile.exists()) {
			return false;
		}

		File destFile = new File(destPath);
		// When the destination is missing and the source is a file, this is a single-file copy and
		// returns here.
		if (!destFile.exists()) {
			if (srcFile.isDirectory()) {
				// The trailing separator makes createSDJSONFile create the destination as a
				// directory.
				if (!createSDFile(destPath + File.separator)) {
					return false;
				}
			} else {
				if (!copySDFile(srcPath, destPath)) {
					return false;
				}

				return true;
			}
		}

		// For an existing destination and a source file, listFiles gives null and the method
		// returns true without copying.
		File[] flist = srcFile.listFiles();
		if (flist == null || flist.length == 0) {
			return true;
		}

		// Each child is copied recursively; failures of children are not reported and the method
		// still returns true.
		for (File f : flist) {
			if (f.isDirectory()) {
				copyTo(f.getAbsolutePath(), destFile.getAbsolutePath()
						+ File.separator + f.getName() + File.separator);
			} else {
				copyTo(f.getAbsolutePath(), destFile.getAbsolutePath()
						+ File.separator + f.getName());
			}
		}

		return true;
	}

	// 复制文件
	public static boolean copySDFile(String srcPath, String destPath) {
		File srcFile = new File(srcPath);
		File destFile = new File(destPath);
		if (!destFile.exists()) {
			// The destination is created before the source is checked, so a missing source leaves
			// an empty destination file behind and returns false.
			if (!createSDFile(destPath)) {
				return false;
			}
		}

		try {
			if (srcFile.exists()) {
				InputStream inStream = new FileInputStream(srcPath); // 读入原文件
				FileOutputStream fs = new FileOutputStream(destPath);
				// Data moves in chunks of up to 1444 bytes; any exception during the copy is
				// caught and reported as false.
				byte[] buffer = new byte[1444];
				int length;
				while ((length = inStream.read(buffer)) != -1) {

					fs.write(buffer, 0, length);

				}
				inStream.close();
				fs.close();

				return true;
			}
		} catch (Exception e) {
			System.out.println("复制单个文件操作出错");
			e.printStackTrace();

		}

		return false;
	}

	/**
	 * 获取文件的字节流
	 * 
	 * @param fileName
	 * @return
	 */
	public static byte[] getFileByteArray(String fileName) {
		File file = new File(fileName);
		InputStream in = null;
		byte[] out = null;
		try {
			in = new FileInputStream(file);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			int b = 0;
			// Reads one byte per call; a file that cannot be opened or read gives null.
			while ((b = in.read()) != -1) {
				bos.write(b);
			}

			out = bos.toByteArray();
			bos.close();
			in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return out;
	}

	/**
	 * 新建空的.nomedia文件
	 * 
	 * @param dir
	 * @return
	 * @throws IOException
	 */
	public static boolean createNomediaFile(File dir) throws IOException {
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File noMediaFile = new File(dir, ".nomedia");
		if (!noMediaFile.exists()) {
			// True only when the file is newly created; false when a .nomedia file already exists.
			return noMediaFile.createNewFile();
		}

		return false;
	}

	/**
	 * <p>
	 * 获取格式化后的文件大小
	 * 
	 * @param file
	 * @return
	 */
	public static String getFileSizeStr(File file) throws Exception {
		return formatFileSize(getFileSize(file));
	}

	/**
	 * 获取文件的大小，单位是B
	 * 
	 * @param file
	 *            文件句柄
	 * @return
	 */
	public static long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			FileInputStream fis = null;
			fis = new FileInputStream(file);
			// available() of a fresh file stream gives the byte count; a missing file gives 0.
			size = fis.available();
			fis.close();
		}
		return size;
	}

	/**
	 * <P>
	 * 格式化文件
	 * 
	 * @param size
	 *            大小B（字节）
	 * @return 字符串
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.0");
		// Zero gives an empty string rather than "0.1M".
		if (size == 0) {
			return "";
		}
		String fileSizeString = "";
		// Anything below 104857.6 bytes shows as "0.1M"; 1572864 bytes gives 1.5 and "1.5M", and
		// values from 1073741824 bytes up use "G".
		if (size < 1024 * 1024 * 0.1) {
			fileSizeString = "0.1M";
		} else if (size < 1024 * 1024 * 1024) {
			double value = (double) size / (1024 * 1024);
			fileSizeString = df.format(value) + "M";
		} else {
			double value = (double) size / (1024 * 1024 * 1024);
			fileSizeString = df.format(value) + "G";
		}

		return fileSizeString;
	}

	/**
	 * 转换文件大小
	 * 
	 * @param size
	 * @return
	 */
	public static long convertFileSize(String size) {
		if (StringUtil.isEmpty(size)) {
			return 0;
		}
		if (size.length() < 2) {
			return 0;
		}

		long transSize = 0;
		try {
			// The last two characters are cut off and the last character picks the unit, so "1.5
			// M" parses "1.5"; any parse error leaves 0.
			String mSize = size.substring(0, size.length() - 2);
			if (size.endsWith("B")) {
				transSize = (long) Double.parseDouble(mSize);
			} else if (size.endsWith("K")) {
				// The parsed value is truncated to a whole number before scaling, so "1.5 M"
				// yields 1048576, not 1572864.
				transSize = 1024L * (long) Double.parseDouble(mSize);
			} else if (size.endsWith("M")) {
				transSize = 1024L * 1024L * (long) Double.parseDouble(mSize);
			} else if (size.endsWith("G")) {
				transSize = 1024L * 1024L * 1024L
						* (long) Double.parseDouble(mSize);
			}
			Log.i("", "convertFileSize: " + transSize);
		} catch (Exception e) {
		}

		return transSize;
	}

	public static int getBookType(String bookUrl) {
		// The extension is taken from the last dot, so bookUrl needs a dot or substring throws;
		// "x.MP4" gives ".MP4", matched case-insensitively to code 4.
		String type = bookUrl.substring(bookUrl.lastIndexOf("."));

		// -1 marks an unknown extension and is also the value getBookLocalPath maps to null.
		int bookType = -1;
		if (type.equalsIgnoreCase(".dpub")) {
			bookType = 0;
		} else if (type.equalsIgnoreCase(".pdf")) {
			bookType = 1;
		} else if (type.equalsIgnoreCase(".epub")) {
			bookType = 2;
		} else if (type.equalsIgnoreCase(".ppt")
				|| type.equalsIgnoreCase(".pptx")) {
			bookType = 9;
		} else {
			for (int i = 0; i < AUDIO_TYPE.length; i++) {
				if (type.equalsIgnoreCase(AUDIO_TYPE[i])) {
					bookType = 3;
					break;
				}
			}

			if (bookType == -1) {
				for (int i = 0; i < VIDEO_TYPE.length; i++) {
					if (type.equalsIgnoreCase(VIDEO_TYPE[i])) {
						bookType = 4;
						break;
					}
				}
				
				if (bookType == -1) {
					for (int i = 0; i < IMAGE_TYPE.length; i++) {
						if (type.equalsIgnoreCase(IMAGE_TYPE[i])) {
							bookType = 5;
						}
					}
				}
			}
		}

		return bookType;
	}

	/**
	 * 根据文件类型获取其所属的类型
	 * 
	 * @param type
	 * @return
	 */
	public static int getBooksType(String type) {
		int bookType = -1;
		// Takes an extension without the dot; empty input and unknown extensions give -1.
		if (TextUtils.isEmpty(type)) {
			return bookType;
		} else if (type.equalsIgnoreCase("epub")) {
			bookType = 2;
		} else if (type.equalsIgnoreCase("ppt")
				|| type.equalsIgnoreCase("pptx")) {
			bookType = 9;
		} else if (type.equalsIgnoreCase("pdf")) {
			bookType = 1;
		} else if (type.equalsIgnoreCase("dpub")) {
			bookType = 0;
		}else if (type.equalsIgnoreCase("exam")) {
			bookType = 12;
		}else if (type.equalsIgnoreCase("zip")) {
            bookType = 13;
        }else{
			for (int i = 0; i < NO_POINT_AUDIO_TYPE.length; i++) {
				if (type.equalsIgnoreCase(NO_POINT_AUDIO_TYPE[i])) {
					bookType = 3;
					return bookType;
				}
			}
			for (int i = 0; i < NO_POINT_VIDEO_TYPE.length; i++) {
				if (type.equalsIgnoreCase(NO_POINT_VIDEO_TYPE[i])) {
					bookType = 4;
					return bookType;
				}
			}
			for (int i = 0; i < NO_POINT_IMAGE_TYPE.length; i++) {
				if (type.equalsIgnoreCase(NO_POINT_IMAGE_TYPE[i])) {
					bookType = 5;
					return bookType;
				}
			}
			
		}
		return bookType;
	}

	/**
	 * 根据type获取资源名字
	 * 
	 * @param type
	 * @return
	 */
	public static String getBooksTypeName(String type) {
		String typeName = "";
		if (TextUtils.isEmpty(type)) {
			return typeName;
		}
		// Lookup is exact and case-sensitive; an unknown type gives "".
		if (Constant.RES_TYPE_ALIAS_MAP.containsKey(type)) {
			typeName = Constant.RES_TYPE_ALIAS_MAP.get(type);
		}

		return typeName;
	}

    /**
	 * 根据类型获取对应的文件存储路径
	 * 
	 * @param mType
	 * @return
	 */
	public static String getBookLocalPath(int mType) {
		String localPath = null;
		// Codes 0 to 5, 9, 11, 12 and 13 have folders; any other code returns null with no
		// separator appended.
		switch (mType) {
		case 0:
			localPath = Constant.DOWNLOADSPATH;
			break;
		case 1:
			localPath = Constant.TEXTBOOK_PDFPATH;
			break;
		case 2:
			localPath = Constant.TEXTBOOK_EPUBPATH;
			break;
		case 3:
			localPath = Constant.TEXTBOOK_AUDIOPATH;
			break;
		case 4:
			localPath = Constant.TEXTBOOK_VIDEOPATH;
			break;
		case 9:
			localPath = Constant.TEXTBOOK_PPTPATH;
			break;
		case 11:
			localPath = Constant.TEXTBOOK_AR;
			break;
		case 5:
			localPath = Constant.TEXTBOOK_IMAGEPATH;
			break;
		case 12:
			localPath=Constant.TEXTBOOK_EXAM;
			break;
		case 13:
            localPath=Constant.TEXTBOOK_ZIP;
            break;
		default:
			break;
		}

		if (localPath != null) {
			localPath += File.separatorChar;
		}

		return localPath;
	}

    /**
     * 将视频变为缩略图
     * @param url
     * @return
     */
	public static Bitmap createVideoThumbnail(String url)
	{
	    if (null == url)
        {
	        return null;
        }

	    MediaMetadataRetriever retriever = new MediaMetadataRetriever();

        try
        {

            try
            {
                retriever.setDataSource(url);// 可以是网络路径，也可以是本地路径
                // The argument is in microseconds, so this asks for the frame at 1 ms.
                return retriever.getFrameAtTime(1000); // 这里是微妙，并不是毫秒
            }
            catch (IllegalArgumentException ex)
            {
                // Assume this is a corrupt video file
                LogTag.e("FileHelper", ex.getMessage());
            }
        }
        finally
        {
            try
            {
                // release runs on every path, including the early return with a frame.
                retriever.release();
            }
            catch (RuntimeException | IOException ex)
            {
                // Ignore failures while cleaning up (release() throws IOException on newer SDKs).
                LogTag.e("FileHelper", ex.getMessage());
            }
        }

        return null;
    }

	public static String saveBitmap(String filePath, Bitmap bitmap){
	
		File file = new File(filePath);
		
		File fileParent = new File(file.getParent());
		if(!fileParent.exists()){
			fileParent.mkdirs();// 不存在目录则创建
		}
		
		try {
			// A failed createNewFile is ignored; opening the stream below decides success.
			file.createNewFile();// 创建文件
		} catch (IOException e) {
			
		}
		
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);// 执行压缩		    
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
					return null;
				}
			}
		}
		
		// 输出流未能打开时返回null
		return fos != null ? filePath : null;	
	}

	public static String formatUrl(String path) {
		String formatPath = path;

		if (!TextUtils.isEmpty(formatPath)) {
			try {
				// Re-decodes the default-charset bytes as UTF-8; an empty or null path is returned
				// unchanged.
				formatPath = new String(formatPath.getBytes(), "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// 将url中的反斜杠换成/
			formatPath = formatPath.replace('\\', '/');
		}

		return formatPath;
	}

	/**
	 * 获取根目录所在分区的可用空间大小
	 */
	public static long getFreeSpace() {
		// A missing root directory gives 0 rather than the free space of its partition.
		File data = new File(Constant.rootDir);
		if (data.exists()) {
			return data.getFreeSpace();
		} else {
			return 0L;
		}
	}
}
