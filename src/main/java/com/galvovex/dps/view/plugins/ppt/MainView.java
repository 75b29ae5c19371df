/*
 * Plays one video in per-slide segments and shows a thumbnail list of the slides, inside the
 * layout it adds to its PowerPointView parent. Choosing a slide, by tapping a row, by next() or
 * pre(), or through invalideMainView(), goes to intervalPlayback. That method seeks to the node's
 * start, starts the video and schedules a task that pauses it once the slide's duration has
 * passed. The adapter holds the highlighted position. The outer class keeps a cache of thumbnails
 * keyed by position, and destory() recycles and clears that cache.
 */
package com.galvovex.dps.view.plugins.ppt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;
import android.widget.VideoView;

import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/***
 *  ppt 插件item观图的布局，包括视频、导航控制栏等
 */
public class MainView {

	private static final String TAG = "MainView";
	private Timer mTimer;
	private TimerTask mTimerTask;
	private PowerPointView mParent;
	protected VideoView mVideoView;
	private ListView mDirectoryListView;
	private DirectoryAdapter mDirectoryAdapter;
	private Context mContext;
	private HashMap<Integer, Bitmap> mImages;
	private LinearLayout mLinearLayout;
	private String mVideoPath;
	/**
	 * Position of the last tapped row, or -1 before any tap. next() and pre() leave it unchanged,
	 * and invalideMainView() treats -1 as 0.
	 */
	private int arg = -1;

	public MainView(Context context, PowerPointView parent, List<Node> list) {
		this.mContext = context;
		this.mParent = parent;

		mImages = new HashMap<Integer, Bitmap>();

		// For example, a PPT location of "/x/pkg" gives "/x/pkg" + separator + "ppt.mp4".
		mVideoPath = new StringBuffer().append(mParent.getPPTLocation())
				.append(File.separator).append("ppt.mp4").toString();
		AndroidUtils.enDeCryption(mVideoPath);

		mLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.ppt_layout, null);
		mLinearLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		mDirectoryListView = (ListView) mLinearLayout
				.findViewById(R.id.directory_list);
		mDirectoryListView.setVisibility(View.GONE);
		mVideoView = (VideoView) mLinearLayout.findViewById(R.id.video);
		mVideoView.setVideoPath(mVideoPath);
		// Starts at 1000 ms, the same position reset() returns to.
		mVideoView.seekTo(1000);
		mDirectoryAdapter = new DirectoryAdapter(context, list);
		mDirectoryListView.setAdapter(mDirectoryAdapter);
		mDirectoryListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					LogTag.i(TAG, "ACTION_DOWN");
					// The layout's great-grandparent stops intercepting from DOWN until UP, so the
					// list can scroll. Returning false lets the list still handle the touch
					// itself. The chain assumes the layout sits at least three levels deep.
					mLinearLayout.getParent().getParent().getParent()
							.requestDisallowInterceptTouchEvent(true);
					break;

