/*
 * Routes taps on the annotation toolbar to the current drawing helper, to popup windows, and to
 * the screen-recording and playback tasks. Popups and the blackboard view are created lazily on
 * first use. Each popup gets a dismiss listener that puts its button's normal background back.
 * Handlers dereference the helper, so setVGTouchViewHelper must run before clicks arrive. One
 * ChronometerPopupWindow is shared by recording and playback, and whichever starts first creates
 * it.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

/**
 * 按钮自定义类同一管理类
 */
public class PdfOnClickButtonsListener implements View.OnClickListener {

	private Context mContext;
	private PdfAnnotationView mAnnotationView;
	private PdfButtonView mButtonView;

	private PdfBrushAttrPopupWindow mBrushAttrPopupWindow;
	private BackPlateView mBackPlateView;
	private PdfShapeStylePopupWindow mShapeStyleWindow;
	private PdfSelectCaptureStyleWindow mCaptureWindow;
	private PdfShowAllVideoRecordPopupWindow mShowRecordScreenWindow;

	/**
	 * Used by nearly every handler and passed into the capture window when that window is built.
	 */
	private PdfVGTouchViewHelper mCurrentVGHelper;
	/**
	 * Built on the first recording request and reused after that, so the same task object serves
	 * both start and stop.
	 */
	private PdfVideoTask mVideoThread;
	private PdfPlayTask mPlayTask;
	/**
	 * The thread currently running mPlayTask, kept so a stop request can interrupt it.
	 */
	private Thread mCurrentPlayThread = null;
	private ChronometerPopupWindow mChronometerPopupWindow;

	public PdfOnClickButtonsListener(Context context,
			PdfAnnotationView annotationView, PdfButtonView buttonView) {
		this.mContext = context;
		this.mAnnotationView = annotationView;
		this.mButtonView = buttonView;
	}

	@Override
	public void onClick(View v) {
		// Ids not matched below are ignored. The capture button takes a picture directly, and the
		// video button always records voice too.
		int id = v.getId();
		if (id == R.id.selectBtn) {
			onSelect();
		} else if (id == R.id.drawBtn) {
			onDrawBtn();
		} else if (id == R.id.brushAttributeBtn) {
			onBrushAttrBtn(v);
		} else if (id == R.id.shapestyle) {
			onShapeStyle(v);
		} else if (id == R.id.backplateBtn) {
			onBackPalteBtn();
		} else if (id == R.id.eraserToolBtn) {
			onEraserBtn();
		} else if (id == R.id.cleanUpBtn) {
			onClearBtn();
		} else if (id == R.id.capture) {
			onCaptureBtn(false);
		} else if (id == R.id.video_annotation) {
			onVideoAndStopBtn(true);
		} else if (id == R.id.play_annotation) {
			onPlayBtn();
		} else if (id == R.id.saveAndQuiteBtn) {
			onSaveBtn();
		}
	}

	public void setVGTouchViewHelper(PdfVGTouchViewHelper helper) {

		this.mCurrentVGHelper = helper;
	}

	public void onColorChanged(int color) {
		mButtonView.getCurrentColorView().setBackgroundColor(color);
		mCurrentVGHelper.onColorChanged(color);
	}

	public void onShapeStyleSelected(String style) {
		mButtonView.resetColorPen(true);
		mButtonView.getSelectBtn().setBackgroundResource(
				R.drawable.draw_selectline);
		mCurrentVGHelper.onShapeStyleSelected(style);
	}

	public void onPenWidthChanged(int width) {
		mCurrentVGHelper.onPenWidthChanged(width);
	}

	public void onPenAlphaChanged(int alpha) {
		// Maps the 0..255 alpha onto the view's 0..1 alpha; for example, 128 gives about 0.502.
		mButtonView.getCurrentColorView().setAlpha(alpha / 255.0f);
		mCurrentVGHelper.onAlphaChanged(alpha);
	}

	public void onLineStyleChanged(int lineStyle) {
		mCurrentVGHelper.onLineStyleChanged(lineStyle);
	}

	// 返回值处理,保存成文件或选取文件,通过返回值获得
	public void onActivityResult(int requestCode, Intent data) {
		// The capture window handles the returned picture first, and only then does the tool
		// switch to select mode.
		getCaptureWindow().onActivityResult(requestCode, data);
		onSelect();
	}

