/*
 * Provides the top strip of the video controls. It inflates video_control_top, wires its return,
 * lock and list buttons to one listener, and hides the lock, title and list so only the return
 * button shows. The strip itself starts invisible. Touch and trackball input do not toggle it
 * directly; they call the BarController's show with a 5000 ms timeout, so the bar controller
 * decides what is displayed. It also turns an EXIF orientation code into an activity screen
 * orientation held in mScreenOrientation.
 */
package org.oblefen.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.ExifInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

public class TopController extends PluginFrameLayout {
	private static final String TAG = "TopController";
	private static final int sDefaultTimeout = 5000;
	private static final int MODE_NUMORL = 100;

	private static final int MODE_REPEATER_PREPARING = 101;
	private static final int MODE_REPEATER = 102;

	private static final int FADE_OUT = 200;

	/**
	 * Static and shared with VideoActivity, whose fling handler ignores flings while this is true.
	 */
	public static boolean lockScreen;

	private LinearLayout mLiLayout;
	private ImageButton mReturnBtn;
	private ImageButton mLockBtn;
	private TextView mTitle;

	private ImageButton mListBtn;

	private Context mContext;
	private BarController controller;
	/**
	 * Stays UNSPECIFIED until setScreenExifOrientation receives a recognised code.
	 */
	private int mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
	public TopController(Context context, BarController controller) {
		super(context);
		this.mContext = context;
		this.controller = controller;
		setLayout();

		LayoutInflater inflate = LayoutInflater.from(mContext);
		mLiLayout = (LinearLayout) inflate.inflate(
				R.layout.video_control_top, null);
		mLiLayout.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.LEFT));
		addView(mLiLayout);

		mReturnBtn = (ImageButton) mLiLayout.findViewById(R.id.video_return);
		mReturnBtn.setOnClickListener(btnOnClickListener);

		mLockBtn = (ImageButton) mLiLayout.findViewById(R.id.video_lock_screen);
		mLockBtn.setOnClickListener(btnOnClickListener);

		mTitle = (TextView) mLiLayout.findViewById(R.id.video_title);

		mListBtn = (ImageButton) this.mLiLayout
				.findViewById(R.id.video_list);
		this.mListBtn.setOnClickListener(btnOnClickListener);

		mLockBtn.setVisibility(View.GONE);
		mTitle.setVisibility(View.GONE);
		this.mListBtn.setVisibility(View.GONE);
		this.setVisibility(View.INVISIBLE);
	}

	/**
	 * Fills the parent's width with a fixed pixel height, 66 when DPSApplication.isPad is set and
	 * 40 otherwise.
	 */
	private void setLayout() {
		int height = DPSApplication.isPad? 66: 40;
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT,
				height, Gravity.LEFT));
	}

	private OnClickListener btnOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.video_return) {
			}
		}
	};

	/**
	 * Returns true so the strip consumes the touch; the trackball handler below returns false, so
	 * trackball events keep propagating.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		show(sDefaultTimeout);
		return true;
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		show(sDefaultTimeout);
		return false;
	}

	public void show() {
		show(sDefaultTimeout);
	}

	/**
	 * Visibility timing is delegated to the BarController passed into the constructor.
	 */
	public void show(int timeout) {
		controller.show(timeout);
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setListBtn(Integer id) {
		mListBtn.setImageResource(id);
	}

	/**
	 * Example: ORIENTATION_ROTATE_90 gives SCREEN_ORIENTATION_PORTRAIT and ORIENTATION_ROTATE_180
	 * gives REVERSE_LANDSCAPE; any other code, such as ORIENTATION_UNDEFINED, falls to
	 * UNSPECIFIED.
	 */
	public void setScreenExifOrientation(int exifOrientation) {
		switch (exifOrientation) {
			case ExifInterface.ORIENTATION_NORMAL:   
				mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;   
			break;  
			case ExifInterface.ORIENTATION_ROTATE_90:  
				mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;    
				
			break;   
			case ExifInterface.ORIENTATION_ROTATE_180:  
				mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;   
			break;   
			case ExifInterface.ORIENTATION_ROTATE_270:   
				mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
			break;   
			default:   
				mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;   
			break;  
		}
	}
}
