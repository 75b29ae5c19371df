/*
 * Static helpers for study-note records. The path methods build locations under
 * EDUCATIONRECORD_PATH, laid out as userId/bookId, with a fileSynManager folder that holds one
 * subfolder per sync or share task. jsonToEducationRecord and educationRecordToJson convert
 * between EducationRecord and JSON; the stored page_num is always one less than the bean's page
 * number. getEducationRecordNumInPage counts a page's records through a static DataHelper, which
 * is built on first use and kept until releaseDataHelper clears it.
 */
package com.galvovex.dps.view.eduactionrecord.util;

import android.content.Context;

import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类说明 学习笔记工具类
 */
public class EducationRecordUtil {
	/**
	 * Key for the record id. The reader tries the upper-case form "ID" first and then "id"; the
	 * writer always emits "ID".
	 */
	public static final String ID = "id";
	public static final String TIME = "time";
	public static final String TIMELENGTH = "timeLength";
	public static final String SHAPES = "endorse.vg";
	public static final String JSON = ".json";
	public static final String PNG = ".png";
	public static final String ZIP = ".zip";
	public static final String TRANSPARENT_IMG = "endorse.png";
	public static final int STATICSHAPES = 10000;
	public static final int DYNAMICSHAPES = 20000;
	public static final int MYSHAREDRECORD = -1;
	public static final int MYUNSHAREDRECORD = 0;
	public static final int OTHERSHARERECORD = 1;
	public static final int SCREEN_CAPTURE_TYPE = 2;
	public static final int RECORD_SCREEN_TYPE = 4;
	public static final int PAGE_MARK_TYPE = 7;
	public static final int HAND_WRITE_TYPE = 22;
	public static final int INPUT_WRITE_TYPE=6;
	public static final int RECORD_AUDIO_TYPE = 21;
	public static final int PROCESS_TYPE = 9;
	public static final String Y = "Y";
	public static final String X = "x";
	public static final String POS = "pos";
	public static final String HORIZONTAL = "hor";
	public static final int NOTE_WIDGET_TYPE = 99;
	public static final String NOTE_WIDGET_CONTENT = "notetext.txt";
	public static final String CAPTURE_IMAGE_NAME = "captuerimage";
	public static final int VIDEO_OR_AUDIO_MARK_TYPE = 1;
	public static final int POSITIVENUM = 1;
	public static final int NEGATIVENUM = 2;
	public static final int SIGNBIT = 10000;
	public static final String RECORD_ICON = "recordIcon.png";
	public static final String BACKGROUND_IMG = "preview.png";
	public static final int RECORD_ICON_WIDTH = 178;
	public static final int RECORD_ICON_HEIGHT = 96;
	public static final String RECORD_USER_NAME = "userName";
	public static final String DEFAULT_USER_NAME = "XXX";
	public static final String DEFAULT_ANN_NAME="批注";
	public static final String Endorse = "Endorse";
	public static final String Endorse_H = "Endorse_H";
	public static final String Endorse_V = "Endorse_V";
	public static final int ANNOTATION_TYPE = 3;
	public static final String FILENAME = "fileName";
	public static final String STATUS = "status";
	public static final String SUCCESS = "success";
	public static final String VERSION = "version";
	public static final String OLD_BACKGROUND = "40000";
	public static final String OLD_SHAPES = "30000";
	public static final String FILESYNMANAGER = "fileSynManager";
	public static final String TEMPDOWNLOADMANAGER = "tempDownloadManager";
	/**
	 * Private, so other classes reach this folder only through getICONFileDownloadManager.
	 */
	private static final String TEMPICONDOWNLOADMANAGER = "tempIconDownloadManager";
	public static final String FILESENDMANAGER = "fileSendManager";
	public static final String TEMPSENDMANAGER = "tempSendManager";
	public static final String TEMPDELETEFILE = "tempDeleteFile";
	public static final String FILESHAREMANAGER = "tempShareManager";
	public static final String FILESHARESENDMANAGER = "tempShareSendManager";
	public static final String FILEUPLOADMANAGER = "fileLoadManager";
	public static final String FILESYNCSHAREMANAGER = "fileSyncShareManager";
	public static final String RECORD_VOICE = "recordvoice";
	public static final String RECORD_VOICE_AMR = "record.amr";
	public static final String RECORD_VOICE_MP3 = "record.mp3";
	/**
	 * SCREEN_SHOT_IMG, BACKGROUND_IMG and RECORD_SCREEN_BACKGROUND all name the same file, and
	 * RECORD_FILE equals RECORD_VOICE_AMR, so changing one of these values splits names that
	 * currently match.
	 */
	public static final String SCREEN_SHOT_IMG = "preview.png";
	public static final String RECORD_FILE="record.amr";
	public static final String RECORD_SCREEN_BACKGROUND = "preview.png";
	public static final int SHAPESManager = 30000;
	public static final int EPUB_NOTE_TYPE = 8;
	private static final String TAG = "EducationRecordUtil";
	/**
	 * Shared by every call to getEducationRecordNumInPage. It keeps the context and user name of
	 * the call that created it, even when later calls pass a different userName, until
	 * releaseDataHelper drops it.
	 */
	private static DataHelper mDataHelper;
	/** 学习笔记存储路径 **/
	public static final String EDUCATIONRECORD_PATH = Constant.DATAPATH + "/"
			+ "educationrecord";

