/*
 * Builds the bottom menu overlay of the EPUB reading screen and turns its button presses into
 * reader actions. The constructor inflates one layout holding a main panel and three sub-panels
 * (font, background, plus), then points every button at one shared click listener. That listener
 * does one of three things: it passes the view id to the ButtonOnClick callback, it calls a
 * setting method on the hosting EpubActivity and refreshes the highlight drawables, or it drives
 * the laser-pen overlay and the screenshot selection view inside the activity's main layout.
 * showView and clearView animate the menu in and out, and they switch the parent's touch
 * interception off and back on.
 */
package org.oblefen.menu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galvovex.dps.core.EpubActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.controlpanel.IGeneralButtonListener;
import com.galvovex.dps.view.laserpen.LaserPenView;
import com.galvovex.dps.view.menu.font.EpubMenuFontDialog;
import com.galvovex.dps.view.menu.outline.EpubMenuDropDialog;
import com.galvovex.dps.view.menu.search.EpubMenuSearchDialog;
import com.galvovex.dps.view.screenshot.ScreenShotSelectView;

/**
 * As a FrameLayout it holds the inflated menu tree as its only child, so the bare LayoutParams
 * used in showLaserPen resolves to FrameLayout.LayoutParams.
 */
public class EpubPageBottomMenu extends FrameLayout {

    /**
     * Wall-clock time in milliseconds of the last touch that reached this view's own onTouchEvent,
     * meaning one that no child button consumed. It is public so other code can read it.
     */
    public long touchTime;

    private Context context;

    private LayoutInflater layoutInflater;

    private RelativeLayout btnViews;

    private LaserPenView mLaserView;

    /**
     * Main layout taken from the activity. The laser-pen and screenshot views are added to this
     * layout, not to the menu, so they cover the page itself.
     */
    private ViewGroup mParentLayout;

    private ButtonOnClick allButtonOnClick;

    private EpubMenuDropDialog mDropDialog = null;

    private EpubMenuSearchDialog mSearchDialog = null;

    private EpubMenuFontDialog mFontDialog = null;

    private Handler mHandler;

    /**
     * These four panels are mutually exclusive. showView and each panel switch in onClickListener
     * set exactly one of them VISIBLE and the other three GONE.
     */
    private RelativeLayout mLayoutMenu;

    private RelativeLayout mLayoutMenuFont;

    private RelativeLayout mLayoutMenuBg;

    private RelativeLayout mLayoutMenuPlus;

    /**
     * Entries of the plus panel. The first toggles the laser pen; the second closes the menu and
     * starts screenshot selection.
     */
    private RelativeLayout mRlPlusLaserpen;

    private RelativeLayout mRlPlusPic;

    private SeekBar mSeekBar;

    private TextView mTvSeekBarInfo;

    private TextView mTvFontInc;

    private TextView mTvFontDefault;

    private TextView mTvFontDec;

    /**
     * Line-height choices. The activity values 4, 3, 2 and 1 map to these four buttons in order,
     * with 1 as the default.
     */
    private ImageButton mBtnLhFour;

    private ImageButton mBtnLhThree;

    private ImageButton mBtnLhTwo;

    private ImageButton mBtnLhDefault;

    /**
     * Eight background swatches keyed by the strings "1" to "8", which are the same keys passed to
     * EpubActivity.setBackground.
     */
    private TextView mTvBg1;

    private TextView mTvBg2;

    private TextView mTvBg3;

    private TextView mTvBg4;

    private TextView mTvBg5;

    private TextView mTvBg6;

    private TextView mTvBg7;

    private TextView mTvBg8;

    private ImageView mIvLaserpen;

    /**
     * True while a LaserPenView is attached to mParentLayout. Only showLaserPen flips it, and
     * upateLaserPenStatus reads it to pick the icon.
     */
    private boolean isLaserPenShow = false;

    /**
     * Non-null while a screenshot selection is in progress. shotPic(true) creates it and
     * shotPic(false) clears it.
     */
    private ScreenShotSelectView mScreenShot;

    private int[] location = new int[2];

