/*
 * Packs each record folder under the user's and book's upload directory into a zip in the send
 * directory, then uploads every file in the send directory over a socket, one task per file on a
 * shared thread pool. A run starts from run() or doUpLoad. makeZip writes the record's JSON
 * through makeJsonFileById, adds any audio and moves the folder zip into place. uploadZip then
 * exchanges messages with the server and deletes each file the server confirms. While a run is
 * busy, the static state field and the isSyncUploadFinish flags of both sync managers say so; a
 * waiter thread restores them once the pool's tasks end and reports the failure count.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import android.content.Context;
import android.util.Log;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.decompress.zip.EducationRecordZipCompressor;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.threadpool.MyThreadPool;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Each instance is bound to one user and one book, and runs an upload pass when executed as a
 * Runnable.
 */
public class UploadEducationManager implements Runnable {
	private static final String TAG = "UploadEducation";
	
	private static final int FINISHED = 1;
	private static final int UPLOADING = 0;
	/**
	 * Static, so it is shared by all instances: while any run is UPLOADING, run() on every
	 * instance only logs and returns.
	 */
	private static int state = FINISHED;
	/**
	 * One pool for all instances, given a bounded queue of 10 and the discard-oldest policy, under
	 * which a full queue drops its oldest waiting task to take the new one.
	 */
	private static MyThreadPool threadPool = new MyThreadPool(
			new ArrayBlockingQueue<Runnable>(10),
			new ThreadPoolExecutor.DiscardOldestPolicy());

	public static final String SOURCEID = "sourceid";
	/**
	 * Key read from the server's reply when the file is not yet complete there; its value is
	 * handed to sendFile.
	 */
	public static final String POSITION = "position";
	/**
	 * Key of the server's reply; its value decides whether the file needs sending at all.
	 */
	private static final String STATUS = "status";
	private static final String YES = "yes";
	private static final String NO = "no";
	
	private Context mContext;
	
	/** 用户ID */
	private String userId;
	/**
	 * 书籍ID
	 */
	private String bookId;
	/**
	 * Handed to the shared pool before each batch of tasks is submitted.
	 */
	private MyThreadPool.OnFinishEachTaskListener onFinishEachTaskListener;

	public UploadEducationManager(Context context, String userId,
			String bookID, String bookName) {
		this.mContext = context;
		this.userId = userId;
		this.bookId = bookID;
		this.bookName = bookName;
	}

	public void registOnFinishEachTaskListener(
			MyThreadPool.OnFinishEachTaskListener onFinishEachTaskListener) {
		this.onFinishEachTaskListener = onFinishEachTaskListener;
	}
	
	/**
	 * 书籍名称,记录bookID对应的书籍名称
	 */
	private String bookName;
	@Override
	public void run() {
		// A request that arrives during a run is dropped, not queued.
		if(state == FINISHED){
			doUpLoad();
		}else{
			LogTag.i(TAG,"正在同步上传文件，请等待");
		}
	}
	/**
	 * sync的回调接口
	 *
	 */
	public interface OnSyncUploadListener{
		/**
		 * Called on the waiter thread with the number of files whose upload returned false in that
		 * run.
		 */
		public void onUploadFinish(int errorCount);
	}
	
	private UploadEducationManager.OnSyncUploadListener onSyncUploadListener;
	
	public void registOnSyncUploadListener(OnSyncUploadListener onSyncUploadListener1){
		this.onSyncUploadListener = onSyncUploadListener1;
	}
	
	/**
	 * Counts failed uploads in the current run: pool tasks add to it, and the waiter thread
	 * reports it and then resets it to 0.
	 */
	private int mFiledUploadRecord = 0;

