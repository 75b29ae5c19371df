/*
 * Stores screen captures as a database row plus image files in the record's directory: a scaled
 * icon named recordIcon.png and a full preview.png. save and delete accept only
 * SCREEN_CAPTURE_TYPE records and always touch the database before the files. A saved preview is
 * also handed to BitmapUtils.saveBitmapInStore. Records are treated as ScreenCaptureEntry holding
 * the bitmap, lookup by id returns null, and closeDao releases the dao.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;
import android.widget.Toast;

import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.entry.impl.ScreenCaptureEntry;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.FileNotFoundException;
import java.util.List;

public class ScreenCaptureBusiness implements IEduactionRecordBusiness{
	private static final String TAG = "ScreenCaptureBusiness";

	@Override
	public boolean save(Context context,EducationRecord educationRecord) {
		if(educationRecord.getRecordType() != EducationRecordUtil.SCREEN_CAPTURE_TYPE) return false;
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isSaveDB = dao.save(educationRecord);
		if(isSaveDB){
			// The cast relies on the type check above; a SCREEN_CAPTURE_TYPE record of another
			// class throws ClassCastException after its row is already saved.
			ScreenCaptureEntry entry = (ScreenCaptureEntry)educationRecord;
			//保存小图标
			 FileHandlerUtil.saveScaleImage(EducationRecordUtil.getFileName(entry.getUserId(), entry.getId(), 
					 "recordIcon.png"),entry.getBitmap());
			// The result of the icon write above is ignored; only the preview write decides
			// success, so a failed icon write can still return true.
			boolean isSaveBitmap = FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(entry.getUserId(), entry.getId(), 
					"preview.png"), entry.getBitmap());
			if(isSaveBitmap){
				// If the copy to the store throws FileNotFoundException, a short toast is shown
				// but the method still returns true, since the row and the preview are already
				// saved.
				try {
					BitmapUtils.saveBitmapInStore(context, 
							EducationRecordUtil.getFileName(entry.getUserId(), entry.getId(), 
									"preview.png"));
				} catch (FileNotFoundException e) {
					//保存图库出错
					Toast.makeText(context, "\u4fdd\u5b58\u56fe\u5e93\u5931\u8d25", Toast.LENGTH_SHORT).show();
				}
				closeDao(dao);
				return true;
			}
		}
		// Reached when the row save or the preview write fails; a row saved before a failed
		// preview write stays in the database.
		closeDao(dao);
		return false;
	}

	@Override
	public boolean delete(Context context,EducationRecord educationRecord) {
		if(educationRecord.getRecordType() != EducationRecordUtil.SCREEN_CAPTURE_TYPE) return false;
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isDeleteDB = dao.deleteById(educationRecord);
		// Files are removed only after the row. For example, a deleted row with a directory that
		// could not be removed returns false.
		if(isDeleteDB){
			boolean isDeleteFile = FileHandlerUtil.deleteDirectory(EducationRecordUtil.getFileName(
					educationRecord.getUserId(), educationRecord.getId(), null));
			closeDao(dao);
			if(isDeleteFile){
				
				return true;
			}else{
				return false;
			}
		}else{
			closeDao(dao);
			return false;
		}
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context,EducationRecord educationRecord,boolean isReadContent) {

		return null;
	}

	@Override
	public boolean updateEducationRecordByID(Context context,EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The cast comes before the update, so a record that is not a ScreenCaptureEntry throws
		// before the database is touched.
		ScreenCaptureEntry entry = (ScreenCaptureEntry) educationRecord;	
		 boolean isUpdateDB = dao.updateEducationRecordByID(educationRecord);
		 closeDao(dao);
		 // A null bitmap returns false even when the row was updated. Only preview.png is
		 // rewritten; recordIcon.png is left as it was.
		 if(isUpdateDB && entry.getBitmap() != null){
			 return FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(
						entry.getUserId(), entry.getId(), "preview.png"), 
						 entry.getBitmap());
		 }else{
			 return false;
		 }
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context,
			EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		List<EducationRecord> list = dao.getEducationRecordInPageNumByEducationRecord(educationRecord);
		closeDao(dao);
		return list;
	}
	
	/**
	 * 
	 * 关闭数据库连接connect
	 * @param dao
	 */
	private void closeDao(IEducationRecordDao dao){
		// A null dao makes the first close throw NullPointerException, which is logged, and the
		// null check skips the second close; otherwise close runs twice.
		try{
			dao.close();
		}catch (Exception e) {
			LogTag.i(TAG, "\u5173\u95ed\u6570\u636e\u5e93\u51fa\u9519");
		}finally{
			if(dao != null){
				dao.close();
			}
		}
	}
}
