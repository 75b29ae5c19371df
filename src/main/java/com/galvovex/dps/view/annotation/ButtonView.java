/*
 * Builds the annotation toolbar by inflating a horizontal scroll layout of drawing, eraser,
 * capture, video and playback buttons into this FrameLayout, and routes the clicks of those
 * buttons to one shared OnClickButtonsListener. open(style) shows the bar, hides the controls that
 * style does not use, subscribes this view to the AnnotationView's touch helper and syncs the tool
 * icons. close() makes the hidden controls visible again, hides the bar and clears the helper's
 * listener. While the bar is open, the helper calls back onCommandChanged and onShapeSelChanged,
 * so the highlighted tool and the colour swatch follow the current drawing state.
 */
package com.galvovex.dps.view.annotation;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;

import altanex.view.OnCommandChanged;

public class ButtonView extends FrameLayout implements OnCommandChanged {
	private static final String TAG = "ButtonView";
	/** 当前打开的类型，其他复习，草稿等,手写文章 */
	private int mOpenStyle;
	/** 其他复习 */
	public static final int OPENOTHERRECORD = 1;
	/** 草稿 */
	public static final int OPENDRAFT = 2;
	/** js标注 */
	public static final int OPENJSANNOTATION = 3;
	/**手写文章*/
	public static final int OPENHANDWRITEVIEW = 4;
	/** 自己的复习 */
	public static final int OPENMYRECORD = 0;
	
	/**
	 * Read only in initButtons, so changing it affects views built afterwards, not existing ones;
	 * 0 (CAPTURE_LOCAL) picks the picture icon and any other value picks the camera icon.
	 */
	public static int CURRENT_CAPTURE = 1;
	public static final int CAPTURE_LOCAL = 0;
	public static final int CAPTURE_CAMERA = 1; 
	private Context mContext;
	private AnnotationView mAnnView;
	private HorizontalScrollView mLayout,mHsLayout;
	private Button mSelectBtn;
	private Button mPlayBtn;
	private Button mDrawBtn, mEraserToolBtn, mCleanUpBtn, mVideoBtn;
	private Button mBrushAttributeBtn;
	private Button mSaveAndQuiteBtn;
	private Button mCaptureBtn;
	private Button mShapeStyleBtn;
	private Button mBackplateBtn;
	
	private View mCaptureLayout;
	private View mBrushAttributeLayout;
	private View mBackplateLayout;
	private View mCurrentColorView;
	
	private OnClickButtonsListener onClickListener;
	/**
	 * Starts true and is cleared only by open(); close() and release() set it again.
	 */
	private boolean isClosed = true;

	public static final String ERASECMD = "erase";	
	
	/**
	 * All inflation and listener binding happen here, and open() and the callbacks dereference
	 * view, so it must not be null.
	 */
	public ButtonView(Context context,AnnotationView view) {
		super(context);
		this.mContext = context;
		this.mAnnView = view;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the root's XML layout params are ignored; the centred
		// WRAP_CONTENT params below replace them.
		mLayout =(HorizontalScrollView) inflater.inflate(
				R.layout.annotation_buttons, null);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		mLayout.setLayoutParams(lp);
		addView(mLayout);
		initButtons();
	}