	/**
	 * update--上传所有的服务器接口
	 */
	public synchronized void doUpLoad() {
		// Marks the run busy before any work, so other run() calls back off, and clears both
		// managers' finished flags; the branches below set them back.
		state = UPLOADING;
		SynEducationRecordManager.isSyncUploadFinish = false;
		SynEpubEducationRecordManager.isSyncUploadFinish = false;
		// Each directory here holds one record's files; makeZip turns it into <name>.zip in the
		// send directory and then removes it.
		File[] Records = FileHandlerUtil
				.getAllDirectory(EducationRecordUtil.getFileUploadManager(
						userId, bookId));
		if (Records != null && Records.length > 0) {
			for (File file : Records) {
				Log.i("text","file="+file.getPath()+"----------");
				// 打包
				String zipPath = makeZip(
						file,
						EducationRecordUtil.getFileSendManager(
								userId,
								bookId)
								+ File.separatorChar + file.getName() + ".zip",
						null);
				// A failed pack is logged and skipped; the other folders still go on to the upload
				// step.
				if (zipPath == null) {
					LogTag.i(TAG,"上传--打包任务失败");
				}
			}
		}
		
		// Lists the whole send directory, so zips left behind by earlier runs are sent again along
		// with the new ones.
		File[] allFiles =
				FileHandlerUtil.getAllFiles(EducationRecordUtil
								.getFileSendManager(userId, bookId));
		if (allFiles != null && allFiles.length > 0) {
			List<Runnable> tasks = new ArrayList<Runnable>();
			for (final File f : allFiles) {
				tasks.add(new Runnable() {
					@Override
					public void run() {
						// Passing null makes uploadZip look the record up by the file name.
						boolean isSuccess = uploadZip(f, null);
						if(!isSuccess){
							mFiledUploadRecord++;
						}
					}
				});
			}
			if(tasks.size()>0){
				threadPool.registFinishEachTaskListener(onFinishEachTaskListener);
				threadPool.submitTasks(tasks);
				// Runs off the calling thread so doUpLoad returns at once; after isEndTask
				// returns, it restores the state and flags, reports the failure count and resets
				// it for the next run.
				new Thread(new Runnable() {
					 @Override
					public void run() {
						 // 等待线程池中的上传任务全部结束
						 threadPool.isEndTask();
						 state = FINISHED;
						 SynEducationRecordManager.isSyncUploadFinish = true;
						 SynEpubEducationRecordManager.isSyncUploadFinish = true;
						 LogTag.i("UploadEducationManager","全部上传完成");
						 if(onSyncUploadListener != null){
							 onSyncUploadListener.onUploadFinish(mFiledUploadRecord);
						 }
						 mFiledUploadRecord = 0;
					}
				}).start();
			}else{
				state = FINISHED;
				SynEducationRecordManager.isSyncUploadFinish = true;
				SynEpubEducationRecordManager.isSyncUploadFinish = true;
				EducationRecordNotifyDialog.getInstance(bookId).showUploadText(0, 0);
			}
		}else{
			// Nothing to send, so the busy state is cleared at once and the next run can start.
			state = FINISHED;
			SynEducationRecordManager.isSyncUploadFinish = true;
			SynEpubEducationRecordManager.isSyncUploadFinish = true;
		}
	}

	/**
	 * 根据文件名从数据库查询对应的学习记录
	 * @param file
	 *            要上传的文件
	 */
	private EducationRecord getRecord(File file) {
		EducationRecord record = null;
		IEducationRecordDao dao = null;
		try {
			dao = new EducationRecordDao(mContext);
			// The file name up to its last dot is the record ID, e.g. abc123.zip gives abc123.
			record = dao.getEducationRecordByID(file.getName().substring(0,
					file.getName().lastIndexOf(".")));
			// 表里没有这条记录,将文件删除
			if (record == null) {
				file.delete();
				LogTag.i(file.getName(), "脏数据删除成功");
			}
		} catch (Exception e) {
		} finally {
			// Runs even when the lookup throws; that exception is swallowed, so the caller just
			// gets null and the file is kept.
			dao.close();
		}
		return record;
	}

