/*
 * Builds the PDF annotation toolbar. It inflates the annotation_buttons layout into a centered
 * HorizontalScrollView, sends button clicks to a PdfOnClickButtonsListener, and shows the state of
 * the annotation view's PdfVGTouchViewHelper through button backgrounds and a color swatch. Call
 * open(style) before relying on helper callbacks: it shows the bar, hides buttons for that style,
 * gives the helper to the click listener, registers this view as the helper's command listener,
 * refreshes the icons and locks the screen orientation. close() undoes the style's visibility
 * changes and unregisters from the helper.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import altanex.view.OnCommandChanged;

/**
 * Implements OnCommandChanged so the touch helper can call onCommandChanged, onShapeSelChanged and
 * onShow3DView once open has registered this view.
 */
public class PdfButtonView extends FrameLayout implements OnCommandChanged {
	private static final String TAG = "ButtonView";
	private Context mContext;
	private PdfAnnotationView mAnnView;
	private HorizontalScrollView mLayout;
	/**
	 * Holds one of the OPEN* constants, saved by open so that close reverses the same style's
	 * visibility changes.
	 */
	private int mOpenStyle;
	/**
	 * Starts true; open sets it false, while close and release set it true again.
	 */
	private boolean isClosed = true;
	private Button mSaveAndQuiteBtn,mBrushAttributeBtn,mSelectBtn,mDrawBtn,mEraserToolBtn,mCleanUpBtn,mVideoBtn,mPlayBtn,mBackplateBtn,mShapeStyleBtn;
	private View mBrushAttributeLayout,mBackplateLayout,mCaptureLayout;
	private View mCurrentColorView;
	private Button mCaptureBtn;
	/**
	 * Lets resetColorPen act only once, until a caller clears it with setResetFlag(false).
	 */
	private boolean mResetFlag=false;
	public  final  static int CAPTURE_CAMERA=1;
	public  final  static int CAPTURE_LOCAL=0;
	/**
	 * Static, so it is shared by all instances; initButtons reads it only once, so a change only
	 * affects toolbars built afterwards.
	 */
	public static int CURRENT_CAPTURE=CAPTURE_CAMERA;
	/**
	 * The three command names are compared with the helper's getCommandName to choose which tool
	 * button looks selected.
	 */
	private final String SELECTCMD="select";
	private final String FREEDRAWCMD="splines";
	public  final  static  String ERASECMD="erase";
	private PdfOnClickButtonsListener onClickListener;
	/**
	 * OPENMYRECORD has no case in setButton, so opening or closing with it leaves button
	 * visibility unchanged.
	 */
	public final static int  OPENMYRECORD=0;
	public final static int  OPENOTHERRECORD=1;
	public final static int  OPENDRAFT=2;
	public final static int  OPENJSANNOTATION=3;
	public final static int  OPENHANDWRITEVIEW=4;//手写板
	/**
	 * Inflates and binds the buttons at once; annView must return a touch helper by the time open
	 * is called.
	 */
	public PdfButtonView(Context context,  PdfAnnotationView annView) {
		super(context);
		this.mContext = context;
		this.mAnnView = annView;
		init();
	}

	private void init() {
		LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with a null root drops the root's layout_* attributes, so layout params are
		// set explicitly on the next lines.
		mLayout = (HorizontalScrollView)layoutInflater.inflate(R.layout.annotation_buttons, null);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		mLayout.setLayoutParams(params);
		this.addView(mLayout);
		initButtons();
	}

