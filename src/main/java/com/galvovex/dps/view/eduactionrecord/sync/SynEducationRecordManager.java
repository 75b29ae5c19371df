/*
 * Starts a full sync of one book's education records and reports its progress in the notify
 * dialog. It runs only when the three static finish flags are all true. It then queues a delete
 * task on a single-thread executor. The delete listener queues share, download and upload in that
 * order before shutting the executor down, so the four steps run one after another. Upload and
 * download progress reaches EducationRecordNotifyDialog through the managers' listeners; download
 * listeners are registered only when eDialog is given.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Message;
import android.widget.Toast;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.share.SyncShareRecord;
import com.galvovex.dps.view.eduactionrecord.threadpool.MyThreadPool;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SynEducationRecordManager {
	/**删除、下载、上传是否完成，因为这三个操作不能同时进行，所以，在操作之前要对这三个标志位进行各项判断
	 **/
	public static boolean isSyncDownloadFinish=true;
	public static boolean isSyncUploadFinish=true;
	public static boolean isDeleteFinish=true;
	
	/*同步操作*/
	public static void SyncEducationRecord(final Context context, String userid,
			final String bookid,final EducationRecordDialog eDialog) {
		
		/*如果上传、下载、删除都便处于结束状态的话，则可以执行同步操作*/
		if (isSyncUploadFinish && isSyncDownloadFinish && isDeleteFinish) 
		{
			EducationRecordNotifyDialog.getInstance(bookid).show();
			// A single thread runs tasks in submission order, so the steps never overlap.
			final ExecutorService eService=Executors.newSingleThreadExecutor();
			 final SyncShareRecord shareRecord=new SyncShareRecord(context, userid, bookid);
			/*批量上传数据*/
			SharedPreferences sp=context.getSharedPreferences("data", Context.MODE_PRIVATE);
			String bookName=sp.getString("book_name", "UnknowBookName");
			final UploadEducationManager uploadManager=new UploadEducationManager(context,userid,bookid,bookName);
			uploadManager.registOnFinishEachTaskListener(new MyThreadPool.OnFinishEachTaskListener() {
				
				@Override
				public void finishEachTask(int extra) {
					// Per-task progress goes in the first argument; the upload total arrives
					// through the second argument once onUploadFinish fires.
					EducationRecordNotifyDialog.getInstance(bookid).showUploadText(extra,0);
				}
			});
			uploadManager.registOnSyncUploadListener(new UploadEducationManager.OnSyncUploadListener() {
				
				@Override
				public void onUploadFinish(int UploadCount) {
					EducationRecordNotifyDialog.getInstance(bookid).showUploadText(0, UploadCount);
				}
			});
			final DownloadEducationManager downloadManager=new DownloadEducationManager(context,userid,bookid);
			if(eDialog!=null){
				downloadManager.regedistFinishEachTaskListener(new MyThreadPool.OnFinishEachTaskListener() {
					@Override
					public void finishEachTask(int extra) {
						//这是下载进度的进度的回调
						EducationRecordNotifyDialog.getInstance(bookid).showDownloadText(extra);
					}
				});
				downloadManager.regedistSynDownloadListener(new DownloadEducationManager.OnSynDownloadListener() {
					
					@Override
					public void onSynDownloadFinished() {
						LogTag.i("SynEducationRecordManager", "全部下载完成后得到通知");
						Message msg=new Message();
						msg.what=2;
						// Message what=2 tells the dialog's handler that all downloads are done.
						eDialog.getmHandler().sendMessage(msg);
						EducationRecordNotifyDialog.getInstance(bookid).showDownloadText(0);
					}
				});
			}
			
			/*先执行删除，删除完成之后再依次执行分享、下载、上传等操作*/
			DeleteEducationManager deleteManager=new DeleteEducationManager(context,userid, bookid,new DeleteEducationManager.OnDeleteFinishListener() {
				
				@Override
				public void onDelteFinish() {
					// Submitted from inside the running delete task; the executor still accepts
					// them because shutdown comes only afterwards, and shutdown lets the queued
					// tasks finish.
					eService.submit(shareRecord);
					eService.submit(downloadManager);
					eService.submit(uploadManager);
					eService.shutdown();
				}
				@Override
				public void onFailDelete(String msg) {
					// A network failure ends the sync here: no share, download or upload is
					// queued, the message is shown and the notify dialog is closed.
					if(eDialog!=null){
						eDialog.showToast(msg);
					}
					eService.shutdown();
					EducationRecordNotifyDialog.getInstance(bookid).finish();
				}
			});
			eService.submit(deleteManager);
		}else {
			Toast.makeText(context, "等待上一次同步完成", Toast.LENGTH_SHORT).show();
		}
		
	}


	/**
	 * True only when upload, download and delete are all finished, the same test that guards the
	 * start of a sync.
	 */
	public static boolean isFinishSync() {
		if(isSyncUploadFinish&&isSyncDownloadFinish&&isDeleteFinish){
			return true;
		}else {
			return false;
		}
	}
}
