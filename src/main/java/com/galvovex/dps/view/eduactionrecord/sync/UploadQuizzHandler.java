/*
 * Builds a zip from a quiz folder and uploads it over a socket. It keeps a JSON array of quiz ids
 * already sent for each user, and skips any id found there. doUpload stores the quiz directory, id
 * and page number in fields, then starts a thread that runs makeQuizzZip and then uploadZipFile.
 * Both steps read those fields, so each instance should carry one upload at a time. A successful
 * upload deletes the zip and records the id, while a failed one leaves the zip in place for the
 * next call to reuse.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.decompress.zip.EducationRecordZipCompressor;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadQuizzHandler {

	private static final String TAG = "UploadQuizzHandler";
	/**
	 * Root of the per-user tree, which holds flagdir/flag (sent ids) and senddir/<quizzId> (the
	 * staging folder and its .zip).
	 */
	public final String QUIZZ_PATH = Constant.DATAPATH + "/quizz";
	public final String FLAG_DIR = "flagdir";
	public final String FLAG_File = "flag";
	public final String SEND_DIR = "senddir";

	private String mBookID;
	private String mBookName;
	private int mPageNum;
	private String mUserId;
	private String mQuizzDir;
	private String mQuizzId;

	private final String BOOKNAME_KEY = "bookname";
	private final String PAGENUM_KEY = "pageno";
	// upload
	private final String STATUS = "status";
	private final String POSITION = "position";
	private final String BUSY = "busy";
	private final String YES = "yes";

	public UploadQuizzHandler(String userid, String bookid, String bookname) {
		super();
		this.mBookID = bookid;
		this.mUserId = userid;
		this.mBookName = bookname;
	}

	/**
	 * Uploads only when makeQuizzZip reports that a zip exists or was built; otherwise the thread
	 * ends with nothing sent.
	 */
	private Runnable mUploadQuizzTask = new Runnable() {

		@Override
		public void run() {
			// 生成zip
			if (makeQuizzZip()) {
				// 上传zip
				uploadZipFile();
			}
		}
	};

	public void doUpload(String quizzDir, String quizzId, int pageNum) {
		// init members
		initMembers(quizzDir, quizzId, pageNum);
		// The flag file is read on the caller's thread, so an id already recorded never starts a
		// thread.
		if (!isUploaded(mUserId, mQuizzId)) {
			new Thread(mUploadQuizzTask).start();

		}

	}

	private void initMembers(String quizzDir, String quizzId, int pageNum) {
		this.mQuizzDir = quizzDir;
		this.mQuizzId = quizzId;
		this.mPageNum = pageNum;
	}

	/**
	 * For user "u1" this gives QUIZZ_PATH/u1/flagdir/flag.
	 */
	private String getFlagFile(String userid) {
		return new StringBuffer().append(QUIZZ_PATH).append(File.separatorChar)
				.append(userid).append(File.separatorChar).append(FLAG_DIR)
				.append(File.separatorChar).append(FLAG_File).toString();
	}

	/**
	 * For user "u1" and quiz "q7" this gives QUIZZ_PATH/u1/senddir/q7. Callers use it as the
	 * staging folder or append ".zip" for the archive.
	 */
	private String getUploadDir(String userid, String quizzid) {
		return new StringBuffer().append(QUIZZ_PATH).append(File.separatorChar)
				.append(userid).append(File.separatorChar).append(SEND_DIR)
				.append(File.separatorChar).append(quizzid).toString();
	}

	/**
	 * @param userid
	 * @param quizzid
	 * @return true if already uploaded, else return false.
	 */
	private boolean isUploaded(String userid, String quizzid) {
		String flagFile = getFlagFile(userid);
		File file = new File(flagFile);
		if (!file.exists()) {
			return false;
		}
		// A missing or empty file, malformed JSON or an element that is not a string all count as
		// not uploaded, so the upload is tried again.
		String jsonString = FileHandlerUtil.readFile(flagFile);
		JSONArray array = null;
		if (jsonString == null || jsonString.equals("")) {
			return false;
		}
		try {
			array = new JSONArray(jsonString);
		} catch (JSONException e2) {
			e2.printStackTrace();
			return false;
		}
		int size = array.length();
		if (size > 0) {
			for (int index = 0; index < size; index++) {
				try {
					if (quizzid.equals(array.getString(index))) {
						return true;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * @param bookname
	 * @param pageno
	 * @return the json string.
	 */
	private String makeJsonFile(String bookname, int pageno) {
		// A null book name is written as "". makeQuizzZip passes mPageNum - 1, so page 5 is stored
		// as 4.
		JSONObject object = new JSONObject();
		try {
			if (bookname != null) {
				object.put(BOOKNAME_KEY, bookname);
			} else {
				object.put(BOOKNAME_KEY, "");
			}
			object.put(PAGENUM_KEY, pageno);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return object.toString();
	}

	private void uploadZipFile() {
		SocketManager manager = new SocketManager();
		LogTag.i("upload---请求上传" + mQuizzId + ".zip", "请求连接");
		try {
			// A failed connect returns before anything is deleted, so the zip stays and
			// makeQuizzZip reuses it on the next call.
			manager.connect(Formater.formatIPNoPort(DPSApplication.cloudStorageIPAddress),
					SocketManager.port);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return;
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// 拼凑发送信息
		String path = getUploadDir(mUserId, mQuizzId) + ".zip";
		File file = new File(path);
		// The header is key=value pairs, each ended by ";", with a CRLF at the end, e.g.
		// "content-Length=2048;filename=q7.zip;sourceid=q7;...;type=android;\r\n".
		StringBuffer msgBuffer = new StringBuffer();
		msgBuffer = msgBuffer.append("content-Length=" + file.length())
				.append(";");
		msgBuffer = msgBuffer.append("filename=" + file.getName()).append(";");
		msgBuffer = msgBuffer.append("sourceid=" + mQuizzId).append(";");
		msgBuffer = msgBuffer.append("userid=" + mUserId).append(";");
		msgBuffer = msgBuffer.append("bookid=" + mBookID).append(";");
		msgBuffer = msgBuffer.append(
				"timestamp=" + System.currentTimeMillis()).append(";");
		msgBuffer = msgBuffer.append("type=android").append(";")
				.append("\r\n");
		// 发送第一个socket包
		try {
			manager.sendMsg(msgBuffer.toString());
			String result = manager.read();
			LogTag.i("upload---读取socket获得", result);
			// Both the status and the resume offset come from this first reply. A missing status
			// ends the upload and keeps the zip.
			String flag = EducationRecordUtil.getSubstrFromString(result,
					STATUS);
			String position = EducationRecordUtil.getSubstrFromString(result,
					POSITION);
			// 处理返回值
			if (flag == null) {
				return;
			} else if (flag.equals(YES)) {
				// Status "yes" is handled like a finished upload: the zip is deleted and the id
				// recorded, so it is not sent again.
				LogTag.i(mQuizzId + ".zip", "文件删除成功");
				file.delete();
				// 添加到flagfile中
				addQuizzIDToFlagFile(mQuizzId);
				manager.closeSocket();
				return;
			} else if (flag.equals(BUSY)) {
				LogTag.i("UploadQuizzHandler", "请求socket繁忙");
				manager.closeSocket();
				return;
			}
			// 判定是否断点
			if (position == null || position.equals("")) {
				return;
			}
			LogTag.i("" + file.length(), position);
			// Any status other than yes or busy leads to a resume from the byte offset the server
			// gives. With position "1024" on a 4096-byte zip, sending starts at byte 1024. A
			// non-numeric position throws, and the catch below handles it.
			if (!manager.sendFile(file.getPath(), Long.valueOf(position))) {
				return;
			}
			// Only a second reply with status "success" deletes the zip and records the id; any
			// other reply keeps the zip for a retry.
			result = manager.read();
			LogTag.i("upload---再次读取socket获得", result);
			flag = EducationRecordUtil.getSubstrFromString(result, STATUS);
			if (flag != null && flag.equals("success")) {
				file.delete();
				// 添加到flagfile中
				addQuizzIDToFlagFile(mQuizzId);
				LogTag.i(file.getName(), "文件删除成功");
			}
		} catch (Exception e) {
			LogTag.i("UploadQuizzHandler", "上传过程出现问题");
			LogTag.i(e.getMessage(), e.toString());
		} finally {
			// Runs on every path after a successful connect, including the early returns inside
			// the try.
			manager.closeSocket();
			LogTag.i("退出线程", "退出线程");
		}
		return;
	}

	/**
	 * Layout for quiz q7: the quiz folder is copied to senddir/q7/q7 and zipped to
	 * senddir/q7/q7.zip, and q7.json is added beside it. All of senddir/q7 is then zipped to
	 * senddir/q7.zip. An existing senddir/q7.zip skips the whole build.
	 */
	private boolean makeQuizzZip() {
		// 解压文件目录
		String unzipDir = getUploadDir(mUserId, mQuizzId) + File.separatorChar
				+ mQuizzId;
		// quizz文件夹
		String quizzFile = getUploadDir(mUserId, mQuizzId);
		File quiz = new File(quizzFile + ".zip");
		if (quiz.exists()) {
			return true;
		}
		// 复制quizzDir到解压文件目录
		if (!FileHandlerUtil.copyFolder(mQuizzDir, unzipDir)) {
			return false;
		}
		// 压缩练习单
		try {
			// The inner zip sits inside the staging folder, and the copy is removed next, so the
			// outer archive does not also hold the unzipped files.
			EducationRecordZipCompressor.compress(unzipDir, unzipDir + ".zip");
		} catch (IOException e1) {
			e1.printStackTrace();
			return false;
		}
		// 删除解压缩文件夹
		FileHandlerUtil.deleteDirectory(unzipDir);
		// 生成json
		FileHandlerUtil.saveFile(quizzFile + File.separatorChar + mQuizzId
				+ ".json", makeJsonFile(mBookName, mPageNum - 1));
		// 生成最终的压缩包
		try {
			EducationRecordZipCompressor.compress(quizzFile, quizzFile + ".zip");
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// If this delete fails, the method returns false and no upload runs. The zip is already
		// built, though, so the next call finds it and uploads.
		return FileHandlerUtil.deleteDirectory(quizzFile);

	}

	/**
	 * Read, modify, write: a missing or empty file starts a new array, malformed JSON leaves the
	 * id unrecorded, and an id already present causes no write.
	 */
	private void addQuizzIDToFlagFile(String quizzid) {
		String jsonString = FileHandlerUtil.readFile(getFlagFile(mUserId));
		JSONArray array = null;
		if (jsonString == null || jsonString.equals("")) {
			array = new JSONArray();
		} else {
			try {
				array = new JSONArray(jsonString);
			} catch (JSONException e2) {
				e2.printStackTrace();
				return;
			}
		}
		// 检测是否存在了。，原则上不存在
		int size = array.length();
		if (size > 0) {
			for (int index = 0; index < size; index++) {
				try {
					if (quizzid.equals(array.getString(index))) {
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
			}
		}
		array.put(quizzid);
		FileHandlerUtil.saveFile(getFlagFile(mUserId), array.toString());
		return;
	}

	public interface onFinishUploadQuizzListener {
		public void onFinishUpload();
	}

}
