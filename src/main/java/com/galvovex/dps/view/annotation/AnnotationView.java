/*
 * FrameLayout that hosts a VGTouchView canvas and a ButtonView and switches between PREVIEW and
 * EDIT. Each open method returns at once while in EDIT. Otherwise it sets EDIT, frees the current
 * background bitmap and creates the canvas on first use. It then fills the canvas from a record, a
 * string or the page's Endorse folders, and opens the buttons with a mode number.
 * loadDefaultAnnoBitmap and previewAnnotationBitmap show a stored picture as the background. Close
 * listeners receive the canvas's painted flag, and the getBitmap and getShapes methods export the
 * canvas content.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderPageView;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;
import com.galvovex.dps.view.eduactionrecord.util.ScalingUtilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 负责挂件使用前的准备工作：<br>
 * 1、创建按钮组件<br>
 * 2、创建canvas画布<br>
 * 
 */
public class AnnotationView extends FrameLayout {

	/**
	 * EDIT is set by every open method and cleared only by closeAnnotation, which cancle also
	 * calls.
	 */
	public static final int PREVIEW = 0;
	public static final int EDIT =  1;

	private int state = PREVIEW;

	
	private VGTouchView mVGTouchView;
	
	
	private ButtonView mButtonView;

	private Page mPage;
	
	private String mBookId;

	private Context mContext;
	
	private AnnotationViewHandler mAnnotationHelper;
	
	/**
	 * Subtracted from the button bottom margin; nothing in this class changes it from 0.
	 */
	private int topDismissHeight = 0 ;
	
    private String mUserId;
    
    /**
     * Called by notifyListeners and emptied by unRegistListeners, which cancle also calls.
     */
    private List<OnCloseListener> mListeners = new ArrayList<OnCloseListener>();
	
	/**
	 * The short constructor leaves mPage null, so loadDefaultAnnoBitmap and loadDefaultAnnoShapes
	 * need setmPage first, while initButtonView just skips the margin.
	 */
	public AnnotationView(Context context,Page currentPage,
			String userId, String bookId, AnnotationViewHandler helper){
		super(context);
		mAnnotationHelper = helper;
		mContext = context;
		mPage = currentPage;
        mUserId = userId;
        mBookId = bookId;
	}
	
	public AnnotationView(Context context, AnnotationViewHandler helper) {
		super(context);
		mAnnotationHelper = helper;
		mContext = context;
	}

	public boolean isEdited() {
		return (state == EDIT);
	}

	public void previewAnnotationByDefault(){
		 mAnnotationHelper.previewAnnotation();
	}

	/**
	 * Reads endorse.png from the record's own folder; if the file is absent the background stays
	 * unchanged.
	 */
	public void previewAnnotationBitmap(EducationRecord record) {
		
		String pictureName =  "endorse.png";
		
		String path = EducationRecordUtil.getFileName(record.getUserId(), record.getId(), pictureName);
		
		File file = new File(path);
		
		if(file.exists()){
            setBackgroundDrawable(new BitmapDrawable(path));
		}
		
	}
	//打开批注  传入具体的record
	public void openAnnotation(EducationRecord record) {
		if (state == EDIT) {
			return;
		} else
			state = EDIT;
		destoryBackground();
		openVGTouchView(record);
		// Mode passed to ButtonView is 1 for a shared record and 0 otherwise; openDraft uses 2,
		// the JS variants 3 and openTextFrame 4.
		if(record.getShareState()== 1)
		{
			openButtonView(1);//分享打开，投影可以勾选
		}
		else
		{
			openButtonView(0);//正常打开
		}
		
	}

	public void openJSAnnotation(OnCloseListener listener) {
		// Returns before adding the listener, so a call made while editing registers nothing.
		if (state == EDIT) {
			return;
		} else
			state = EDIT;
		
		mListeners.add(listener);
		destoryBackground();
		openVGTouchView();
		// Opens with no content and the false flag; the string variant passes false as well, while
		// shapes loaded from the Endorse folders pass true.
		mVGTouchView.open(null,false);
		openButtonView(3);
	}
	