	/**
	 * Saving closes the annotation, switches to draw mode, resets the blackboard button's look if
	 * the blackboard is open and dismisses it, saves in the current open style, unregisters
	 * listeners, and lets the screen rotate with the sensor again.
	 */
	private void onSaveBtn() {
		mAnnotationView.closeAnnotation();
		onDrawBtn();
		if (mBackPlateView != null) {
			if (mBackPlateView.isOpen()) {
				mButtonView.getBackplateBtn().setBackgroundResource(
						R.drawable.draw_blackplate);
				mButtonView.getBackplateLayout().setBackgroundResource(
						R.drawable.draw_bg);
			}
			mBackPlateView.dismiss();
		}
		mCurrentVGHelper.onSave(mButtonView.getCurrentOpenStyle());
		mAnnotationView.unRegistListeners();
		((ViewerActivity) mContext)
				.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

	}

	private void onPlayBtn() {
		// The same button toggles. Running playback is stopped by interrupting its thread;
		// otherwise the recording list window is shown.
		if (mPlayTask != null && mPlayTask.isRunning()) {
			mButtonView.getPlayBtn().setBackgroundResource(
					R.drawable.draw_play_below);
			mPlayTask.stopRunning(mCurrentPlayThread);
		} else {
			mButtonView.getPlayBtn().setBackgroundResource(
					R.drawable.draw_play_belowl);
			getShowVideoListWindow().show();
		}
	}

	/**
	 * One play task is reused. A new record replaces the old one, but a second thread starts only
	 * when the task is not already running.
	 */
	public void doPlay(EducationRecord record) {
		if (mPlayTask == null) {
			if (mChronometerPopupWindow == null) {
				mChronometerPopupWindow = new ChronometerPopupWindow(mContext);
			}
			mPlayTask = new PdfPlayTask(mContext, record,
					mChronometerPopupWindow, mAnnotationView.getVgTouchView(),
					mButtonView);
		} else {
			mPlayTask.setRecord(record);
		}
		if (!mPlayTask.isRunning()) {
			mCurrentPlayThread = new Thread(mPlayTask);
			mCurrentPlayThread.start();
		}
	}

	public void onVideo(boolean b) {
		onVideoAndStopBtn(b);
	}

	/*
	 * 两种情况显示样式和点击拍照
	 */
	public void onCaptureBtn(boolean isShowStyle) {
		if (isShowStyle) {
			mButtonView.getCaptureLayout().setBackgroundResource(
					R.drawable.draw_bgl);
			getCaptureWindow().show(mButtonView.getCaptureBtn());
		} else {

			// A CURRENT_CAPTURE value of 1 chooses the camera, and any other value chooses a local
			// picture.
			if (ButtonView.CURRENT_CAPTURE == 1) {
				getCaptureWindow().cameraCapture();
			} else {

				getCaptureWindow().localPicture();
			}
		}
	}

	// 开始或停止录屏,record表示是否同时录音
	private void onVideoAndStopBtn(boolean record) {
		if (mVideoThread == null) {
			if (mChronometerPopupWindow == null) {
				mChronometerPopupWindow = new ChronometerPopupWindow(mContext);
			}
			mVideoThread = new PdfVideoTask(mContext, record,
					mChronometerPopupWindow, mButtonView,
					mAnnotationView.getVgTouchView(), mAnnotationView);
		}
		// The task is not running, so the voice flag is refreshed and a fresh thread runs it. A
		// running task is stopped instead.
		if (!mVideoThread.isRunning()) {
			mVideoThread.setIsRecordVoice(record);
			new Thread(mVideoThread).start();
		} else {
			mVideoThread.stopRunning();
		}
	}

	// 清除按钮
	private void onClearBtn() {
		// The clear callback registered here acts on the open style. For style 0 it clears
		// annotations, reloads the default shapes and returns to draw mode. For style 4 it deletes
		// the current record, and removes its directory only if the row deletion reports success.
		// Any other style does nothing.
		mCurrentVGHelper.onClear();
		mCurrentVGHelper.setOnClearListener(new PdfVGTouchViewHelper.OnClearListener() {

			@Override
			public void onClear() {
				if (mButtonView.getCurrentOpenStyle() == 0) {
					mCurrentVGHelper.clearAnnotation();
					mAnnotationView.loadDefaultAnnoShapes();
					onDrawBtn();
				} else if (mButtonView.getCurrentOpenStyle() == 4) {
					EducationRecord record = mCurrentVGHelper
							.getCurrentRecord();
					if (record != null) {
						EducationRecordManager.prepareToDelete(record);
						IEducationRecordDao educationRecordDao = new EducationRecordDao(
								mContext);
						try {
							if (educationRecordDao.deleteById(record)) {
								FileHandlerUtil
										.deleteDirectory(EducationRecordUtil
												.getFileName(record.getUserId(),
														record.getId(), null));
							}
						} finally {
							// Closes the DAO even when deletion throws.
							educationRecordDao.close();
						}
					}
				}
			}

		});

	}

