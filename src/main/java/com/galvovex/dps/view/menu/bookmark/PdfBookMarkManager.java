/*
 * Toggles PDF page bookmarks for the user and book read from the "data" preferences at
 * construction. addOrDeleteMark checks whether the page has a mark, then either deletes every
 * record for that page or inserts one new page-mark record. These records carry no meta, and
 * neither an add nor a delete notifies EducationRecordManager or writes a note file.
 */
package com.galvovex.dps.view.menu.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;

import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public class PdfBookMarkManager {
	private String mUserId = null;
	private String mBookId = null;
	private Context mContext = null;
	
	private static final int WIDTH = AndroidUtils.transform(255);
	private static final int HEIGHT = AndroidUtils.transform(360);
	
	private ListView mListView = null;
	private View mBaseView = null;
	private Button mButton = null;
	private MarkSQLiteDatabase mMarkSQLiteDatabase = null;
	private boolean mHasRecord = false;
	private MarkListener mMarkListener = null;
	
	public PdfBookMarkManager(Context context){
		mContext = context;
		SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		mUserId = preferences.getString("user_id", null);
		mBookId = preferences.getString("bookID", null);
		mMarkSQLiteDatabase =  new MarkSQLiteDatabase(mContext);
	}
	
	public boolean hasBookMarkInPage(int page){
		// Matches on page only, through the three-argument hasPageMark with no meta.
		return mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, page);
	}
	
	private EducationRecord addMark(int page){
		EducationRecord educationRecord =  new EducationRecord();
		educationRecord.setId(UUID.randomUUID().toString());
		educationRecord.setUserId(mUserId);
		educationRecord.setBookId(mBookId);
		educationRecord.setFilePath(null);
		educationRecord.setRecordType(EducationRecordUtil.PAGE_MARK_TYPE);
		educationRecord.setPageNum(page);
		educationRecord.setShareState(0);
		educationRecord.setTimeCreated(System.currentTimeMillis());
		// Returns null on failure, but addOrDeleteMark ignores the result.
		if (mMarkSQLiteDatabase.InsertMark(educationRecord))
			return educationRecord;
		else
			return null;
	}
	
	private boolean deleteMark(EducationRecord educationRecord){
		return mMarkSQLiteDatabase.deleteMarkByID(educationRecord.getId());
	}
	
	public void addOrDeleteMark(int curPage){
		// -1 stands for no current page, so the toggle does nothing.
		if (-1 == curPage) {
			return;
		}
		
		// Holds the page's state before the toggle, not after it.
		mHasRecord = hasBookMarkInPage(curPage);
		if (mHasRecord) {
			List<EducationRecord> educationRecords = mMarkSQLiteDatabase
					.getPageMark(mUserId, mBookId);
			if (null == educationRecords || 0 >= educationRecords.size()) {
				return;
			}
			for (Iterator<EducationRecord> ite = educationRecords.iterator(); ite
					.hasNext();) {
				EducationRecord record = ite.next();
				// Removes every record on the page, so duplicate marks are all cleared in one
				// toggle.
				if (record.getPageNum() == curPage) {
					ite.remove();
					deleteMark(record);
				}
			}
		} else {
			addMark(curPage);
		}
	}

	/**书签状态监听**/
	public interface MarkListener{
		public void mark();
		public void unmark();
		
	}

}