	public void openJSAnnotation(String s,OnCloseListener listener) {
		if (state == EDIT) {
			return;
		} else
			state = EDIT;
		
		
		destoryBackground();
		openVGTouchView(s);
		
		mListeners.add(listener);
		
		openButtonView(3);
	}
	private void openVGTouchView(String s)
	{
		if(mVGTouchView == null){
			initVGTouchView();
		}
		mVGTouchView.open(s,false);
	}
	
	
	//打开空的批注
	public void openAnnotation() {
		if (state == EDIT) {
			return;
		} else
			state = EDIT;
	
		destoryBackground();
		// The canvas must exist before loadDefaultAnnoShapes, which calls open on it in every
		// branch.
		openVGTouchView();
		//从默认批注vg文件读取内容到canvas
		loadDefaultAnnoShapes();
		openButtonView(0);
	}
	public void openDraft(EducationRecord record){
		if (state == EDIT) {
			return;
		} else
			state = EDIT;
		destoryBackground();
		openVGTouchView(record);
		openButtonView(2);
	}
	public void openTextFrame(EducationRecord record){
		if (state == EDIT) {
			return;
		} else
			state = EDIT;
		destoryBackground();
		if(record!=null){
			openVGTouchView(record);
		}else{
			openVGTouchView();
			// Only a new empty text frame sets this; a frame opened from a record leaves the
			// canvas's setting as it was.
			mVGTouchView.setDisallowInterceptTouchEvent(true);
		}
		openButtonView(4);
	}
	
	public void openDraft() {
		if (state == EDIT) {
			return;
		} else
			state = EDIT;
		
		
		destoryBackground();
		openVGTouchView();
		//从默认批注vg文件读取内容到canvas
		loadDefaultAnnoShapes();
		openButtonView(2);
	}
	
	private void openVGTouchView(){
		if(mVGTouchView == null){
			initVGTouchView();
		}
	}
	
	/**
	 * 从默认批注图片文件读取内容到背景图片
	 */
	public void loadDefaultAnnoBitmap(){
		
		// Clears first, so if no folder or file matches, the view ends with no background.
		destoryBackground();
		//读取页面默认批注的背景图片
		String pathDefault = mPage.getPath() + File.separatorChar + "Endorse"
				+ File.separatorChar;
		String pathH = mPage.getPath() + File.separatorChar + "Endorse_H"
				+ File.separatorChar;
		String pathV = mPage.getPath() + File.separatorChar + "Endorse_V"
				+ File.separatorChar;
		// Endorse takes priority; otherwise the folder matching the current orientation is used.
		if (new File(pathDefault).exists()) {
			loadAnnoBitmapFromPath(pathDefault);

		} else if (new File(pathH).exists() && AndroidUtils.isOrientationLandscape(mContext)) {
			loadAnnoBitmapFromPath(pathH);
		} else if (new File(pathV).exists() && AndroidUtils.isOrientationPortrait(mContext)) {
			loadAnnoBitmapFromPath(pathV);
		}
	}//loadDefaultAnnoBitmap

	public void closeAnnotation() {
		if (state == EDIT) {
			// Only the buttons are closed; the canvas view is not touched here.
			state = PREVIEW;
			closeButtonView();
		}
	}

	private void openVGTouchView(EducationRecord record) {
		if (mVGTouchView == null) {
			initVGTouchView();
		}
		mVGTouchView.open(record);
	}

	private void openButtonView(int state) {
		if (mButtonView == null) {
			initButtonView();
		}
		mButtonView.open(state);
	}
	
	private void closeButtonView() {
		if (mButtonView != null) {
			mButtonView.close();
		}
	}

