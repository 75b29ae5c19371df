/*
 * Runs the EPUB version of the record sync without progress display, through several entry points
 * that each create one single-thread executor and queue tasks in order. SyncEducationRecord
 * deletes, then shares, downloads and uploads; SyncUpLoadEducationRecord deletes, then shares and
 * uploads; syncDownLoadEducationRecord shares and downloads. syncDownLoadPropress repeats share
 * and download for a list of books on a background thread, one book at a time. uploadReadProcess
 * stores a reading-progress record in the local database and, when auto sync is on, starts the
 * upload-only sync for the progress records. The static finish flags gate the upload-only,
 * download-only and multi-book paths; SyncEducationRecord starts without checking them.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.share.SyncShareRecord;
import com.galvovex.dps.view.eduactionrecord.threadpool.MyThreadPool;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONException;
import org.json.JSONObject;

public class SynEpubEducationRecordManager {
	
	/**删除、下载、上传是否完成，因为这三个操作不能同时进行，所以，在操作之前要对这三个标志位进行各项判断
	 **/
	public static volatile boolean isSyncDownloadFinish=true;
	public static boolean isSyncUploadFinish=true;
	public static boolean isDeleteFinish=true;
	private static Context mContext = null;
	/*同步时所有操作的方法*/
	public static void SyncEducationRecord(final Context context, String userid,
			final String bookid) {

			// No finish-flag check here: each call creates a new executor and starts a new chain
			// even while another sync runs.
			final ExecutorService eService=Executors.newSingleThreadExecutor();
			 final SyncShareRecord shareRecord=new SyncShareRecord(context, userid, bookid);
			/*批量上传数据*/
			SharedPreferences sp=context.getSharedPreferences("data", Context.MODE_PRIVATE);
			String bookName=sp.getString("book_name", "UnknowBookName");
			final UploadEducationManager uploadManager=new UploadEducationManager(context,userid,bookid,bookName);
			// Progress listeners are registered with empty bodies; this flow shows no progress.
			uploadManager.registOnFinishEachTaskListener(new MyThreadPool.OnFinishEachTaskListener() {
				
				@Override
				public void finishEachTask(int extra) {
				}
			});
			uploadManager.registOnSyncUploadListener(new UploadEducationManager.OnSyncUploadListener() {
				
				@Override
				public void onUploadFinish(int UploadCount) {
				}
			});
			final DownloadEpubEducationManager downloadManager=new DownloadEpubEducationManager(context,userid,bookid);
				downloadManager.regedistFinishEachTaskListener(new MyThreadPool.OnFinishEachTaskListener() {
					@Override
					public void finishEachTask(int extra) {
					}
				});
				downloadManager.regedistSynDownloadListener(new DownloadEpubEducationManager.OnSynDownloadListener() {
					
					@Override
					public void onSynDownloadFinished() {
						LogTag.i("SynEducationRecordManager", "全部下载完成后得到通知");
						// Once all downloads are reported, the download manager is told to finish.
						downloadManager.finish();
					}
				});
			
			/*先执行删除，删除完成之后再依次执行分享、下载、上传等操作*/
			DeleteEducationManager deleteManager=new DeleteEducationManager(context,userid, bookid,new DeleteEducationManager.OnDeleteFinishListener() {
				
				@Override
				public void onDelteFinish() {
					// Queued from inside the running delete task before shutdown, so share,
					// download and upload still run in this order after it.
					eService.submit(shareRecord);
					eService.submit(downloadManager);
					eService.submit(uploadManager);
					eService.shutdown();
				}
				@Override
				public void onFailDelete(String msg) {
					// On a network failure only the executor is shut down; nothing else runs and
					// no message is shown.
					eService.shutdown();
				}
			});
			eService.submit(deleteManager);
		
	}
	
	
