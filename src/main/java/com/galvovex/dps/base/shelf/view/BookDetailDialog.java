/*
 * Shows a textbook's cover, name, validity period and discipline, with a close button and an open
 * button that reports the book to an IOpenBookListener. The uuid+position constructor loads the
 * book from TextBookSQLiteDatabase and enables opening only for a decompressed book. The uuid+time
 * constructor also loads from the database but hides the open button. The ShowBookInf constructor
 * builds a TextBook from the given name and a cover path and skips the database. initData must run
 * before initView, because initView reads mTextBook and data.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.empower.EmpowerActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.utils.Formater;

import java.io.File;

public class BookDetailDialog extends Dialog {
	private TextBook mTextBook;
	private Context mContent;
	private IOpenBookListener mBookListener;
	private String mUuid;
	private int mPosition;
	private String disciplineName="";
	private String data="";

	private ImageView coverImg;
	private TextView nameText;
	private TextView downloadTimeText;
	private TextView disciplineText;
	private TextView publishNameText;
	private TextView semesterText;
	private TextView versionText;

	private Button exitBtn;
	private ImageView openBtn;

	/**
	 * position is kept only so that openBook can hand it back to the listener. data starts empty
	 * here, so initData always derives it from the book.
	 */
	public BookDetailDialog(Context context,String uuid,int position) {
		super(context, R.style.setdialog);
		mContent=context;
		mUuid=uuid;
		mPosition=position;
		if (DPSApplication.isPad) {
			this.setContentView(R.layout.bookdetail_dialog);
		} else {
			this.setContentView(R.layout.bookdetail_dialog_cellphone);
		}
		initialize();
	}

	public BookDetailDialog(Context context,String uuid,String time) {
		super(context, R.style.setdialog);
		mContent=context;
		mUuid=uuid;
		mPosition=-1;
		// data is set before initialize, so initData keeps the caller's time unless it is null or
		// empty.
		data=time;
		if (DPSApplication.isPad) {
			this.setContentView(R.layout.bookdetail_dialog);
		} else {
			this.setContentView(R.layout.bookdetail_dialog_cellphone);
		}
		initialize();
		openBtn.setVisibility(View.INVISIBLE);
	}
	/**
	 * initData is skipped, so data is shown exactly as passed; an empty time shows the placeholder
	 * from getString.
	 */
	public BookDetailDialog(Context context, EmpowerActivity.ShowBookInf book,String time) {
		super(context, R.style.setdialog);
		mContent = context;
		mUuid=book.uuid;
		mPosition=-1;
		this.data = time;
		if (DPSApplication.isPad) {
			this.setContentView(R.layout.bookdetail_dialog);
		} else {
			this.setContentView(R.layout.bookdetail_dialog_cellphone);
		}
		mTextBook=new TextBook();
		mTextBook.setTextBookName(book.dpubMsg.getName());
		// The cover path is built as TEXTBOOK_COVER + separator + "ematerial_" + uuid, for example
		// <dir>/ematerial_abc for uuid "abc".
		mTextBook.setCoverLocal(Constant.TEXTBOOK_COVER + File.separator+ "ematerial_" + book.uuid);
		initView();
		openBtn.setVisibility(View.INVISIBLE);
	}

	private void initialize() {
		initData();
		initView();
	}


	private void initData() {
		TextBookSQLiteDatabase textBookSQLiteDatabase = new TextBookSQLiteDatabase(
				mContent);
		// getTextBookById can return null; initView and the click handler check for that.
		mTextBook = textBookSQLiteDatabase.getTextBookById(mUuid);
		if(data==null||data.equals("")){
			data=getTime();
		}
	}

	private void initView() {
		coverImg = (ImageView) findViewById(R.id.bookdetail_coverImg);
		nameText = (TextView) findViewById(R.id.bookdetail_name_textView);
		downloadTimeText = (TextView) findViewById(R.id.bookdetail_downtime_textView);
		publishNameText = (TextView) findViewById(R.id.bookdetail_publishname_textView);
		semesterText = (TextView) findViewById(R.id.bookdetail_semester_textView);
		disciplineText = (TextView) findViewById(R.id.bookdetail_discipline_textView);
		versionText = (TextView) findViewById(R.id.bookdetail_version_textView);
		exitBtn = (Button) findViewById(R.id.bookdetail_exitbtn);

		openBtn = (ImageView) findViewById(R.id.bookdetail_openbtn);

		// When no book was found, the text views and cover keep their layout defaults.
		if (mTextBook != null) {
			coverImg.setBackgroundDrawable(new BitmapDrawable(BitmapUtils
					.getBitmapByPath(mTextBook.getCoverLocal())));
			nameText.setText(getString(mTextBook.getBookName()));
			downloadTimeText.setText(getString(data));
			disciplineText.setText(getString(disciplineName));
		}

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Either button closes the dialog first. Only the open button, with a decompressed
				// book (flag 1) and a listener set, goes on to call openBook.
				dismiss();
				if (v.getId() == R.id.bookdetail_openbtn) {
					if (mTextBook != null
							&& mTextBook.getHasDeCompressed() == 1) {
						if (mBookListener != null) {
							mBookListener.openBook(mPosition,mUuid);
						}
					}
				}
			}
		};
		exitBtn.setOnClickListener(clickListener);
		// A missing book or a flag of 0 greys out the open button and never attaches the click
		// handler, so only the close button responds.
		if (mTextBook == null||mTextBook.getHasDeCompressed() == 0) {
			openBtn.setEnabled(false);
			openBtn.setClickable(false);
			openBtn.setAlpha(0.5f);
		} else {
			openBtn.setOnClickListener(clickListener);
		}

	}
	
	/**
	 * Maps the book's download type to a display period: types 0, 1, 2 and 4 give the permanent
	 * label. Type 3 gives "begin~end" formatted as days. Any other type, or no book at all, gives
	 * an empty string.
	 */
	private String getTime() {
		mContent.getSharedPreferences("data", Context.MODE_PRIVATE);
		String text = "";
		if (mTextBook == null) {
			return text;
		}
		switch (mTextBook.getDownloadType()) {
		case 0:
		case 1:
		case 2:
			text = "永久";
			break;
		case 3:
			text = Formater.getDayTime(mTextBook.getBeginDate()) + "~"
					+ Formater.getDayTime(mTextBook.getEndDate());
			break;
		case 4:
			text = "永久";
			break;
		}
		return text;
	}

	/**
	 * Treats null, the empty string and the literal text "null" all as missing, and shows the
	 * placeholder for each.
	 */
	private String getString(String str) {
		if (str == null || str.equals("") || str.equals("null")) {
			return "未知";
		} else {
			return str;
		}
	}

	/**
	 * Receives the position from the first constructor (-1 for the others) and the book uuid.
	 */
	public interface IOpenBookListener {
		public void openBook(int position,String id);
	}

	/**
	 * Without a listener, pressing the open button only closes the dialog.
	 */
	public void setOpenBookListener(IOpenBookListener openBookListener) {
		mBookListener = openBookListener;
	}


}