	private void initButtonView() {
		if (mButtonView == null) {
			mButtonView = new ButtonView(mContext, this);
			FrameLayout.LayoutParams params = 
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			//添加边距
			if(mPage!=null && mContext instanceof ReaderActivity){
                ReaderPageView view = ((ReaderActivity)mContext).getReaderPageView();
				if( view!= null){
				    // Example: page height 1000, renderHeight 900 and topDismissHeight 0 give a
				    // bottomMargin of 100.
				    params.bottomMargin = mPage.getHeight() - topDismissHeight - view.renderHeight;
				}
			}
			mButtonView.setLayoutParams(params);
			this.addView(mButtonView);
            // Keeps the buttons drawn above the canvas view.
            this.bringChildToFront(mButtonView);
		}
	}

	private void initVGTouchView() {
		if (mVGTouchView == null) {
			mVGTouchView = new VGTouchView(mContext,this);
			// Only the canvas's core view becomes a child of this layout.
			this.addView(mVGTouchView.getCoreView());
		}
	}
	
	
	/**
	 * 从路径为path的文件读取内容到背景图片
	 */
	private void loadAnnoBitmapFromPath(String path){
		// Tried in order: endorse.png, then 40000.png, then an extension-less 40000; the first
		// existing file wins.
		String picPath = path + "endorse.png";
		
		String landscapePicPath = path + "40000.png";
		
		String landscapePicPath2 = path + "40000";
		if (new File(picPath).exists()) {
            setBackgroundDrawable(new BitmapDrawable(picPath));
		} else if (new File(landscapePicPath).exists()) {
            setBackgroundDrawable(new BitmapDrawable(landscapePicPath));
		} else if (new File(landscapePicPath2).exists()) {
            setBackgroundDrawable(new BitmapDrawable(landscapePicPath2));
		}
	}
	
	/**
	 * 从默认批注vg文件读取内容到canvas
	 */
	public void loadDefaultAnnoShapes(){
		String pathDefault = mPage.getPath() + File.separatorChar + "Endorse"
				+ File.separatorChar;
		String pathH = mPage.getPath() + File.separatorChar + "Endorse_H"
				+ File.separatorChar;
		String pathV = mPage.getPath() + File.separatorChar + "Endorse_V"
				+ File.separatorChar;
		// Follows the same folder rules as loadDefaultAnnoBitmap. When no folder matches the
		// orientation, an empty canvas opens.
		if (new File(pathDefault).exists()) {
			
			loadAnnoFromPath(pathDefault);
		} else if (new File(pathH).exists() && AndroidUtils.isOrientationLandscape(mContext)) {
			loadAnnoFromPath(pathH);
		} else if (new File(pathV).exists() && AndroidUtils.isOrientationPortrait(mContext)) {
			loadAnnoFromPath(pathV);
		}
		else{//书没有默认批注则直接打开批注
		    // Relies on the canvas that the calling open method has already created.
		    mVGTouchView.open();
		}
	}
	
	private void loadAnnoFromPath(String path){
		String picPath = path + "endorse.vg";
		// Falls back from endorse.vg to a file named 30000, and its text is opened with the true
		// flag.
		String landscapePicPath = path + "30000";
		
		if (new File(picPath).exists()) {
			String s = FileHandlerUtil.readFile(picPath);
			mVGTouchView.open(s,true);
		} else if (new File(landscapePicPath).exists()) {
			String s = FileHandlerUtil.readFile(landscapePicPath);
			mVGTouchView.open(s, true);
		}
		//加载不到默认批注的vg文件，则批注书皮默认打开
		else{
			mVGTouchView.open();
		}
	}
	