    /**
     * The context must be an EpubActivity, because initViews and the click handlers cast it
     * without a check and would throw ClassCastException otherwise. Field initializers such as
     * onClickListener and mPicHandler run before this body, so the listener already exists when
     * initViews registers it.
     */
    public EpubPageBottomMenu(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    //初始化视图
    private void initViews() {
        mParentLayout = ((EpubActivity) context).getMainLayout();
        layoutInflater = (LayoutInflater) context
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // Inflating with a null root discards the layout_* attributes of the XML root. That is why
        // addView below supplies explicit MATCH_PARENT parameters.
        btnViews = (RelativeLayout) layoutInflater.inflate(
                R.layout.page_bottom_menu_epub_new, null);

        mLayoutMenu = (RelativeLayout) btnViews
                .findViewById(R.id.layout_menu);

        mLayoutMenuFont = (RelativeLayout) btnViews
                .findViewById(R.id.layout_menu_font);

        mLayoutMenuBg = (RelativeLayout) btnViews
                .findViewById(R.id.layout_menu_bg);

        mLayoutMenuPlus = (RelativeLayout) btnViews
                .findViewById(R.id.layout_menu_plus);

        // Every clickable view below is bound to the same onClickListener, which dispatches on the
        // view id.
        ImageView btnCatalog = (ImageView) btnViews.findViewById(R.id.btn_catalog);
        btnCatalog.setOnClickListener(onClickListener);

        ImageView btnNote = (ImageView) btnViews.findViewById(R.id.btn_note);
        btnNote.setOnClickListener(onClickListener);

        ImageView btnFont = (ImageView) btnViews.findViewById(R.id.btn_font);
        btnFont.setOnClickListener(onClickListener);

        ImageView btnBg = (ImageView) btnViews.findViewById(R.id.btn_bg);
        btnBg.setOnClickListener(onClickListener);

        ImageView btnPlus = (ImageView) btnViews.findViewById(R.id.btn_plus);
        btnPlus.setOnClickListener(onClickListener);

        Button btnChapterPre = (Button) btnViews.findViewById(R.id.btn_chapter_pre);
        btnChapterPre.setOnClickListener(onClickListener);

        Button btnCchapterNext = (Button) btnViews.findViewById(R.id.btn_chapter_next);
        btnCchapterNext.setOnClickListener(onClickListener);

        mTvFontInc = (TextView) btnViews.findViewById(R.id.tv_font_incre);
        mTvFontDefault = (TextView) btnViews.findViewById(R.id.tv_font_default);
        mTvFontDec = (TextView) btnViews.findViewById(R.id.tv_font_decre);
        mTvFontInc.setOnClickListener(onClickListener);
        mTvFontDefault.setOnClickListener(onClickListener);
        mTvFontDec.setOnClickListener(onClickListener);

        mBtnLhFour = (ImageButton) btnViews.findViewById(R.id.btn_lh_four);
        mBtnLhThree = (ImageButton) btnViews.findViewById(R.id.btn_lh_three);
        mBtnLhTwo = (ImageButton) btnViews.findViewById(R.id.btn_lh_two);
        mBtnLhDefault = (ImageButton) btnViews.findViewById(R.id.btn_lh_default);
        mBtnLhFour.setOnClickListener(onClickListener);
        mBtnLhThree.setOnClickListener(onClickListener);
        mBtnLhTwo.setOnClickListener(onClickListener);
        mBtnLhDefault.setOnClickListener(onClickListener);

        mTvBg1 = (TextView) btnViews.findViewById(R.id.tv_bg_1);
        mTvBg2 = (TextView) btnViews.findViewById(R.id.tv_bg_2);
        mTvBg3 = (TextView) btnViews.findViewById(R.id.tv_bg_3);
        mTvBg4 = (TextView) btnViews.findViewById(R.id.tv_bg_4);
        mTvBg5 = (TextView) btnViews.findViewById(R.id.tv_bg_5);
        mTvBg6 = (TextView) btnViews.findViewById(R.id.tv_bg_6);
        mTvBg7 = (TextView) btnViews.findViewById(R.id.tv_bg_7);
        mTvBg8 = (TextView) btnViews.findViewById(R.id.tv_bg_8);
        mTvBg1.setOnClickListener(onClickListener);
        mTvBg2.setOnClickListener(onClickListener);
        mTvBg3.setOnClickListener(onClickListener);
        mTvBg4.setOnClickListener(onClickListener);
        mTvBg5.setOnClickListener(onClickListener);
        mTvBg6.setOnClickListener(onClickListener);
        mTvBg7.setOnClickListener(onClickListener);
        mTvBg8.setOnClickListener(onClickListener);

        mRlPlusLaserpen = (RelativeLayout) btnViews.findViewById(R.id.rl_plus_laserpen);
        mIvLaserpen = (ImageView) btnViews.findViewById(R.id.iv_plus_laserpen);
        mRlPlusPic = (RelativeLayout) btnViews.findViewById(R.id.rl_plus_pic);
        mRlPlusLaserpen.setOnClickListener(onClickListener);
        mRlPlusPic.setOnClickListener(onClickListener);

        // The seek bar and its label are only looked up here and get no listener. Callers fetch
        // them through getSeekBar and getSeekBarInfo.
        mSeekBar = (SeekBar) btnViews.findViewById(R.id.sb_seekbar);
        mTvSeekBarInfo = (TextView) btnViews.findViewById(R.id.tv_seekbar_info);


        // These read the activity's current line height and background before the first show, so
        // the panels highlight the book's real settings when opened. isLaserPenShow is still false
        // here, so the pen icon starts in its off state.
        updateLhBtnState(((EpubActivity) context).getBookLineHeight());
        updateBgBtnStatus(((EpubActivity) context).getBookBgColor());
        upateLaserPenStatus();

        addView(btnViews, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, -2));
        // The menu starts hidden until showView is called.
        this.setVisibility(View.INVISIBLE);
    }