				case MotionEvent.ACTION_MOVE:
					LogTag.i(TAG, "ACTION_MOVE");
					break;
				case MotionEvent.ACTION_UP:
					LogTag.i(TAG, "ACTION_UP");
					mLinearLayout.getParent().getParent().getParent()
							.requestDisallowInterceptTouchEvent(false);
					break;
				default:
					break;
				}
				return false;
			}
		});
		mDirectoryListView.setOnItemClickListener(onItemClickListener);

		parent.addView(mLinearLayout);
	}

	AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogTag.i(TAG, "onItemClick()");
			mDirectoryAdapter.setSelectedPosition(position);
			arg = position;
			// Invalidating the data makes the rows redraw, so the red highlight moves to the new
			// position.
			mDirectoryAdapter.notifyDataSetInvalidated();

			Node node = (Node) mDirectoryAdapter.getItem(position);
			intervalPlayback(node);
		}
	};

	/**
	 * With startTime 12.5 and endTime 20.0, this seeks to 12500 ms and pauses 7500 ms later. A
	 * TimerTask cannot be scheduled twice, so the old task is cancelled and a new one is made each
	 * call. purge() removes cancelled tasks from the reused Timer, which is created on first use
	 * or again after destory() discards it.
	 */
	private void intervalPlayback(Node node) {
		mVideoView.seekTo((int)(node.getStartTime() * 1000));

		if (mTimer == null) {
			mTimer = new Timer();
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		if (mTimerTask == null) {
			mTimerTask = new MyTimerTask();
		}

		mTimer.purge();
		mVideoView.start();
		// Timer.schedule throws IllegalArgumentException for a negative delay, which happens when
		// endTime is less than startTime.
		mTimer.schedule(mTimerTask,
				(int)((node.getEndtime() - node.getStartTime()) * 1000));
		LogTag.i(TAG, "timer start");
	}
	
	/**
	 * Hides the list, rewinds to 1000 ms and highlights row 0. It does not cancel a pending pause
	 * task and does not change the last tapped position.
	 */
	public void reset() {
		mDirectoryListView.setVisibility(View.GONE);
		
		mVideoView.seekTo(1000);
		mDirectoryAdapter.setSelectedPosition(0);
		mDirectoryAdapter.notifyDataSetInvalidated();
	}
	
	public void showDirectoryView() {
		mDirectoryListView.setVisibility(View.VISIBLE);
	}
	
	public void hiddenDirectoryView() {
		mDirectoryListView.setVisibility(View.GONE);
	}
	
	/**
	 * selectNext() only advances while a row remains after the current one. When it fails, only a
	 * toast is shown and playback is left as it is.
	 */
	public void next() {
		if (mDirectoryAdapter.selectNext()) {
			mDirectoryAdapter.notifyDataSetInvalidated();
			intervalPlayback((Node) mDirectoryAdapter.getItem(mDirectoryAdapter.getSelectedPosition()));
		} else {
			Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Mirror of next(): selectPre() moves back only while the position is above 0.
	 */
	public void pre() {
		if (mDirectoryAdapter.selectPre()) {
			mDirectoryAdapter.notifyDataSetInvalidated();
			intervalPlayback((Node) mDirectoryAdapter.getItem(mDirectoryAdapter.getSelectedPosition()));
		} else {
			Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT).show();
		}
	}

	class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer's own thread, not on the main thread.
			mVideoView.pause();
			LogTag.i(TAG, "pause the videoview and purge the timer");
		}
	}

	public class DirectoryAdapter extends BaseAdapter {

		private LayoutInflater mInflater;
		private List<Node> mList;
		/**
		 * Highlighted row. It is also the row next() and pre() step from.
		 */
		private int selectedPosition = 0;

		public DirectoryAdapter(Context context, List<Node> list) {
			mInflater = LayoutInflater.from(context);
			this.mList = list;
		}

		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public boolean selectPre() {
			if (mList != null && !mList.isEmpty()) {
				if (selectedPosition > 0) {
					selectedPosition -= 1;
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		public boolean selectNext() {
			if (mList != null && !mList.isEmpty()) {
				if (selectedPosition < mList.size() - 1) {
					selectedPosition += 1;
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}

		@Override
		public int getCount() {
			if (mList != null && !mList.isEmpty()) {
				return mList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			// Returns null when the list is null or empty.
			if (mList != null && !mList.isEmpty()) {
				return mList.get(position);
			}
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			DirectoryHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.ppt_directory_item,
						null);
				holder = new DirectoryHolder();
				holder.lilayout = (LinearLayout) convertView
						.findViewById(R.id.linearLayout);
				holder.iv = (ImageView) convertView.findViewById(R.id.image);
				convertView.setTag(holder);
			} else {
				holder = (DirectoryHolder) convertView.getTag();
			}
			Bitmap bitmap = null;
			// Each thumbnail is decoded once per position, scaled to AndroidUtils.transform(80) on
			// both sides, and reused from mImages when the row is redrawn.
			if (!mImages.containsKey(position)) {
				bitmap = BitmapUtils.scaleImageFile(mList.get(position)
						.getImagePath(), AndroidUtils.transform(80),
						AndroidUtils.transform(80));
				mImages.put(position, bitmap);
			} else {
				bitmap = mImages.get(position);
			}
			holder.iv.setImageBitmap(bitmap);
			if (selectedPosition == position) {
				holder.lilayout.setBackgroundColor(0xffff0000);
			} else {
				holder.lilayout.setBackgroundColor(Color.TRANSPARENT);
			}
			return convertView;
		}

		class DirectoryHolder {
			ImageView iv;
			LinearLayout lilayout;
		}
	}

	/**
	 * Stops the timer, pauses and hides the video, and recycles every cached thumbnail. Any later
	 * thumbnail is decoded again because the cache is cleared.
	 */
	public void destory() {
		if (mTimer != null) {
			mTimer.purge();
			mTimer.cancel();
			mTimer = null;
		}
		if (mVideoView != null) {
			mVideoView.pause();
			mVideoView.destroyDrawingCache();
			mVideoView.clearFocus();
			mVideoView.setVisibility(View.GONE);
		}

		if (!mImages.isEmpty()) {
			for (Map.Entry<Integer, Bitmap> entry : mImages.entrySet()) {
				if (!entry.getValue().isRecycled()) {
					entry.getValue().recycle();
				}
			}
			mImages.clear();
		}
	}

	public void releaseResources() {
	}

	/**
	 * Highlights the last tapped row (or row 0) and replays its segment.
	 */
	public void invalideMainView() {
		if (arg == -1) {
			arg = 0;
		}
		mDirectoryAdapter.setSelectedPosition(arg);
		mDirectoryAdapter.notifyDataSetInvalidated();
		intervalPlayback((Node) mDirectoryAdapter.getItem(arg));
	}

}
