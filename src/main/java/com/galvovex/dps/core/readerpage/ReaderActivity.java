package com.galvovex.dps.core.readerpage;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.galvovex.cebx.api.JournalService;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.LoadingActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.MyAlertMessage;
import com.galvovex.dps.view.controlpanel.GeneralButton;
import com.galvovex.dps.view.eduactionrecord.adapter.ScrollPageCallBack;
import com.galvovex.dps.view.menu.ReaderPageMenu;
import com.galvovex.dps.view.menu.ReaderPageTopMenu;
import com.galvovex.dps.view.menu.bookmark.DpubBookMarkManager;
import com.galvovex.dps.view.plugins.common.IGeneralBtnEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The page reader of a DPUB (cebx) book loaded into the engine: extras bookID and pagerIndex (the
 * 0-based page to open). It shows the book's pages in a ReaderPageView with the page menus (double
 * tap shows or hides them) and the floating button bar.
 */
public class ReaderActivity extends Activity {

	/** Opens the EPUB edition that came with this book. */
	public interface RelatedBookOp {
		void open();
	}

	public ReaderPageMenu mPageMenu;
	public GeneralButton mGeneralButton;
	private ReaderPageView mReaderPageView;
	private String mBookID;
	private final List<IGeneralBtnEventListener> mIGBElist = new ArrayList<IGeneralBtnEventListener>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBookID = getIntent().getStringExtra("bookID");
		int pagerIndex = getIntent().getIntExtra("pagerIndex", 0);
		boolean isPortrait = AndroidUtils.isOrientationPortrait(this);
		JournalService journal = DPSApplication.engine.getJournalService();

		FrameLayout root = new FrameLayout(this);
		mReaderPageView = new ReaderPageView(this, journal, isPortrait);
		root.addView(mReaderPageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		setContentView(root);
		mReaderPageView.initialize();
		mReaderPageView.setOnDoubleTapListener(new ReaderLayout.DoubleTapListener() {
			@Override
			public void returnDoubleTapEvent(long eDoubleTapTime) {
				if (mPageMenu.isShow()) mPageMenu.close();
				else mPageMenu.show();
			}
		});
		mGeneralButton = new GeneralButton(this, root, mReaderPageView, mRelatedBookOp, isPortrait);
		mPageMenu = new ReaderPageMenu(this, journal.getCover(isPortrait));
		mPageMenu.setAllButtonClick(new ReaderPageTopMenu.ButtonOnClick() {
			@Override
			public boolean buttonClick(int id, boolean isClicked) {
				if (id == com.galvovex.dps.founderreader.R.id.return_page) finish();
				return true;
			}
		});
		scrollPage(pagerIndex);
	}

	private final RelatedBookOp mRelatedBookOp = new RelatedBookOp() {
		@Override
		public void open() {
			TextBookSQLiteDatabase db = new TextBookSQLiteDatabase(ReaderActivity.this);
			String epubId = null;
			Cursor c = db.getReadableDatabase().rawQuery(
					"SELECT textbook_id FROM textbook WHERE relatedId=? AND book_type=2", new String[]{mBookID});
			try {
				if (c.moveToFirst()) epubId = c.getString(0);
			} finally {
				c.close();
			}
			TextBook epub = epubId == null ? null : db.getTextBookById(epubId);
			if (epub == null || epub.getFinish() != 1) {
				MyAlertMessage.showToast("相关电子书尚未下载", ReaderActivity.this);
				return;
			}
			ActivateInfos infos = ActivateInfosDao.getInstance().getMyActivateInfos(ReaderActivity.this);
			Intent intent = new Intent(ReaderActivity.this, LoadingActivity.class);
			intent.putExtra("FILEDATA", db.getTextBookLocalPath(epubId));
			intent.putExtra("bookID", epubId);
			intent.putExtra("passport", AndroidUtils.getPassport(ReaderActivity.this, epub,
					infos == null ? null : infos.getGeneralKey()));
			SharedPreferences.Editor editor = getSharedPreferences("data", MODE_PRIVATE).edit();
			editor.putString("bookID", epubId);
			editor.commit();
			startActivity(intent);
		}
	};

	public String getBookID() {
		return mBookID;
	}

	public ReaderPageView getReaderPageView() {
		return mReaderPageView;
	}

	public ReaderLayout getReaderLayout() {
		return mReaderPageView.getCurrentReaderLayout();
	}

	public ReaderPageMenu getReaderPageMenu() {
		return mPageMenu;
	}

	/** The shown page, 0-based. */
	public int getCurrentPagerIndex() {
		return mReaderPageView.getCurrentPagerIndex();
	}

	public int getPageIndex() {
		return mReaderPageView.getPageIndex();
	}

	/** Shows page pageIndex (0-based). */
	public void scrollPage(int pageIndex) {
		mReaderPageView.setPageIndex(pageIndex, false);
	}

	/** Shows page pageIndex (0-based), then tells callBack. */
	public void scrollPageCallBack(int pageIndex, ScrollPageCallBack callBack) {
		mReaderPageView.scrollPage(pageIndex, callBack);
	}

	public List<IGeneralBtnEventListener> getmIGBElist() {
		return mIGBElist;
	}

	/** Tells every page element listening to the button bar whether a cover now lies over the page. */
	public void notifyAllIGBElist(boolean isCover) {
		for (int i = 0, len = mIGBElist.size(); i < len; i++) {
			mIGBElist.get(i).generalButtonClick(isCover);
		}
	}

	/** Whether the shown page has a bookmark. */
	public boolean ismark() {
		return new DpubBookMarkManager(this).hasMark(getCurrentPagerIndex());
	}

	/** Shows the page's annotations and notes again after they changed. */
	public void reloadDerivedData() {
		ReaderLayout layout = getReaderLayout();
		if (layout != null) layout.invalidate();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mPageMenu != null && mPageMenu.isShow()) {
			mPageMenu.close();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
