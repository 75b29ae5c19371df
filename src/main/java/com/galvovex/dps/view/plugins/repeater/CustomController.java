/*
 * Shows and drives a repeater control bar for an audio or video player: a seek bar with a time
 * label, play/pause, a track switch, A-B loop buttons and bookmarks. All playback goes through the
 * PlayerControl interface, which must be set with setMediaPlayer before the bar is shown or
 * clicked. A self-reposting ProgressRefresher keeps the seek bar and label in step every 200 ms
 * and, in loop mode, seeks back to point A. Bookmarks live in the player and are drawn as
 * MarkPointerView markers inside the seek bar's frame. The first show() creates the marker list,
 * so markers can be added only after that. User actions are reported through readPluginInfo with a
 * numeric behaviorFun code.
 */
package com.galvovex.dps.view.plugins.repeater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.repeater.Repeater;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.ButtonOnClickListener;
import com.galvovex.dps.view.plugins.common.ItemOnItemClickListener;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 定制的控制器
 * 
 */
public class CustomController extends PluginFrameLayout {
	private static final String TAG = "CustomController";
	/**
	 * Loop state: A moves the mode to preparing, B to repeating, and stop back to normal. Only
	 * MODE_REPEATER makes the refresher enforce the loop.
	 */
	private static final int MODE_NUMORL = 100;//正常模式
	private static final int MODE_REPEATER_PREPARING = 101;
	private static final int MODE_REPEATER = 102;
	private static final int REPEATER_A = 102;
	private static final int REPEATER_B = 103;
	private int mMode=MODE_NUMORL;
	private Context mContext;
	private Repeater mEntity;
	private PlayerControl mPlayer;
	private StringBuilder mFormatBuilder;
	private Formatter mFormatter;
	/**
	 * True while the user drags the seek bar; setProgress and the refresher's loop check do
	 * nothing while it is set, so they do not fight the drag.
	 */
	private boolean mSeeking=false;
	private boolean mShowing;
	private FrameLayout mFrameLayout;
	private LinearLayout mLiLayout;
	private SeekBar mSeekBar;
	// 播放暂停按钮
	private ImageButton mPlayPauseBtn;
	// 显示当前播放时间
	private TextView mCurrentTimerView;
	// 切换按钮
	private ImageButton mSwitchBtn;
	// A-B重复起点
	private ImageButton mRepeaterABtn;
	// A-B重复终点
	private ImageButton mRepeaterBBtn;
	// 停止A-B重复
	private ImageButton mStopRepeaterBtn;
	// 添加书签
	private ImageButton mAddedMarkBtn;
	// 书签设置
	private ImageButton mMarkSettingBtn;
	// A-B重复区域
	private RegionView mRepeaterArea;
	//书签集合
	private List<MarkPointerView> mMarkPointers=null;
	private static final int sDefaultTimeout = 3000;
	private static final int FADE_OUT = 200;
	// 书签列表
	private PopupWindow mMarklist=null;
	//当前播放位置标记
	private int currentPlayIndex=1;//1第一个视频，2第二个视频
	/**
	 * Runs the ProgressRefresher loop. Every start first clears pending callbacks, so at most one
	 * refresher chain is scheduled at a time.
	 */
	private Handler mProgressRefresher = new Handler();
	/**
	 * A FADE_OUT message hides the bar on the UI thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case FADE_OUT:
				hide();
				break;
			}
		}
	};
	/**
	 * Builds the bar in order: fixes this view's size, inflates the control layout, then looks up
	 * each child and wires it to the shared click listener. mFrameLayout is the container that
	 * later also holds mark pointers and the A-B region view.
	 */
	public CustomController(Context context,Repeater entity) {
		super(context);
		mContext = context;
		mEntity=entity;
		mFormatBuilder = new StringBuilder();
		mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
		setLayout();
		mLiLayout=(LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.repeater_control_bar_new, null);
		mLiLayout.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,Gravity.LEFT));
		addView(mLiLayout);
		
		mFrameLayout=(FrameLayout) mLiLayout.findViewById(R.id.progressbar);
		// 进度条
		mSeekBar = (SeekBar) mLiLayout.findViewById(R.id.seek_bar);
		mSeekBar.setOnSeekBarChangeListener(mBarChangeListener);
		// 播放暂停开关
		mPlayPauseBtn = (ImageButton) mLiLayout
				.findViewById(R.id.repeater_play_1);
		mPlayPauseBtn.setOnClickListener(btnOnClickListener);
		// 当前播放时间
		mCurrentTimerView = (TextView) mLiLayout
				.findViewById(R.id.currenttime);
		// 切换按钮
		mSwitchBtn = (ImageButton) mLiLayout
				.findViewById(R.id.repeater_switch);
		mSwitchBtn.setOnClickListener(btnOnClickListener);
		// A-B重复起点
		mRepeaterABtn = (ImageButton) mLiLayout
				.findViewById(R.id.repeater_a);
		mRepeaterABtn.setOnClickListener(btnOnClickListener);
		// A-B重复终点
		mRepeaterBBtn = (ImageButton) mLiLayout
				.findViewById(R.id.repeater_b);
		mRepeaterBBtn.setOnClickListener(btnOnClickListener);
		// 停止A-B重复
		mStopRepeaterBtn = (ImageButton) mLiLayout
				.findViewById(R.id.repeater_play_2);
		mStopRepeaterBtn.setOnClickListener(btnOnClickListener);
		// 添加书签
		mAddedMarkBtn = (ImageButton) mLiLayout
				.findViewById(R.id.repeater_mark);
		mAddedMarkBtn.setOnClickListener(btnOnClickListener);
		// 显示书签列表
		mMarkSettingBtn = (ImageButton) mLiLayout
				.findViewById(R.id.repeater_mark_setting);
		mMarkSettingBtn.setOnClickListener(btnOnClickListener);
	}
	private void setLayout() {
		// Full parent width and a fixed height of 66 pixels.
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 66,Gravity.LEFT));
	}
	public void setMediaPlayer(PlayerControl player) {
		mPlayer = player;
		// Video players get a different background; other players keep the inflated one.
		if(player instanceof VideoRepeater){
			mLiLayout.setBackgroundResource(R.drawable.repeater_video_bg);
		}
	}
	public void setSwitchFunction(boolean b) {
		// 显示或隐藏切换按钮
		mSwitchBtn.setVisibility(b ? View.VISIBLE : View.GONE);
	}
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		LogTag.i("yoog", "onWindowFocusChanged()-------02");
	}
	/**
	 * Runs only while the list is null, so it loads the player's stored marks once. Each mark is a
	 * millisecond position stored as a string, and Integer.parseInt throws on any non-numeric
	 * entry. It needs mPlayer to be set.
	 */
	public void initMarkPointers(){
		if(mMarkPointers==null){
			mMarkPointers=new ArrayList<MarkPointerView>();
			List<String> marks=mPlayer.getMarkDate();//已经存在的书签
			if(!marks.isEmpty()){
				for(int i=0;i<marks.size();i++){
					int mark=Integer.parseInt(marks.get(i));
					addMark(mark);
				}
			}
		}
	}
	private SeekBar.OnSeekBarChangeListener mBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStartTrackingTouch(SeekBar bar) {
			mSeeking = true;
			mProgressRefresher.removeCallbacksAndMessages(null);
			show(sDefaultTimeout);
		}

		// Reacts only to user drags. It seeks on every change and logs behaviorFun 10 each time.
		// The target is duration times progress over max, computed in long. Example: duration
		// 120000, progress 250, max 1000 gives 30000, and the label shows 00:30 and 02:00 joined
		// by File.separator.
		public void onProgressChanged(SeekBar bar, int progress,
				boolean fromuser) {
			if (!fromuser)
				return;
			if (mPlayer == null)
				return;
			if (mEntity != null) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("behaviorFun", 10);// 拖拽
				params.put("mediaType", mEntity.getFileType());
				readPluginInfo(26, params, mEntity.getId());
			}
			long duration = mPlayer.getDuration();
			long newposition = (duration * progress) / mSeekBar.getMax();
			mPlayer.seekTo((int) newposition);
			if (mCurrentTimerView != null) {
				StringBuffer sb=new StringBuffer();
				sb.append(stringForTime((int) newposition)).append(File.separator).append(stringForTime((int) duration));
				mCurrentTimerView.setText(sb);
			}
		}

		// Restarts the refresher that onStartTrackingTouch cancelled, 200 ms later.
		public void onStopTrackingTouch(SeekBar bar) {
			mSeeking = false;
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
			show(sDefaultTimeout);
		}
	};
	/**
	 * Each button sets a behaviorFun code: 0 or 1 for play or pause, 5 switch, 6 point B, 7 stop
	 * loop, 8 add mark. A and the mark list leave it at -1 and are not reported. Every click also
	 * calls show.
	 */
	private OnClickListener btnOnClickListener = new ButtonOnClickListener() {
		@Override
		public void onClick(View v) {
			int what=-1;
			switch (v.getId()) {
			case R.id.repeater_play_1:
				what=playPauseClicked(v);
				break;
			case R.id.repeater_switch:
				what=5;
				// shift runs before the icon and currentPlayIndex toggle between 1 and 2, so the
				// icon names the other track to switch to.
				shift();
				// 更换图标
				if(currentPlayIndex==1){
					mSwitchBtn.setImageResource(R.drawable.player_switch_2);
					currentPlayIndex=2;
				}else{
					mSwitchBtn.setImageResource(R.drawable.player_switch_1);
					currentPlayIndex=1;
				}
				break;
			case R.id.repeater_a:
				repeater(REPEATER_A);
				mMode=MODE_REPEATER_PREPARING;
				break;
			case R.id.repeater_b:
				what=6;
				repeater(REPEATER_B);
				mMode=MODE_REPEATER;
				break;
			case R.id.repeater_play_2:
				what=7;
				stopRepeater();
				mMode=MODE_NUMORL;
				break;
			case R.id.repeater_mark:
				what=8;
				// Marks the player's current position, which needs mMarkPointers to exist already.
				addMark(mPlayer.getCurrentPosition());
				break;
			case R.id.repeater_mark_setting:
				showMarkList(v);
				break;
			default:
				break;
			}
			show(sDefaultTimeout);
			if (mEntity != null && what != -1) {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("behaviorFun", what);
				params.put("mediaType", mEntity.getFileType());
				readPluginInfo(26, params, mEntity.getId());
			}
		}
	};

	/**
	 * Returns 1 when it pauses, 0 when it starts, and -1 with no player. Pausing also stops the
	 * refresher so the bar freezes.
	 */
	public int playPauseClicked(View v) {
		if(mPlayer==null)
			return -1;
		int what = -1;
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				what = 1;
				mPlayer.pause();
				mProgressRefresher.removeCallbacksAndMessages(null);
			} else {
				what = 0;
				play();
			}
		}
		updatePlayPause();
		return what;
	}
	public void play(){
		mPlayer.start();
		mProgressRefresher.removeCallbacksAndMessages(null);// 清除进度更新
		mProgressRefresher.postDelayed(new ProgressRefresher(), 200);// 开始更新进度
	}
	/**
	 * Maps position onto the seek bar range in long arithmetic to avoid int overflow. Example: max
	 * 1000, position 30000, duration 120000 gives progress 250. A zero duration leaves the bar
	 * alone but still updates the label. Returns the position, or 0 when it skips.
	 */
	private int setProgress() {
		if (mPlayer == null || mSeeking) {
			return 0;
		}
		int position = mPlayer.getCurrentPosition();
		int duration = mPlayer.getDuration();
		if (mSeekBar != null) {
			if (duration > 0) {
				long pos = (long) mSeekBar.getMax() * position / duration;
				mSeekBar.setProgress((int) pos);
			}
		}
		if (mCurrentTimerView != null) {
			StringBuffer sb=new StringBuffer();
			sb.append(stringForTime(position)).append(File.separator).append(stringForTime(duration));
			mCurrentTimerView.setText(sb);
		}

		return position;
	}

	/**
	 * Reuses the shared builder after clearing it, so results must be used before the next call.
	 * Example: 3725000 ms gives 1:02:05, and 75000 ms gives 01:15.
	 */
	private String stringForTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		mFormatBuilder.setLength(0);
		if (hours > 0) {
			return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds)
					.toString();
		} else {
			return mFormatter.format("%02d:%02d", minutes, seconds).toString();
		}
	}

	public void updatePlayPause() {
		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayPauseBtn.setImageResource(R.drawable.repeater_pause);
		} else {
			mPlayPauseBtn.setImageResource(R.drawable.repeater_play_1);
		}
	}
	/**
	 * Tears down any loop region before switching tracks. mMode is left as it is, but with
	 * mRepeaterArea null the refresher skips the loop check.
	 */
	private void shift(){
		if(mMode==MODE_REPEATER||mMode==MODE_REPEATER_PREPARING){
			stopRepeater();
		}
		if(mPlayer!=null){
			mPlayer.shift();
		}
		mProgressRefresher.removeCallbacksAndMessages(null);// 清除进度更新
		mProgressRefresher.postDelayed(new ProgressRefresher(), 200);// 开始更新进度
	}
	/**
	 * Records the mark in the player and places a pointer at the time's x position. The seek bar
	 * and then the region are raised so the marker sits beneath them.
	 */
	public void addMark(int timer){
        mPlayer.addMark(timer);
        Point p=getTumbPositionByTimer(timer);
    	MarkPointerView mark=new MarkPointerView(mContext,p.x,p.y);
    	mark.setTimer(timer);
		mMarkPointers.add(mark);
		mFrameLayout.addView(mark);
		mSeekBar.bringToFront();
		if(mRepeaterArea!=null){
			mRepeaterArea.bringToFront();
		}
		mFrameLayout.invalidate();
	}
	/**
	 * x is the time's share of the seek bar's inner width plus left padding, computed in long.
	 * Example: width 500, paddings 10 and 10, timer 30000, duration 120000 gives
	 * 480*30000/120000+10 = 130. With no duration, x is the left padding. y is half the bar's
	 * height above the frame's bottom.
	 */
	public Point getTumbPositionByTimer(int timer){
		Point p=new Point();
		int mWidth=mSeekBar.getWidth()-mSeekBar.getPaddingLeft()-mSeekBar.getPaddingRight();
		if(mPlayer.getDuration()<=0){
			p.x=mSeekBar.getPaddingLeft();
		}else{
			p.x=(int) ((long) mWidth*timer/mPlayer.getDuration())+mSeekBar.getPaddingLeft();
		}
		p.y=mFrameLayout.getHeight()-mSeekBar.getHeight()/2;
		return p;
	}
	/**
	 * Removes only the last pointer whose time matches, so a duplicate time leaves the other
	 * pointers in place.
	 */
	public void deleteMark(int timer){
		mPlayer.deleteMark(timer);
		for(int i=mMarkPointers.size()-1;i>=0;i--){
			MarkPointerView mark=mMarkPointers.get(i);
			if(mark.getTimer()==timer){
				mFrameLayout.removeView(mark);
				mMarkPointers.remove(i);
				break;
			}
		}
		mFrameLayout.invalidate();
	}
	/**
	 * Skips null entries; each string must parse as an int.
	 */
	public void deleteMultMark(List<String> marks){
		for(int i=marks.size()-1;i>=0;i--){
			if(marks.get(i)!=null){
				deleteMark(Integer.parseInt(marks.get(i)));
			}
		}
	}
    /**
     * The popup and its listeners are built once and cached; later calls only show it again. The
     * adapter must be a MarkListAdapter for the casts to succeed.
     */
    private void showMarkList(View v){
    	if(mMarklist==null){
    		View view=LayoutInflater.from(mContext).inflate(R.layout.repeater_mark_list, null);
			ListView mListView=(ListView) view.findViewById(R.id.list);
			mListView.setAdapter(mPlayer.getMarkListAdapter());
			mListView.setOnItemClickListener(new ItemOnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					 if(mEntity!=null){
						 HashMap<String,Object> params=new HashMap<String,Object>();
						 params.put("behaviorFun", 4);//书签
						 params.put("mediaType", mEntity.getFileType());
						 readPluginInfo(26,params,mEntity.getId());
					 }
					// Items are mark times as strings; selecting one logs behaviorFun 4, seeks
					// there and redraws the bar.
					String timer = (String)parent.getAdapter().getItem(position);
					mPlayer.seekTo(Integer.parseInt(timer));
					setProgress();
				}
			});
			Button btn_edit=(Button)view.findViewById(R.id.edit);
			btn_edit.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					((MarkListAdapter) mPlayer.getMarkListAdapter()).setEditFlay(true);
					mPlayer.getMarkListAdapter().notifyDataSetInvalidated();
					((View)v.getParent()).findViewById(R.id.delete).setVisibility(View.VISIBLE);
					((View)v.getParent()).findViewById(R.id.done).setVisibility(View.VISIBLE);
					v.setVisibility(View.GONE);
				}
			});
			Button btn_delete=(Button)view.findViewById(R.id.delete);
			btn_delete.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					// Asks for confirmation only when something is selected; the final list is
					// captured for the dialog callback.
					final List<String> items=((MarkListAdapter) mPlayer.getMarkListAdapter()).getSelectedPosition();
					if(items.isEmpty()){
						Toast.makeText(mContext,"请选择需要删除的书签", Toast.LENGTH_SHORT).show();
						return;
					}
					new AlertDialog.Builder(mContext).setTitle("确定删除书签").setPositiveButton(
							R.string.ok, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									deleteMultMark(items);
									mPlayer.getMarkListAdapter().notifyDataSetInvalidated();
									mPlayer.getMarkListAdapter().notifyDataSetChanged();
								}
							}).setNegativeButton(
							R.string.cancel, null).create().show();
				}
			});
			Button btn_done=(Button)view.findViewById(R.id.done);
			btn_done.setOnClickListener(new OnClickListener(){
				@Override
				public void onClick(View v) {
					((MarkListAdapter) mPlayer.getMarkListAdapter()).setEditFlay(false);
					mPlayer.getMarkListAdapter().notifyDataSetInvalidated();
					((View)v.getParent()).findViewById(R.id.edit).setVisibility(View.VISIBLE);
					((View)v.getParent()).findViewById(R.id.delete).setVisibility(View.GONE);
					v.setVisibility(View.GONE);
					mMarklist.dismiss();
				}
			});
			// Width and height are scaled with AndroidUtils.transform; the pad sizes are larger.
			mMarklist=new PopupWindow(view,isPad()?AndroidUtils.transform(300):AndroidUtils.transform(280),AndroidUtils.transform(isPad()?350:300));
    	}
		mMarklist.setFocusable(true);
		mMarklist.setOutsideTouchable(true);
		// 设置背景后点击外部才能使PopupWindow消失
		ColorDrawable cd = new ColorDrawable(0x0000);
		mMarklist.setBackgroundDrawable(cd);
		if (isPad()) {
			int x = (int) mMarkSettingBtn.getX()
					- AndroidUtils.transform(150);
			int y = (int) mMarkSettingBtn.getY();
			// isPad() always returns false, so only the centered branch below runs.
			mMarklist.showAsDropDown(v, x, y);
		} else {
			WindowManager m = (WindowManager) mContext
					.getSystemService(Context.WINDOW_SERVICE);
			// Centers the popup on the default display, using the size it was created with.
			int x = m.getDefaultDisplay().getWidth() / 2
					- mMarklist.getWidth() / 2;
			int y = m.getDefaultDisplay().getHeight() / 2
					- mMarklist.getHeight() / 2;
			// Requires the context to be a ReaderActivity to reach its layout as the anchor.
			mMarklist.showAtLocation(((ReaderActivity) mContext)
					.getReaderLayout(), Gravity.TOP | Gravity.LEFT, x, y);
		}
    }
	/**
	 * Creates the region view on first use. It pins A or B at the thumb's current x and stores the
	 * player's current time, which the refresher compares against.
	 */
	private void repeater(int m){
		if(mRepeaterArea==null){
			mRepeaterArea=new RegionView(mContext,mSeekBar);
			mFrameLayout.addView(mRepeaterArea);
			mRepeaterArea.bringToFront();
		}
		Point p=getTumbPosition();
		if(m==REPEATER_A){
			mRepeaterArea.addPointA(p);
			mRepeaterArea.setStartTime(mPlayer.getCurrentPosition());
		}else if(m==REPEATER_B){
			mRepeaterArea.addPointB(p);
			mRepeaterArea.setEndTime(mPlayer.getCurrentPosition());
		}
	}
	/**
	 * Drops the region entirely, so the next A starts a fresh one.
	 */
	private void stopRepeater(){
		if(mRepeaterArea!=null){
			mFrameLayout.removeView(mRepeaterArea);
			mRepeaterArea=null;
		}
		mFrameLayout.invalidate();
	}

	/**
	 * Returns true to consume every touch on the bar, keeping it from reaching views beneath, and
	 * refreshes the display.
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
	 * Refreshes progress and icon, makes the bar visible and creates the mark list on first use;
	 * the timeout argument is not read here.
	 */
	public void show(int timeout) {
		setProgress();
		setVisibility(View.VISIBLE);
		if (!mShowing) {
			mShowing = true;
		}
		updatePlayPause();
		initMarkPointers();
	}
	/**
	 * Clears drag and visibility flags, resets the player, then redraws and stops the refresher; a
	 * later play() restarts it.
	 */
	public void reset() {
		mSeeking=false;
		mShowing=false;
		if(mPlayer!=null){
			mPlayer.reset();
		}
		updatePlayPause();
		setProgress();
		if(mProgressRefresher!=null){
			mProgressRefresher.removeCallbacksAndMessages(null); // remove the progress refresher.
		}
	}

	public boolean isShowing() {
		return mShowing;
	}

	public void hide() {
		// INVISIBLE keeps the bar's layout space.
		setVisibility(View.INVISIBLE);
		if (mShowing) {
			mShowing = false;
		}
	}
	/**
	 * Draws a pointer at the thumb position only. It records no time on the pointer or in the
	 * player, and needs mMarkPointers to exist.
	 */
	public void addMark(){
	    Point p=getTumbPosition();
	    MarkPointerView mark=new MarkPointerView(mContext,p.x,p.y);
		mFrameLayout.addView(mark);
		mMarkPointers.add(mark);
		mSeekBar.bringToFront();
		if(mRepeaterArea!=null){
			mRepeaterArea.bringToFront();
		}
	}
	private Point getTumbPosition(){
		Point p=new Point();
		// Integer arithmetic on the seek bar's progress share of its inner width, offset by left
		// padding.
		p.x=(mSeekBar.getWidth()-mSeekBar.getPaddingLeft()-mSeekBar.getPaddingRight())*mSeekBar.getProgress()/mSeekBar.getMax()+mSeekBar.getPaddingLeft();
		p.y=mFrameLayout.getHeight()-mSeekBar.getHeight()/2;
		return p;
	}
	private boolean isPad() {
		return false;
	}
	/**
	 * Reposts itself every 200 ms whether or not it updated, so the loop ends only when callbacks
	 * are removed. In loop mode it jumps to A when the position reaches B or falls over 1000 ms
	 * before A. Example with A 5000 and B 9000: position 9050 seeks to 5000, 3500 seeks (1500
	 * early), 4200 does not.
	 */
	class ProgressRefresher implements Runnable {
		public void run() {
			if (mPlayer != null&& !mSeeking) {
				if(mPlayer.getDuration()!=0){
					setProgress();
					if(mMode==MODE_REPEATER){
						if(mRepeaterArea!=null){
							if (mPlayer.getCurrentPosition() >= mRepeaterArea.getEndTime()
									|| mRepeaterArea.getStartTime() - mPlayer.getCurrentPosition() > 1000) {
								mPlayer.seekTo(mRepeaterArea.getStartTime());
							}
						}
					}
				}
			}
			mProgressRefresher.removeCallbacksAndMessages(null);
			mProgressRefresher.postDelayed(new ProgressRefresher(), 200);
		}
	}
	/**
	 * The playback contract the bar drives; positions and mark times are in milliseconds.
	 * getMarkDate returns marks as numeric strings, and getMarkListAdapter must be a
	 * MarkListAdapter for the mark list casts.
	 */
	public interface PlayerControl {
		void reset();
		void start();
		void pause();
		void release();
		/**
		 * 设置书签
		 */
		void addMark(int timer);
		void deleteMark(int timer);
		List<String> getMarkDate();
		BaseAdapter getMarkListAdapter();
		/**
		 * 切换到下一个播放音频
		 */
		void shift();
		int getDuration();
		/**
		 * 获取播放位置
		 */
		int getCurrentPosition();
		void seekTo(int pos);
		boolean isPlaying();
	}
}