	/**
	 * 销毁背景图片
	 */
	private void destoryBackground(){
		// Detaching before recycle keeps the view from drawing a recycled bitmap.
		BitmapDrawable b = (BitmapDrawable) this.getBackground();
		this.setBackgroundDrawable(null);
		if(b != null){
			Bitmap bitmap = b.getBitmap();
			if(bitmap != null && !bitmap.isRecycled())
				bitmap.recycle();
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

	/**
	 * 资源释放
	 */
	public void release(){
        //清除背景
        destoryBackground();

        //释放窗体资源
        if(mVGTouchView != null)
        {
            mVGTouchView.release();
        }
		//释放按钮资源
        if (mButtonView != null) {
            mButtonView.release();
        }
		
	}

	public void setmPage(Page mPage) {
		this.mPage = mPage;
	}

	public VGTouchViewHelper getVgTouchViewHelper() {
		if(mVGTouchView!=null)
			return mVGTouchView.getVGTouchViewHelper();
		return null;
	}
	public VGTouchView getVgTouchView(){
		return mVGTouchView;
	}
	public void onPlay(EducationRecord record)
	{
	    // onPlay, onVideo, onActivityResult and onCapture forward to the button view and need it
	    // to have been created by an earlier open.
	    this.mButtonView.doPlay(record);
	}
	public void onVideo (boolean isVideo)
	{
	    mButtonView.onVideo(isVideo);
	}
	
    public void onActivityResult (int requestCode, Intent data)
    {
        mButtonView.onActivityResult(requestCode, data);
    }
    public void onCapture ()
    {
        mButtonView.onCapture();
    }

	public void registListener(OnCloseListener listener){
		mListeners.add(listener);
	}
	
	public void notifyListeners(){
        for(OnCloseListener listener :mListeners){
        	// Each listener gets the canvas's painted flag, so mVGTouchView must exist by this
        	// point.
        	listener.onClose(mVGTouchView.isPainted());
        }
	}
	
	public void unRegistListeners(){
		mListeners.clear();
	}
	
	public byte[] getBitmap(int desWidth,int desHeight){
		if(mVGTouchView!=null){
			// Decodes the canvas bytes, fits the image into desWidth x desHeight and encodes it
			// back to bytes.
			return BitmapUtils.getBytesFromBitmap(ScalingUtilities.createScaledBitmap(BitmapFactory.decodeByteArray(mVGTouchView.getCanvasBitmap(), 0, mVGTouchView.getCanvasBitmap().length), desWidth, desHeight, ScalingUtilities.ScalingLogic.FIT));
		}
		return null;
	}
	
	public byte[] getBitmap(float percent){
		if(mVGTouchView!=null){
			Bitmap b = BitmapFactory.decodeByteArray(mVGTouchView.getCanvasBitmap(), 0, mVGTouchView.getCanvasBitmap().length);
			// Scales both sides by percent, with fractions truncated; for example, 800x600 at 0.5
			// gives 400x300.
			return BitmapUtils.getBytesFromBitmap(ScalingUtilities.createScaledBitmap(b, (int)(b.getWidth()*percent), (int)(b.getHeight()*percent), ScalingUtilities.ScalingLogic.FIT));
		}
		return null;
	}
	
	public byte[] getBitmap(){
		if(mVGTouchView!=null){
			return mVGTouchView.getCanvasBitmap();
		}
		return null;
	}
	
	public String getShapes(){
		if(mVGTouchView!=null){
			return mVGTouchView.getCover().getSaveContent(false);
		}
		return null;
	}
	
	public void cancle(){
		closeAnnotation();
		unRegistListeners();
		//关闭批注清除批注
		if(mVGTouchView!=null){
			// Passes the button view's current open style, so this expects an earlier open call
			// that created mButtonView.
			mVGTouchView.cancale(mButtonView.getCurrentOpenStyle());
		}
	}
	
	public boolean isOpen(){
		return state == EDIT;
	}

	public ButtonView getButtonView(){
		return this.mButtonView;
	}

	public boolean isPaint() {
		if(mVGTouchView!=null){
			return mVGTouchView.getCover().isPainted();
		}
		return false;
	}
}
