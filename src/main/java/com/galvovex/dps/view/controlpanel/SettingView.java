/*
 * Provides a settings dialog that binds check boxes, two buoy radio buttons, a brightness SeekBar
 * and two digit wheels to the SharedPreferences file "data". The context must be an Activity, and
 * loadOldValue must run before the brightness bar is used, because it fetches the window
 * LayoutParams that onProgressChanged writes to and it fills the widgets from stored values. Some
 * toggles act at once on static flags in SymbolView and SlideLineControllView or forward to an
 * outside listener. saveNewValue writes the widgets back on a worker thread and, when the
 * annotation setting changed, posts UPDATE_PAGEVIEW so the hosting ReaderActivity or
 * ViewerActivity reloads its derived data.
 */
package com.galvovex.dps.view.controlpanel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.galvovex.dps.core.ViewerActivity;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.controlpanel.music.metronome.widget.NumericWheelAdapter;
import com.galvovex.dps.view.controlpanel.music.metronome.widget.OnWheelChangedListener;
import com.galvovex.dps.view.controlpanel.music.metronome.widget.WheelView;
import com.galvovex.dps.view.controlpanel.service.SyncDataService;
import com.galvovex.dps.view.eduactionrecord.sync.SynEpubEducationRecordManager;
import com.galvovex.dps.view.eduactionrecord.ui.EducationRecordNotifyDialog;
import com.galvovex.dps.view.plugins.clickplay.SymbolView;
import com.galvovex.dps.view.plugins.slideline.SlideLineControllView;

import java.util.ArrayList;

public class SettingView extends Dialog {

	// 顶部
	private ImageView mImgComplete;

	private RadioButton mRabtnBuoySlide; // 浮标滑动

	private RadioButton mRabtnBuoySplash; // 浮标弹出

	private CheckBox mCebxAutoSync; // 是否自动同步数据

	private CheckBox mCebxShowAnnotate; // 是否显示注释

	private CheckBox mCebxShowDoubleRow; // 是否显示双行

	private CheckBox mCebxShowIconName; // 是否在工具栏显示图标名称

	private CheckBox mCebxShowRandomButton;
	
	private SeekBar mSeekBarBrightness;//亮度

	private Button mBtnPerformSyncAtOnce; // 立即同步

	private Button mBtnSyncAtOnce; // 立即同步学习记录

	/**
	 * Read from AUTO_SYNC_DURATION, default 10, and split into a tens digit and a units digit for
	 * the two wheels.
	 */
	private int mCurrentSyncDuration;

