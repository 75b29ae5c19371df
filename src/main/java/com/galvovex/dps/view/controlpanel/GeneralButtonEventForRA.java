/*
 * Extends the general toolbar handler for the reader screen, where tool views attach to the layout
 * of the page currently shown instead of the fixed parent. Its listener first refuses any click,
 * with a toast and a false return, while the current layout or its page is missing. It then routes
 * the annotation, draft, camera, recording and monitor buttons through that layout's annotation
 * handler, manages a floating note widget, and tags screenshots with the current page index. It
 * also toggles a doubled page scale and opens a related book. Ids it does not match fall through
 * to the base listener, which then uses this class's getParentView.
 */
package com.galvovex.dps.view.controlpanel;

import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.galvovex.cebx.internal.cmd.OpenPageCmd;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.annotation.AnnotationViewHandler;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.menu.PageTopMenu;
import com.galvovex.dps.view.notewidget.INoteWidgetChanged;
import com.galvovex.dps.view.notewidget.NoteWidgetElementView;
import com.galvovex.dps.view.notewidget.NoteWidgetView;

public class GeneralButtonEventForRA extends GeneralButtonEvent {

	private ReaderActivity readerActivity;
	private NoteWidgetView mNoteWidgetView;//记录note
	private ReaderPageView mReaderPageView;
	private ReaderActivity.RelatedBookOp mRelatedBookOp;
	
	public GeneralButtonEventForRA(Context context, ViewGroup parentLayout, ReaderPageView rpv, GeneralButtonBar bar, GeneralButtonMoveBtn menuBtn, ReaderActivity.RelatedBookOp rbo) {
		super(context, parentLayout, bar, menuBtn);
		// The context must be a ReaderActivity; any other type fails this cast at construction.
		readerActivity = (ReaderActivity)context;
		mReaderPageView = rpv;
		mRelatedBookOp = rbo;
	}
	
	/**
	 * Overrides the base parent so the inherited pen, spotlight and curtain branches attach to the
	 * current page's layout, which is looked up again on every call.
	 */
	public ViewGroup getParentView(){
		return mReaderPageView.getCurrentReaderLayout();
	}

	@Override
	public PageTopMenu.ButtonOnClick getBtnEvent(){
		return generalBtnOnClickForRA;
	}
	