/*===============上传本地数据和删除本地无用数据等操作===================*/
	public static void SyncUpLoadEducationRecord(final Context context, String userid,
			final String bookid) {
		
		/*如果上传、删除都处于结束状态的话，则可以执行同步操作*/
		if (isSyncUploadFinish && isDeleteFinish) 
		{
			// Only the upload and delete flags are checked, so this can start while a download is
			// running.
			final ExecutorService eService=Executors.newSingleThreadExecutor();
			 final SyncShareRecord shareRecord=new SyncShareRecord(context, userid, bookid);
			/*批量上传数据*/
			SharedPreferences sp=context.getSharedPreferences("data", Context.MODE_PRIVATE);
			String bookName=sp.getString("book_name", "UnknowBookName");
			final UploadEducationManager uploadManager=new UploadEducationManager(context,userid,bookid,bookName);
			uploadManager.registOnFinishEachTaskListener(new MyThreadPool.OnFinishEachTaskListener() {
				
				@Override
				public void finishEachTask(int extra) {
				}
			});
			
			uploadManager.registOnSyncUploadListener(new UploadEducationManager.OnSyncUploadListener() {
				
				@Override
				public void onUploadFinish(int UploadCount) {
				}
			});
			
			/*先执行删除，删除完成之后再依次执行分享、上传等操作*/
			DeleteEducationManager deleteManager=new DeleteEducationManager(context,userid, bookid,new DeleteEducationManager.OnDeleteFinishListener() {
				
				@Override
				public void onDelteFinish() {
					eService.submit(shareRecord);
					eService.submit(uploadManager);
					eService.shutdown();
				}
				@Override
				public void onFailDelete(String msg) {
					eService.shutdown();
				}
			});
			eService.submit(deleteManager);
		}
		
	}

	/*下载操作的方法*/
	public static void syncDownLoadEducationRecord(final Context context,String userid,final String bookid) {
		// When a download is still running the call returns silently.
		if(isSyncDownloadFinish){
		 final ExecutorService eService=Executors.newSingleThreadExecutor();
		 //分享卡片的方法
		 final SyncShareRecord shareRecord=new SyncShareRecord(context, userid, bookid);
		 SharedPreferences sp=context.getSharedPreferences("data", Context.MODE_PRIVATE);
		 final  DownloadEpubEducationManager downloadManager=new DownloadEpubEducationManager(context,userid,bookid);
		 downloadManager.regedistFinishEachTaskListener(new MyThreadPool.OnFinishEachTaskListener() {
			 @Override
			 public void finishEachTask(int extra) {
			 }
			});
		 downloadManager.regedistSynDownloadListener(new DownloadEpubEducationManager.OnSynDownloadListener() {
				
				@Override
				public void onSynDownloadFinished() {
					LogTag.i("SynEducationRecordManager", "全部下载完成后得到通知");
					downloadManager.finish();
					// The dialog is closed on a new thread, and the executor is shut down only
					// here, after the download reports completion, rather than right after the
					// tasks are submitted.
					if(EducationRecordNotifyDialog.getInstance(context) != null){
						new Thread(){
							
							public void run(){
								EducationRecordNotifyDialog.getInstance(context).finish();
							}
						}.start();
						
					}
					eService.shutdown();
				}
	 });
		// Share is queued before download, so it runs first on the single thread.
		eService.submit(shareRecord);
		eService.submit(downloadManager);
		}
	}

	/*依次同步多本书的进度*/
	public static void syncDownLoadPropress(final Context context,final String userid,
			final ArrayList<TextBook> bookList) {

		// A Handler made with no arguments binds to the calling thread's Looper, so this method
		// must be called from a thread that has one, such as the main thread; message 0 closes the
		// dialog and shows the completion toast there.
		Handler handler = new Handler(){
			
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					EducationRecordNotifyDialog.getInstance(context).finish();
					Toast.makeText(context, "进度同步完成", Toast.LENGTH_SHORT).show();
					break;
					
				
				}
				
				
				
			}
			
		};
		
		
		if(isSyncDownloadFinish){
			 final ExecutorService eService=Executors.newSingleThreadExecutor();
			// The per-book loop runs on a plain thread so its blocking waits never hold up the
			// caller.
			new Thread(){
				public void run(){
					for(int  i = 0; i < bookList.size();i++){
						// Each book gets fresh download and share tasks built from its text book
						// id.
						final  DownloadEpubEducationManager downloadManager=new DownloadEpubEducationManager(context,userid,bookList.get(i).getTextBookId());
						final SyncShareRecord shareRecord=new SyncShareRecord(context, userid, bookList.get(i).getTextBookId());
						downloadManager.regedistFinishEachTaskListener(new MyThreadPool.OnFinishEachTaskListener() {
							 @Override
							 public void finishEachTask(int extra) {
							 }
							});
						downloadManager.regedistSynDownloadListener(new DownloadEpubEducationManager.OnSynDownloadListener() {
							
								@Override
								public void onSynDownloadFinished() {
									LogTag.i("SynEducationRecordManager", "全部下载完成后得到通知");
									downloadManager.finish();
								}
					 });
						
						eService.submit(shareRecord);
						Future<?> downloadFuture = eService.submit(downloadManager);
						
						try {
							// Wait until the queued download has run, so that isSyncDownloadFinish
							// reflects this book before it is polled.
							downloadFuture.get();
						} catch (InterruptedException e) {
							e.printStackTrace();
						} catch (ExecutionException e) {
							e.printStackTrace();
						}
						
						// 等待当前这本书下载完成后再处理下一本
						while(!isSyncDownloadFinish){
							try {
								// Polls the flag every 300 ms.
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					
					// The completion message is sent only if the notify dialog instance exists.
					if(EducationRecordNotifyDialog.getInstance(context) != null){
							
							Message msg = handler.obtainMessage();
							msg.what = 0;
							handler.sendMessage(msg);
					}
				}
				
			}.start();
		}	
		
	}


	public static  void uploadReadProcess(Context context, String userId, String bookId) {
		
			SharedPreferences sp=context.getSharedPreferences("data", Context.MODE_PRIVATE);
			// Falls back to "XX" when no user id is stored.
			String currentUserId=sp.getString("user_id", "XX");
			// Auto-sync is off by default. The progress records are uploaded only when the setting is
			// true.
			boolean isAutoSync=sp.getBoolean("auto_sync_when_into_or_out_textbook", false);
			upLoadProgress(context,currentUserId,userId,bookId);
			if(isAutoSync){
				// the progress record waits among the progress records (prepareToUpdateOrSaveProgress), not the book's
				SyncUpLoadEducationRecord(context,currentUserId,EducationRecordManager.PROGRESS_BOOKID);
			}
		
	}

	/**
	 * Looks up the user's progress record for the book. With none it builds a new one and saves
	 * it; otherwise it updates the stored record by id. The record then goes to
	 * prepareToUpdateOrSaveProgress, and the DAO is closed last.
	 */
	private static void  upLoadProgress(Context context,String userId, String bookId ,String readProgress) {
		EducationRecordDao dao=new EducationRecordDao(context);
		EducationRecord educationRecord=dao.getEducationRecordByType(userId, bookId, EducationRecordUtil.PROCESS_TYPE);
		String recordId=null;
		if(educationRecord==null){
			educationRecord=new EducationRecord(bookId);
			educationRecord.setRecordType(EducationRecordUtil.PROCESS_TYPE);
		}else {
			recordId=educationRecord.getId();
		}
		educationRecord.setUserId(userId);
		// The book id is stored URL-encoded, so "a b/c" becomes "a+b%2Fc".
		educationRecord.setBookId(URLEncoder.encode(bookId));
		educationRecord.setShareState(0);
		
		// Only readprocess carries a value; the other fields are empty strings. The whole JSON is
		// URL-encoded, so {"page":""} becomes %7B%22page%22%3A%22%22%7D.
		JSONObject jsonObject=new JSONObject();
			try {
				jsonObject.put("userName", "");
				jsonObject.put("chapter", "");
				jsonObject.put("readprocess", readProgress);
				jsonObject.put("page", "");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		educationRecord.setMeta(URLEncoder.encode(jsonObject.toString()));
		educationRecord.setTimeCreated(System.currentTimeMillis());
		educationRecord.setPageNum(-1);
		// An empty id is treated like a missing one, so the record is saved as new.
		if(recordId==null||recordId.equals("")){
			dao.save(educationRecord);
			Log.i("text","执行了保存操作=====================================");
		}else {
			dao.updateEducationRecordByID(educationRecord);
			Log.i("text","执行了更新数据的操作==========================================");
		}
		// Called only after the local save or update has been made.
		EducationRecordManager.prepareToUpdateOrSaveProgress(educationRecord);
		dao.close();
		
		
	}



}
