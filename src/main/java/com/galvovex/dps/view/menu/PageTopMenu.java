/*
 * Builds the reader's top toolbar from the page_top_menu layout and sends every button click
 * through one shared listener to a dialog, an activity or an outside callback. Dialogs are created
 * on first use, kept in fields and reused on later clicks. For the outline, bookmark and
 * education-record dialogs, message 0 is removed from the injected handler while the dialog is
 * open and reposted with a 3 s delay once it closes. So setHandler, and setAllButtonClick for the
 * return button, must be called before any click. A separate brightness dialog writes the system
 * brightness setting and mirrors it into the activity window.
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
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.dialog.AskQuestionDialog;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordDialog;
import com.galvovex.dps.view.glossary.GlossaryActivity;
import com.galvovex.dps.view.menu.bookmark.BookMarkView;
import com.galvovex.dps.view.menu.outline.MenuDropDialog;
import com.galvovex.dps.view.menu.preview.BrowseActivity;
import com.galvovex.dps.view.menu.search.MenuSearchDialog;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.screenshot.ScreenShotManager;
import com.galvovex.dps.view.screenshot.ScreenShotSelectView;

public class PageTopMenu extends FrameLayout {
	
	/**
	 * Injected through setHandler and null until then. The question, return, browse and both
	 * screenshot branches do not use it; all the other click branches do.
	 */
	private Handler mHandler;
	private LayoutInflater layoutInflater;
	private RelativeLayout btnViews;
	private Button btnQuestion;
	private Button btnSendBroadCast;
	private Button btnReturn;
	private Button btnSetSliecne;
	private Button btSlidbar;
	private Button btnBrowse;
	private Button btnScrrenShot;
	private Button btnScrrenShotManager;
	private Button btnEducationRecord;
	private Button mBookmark;
	private Button mBtnGlossary;
	private Context context;
	/**
	 * Wall-clock milliseconds of the latest touch delivered to this view. It is public so other
	 * code can read it.
	 */
	public long touchTime;
	private boolean hasSetSlience = false;
	private BitmapDrawable bitmapDrawable;
    private ScreenShotSelectView mScreenShot;
	private ButtonOnClick allButtonOnClick;
	private EducationRecordDialog eRecordDialog;
	private boolean hasBroadcast;
	private MenuDropDialog muDropDialog = null;
	private BookMarkView mBookmarkDialog = null;
	private ScreenShotManager mScreenShotManager;
	private AskQuestionDialog mAskQuestionDialog = null;
	/**
	 * Brightness read when the brightness dialog opens, in 0–255, or 255 if the setting is absent.
	 * The Cancel button writes this value back.
	 */
	private int lightNum = 100;
	private Cover mCover;
	/**
	 * Reused buffer for getLocationOnScreen, holding x in [0] and y in [1].
	 */
	private int[] location = new int[2];
	private Button search;
	private MenuSearchDialog mSearchDialog = null;

    public PageTopMenu(Context context, Cover cover) {
		super(context);
		this.context = context;
		mCover=cover;
		layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		btnViews = (RelativeLayout) layoutInflater.inflate(
				R.layout.page_top_menu, null);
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
	    mBtnGlossary = (Button) btnViews.findViewById(R.id.btn_glossary);
	    mBtnGlossary.setOnClickListener(onClickListener);
	    
	    search = (Button)btnViews.findViewById(R.id.search);
	    search.setOnClickListener(onClickListener);
 
	    // The glossary button shows only when the private "data" preferences report a loaded
	    // glossary. The flag is read once here, so a later change to it does not update the
	    // button.
	    SharedPreferences sp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		boolean has_glossary = sp.getBoolean("glossary_has_load", false);
		if(has_glossary)
		{
			mBtnGlossary.setVisibility(View.VISIBLE);
		}
		else
		{
			mBtnGlossary.setVisibility(View.GONE);
		}
	    
		initViews();
	}

    public Cover getCover()
    {
    	return mCover;
    }
    
    public void setCover(Cover cover)
    {
    	mCover = cover;
    }
    
    /**
     * 获取笔记数对话框
     */
    public EducationRecordDialog getEducationRecordDialog(){
    	// Null until the education-record button has been pressed once; after that, the same
    	// dialog instance every time.
    	if(eRecordDialog!=null)
    		return eRecordDialog;
		return null;
    }
    
	private void initViews() {
		// The bar fills the width at its own height. The whole menu starts hidden until showView
		// is called.
		addView(btnViews, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		setVisibility(View.INVISIBLE);
	}

	public void showView() {
		setVisibility(View.VISIBLE);
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.push_top_in);
		startAnimation(animation);
	}

	public void clearView() {
		Animation animation = AnimationUtils.loadAnimation(context,R.anim.push_top_out);
		startAnimation(animation);
		setVisibility(View.INVISIBLE);
	}

	public boolean onTouchEvent(MotionEvent event) {
		// The timestamp is taken before default handling, so it updates even for touches this view
		// does not consume.
		touchTime = System.currentTimeMillis();
		LogTag.w("View",touchTime + "");
		return super.onTouchEvent(event);

	}

	/*
	 * 释放资源
	 */
	public void releaseResource() {
		if (null != bitmapDrawable) {
			bitmapDrawable.getBitmap().recycle();
		}

		// The null check means a repeated call skips this block, because btnViews is already
		// cleared.
		if (btnViews != null) {
			btnViews.destroyDrawingCache();
			btnViews.clearAnimation();
			btnViews = null;
		}
	}

	/**
	 * One listener serves every button and branches on the view id. report holds the
	 * reading-report code (19 outline, 20 browse, 21 education record, 22 bookmark, otherwise -1),
	 * which is passed to readButtonInfo after the branch.
	 */
	ButtonOnClickListener onClickListener = new ButtonOnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			int report = -1;
			if (id == R.id.question) {
				if(mAskQuestionDialog==null){
					mAskQuestionDialog = new AskQuestionDialog(context);
				}
				mAskQuestionDialog.show();
			} else if (id == R.id.slidbar) {
				report = 19;
				// Cancels the pending message 0 while the outline dialog is in use. The dialog's
				// cancel listener reposts it.
				mHandler.removeMessages(0);
				//没有目录
				if(mCover.getTitleImages().isEmpty())
				{
					Toast toast = Toast.makeText(context, "目录为空", Toast.LENGTH_SHORT);
					toast.show();
				}
				else
				{
					// Built once and reused. setCanceledOnTouchOutside lets a tap outside the
					// dialog fire the cancel listener below.
					if(muDropDialog==null){
						muDropDialog = new MenuDropDialog(PageTopMenu.this,context, mCover, R.style.dialog);
						muDropDialog.setCanceledOnTouchOutside(true);
						muDropDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							
							@Override
							public void onCancel(DialogInterface dialog) {
								//三秒后消失
								mHandler.sendEmptyMessageDelayed(0, 3000);
							}
						});
					}
					muDropDialog.show();
				}
			} else if (id == R.id.return_page) {
				allButtonOnClick.buttonClick(v.getId(), true);
			} else if (id == R.id.browseview) {
				report = 20;
				showBrowseActivity();
			} else if (id == R.id.screenShot) {
				// These casts require context to be a ReaderActivity whose layout already has a
				// page.
				showScreenShot(((ReaderActivity)context).getReaderLayout().getPage().getIndex());
			} else if (id == R.id.screenShotManager) {
				showScreenShotManager(((ReaderActivity)context).getReaderLayout().getPage().getIndex());
			} else if (id == R.id.education_record){
				report = 21;
				// The button's screen position reaches the dialog only when the dialog is first
				// built; later clicks reuse the first position.
				v.getLocationOnScreen(location);
				ReaderLayout mReaderLayout=((ReaderActivity)context).getReaderLayout();
				Page mPage=null;
				if(mReaderLayout!=null)
				{
					mPage=mReaderLayout.getPage();
				}
				// Nothing opens if the reader layout or its current page is not yet available.
				if(mReaderLayout!=null&&mPage!=null)
				{
					showEducationRecordDialog(mPage.getIndex(), location[0], location[1]);
				}
			} else if (id == R.id.mark) {
				report = 22;
				mHandler.removeMessages(0);
				// The bookmark popup is created once. Its dismiss listener reposts message 0 with
				// a 3 s delay.
				if(mBookmarkDialog == null)
				{
					mBookmarkDialog = new BookMarkView(context);
					mBookmarkDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
						
						@Override
						public void onDismiss() {
							mHandler.sendEmptyMessageDelayed(0, 3000);
						}
					});
				}
				ReaderLayout mReaderLayout=((ReaderActivity)context).getReaderLayout();
				Page mPage=null;
				
				if(mReaderLayout!=null)
				{
					mPage=mReaderLayout.getPage();
				}
				// The popup is anchored to the tapped button and opened for the current page
				// index, but only when a page exists.
				if(mReaderLayout!=null&&mPage!=null)
				{
					mBookmarkDialog.show(v, mPage.getIndex());
				}
			} else if(id == R.id.btn_glossary)
			{
				mHandler.removeMessages(0);
				Intent intent = new Intent(context, GlossaryActivity.class);
				context.startActivity(intent);
			}
			else if(id == R.id.search)
			{
				mHandler.removeMessages(0);
				v.getLocationOnScreen(location);
				// The search popup is built at the button position from the first click, and later
				// clicks reuse that position.
				if(mSearchDialog==null){
					mSearchDialog = new MenuSearchDialog(PageTopMenu.this,location[0], location[1], context,mCover);
				}
				mSearchDialog.showPopupWindow();
			}
			
			//添加电子报阅读报告
			readButtonInfo(report);
		}
	};

	/** 
	 * 显示笔记、批注更多
	 * @param pageNum
	 * @return void
	 */
	private void showEducationRecordDialog(int pageNum, int x, int y) {
		mHandler.removeMessages(0);
		// x and y take effect only when the dialog is first built; later calls just show it again
		// for pageNum.
		if (eRecordDialog == null) {
			eRecordDialog = new EducationRecordDialog(context, x, y);
			eRecordDialog.registOnDismissListener(new EducationRecordDialog.onDialogDismissListener() {
				@Override
				public void onDialogDismiss() {
					mHandler.sendEmptyMessageDelayed(0, 3000);
				}
			});
		}
		eRecordDialog.show(pageNum);
	}

	protected void showScreenShot(int currentPage) {
	}
	
	public void setAllButtonClick(ButtonOnClick allButtonOnClick) {
		this.allButtonOnClick = allButtonOnClick;
	}

	public void showBrowseActivity() {
        // Passes the pager's current index as the "indexPage" extra and swaps activities with the
        // platform fade animations.
        Intent intent = new Intent((ReaderActivity)this.context,BrowseActivity.class);
        intent.putExtra("indexPage", ((ReaderActivity)this.context).getCurrentPagerIndex());
        ((ReaderActivity)this.context).startActivity(intent);	
        ((ReaderActivity)this.context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
	
	/**
	 * Callback for buttons whose action lives outside the menu. In this class only the return
	 * button reaches it, always with true.
	 */
	public interface ButtonOnClick {

		// buttonstate false不能选中，true能选中click（按钮ID,按钮点击状态）
		public boolean buttonClick(int btnid, boolean buttonstate);
	}

	protected void showScreenShotManager(int mPage) {
		// The first call builds the manager around the inflated screenshotmanager_view and adds it
		// full screen over the activity content. Later calls make it visible again, switch it to
		// the new page and reload its images.
		if (mScreenShotManager == null){
			mScreenShotManager = new ScreenShotManager(context,mPage); 
			mScreenShotManager.setBackgroundColor(Color.GREEN);
			ReaderActivity ra = (ReaderActivity)this.context;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.MATCH_PARENT);
			LinearLayout li = (LinearLayout) layoutInflater.inflate(R.layout.screenshotmanager_view, null);
			li.setLayoutParams(new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, 
					FrameLayout.LayoutParams.MATCH_PARENT));;
			mScreenShotManager.addView(li);
			mScreenShotManager.InitScreenShotManager(li);
			ra.addContentView(mScreenShotManager, params);
		}else{
			mScreenShotManager.setVisibility(View.VISIBLE);
			mScreenShotManager.setPageNum(mPage);
			mScreenShotManager.reLoadImages_PageChange();
		}
	}
	
	/**
	 * Opens a dialog with a 0–255 seek bar. OK keeps whatever brightness the drag set, while
	 * Cancel restores the value read when the dialog opened.
	 */
	public void addScreenLightAdjust(){
		AlertDialog.Builder bd = new AlertDialog.Builder(context);
    	//设置dialog的view
    	View view = LayoutInflater.from(context).inflate(R.layout.screenlight, null);
    	LayoutParams params = new FrameLayout.LayoutParams(400,200,Gravity.CENTER);
    	view.setLayoutParams(params);
    	bd.setTitle("亮度调节");
    	bd.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
    	bd.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//取消将亮度设置为打开时的亮度
				setLight(lightNum);
				dialog.cancel();
			}
		});
    	bd.setView(view);
    	bd.show();
    	// Automatic brightness mode is switched to manual here, and no code in this class switches
    	// it back.
    	if(isAutoBrightness(context.getContentResolver())){
    		//设置手动调节
    		stopAutoBrightness();
    	}
    	SeekBar seekBar = (SeekBar) view
				.findViewById(R.id.seekBar);
    	seekBar.setMax(255);
    	// The default is 255 when the setting is missing. setProgress runs before the listener is
    	// attached, so it writes nothing.
    	lightNum=Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, 255);
    	seekBar.setProgress(lightNum);
    	seekBar.setOnSeekBarChangeListener(seekListener);
	}
	
	private SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
		
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			
		}
		
		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Only user drags write brightness; programmatic progress changes are ignored.
			if(fromUser){
			    Integer progress1 = seekBar.getProgress();
				setLight(progress1);
			}
		}
	};
	
	/**
	 * Writes the system brightness, reads it back (-1 if missing) and copies it into this window
	 * as a 0–1 fraction. Example: 128 gives 128/255 ≈ 0.50, which is applied. 20 gives ≈ 0.078,
	 * which is not above 0.1, so the window keeps its earlier value while the system setting still
	 * changes. context must be an Activity.
	 */
	public void setLight(int ligthNum){
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, ligthNum);
		int nowbigth=Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
		android.view.WindowManager.LayoutParams params = ((Activity) context).getWindow()
				.getAttributes();
		float sc=nowbigth/255f;
		if(0.1<sc&&sc<=1)
		params.screenBrightness = sc;
		((Activity) context).getWindow().setAttributes(params);
	}
	
	/**
	 * Returns false when the mode setting cannot be found, after printing the exception.
	 */
	public boolean isAutoBrightness(ContentResolver aContentResolver) {
		boolean automicBrightness = false;
		try {
			automicBrightness = Settings.System.getInt(aContentResolver,
					Settings.System.SCREEN_BRIGHTNESS_MODE) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC;
		} catch (Settings.SettingNotFoundException e) {
			e.printStackTrace();
		}
		return automicBrightness;
	}
	
	public void stopAutoBrightness(){
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	/**
	 * Must be called before any click on the outline, bookmark, education-record, glossary or
	 * search button.
	 */
	public void setHandler(Handler mHandler) {
		this.mHandler = mHandler;
	}
	
}
