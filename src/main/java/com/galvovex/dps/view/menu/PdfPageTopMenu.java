/*
 * Builds the top toolbar for PDF pages. It is an inflated bar whose return, outline,
 * page-thumbnail, education-record, bookmark and search buttons share one click listener that
 * branches on the view id. The context must be a ViewerActivity, because clicks and the browse
 * action cast it to read the current page, outline, bookmarks and book details. Dialogs are
 * created on first use and then reused. A Handler passed in through setHandler has its message 0
 * cancelled when a dialog opens and sent again three seconds after the education record dialog
 * closes.
 */
package com.galvovex.dps.view.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.dialog.AskQuestionDialog;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.menu.bookmark.BookMarkView;
import com.galvovex.dps.view.menu.outline.PdfMenuDropDialog;
import com.galvovex.dps.view.menu.search.PdfMenuSearchDialog;
import com.galvovex.dps.view.pdf.PDFThumbActivity;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.screenshot.ScreenShotManager;
import com.galvovex.dps.view.screenshot.ScreenShotSelectView;

/**
 * 阅读器页面上部的Top 上面有bookmark和search功能
 * 
 */
public class PdfPageTopMenu extends FrameLayout {
	private BitmapDrawable bitmapDrawable;
	private LayoutInflater layoutInflater;
	/**
	 * Wall-clock milliseconds of the latest touch on this view, set in onTouchEvent; it is public
	 * so other code can read when the menu was last touched.
	 */
	public long touchTime;

	private Cover mCover;
	private ButtonOnClick allButtonOnClick;
	private Button btnReturn;
	private Button btnScrrenShotManager;
	private Button btnSendBroadCast;
	private Button btnQuestion;
	private Button btSlidbar;
	private Button btnScrrenShot;
	private Button btnSetSliecne;
	private Button btnEducationRecord;
	private Button btnBrowse;
	private Button mBookmark;
	private Button mBtnGlossary;
	private RelativeLayout btnViews;
	private Handler mHandler;
	private boolean hasBroadcast;
	private boolean hasSetSlience = false;
	private PdfMenuDropDialog muDropDialog = null;
	private ScreenShotSelectView mScreenShot;
	private ScreenShotManager mScreenShotManager;
	private BookMarkView mBookmarkDialog = null;
	private AskQuestionDialog mAskQuestionDialog = null;
	private EducationRecordDialog eRecordDialog;

	/**
	 * System brightness (0–255) read each time the brightness dialog opens, with 255 when the
	 * setting is missing; the dialog's cancel button writes it back.
	 */
	private int lightNum = 100;
	/**
	 * Shared buffer for getLocationOnScreen; each click overwrites it with the pressed button's
	 * screen x and y before a dialog is placed.
	 */
	private int[] location = new int[2];
	private PdfMenuSearchDialog mSearchDialog = null;
	private Button search;

	/**
	 * Field initializers run before the constructor body, but context is only read inside onClick,
	 * and by then the constructor has assigned it.
	 */
	ButtonOnClickListener onClickListener = new ButtonOnClickListener() {
		@Override
		public void onClick(View v) {

			final int pageIndex = ((ViewerActivity) context)
					.getCurrentPageNum();
			final int curID = v.getId();

			if (curID == R.id.slidbar) {
				v.getLocationOnScreen(location);

				// Cancels any pending message 0 on the handler from setHandler; setHandler must
				// have been called before this button is clicked, since mHandler is used without a
				// check.
				mHandler.removeMessages(0);

				if (((ViewerActivity) context).getOutline().isEmpty()) {
					Toast.makeText(context, "目录为空", Toast.LENGTH_SHORT).show();
				} else {
					// The dialog keeps the x and y from its first creation; later opens only pass
					// the current x.
					if (muDropDialog == null) {
						muDropDialog = new PdfMenuDropDialog(PdfPageTopMenu.this, context, R.style.dialog, location[0], 	
								location[1]);	
					}
					muDropDialog.show(location[0]);
				}
			} else if (curID == R.id.return_page) {
				// Return is the only button passed to the ButtonOnClick from setAllButtonClick,
				// and it always gets state true.
				allButtonOnClick.buttonClick(v.getId(), true);
			} else if (curID == R.id.browseview) {
				showBrowseActivity();
			} else if (curID == R.id.education_record) {
				mHandler.removeMessages(0);
				v.getLocationOnScreen(location);
				showEducationRecordDialog(pageIndex, location[0], location[1]);
			} else if (curID == R.id.mark) {
				// The bookmark for the current page is toggled first, so the activity's refresh
				// afterwards sees the new state.
				mHandler.removeMessages(0);
				((ViewerActivity) context).mBookmarkManager
						.addOrDeleteMark(pageIndex);
				((ViewerActivity) context).refreshMarkStatus();
			} else if (curID == R.id.search) {
				mHandler.removeMessages(0);
				v.getLocationOnScreen(location);
				// Created on the first search click and reused; like the outline dialog it keeps
				// the y from that first click.
				if (mSearchDialog == null) {
					mSearchDialog = new PdfMenuSearchDialog(
							PdfPageTopMenu.this, location[0], location[1],
							context);
				}
				
				mSearchDialog.showPopupWindow(location[0]);
			}
		}
	};