	/**
	 * Returns false only on the failure paths below; every branch that completes returns true.
	 */
	PageTopMenu.ButtonOnClick generalBtnOnClickForRA = new PageTopMenu.ButtonOnClick() {
		@Override
		public boolean buttonClick(int resId, boolean isChecked) {
			ReaderLayout readerLayout = readerActivity.getReaderPageView().getCurrentReaderLayout(); 
			if(readerLayout == null || readerLayout.getPage() == null){
				Toast.makeText(mContext, "页面未初始化完成，请稍后", Toast.LENGTH_SHORT).show();
				return false;
			}
			if(resId == R.drawable.generalbtn_notes_a){//批注
				// Unchecking the annotation or the draft button does nothing here.
				if(isChecked){
	        		AnnotationViewHandler aViewHandler = readerLayout.getmAViewHandler();
	        		if(aViewHandler != null){
	        			aViewHandler.openAnnotation();
	        		}else{
	        			Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
	        			return false;
	        		}
				}
			}else if(resId == R.drawable.generalbtn_draft_a){  //草稿夹
				if(isChecked){
	        		AnnotationViewHandler aViewHandler = readerLayout.getmAViewHandler();
	        		if(aViewHandler != null){
	        			aViewHandler.openDraft();
	        		}else{
	        			Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
	        			return false;
	        		}
				}
			}else if(resId == R.drawable.generalbtn_note_a) {//便签
				if (isChecked) {
					// A new note widget is built with id "-1" and the current page index, then
					// added to the current layout; its listener keeps mNoteWidgetView in step when
					// the widget closes itself.
					mNoteWidgetView = new NoteWidgetView(mContext, "-1",
							readerActivity.getPageIndex(),
							readerLayout);
					readerActivity.getReaderPageView().getCurrentReaderLayout()
							.addView(mNoteWidgetView);
					mNoteWidgetView
							.setOnNoteChanged(new INoteWidgetChanged() {

								@Override
								public void onClose(View closedView) {
									readerActivity.getReaderPageView()
											.getCurrentReaderLayout()
											.removeView(closedView);
									mNoteWidgetView = null;
								}

								@Override
								public void onAdd(EducationRecord r) {
									// Each added record becomes an element view that is both added
									// to the current layout and registered in that layout's note
									// widget list.
									final NoteWidgetElementView mNwev  = new NoteWidgetElementView(
											readerActivity, r,
											readerActivity.getPageIndex(),
											readerActivity.getReaderPageView()
													.getCurrentReaderLayout());

									readerActivity
											.getReaderPageView()
											.getCurrentReaderLayout()
											.addView(
													mNwev);
									readerActivity
											.getReaderPageView()
											.getCurrentReaderLayout()
											.getListNoteWidget().add(mNwev);
								}

								@Override
								public void onDelete() {

								}

								@Override
								public void onUpdate(int id, int pageIndex,
										EducationRecord r) {

								}
							});
				} else {
					// Unchecking removes the open widget, if any, from whichever layout is current
					// at that moment.
					if (mNoteWidgetView != null) {
						readerActivity.getReaderPageView()
								.getCurrentReaderLayout()
								.removeView(mNoteWidgetView);
					}
					mNoteWidgetView = null;
				}
			} else if(resId == R.drawable.generalbtn_printscreen_a){//区域截屏
				if(isChecked){
					// notifyAllIGBElist is called with true before the capture and false after it;
					// the page index comes from readerActivity.getReaderLayout(), not from the
					// local readerLayout.
					readerActivity.notifyAllIGBElist(true);
					shotPic(readerActivity.getReaderLayout().getPage().getIndex());
					readerActivity.notifyAllIGBElist(false);
				}else{
					if(mScreenShot != null){
						// Removal uses mParentLayout, the layout given at construction, because
						// shotPic builds the screenshot view against that field rather than
						// getParentView.
						mParentLayout.removeView(mScreenShot);
						mScreenShot.onDestroy();
					}
					mScreenShot = null;
				}
			} else if(resId == R.drawable.generalbtn_screen_a){//全屏截屏
				readerActivity.notifyAllIGBElist(true);
				shotScreen(readerActivity.getReaderLayout().getPage().getIndex());
				readerActivity.notifyAllIGBElist(false);
			} else if(resId == R.drawable.generalbtn_amplify_a){//放大页面
				if(isChecked){
					// OpenPageCmd.scale is a static field, so the factor of 2 or 1 applies to
					// every page opened afterwards; notifying the adapter lets the pager refresh
					// its pages at the new scale.
					OpenPageCmd.scale = 2;
					readerActivity.getReaderPageView().setLargeScale(true);
					readerActivity.getReaderPageView().getAdapter().notifyDataSetChanged();
				}else{
					OpenPageCmd.scale = 1;
					readerActivity.getReaderPageView().setLargeScale(false);
					readerActivity.getReaderPageView().getAdapter().notifyDataSetChanged();
				}
				
			}else if(resId == R.drawable.generalbtn_eraser_a){//橡皮擦
			}else if(resId == R.drawable.generalbtn_screenrecording_a_un){//允许录屏 
				// The recording and monitor buttons both open the annotation view and then call
				// onVideo, with true for recording and false for monitoring.
				if(isChecked){
					AnnotationViewHandler aViewHandler = readerLayout.getmAViewHandler();
					if(aViewHandler == null){
		        		Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
		        		return false;
	        		}
					aViewHandler.openAnnotation();
	        		aViewHandler.onVideo(true);
				}
			}else if(resId == R.drawable.generalbtn_nosoundmonitor_a){//监控
				if(isChecked){
					AnnotationViewHandler aViewHandler = readerLayout.getmAViewHandler();
					if(aViewHandler == null){
		        		Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
		        		return false;
	        		}
					aViewHandler.openAnnotation();
					aViewHandler.onVideo(false);
				}
			}else if(resId == R.drawable.generalbtn_camera_a){//相机
				if(isChecked){
					// The camera is refused with a long toast unless external storage reports
					// MEDIA_MOUNTED; this is checked before the annotation handler is looked up.
					String state = Environment.getExternalStorageState(); //判断SD卡是否存在 
					if(!state.equals(Environment.MEDIA_MOUNTED)){
						Toast.makeText(mContext, "没有SD卡", Toast.LENGTH_LONG).show();
						return false;
					}
					AnnotationViewHandler aViewHandler = readerLayout.getmAViewHandler();
					if(aViewHandler == null){
		        		Toast.makeText(mContext, "打开失败", Toast.LENGTH_SHORT).show();
		        		return false;
	        		}
					aViewHandler.openAnnotation();
					aViewHandler.onCapture();
				}
			}else if(resId == R.drawable.generalbtn_epub_a){ //EPUB相关书籍跳转
				// With no related-book operation the click still returns true, and nothing
				// happens.
				if(mRelatedBookOp != null){
					mRelatedBookOp.open();
				}
			} else{
				// Unmatched ids, such as pen, spotlight, curtain and browser, go to the base
				// listener, and its result is returned.
				return generalBtnOnClick.buttonClick(resId, isChecked);
			}
			return true;
		}
	};
}