	private void initButtons() {
		mSelectBtn = (Button) mLayout.findViewById(R.id.selectBtn);
		mDrawBtn = (Button) mLayout.findViewById(R.id.drawBtn);
		mBrushAttributeBtn =(Button) mLayout.findViewById(R.id.brushAttributeBtn);
		mBrushAttributeLayout = mLayout.findViewById(R.id.brushAttributeLayout);

		mShapeStyleBtn =(Button) mLayout.findViewById(R.id.shapestyle);

		mBackplateBtn =(Button) mLayout.findViewById(R.id.backplateBtn);
		mBackplateLayout = mLayout.findViewById(R.id.backplateLayout);

		mEraserToolBtn = (Button) mLayout.findViewById(R.id.eraserToolBtn);
		mCleanUpBtn = (Button) mLayout.findViewById(R.id.cleanUpBtn);

		//导出按钮布局
		mCaptureBtn  = (Button)mLayout.findViewById(R.id.capture);
		mCaptureLayout= mLayout.findViewById(R.id.captureLayout);

		mVideoBtn=	(Button)mLayout.findViewById(R.id.video_annotation);
		mPlayBtn= 	(Button)mLayout.findViewById(R.id.play_annotation);
		mCurrentColorView = mLayout.findViewById(R.id.draw_current_color_view);
		mSaveAndQuiteBtn= (Button)mLayout.findViewById(R.id.saveAndQuiteBtn);
		if(CURRENT_CAPTURE == 0){
			mCaptureBtn.setBackgroundResource(R.drawable.draw_pic);
		}else{
			mCaptureBtn.setBackgroundResource(R.drawable.draw_camera);
		}
		// Must exist before bindEvents, which attaches this single instance to every button.
		onClickListener = new OnClickButtonsListener(mContext, mAnnView,this);
		bindEvents();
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
		
		// The touch listener sits beside the click listener and returns false except on
		// ACTION_MOVE, so taps still reach onClick.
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
	
		// 长按显示查看当前截图
		mCaptureBtn.setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// A long press passes true, where onCapture() passes false; returning true
				// consumes the long press, so the ordinary click does not also fire on release.
				onClickListener.onCaptureBtn(true);
				return true;
			}
		});
	}
	
	/**
	 * Order matters: the listener gets the helper before this view subscribes. The default icons
	 * are set first, then onCommandChanged overrides the active tool's icon and onShapeSelChanged
	 * fills the swatch from the helper's current colour.
	 */
	public void open(int style) {
		mOpenStyle = style;
		setVisibility(View.VISIBLE);
		setButton(mOpenStyle, true);
		onClickListener.setVGTouchViewHelper(mAnnView.getVgTouchViewHelper());
		mAnnView.getVgTouchViewHelper().setCommandChangedListener(this);
		mAnnView.getVgTouchViewHelper().initPaintView();
		mShapeStyleBtn.setBackgroundResource(R.drawable.draw_shapesstyle);
		mEraserToolBtn.setBackgroundResource(R.drawable.annotation_earserbtn_selector);
		mSelectBtn.setBackgroundResource(R.drawable.draw_selectline);
		mDrawBtn.setBackgroundResource(R.drawable.drawl);
		onCommandChanged();
		onShapeSelChanged();
		isClosed = false;
	}
	
	
	/**
	 * Uses the style saved by open(), so exactly the controls hidden for that style become visible
	 * again.
	 */
	public void close(){
		setButton(mOpenStyle, false);
		setVisibility(View.GONE);
		isClosed = true;
		mAnnView.getVgTouchViewHelper().setCommandChangedListener(null);
	}
	
	/**
	 * 设置按钮显示hide
	 * @param openStyle 打开的类型
	 */
	private void setButton(int openStyle,boolean isOpen){
		// OPENMYRECORD (0) and unknown values fall to default and change nothing, so open and
		// close with such a style leave the buttons' visibility as it was.
		switch (openStyle) {
		case OPENOTHERRECORD:
			onOpenOrCloseOtherRecord(isOpen);
			break;
		case OPENDRAFT:
			onOpenOrCloseDraft(isOpen);
			break;
		case OPENJSANNOTATION:
			onOpenOrCloseJSAnnotation(isOpen);
			break;
		case OPENHANDWRITEVIEW:
			onOpenOrCloseHanderWrite(isOpen);
			break;
		default:
			break;
		}
	}
	
	/**是否打开手写文章按钮*/
	private void onOpenOrCloseHanderWrite(boolean isOpen){
		if(isOpen){
			//隐藏不需要的按钮
			mVideoBtn.setVisibility(View.GONE);
			mPlayBtn.setVisibility(View.GONE);
			mCaptureLayout.setVisibility(View.GONE);
			mSaveAndQuiteBtn.setVisibility(View.GONE);
			mBrushAttributeLayout.setVisibility(View.GONE);
			mBackplateLayout.setVisibility(View.GONE);
			//改变手写文章按钮位置
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
			lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
			this.setLayoutParams(lp);
			//设置背景透明
			mLayout.setBackgroundDrawable(new BitmapDrawable());
		}else{
			mVideoBtn.setVisibility(View.VISIBLE);
			mPlayBtn.setVisibility(View.VISIBLE);
			mCaptureLayout.setVisibility(View.VISIBLE);
			mSaveAndQuiteBtn.setVisibility(View.VISIBLE);
			mBrushAttributeLayout.setVisibility(View.VISIBLE);
			mBackplateLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**是否打开JS标注*/
	private void onOpenOrCloseJSAnnotation(boolean isOpen){
		if(isOpen){
			
			mCaptureLayout.setVisibility(View.GONE);
			mVideoBtn.setVisibility(View.GONE);
			mPlayBtn.setVisibility(View.GONE);
			mBackplateLayout.setVisibility(View.GONE);
		}else{
			
			mCaptureLayout.setVisibility(View.VISIBLE);
			mVideoBtn.setVisibility(View.VISIBLE);
			mPlayBtn.setVisibility(View.VISIBLE);
			mBackplateLayout.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**是否打开其他复习*/
	private void onOpenOrCloseOtherRecord(boolean isOpen){
		// Delegates to the public openOrCloseOtherRecord, which hides the same three controls as
		// the draft style.
		openOrCloseOtherRecord(isOpen);
	}
	
	/**是否打开草稿*/
	private void onOpenOrCloseDraft(boolean isOpen){
		if(isOpen){
			
			mVideoBtn.setVisibility(View.GONE);
			mPlayBtn.setVisibility(View.GONE);
			mCaptureLayout.setVisibility(View.GONE);
		}else{
			
			mVideoBtn.setVisibility(View.VISIBLE);
			mPlayBtn.setVisibility(View.VISIBLE);
			mCaptureLayout.setVisibility(View.VISIBLE);
		}		
	}
	
	
	
	/**
	 * 返回当前打开的类型
	 * @return
	 */
	public int getCurrentOpenStyle(){
		return mOpenStyle;
	}
	
	public View getCenterBtn() {
		return mCleanUpBtn;
	}
	
	public void onVideo(boolean isRecording){
		onClickListener.onVideo(isRecording);
	}
	
	public boolean isClosed(){
		return isClosed;
	}
	/**
	 * Only marks the bar closed; unlike close(), it neither hides the view nor clears the helper's
	 * listener.
	 */
	public void release(){
		isClosed =true;
	}
	
	/**
	 * Takes a View visibility constant; the capture, brush and backplate entries toggle whole
	 * layouts rather than single buttons, and the current-colour view is left untouched.
	 */
	public void visibleAllButton(int visible){
		mSelectBtn.setVisibility(visible);
		mShapeStyleBtn.setVisibility(visible);
		mDrawBtn.setVisibility(visible);
		mBrushAttributeLayout.setVisibility(visible);
		mEraserToolBtn.setVisibility(visible);
		mCleanUpBtn.setVisibility(visible);
		mSaveAndQuiteBtn.setVisibility(visible);
		mVideoBtn.setVisibility(visible);
		mPlayBtn.setVisibility(visible);
		mCaptureLayout.setVisibility(visible);
		mBackplateLayout.setVisibility(visible);
	}

	public void onEarseCmd() {
	}
	
	public Button getPlayBtn() {
		return mPlayBtn;
	}
	
	public void doPlay(EducationRecord rehearsal){
		onClickListener.doPlay(rehearsal);
	}
	
	public void onActivityResult(int requestCode, Intent data){
		onClickListener.onActivityResult(requestCode, data);
	}
	
	public View getCaptureBtn() {
		return mCaptureBtn;
	}
	
	public View getCaptureLayout() {
		return mCaptureLayout;
	}
	
	/**
	 * Only View.INVISIBLE selects the stop icon, so passing View.GONE, for example, hides the same
	 * controls but still shows the record icon.
	 */
	public void buttonOnVideoState(int visibility) {
		mSaveAndQuiteBtn.setVisibility(visibility);
		mPlayBtn.setVisibility(visibility);
		mCaptureLayout.setVisibility(visibility);
		
		if (visibility==View.INVISIBLE) {
			mVideoBtn.setBackgroundResource(R.drawable.draw_stop_belowl);
		}else {
			mVideoBtn.setBackgroundResource(R.drawable.draw_record_below);
		}
	}
	
	public void onCapture(){
		onClickListener.onCaptureBtn(false);
	}

	/**
	 * true hides video, play and the capture layout; false shows all three, whatever their state
	 * was before.
	 */
	public void openOrCloseOtherRecord(boolean  isStart) {
		if (isStart) {
			mVideoBtn.setVisibility(View.GONE);
			mPlayBtn.setVisibility(View.GONE);
			mCaptureLayout.setVisibility(View.GONE);
		}else {
			mVideoBtn.setVisibility(View.VISIBLE);
			mPlayBtn.setVisibility(View.VISIBLE);
			mCaptureLayout.setVisibility(View.VISIBLE);
		}
	}
	
	public View getBrushLayout() {
		return mBrushAttributeLayout;
	}
	public Button getBackplateBtn() {
		return mBackplateBtn;
	}
	public View getBackplateLayout() {
		return mBackplateLayout;
	}

	public Button getShapeStyleBtn() {
		return mShapeStyleBtn;
	}
	/**
	 * The body runs at most once until setResetFlag(false) clears the guard; the select icon is
	 * reset only when isVideo is true.
	 */
	public void resetColorPen(boolean isVideo) {
		if(!mResetFlag){
			mEraserToolBtn.setBackgroundResource(R.drawable.annotation_earserbtn_selector);
			mDrawBtn.setBackgroundResource(R.drawable.draw);
			if(isVideo){
				mSelectBtn.setBackgroundResource(R.drawable.draw_selectline);
			}
			mResetFlag = true;
		}
	}
	private boolean mResetFlag = false;
	public void setResetFlag(boolean falg) {
		mResetFlag =falg;
	}
	
	public Button getVideoBtn() {
		return mVideoBtn;
	}
	
	public Button getDrawBtn() {
		return mDrawBtn;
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

	/**
	 * Every touch on a toolbar button asks the parent not to intercept the gesture, and this view
	 * must be attached for getParent() to be non-null. MOVE events are consumed here, so the
	 * button never sees them, while DOWN and UP return false and reach normal click handling.
	 */
	private OnTouchListener onTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View view, MotionEvent mEvent) {
			//为了解决ButtonView的控件在滑动时，导致控件不能滑动问题
			ButtonView.this.getParent().requestDisallowInterceptTouchEvent(true);
			if(mEvent.getAction() == MotionEvent.ACTION_MOVE){
				return true;
			}
			return false;
		}
	};
	/**
	 * These are compared with the helper's getCommandName(); ERASECMD is the public third name.
	 */
	private final String SELECTCMD = "select";	
	private final String FREEDRAWCMD = "splines";
	
	/*
	 * 实现画笔状态的改变
	 */
	@Override
	public void onCommandChanged() {

		// A null name changes nothing. Each known name highlights its own button and resets the
		// other three. An unknown name resets select, draw and eraser but leaves the shape-style
		// button's icon as it was.
		String cmdName = mAnnView.getVgTouchViewHelper().getCommandName();
		if(cmdName != null){
			if(cmdName.equals(SELECTCMD)){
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

	
	@Override
	public void onShapeSelChanged() {
		// Alpha arrives as 0–255 and View.setAlpha takes 0–1, hence the division: 128 gives about
		// 0.50 and 255 gives 1.0. The parent is invalidated so the swatch redraws.
		VGTouchViewHelper helper = mAnnView.getVgTouchViewHelper();
		int color = helper.getLineColor();
		int alpha = helper.getLineAlpha();			
		mCurrentColorView.setBackgroundColor(color);
		mCurrentColorView.setAlpha((float) alpha / 255.0f);
		((ViewGroup)mCurrentColorView.getParent()).invalidate();
	}

	@Override
	public void onShow3DView() {
		mAnnView.getVgTouchViewHelper().onShow3DView();
	}
	
	/*
	 * 禁止/启动video按钮的点击事件
	 */
	public void registOnClickVideoBtnListener(boolean isStart){
		
		// false installs a listener that does nothing, so taps on the video button are swallowed
		// while it stays visible and enabled; true reattaches the shared click listener.
		if(isStart){
			mVideoBtn.setOnClickListener(onClickListener);
		}else{
			mVideoBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View mView) {
			
				}
			});
		}
	}
}