    /**
     * Resets to the main panel on every show, so a sub-panel left open last time does not
     * reappear. The view must already be attached, because getParent() is dereferenced.
     */
    public void showView() {
        Log.i("showview", "visible=====>>>>>");
        mLayoutMenu.setVisibility(View.VISIBLE);
        mLayoutMenuFont.setVisibility(View.GONE);
        mLayoutMenuBg.setVisibility(View.GONE);
        mLayoutMenuPlus.setVisibility(View.GONE);

        Animation in = AnimationUtils.loadAnimation(context, R.anim.push_bottom_in);
        this.setVisibility(View.VISIBLE);
        this.startAnimation(in);
        // While the menu is visible the parent is asked not to intercept touches, so presses reach
        // the menu's buttons instead of being taken by the parent layout.
        this.getParent().requestDisallowInterceptTouchEvent(true);

    }

    /**
     * Starts the slide-out animation and then marks the view INVISIBLE. It also lets the parent
     * intercept touches again, undoing showView.
     */
    public void clearView() {
        Animation in = AnimationUtils.loadAnimation(context, R.anim.push_bottom_out);
        this.startAnimation(in);
        this.setVisibility(View.INVISIBLE);
        this.getParent().requestDisallowInterceptTouchEvent(false);
    }

    /**
     * Never intercepts, so child buttons always receive touch events first.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return false;
    }

    /**
     * Runs only for touches that no child consumed. It records the time in touchTime and then
     * falls back to FrameLayout's default handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        touchTime = System.currentTimeMillis();
        LogTag.w("View", touchTime + "");
        return super.onTouchEvent(event);
    }

    /**
     * Drops the reference to the inflated tree and its drawing cache. The panel and button fields
     * still refer to views from that tree, so the menu is not meant to be shown again afterwards.
     */
    public void releaseResource() {
        if (btnViews != null) {
            btnViews.destroyDrawingCache();
            btnViews.clearAnimation();
            btnViews = null;
        }
    }

