/*
 * Stores progress records as database rows only, passing each record straight to an
 * EducationRecordDao. Lookups and updates log the call and close the dao through closeDao. save
 * and delete return the dao's result without a type check, isReadContent is ignored, and page
 * listing returns null.
 */
package com.galvovex.dps.view.eduactionrecord.business.impl;

import android.content.Context;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.business.IEduactionRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.List;

public class ProgressBusiness implements IEduactionRecordBusiness {
	private static final String TAG = "ProgressBusiness";
	
	@Override
	public boolean save(Context context,EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		// No record-type check is made here, unlike in the annotation and screen handlers, so
		// whatever record is passed is inserted.
		boolean isSave = dao.save(educationRecord);
		return isSave;
	}

	@Override
	public boolean delete(Context context,EducationRecord educationRecord) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isDelete = dao.deleteById(educationRecord);
		return isDelete;
	}

	@Override
	public EducationRecord getEducationRecordByID(Context context,
			EducationRecord educationRecord,boolean isReadContent) {
		IEducationRecordDao dao = new EducationRecordDao(context);
		// The dao's object is returned unchanged, or null when no row matches.
		EducationRecord temp = dao.getEducationRecordByID(educationRecord);
		closeDao(dao);
		LogTag.i(TAG, "progress getEducationRecordByID");
		return temp;
	}

	@Override
	public boolean updateEducationRecordByID(Context context,EducationRecord educationRecord) {
		LogTag.i(TAG, "progress updateEducationRecordByID");
		IEducationRecordDao dao = new EducationRecordDao(context);
		boolean isUpdate = dao.updateEducationRecordByID(educationRecord);
		// Both branches close the dao; the result is the dao's update flag.
		if(isUpdate){
			closeDao(dao);
			return true;
		}else{
			closeDao(dao);
			return false;
		}
	}

	@Override
	public List<EducationRecord> getEducationRecordInPage(Context context,
			EducationRecord educationRecord) {
		return null;
	}
	
	/**
	 * 
	 * 关闭数据库连接connect
	 * @param dao
	 */
	private void closeDao(IEducationRecordDao dao){
		// A null dao makes the first close throw NullPointerException, which is logged, and the
		// null check skips the second close; otherwise close is called twice.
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
