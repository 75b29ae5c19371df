package com.galvovex.dps.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.utils.file.FileHelper;
import com.galvovex.dps.utils.statistic.StatisticManager;

import java.io.File;

/**
 * Books handed in from outside (the SDK entry): registers a local file on the shelf, finds
 * imported DPUB books, and sends the reading statistics.
 */
public class ImportLocalFile {
	private final Context context;
	private final TextBookSQLiteDatabase db;

	public ImportLocalFile(Context context) {
		this.context = context;
		this.db = new TextBookSQLiteDatabase(context);
	}

	/**
	 * The shelf row of the file at path (book type type), added as a local import under id resId
	 * (the file name when resId is empty) unless it is there already; null when the file is missing.
	 */
	public TextBook saveBook(String path, int type, String resId) {
		File file = new File(path);
		if (!file.exists()) return null;
		String id = resId == null || resId.length() == 0 ? file.getName() : resId;
		TextBook book = db.getTextBookById(id);
		if (book != null) return book;
		SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		book = new TextBook();
		book.setTextBookId(id);
		book.setTextBookName(file.getName());
		book.setLocalBookName(id);
		book.setFileName(file.getName());
		book.setFileUrl(path);
		book.setUserID(sp.getString("user_id", "xxx"));
		book.setDescription("");
		book.setMeta("");
		book.setDownloadType(0);
		book.setFinish(1);
		book.setHasDeCompressed(1);
		book.setHasAccredit(1);
		book.setIsDeleted(0);
		book.setBookType(type);
		book.setGroup("全部");
		book.setTime(System.currentTimeMillis());
		book.setFileSize(FileHelper.formatFileSize(file.length()));
		db.insertTextBook(book);
		return db.getTextBookById(id);
	}

	/** The imported DPUB book with this id, or null. */
	public TextBook getDpubTextBook(String bookId) {
		return db.getTextBookById(bookId);
	}

	public String getDpubTextBookLocalPath(String bookId) {
		return db.getTextBookLocalPath(bookId);
	}

	/** Sends the collected reading statistics to the server in the background. */
	public void Upload() {
		new Thread(new StatisticManager(context)).start();
	}
}
