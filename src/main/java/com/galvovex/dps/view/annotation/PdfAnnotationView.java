/*
 * Overlay frame for one page's annotations. In preview it shows a saved annotation image as its
 * background. Each open method runs only while in PREVIEW and switches to EDIT, frees the
 * background bitmap and creates the PdfVGTouchView drawing surface if needed. It then loads
 * content into that surface and opens a PdfButtonView in a numbered mode. closeAnnotation returns
 * to PREVIEW. Listeners added on the JS paths learn whether anything was painted when
 * notifyListeners runs, and the getBitmap variants export the canvas as encoded image bytes.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.eduactionrecord.util.ScalingUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.ebookdroid.core.Page;

public class PdfAnnotationView extends FrameLayout {
	public static final int PREVIEW = 0;
	public static final int EDIT = 1;
	/**
	 * Every open method returns at once while this is EDIT, so a second open does nothing until
	 * closeAnnotation resets it to PREVIEW.
	 */
	private int state = PREVIEW;
	private int topDismissHeight = 0;
	private PdfAnnotationViewHandler mAnnotationHelper;
	private PdfVGTouchView mVGTouchView;
	private Context mContext;
	private PdfButtonView mButtonView;
	private Page mPage;
	private String mUserId;
	private String mBookId;
	/**
	 * Filled by the JS open paths and registListener, and emptied by unRegistListeners, which
	 * cancle also runs.
	 */
	private List<OnCloseListener> mListeners = new ArrayList<OnCloseListener>();

	/**
	 * Used for the JS and handwriting paths, which leave page, user and book null.
	 */
	public PdfAnnotationView(Context context, PdfAnnotationViewHandler helper) {
		super(context);
		mAnnotationHelper = helper;
		mContext = context;
	}

	public PdfAnnotationView(Context context, Page page, String userId,
			String bookId, PdfAnnotationViewHandler helper) {
		super(context);
		mAnnotationHelper = helper;
		mContext = context;
		mPage = page;
		mUserId = userId;
		mBookId = bookId;
	}

	public boolean isEdited() {
		return state == EDIT;
	}

	/**
	 * Goes back to the handler, which looks up this page's record and then calls either
	 * previewAnnotationBitmap or loadDefaultAnnoBitmap on this view.
	 */
	public void previewAnnotationByDefault() {
		mAnnotationHelper.previewAnnotation();
	}

	/**
	 * Builds the image path from the record's user id and id; if no file is there, the current
	 * background is left as it was.
	 */
	public void previewAnnotationBitmap(EducationRecord record) {

		String fileName = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), "endorse.png");
		
		File file = new File(fileName);
		if(file.exists()){//原来编辑过 正式保存的 png
			setBackgroundDrawable(new BitmapDrawable(fileName));
		}
	}

	/**
	 * The share state picks the button mode: 1 gives mode 1, any other value mode 0. The record is
	 * given to the touch view before the buttons open.
	 */
	public void openAnnotation(EducationRecord record) {
		if (state == EDIT)
			return;
		state = EDIT;
		destoryBackground();
		openVGTouchView(record);
		if (record.getShareState() == 1) {
			openButtonView(1);
		} else {
			openButtonView(0);
		}
	}

	/**
	 * Opens the surface with null content and shows mode 3 buttons; here the listener is added
	 * before the surface is built.
	 */
	public void openJSAnnotation(OnCloseListener listener) {
		if (state == EDIT)
			return;
		state = EDIT;
		mListeners.add(listener);
		destoryBackground();
		openVGTouchView();
		mVGTouchView.open(null, false);
		openButtonView(3);

	}

	/**
	 * The handler's open(shapes, listener) passes its shapes string in as this argument, and it
	 * reaches the touch view's open unchanged.
	 */
	public void openJSAnnotation(String path, OnCloseListener listener) {
		if (state == EDIT)
			return;
		state = EDIT;
		destoryBackground();
		openVGTouchView(path);
		mListeners.add(listener);
		openButtonView(3);
	}

	private void openVGTouchView(String path) {
		if (mVGTouchView == null)
			initVGTouchView();
		mVGTouchView.open(path, false);
	}

	/**
	 * With no record, the default shapes are loaded and button mode 0 is used.
	 */
	public void openAnnotation() {
		if (state == EDIT)
			return;
		state = EDIT;
		destoryBackground();
		openVGTouchView();
		loadDefaultAnnoShapes();
		openButtonView(0);
	}

	/**
	 * Draft mode loads the record's content and uses button mode 2.
	 */
	public void openDraft(EducationRecord record) {
		if (state == EDIT)
			return;
		state = EDIT;
		destoryBackground();
		openVGTouchView(record);
		openButtonView(2);
	}

	/**
	 * Mode 4 buttons. Without a record the surface is only created, not opened with content, and
	 * it is told to stop parents from intercepting its touches.
	 */
	public void openTextFrame(EducationRecord record) {
		if (state == EDIT)
			return;
		state = EDIT;
		destoryBackground();
		if(null != record){
			openVGTouchView(record);
		}else{
			openVGTouchView();
			mVGTouchView.setDisallowInterceptTouchEvent(true);
		}
		openButtonView(4);
	}

	public void openDraft() {
		if (state == EDIT)
			return;
		state = EDIT;
		destoryBackground();
		openVGTouchView();
		loadDefaultAnnoShapes();
		openButtonView(2);
	}

	/**
	 * Only ensures the surface exists; callers must load content into it themselves.
	 */
	private void openVGTouchView() {
		if (mVGTouchView == null)
			initVGTouchView();

	}

	/**
	 * Only clears and recycles the current background; nothing new is loaded.
	 */
	public void loadDefaultAnnoBitmap() {
		destoryBackground();
	}

	/**
	 * Only hides the button bar; the drawing surface stays attached and keeps its content.
	 */
	public void closeAnnotation() {
		if (state == EDIT) {
			state = PREVIEW;
			closeButtonView();
		}
	}

	private void openVGTouchView(EducationRecord record) {
		if (mVGTouchView == null)
			initVGTouchView();
		mVGTouchView.open(record);
	}

	private void openButtonView(int showWay) {
		if (mButtonView == null)
			initButtonView();
		mButtonView.open(showWay);
	}

	private void closeButtonView() {
		if (mButtonView != null)
			mButtonView.close();
	}

	/**
	 * Added once at bottom centre. bringChildToFront keeps the bar above the drawing surface,
	 * which the open paths add before it.
	 */
	private void initButtonView() {
		if (mButtonView == null) {
			mButtonView = new PdfButtonView(mContext, this);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
			if(mPage!=null&&mContext instanceof ViewerActivity ){
				lp.bottomMargin = 0;
			}
			
			mButtonView.setLayoutParams(lp);
			addView(mButtonView);
			bringChildToFront(mButtonView);
		}
	}

	/**
	 * The child added to this frame is the touch view's core view, not the touch view itself.
	 */
	private void initVGTouchView() {
		if (mVGTouchView == null) {
			mVGTouchView = new PdfVGTouchView(mContext, this);
			addView(mVGTouchView.getCoreView());
		}
	}

	/**
	 * Tries three names under the prefix in a fixed order and uses the first that exists; if none
	 * exists the background is unchanged. The names are appended directly, so the prefix must end
	 * with a separator.
	 */
	private void loadAnnoBitmapFromPath(String path) {
		String filepath = path + "endorse.png";

		String default_large = path + "40000.png";

		String default_small = path + "40000";
		File file = new File(filepath);
		if (file.exists()) {
			setBackgroundDrawable(new BitmapDrawable(filepath));
		} else {
			File fileLarge = new File(default_large);
			if (fileLarge.exists()) {
				setBackgroundDrawable(new BitmapDrawable(default_large));
			} else {
				File small = new File(default_small);
				if (small.exists()) {
					setBackgroundDrawable(new BitmapDrawable(default_small));
				}
			}
		}
	}

	/**
	 * A portrait file wins outright. With neither file the surface opens blank. A landscape file
	 * is loaded only when the device is in landscape; otherwise the surface is left unopened.
	 */
	public void loadDefaultAnnoShapes() {

		 String portraitPath = "";
		 String landPath = "";

		 File portraitFile = new File(portraitPath);
		 File landscapeFile = new File(landPath);

		 if (portraitFile.exists()) {
			 loadAnnoFromPath(portraitPath);
			 return;
		 }

		if (!portraitFile.exists() && !landscapeFile.exists()) {
			mVGTouchView.open();// 让mVGTouchView创建个空画板
			return;
		}

		if (landscapeFile.exists()) {
			if (AndroidUtils.isOrientationLandscape(mContext)) {
				loadAnnoFromPath(landPath);
			}
		} else {
			if (AndroidUtils.isOrientationPortrait(mContext)) {
				loadAnnoFromPath(portraitPath);
			}
		}

	}

	/**
	 * Prefers endorse.vg over the fallback file under the same prefix, and reads whichever exists
	 * as text content. If neither exists, the surface opens blank.
	 */
	private void loadAnnoFromPath(String noteXmlDir) {
		String file_name = noteXmlDir + "endorse.vg";
		String default_file_name = noteXmlDir + "30000";
		File file = new File(file_name);
		File shapesFile = new File(default_file_name);
		if (file.exists()) {
			mVGTouchView.open(FileHandlerUtil.readFile(file_name), true);
		} else if (shapesFile.exists()) {
			mVGTouchView.open(FileHandlerUtil.readFile(default_file_name), true);
		} else {
			mVGTouchView.open();
		}
	}

	/**
	 * The bitmap is fetched before the background is cleared and recycled only after, so the view
	 * never draws a recycled bitmap.
	 */
	private void destoryBackground() {
		BitmapDrawable bitmapDrablabe = (BitmapDrawable) getBackground();
		setBackgroundDrawable(null);
		if (null != bitmapDrablabe) {
			Bitmap bmp = bitmapDrablabe.getBitmap();
			if (bmp != null && !bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}

	public String getmBookId() {
		return mBookId;
	}

	public void setmBookId(String mBookId) {
		this.mBookId = mBookId;
	}

	public String getmUserId() {
		return mUserId;
	}

	public void setmUserId(String mUserId) {
		this.mUserId = mUserId;
	}

	public Page getmPage() {
		return mPage;
	}

	public void setmPage(Page mPage) {
		this.mPage = mPage;
	}

	/**
	 * Frees resources but leaves state and the child views in place.
	 */
	public void release() {
		destoryBackground();
		if (mVGTouchView != null)
			mVGTouchView.release();
		if (mButtonView != null)
			mButtonView.release();
	}

	/**
	 * Null until some open call has created the touch view.
	 */
	public PdfVGTouchViewHelper getVgTouchViewHelper() {
		if (mVGTouchView != null) {
			return mVGTouchView.getVGTouchViewHelper();
		}
		return null;
	}

	public PdfVGTouchView getVgTouchView() {
		return mVGTouchView;
	}

	/**
	 * mButtonView exists only after an open call; the handler opens the annotation before each of
	 * these delegations.
	 */
	public void onPlay(EducationRecord eRecord) {
		mButtonView.doPlay(eRecord);
	}

	public void onVideo(boolean play) {
		mButtonView.onVideo(play);
	}

	public void onActivityResult(int requestCode, Intent data) {
		if(mButtonView != null){
			mButtonView.onActivityResult(requestCode, data);
		}
	}

	public void onCapture() {
		mButtonView.onCapture();
	}
	
	public void registListener(OnCloseListener listener){
		mListeners.add(listener);
	}
	/**
	 * Passes the touch view's painted flag to every listener; the list is not cleared here.
	 */
	public void notifyListeners(){
		for(OnCloseListener listener:mListeners){
			listener.onClose(mVGTouchView.isPainted());
		}
	}
	
	public void unRegistListeners(){
		mListeners.clear();
	}
	
	/**
	 * Decodes the canvas bytes, scales them to fit inside width by height, and encodes the result
	 * again.
	 */
	public byte[] getBitmap(int width, int height) {
		if(mVGTouchView != null){
			byte[] bytes = mVGTouchView.getCanvasBitmap();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			return BitmapUtils.getBytesFromBitmap(ScalingUtilities.createScaledBitmap(bitmap, width, height , ScalingUtilities.ScalingLogic.FIT));
		}
		return null;
	}
	
	/**
	 * Scales by a factor of the decoded size: an 800x600 canvas with p=0.5 gives 400x300, and the
	 * int casts drop fractions.
	 */
	public byte[] getBitmap(float p) {
		if(mVGTouchView != null){
			byte[] bytes = mVGTouchView.getCanvasBitmap();
			Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			int width = (int) (p*bitmap.getWidth());
			int height = (int) (p*bitmap.getHeight());
			bitmap = ScalingUtilities.createScaledBitmap(bitmap, width, height , ScalingUtilities.ScalingLogic.FIT);
			return BitmapUtils.getBytesFromBitmap(bitmap);
		}
		return null;
	}
	
	public byte[] getBitmap() {
		if(mVGTouchView != null){
			return mVGTouchView.getCanvasBitmap();
		}
		return null;
	}
	public String getShapes(){
		if(mVGTouchView != null){
			return mVGTouchView.getCover().getSaveContent(false);
		}
		return null;
	}
	/**
	 * Closes and drops listeners first, then cancels the touch view in the button bar's current
	 * style; both views are created by the same open call.
	 */
	public void cancle(){
		closeAnnotation();
		unRegistListeners();
		if(mVGTouchView != null){
			mVGTouchView.cancale(mButtonView.getCurrentOpenStyle());
		}
	}
	public boolean isOpen(){
		return state == EDIT;
	}

	public PdfButtonView getButtonView() {
		return mButtonView;
	}

	/**
	 * Reads the flag from the cover, while notifyListeners asks the touch view directly.
	 */
	public boolean isPaint() {
		if(mVGTouchView != null){
			return mVGTouchView.getCover().isPainted();
		}
		return false;
	}
}
