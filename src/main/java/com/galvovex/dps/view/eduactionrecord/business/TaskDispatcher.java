/*
 * Maps record type ids both to business handlers and to record classes, and the two switch
 * statements cover the same eleven ids. getEducationRecordInstance sets the type on each record it
 * creates, so that record can be passed to getTaskHandler and reach the handler for its type. Each
 * lookup builds a new object, and no state is kept between calls.
 */
package com.galvovex.dps.view.eduactionrecord.business;

import com.galvovex.dps.view.eduactionrecord.business.impl.AnnotationBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.HandWriteRecordBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.NoteBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.NoteWidgetBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.ProgressBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.RecordAudioBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.RecordScreenBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.ScreenCaptureBusiness;
import com.galvovex.dps.view.eduactionrecord.business.impl.VideoOrAudioBusiness;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.entry.impl.AnnotationEntry;
import com.galvovex.dps.view.eduactionrecord.entry.impl.NoteEntry;
import com.galvovex.dps.view.eduactionrecord.entry.impl.NoteWidgetEntry;
import com.galvovex.dps.view.eduactionrecord.entry.impl.RecordAudioEntry;
import com.galvovex.dps.view.eduactionrecord.entry.impl.RecordScreenEntry;
import com.galvovex.dps.view.eduactionrecord.entry.impl.ScreenCaptureEntry;

import java.util.UUID;

public class TaskDispatcher {

	public TaskDispatcher() {
		super();
	}

	/**
	 * 获取唯一的处理者
	 * 
	 * @param record
	 * @return
	 */
	public static IEduactionRecordBusiness getTaskHandler(EducationRecord record) {
		// Types 8 and 9 share ProgressBusiness; the text-frame records, keyboard (6) and
		// handwriting (22), share HandWriteRecordBusiness. Any unlisted type leaves the handler
		// null, and callers dereference it without a check.
		int typeId = record.getRecordType();
		IEduactionRecordBusiness handler = null;
		switch (typeId) {
		case 1:
			handler = new VideoOrAudioBusiness();
			break;
		case 2:
			handler = new ScreenCaptureBusiness();
			break;
		case 3:// 批注
			handler = new AnnotationBusiness();
			break;
		case 4:
			handler = new RecordScreenBusiness();
			break;
		case 7:// 笔记
			handler = new NoteBusiness();
			break;
		case 8:// 阅读进度
			handler = new ProgressBusiness();
			break;
		// Type 9 gets the same handler class as type 8, and each call creates a separate
		// ProgressBusiness instance.
		case 9:
			handler = new ProgressBusiness();
			break;
		case 21:
			handler = new RecordAudioBusiness();
			break;
		case 6:
		case 22:
			handler = new HandWriteRecordBusiness();
			break;
		case 99:
			handler = new NoteWidgetBusiness();
			break;
		}

		return handler;
	}

	/**
	 * 按照typeId创建不同类型的记录
	 */
	public static EducationRecord getEducationRecordInstance(int typeId) {
		EducationRecord record = null;
		// Each new record gets a random UUID string as its id, so two calls with the same type
		// give different ids.
		String recordID = UUID.randomUUID().toString();
		switch (typeId) {
		// Types 1, 6, 8, 9 and 22 use the base EducationRecord class, while types 2, 3, 4, 7, 21
		// and 99 get their own entry subclasses.
		case 1:
			record = new EducationRecord(recordID);
			break;
		case 2:
			record = new ScreenCaptureEntry(recordID);
			break;
		case 3:
			record = new AnnotationEntry(recordID);
			break;
		case 4:
			record = new RecordScreenEntry(recordID);
			break;
		case 6:
			record = new EducationRecord(recordID);
			break;
		case 7:
			record = new NoteEntry(recordID);
			break;
		case 8:
			record = new EducationRecord(recordID);
			break;
		case 9:
			record = new EducationRecord(recordID);
			break;
		case 21:
			record = new RecordAudioEntry(recordID);
			break;
		case 22:
			record = new EducationRecord(recordID);
			break;
		case 99:
			record = new NoteWidgetEntry(recordID);
			break;
		}
		// Only the id is passed to the constructors, so the type is set here on every created
		// record; getTaskHandler later reads it back to choose the handler.
		record.setRecordType(typeId);
		return record;
	}
}
