/*
 * Top toolbar overlay for the reader screen. It inflates a bar of buttons that starts hidden and
 * slides in and out through showView and clearView. One shared click listener routes each button
 * by its view id to a dialog, popup or activity, and creates most of these lazily once, then
 * reuses them. Several branches remove the handler's message 0 while their dialog is open and post
 * it again 3 seconds after dismissal, so setHandler must be called first. The hosting context must
 * be a ReaderActivity, which supplies the current page and bookmark state. Separate brightness
 * helpers write the system brightness and copy it onto the window.
 */
package com.galvovex.dps.view.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.journal.model.Cover;
import com.galvovex.cebx.internal.domain.journal.model.Page;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.dialog.AskQuestionDialog;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.glossary.GlossaryActivity;
import com.galvovex.dps.view.menu.bookmark.BookMarkView;
import com.galvovex.dps.view.menu.outline.MenuDropDialogNew;
import com.galvovex.dps.view.menu.preview.BrowseActivity;
import com.galvovex.dps.view.menu.search.MenuSearchDialogNew;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.screenshot.ScreenShotManager;
import com.galvovex.dps.view.screenshot.ScreenShotSelectView;

/**
 * Callers must pass a ReaderActivity as context, because the click, browse, screenshot and
 * bookmark paths cast it without checking.
 */
public class ReaderPageTopMenu extends FrameLayout {
    private LayoutInflater layoutInflater;
    private Context context;
    private RelativeLayout btnViews;
    private BitmapDrawable bitmapDrawable;
    private Button btnReturn, btSlidbar, btnBrowse, btnScrrenShot, btnEducationRecord,
            mBookmark, btnQuestion, btnSetSliecne, btnSendBroadCast, search, btnScrrenShotManager,
            mBtnGlossary;
    private Handler mHandler;
    private boolean hasSetSlience = false;
    private MenuDropDialogNew muDropDialog = null;
    private BookMarkView mBookmarkDialog = null;
    private EducationRecordDialog eRecordDialog;
    private AskQuestionDialog mAskQuestionDialog = null;

    /**
     * Brightness saved when the brightness dialog opens, so Cancel can restore it; it stays 100
     * until that dialog has run once.
     */
    private int lightNum = 100;
    /**
     * Set on every touch that reaches this view's onTouchEvent; public so other code can read when
     * the menu was last touched.
     */
    public long touchTime;
    private boolean hasBroadcast;

    /**
     * Reused buffer for a button's on-screen x and y, filled by getLocationOnScreen before the
     * search and education-record dialogs are placed.
     */
    private int[] location = new int[2];

    private Cover mCover;

    /**
     * 所有按钮点击监听事件接口
     */
    public interface ButtonOnClick {
        /**
         * Receives the clicked view id; in this class only the return button calls it, always
         * passing true as the second argument.
         */
        boolean buttonClick(int view, boolean error);
    }

    private MenuSearchDialogNew mSearchDialog = null;

    public ReaderPageTopMenu(Context context, Cover mCover) {
        super(context);
        this.context = context;
        this.mCover = mCover;
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        btnViews = (RelativeLayout) layoutInflater.inflate(R.layout.page_top_menu_reader, null);
        btnQuestion = (Button) btnViews.findViewById(R.id.question);
        btnQuestion.setOnClickListener(onClickListener);
        btnSendBroadCast = (Button) btnViews.findViewById(R.id.sendbraodcast);
        btnSendBroadCast.setOnClickListener(onClickListener);
        btnSetSliecne = (Button) btnViews.findViewById(R.id.setSlienceBroadcast);
        btnReturn = (Button) btnViews.findViewById(R.id.return_page);
        btnReturn.setOnClickListener(onClickListener);
        btnSetSliecne.setOnClickListener(onClickListener);
        btSlidbar = (Button) btnViews.findViewById(R.id.slidbar);
        btSlidbar.setOnClickListener(onClickListener);

        btnBrowse = (Button) btnViews.findViewById(R.id.browseview);
        btnBrowse.setOnClickListener(onClickListener);

        btnScrrenShot = (Button) btnViews.findViewById(R.id.screenShot);
        btnScrrenShot.setOnClickListener(onClickListener);
        btnScrrenShotManager = (Button) btnViews.findViewById(R.id.screenShotManager);
        btnScrrenShotManager.setOnClickListener(onClickListener);

        btnEducationRecord = (Button) btnViews.findViewById(R.id.education_record);
        btnEducationRecord.setOnClickListener(onClickListener);

        mBookmark = (Button) btnViews.findViewById(R.id.mark);
        mBookmark.setOnClickListener(onClickListener);

        // 词汇查询按钮
        mBtnGlossary = (Button) btnViews.findViewById(R.id.btn_glossary);
        mBtnGlossary.setOnClickListener(onClickListener);

        // 全文检索按钮
        search = (Button) btnViews.findViewById(R.id.search);
        search.setOnClickListener(onClickListener);

        // The glossary button is shown only after the "glossary_has_load" flag in the private
        // "data" preferences is true; it defaults to hidden when the key is absent.
        SharedPreferences mSetting = context.getSharedPreferences("data", Context.MODE_PRIVATE);
        if (mSetting.getBoolean("glossary_has_load", false)) {
            mBtnGlossary.setVisibility(View.VISIBLE);
        }
        else {
            mBtnGlossary.setVisibility(View.GONE);
        }
        
        // Runs last so the bar is attached and hidden only after every listener has been wired.
        initViews();
    }

