/*
 * Routes the five per-record operations (save, delete, page lookup, lookup by id and update by id)
 * to whichever handler TaskDispatcher picks for the record's type, so one proxy serves all record
 * types. Bulk clearing, book-wide queries, the annotation check and rename are left abstract for a
 * subclass to supply.
 */
package com.galvovex.dps.view.eduactionrecord.business;

import android.content.Context;

import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import java.util.List;

/**
 * 
 * @功能：保存管理器。这里最好和业务相关。也就是说用的话，就得按照一定的约束条件来使用这个代理类
 * 查询等相关的操作，可以登录不同的用户，可以需要
 * 
 */
public abstract  class IEducationRecordProxyBusiness implements IEduactionRecordBusiness {
	
	/**
	 * 不同的插入,交给不同的处理者去执行，无论在什么条件下
	 * 重点在于筛选出不同的处理者
	 */
	@Override
	public  boolean save(Context context, EducationRecord record) {
		// A new handler is built on every call, so no handler state carries over between calls
		// through this proxy. The record's type must already be set, because it alone chooses the
		// handler.
		return TaskDispatcher.getTaskHandler(record).save(context, record);
	}

	/**
	 * 重写，为了可以由record找到相应的业务方法
	 */
	@Override
	public  boolean delete(Context context, EducationRecord record) {
		return TaskDispatcher.getTaskHandler(record).delete(context, record);
	}

	/**
	 * 这种方法，按理说是不需要保留很多东西的
	 * record需要保存的很简单的东西
	 * 是否需要分别放在不同的文件夹下呢
	 */
	@Override
	public  List<EducationRecord> getEducationRecordInPage(
			Context context, EducationRecord record) {
		return TaskDispatcher.getTaskHandler(record).getEducationRecordInPage(context, record);
	}

	/**
	 * 这个需要重点处理
	 * 会有一些公共的东西在里面
	 * 约定的东西会相当的多
	 * @param needContent 
	 */
	@Override
	public  EducationRecord getEducationRecordByID(Context context,
			EducationRecord record, boolean needContent) {
		return TaskDispatcher.getTaskHandler(record).getEducationRecordByID(context, record, needContent);
	}

	@Override
	public boolean updateEducationRecordByID(
			Context context,EducationRecord record) {
		// Updates follow the same per-type routing. Share-state checks and timestamps are handled
		// by the caller, not here.
		return TaskDispatcher.getTaskHandler(record).updateEducationRecordByID(context,record);
	}

	public abstract void deleteAllData(Context context);

	public abstract void deleteAllSharedRecord(Context context, String bookId);

	public abstract List<EducationRecord> getAllInTextbook(Context context, String bookId);

	public abstract boolean isHavingAnnotationInPageNum(Context context, EducationRecord record);

	public abstract boolean renameRecord(Context context, EducationRecord record);
	
}
