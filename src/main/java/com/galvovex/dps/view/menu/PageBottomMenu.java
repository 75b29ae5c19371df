/*
 * Builds the reader's bottom toolbar with previous page, next page, annotation, note and laser pen
 * buttons. One click listener sends every tap to the ReaderPageTopMenu.ButtonOnClick callback.
 * Note and laser pen are toggles kept in two flags. A tap on any other button first switches an
 * active mode off, so at most one of the two is on after a click. The Handler from setHandler is
 * the owner's auto-hide timer. Message 0 closes the menu, and several taps cancel or reschedule
 * it.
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

public class PageBottomMenu extends FrameLayout {
	private static final String TAG = "PageBottomMenu";

	private LayoutInflater layoutInflater;
	private Context context;
	private View btnViews;
	private WeakReference<Context> mWeakContext;

    public Button btprePage;
    public Button btnextPage;
	public Button btnAnnotation;
	private Button mBtnLaserPen;
	private Button mBtnNote;
	private boolean isNoteShowing = false;
	private boolean laserViewShowing = false;
	private BitmapDrawable bitmapDrawable;
	private Handler mHandler;

	public long touchTime;

	/* 监听事件 */
	private ReaderPageTopMenu.ButtonOnClick allButtonOnClick;

	public PageBottomMenu(Context context) {
		super(context);
		mWeakContext = new WeakReference<Context>(context);
		this.context = mWeakContext.get();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnViews = layoutInflater.inflate(R.layout.page_bottom_menu, null);
		btnAnnotation = (Button)btnViews.findViewById(R.id.btn_annotation);
		btnAnnotation.setOnClickListener(onClickListener);
        btprePage = (Button)btnViews.findViewById(R.id.prepage);
        btprePage.setOnClickListener(onClickListener);
        btnextPage = (Button)btnViews.findViewById(R.id.nextpage);
        btnextPage.setOnClickListener(onClickListener);
	    mBtnNote = (Button)btnViews.findViewById(R.id.btn_note);
		mBtnNote.setOnClickListener(onClickListener);
		mBtnLaserPen = (Button)btnViews.findViewById(R.id.btn_laserpen);
		mBtnLaserPen.setOnClickListener(onClickListener);
 	    initViews();
	}

	private void initViews() {
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// Full width, pinned to the bottom right of this frame.
		params.gravity = (Gravity.BOTTOM | Gravity.RIGHT);
		addView(btnViews, params);

		setVisibility(View.INVISIBLE);
	}

	public void showView() {
		setVisibility(View.VISIBLE);
		startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
	}

	public void clearView() {
		Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
		startAnimation(anim);
		setVisibility(View.INVISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		touchTime = System.currentTimeMillis();
		LogTag.w("View", touchTime + "");
		return super.onTouchEvent(event);
	}

	public void releaseResource() {
		// Recycles the bitmap only if one was assigned.
		if (bitmapDrawable != null) {
			bitmapDrawable.getBitmap().recycle();
		}
		if (btnViews != null) {
			btnViews.destroyDrawingCache();
			btnViews.clearAnimation();
			btnViews = null;
		}
	}

	/** 添加单击事件监听回调 */
	public void setAllButtonClick(ReaderPageTopMenu.ButtonOnClick allButtonOnClick) {
		this.allButtonOnClick = allButtonOnClick;
	}

	public void setHandler(Handler handler) {
		mHandler = handler;
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Example: the laser pen is on and the user taps next page. buttonClick(btn_laserpen,
			// false) runs and the flag clears before the page turn is sent.
			if(v.getId() != R.id.btn_laserpen){
				if (laserViewShowing) {
					allButtonOnClick.buttonClick(R.id.btn_laserpen, false);
					laserViewShowing = false;
				}
			}
            if(v.getId() != R.id.btn_note){
				if (isNoteShowing) {
					allButtonOnClick.buttonClick(R.id.btn_note, false);
					isNoteShowing = false;
				}
            }
			int id = v.getId();
			if (id == R.id.prepage) {
                // Cancels the pending timer, turns the page and then schedules a hide 3000 ms
                // later. The menu therefore stays 3 s after the last page turn.
                mHandler.removeMessages(0);
                allButtonOnClick.buttonClick(v.getId(), true);
                mHandler.sendEmptyMessageDelayed(0, 3000);
			} else if (id == R.id.nextpage) {
                mHandler.removeMessages(0);
                allButtonOnClick.buttonClick(v.getId(), true);
                mHandler.sendEmptyMessageDelayed(0, 3000);
			} else if (id == R.id.btn_note) {
				if(!isNoteShowing){
					allButtonOnClick.buttonClick(R.id.btn_note, true);
				} else {
					allButtonOnClick.buttonClick(R.id.btn_note, false);
				}
				// The flag flips after the callback, so the callback gets the state being entered:
				// true when opening and false when closing.
				isNoteShowing = !isNoteShowing;
			} else if (id == R.id.btn_annotation) {
				mHandler.removeMessages(0);
				// A zero-delay message closes the menu on the Handler's next pass. The annotation
				// callback runs right after the message is posted.
				mHandler.sendEmptyMessageDelayed(0,0);
                allButtonOnClick.buttonClick(v.getId(),true);
			} else if (id == R.id.btn_laserpen) {
				// While the laser pen is on, no hide is scheduled and the menu stays open. Turning
				// it off schedules a hide in 3000 ms.
				mHandler.removeMessages(0);
				if(!laserViewShowing) {
					allButtonOnClick.buttonClick(v.getId(), true);
				} else {
					mHandler.sendEmptyMessageDelayed(0, 3000);
					allButtonOnClick.buttonClick(v.getId(), false);
				}
				laserViewShowing = !laserViewShowing; 
			}
		}
	};


}