	/**
	 * update--请求上传
	 * 
	 * @param file
	 *            要上传的文件
	 * @param record
	 *            对应的学习记录，为空时从数据库查询
	 * @return boolean true成功，false 失败
	 */
	public synchronized boolean uploadZip(File file, EducationRecord record) {
		
		if(record == null){
			record = getRecord(file);
			if(record == null){
				return false;
			}
		}
		// The sourceid sent to the server is the same ID used for the database lookup.
		String mSourceID = file.getName().substring(0,
				file.getName().lastIndexOf("."));
		SocketManager mSocketManager = new SocketManager();


		LogTag.i("upload---请求上传" + file.getName(), "请求连接");
		try {
			// Opens a new socket for each file to the cloud storage host on SocketManager.port;
			// any connection error returns false, which the pool task counts as a failure.
			mSocketManager.connect(
					Formater.formatIPNoPort(DPSApplication.cloudStorageIPAddress), SocketManager.port);
		} catch (UnknownHostException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		try {
			// One header line ending in CRLF, with the length, names, IDs and the record's
			// creation time; the reply is parsed for status and position.
			mSocketManager.sendMsg("content-Length=" + file.length()
					+ ";filename=" + file.getName() + ";sourceid=" + mSourceID
					+ ";userid=" + record.getUserId() + ";bookid="
					+ HttpRequestManager.addAndroidVersion(bookId) + ";timestamp=" + record.getTimeCreated() + ";type="
					+ ";\r\n");
			String msg = mSocketManager.read();
			LogTag.i("upload---读取socket获得", msg);
			String status = EducationRecordUtil.getSubstrFromString(msg,
					STATUS);
			String position = EducationRecordUtil.getSubstrFromString(msg,
					POSITION);
			// A status of yes means the server needs nothing more, so the local zip is deleted and
			// the upload counts as done without sending the body.
			if (status != null && status.equals(YES)) {
				LogTag.i(file.getName(), "文件删除成功");
				file.delete();
				mSocketManager.closeSocket();
				return true;
			} else {
				// Otherwise a non-empty position is required and is passed to sendFile as a long;
				// a missing position fails the upload, and a non-numeric one throws and is caught
				// below as a failure.
				if (position != null && !position.equals("")) {
					LogTag.i("" + file.length(), position);
					boolean isSucess = mSocketManager.sendFile(file.getPath(),
							Long.valueOf(position));
					if (isSucess) {
						msg = mSocketManager.read();
						LogTag.i("upload---再次读取socket获得", msg);
						status = EducationRecordUtil.getSubstrFromString(msg,
								STATUS);
						// After the body is sent, only a second reply whose status is success
						// deletes the file; the first reply is checked for yes instead.
						if(status != null && status.equals("success")){
							file.delete();
							LogTag.i(file.getName(), "文件删除成功");
						}
						else{
							return false;
						}
					} else {
						return false;
					}
				} else {
					return false;
				}
			}
		} catch (Exception e) {
			LogTag.i("UploadEducation", "上传过程出现问题");
			LogTag.i(e.getMessage(), e.toString());
			return false;
		}finally{
			// Closes the socket on every exit from the try, including the early success path that
			// has already closed it.
			mSocketManager.closeSocket();
			LogTag.i("退出线程","退出线程");
		}
		return true;
	}

	// --------------------------------------------以下代码为打包代码----------------------------------------------
	/**
	 * create--根据学习记录制作zip包
	 * 
	 * @param file
	 *            学习记录所在的文件夹
	 * @param zipPath
	 *            zip包路径
	 * @param record
	 *            学习记录，为空时根据文件夹名从数据库查询
	 * @return String zip包路径，如果生成zip包失败，则为空
	 */
	public synchronized String makeZip(File file, String zipPath,
			EducationRecord record) {
		try {			
			// 生成json文件并返回聪明学习记录数据对象
			String path =file.getPath()+ File.separatorChar+file.getName()+".json";
			EducationRecord educationRecord = null;
			if(record != null){
				educationRecord = makeJsonFileById(
						record, path);
			}
			else{
				educationRecord = makeJsonFileById(file.getName(), path);
			}
			// No record, or an empty JSON string, means the folder can't be uploaded, so the
			// folder is deleted and null is returned.
			if (educationRecord == null) {
				FileHandlerUtil.deleteDirectory(file.getAbsolutePath());
				return null;
			}
			// 音频文件
			String audioPath = EducationRecordUtil.getFileName(userId,
					file.getName(), null);
			File audioNewPath = new File(audioPath);
			// The audio is zipped into the folder itself, so the folder zip below includes it; a
			// failure here only leaves the audio out.
			if(audioNewPath.exists()){
				try {
					EducationRecordZipCompressor.compress(audioPath,
							file.getPath()+File.separatorChar+file.getName()+ ".zip");
				} catch (Exception e) {
					e.printStackTrace();
					LogTag.i(TAG, "打包音频文件失败");
				}
			}
			
			//打包zip
			EducationRecordZipCompressor.compress(file.getPath(), file.getPath() + ".zip");
			FileHandlerUtil.removeAndDeleteFile(file.getPath()+".zip", zipPath);
			FileHandlerUtil.deleteDirectory(file.getPath());
			LogTag.i("upload--打包" + file.getName(), "完成");
			return zipPath;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

	}

	// --------------------------------------------以下代码为生成json文件---------------------------------------------------
	/**
	 * create--制作json文件
	 * 
	 * @param educationRecord
	 *            学习记录
	 * @param jsonPath
	 *            存放path下
	 * @return EducationRecord 学习记录ID返回接口类，判断json是否生成成功
	 */
	public synchronized EducationRecord makeJsonFileById(EducationRecord educationRecord,
			String jsonPath) {
		// Returns the same record on success, or null when the JSON is empty, so callers treat the
		// result as a success flag.
		String jsonStr = EducationRecordUtil.educationRecordToJson(
				educationRecord, bookName);
		if (jsonStr == null || jsonStr.equals("")) {
			return null;
		}
		LogTag.i("json", jsonStr);
		FileHandlerUtil.saveFile(jsonPath, jsonStr);
		return educationRecord;
	}
	/**
	 * create--根据id制作json文件
	 * 
	 * @param educationRecordId
	 *            听课ID
	 * @param jsonPath
	 *            存放path下
	 * @return EducationRecord 学习记录接口类，判断json是否生成成功
	 */
	public synchronized EducationRecord makeJsonFileById(
			String educationRecordId, String jsonPath) {
		// Looks the record up by ID first; the JSON conversion then decides success in the same
		// way as the other overload.
		EducationRecord educationRecord = new EducationRecordDao(mContext)
				.getEducationRecordByID(educationRecordId);
		String jsonStr = EducationRecordUtil.educationRecordToJson(
				educationRecord, bookName);
		if (jsonStr == null || jsonStr.equals("")) {
			return null;
		}
		LogTag.i("json", jsonStr);
		FileHandlerUtil.saveFile(jsonPath, jsonStr);
		return educationRecord;
	}
}