    public Cover getCover() {
        return mCover;
    }

    public void setCover(Cover mCover) {
        this.mCover = mCover;
    }

    /**
     * Returns null until the education-record button has been clicked once, because the dialog is
     * created lazily.
     */
    public EducationRecordDialog getEducationRecordDialog() {
        if (eRecordDialog != null) {
            return eRecordDialog;
        }
        return null;
    }

    // 初始化视图容器
    private void initViews() {
        // The bar fills the width, and its height is 48 converted by AndroidUtils.transform.
        this.addView(btnViews, new LayoutParams(LayoutParams.MATCH_PARENT,
                AndroidUtils.transform(48)));
        // Starts INVISIBLE rather than GONE, so the view keeps its layout space while hidden and
        // showView only has to flip visibility.
        this.setVisibility(View.INVISIBLE);
    }

    /**
     * 页中菜单
     */
    public void showView() {
        this.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_top_in);
        this.startAnimation(animation);
        // Refreshes the bookmark icon on each show, so it matches the current page's marked state.
        updateButtonState();
    }

    /**
     * 清除页面顶部菜单
     */
    public void clearView() {
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_top_out);
        this.startAnimation(animation);
        // Visibility is set right after starting the slide-out animation rather than waiting for
        // it to end.
        this.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the touch time before passing the event on, so the timestamp updates even when
        // the superclass does not consume the event.
        touchTime = System.currentTimeMillis();
        LogTag.w("View", touchTime + "");
        return super.onTouchEvent(event);
    }

    public void releaseResource() {
        if (bitmapDrawable != null) {
            bitmapDrawable.getBitmap().recycle();
        }
        // After btnViews is nulled, mark and updateButtonState must not be called, because they
        // find the bookmark button through it.
        if (btnViews != null) {
            btnViews.destroyDrawingCache();
            btnViews.clearAnimation();
            btnViews = null;
        }
    }

    /**
     * The dialog is built once, using the x and y from the first call, so later calls reuse that
     * first position and only change the page index.
     */
    private void showEducationRecordDialog(int pageIndex, int x, int y) {
        // Holds back message 0 while the dialog is open; the dismiss listener posts it again with
        // a 3000 ms delay.
        mHandler.removeMessages(0);
        if (eRecordDialog == null) {
            eRecordDialog = new EducationRecordDialog(context, x, y);
            eRecordDialog.registOnDismissListener(new EducationRecordDialog.onDialogDismissListener() {

                @Override
                public void onDialogDismiss() {
                    mHandler.sendEmptyMessageDelayed(0, 3000);
                }
            });
        }
        eRecordDialog.show(pageIndex);
    }

    private ButtonOnClick allButtonOnClick; // 页面顶部按钮所有监听事件接口

    public void setAllButtonClick(ButtonOnClick allButtonOnClick) {
        this.allButtonOnClick = allButtonOnClick;
    }

    /**
     * Defaults flag_id to -1; only the outline (19), thumbnail (20), education record (21) and
     * bookmark (22) branches set a code, and every click ends by passing flag_id to
     * readButtonInfo.
     */
    ButtonOnClickListener onClickListener = new ButtonOnClickListener() {

        public void onClick(View v) {
            int flag_id = -1;

            if (v.getId() == R.id.question) {
                // 提问
                if (mAskQuestionDialog == null) {
                    mAskQuestionDialog = new AskQuestionDialog(context);
                }
                mAskQuestionDialog.show();
            } else if (v.getId() == R.id.slidbar) {
                // 目录
                flag_id = 19;
                mHandler.removeMessages(0);

                // An empty title-image list means there is no outline, so the dialog is skipped
                // and only a toast is shown.
                if (mCover.getTitleImages().isEmpty()) {
                    Toast.makeText(context, "目录为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (muDropDialog == null) {
                        muDropDialog = new MenuDropDialogNew(ReaderPageTopMenu.this, context,
                                mCover, R.style.dialog);
                        // Tapping outside cancels the dialog, and the cancel listener posts
                        // message 0 again after 3 seconds. Other ways of closing it only reach
                        // that listener if they cancel the dialog.
                        muDropDialog.setCanceledOnTouchOutside(true);
                        muDropDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                            @Override
                            public void onCancel(DialogInterface dialog) {
                                mHandler.sendEmptyMessageDelayed(0, 3000);
                            }
                        });
                    }
                    muDropDialog.show();
                }

            } else if (v.getId() == R.id.return_page) {
                // 返回
                allButtonOnClick.buttonClick(v.getId(), true);
            } else if (v.getId() == R.id.browseview) {
                // 缩略图
                flag_id = 20;
                showBrowseActivity();
            } else if (v.getId() == R.id.screenShot) {
                // 截屏
                showScreenShot(((ReaderActivity) context).getReaderLayout().getPage().getIndex());
            } else if (v.getId() == R.id.screenShotManager) {
                // 截屏管理
                showScreenShotManager(((ReaderActivity) context).getReaderLayout().getPage()
                        .getIndex());
            } else if (v.getId() == R.id.education_record) {
                // 受教育记录 
                flag_id = 21;
                // Takes the button's screen position as the anchor for the dialog. Because the
                // dialog is cached, only the first click's position is actually used.
                v.getLocationOnScreen(location);
                ReaderLayout layout = ((ReaderActivity) context).getReaderLayout();
                if (layout != null) {
                    Page page = layout.getPage();
                    if (layout != null && page != null) {
                        showEducationRecordDialog(page.getIndex(), location[0], location[1]);
                    }
                }
            } else if (v.getId() == R.id.mark) {
                // 书签
                flag_id = 22;
                mHandler.removeMessages(0);
                if (mBookmarkDialog == null) {
                    // The dismiss listener is attached only when the popup is created, so it is
                    // registered exactly once.
                    mBookmarkDialog = new BookMarkView(context);

                    mBookmarkDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {

                        @Override
                        public void onDismiss() {
                            mHandler.sendEmptyMessageDelayed(0, 3000);
                        }
                    });
                }

                ReaderLayout layout = ((ReaderActivity) context).getReaderLayout();
                if (layout != null) {
                    Page page = layout.getPage();
                    if (layout != null && page != null) {
                        // Anchors the popup to the clicked button and passes the current page
                        // index; nothing is shown when the reader layout or page is null.
                        mBookmarkDialog.show(v, page.getIndex());
                    }
                }
            } else if (v.getId() == R.id.btn_glossary) {
                // The glossary activity takes over the screen. Message 0 is removed here, and this
                // branch does not post it again.
                mHandler.removeMessages(0);
                Intent intent = new Intent(context, GlossaryActivity.class);
                context.startActivity(intent);
            } else if (v.getId() == R.id.search) {
                mHandler.removeMessages(0);
                v.getLocationOnScreen(location);

                if (mSearchDialog == null) {

                    // The search popup keeps the coordinates and cover from its first creation;
                    // later clicks only show it again.
                    mSearchDialog = new MenuSearchDialogNew(ReaderPageTopMenu.this, location[0],
                            location[1], context, mCover);
                }
                mSearchDialog.showPopupWindow();
            }

            readButtonInfo(flag_id);

        };
    };

    /**
     * seekbar改变事件
     */
    private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // 拖动进度条改变事件
            if (fromUser) {
                // Only drags by the user change brightness. The dialog's initial setProgress
                // reports fromUser as false, and the listener is attached after that call anyway.
                Integer value = seekBar.getProgress();
                setLight(value);
            }
        }
    };

    // 显示阅读器缩略图
    public void showBrowseActivity() {

        Intent intent = new Intent((ReaderActivity) context, BrowseActivity.class);
        // Sends the pager's current index under "indexPage" so the thumbnail view can open at the
        // page being read.
        intent.putExtra("indexPage", ((ReaderActivity) context).getCurrentPagerIndex()); // 发送页码参数给缩略图
        ((ReaderActivity) context).startActivity(intent);
        ((ReaderActivity) context).overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);

    }

    private ScreenShotSelectView mScreenShot;
    private ScreenShotManager mScreenShotManager;

    protected void showScreenShot(int pageNum) {
    }

    /**
     * On first use the manager is built, filled with the inflated layout and added to the
     * activity's content view at full size. Later calls reuse that instance: they make it visible,
     * switch the page number and reload its images.
     */
    protected void showScreenShotManager(int pageNum) {
        if (mScreenShotManager == null) {
            mScreenShotManager = new ScreenShotManager(context, pageNum);
            mScreenShotManager.setBackgroundColor(Color.GREEN);
            ReaderActivity activity = ((ReaderActivity) context);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            LinearLayout mView = (LinearLayout) layoutInflater.inflate(
                    R.layout.screenshotmanager_view, null);
            FrameLayout.LayoutParams mviewLayout = new FrameLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            mView.setLayoutParams(mviewLayout);
            mScreenShotManager.addView(mView);
            mScreenShotManager.InitScreenShotManager(mView);
            activity.addContentView(mScreenShotManager, layout);
        } else {
            mScreenShotManager.setVisibility(View.VISIBLE);
            mScreenShotManager.setPageNum(pageNum);
            mScreenShotManager.reLoadImages_PageChange();
        }
    }

    /** 增加亮度调节条 */
    public void addScreenLightAdjust() {
        SeekBar seekBar;
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.screenlight, null);
        // Fixes the content view at 400 by 200 pixels, centred.
        view.setLayoutParams(new FrameLayout.LayoutParams(400, 200, Gravity.CENTER));
        dialog.setTitle("亮度调节");
        // OK only closes the dialog, because the seek bar has already applied each value while it
        // was dragged.
        dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel writes back the brightness read when the dialog opened, undoing any drag.
                setLight(lightNum); // 取消时恢复原先的屏幕亮度
                dialog.cancel();
            }
        });

        dialog.setView(view);
        dialog.show();
        // 如果是自动调节屏幕亮度，则停止
        if (isAutoBrightness(context.getContentResolver())) {
            stopAutoBrightness();
        }

        seekBar = (SeekBar) view.findViewById(R.id.seekBar); // 调节滚动条
        // A range of 0 to 255 matches the system brightness setting, so progress values are
        // written through unchanged.
        seekBar.setMax(255);
        // Falls back to 255 when the setting cannot be read, which starts the bar at full.
        lightNum = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 255);
        seekBar.setProgress(lightNum);

        seekBar.setOnSeekBarChangeListener(seekListener);
    }

    // 调节屏幕亮度，取值: 0~255
    public void setLight(int screenBrightness) {
        // Writes the system setting first, then reads it back, so the window gets whatever value
        // the system actually stored.
        Settings.System.putInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                screenBrightness); // 设置系统亮度
        int smallLight = Settings.System.getInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, -1); // 获取系统亮度

        WindowManager.LayoutParams lays = ((Activity) context).getWindow().getAttributes();
        // Converts the 0 to 255 setting to a fraction. For example, 128 gives about 0.502, which
        // is applied, while 20 gives about 0.078 and a failed read of -1 gives a negative value;
        // in those two cases the window keeps its previous brightness.
        Float f = smallLight / 255.0f;
        // 亮度比例须在 (0.1, 1.0] 之间才应用到窗口
        if (0.1 < f.floatValue() && f <= 1.0f) {
            lays.screenBrightness = f;
        }
        ((Activity) context).getWindow().setAttributes(lays); // 设置当前窗口亮度
    }

    // 判断是否开启了自动亮度调节
    public boolean isAutoBrightness(ContentResolver aContentResolver) {
        boolean automicBrightness = false;
        try {
            // Returns false when the brightness mode setting does not exist, so the caller then
            // leaves the mode alone.
            automicBrightness = Settings.System.getInt(aContentResolver,
                    Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return automicBrightness;
    }

    // 关闭亮度自动调节
    public void stopAutoBrightness() {
        Settings.System.putInt(context.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS_MODE,
                Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
    }

    /**
     * Must be called before the outline, education-record, bookmark, glossary or search buttons
     * are used, because those branches call mHandler directly.
     */
    public void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    public void updateButtonState() {
        // The bookmark icon follows ReaderActivity.ismark. The null check covers context only,
        // since a cast never yields null from a non-null reference.
        if (context != null && (ReaderActivity) context != null)
            mark(((ReaderActivity) context).ismark());
    }

    public void mark(boolean value) {
        // Looks the button up again through btnViews instead of using the mBookmark field; both
        // refer to R.id.mark in the same inflated layout.
        Button button = (Button) btnViews.findViewById(R.id.mark);
        if (value) {
            button.setBackgroundResource(R.drawable.topmenu_bookmark_marked);
        } else {
            button.setBackgroundResource(R.drawable.topmenu_bookmark);
        }
    }
}
