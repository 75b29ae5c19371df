/*
 * Builds the PDF bottom toolbar (annotation, previous and next page, notes, laser pen) and
 * forwards clicks to a PdfPageTopMenu.ButtonOnClick callback, rescheduling message 0 on an
 * injected handler. Note and laser pen are on/off modes tracked in two flags. Pressing any other
 * button first switches an active mode off by reporting that mode's id with false. setHandler and
 * setAllButtonClick must both be called before the first click.
 */
package com.galvovex.dps.view.menu;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;

import java.lang.ref.WeakReference;

public class PdfPageBottomMenu extends FrameLayout {
	
    private static final String TAG = "PageBottomMenu";
	private Handler mHandler;
	private LayoutInflater layoutInflater;
	private View btnViews;
	private WeakReference<Context> mWeakContext;//弱引用context
	public Button btnAnnotation;
	public Button btprePage;
	public Button btnextPage;
	private Button mBtnNote;//笔记批注更多
	private Button mBtnLaserPen;
	private Context context;
	public long touchTime;
	private BitmapDrawable bitmapDrawable;
	private PdfPageTopMenu.ButtonOnClick allButtonOnClick;
	private boolean isNoteShowing = false;//是否按了笔记和批注
	private boolean laserViewShowing = false;//是否开启激光笔

    public PdfPageBottomMenu(Context context) {
		super(context);
		mWeakContext = new WeakReference<Context>(context);
		this.context = mWeakContext.get();
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnViews =  (View) layoutInflater.inflate(
				R.layout.page_bottom_menu, null);
		btnAnnotation = (Button) btnViews.findViewById(R.id.btn_annotation);
		btnAnnotation.setOnClickListener(onClickListener);
		//上下页
		btprePage = (Button) btnViews.findViewById(R.id.prepage);
		btprePage.setOnClickListener(onClickListener);
		btnextPage = (Button) btnViews.findViewById(R.id.nextpage);
		btnextPage.setOnClickListener(onClickListener);
		mBtnNote = (Button)btnViews.findViewById(R.id.btn_note);
		mBtnNote.setOnClickListener(onClickListener);
		mBtnLaserPen = (Button)btnViews.findViewById(R.id.btn_laserpen);
		mBtnLaserPen.setOnClickListener(onClickListener);
		initViews();
	}


	private void initViews() {
		FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		
		// Anchors the bar to the bottom-right at full width; it stays hidden until showView is
		// called.
		layoutParam.gravity = Gravity.BOTTOM |Gravity.RIGHT;
		
		addView(btnViews, layoutParam);
		setVisibility(View.INVISIBLE);
	}

	public void showView() {
		setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.push_bottom_in);
		startAnimation(animation);
	}

	public void clearView() {
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.push_bottom_out);
		startAnimation(animation);
		setVisibility(View.INVISIBLE);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Stored before default handling, so every touch delivered here updates it.
		touchTime = System.currentTimeMillis();
		LogTag.w("View", touchTime + "");
		return super.onTouchEvent(event);

	}

	/*
	 * 释放资源
	 */
	public void releaseResource() {
		if (null != bitmapDrawable) {
			bitmapDrawable.getBitmap().recycle();
		}

		if (btnViews != null) {
			btnViews.destroyDrawingCache();
			btnViews.clearAnimation();
			btnViews = null;
		}
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Example: with the laser pen on, tapping next page first sends (btn_laserpen, false)
			// and clears the flag, then turns the page.
			if(v.getId() != R.id.btn_laserpen && laserViewShowing){
				allButtonOnClick.buttonClick(R.id.btn_laserpen, false);
				laserViewShowing = false;
			}
			if(v.getId() != R.id.btn_note && isNoteShowing){
				allButtonOnClick.buttonClick(R.id.btn_note, false);
				isNoteShowing = false;
			}
			int id = v.getId();
			if(id == R.id.prepage)
			{
				mHandler.removeMessages(0);
				allButtonOnClick.buttonClick(v.getId(), true);
				//三秒后消失
				mHandler.sendEmptyMessageDelayed(0, 3000);
			}
			else if(id == R.id.nextpage)
			{
				mHandler.removeMessages(0);
				allButtonOnClick.buttonClick(v.getId(), true);
				//三秒后消失
				mHandler.sendEmptyMessageDelayed(0, 3000);
			}
			else if(id == R.id.btn_note)
			{
				// Note mode toggles without touching the handler, so any pending message 0 stays
				// scheduled.
				if(!isNoteShowing)
				{
					allButtonOnClick.buttonClick(R.id.btn_note, true);
				}
				else
				{
					allButtonOnClick.buttonClick(R.id.btn_note, false);
				}
					
				isNoteShowing = !isNoteShowing;
			}else if(id == R.id.btn_annotation)
			{
				mHandler.removeMessages(0);
				//这里不需要三点自动消失，立即消失
				mHandler.sendEmptyMessageDelayed(0, 0);
				allButtonOnClick.buttonClick(v.getId(), true);
			}else if(id == R.id.btn_laserpen)
			{
				mHandler.removeMessages(0);
				// Turning the laser pen on leaves message 0 cancelled. Turning it off reposts the
				// message with a 3 s delay before reporting false.
				if(!laserViewShowing)
				{
					allButtonOnClick.buttonClick(v.getId(), true);
				}
				else
				{
					//三秒后消失
					mHandler.sendEmptyMessageDelayed(0, 3000);
					allButtonOnClick.buttonClick(v.getId(), false);
				}
				
				laserViewShowing = !laserViewShowing;
			}
		}
	};

	public void setAllButtonClick(PdfPageTopMenu.ButtonOnClick allButtonOnClick) {
		this.allButtonOnClick = allButtonOnClick;
	}


	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
}
