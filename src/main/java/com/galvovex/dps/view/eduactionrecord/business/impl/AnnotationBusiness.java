/*
 * Stores annotation records. Each operation opens a fresh EducationRecordDao, works on the
 * record's database row and, for reads and deletes, on files in a per-user, per-record directory
 * built by EducationRecordUtil.getFileName, then closes the dao through closeDao. save and delete
 * reject any record whose type is not ANNOTATION_TYPE. save becomes an update when a row with the
 * same id already exists. isHavingAnnotationInPageNum is not part of the interface and is reached
 * by a cast from the proxy business.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.entry.impl.AnnotationEntry;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.List;

public class AnnotationBusiness implements IEduactionRecordBusiness{
	private static final String TAG = "AnnotationBusiness";
	
	/**
	 * 
	 * 保存笔迹记录
	 */
	@Override
	public boolean save(Context context,EducationRecord educationRecord) {
		if(educationRecord.getRecordType() != EducationRecordUtil.ANNOTATION_TYPE) return false;
		IEducationRecordDao dao = new EducationRecordDao(context);
		// Looks up by id alone to choose between insert and update; a found row means this record
		// was saved before.
		EducationRecord tempEducationRecord = dao.getEducationRecordByID(educationRecord.getId());
		if(tempEducationRecord != null){
			// The dao is closed before delegating because updateEducationRecordByID opens and
			// closes its own dao.
			closeDao(dao);
			return updateEducationRecordByID(context, educationRecord);
		}else{
			 boolean isSaveDB = dao.save(educationRecord);
			 closeDao(dao);
			 return  isSaveDB; 
		} 	 
	}

	
	@Override
	public boolean delete(Context context,EducationRecord educationRecord) {
		if(educationRecord.getRecordType() != EducationRecordUtil.ANNOTATION_TYPE) return false;
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The row is removed first; only then does the result depend on the directory deletion, so
		// true means both the row and the files are gone.
		if(dao.deleteById(educationRecord)){
			boolean isDeleteFile = FileHandlerUtil.deleteDirectory(EducationRecordUtil.getFileName(
					educationRecord.getUserId(), educationRecord.getId(), null));
			closeDao(dao);
			return isDeleteFile;
		}
		// Even when the row delete fails, the record's file directory is still removed, but the
		// result is false.
		FileHandlerUtil.deleteDirectory(EducationRecordUtil.getFileName(
				educationRecord.getUserId(), educationRecord.getId(), null));
		closeDao(dao);
		return false;
	}
	
	/**
	 * 
	 * 关闭数据库连接connect
	 * @param dao
	 */
	private void closeDao(IEducationRecordDao dao){
		// With a null dao the first close throws NullPointerException, which is logged, and the
		// null check in finally skips the second call; otherwise close runs twice, once here and
		// once in finally.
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
	
	public boolean isHavingAnnotationInPageNum(Context context,EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean result = dao.isHavingEducationByIdAndPageNumAndType(educationRecord);
		closeDao(dao);
		return result;
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context,EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		List<EducationRecord> list = dao.getEducationRecordInPageNumByEducationRecord(educationRecord);
		// A null result and an empty result both come back as null. For example, a list of size 0
		// skips the next branch and reaches the final return null.
		if(list == null){
			closeDao(dao);
			return null;
		}
		if(list.size() > 0){
			closeDao(dao);
			return list;
		}
		closeDao(dao);
		return null;
	}
	
	@Override
	public EducationRecord getEducationRecordByID(Context context,EducationRecord educationRecord,boolean isReadContent) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		EducationRecord temp = dao.getEducationRecordByID(educationRecord);
		if(temp != null){
			// The cast assumes the dao built an AnnotationEntry for this record; any other subtype
			// throws ClassCastException here.
			AnnotationEntry entry = (AnnotationEntry)temp;
			if(isReadContent){
				// The shape data lives in a file named endorse.vg inside the record's directory,
				// not in the database, so it is loaded into the entry only when the caller asks
				// for content.
				String fileFullPath = EducationRecordUtil.getFileName(entry.getUserId(), entry.getId(), 
						"endorse.vg");
				entry.setShapes(FileHandlerUtil.readFile(fileFullPath));
			}
			closeDao(dao);
			return temp;
		}else{
			return null;
		} 		
	}


	/**
	 * 
	 * 更新笔迹记录
	 */
	@Override
	public boolean updateEducationRecordByID(Context context, EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isUpdate = dao.updateEducationRecordByID(educationRecord);
		if(isUpdate){
			closeDao(dao);
			
			return true;
		}else{
			closeDao(dao);
			return false;
		}
	}
}