	private void initButtons() {
		mSelectBtn=(Button)mLayout.findViewById(R.id.selectBtn);
		mDrawBtn=(Button)mLayout.findViewById(R.id.drawBtn);
		mBrushAttributeBtn=(Button)mLayout.findViewById(R.id.brushAttributeBtn);
		mBrushAttributeLayout=mLayout.findViewById(R.id.brushAttributeLayout);
		mShapeStyleBtn=(Button)mLayout.findViewById(R.id.shapestyle);
		mBackplateBtn=(Button)mLayout.findViewById(R.id.backplateBtn);
		mBackplateLayout=mLayout.findViewById(R.id.backplateLayout);
		mEraserToolBtn=(Button)mLayout.findViewById(R.id.eraserToolBtn);
		mCleanUpBtn=(Button)mLayout.findViewById(R.id.cleanUpBtn);
		mCaptureBtn=(Button)mLayout.findViewById(R.id.capture);
		mCaptureLayout=mLayout.findViewById(R.id.captureLayout);
		mVideoBtn=(Button)mLayout.findViewById(R.id.video_annotation);
		mPlayBtn=(Button)mLayout.findViewById(R.id.play_annotation);
		mCurrentColorView=mLayout.findViewById(R.id.draw_current_color_view);
		mSaveAndQuiteBtn=(Button)mLayout.findViewById(R.id.saveAndQuiteBtn);
		//设置按钮右下角视频和图片的背景图的资源
		if (CURRENT_CAPTURE==CAPTURE_LOCAL) {
			mCaptureBtn.setBackgroundResource(R.drawable.draw_pic);
		}else{
			mCaptureBtn.setBackgroundResource(R.drawable.draw_camera);
		}
		// The listener is built after every view lookup and before bindEvents, which would attach
		// a null listener if the order were reversed.
		onClickListener=new PdfOnClickButtonsListener(mContext, mAnnView, this);
		bindEvents();
		// Capture, video, play and backplate start hidden; the style handlers in setButton later
		// hide them or show them again.
		mBackplateLayout.setVisibility(GONE);
		mCaptureBtn.setVisibility(GONE);
		mVideoBtn.setVisibility(GONE);
		mPlayBtn.setVisibility(GONE);
		mCaptureLayout.setVisibility(GONE);
		mBackplateLayout.setVisibility(GONE);
	}

