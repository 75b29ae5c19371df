/*
 * Manages EPUB bookmarks for one user and one book. It stores each mark as a page-mark
 * EducationRecord in MarkSQLiteDatabase, keyed by page number plus a meta string. The meta takes
 * one of three forms: an orientation and font-size key such as "land,18" built from the
 * EpubActivity, the fractional part of a float position, or a string the caller supplies. Each add
 * or delete overload reads marks back through the matching meta form. A successful add is also
 * queued through EducationRecordManager.prepareToUpdateOrSave and writes a notetext file, and each
 * delete is queued through prepareToDelete.
 */
package com.galvovex.dps.view.menu.bookmark;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.utils.StringUtil;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.oblefen.BookMarkEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class EpubBookMarkManager {
	private Context mContext;
	/**
	 * Read once in the constructor, so a later change to the stored user or book is not seen by an
	 * existing instance; every query here is scoped by these two ids.
	 */
	private String mUserId;
	private String mBookId;
	private MarkSQLiteDatabase mMarkSQLiteDatabase;
	
	public EpubBookMarkManager(Context context){
		mContext = context;
		mMarkSQLiteDatabase =  new MarkSQLiteDatabase(mContext);
		SharedPreferences preferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		// Both ids fall back to null when the "data" preferences hold no value.
		mUserId = preferences.getString("user_id", null);
		mBookId = preferences.getString("bookID", null);
	}
	/**
	 * 判断当前页面是否是书签页面
	 * @param pageNum	书签的页码
	 * @return
	 */
	public boolean hasMark(int pageNum){
		boolean isMark = false;
		String m = "";
		// 书签标识：屏幕方向,字号
		boolean flag = ((EpubActivity)mContext).judgeTheORIENTATION();
		// Builds the layout key, e.g. landscape at font size 18 gives "land,18", so a mark is
		// found only under the orientation and font size it was added with.
		m = flag?"land":"port";
		m += ",";
		m += ((EpubActivity)mContext).getBookFontSize();
		isMark = mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, pageNum, m);
		return isMark;
	}

	public EducationRecord addMark(int pageNum){
		String m = "";
		boolean isOrie = ((EpubActivity)mContext).judgeTheORIENTATION();
		m = isOrie?"land":"port";
		m += ",";
		m += ((EpubActivity)mContext).getBookFontSize();
		// Refuses duplicates for the same page and layout key, so a null result means either the
		// mark already exists or the insert failed.
		if (mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, pageNum , m)) {
			return null;
		}
		Log.i("", "addMark: " + pageNum + ", m: " + m);
		EducationRecord educationRecord =  new EducationRecord();
		// The random id is also used to build the note file's path below.
		educationRecord.setId(UUID.randomUUID().toString());
		educationRecord.setUserId(mUserId);
		educationRecord.setBookId(mBookId);
		educationRecord.setFilePath(null);
		educationRecord.setRecordType(EducationRecordUtil.PAGE_MARK_TYPE);
		educationRecord.setPageNum(pageNum);
		educationRecord.setMeta(m);
		educationRecord.setShareState(0);
		educationRecord.setTimeCreated(System.currentTimeMillis());
		// The operation record and note file are produced only after the row is stored, so a
		// failed insert leaves no side effects.
		if (mMarkSQLiteDatabase.InsertMark(educationRecord)){
			EducationRecordManager.prepareToUpdateOrSave(educationRecord);	//添加用户操作记录
			//创建对应的文件夹
			FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(educationRecord.getUserId(), educationRecord.getId(), "notetext.txt"), "书签");
			Log.i("", "InsertMark");
			return educationRecord;
		}else
			return null;
	}

	/**
	 * Unlike addMark(int), no existing-mark check is made before inserting.
	 */
	public EducationRecord addMark(float mark){
		EducationRecord educationRecord =  new EducationRecord();
		educationRecord.setId(UUID.randomUUID().toString());
		educationRecord.setUserId(mUserId);
		educationRecord.setBookId(mBookId);
		educationRecord.setFilePath(null);
		educationRecord.setRecordType(EducationRecordUtil.PAGE_MARK_TYPE);
		// Splits a position into page and fraction, e.g. 12.75 gives page 12 and meta "0.75";
		// getMarks adds them back together.
		educationRecord.setPageNum((int)mark);
		educationRecord.setMeta(mark  - ((int)mark) + "");
		educationRecord.setShareState(0);
		educationRecord.setTimeCreated(System.currentTimeMillis());
		if (mMarkSQLiteDatabase.InsertMark(educationRecord)){
			EducationRecordManager.prepareToUpdateOrSave(educationRecord);	//添加用户操作记录
			//创建对应的文件夹
			FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(educationRecord.getUserId(), educationRecord.getId(), "notetext.txt"), "书签");
			return educationRecord;
		}else
			return null;		
	}
	
	/**
	 * 删除一个书签
	 * @param pageNum
	 */
	public boolean deleteMark(int pageNum){
		String m = "";
		boolean isMarked = false;
		boolean isOrie = ((EpubActivity)mContext).judgeTheORIENTATION();
		m = isOrie?"land":"port";
		m += ",";
		m += ((EpubActivity)mContext).getBookFontSize();
		// Loads every mark of the book and filters in memory, so every record matching page and
		// layout key is deleted, not just the first; true means at least one matched.
		List<EducationRecord> bookMarkList = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
		if( bookMarkList == null || bookMarkList.size() <= 0){
			isMarked = false;
		}else{
			for(Iterator<EducationRecord> ite = bookMarkList.iterator(); ite.hasNext();){
				EducationRecord educationRecord = ite.next();
				if(educationRecord.getPageNum() == pageNum && educationRecord.getMeta().equals(m)){
					isMarked = true;
					// Removes the entry from the local list only; the stored row is removed by
					// deleteMarkByID.
					ite.remove();
					mMarkSQLiteDatabase.deleteMarkByID(educationRecord.getId());
					EducationRecordManager.prepareToDelete(educationRecord);	//添加用户操作记录
				}
			}
		}
		return isMarked;
	}
	
	public boolean deleteMark(float mark){
		boolean isMarked = false;
		List<EducationRecord> bookMarkList = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
		if( bookMarkList == null || bookMarkList.size() <= 0){
			isMarked = false;
		}else{
			for(Iterator<EducationRecord> ite = bookMarkList.iterator(); ite.hasNext();){
				EducationRecord educationRecord = ite.next();
				// Matches on the integer page alone, so deleting 12.75 also deletes 12.25 or any
				// other mark on page 12, whatever its meta.
				if(educationRecord.getPageNum() == (int)mark){
					isMarked = true;
					ite.remove();
					mMarkSQLiteDatabase.deleteMarkByID(educationRecord.getId());
					EducationRecordManager.prepareToDelete(educationRecord);	//添加用户操作记录
				}
			}
		}
		return isMarked;		
	}
	/**
	 * Returns null rather than an empty array when there are no marks; otherwise returns positions
	 * sorted ascending.
	 */
	public float[] getMarks(){
		List<EducationRecord> bookMarkList = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
		if( bookMarkList == null || bookMarkList.size() <= 0){
			return null;
		}else{
			float[] marks = new float[bookMarkList.size()];
			for(int i = 0; i < bookMarkList.size(); i++){
				EducationRecord e = bookMarkList.get(i);
				// Rebuilds the float position, e.g. page 12 with meta "0.75" gives 12.75.
				marks[i] = e.getPageNum() + Float.parseFloat(e.getMeta());
			}
			Arrays.sort(marks);
			return marks;
		}
	}
	public int[] getBookMarks(){
		String m = "";
		boolean isOrie = ((EpubActivity)mContext).judgeTheORIENTATION();
		m = isOrie?"land":"port";
		m += ",";
		m += ((EpubActivity)mContext).getBookFontSize();
		// Filters by the current layout key in the database query and returns only page numbers,
		// sorted ascending.
		List<EducationRecord> bookMarkList = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId, m);
		if( bookMarkList == null || bookMarkList.size() <= 0){
			return null;
		}else{
			int[] marks = new int[bookMarkList.size()];
			for(int i = 0; i < bookMarkList.size(); i++){
				EducationRecord e = bookMarkList.get(i);
				marks[i] = e.getPageNum();
			}
			Arrays.sort(marks);
			return marks;
		}
	}

	/**
	 * 判断当前页面是否已经存在标签
	 * @param meta		书签所在字符串位置
	 * @param page			书签所在页码
	 * @return				true（存在）， false（不存在）
	 */
	public boolean hasMark(String meta, int page){
		boolean isMark = false;
		isMark = mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, page, meta);
		return isMark;
	}

	/**
	 * 添加标签
	 * 回调中获取meta, pageNum, left信息，封装extra信息
	 * @param page		书签所在页
	 * @param left		书签所在字符串位置
	 * @param meta		标签所在页面信息 x:y
	 * @return
	 */
	public EducationRecord addMark(String meta, int page, String left, String content, String creattime){
		Log.i("", "addMark: " + page + ", m: " + meta);
		EducationRecord educationRecord =  new EducationRecord();
		educationRecord.setId(UUID.randomUUID().toString());
		educationRecord.setUserId(mUserId);
		educationRecord.setBookId(mBookId);
		educationRecord.setFilePath(null);
		educationRecord.setRecordType(EducationRecordUtil.PAGE_MARK_TYPE);
		educationRecord.setPageNum(page);
		educationRecord.setMeta(meta);
		educationRecord.setShareState(0);
		// The record's creation time is always now; the caller's creattime survives only inside
		// the extra JSON.
		educationRecord.setTimeCreated(System.currentTimeMillis());

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("left", left);
			if(StringUtil.isEmpty(content)){
				jsonObject.put("content", "");
			}else{
				jsonObject.put("content", content);
			}
			if(StringUtil.isEmpty(creattime)){
				jsonObject.put("createtime", "");
			}else{
				jsonObject.put("createtime", creattime);
			}
		} catch (JSONException e) {
			// A JSON failure is only printed, and the record is still saved with whatever keys
			// were put.
			e.printStackTrace();
		}
		educationRecord.setExtra(jsonObject.toString());

		// When a mark already exists at this page and meta, updateMark receives the freshly built
		// record, including its new UUID, and the note file is written under that new id.
		if (mMarkSQLiteDatabase.hasPageMark(mUserId, mBookId, page, meta)){
			if(mMarkSQLiteDatabase.updateMark(educationRecord)){
				EducationRecordManager.prepareToUpdateOrSave(educationRecord);	//添加用户操作记录
				//创建对应的文件夹
				FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(educationRecord.getUserId(), educationRecord.getId(), "notetext.txt"), "书签");
				Log.i("", "updateMark");
				return educationRecord;
			}else{
				Log.i("", "updateMark fail");
				return null;
			}
		}else if (mMarkSQLiteDatabase.InsertMark(educationRecord)){
			EducationRecordManager.prepareToUpdateOrSave(educationRecord);	//添加用户操作记录
			//创建对应的文件夹
			FileHandlerUtil.saveFile(EducationRecordUtil.getFileName(educationRecord.getUserId(), educationRecord.getId(), "notetext.txt"), "书签");
			Log.i("", "InsertMark");
			return educationRecord;
		}else
			return null;
	}

	/**
	 * 删除一个书签
	 * @param mark
	 * @param page
	 */
	public boolean deleteMark(String mark, int page){
		boolean isMarked = false;
		// Deletes every record whose page and meta both equal the arguments; like the other
		// deletes, it filters the whole book's list in memory.
		List<EducationRecord> bookMarkList = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
		if( bookMarkList == null || bookMarkList.size() <= 0){
			isMarked = false;
		}else{
			for(Iterator<EducationRecord> ite = bookMarkList.iterator(); ite.hasNext();){
				EducationRecord educationRecord = ite.next();
				if(educationRecord.getPageNum() == page && educationRecord.getMeta().equals(mark)){
					isMarked = true;
					ite.remove();
					mMarkSQLiteDatabase.deleteMarkByID(educationRecord.getId());
					EducationRecordManager.prepareToDelete(educationRecord);	//添加用户操作记录
				}
			}
		}
		return isMarked;
	}
	/**
	 * 获取当前书籍书签信息
	 * @return
	 */
	public ArrayList<BookMarkEntity> getAllBookMarks(){
		// Returns null, not an empty list, when the book has no marks. Index is the page number as
		// text and resourceUri carries the meta string.
		ArrayList<BookMarkEntity> bookMarkEntityArrayList = new ArrayList<BookMarkEntity>();
		List<EducationRecord> bookMarkList = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId);
		if( bookMarkList == null || bookMarkList.size() <= 0){
			return null;
		}else{
			for(int i = 0; i < bookMarkList.size(); i++){
				EducationRecord e = bookMarkList.get(i);
				BookMarkEntity bookMarkEntity = new BookMarkEntity();
				bookMarkEntity.setIndex("" + e.getPageNum());
				bookMarkEntity.setResourceUri(e.getMeta());
				JSONObject jsonObject = null;
				String extra = e.getExtra();
				if(!StringUtil.isEmpty(extra)){
					try {
						jsonObject = new JSONObject(extra);
						// If parsing or any key lookup fails, the exception is printed, the
						// remaining fields stay unset, and the entity is still added.
						bookMarkEntity.setLeft(jsonObject.getString("left"));
						bookMarkEntity.setContent(jsonObject.getString("content"));
						bookMarkEntity.setCreatetime(jsonObject.getString("createtime"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				bookMarkEntityArrayList.add(bookMarkEntity);
			}
		}
		return bookMarkEntityArrayList;
	}

	/**
	 * 删除当前书籍书签信息
	 * @param userID	用户ID
	 * @param bookID	书ID
	 */
	public void deleteAllMarks(String userID , String bookID){
		// Uses the given ids rather than those read at construction, and does nothing if either is
		// empty.
		if(StringUtil.isEmpty(userID) || StringUtil.isEmpty(bookID)){
			return;
		}
		mMarkSQLiteDatabase.deleteMarksByBookId(userID, bookID);
	}

	/**
	 * 获取当前书籍指定页面书签信息
	 * @param mark
	 * @return
	 */
	public ArrayList<BookMarkEntity> getBookMarksFromPage(String mark){
		ArrayList<BookMarkEntity> bookMarkEntityArrayList = new ArrayList<BookMarkEntity>();
		// Same mapping as getAllBookMarks, but limited by the meta passed to the three-argument
		// getPageMark; it also returns null when nothing matches.
		List<EducationRecord> bookMarkList = mMarkSQLiteDatabase.getPageMark(mUserId, mBookId, mark);
		if( bookMarkList == null || bookMarkList.size() <= 0){
			return null;
		}else{
			for(int i = 0; i < bookMarkList.size(); i++){
				EducationRecord e = bookMarkList.get(i);
				BookMarkEntity bookMarkEntity = new BookMarkEntity();
				bookMarkEntity.setIndex("" + e.getPageNum());
				bookMarkEntity.setResourceUri(e.getMeta());
				JSONObject jsonObject = null;
				String extra = e.getExtra();
				if(!StringUtil.isEmpty(extra)){
					try {
						jsonObject = new JSONObject(extra);
						bookMarkEntity.setLeft(jsonObject.getString("left"));
						bookMarkEntity.setContent(jsonObject.getString("content"));
						bookMarkEntity.setCreatetime(jsonObject.getString("createtime"));
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				bookMarkEntityArrayList.add(bookMarkEntity);
			}
		}
		return bookMarkEntityArrayList;
	}

	/**书签状态监听**/
		public interface MarkListener{
			public void mark();
			public void unmark();
			
		}
}
