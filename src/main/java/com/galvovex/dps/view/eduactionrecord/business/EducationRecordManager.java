/*
 * Front door for creating, saving, updating, renaming, deleting and looking up education records.
 * Most operations do local folder or queue bookkeeping first and then hand the record to a new
 * EducationRecordProxyBusiness, which picks a handler by record type. The record's share state
 * steers the work: state 1 blocks save and update, state -1 sends folder setup to a share-sync
 * folder and other states to an upload folder, and positive states are left out of the delete
 * queue. Folder and queue paths are built from the user id, book id and record id, so these must
 * be set before save, update or delete. timeCreated is restamped on each write and reused as the
 * version in the delete queue.
 */
package com.galvovex.dps.view.eduactionrecord.business;

import android.content.Context;
import android.util.Log;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.view.eduactionrecord.adapter.EducationRecordAdapter;
import com.galvovex.dps.view.eduactionrecord.business.impl.EducationRecordProxyBusiness;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.menu.PdfPageMenu;
import com.galvovex.dps.view.menu.PdfPageTopMenu;
import com.galvovex.dps.view.menu.ReaderPageMenu;
import com.galvovex.dps.view.menu.ReaderPageTopMenu;

import java.io.File;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @功能: 最真正的业务处理中心，在这里，找到真正的Handler处理具体的业务操作，并且尽量保留接口原有的返回方式
 * 
 */
public class EducationRecordManager {

	private static final String TAG = "EducationRecordManager";

	/**
	 * 逐个类型创建
	 */
	public static EducationRecord getRecordInstance(int typeId) {
		// Delegates to TaskDispatcher, which gives the new record a fresh random UUID as its id
		// and sets the requested type on it.
		return TaskDispatcher.getEducationRecordInstance(typeId);
	}

	/**
	 * 插入一条记录 0. 准备插入(创建相应的文件) 1. 数据库中，插入一条记录
	 * 
	 * @param record
	 * @return
	 */
	public static boolean save(Context context, EducationRecord record) {
		// 如果本地同步数据正在被更改，则，添加无效。
		if (record.getShareState() == 1) {
			// Share state 1 rejects the save before any folder is made or the timestamp changes,
			// so the caller gets false and the record is left as it was.
			return false;
		}
		// Folders are prepared while the current share state still decides between the share-sync
		// and upload folders, and only then is the timestamp set and the record handed on.
		prepareToUpdateOrSave(record);
		// timeCreated also serves as the record's version: prepareToDelete writes this value as
		// "version" in the delete queue.
		record.setTimeCreated(System.currentTimeMillis());
		return new EducationRecordProxyBusiness().save(context, record);
	}

