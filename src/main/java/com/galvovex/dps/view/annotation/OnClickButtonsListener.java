/*
 * Routes clicks from the annotation toolbar, by view id, to handlers that switch drawing modes,
 * open popups, toggle recording and playback, and save or clear work; it also receives settings
 * back from those popups and passes them on. Most handlers delegate to mCurrentVGHelper, so
 * setVGTouchViewHelper has to be called before the first click. Popups and the back plate are
 * created on first use and kept, and each popup's dismiss listener restores the toolbar background
 * that opening it changed. The recording and playback tasks are each created once, reused, and run
 * on a new Thread at every start.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.business.EducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.dao.IEducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.dao.impl.EducationRecordDao;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

public class OnClickButtonsListener implements View.OnClickListener{
	
	private Context mContext;
	private AnnotationView mAnnotationView;
	private VGTouchViewHelper mCurrentVGHelper;
	private ButtonView mButtonView;
	
	private VideoTask mVideoThread;
	private PlayTask mPlayTask;
	/**
	 * Kept so that a running play task can be stopped on the thread it runs on.
	 */
	private Thread mCurrentPlayThread = null;
	
	/**
	 * Shared by the recording and playback tasks; whichever is created first builds it.
	 */
	private ChronometerPopupWindow mChronometerPopupWindow;
	private ShapeStylePopupWindow mShapeStyleWindow;
	private BrushAttrPopupWindow mBrushAttrPopupWindow;
	private SelectCaptureStyleWindow mCaptureWindow;
	private BackPlateView mBackPlateView;
	private ShowAllVideoRecordPopupWindow mShowRecordScreenWindow;
	
	public OnClickButtonsListener(
				Context context,
				AnnotationView annotationView,
				ButtonView buttonView 
			){
		this.mContext = context;
		this.mAnnotationView = annotationView;
		this.mButtonView = buttonView;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.selectBtn){
			onSelect();
		}else if(id == R.id.drawBtn){
			onDrawBtn();
		}else if(id == R.id.brushAttributeBtn){
			onBrushAttrBtn(v);
		}else if(id == R.id.shapestyle){
			onShapeStyle(v);
		}else if(id == R.id.backplateBtn){
			onBackPalteBtn();
		}else if(id == R.id.eraserToolBtn){
			onEraserBtn();
		}else if(id == R.id.cleanUpBtn){
			onClearBtn();
		}else if(id == R.id.capture){
			onCaptureBtn(false);
		}else if(id == R.id.video_annotation){
			// Toolbar clicks always record with voice; callers that want no voice go through
			// onVideo.
			onVideoAndStopBtn(true);
		}else if(id == R.id.play_annotation){
			onPlayBtn();
		}else if(id == R.id.saveAndQuiteBtn){
			onSaveBtn();
		}
	}
	
	/**
	 * 设置当前注释View辅助类
	 * @param vgTouchViewHelper
	 */
	public void setVGTouchViewHelper(VGTouchViewHelper vgTouchViewHelper){
		this.mCurrentVGHelper = vgTouchViewHelper;
	}
	
	/**
	 * Updates the toolbar swatch before the helper; mCurrentVGHelper must already be set.
	 */
	public  void onColorChanged(int color){
		mButtonView.getCurrentColorView().setBackgroundColor(color);
		
		mCurrentVGHelper.onColorChanged(color);
	}

	public void onShapeStyleSelected(String style){
		mButtonView.resetColorPen(true);
		
		mButtonView.getSelectBtn().setBackgroundResource(R.drawable.draw_selectline);
		mCurrentVGHelper.onShapeStyleSelected(style);
	}

	public void onPenWidthChanged(int width){
		mCurrentVGHelper.onPenWidthChanged(width);
	}

	public void onPenAlphaChanged(int alpha){
		// Maps the 0 to 255 alpha onto the view's 0 to 1 alpha; for example, 128 becomes about
		// 0.502.
		mButtonView.getCurrentColorView().setAlpha((float)alpha/255f);
		
		mCurrentVGHelper.onAlphaChanged(alpha);
	}

	public void onLineStyleChanged(int style){
		mCurrentVGHelper.onLineStyleChanged(style);
	}
	
	/**
	 * After the capture window handles the result, the helper is switched to select mode.
	 */
	public void onActivityResult(int requestCode ,Intent data){
		getCaptureWindow().onActivityResult(requestCode, data);
		
		onSelect();
	}
	
	/**
	 * Order: leave annotation mode and return to drawing, close the back plate and reset its
	 * button if it was open, save using the current open style, then drop the annotation view's
	 * listeners.
	 */
	private void onSaveBtn(){
		mAnnotationView.closeAnnotation();
		onDrawBtn();
		if(mBackPlateView != null){
			if(mBackPlateView.isOpen()){
				mButtonView.getBackplateBtn().setBackgroundResource(R.drawable.draw_blackplate);
				mButtonView.getBackplateLayout().setBackgroundResource(R.drawable.draw_bg);
			}
			mBackPlateView.dismiss();
		}
		mCurrentVGHelper.onSave(mButtonView.getCurrentOpenStyle());
		
		mAnnotationView.unRegistListeners();
	}
	
	private void onPlayBtn() {
		// Works as a toggle: a running playback is stopped, and otherwise the record list is
		// shown.
		if(mPlayTask != null && mPlayTask.isRunning()){
			mButtonView.getPlayBtn().setBackgroundResource(R.drawable.draw_play_below);
			
			mPlayTask.stopRunning(mCurrentPlayThread);
		}else{
			mButtonView.getPlayBtn().setBackgroundResource(R.drawable.draw_play_belowl);

    		getShowVideoListWindow().show();
		}
	}

	/**
	 * Reuses one PlayTask; if it is already running, only its record is replaced and no new thread
	 * starts. Otherwise a new thread is started and kept for stopping.
	 */
	public void doPlay(EducationRecord record){
		if(mPlayTask == null){
			if(mChronometerPopupWindow == null){
				mChronometerPopupWindow = new ChronometerPopupWindow(mContext);
			}
			mPlayTask = new PlayTask(mContext, record, mChronometerPopupWindow, mAnnotationView.getVgTouchView(), mButtonView);
		}else{
			mPlayTask.setRecord(record);
		}
		if(!mPlayTask.isRunning()){
			mCurrentPlayThread = new Thread(mPlayTask);
			mCurrentPlayThread.start();
		}
		
	}
	
	public void onVideo(boolean isRecordVoice) {
		onVideoAndStopBtn(isRecordVoice);
	}

	/**
	 * isForceView shows the style chooser anchored to the capture button; otherwise the last
	 * chosen style runs directly, and any value other than 1 means a local picture.
	 */
	public void onCaptureBtn(boolean isForceView){
		
		if(isForceView){
			mButtonView.getCaptureLayout().setBackgroundResource(R.drawable.draw_bgl);
			getCaptureWindow().show(mButtonView.getCaptureBtn());
		}else{
			// 1: capture from camera
			if(ButtonView.CURRENT_CAPTURE == 1){
				getCaptureWindow().cameraCapture();
			}else{
				getCaptureWindow().localPicture();
			}
		}
	}
	
	private void onVideoAndStopBtn(boolean isRecordVoice) {
		
		// The task keeps the isRecordVoice of its first creation, so setIsRecordVoice refreshes it
		// before each start; a call while it is running stops it, whatever the flag.
		if(mVideoThread == null){
			if(mChronometerPopupWindow == null){
				mChronometerPopupWindow = new ChronometerPopupWindow(mContext);
			}
			mVideoThread = new VideoTask(
					mContext,
					isRecordVoice,
					mChronometerPopupWindow,
					mButtonView,
					mAnnotationView.getVgTouchView(),
					mAnnotationView
					);
		}
		
		if(!mVideoThread.isRunning() ){
			mVideoThread.setIsRecordVoice(isRecordVoice);
			(new Thread(mVideoThread)).start();
		}else{
			mVideoThread.stopRunning();
		}
	}
	
	/**
	 * The listener set here holds the actual clearing, which depends on the open style.
	 */
	private void onClearBtn() {
		mCurrentVGHelper.onClear();
		
		mCurrentVGHelper.setOnClearListener(new VGTouchViewHelper.OnClearListener(){
			@Override
			public void onClear() {
				// 0: annotation, 4: educational record
				if(mButtonView.getCurrentOpenStyle() == 0){
					mCurrentVGHelper.clearAnnotation();
					mAnnotationView.loadDefaultAnnoShapes();
					OnClickButtonsListener.this.onDrawBtn();
				}else if(mButtonView.getCurrentOpenStyle() == 4){
					// For an education record, the files are removed only when the database row
					// was deleted, and the DAO is closed even if deletion throws.
					EducationRecord record = mCurrentVGHelper.getCurrentRecord();
					if( record != null){
						EducationRecordManager.prepareToDelete(record);
						IEducationRecordDao educationRecordDao = new EducationRecordDao(mContext);
						try {
							if(educationRecordDao.deleteById(record)){
								FileHandlerUtil.deleteDirectory(EducationRecordUtil.getFileName(record.getUserId(), record.getId(), null));
							}
						} finally{
							educationRecordDao.close();
						}
					}
					
				}
			}
		});
		
	}

	private void onEraserBtn() {
		mCurrentVGHelper.onEarse();
		// The toolbar is updated only when the helper ended up in the erase command.
		if(mCurrentVGHelper.getCommandName().equals("erase")){
			mButtonView.onEarseCmd();
		}
	}

	private void onBackPalteBtn() {
		// The result of doShow picks the highlighted or plain backgrounds for the button and its
		// layout.
		if(getBackPlateView().doShow()){
			mButtonView.getBackplateBtn().setBackgroundResource(R.drawable.draw_blackplatel);
			
			mButtonView.getBackplateLayout().setBackgroundResource(R.drawable.draw_bgl);
		}else{
			mButtonView.getBackplateBtn().setBackgroundResource(R.drawable.draw_blackplate);
			
			mButtonView.getBackplateLayout().setBackgroundResource(R.drawable.draw_bg);
		}
	}

	private void onShapeStyle(View v) {
		
		// A negative position means no shape is selected; the button is highlighted while the
		// popup is open, and the dismiss listener restores it only if none was chosen.
		if(getShapeStylePopupWindow().getCurrentPosition() < 0){
			mButtonView.getShapeStyleBtn().setBackgroundResource(R.drawable.draw_shapesstylel);
		}
		getShapeStylePopupWindow().show(v, mCurrentVGHelper.getCommandName());
	}

	private void onBrushAttrBtn(View v ) {
		
		mButtonView.getBrushLayout().setBackgroundResource(R.drawable.draw_bgl);
		
		getBrushAttrWindow().showPopupWindow(v,mCurrentVGHelper);
	}
	
	private void onDrawBtn(){
		mCurrentVGHelper.onDrawBtn();
	}
	
	private void onSelect(){
		mCurrentVGHelper.onSelect();
	}
	
	private BrushAttrPopupWindow getBrushAttrWindow(){
		if(mBrushAttrPopupWindow == null){
			mBrushAttrPopupWindow = new BrushAttrPopupWindow(mContext,this);
			
			mBrushAttrPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					mButtonView.getBrushLayout().setBackgroundResource(R.drawable.draw_bg);
				}
			});
		}

		return mBrushAttrPopupWindow;
	}
	
	private BackPlateView getBackPlateView(){
		if(mBackPlateView == null){
			// Added once to the annotation view, right-aligned and full height.
			mBackPlateView = new BackPlateView(mContext);
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams( 
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.MATCH_PARENT, 
                    Gravity.RIGHT);   
			
			mAnnotationView.addView(mBackPlateView, layoutParams);
		}
		
		// Runs on every call so the toolbar stays above the plate.
		mButtonView.bringToFront();
		
		return mBackPlateView;
	}

	private ShapeStylePopupWindow getShapeStylePopupWindow(){
		if(mShapeStyleWindow == null){
			mShapeStyleWindow = new ShapeStylePopupWindow(
					mContext,this,mButtonView.getShapeStyleBtn());
			mShapeStyleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					if(mShapeStyleWindow.getCurrentPosition() < 0){
						mButtonView.getShapeStyleBtn().setBackgroundResource(R.drawable.draw_shapesstyle);
					}
				}
			});
		}
		
		return mShapeStyleWindow;
	}
	
	private SelectCaptureStyleWindow getCaptureWindow(){
		if(mCaptureWindow == null){
			// Built with the helper that is current at first use; a later setVGTouchViewHelper
			// does not reach this window.
			mCaptureWindow = new SelectCaptureStyleWindow(
					mContext,mCurrentVGHelper, mButtonView.getCaptureBtn());
			mCaptureWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					mButtonView.getCaptureLayout().setBackgroundResource(R.drawable.draw_bg);
				}
			});
		}
		return mCaptureWindow;
	}
	
	private ShowAllVideoRecordPopupWindow getShowVideoListWindow(){
		if(mShowRecordScreenWindow == null){
			mShowRecordScreenWindow = new ShowAllVideoRecordPopupWindow(mContext, mAnnotationView, mButtonView);
			mShowRecordScreenWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					mButtonView.getPlayBtn().setBackgroundResource(R.drawable.draw_play_below);
				}
			});
		}
		
		return mShowRecordScreenWindow;
	}

}