    /**
     * Central dispatcher for every button in the menu. Navigation ids go to the external callback,
     * panel buttons swap the visible panel, and setting buttons update the activity and then
     * refresh the highlights.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Catalog, note and chapter buttons pass their id to allButtonOnClick, which is used
            // without a null check, so setAllButtonClick must be called before these buttons can
            // be pressed.
            if (id == R.id.btn_catalog) {
                allButtonOnClick.buttonClick(v.getId());
            } else if (id == R.id.btn_note) {
                allButtonOnClick.buttonClick(v.getId());
            } else if (id == R.id.btn_bg) {
                // Opening the background panel only swaps the visible panel and animates it in;
                // the activity is not told.
                mLayoutMenu.setVisibility(View.GONE);
                mLayoutMenuFont.setVisibility(View.GONE);
                mLayoutMenuBg.setVisibility(View.VISIBLE);
                mLayoutMenuPlus.setVisibility(View.GONE);
                mLayoutMenuBg.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            } else if (id == R.id.btn_plus) {
                mLayoutMenu.setVisibility(View.GONE);
                mLayoutMenuFont.setVisibility(View.GONE);
                mLayoutMenuBg.setVisibility(View.GONE);
                mLayoutMenuPlus.setVisibility(View.VISIBLE);
                mLayoutMenuPlus.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
                // Unlike the font and background panels, opening the plus panel also reports its
                // id to the callback.
                allButtonOnClick.buttonClick(v.getId());
            } else if (id == R.id.btn_font) {
                mLayoutMenu.setVisibility(View.GONE);
                mLayoutMenuFont.setVisibility(View.VISIBLE);
                mLayoutMenuBg.setVisibility(View.GONE);
                mLayoutMenuPlus.setVisibility(View.GONE);
                mLayoutMenuFont.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in));
            } else if (id == R.id.btn_chapter_pre) {
                Log.i("", "btn_chapter_pre");
                allButtonOnClick.buttonClick(v.getId());
            } else if (id == R.id.btn_chapter_next) {
                Log.i("", "btn_chapter_next");
                allButtonOnClick.buttonClick(v.getId());
            } else if (id == R.id.tv_font_incre) {
                ((EpubActivity) context).increaseFontSize();
                // The argument names the button pressed (3 for larger, 2 for default, 1 for
                // smaller), not a size read back from the activity. After an increase the larger
                // button is therefore highlighted whatever size results.
                updateFontBtnState(3);
            } else if (id == R.id.tv_font_default) {
                ((EpubActivity) context).resetFontSize();
                updateFontBtnState(2);
            } else if (id == R.id.tv_font_decre) {
                ((EpubActivity) context).decreaseFontSize();
                updateFontBtnState(1);
            } else if (id == R.id.btn_lh_four) {
                ((EpubActivity) context).setLineHeight(4);
                // The line height is read back from the activity instead of passing 4 directly, so
                // the highlight matches whatever value the activity actually stored.
                updateLhBtnState(((EpubActivity) context).getBookLineHeight());
            } else if (id == R.id.btn_lh_three) {
                ((EpubActivity) context).setLineHeight(3);
                updateLhBtnState(((EpubActivity) context).getBookLineHeight());
            } else if (id == R.id.btn_lh_two) {
                ((EpubActivity) context).setLineHeight(2);
                updateLhBtnState(((EpubActivity) context).getBookLineHeight());
            } else if (id == R.id.btn_lh_default) {
                ((EpubActivity) context).setLineHeight(1);
                updateLhBtnState(((EpubActivity) context).getBookLineHeight());
            } else if (id == R.id.tv_bg_1) {
                ((EpubActivity) context).setBackground("1");
                // Background buttons pass the same key string to the activity and to the highlight
                // update. For example, tapping the third swatch sends "3" to both, which shows the
                // paper swatch as selected.
                updateBgBtnStatus("1");
            } else if (id == R.id.tv_bg_2) {
                ((EpubActivity) context).setBackground("2");
                updateBgBtnStatus("2");
            } else if (id == R.id.tv_bg_3) {
                ((EpubActivity) context).setBackground("3");
                updateBgBtnStatus("3");
            } else if (id == R.id.tv_bg_4) {
                ((EpubActivity) context).setBackground("4");
                updateBgBtnStatus("4");
            } else if (id == R.id.tv_bg_5) {
                ((EpubActivity) context).setBackground("5");
                updateBgBtnStatus("5");
            } else if (id == R.id.tv_bg_6) {
                ((EpubActivity) context).setBackground("6");
                updateBgBtnStatus("6");
            } else if (id == R.id.tv_bg_7) {
                ((EpubActivity) context).setBackground("7");
                updateBgBtnStatus("7");
            } else if (id == R.id.tv_bg_8) {
                ((EpubActivity) context).setBackground("8");
                updateBgBtnStatus("8");
            } else if (id == R.id.rl_plus_laserpen) {
                showLaserPen();
            } else if (id == R.id.rl_plus_pic) {
                // If the laser pen is on, it is toggled off first so its overlay is removed before
                // capture.
                if(isLaserPenShow){
                    showLaserPen();
                }
                ((EpubActivity)context).closePageMenu();
                // Delaying the capture by 300 ms gives the closing menu time to take effect before
                // the screenshot view is built. The message code 0 is ignored by the handler.
                mPicHandler.sendEmptyMessageDelayed(0,300);
            }
        }
    };

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this view. Any message it receives starts a capture through shotPic(true).
     */
    private Handler mPicHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            shotPic(true);
        }
    };





    /**
     * Toggles the laser-pen overlay on or off. Turning it off removes the view and sets mLaserView
     * to null, so each time it is turned on a new LaserPenView is built and sized to the parent's
     * current width and height.
     */
    public void showLaserPen() {
        isLaserPenShow = !isLaserPenShow;
        if (isLaserPenShow) {
            if (mLaserView == null) {
                mLaserView = new LaserPenView(context);
                LayoutParams lp = new LayoutParams(
                        mParentLayout.getWidth(), mParentLayout.getHeight(), Gravity.LEFT);
                mLaserView.setLayoutParams(lp);
            }
            // bringToFront after addView makes the pen overlay draw and receive touches above the
            // other children of the main layout.
            mParentLayout.addView(mLaserView);
            mLaserView.bringToFront();

        } else {
            if (mLaserView != null) {
                mParentLayout.removeView(mLaserView);
            }
            mLaserView = null;
        }
        upateLaserPenStatus();
    }


    /**
     * Chooses the on or off icon for the pen entry from isLaserPenShow. Every toggle and initViews
     * call it so the icon follows the state.
     */
    private void upateLaserPenStatus() {
        if (isLaserPenShow) {
            mIvLaserpen.setImageResource(R.drawable.epub_btn_laserpen_on);
        } else {
            mIvLaserpen.setImageResource(R.drawable.epub_btn_laserpen);
        }
    }


    /**
     * Callback handed to ScreenShotSelectView. Only the Finish type acts, by ending capture
     * through shotPic(false); every other type is ignored.
     */
    private IGeneralButtonListener mGeneralButtonListener = new IGeneralButtonListener() {

        @Override
        public void clickEvent(BtnCallbackType type, int comtrolGroupId) {
            switch (type) {
                case Finish:
                    shotPic(false);
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * With true it starts a screenshot selection over the main layout; with false it tears down
     * the current selection. In both cases the activity's in-shot flag is set to match the
     * argument.
     */
    private void shotPic(boolean isShot) {
        if (isShot) {
            mScreenShot = new ScreenShotSelectView(context, mParentLayout,
                    mGeneralButtonListener);
            // The capture source is the window's decor view, which is the whole screen content
            // including the page.
            boolean bFail = mScreenShot.shotPicBefore(((Activity) context).getWindow().getDecorView());
            // When shotPicBefore returns false, the selection view is removed from the layout and
            // destroyed at once instead of being kept in mScreenShot.
            if (!bFail) {
                mParentLayout.removeView(mScreenShot);
                mScreenShot.onDestroy();
                mScreenShot = null;
            }
            ((EpubActivity) context).setInShotPic(true);
            }else {
                // Removal happens only if a selection exists. Calling this with false when no
                // selection is active just clears the activity flag.
                if (mScreenShot != null) {
                    mParentLayout.removeView(mScreenShot);
                    mScreenShot.onDestroy();
                    mScreenShot = null;
                }
                ((EpubActivity) context).setInShotPic(false);
        }
    }


    /**
     * Stores the receiver of the catalog, note, chapter and plus button ids. It must be set before
     * those buttons are pressed.
     */
    public void setAllButtonClick(ButtonOnClick allButtonOnClick) {
        this.allButtonOnClick = allButtonOnClick;
    }

    /**
     * Exactly one of the three font buttons gets the blue background. 2 picks default, any value
     * above 2 picks increase (for example 5), and any other value, including 1, 0 or a negative
     * number, picks decrease.
     */
    public void updateFontBtnState(int status) {
        //1:缩小 2：恢复初始大小  3：增大
        if (status == 2) {
            mTvFontInc.setBackgroundResource(R.drawable.shape_rect_corner_gray);
            mTvFontDefault.setBackgroundResource(R.drawable.shape_rect_corner_blue);
            mTvFontDec.setBackgroundResource(R.drawable.shape_rect_corner_gray);
        } else if (status > 2) {
            mTvFontInc.setBackgroundResource(R.drawable.shape_rect_corner_blue);
            mTvFontDefault.setBackgroundResource(R.drawable.shape_rect_corner_gray);
            mTvFontDec.setBackgroundResource(R.drawable.shape_rect_corner_gray);
        } else {
            mTvFontInc.setBackgroundResource(R.drawable.shape_rect_corner_gray);
            mTvFontDefault.setBackgroundResource(R.drawable.shape_rect_corner_gray);
            mTvFontDec.setBackgroundResource(R.drawable.shape_rect_corner_blue);
        }
    }

    /**
     * Highlights exactly one line-height button. The values 1 to 4 each pick their own button, and
     * any other value, such as 0 or 7, falls to the default button just as 1 does.
     */
    public void updateLhBtnState(int lh) {
        switch (lh) {
            case 1:
                mBtnLhFour.setBackgroundResource(R.drawable.epub_lh_4_off);
                mBtnLhThree.setBackgroundResource(R.drawable.epub_lh_3_off);
                mBtnLhTwo.setBackgroundResource(R.drawable.epub_lh_2_off);
                mBtnLhDefault.setBackgroundResource(R.drawable.epub_lh_default_on);

                break;

            case 2:
                mBtnLhFour.setBackgroundResource(R.drawable.epub_lh_4_off);
                mBtnLhThree.setBackgroundResource(R.drawable.epub_lh_3_off);
                mBtnLhTwo.setBackgroundResource(R.drawable.epub_lh_2_on);
                mBtnLhDefault.setBackgroundResource(R.drawable.epub_lh_default_off);
                break;
            case 3:
                mBtnLhFour.setBackgroundResource(R.drawable.epub_lh_4_off);
                mBtnLhThree.setBackgroundResource(R.drawable.epub_lh_3_on);
                mBtnLhTwo.setBackgroundResource(R.drawable.epub_lh_2_off);
                mBtnLhDefault.setBackgroundResource(R.drawable.epub_lh_default_off);
                break;

            case 4:
                mBtnLhFour.setBackgroundResource(R.drawable.epub_lh_4_on);
                mBtnLhThree.setBackgroundResource(R.drawable.epub_lh_3_off);
                mBtnLhTwo.setBackgroundResource(R.drawable.epub_lh_2_off);
                mBtnLhDefault.setBackgroundResource(R.drawable.epub_lh_default_off);
                break;

            default:
                mBtnLhFour.setBackgroundResource(R.drawable.epub_lh_4_off);
                mBtnLhThree.setBackgroundResource(R.drawable.epub_lh_3_off);
                mBtnLhTwo.setBackgroundResource(R.drawable.epub_lh_2_off);
                mBtnLhDefault.setBackgroundResource(R.drawable.epub_lh_default_on);
                break;

        }


    }

    /**
     * For a key "1" to "8", gives the matching swatch its "_on" drawable and resets the other
     * seven. For example "5" selects the yellow swatch. A null key or any other string leaves
     * every swatch unchanged.
     */
    public void updateBgBtnStatus(String bgType) {
        if (bgType != null) {
            if (bgType.equals("1")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white_on);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee);
            } else if (bgType.equals("2")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green_on);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee);

            } else if (bgType.equals("3")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper_on);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee);

            } else if (bgType.equals("4")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue_on);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee);

            } else if (bgType.equals("5")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow_on);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee);

            } else if (bgType.equals("6")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray_on);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee);

            } else if (bgType.equals("7")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee_on);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee);

            } else if (bgType.equals("8")) {
                mTvBg1.setBackgroundResource(R.drawable.epub_bg_color_white);
                mTvBg2.setBackgroundResource(R.drawable.epub_bg_color_green);
                mTvBg3.setBackgroundResource(R.drawable.epub_bg_paper);
                mTvBg4.setBackgroundResource(R.drawable.epub_bg_color_blue);
                mTvBg5.setBackgroundResource(R.drawable.epub_bg_color_yellow);
                mTvBg6.setBackgroundResource(R.drawable.epub_bg_color_gray);
                mTvBg7.setBackgroundResource(R.drawable.epub_bg_color_coffee);
                mTvBg8.setBackgroundResource(R.drawable.epub_bg_color_darkcoffee_on);

            }
        }
    }


    /**
     * Only stores the given handler in mHandler.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    /**
     * Exposes the seek bar so a caller can attach its own progress handling, since this class sets
     * none.
     */
    public SeekBar getSeekBar() {
        return mSeekBar;
    }

    /**
     * Exposes the label next to the seek bar so the caller that drives the seek bar can also write
     * its text.
     */
    public TextView getSeekBarInfo() {
        return mTvSeekBarInfo;
    }
}