	protected void showScreenShot(int pageIndex) {
	}

	public PdfPageTopMenu(Context context) {
		super(context);
		this.context = context;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnViews = (RelativeLayout) layoutInflater.inflate(
				R.layout.page_top_menu_pdfreader, null);

		btnReturn = (Button) btnViews.findViewById(R.id.return_page);
		btnReturn.setOnClickListener(onClickListener);

		btSlidbar = (Button) btnViews.findViewById(R.id.slidbar);
		btSlidbar.setOnClickListener(onClickListener);

		btnBrowse = (Button) btnViews.findViewById(R.id.browseview);
		btnBrowse.setOnClickListener(onClickListener);

		btnEducationRecord = (Button) btnViews
				.findViewById(R.id.education_record);
		btnEducationRecord.setOnClickListener(onClickListener);

		mBookmark = (Button) btnViews.findViewById(R.id.mark);
		mBookmark.setOnClickListener(onClickListener);

		search = (Button) btnViews.findViewById(R.id.search);
		search.setOnClickListener(onClickListener);

		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"data", Context.MODE_PRIVATE);
		boolean hasLoadGlossary = sharedPreferences.getBoolean(
				"glossary_has_load", false);

		initViews();
	}

	public Cover getCover() {
		return mCover;
	}

	public void setCover(Cover mCover) {
		this.mCover = mCover;
	}

	public EducationRecordDialog getEducationRecordDialog() {
		if (eRecordDialog != null) {
			return eRecordDialog;
		}
		return null;
	}

	private void initViews() {
		// The bar fills the width, and its height is 48 passed through AndroidUtils.transform; the
		// menu starts invisible until showView is called.
		addView(btnViews, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				AndroidUtils.transform(48)));
		setVisibility(INVISIBLE);
	}

	public int getTopMenuHeight() {
		return btnViews.getHeight();
	}

	public void showView() {
		Log.i("showview", "visible=====>>>>>");
		this.setVisibility(View.VISIBLE);
		
		this.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_top_in));
		
	}

	public void clearView() {
		this.startAnimation(AnimationUtils.loadAnimation(context,
				R.anim.push_top_out));
		this.setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only records the time; the touch is still handled and answered by the default
		// FrameLayout handling.
		touchTime = System.currentTimeMillis();
		LogTag.w("View", "" + touchTime);
		return super.onTouchEvent(event);
	}

	/**
	 * Recycles the held bitmap if there is one and drops the inflated bar; getTopMenuHeight must
	 * not be called afterwards, since btnViews becomes null.
	 */
	public void releaseResource() {
		if (bitmapDrawable != null) {
			bitmapDrawable.getBitmap().recycle();
		}

		if (btnViews != null) {
			btnViews.destroyDrawingCache();
			btnViews.clearAnimation();
			btnViews = null;
		}
	}

	private void showEducationRecordDialog(int page, int x, int y) {

		mHandler.removeMessages(0);
		// Built once with the x and y of the first click; its dismiss listener queues message 0
		// again with a 3000 ms delay, undoing the cancel done when it opened.
		if (eRecordDialog == null) {
			eRecordDialog = new EducationRecordDialog(context, x, y);
			eRecordDialog
					.registOnDismissListener(new EducationRecordDialog.onDialogDismissListener() {

						@Override
						public void onDialogDismiss() {
							mHandler.sendEmptyMessageDelayed(0, 3000);
						}
					});
		}
		eRecordDialog.show(page);
	}

	public void setAllButtonClick(ButtonOnClick buttonOnClick) {
		this.allButtonOnClick = buttonOnClick;
	}

	public void showBrowseActivity() {
		// 打开一个新窗口，不是dialog 显示所有页面
		Intent intent = new Intent((ViewerActivity) context,
				PDFThumbActivity.class);
		
		// The thumbnail activity gets the book id, current page, total page count, book name and
		// passport as extras under these keys.
		intent.putExtra("bookID", ((ViewerActivity) context).getBookID());

		intent.putExtra("pageNum", ((ViewerActivity) context)
				.getCurrentPageNum());
		intent.putExtra("TotalPage", ((ViewerActivity) context)
				.getTotalPageCount());
		intent.putExtra("bookName", ((ViewerActivity) context).getBookName());
		intent.putExtra("passport", ((ViewerActivity) context).getPassport());
		((ViewerActivity) context).startActivity(intent);
		((ViewerActivity) context).overridePendingTransition(
				android.R.anim.fade_in, android.R.anim.fade_out);
	}

	/**
	 * Switches the system brightness mode to manual if it is automatic, then shows a dialog whose
	 * 0–255 seek bar starts at the current system brightness. Dragging applies each value at once;
	 * OK keeps it and Cancel restores lightNum. The brightness mode is not switched back.
	 */
	public void addScreenLightAdjust() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		View view = LayoutInflater.from(context).inflate(R.layout.screenlight,
				null);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(400,
				200, Gravity.CENTER);
		view.setLayoutParams(params);
		alertDialog.setTitle("亮度调节");
		alertDialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		alertDialog.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						setLight(lightNum);
						dialog.cancel();
					}
				});
		alertDialog.setView(view);
		alertDialog.show();

		boolean is = isAutoBrightness(context.getContentResolver());
		if (is) {
			stopAutoBrightness();
		}

		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBar);
		seekBar.setMax(255);
		// Read after any switch to manual mode and before the listener is attached, so lightNum is
		// the value Cancel returns to.
		lightNum = android.provider.Settings.System.getInt(
				context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
				255);
		seekBar.setProgress(lightNum);
		seekBar.setOnSeekBarChangeListener(seekListener);
	}

	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags change brightness; the setProgress call in addScreenLightAdjust also
			// fires this callback with fromUser false, and that call is ignored.
			if (fromUser) {
				Integer scrollV = seekBar.getProgress();
				// 手动调节
				setLight(scrollV);
			}
		}
	};

	/**
	 * Writes the value to system brightness, which needs the permission to write system settings.
	 * It then reads the value back with -1 as the fallback and turns it into a window brightness
	 * fraction.
	 */
	public void setLight(int scrollV) {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, scrollV);

		int tmpInt = android.provider.Settings.System.getInt(
				context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
				-1);

		android.view.WindowManager.LayoutParams layoutParams = ((Activity) context)
				.getWindow().getAttributes();

		// Example: 128 gives 128/255 ≈ 0.50, which is applied; 20 gives about 0.078 and -1 gives a
		// negative value, both outside (0.1, 1], so the window keeps its previous brightness even
		// though setAttributes is still called.
		Float tmpFloat = tmpInt / 255F;
		if (tmpFloat > 0.1 && tmpFloat <= 1) {
			layoutParams.screenBrightness = tmpFloat;
		}

		((Activity) context).getWindow().setAttributes(layoutParams);
	}

	/**
	 * Returns false when the brightness mode setting is missing, because the exception is caught
	 * and the default is kept.
	 */
	public boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}

	public void stopAutoBrightness() {
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);

	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	private Context context;

	/**
	 * Callback for toolbar buttons; this class only calls it for the return button, passing the
	 * view id and true.
	 */
	public interface ButtonOnClick {
		boolean buttonClick(int btnId, boolean state);
	}

	/**
	 * 刷新收藏按钮的状态
	 * 
	 * @param state
	 *            true表示按下，false表示未按下
	 */
	public void refreshBookmarkButtonState(boolean state) {
		if (state) {
			mBookmark.setBackgroundResource(R.drawable.topmenu_bookmark_marked);
		} else {
			mBookmark.setBackgroundResource(R.drawable.topmenu_bookmark);
		}
	}
}