	/**
	 * 准备更新或者更新
	 */
	public static void prepareToUpdateOrSave(EducationRecord record) {
		// State -1 gets a per-record folder under the share-sync manager, and every other state (0
		// included) gets one under the upload manager. Both branches first make sure the per-user,
		// per-book parent exists, then create the record's own folder named by its id.
		if (record.getShareState() == -1) {
			String shareSynDir = EducationRecordUtil
					.getFileShareSynManager(record.getUserId(),
							record.getBookId());
			if (!FileHandlerUtil.isexist(shareSynDir)) {// 创建共享同步管理文件夹
				FileHandlerUtil.createNewDirectory(shareSynDir);
			}

			// The trailing separator marks the path as a folder. mkdirs also creates any missing
			// parents, and the exists/isDirectory check skips it when the folder is already there.
			File file = new File(EducationRecordUtil.getFileSynManagerFile(
					record.getUserId(), record.getBookId(),
					"fileSyncShareManager", record.getId())
					+ File.separatorChar);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}

		} else {
			String uploadfileInstance = EducationRecordUtil.getFileUploadManager(
					record.getUserId(), record.getBookId());
			if (!FileHandlerUtil.isexist(uploadfileInstance)) {
				FileHandlerUtil.createNewDirectory(uploadfileInstance);
			}
			// 创建可上传同步文件夹

			File file = new File(EducationRecordUtil.getFileSynManagerFile(
					record.getUserId(), record.getBookId(),
					"fileLoadManager", record.getId())
					+ File.separatorChar);
			if (!file.exists() || !file.isDirectory()) {
				file.mkdirs();
			}

		}
	}

	/**
	 * Used in place of a real book id, so all of a user's reading-progress folders sit under one
	 * parent, whatever book they belong to.
	 */
	public static final String PROGRESS_BOOKID = "progressBookid";

	/**
	 * 准备插入更新阅读进度记录
	 */
	public static void prepareToUpdateOrSaveProgress(EducationRecord record) {
		// Unlike prepareToUpdateOrSave, this ignores share state and always uses the upload
		// manager, keyed by PROGRESS_BOOKID instead of record.getBookId().
		String uploadfileInstance = EducationRecordUtil.getFileUploadManager(
				record.getUserId(), PROGRESS_BOOKID);
		if (!FileHandlerUtil.isexist(uploadfileInstance)) {
			FileHandlerUtil.createNewDirectory(uploadfileInstance);
		}

		File file = new File(EducationRecordUtil.getFileSynManagerFile(
				record.getUserId(), PROGRESS_BOOKID,
				"fileLoadManager", record.getId())
				+ File.separatorChar);
		Log.i("text", "file=" + file.getAbsolutePath());
		if (!file.exists() || !file.isDirectory()) {
			file.mkdirs();
		}
	}

	/**
	 * 准备删除 将删除的记录id存储在待删除文件中，等待在整体同步完成之后，在文件中进行删除文件操作
	 */
	public static void prepareToDelete(EducationRecord record) {
		// Records with a positive share state are not queued. States 0, -1 and any other
		// non-positive value are appended to the pending-delete file.
		boolean isCloud = record.getShareState() > 0;
		if (isCloud) {
			return;
		}
		// get from to_be_deleted file
		String fileDeleteManager = EducationRecordUtil.getFileDeleteManager(
				record.getUserId(), record.getBookId());
		if (!FileHandlerUtil.isexist(fileDeleteManager)) { // 不存在创建
			FileHandlerUtil.createNewFile(fileDeleteManager);
		}
		// Each queue entry holds the id and the timeCreated value as its version, for example
		// {"id":"<uuid>","version":12345}.
		JSONObject jobj = new JSONObject();
		try {
			jobj.put("id", record.getId());
			jobj.put("version", record.getTimeCreated());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 读取JSON文件
		JSONArray toBeDeletedArr = null;
		String fileContent = FileHandlerUtil.readFile(fileDeleteManager); // json
		// A new or empty file starts a fresh array. Otherwise the existing entries are kept and
		// the new one is appended, so deleting the same id twice adds two entries.
		if (fileContent == null || fileContent.equals("")) {
			toBeDeletedArr = new JSONArray();
		} else {
			try {
				toBeDeletedArr = new JSONArray(fileContent);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// If the content does not parse as a JSON array, the array stays null and the file is left
		// unchanged, so this record is not queued.
		if (toBeDeletedArr != null) {
			toBeDeletedArr.put(jobj);
			FileHandlerUtil.saveFile(fileDeleteManager, toBeDeletedArr.toString());
		}

	}

	public static boolean delete(Context context, EducationRecord record) {
		// The delete is queued on disk before the handler removes the record, so the
		// pending-delete file is written even if the handler's delete returns false.
		prepareToDelete(record);
		return new EducationRecordProxyBusiness().delete(context, record);
	}

	/**
	 * 根据id查找记录，
	 * 
	 * @param context
	 * @param record
	 * @return
	 */
	public static EducationRecord getEducationRecordByID(Context context,
			EducationRecord record, boolean needContent) {
		// Lookups go straight to the proxy with no share-state check, folder setup or timestamp
		// change.
		return new EducationRecordProxyBusiness().getEducationRecordByID(
				context, record, needContent);
	}

	/**
	 * 根据页码查找记录，原有方法保留 返回list by book and personal
	 * 
	 * @param record
	 * @return
	 */
	public static List<EducationRecord> getEducationRecordInPage(
			Context context, EducationRecord record) {
		return new EducationRecordProxyBusiness().getEducationRecordInPage(
				context, record);
	}

	/**
	 * 根据id批量修改笔记 将笔记打上修改的标记
	 * 
	 * @param record
	 * @return
	 */
	public static boolean updateEducationRecordByID(Context contetx,
			EducationRecord record) {
		// 如果本地同步数据正在被更改，则，更新无效。
		if (record.getShareState() == 1) {
			// This is the same guard as in save: share state 1 makes the update a no-op that
			// returns false.
			return false;
		}

		// Folder setup runs before the state reset below, so a -1 record still gets its share-sync
		// folder. Swapping the two lines would send it to the upload folder instead.
		prepareToUpdateOrSave(record);

		// Any accepted update leaves the record at state 0, whatever its earlier state was.
		record.setShareState(0);

		record.setTimeCreated(System.currentTimeMillis());
		return new EducationRecordProxyBusiness().updateEducationRecordByID(
				contetx, record);
	}

	/**
	 * 重命名记录
	 * 
	 * @param contetx
	 * @param record
	 * @return
	 */
	public static boolean renameRecord(Context contetx, EducationRecord record) {
		// Unlike save and update, a state-1 record is not rejected. The rename still goes to the
		// proxy, and only the folder setup and the timestamp refresh are skipped.
		if (record.getShareState() != 1) {
			prepareToUpdateOrSave(record);
			record.setTimeCreated(System.currentTimeMillis());
		}
		return new EducationRecordProxyBusiness().renameRecord(contetx, record);
	}

	/**
	 * 刷新记录中的图片缓存
	 * 
	 * @param context
	 * @param pdfPagePath
	 */
	public static void refreshImageCache(Context context, String pdfPagePath) {
		// Walks from the activity to its page menu, top menu, record dialog and adapter. A null at
		// any step, or a context of another type, ends the call without doing anything. The two
		// branches do the same walk over the reader menu types and the PDF viewer menu types.
		if (context instanceof ReaderActivity) {
			ReaderPageMenu pageMenu = ((ReaderActivity) context).mPageMenu;
			if (pageMenu != null) {
				ReaderPageTopMenu pageTopMenu = pageMenu.getPageTopMenu();
				if (pageTopMenu != null) {
					EducationRecordDialog educationRecordDialog = pageTopMenu
							.getEducationRecordDialog();
					if (educationRecordDialog != null) {
						EducationRecordAdapter recordAdapter = educationRecordDialog
								.getRecordAdapter();
						if (recordAdapter != null) {
							recordAdapter.removeImageCacheByPath(pdfPagePath);
						}
					}
				}
			}
		} else if (context instanceof ViewerActivity){
			PdfPageMenu pageMenu = ((ViewerActivity) context).mPageMenu;
			if (pageMenu != null) {
				PdfPageTopMenu pageTopMenu = pageMenu.getPageTopMenu();
				if (pageTopMenu != null) {
					EducationRecordDialog educationRecordDialog = pageTopMenu
							.getEducationRecordDialog();
					if (educationRecordDialog != null) {
						EducationRecordAdapter recordAdapter = educationRecordDialog
								.getRecordAdapter();
						if (recordAdapter != null) {
							recordAdapter.removeImageCacheByPath(pdfPagePath);
						}
					}
				}
			}
		}
	}

	/**
	 * 直接在数据库中，清空表，删除所有数据
	 */
	public static void deleteAllData(Context context) {
		// Bulk clears go straight to the proxy with no folder or delete-queue bookkeeping.
		new EducationRecordProxyBusiness().deleteAllData(context);
	}

	public static void deleteAllSharedRecord(Context context, String bookId) {
		new EducationRecordProxyBusiness().deleteAllSharedRecord(context,bookId);
	}

	/**
	 * 得到最新创建的记录，还未保存到数据库中
	 * 
	 * @param mBookId
	 * @param userId
	 * @param exfcId
	 * @param mCurPageNum
	 * @param recordType
	 * @return
	 */
	public static EducationRecord getNewRecord(String mBookId, String userId,
			String exfcId, int mCurPageNum, int recordType) {
		// Builds a plain EducationRecord in memory whatever recordType is, unlike
		// getRecordInstance, which picks an entry subclass. The record gets a random UUID, no file
		// path or meta, a fixed default name, the current time and state 0, and nothing is stored
		// until save is called.
		EducationRecord educationRecord = new EducationRecord();
		educationRecord.setBookId(mBookId);
		educationRecord.setUserId(userId);
		educationRecord.setId(UUID.randomUUID() + "");
		educationRecord.setExfcId(exfcId);
		educationRecord.setFilePath(null);
		educationRecord.setMeta(null);
		educationRecord
				.setName("\u56fe\u6587\u6846");
		educationRecord.setPageNum(mCurPageNum);
		educationRecord.setRecordType(recordType);
		educationRecord.setTimeCreated(System.currentTimeMillis());
		educationRecord.setShareState(0);
		return educationRecord;
	}

}