	private void bindEvents() {
		
		mSelectBtn.setOnClickListener(onClickListener);
		mDrawBtn.setOnClickListener(onClickListener);
		mBrushAttributeBtn.setOnClickListener(onClickListener);
		mSaveAndQuiteBtn.setOnClickListener(onClickListener);
		mPlayBtn.setOnClickListener(onClickListener);
		mVideoBtn.setOnClickListener(onClickListener);
		mCaptureBtn.setOnClickListener(onClickListener);
		mCleanUpBtn.setOnClickListener(onClickListener);
		mEraserToolBtn.setOnClickListener(onClickListener);
		mBackplateBtn.setOnClickListener(onClickListener);
		mShapeStyleBtn.setOnClickListener(onClickListener);
		// The same buttons also get the shared touch listener, so drags on them are kept away from
		// any scrolling parent.
		mSelectBtn.setOnTouchListener(onTouchListener);
		mDrawBtn.setOnTouchListener(onTouchListener);
		mBrushAttributeBtn.setOnTouchListener(onTouchListener);
		mSaveAndQuiteBtn.setOnTouchListener(onTouchListener);
		mPlayBtn.setOnTouchListener(onTouchListener);
		mVideoBtn.setOnTouchListener(onTouchListener);
		mCaptureBtn.setOnTouchListener(onTouchListener);
		mCleanUpBtn.setOnTouchListener(onTouchListener);
		mEraserToolBtn.setOnTouchListener(onTouchListener);
		mBackplateBtn.setOnTouchListener(onTouchListener);
		mShapeStyleBtn.setOnTouchListener(onTouchListener);
		// A long press calls onCaptureBtn(true); onCapture passes false for the same handler.
		mCaptureBtn.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				onClickListener.onCaptureBtn(true);
				return true;
			}
		});
		
		
	}
	
	public void  open(int openstyle){
		this.mOpenStyle=openstyle;
		int orientation=ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		setVisibility(View.VISIBLE);
		setButton(mOpenStyle, true);
		// The helper must be handed over and this view registered before onCommandChanged and
		// onShapeSelChanged read from it below.
		onClickListener.setVGTouchViewHelper(mAnnView.getVgTouchViewHelper());
		mAnnView.getVgTouchViewHelper().setCommandChangedListener(this);
		mAnnView.getVgTouchViewHelper().initPaintView();
		// Default icons mark the draw tool as active; the onCommandChanged call then overrides
		// them to match the helper's real command.
		mShapeStyleBtn.setBackgroundResource(R.drawable.draw_shapesstyle);
        mEraserToolBtn.setBackgroundResource(R.drawable.annotation_earserbtn_selector);
		mSelectBtn.setBackgroundResource(R.drawable.draw_selectline);
		mDrawBtn.setBackgroundResource(R.drawable.drawl);		
		onCommandChanged();
		onShapeSelChanged();
		isClosed=false;
		// The context is cast to ViewerActivity here, so this view must be created with that
		// activity as its context.
		orientation=getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT?ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:orientation;
		((ViewerActivity)mContext).setRequestedOrientation(orientation);
	}
	
	/**
	 * Calling setButton with false makes visible again the buttons open hid for the stored style;
	 * clearing the listener stops the helper from changing a hidden bar.
	 */
	public void close(){
		setButton(mOpenStyle,false);
		setVisibility(View.GONE);
		isClosed=true;
        mAnnView.getVgTouchViewHelper().setCommandChangedListener(null);
	}
	
	/**
	 * Sends the open or close request to the handler for the style; status true hides buttons and
	 * false shows them.
	 */
	private void setButton(int openstyle,boolean status){
		switch (openstyle) {
		case OPENOTHERRECORD://打开他人记录
			onOpenOrCloseOtherRecord(status);
			break;
		case OPENDRAFT://打开草稿
			onOpenOrCloseDraft(status);
			break;
		case OPENJSANNOTATION://js标注
			onOpenOrCloseJSAnnotation(status);
			break;
		case OPENHANDWRITEVIEW://手写板
			onOpenOrCloseHanderWrite(status);
			break;
		

		default:
			break;
		}
		
	}
	
	/**
	 * Handwriting mode keeps only the select, shape, draw, eraser and clean-up controls, moves the
	 * bar to the bottom left and clears the scroll background. The close branch only restores
	 * visibility, so the gravity and background stay changed.
	 */
	private void onOpenOrCloseHanderWrite(boolean status){
		if (status) {
			mVideoBtn.setVisibility(GONE);
			mPlayBtn.setVisibility(GONE);
			mCaptureLayout.setVisibility(GONE);
			mSaveAndQuiteBtn.setVisibility(GONE);
			mBrushAttributeLayout.setVisibility(GONE);
			mBackplateLayout.setVisibility(GONE);
			LayoutParams params=(LayoutParams)getLayoutParams();
			params.gravity=Gravity.BOTTOM|Gravity.LEFT;
			setLayoutParams(params);
			mLayout.setBackgroundDrawable(new BitmapDrawable());
		}else{
			mVideoBtn.setVisibility(VISIBLE);
			mPlayBtn.setVisibility(VISIBLE);
			mCaptureLayout.setVisibility(VISIBLE);
			mSaveAndQuiteBtn.setVisibility(VISIBLE);
			mBrushAttributeLayout.setVisibility(VISIBLE);
			mBackplateLayout.setVisibility(VISIBLE);
		}
		
	}
	
	/**
	 * JS annotation mode hides the media controls and the backplate, but keeps save, the brush
	 * settings and the drawing tools.
	 */
	private void onOpenOrCloseJSAnnotation(boolean status){
		if (status) {
			mCaptureLayout.setVisibility(GONE);
			mVideoBtn.setVisibility(GONE);
			mPlayBtn.setVisibility(GONE);
			mBackplateLayout.setVisibility(GONE);
		}else{
			mCaptureLayout.setVisibility(VISIBLE);
			mVideoBtn.setVisibility(VISIBLE);
			mPlayBtn.setVisibility(VISIBLE);
			mBackplateLayout.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * Other-record mode uses the public openOrCloseOtherRecord, which draft mode matches button
	 * for button.
	 */
	private void onOpenOrCloseOtherRecord(boolean status){
		openOrCloseOtherRecord(status);
	}
	
	private void onOpenOrCloseDraft(boolean status){
		if (status) {
			mVideoBtn.setVisibility(GONE);
			mPlayBtn.setVisibility(GONE);
			mCaptureLayout.setVisibility(GONE);
		}else{
			mVideoBtn.setVisibility(VISIBLE);
			mPlayBtn.setVisibility(VISIBLE);
			mCaptureLayout.setVisibility(VISIBLE);
		}
	}
	
	public int getCurrentOpenStyle(){
		return this.mOpenStyle;
	}
	public View getCenterBtn() {
		return mCleanUpBtn;
	}
	
	/**
	 * Asks the parent not to intercept touches, so dragging on a button does not scroll an
	 * enclosing ScrollView. MOVE events are consumed, while DOWN and UP return false so normal
	 * click handling still runs.
	 */
	private OnTouchListener onTouchListener=new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			PdfButtonView.this.getParent().requestDisallowInterceptTouchEvent(true);//解决在ScrollView中画笔向下滑动随之滑动scrollview
			if (event.getAction()==MotionEvent.ACTION_MOVE) {
				return true;
			}else{
				return false;
			}
		}
	};

	public void onVideo(boolean isVideo) {
		onClickListener.onVideo(isVideo);
	}

	public boolean isClosed() {
		return isClosed;
	}

	/**
	 * Only marks the bar closed; unlike close it leaves visibility and the helper's listener as
	 * they are.
	 */
	public void release() {
		isClosed=true;
	}

	/**
	 * The parameter takes any View visibility value, despite its name.
	 */
	public void visibleAllButton(int gone) {
		mSelectBtn.setVisibility(gone);
		mShapeStyleBtn.setVisibility(gone);
		mDrawBtn.setVisibility(gone);
		mBrushAttributeLayout.setVisibility(gone);
		mEraserToolBtn.setVisibility(gone);
		mCleanUpBtn.setVisibility(gone);
		mSaveAndQuiteBtn.setVisibility(gone);
		mVideoBtn.setVisibility(gone);
		mPlayBtn.setVisibility(gone);
		mCaptureLayout.setVisibility(gone);
		mBackplateLayout.setVisibility(gone);
	}
	
	public Button getPlayBtn(){
		return mPlayBtn;
	}

	public void doPlay(EducationRecord record) {
		onClickListener.doPlay(record);
		
	}
	public void onActivityResult(int requestCode, Intent data){
		onClickListener.onActivityResult(requestCode,data);
	}


	public void onEarseCmd() {
	}

	public View getCaptureBtn() {
		return mCaptureBtn;
	}

	public View getCaptureLayout() {
		return mCaptureLayout;
	}
	/**
	 * 拍视频后的视图变换
	 * @param state
	 */
	public void buttonOnVideoState(int state) {
		mSaveAndQuiteBtn.setVisibility(state);
		mPlayBtn.setVisibility(state);
		mCaptureLayout.setVisibility(state);
		if (state==View.INVISIBLE) {
			mVideoBtn.setBackgroundResource(R.drawable.draw_stop_belowl);
		}else{
			mVideoBtn.setBackgroundResource(R.drawable.draw_record_below);
		}
	}
	
	public void onCapture(){
		onClickListener.onCaptureBtn(false);
	}

	public void openOrCloseOtherRecord(boolean status){
		if (status) {
			mVideoBtn.setVisibility(GONE);
			mPlayBtn.setVisibility(GONE);
			mCaptureLayout.setVisibility(GONE);
		}else{
			mVideoBtn.setVisibility(VISIBLE);
			mPlayBtn.setVisibility(VISIBLE);
			mCaptureLayout.setVisibility(VISIBLE);
		}
	}
	
	@Override
	public void onCommandChanged() {
		// A null command name leaves every background unchanged.
		String cmdName = mAnnView.getVgTouchViewHelper().getCommandName();
		if (cmdName != null) {
			//给获得焦点的按钮换背景
			if (cmdName.equals(SELECTCMD)) {
				mSelectBtn.setBackgroundResource(R.drawable.draw_selectlinel);
				mDrawBtn.setBackgroundResource(R.drawable.draw);
				mShapeStyleBtn.setBackgroundResource(R.drawable.draw_shapesstyle);
				mEraserToolBtn.setBackgroundResource(R.drawable.annotation_earserbtn_selector);
			}else if (cmdName.equals(FREEDRAWCMD)) {
				mDrawBtn.setBackgroundResource(R.drawable.drawl);
				mSelectBtn.setBackgroundResource(R.drawable.draw_selectline);
				mShapeStyleBtn.setBackgroundResource(R.drawable.draw_shapesstyle);
				mEraserToolBtn.setBackgroundResource(R.drawable.annotation_earserbtn_selector);
			}else if (cmdName.equals(ERASECMD)) {
				mEraserToolBtn.setBackgroundResource(R.drawable.draw_erasel);
				mSelectBtn.setBackgroundResource(R.drawable.draw_selectline);
				mShapeStyleBtn.setBackgroundResource(R.drawable.draw_shapesstyle);
				mDrawBtn.setBackgroundResource(R.drawable.draw);
			}else{
				mEraserToolBtn.setBackgroundResource(R.drawable.annotation_earserbtn_selector);
				mSelectBtn.setBackgroundResource(R.drawable.draw_selectline);
				mDrawBtn.setBackgroundResource(R.drawable.draw);
			}
		}
		
	}
	
	public View getBrushLayout(){
		return mBrushAttributeLayout;
	}
	
	public Button getBackplateBtn(){
		return mBackplateBtn;
	}
	
	public View getBackplateLayout(){
		return mBackplateLayout;
		
	}
	
	public Button getShapeStyleBtn(){
		return mShapeStyleBtn;
	}

	/**
	 * After its first run, further calls do nothing until setResetFlag(false); isColor also resets
	 * the select button's icon.
	 */
	public void resetColorPen(boolean isColor) {
		if (!mResetFlag) {
			mEraserToolBtn.setBackgroundResource(R.drawable.annotation_earserbtn_selector);
			mDrawBtn.setBackgroundResource(R.drawable.draw);
			if (isColor) {
				mSelectBtn.setBackgroundResource(R.drawable.draw_selectline);
			}
			mResetFlag=true;
		}
	}

	public void setResetFlag(boolean flag) {
		mResetFlag=flag;
	}

	public Button getVideoBtn() {
		return mVideoBtn;
	}

	public Button getDrawBtn() {
		return mDrawBtn;
	}

	/**
	 * Copies the helper's line color and alpha to the swatch, then invalidates the swatch's parent
	 * so it is redrawn.
	 */
	@Override
	public void onShapeSelChanged() {
		PdfVGTouchViewHelper helper=mAnnView.getVgTouchViewHelper();
		int color=helper.getLineColor();
		int alpha=helper.getLineAlpha();
		mCurrentColorView.setBackgroundColor(color);
		// Maps alpha from 0–255 to the 0–1 View alpha; for example 128 becomes about 0.502 and 255
		// becomes 1.0.
		mCurrentColorView.setAlpha(alpha/255.0f);
		((ViewGroup)mCurrentColorView.getParent()).invalidate();
	}

	public View getCurrentColorView() {
		return mCurrentColorView;
	}

	public Button getSelectBtn() {
		return mSelectBtn;
	}

	public Button getEraserBtn() {
		return mEraserToolBtn;
	}





	@Override
	public void onShow3DView() {
		mAnnView.getVgTouchViewHelper().onShow3DView();
	}

	/**
	 * Disabling installs a no-op listener instead of null, so the button still takes taps but does
	 * nothing; enabling restores the shared listener.
	 */
	public void registOnClickVideoBtnListener(boolean enable){
		if (enable) {
			mVideoBtn.setOnClickListener(onClickListener);			
		}else{
			mVideoBtn.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
				}
			});
		}
	}
}
