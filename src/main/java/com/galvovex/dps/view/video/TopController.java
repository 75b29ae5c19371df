/*
 * Drives the top bar of the video screen: a return button, a screen-lock button, a title and a
 * button that toggles the video list. Its show methods only forward to the BarController given to
 * the constructor, which owns visibility and the hide timer, and that controller must have a
 * VideoList set before the list or lock buttons are pressed. Locking sets the static lockScreen
 * flag that BarController.show reads, hides the other controls and, on tablets, pins the screen
 * orientation, either as set by setScreenExifOrientation or as read from the current
 * configuration.
 */
package com.galvovex.dps.view.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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
    private final static String TAG = "TopController";
    private final static int MODE_NUMORL = 100;
    private final static int MODE_REPEATER_PREPARING = 101;
    private final static int MODE_REPEATER = 102;
    private static final int sDefaultTimeout = 5000;
    private static final int FADE_OUT = 200;
    private Context mContext;
    private ImageButton mReturnBtn, mLockBtn;
    private LinearLayout mLiLayout;
    private TextView mTitle;
    /**
     * Static, so the lock state is shared by every instance and outlives a single screen.
     */
    public static boolean lockScreen = false;

    private BarController controller;
    private ImageButton mListBtn;
    /**
     * -1 means no orientation chosen yet; once set by the first lock or by
     * setScreenExifOrientation it is reused on later locks rather than read again.
     */
    private int mScreenOrientation = -1;


    public TopController(Context context, BarController controller) {
        super(context);
        this.mContext = context;
        this.controller = controller;


        setLayout();
        mLiLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.video_control_top, null);
        mLiLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT));
        addView(mLiLayout);

        mReturnBtn = (ImageButton) mLiLayout.findViewById(R.id.video_return);
        mReturnBtn.setOnClickListener(btnOnClickListener);

        mLockBtn = (ImageButton) mLiLayout.findViewById(R.id.video_lock_screen);
        mLockBtn.setOnClickListener(btnOnClickListener);
        mTitle = (TextView) mLiLayout.findViewById(R.id.video_title);

        mListBtn = (ImageButton) mLiLayout.findViewById(R.id.video_list);
        mListBtn.setOnClickListener(btnOnClickListener);
        // Starts hidden; BarController.show makes it visible.
        this.setVisibility(View.INVISIBLE);

    }

    /**
     * 设置虚拟控制板的显示
     */
    private void setLayout() {
        int margin_bottom = 40;
        // Height in pixels: 40 on phones, 66 when DPSApplication.isPad is set.
        if (DPSApplication.isPad) {
            margin_bottom = 66;
        }
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, margin_bottom,
                Gravity.LEFT));

    }


    private OnClickListener btnOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            Activity activity = null;
            // Only these two activity types are handled; for any other context activity stays
            // null.
            if (mContext instanceof VideoActivity) {
                activity = (VideoActivity) mContext;
            } else if (mContext instanceof VideoPlayerActivity) {
                activity = (VideoPlayerActivity) mContext;
            }

            int id = v.getId();
            if (id == R.id.video_return) {
                if (mContext instanceof VideoActivity) {
                    ((VideoActivity) mContext).exit();
                } else if (mContext instanceof VideoPlayerActivity) {
                    ((VideoPlayerActivity) mContext).exit();
                }

            } else if (id == R.id.video_lock_screen) {
                if (lockScreen) {
                    mLockBtn.setImageResource(R.drawable.video_unlock_screen);
                    lockScreen = false;
                    // On tablets, unlocking hands orientation back to the sensor.
                    if (DPSApplication.isPad) {
                        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                    }
                } else {
                    mLockBtn.setImageResource(R.drawable.video_lock_screen);
                    lockScreen = true;
                    if (DPSApplication.isPad) {
                        // keep the current orientation while the screen is locked
                        if (mScreenOrientation == -1) {
                            // Reads the orientation in use at the first lock. Example: a portrait
                            // configuration pins SCREEN_ORIENTATION_PORTRAIT; any other value
                            // keeps -1, which setRequestedOrientation treats as unspecified.
                            switch (activity.getResources().getConfiguration().orientation) {
                                case Configuration.ORIENTATION_PORTRAIT:
                                    mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                                    break;
                                case Configuration.ORIENTATION_LANDSCAPE:
                                    mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                                    break;
                            }
                        }
                        activity.setRequestedOrientation(mScreenOrientation);
                    }
                }
                changeView(lockScreen);

            } else if (id == R.id.video_list) {
                // bringToFront draws the list above the video and the bottom bar when it opens.
                if (controller.getVideoList().getVisibility() == View.INVISIBLE) {
                    controller.getVideoList().setVisibility(View.VISIBLE);
                    controller.getVideoList().bringToFront();
                    mListBtn.setImageResource(R.drawable.video_list_on);
                } else {
                    controller.getVideoList().setVisibility(View.INVISIBLE);
                    mListBtn.setImageResource(R.drawable.video_list_off);
                }
            }
        }
    };

    private void changeView(boolean lockScreen) {
        // Locking hides the bottom bar, return button, title and video list but keeps the lock
        // button; unlocking shows the first three again but leaves the list closed.
        if (lockScreen) {
            controller.setVisibility(View.INVISIBLE);
            mReturnBtn.setVisibility(View.INVISIBLE);
            mTitle.setVisibility(View.INVISIBLE);
            controller.getVideoList().setVisibility(View.INVISIBLE);
        } else {
            controller.setVisibility(View.VISIBLE);
            mReturnBtn.setVisibility(View.VISIBLE);
            mTitle.setVisibility(View.VISIBLE);
        }
    }


    public void hideView() {
        mLockBtn.setVisibility(View.INVISIBLE);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the top bar restarts the hide timer through the bottom controller and is
        // consumed.
        show(sDefaultTimeout);
        return true;

    }

    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }


    public void show() {
        show(sDefaultTimeout);
    }

    public void show(int timeout) {
        controller.show(timeout);
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    public void setListBtn(Integer resouce) {
        mListBtn.setImageResource(resouce);
    }

    public void setScreenExifOrientation(int exifOrientation) {

        // Maps an EXIF rotation to the orientation pinned on lock: normal gives landscape, 90
        // portrait, 180 reverse landscape and 270 reverse portrait. Any other value resets to -1,
        // so the next lock reads the current configuration instead.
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
                mScreenOrientation = -1;

        }

    }
}