	/**
	 * Its switch has only a default branch, so every message it receives leaves no effect.
	 */
	public static Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				break;
			}
		}

	};

	/**
	 * Called without a null check when the complete image is tapped, so it must be set before
	 * then.
	 */
	private IOnSettingComplete mOnSettingComplete;// 设置结束监听

	private LinearLayout mParent = null;
	
	private SharedPreferences mSp = null;

	private SharedPreferences.Editor mEditor = null;

	private Context mContext;

	private TextBookSQLiteDatabase mTextBookSQLiteDatabase;
	
	/**
	 * Null until loadOldValue runs; onProgressChanged dereferences it.
	 */
	private WindowManager.LayoutParams layoutParams = null;
	
	/**
	 * While true, the next onProgressChanged ignores the incoming progress and snaps the bar to
	 * mCurrentBrightness.
	 */
	private boolean isFistSet = true;
	
	/**
	 * Holds SeekBar progress (system brightness minus 30) once setCurrentProgress has run.
	 */
	private int mCurrentBrightness = 225;

	public SettingView(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = context;
		mParent = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.comman_button_setting, null);

		this.setContentView(mParent);
		mTextBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		initViews();
		
		mSp = context.getSharedPreferences("data", Context.MODE_PRIVATE);
		mEditor = mSp.edit();
	}

	private void initViews() {
		mImgComplete = (ImageView) mParent
				.findViewById(R.id.img_setting_complete);
		mCebxAutoSync = (CheckBox) mParent
				.findViewById(R.id.cbx_auto_sync);
		mCebxShowAnnotate = (CheckBox) mParent
				.findViewById(R.id.cbx_show_annotate);
		mCebxShowDoubleRow = (CheckBox) mParent
				.findViewById(R.id.cbx_show_double_row);
		mCebxShowIconName = (CheckBox) mParent
				.findViewById(R.id.cbx_show_name_in_toolbar);
		mCebxShowRandomButton = (CheckBox) mParent
				.findViewById(R.id.cbx_show_random_button);

		mBtnPerformSyncAtOnce = (Button) mParent
				.findViewById(R.id.btn_perform_sync_at_once);
		mBtnSyncAtOnce = (Button) mParent
				.findViewById(R.id.btn_sync_at_once);

		// 浮标的显示方式
		mRabtnBuoySlide = (RadioButton) mParent
				.findViewById(R.id.rabtn_buoy_slide);
		mRabtnBuoySplash = (RadioButton) mParent
				.findViewById(R.id.rabtn_buoy_splash);

		mWheelSingleBitView = (WheelView) mParent
				.findViewById(R.id.wheelview_single_bit);

		mWheelTenBitView = (WheelView) mParent
				.findViewById(R.id.wheelview_ten_bit);
		
		initBrightness();
		
		mImgComplete.setOnClickListener(vClickListener);
		mBtnPerformSyncAtOnce.setOnClickListener(vClickListener);
		mBtnSyncAtOnce.setOnClickListener(vClickListener);
		mCebxShowIconName.setOnCheckedChangeListener(onCheckedChangeListener);
		mCebxShowDoubleRow.setOnCheckedChangeListener(onCheckedChangeListener);
		mRabtnBuoySlide.setOnCheckedChangeListener(onCheckedChangeListener);
		mRabtnBuoySplash.setOnCheckedChangeListener(onCheckedChangeListener);
		mCebxShowAnnotate.setOnCheckedChangeListener(onCheckedChangeListener);
		mCebxShowRandomButton.setOnCheckedChangeListener(onCheckedChangeListener);
	}
	
	private void initBrightness() {
		mSeekBarBrightness = (SeekBar) mParent.findViewById(R.id.seekbar_brightness_control);
		// With a maximum of 225, progress plus 30 covers 30 to 255, the range of the system
		// brightness setting.
		mSeekBarBrightness.setMax(225);
		mSeekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// The system-wide value is written only on release, while onProgressChanged
				// changes just this window; for example, progress 100 stores 130.
				int value = seekBar.getProgress() + 30;
				Settings.System.putInt(mContext.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, value);
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (isFistSet) {
					mSeekBarBrightness.setProgress(mCurrentBrightness);
					// The first callback after setCurrentProgress uses the stored brightness, not
					// the value the bar reported.
					progress = mCurrentBrightness;
					isFistSet = false;
				} else {
					mSeekBarBrightness.setProgress(progress);
				}
				
				progress = progress + 30;
				
				// Window brightness is a 0 to 1 fraction: progress 0 gives 30/255, about 0.12, and
				// progress 225 gives 1.0.
				float f = progress / 255f;
				layoutParams.screenBrightness = f;
				((Activity)mContext).getWindow().setAttributes(layoutParams);
			}
		});
	}
	
	/**
	 * 为Seekbar设置当前的Progress
	 */
	public void setCurrentProgress() {
		// Marks the setProgress below as the first change, so onProgressChanged takes
		// mCurrentBrightness.
		isFistSet = true;
		try {
			mCurrentBrightness = Settings.System.getInt(mContext.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Settings.SettingNotFoundException e) {
			// If the setting is missing, mCurrentBrightness keeps its earlier value, which is then
			// reduced by 30 again.
			e.printStackTrace();
		}
		// Converts system brightness to progress, for example 130 becomes 100; values under 30
		// give a negative progress, which SeekBar clamps to 0.
		mCurrentBrightness = mCurrentBrightness - 30;
		mSeekBarBrightness.setProgress(mCurrentBrightness);
	}

	View.OnClickListener vClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_setting_complete:
				mOnSettingComplete.complete();
				dismiss();
				// Reset so the next loadOldValue again seeds the bar from the system value.
				isFistSet = true;
				break;
			case R.id.btn_perform_sync_at_once:
				Intent syncLibIntent = new Intent(mContext, SyncDataService.class);
				syncLibIntent.putExtra("sync_command", 0);
				mContext.startService(syncLibIntent);
				break;
			case R.id.btn_sync_at_once:
				// "XX" is used as the user id when none is stored.
				String userId = mSp.getString("user_id", "XX");
				getBooksByGroupName(userId);

				// Education records are fetched with the fixed book key "progressBookid".
				SynEpubEducationRecordManager.syncDownLoadEducationRecord(
						mContext, userId, "progressBookid");

				EducationRecordNotifyDialog.setAlive(true);
				EducationRecordNotifyDialog.getInstance(mContext).show();
				dismiss();
				break;
			}
		}

	};

	private WheelView mWheelSingleBitView;

	private WheelView mWheelTenBitView;

	NumericWheelAdapter mTenAdapter = null;

	NumericWheelAdapter mSingAdapter = null;

	/**
	 * Only logs the digit of whichever wheel moved; nothing is stored from here.
	 */
	OnWheelChangedListener wheelChangedListener = new OnWheelChangedListener() {

		@Override
		public void onChanged(WheelView wheel, int oldValue, int newValue) {
			switch (wheel.getId()) {
			case R.id.wheelview_single_bit:
				LogTag.i("88",
						"个位=" + mWheelSingleBitView.getCurrentItem());
				break;
			case R.id.wheelview_ten_bit:
				LogTag.i("88",
						"十位=" + mWheelTenBitView.getCurrentItem());
				break;
			default:
				break;
			}
		}

	};

	CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			switch (buttonView.getId()) {
			// Both radio buttons write the same static flag: checking slide gives true from this
			// case, and the unchecked splash also gives !false, which is true.
			case R.id.rabtn_buoy_slide:
				SymbolView.BUOY_SLIDE = isChecked;
				break;
			case R.id.rabtn_buoy_splash:
				SymbolView.BUOY_SLIDE = !isChecked;
				break;
			// Nothing happens at once; the value is stored and compared in saveNewValue.
			case R.id.cbx_show_annotate:
				break;
			case R.id.cbx_show_double_row:
			case R.id.cbx_show_name_in_toolbar:
				// Forwarded only when setOnCheckedChangerListener has supplied a listener.
				if (cebxChangeListener != null) {
					cebxChangeListener.onCheckedChanged(buttonView, isChecked);
				}
				break;
			case R.id.cbx_show_random_button:
				// Falls through to default, which just breaks.
				SlideLineControllView.SHOW_RANDOM_BUTTON = isChecked;
			default:
				break;
			}
		}
	};

	/**
	 * Keys of the "data" SharedPreferences read in loadOldValue and written in saveNewValue.
	 */
	public static final String SHOW_ANNOTATION = "show_annotation";

	public static final String SHOW_DOUBLE_ROWS = "show_double_rows";

	public static final String CLICKPLAY_BUOY = "clickplay_buoy";

	public static final String AUTO_SYNC_WHEN_INTO_OR_OUT_TEXTBOOK = "auto_sync_when_into_or_out_textbook";

	public static final String AUTO_SYNC_DURATION = "auto_sync_duration";

	public static final String SHOW_ICON_NAME_IN_TOOLBAR = "show_icon_name_in_toolbar";

	public static final String SHOW_SLIDELINE_RANDOM_BUTTON = "show_slideline_random_button";

	protected static final int UPDATE_PAGEVIEW = 1;

	/**
	 * Holds the stored SHOW_ANNOTATION value from loadOldValue; saveNewValue XORs it with the
	 * newly saved value, so it is true only if the setting flipped.
	 */
	private boolean isShowAnnoBtnStateChanged = false;

	private CompoundButton.OnCheckedChangeListener cebxChangeListener;

	/**
	 * Created on the constructing thread's looper, so the reload below runs there even though
	 * saveNewValue posts from a worker thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case UPDATE_PAGEVIEW:
				// 更新界面信息
				if (mContext instanceof ReaderActivity) {
					((ReaderActivity) mContext).reloadDerivedData();
				} else if (mContext instanceof ViewerActivity) {
					((ViewerActivity) mContext).reloadDerivedData();
				}
				break;
			}
		};
	};

	public void loadOldValue() {
		// Fetched only once and kept for later brightness changes.
		if (layoutParams == null) {
			layoutParams = ((Activity)mContext).getWindow().getAttributes();
		}
		setCurrentProgress();
		// Defaults: auto sync off, annotations on, double rows off, icon names on, random button
		// off, buoy slide on. setChecked fires the listeners set in initViews when the state
		// changes, so loading can already forward to cebxChangeListener or set the static flags.
		mCebxAutoSync.setChecked(mSp.getBoolean(
				AUTO_SYNC_WHEN_INTO_OR_OUT_TEXTBOOK, false));
		mCebxShowAnnotate
				.setChecked(mSp.getBoolean(SHOW_ANNOTATION, true));
		// Starts from the stored SHOW_DOUBLE_ROWS value, unchecked when none is stored.
		mCebxShowDoubleRow.setChecked(mSp.getBoolean(
				SHOW_DOUBLE_ROWS, false));
		mCebxShowIconName.setChecked(mSp.getBoolean(
				SHOW_ICON_NAME_IN_TOOLBAR, true));
		mCebxShowRandomButton.setChecked(mSp.getBoolean(
				SHOW_SLIDELINE_RANDOM_BUTTON, false));
		boolean isBuoySlide = mSp.getBoolean(
				SettingView.CLICKPLAY_BUOY,// 浮标的显示状态，默认为true，浮标滑动
				true);
		mRabtnBuoySlide.setChecked(isBuoySlide);
		mRabtnBuoySplash.setChecked(!isBuoySlide);
		mCurrentSyncDuration = mSp.getInt(AUTO_SYNC_DURATION, 10);
		// Each wheel item is the digit plus one, modulo 10: a duration of 10 gives tens item 2 and
		// units item 1; 25 gives 3 and 6.
		int tenBit = (mCurrentSyncDuration / 10 + 1) % 10;
		int singleBit = (mCurrentSyncDuration % 10 + 1) % 10;
		mWheelSingleBitView.setCurrentItem(singleBit);
		mWheelTenBitView.setCurrentItem(tenBit);
		
		isShowAnnoBtnStateChanged = false;
		boolean isShowAnno = mSp.getBoolean(SHOW_ANNOTATION, true);
		// false XOR x is x, so this stores the loaded annotation value.
		isShowAnnoBtnStateChanged = isShowAnnoBtnStateChanged
				^ isShowAnno;
		
	}

	public void saveNewValue() {
		
		// Widget states are read and the preferences written on a new thread, not the calling one.
		new Thread() {
			public void run() {
				mEditor.putBoolean(SHOW_ANNOTATION,
						mCebxShowAnnotate.isChecked());
				boolean showDoubleRows = mCebxShowDoubleRow
						.isChecked();
				mEditor.putBoolean(SHOW_DOUBLE_ROWS, showDoubleRows);
				mEditor.putBoolean(SHOW_ICON_NAME_IN_TOOLBAR,
						mCebxShowIconName.isChecked());
				mEditor.putBoolean(SHOW_SLIDELINE_RANDOM_BUTTON,
						mCebxShowRandomButton.isChecked());
				mEditor.putBoolean(
						AUTO_SYNC_WHEN_INTO_OR_OUT_TEXTBOOK,
						mCebxAutoSync.isChecked());
				mEditor.putBoolean(
						SettingView.CLICKPLAY_BUOY,
						SymbolView.BUOY_SLIDE);

				// commit is synchronous, so the read just below sees the value just written.
				mEditor.commit();
				
				// 添加或取消注释后，更新页面
				isShowAnnoBtnStateChanged = isShowAnnoBtnStateChanged
						^ mSp.getBoolean(SHOW_ANNOTATION, true);
				// For example, loaded true and saved false gives true XOR false, which triggers a
				// page reload.
				if (isShowAnnoBtnStateChanged) {
					Message msg = new Message();
					msg.what = UPDATE_PAGEVIEW;
					mHandler.sendMessage(msg);
				}
			};
		}.start();
	}

	public LinearLayout getView() {
		return mParent;
	}

	/** 
	 * 设置完成监听接口
	 * 
	 */
	public interface IOnSettingComplete {
		void complete();
	}

	/**
	 * 设置完成监听
	 * 
	 * @param onSetting
	 */
	public void setOnSettingCompleteListener(IOnSettingComplete onSetting) {
		this.mOnSettingComplete = onSetting;
	}

	/**
	 * 设置复选框的更改监听
	 * 
	 * @param changerListener
	 */
	public void setOnCheckedChangerListener(
			CompoundButton.OnCheckedChangeListener changerListener) {
		cebxChangeListener = changerListener;
	}

	/**
	 * 获取本地所有的书籍（未按分组筛选）
	 */
	private ArrayList<TextBook> getBooksByGroupName(String userId) {
		ArrayList<TextBook> arrayList = new ArrayList<TextBook>();
		// Fills the list with every local textbook; the userId argument plays no part in the
		// query.
		mTextBookSQLiteDatabase.getAllTextBooksForLocal(arrayList);

		return arrayList;
	}
	
}