	private void onEraserBtn() {
		mCurrentVGHelper.onEarse();
		// The button bar is updated only when toggling has left the helper in the "erase" command.
		if (mCurrentVGHelper.getCommandName().equals("erase")) {
			mButtonView.onEarseCmd();
		}
	}

	private void onBackPalteBtn() {
		// doShow reports whether the blackboard is now visible, and that chooses the highlighted
		// or the normal drawables.
		if (getBackPlateView().doShow()) {
			mButtonView.getBackplateBtn().setBackgroundResource(
					R.drawable.draw_blackplatel);
			mButtonView.getBackplateLayout().setBackgroundResource(
					R.drawable.draw_bgl);
		} else {
			mButtonView.getBackplateBtn()
					.setBackgroundResource(R.drawable.draw_blackplate);
			mButtonView.getBackplateLayout().setBackgroundResource(
					R.drawable.draw_bg);
		}

	}

	/*
	 * 两种情况显示样式
	 */
	private void onShapeStyle(View v) {
		// A negative position means no shape style is selected. The button is highlighted while
		// the popup is open, and the dismiss listener restores it only in that case.
		if (getShapeStylePopupWindow().getCurrentPosition() < 0) {
			mButtonView.getShapeStyleBtn().setBackgroundResource(
					R.drawable.draw_shapesstylel);
		}
		getShapeStylePopupWindow().show(v, mCurrentVGHelper.getCommandName());

	}

	private void onBrushAttrBtn(View v) {

		// The brush layout stays highlighted until the popup's dismiss listener resets it.
		mButtonView.getBrushLayout().setBackgroundResource(R.drawable.draw_bgl);
		getBrushAttrWindow().showPopupWindow(v, mCurrentVGHelper);
	}

	private void onDrawBtn() {
		mCurrentVGHelper.onDrawBtn();
	}

	private void onSelect() {
		mCurrentVGHelper.onSelect();
	}

	@SuppressWarnings("deprecation")
	private PdfBrushAttrPopupWindow getBrushAttrWindow() {
		if (mBrushAttrPopupWindow == null) {
			mBrushAttrPopupWindow = new PdfBrushAttrPopupWindow(mContext, this);
			mBrushAttrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mButtonView.getBrushLayout().setBackgroundResource(
							R.drawable.draw_bg);
				}
			});
		}
		return mBrushAttrPopupWindow;
	}

	@SuppressWarnings("deprecation")
	private BackPlateView getBackPlateView() {
		// The blackboard is added once to the annotation view, right-aligned and full height.
		if (mBackPlateView == null) {
			mBackPlateView = new BackPlateView(mContext);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.FILL_PARENT,
					Gravity.RIGHT);
			mAnnotationView.addView(mBackPlateView, layoutParams);
		}
		// Runs on every call so the button bar stays above the blackboard.
		mButtonView.bringToFront();
		return mBackPlateView;
	}

	@SuppressWarnings("deprecation")
	private PdfShapeStylePopupWindow getShapeStylePopupWindow() {
		if (mShapeStyleWindow == null) {
			mShapeStyleWindow = new PdfShapeStylePopupWindow(mContext, this,
					mButtonView.getShapeStyleBtn());
			mShapeStyleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					if (mShapeStyleWindow.getCurrentPosition() < 0) {
						mButtonView.getShapeStyleBtn().setBackgroundResource(
								R.drawable.draw_shapesstyle);
					}
				}
			});
		}
		return mShapeStyleWindow;
	}

	@SuppressWarnings("deprecation")
	private PdfSelectCaptureStyleWindow getCaptureWindow() {
		if (mCaptureWindow == null) {
			// The window keeps the helper that is current at creation; a helper set later is not
			// handed to it.
			mCaptureWindow = new PdfSelectCaptureStyleWindow(mContext,
					mCurrentVGHelper, mButtonView.getCaptureBtn());
			mCaptureWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mButtonView.getCaptureLayout().setBackgroundResource(
							R.drawable.draw_bg);
				}
			});
		}
		return mCaptureWindow;
	}

	@SuppressWarnings("deprecation")
	private PdfShowAllVideoRecordPopupWindow getShowVideoListWindow() {
		if (mShowRecordScreenWindow == null) {
			mShowRecordScreenWindow = new PdfShowAllVideoRecordPopupWindow(
					mContext, mAnnotationView, mButtonView);
			mShowRecordScreenWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					mButtonView.getPlayBtn().setBackgroundResource(
							R.drawable.draw_play_below);
				}
			});
		}
		return mShowRecordScreenWindow;
	}

}