	/** 创建时间格式化显示 **/
	public static SimpleDateFormat getTimeCreateFormat() {
		// The pattern has a tab between the date and the time, so the output is the date, a tab,
		// then hours and minutes in 24-hour form. A new formatter is returned on each call.
		return new SimpleDateFormat("yyyy/MM/dd	HH:mm");
	}

	public static String formatTime(long time) {
		// time is milliseconds since the epoch, and it is rendered in the device's default time
		// zone.
		Date d = new Date(Long.valueOf(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd	HH:mm");
		return sdf.format(d);
	}
	/**
	 * Returns only the yyyy/MM/dd date part. The int argument does not change the output.
	 */
	public static String formatTime(long time, int type) {
		Date d = new Date(Long.valueOf(time));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(d);
	}
	/**
	 * 从形如 key=value;key=value 的字符串中取出指定键的值
	 * 
	 * @param str
	 * @param subStr
	 * @return 对应的值，找不到时返回 null
	 */
	public static String getSubstrFromString(String str, String subStr) {
		// Empty or null input returns null, which callers cannot tell apart from a missing key.
		if (str == null || str.equals("")) {
			return null;
		}
		// Example: with str "a=1;b=;c=x=y", key "a" gives "1". Key "b" gives "" because split
		// drops the trailing empty piece. Key "c" gives "x" because anything after a second '=' is
		// lost.
		String temps[] = str.split(";");
		String mtemp[];
		for (String temp : temps) {
			if (temp == null || temp.equals("")) {
				continue;
			}
			mtemp = temp.split("=");
			// Keys match exactly and are case-sensitive. The first segment with a matching key
			// wins, so later duplicates are ignored.
			if (mtemp != null && mtemp[0].equals(subStr)) {
				// A segment with no '=' still matches by its whole text and yields "".
				return mtemp.length > 1 ? mtemp[1] : "";
			}
		}
		return null;
	}
	/**
	 * Result is EDUCATIONRECORD_PATH/userId/bookId/fileSynManager/tempDownloadManager. The
	 * task-specific getters below differ only in their last folder name.
	 */
	public static String getFileDownloadManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + TEMPDOWNLOADMANAGER;
	}

	public static String getICONFileDownloadManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + TEMPICONDOWNLOADMANAGER;
	}
	public static String getFileDeleteManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + TEMPDELETEFILE;
	}

	public static String getFileSendManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + TEMPSENDMANAGER;
	}
	public static String getFileShareSendManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + FILESHARESENDMANAGER;
	}
	public static String getFileShareManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + FILESHAREMANAGER;
	}
	public static String getFileUploadManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + FILEUPLOADMANAGER;
	}
	/**
	 * Generic form of the getters above: the same path with a caller-chosen manager folder plus a
	 * file name inside it.
	 */
	public static String getFileSynManagerFile(String userId, String bookId,
			String managerName, String fileName) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + managerName + File.separatorChar + fileName;
	}
	/**
	 * Same as getFileSynManagerFile without the file name. For example, passing TEMPSENDMANAGER
	 * gives the same string as getFileSendManager.
	 */
	public static String getFileSynManager(String userId, String bookId,
			String managerName) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + managerName;
	}
	public static String getFileShareSynManager(String userId, String bookId) {
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar
				+ FILESYNMANAGER + File.separatorChar + FILESYNCSHAREMANAGER;
	}
	/**
	 * 存储
	 * 
	 * @param userId
	 * @param bookId
	 * @param fileName
	 * @return 文件路径和名字
	 */
	public static String getFileName(String userId, String bookId,
			String fileName) {
		// With no file name, the book's own folder is returned instead of a path ending in a
		// separator.
		if (fileName == null || fileName.equals("")) {
			return EDUCATIONRECORD_PATH + File.separatorChar + userId
					+ File.separatorChar + bookId;
		}
		return EDUCATIONRECORD_PATH + File.separatorChar + userId
				+ File.separatorChar + bookId + File.separatorChar + fileName;
	}

	/** json转成javabean **/
	public static EducationRecord jsonToEducationRecord(String json) {
		// Three outcomes: unparsable JSON gives an empty bean, since the exception is only
		// printed. Parsed JSON without an id gives null. Otherwise the bean is filled.
		EducationRecord educationRecord = new EducationRecord();
		JSONObject jsonObject = null;
		try {
			jsonObject = new JSONObject(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObject != null) {
			// optString returns "" for a missing key, so the empty check is what triggers the
			// fallback to lower-case "id".
			String uiid = jsonObject.optString(ID.toUpperCase());
			if (uiid == null || uiid.equals("")) {
				uiid = jsonObject.optString(ID.toLowerCase());
			}
			if(uiid == null || uiid.equals("")){
				return null;
			}
			educationRecord.setId(uiid);
			educationRecord.setBookId(jsonObject.optString("book_id"));
			educationRecord.setExfcId(jsonObject.optString("exfc_id"));
			educationRecord.setFilePath(jsonObject.optString("file_path"));
			educationRecord.setMeta(jsonObject.optString("meta"));
			educationRecord.setName(jsonObject.optString("name"));
			// JSON stores pages from zero while the bean counts from one. A missing page_num reads
			// as 0 and becomes page 1.
			educationRecord.setPageNum(Integer.valueOf(jsonObject
					.optInt("page_num")) + 1);
			// Missing numeric fields default to 0 through optInt and optLong rather than failing.
			educationRecord.setRecordType(Integer.valueOf(jsonObject
					.optInt("record_type")));
			educationRecord.setShareState(Integer.valueOf(jsonObject
					.optInt("share_state")));
			educationRecord.setTimeCreated(Long.valueOf(jsonObject
					.optLong("time_created")));
			educationRecord.setUserId(jsonObject.optString("user_id"));
			educationRecord.setExtra(jsonObject.optString("extra"));
		}
		return educationRecord;
	}

	/** javabean转成json **/
	public static String educationRecordToJson(EducationRecord educationRecord,
			String BookName) {
		// A null record still yields "{}", never null.
		JSONObject jsonObject = new JSONObject();

		try {
			if (educationRecord != null) {
				// Null strings are written as "" so that every key is present for the reader.
				if (BookName != null) {
					jsonObject.put("bookname", BookName);
				} else {
					jsonObject.put("bookname", "");
				}
				if (educationRecord.getId() == null) {
					jsonObject.put(ID.toUpperCase(), "");
				} else {
					jsonObject.put(ID.toUpperCase(), educationRecord.getId());
				}
				if (educationRecord.getBookId() == null) {
					jsonObject.put("book_id", "");
				} else {
					jsonObject.put("book_id", educationRecord.getBookId());
				}
				if (educationRecord.getExfcId() == null) {
					jsonObject.put("exfc_id", "");
				} else {
					jsonObject.put("exfc_id", educationRecord.getExfcId());
				}
				if (educationRecord.getFilePath() == null) {
					jsonObject.put("file_path", "");
				} else {
					jsonObject.put("file_path", educationRecord.getFilePath());
				}
				if (educationRecord.getMeta() == null) {
					jsonObject.put("meta", "");
				} else {
					jsonObject.put("meta", educationRecord.getMeta());
				}
				if (educationRecord.getName() == null) {
					jsonObject.put("name", "");
				} else {
					jsonObject.put("name", educationRecord.getName());
				}
				if (educationRecord.getUserId() == null) {
					jsonObject.put("user_id", "");
				} else {
					jsonObject.put("user_id", educationRecord.getUserId());
				}
				// Inverse of the +1 in jsonToEducationRecord: bean page 1 is stored as 0, so a
				// round trip keeps the page number.
				jsonObject.put("page_num", educationRecord.getPageNum() - 1);
				jsonObject.put("record_type", educationRecord.getRecordType());
				jsonObject.put("share_state", educationRecord.getShareState());
				jsonObject.put("time_created",
						educationRecord.getTimeCreated());
				if (educationRecord.getExtra() == null) {
					jsonObject.put("extra", "");
				} else {
					jsonObject.put("extra", educationRecord.getExtra());
				}
			}

		} catch (Exception e) {
			// Any failure is only logged. The keys put before the failure remain and are still
			// returned as JSON.
			LogTag.i(TAG, e.getMessage());
		}

		return jsonObject.toString();
	}

	// 传入参数
	public static int getEducationRecordNumInPage(Context context,
			String userName, String bookId, int pageIndex) {
		// Created lazily, so the context and userName of the first call decide the helper for all
		// later calls until releaseDataHelper.
		if (mDataHelper == null) {
			mDataHelper = new DataHelper(context, userName);
		}
		// initAllInPage must run before getAllInPage, because the list read next comes from the
		// state this call sets up for the user, book and page.
		mDataHelper.initAllInPage(userName, bookId, pageIndex);
		List<EducationRecord> educationRecords = mDataHelper.getAllInPage(0);
		// A null list counts as zero records.
		if (educationRecords != null) {
			return educationRecords.size();
		}
		return 0;
	}

	/**
	 * Dropping the reference makes the next count build a fresh DataHelper with that call's
	 * context and user name.
	 */
	public static void releaseDataHelper() {
		if (mDataHelper != null) {
			mDataHelper = null;
		}
	}
}
