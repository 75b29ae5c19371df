/*
 * Shows a grid of instrument icons, one for each String[] entry, whose index 1 is an image path
 * and index 2 a sound path. It also loads each entry's sound into a SoundPool and keeps the sample
 * id under the entry's list position in audioPathMap. Tapping a grid cell toggles a 150x150 image
 * of that instrument in one corner of the parent FrameLayout, and touching that image plays the
 * sound. The four corners are handed out in turn from queue, and a closed image's corner is reused
 * first. release frees the pool and the queue.
 */
package com.galvovex.dps.view.plugins.recoder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.recorder.Record;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.plugins.common.PluginImageView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang.StringUtils;

/**
 * <pre>
 * Description:       乐器自由伴奏页面
 * Class Name:            AccompanmentView
 * </pre>
 */
public class AccompanmentView {

	private static final String TAG = "AccompanmentView";

	private SoundPool mSoundPool = null;
	private MusicalAdapter mAdapter = null;
	/** 接收外部传过来的父视图对象 */
	private FrameLayout mParent = null;
	private AudioManager mAudioManager = null;
	private ArrayList<String[]> mAccompanmentList = null;
	private Context mContext;
	private Record mEntity;
	private GridView mGridView = null;
	/**
	 * Sound loading is deferred through this handler: each message's arg1 is a list index, and the
	 * sample id that load returns is stored under that index for playSounds to look up.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			audioPathMap.put(msg.arg1, mSoundPool.load(mAccompanmentList.get(msg.arg1)[2], 1));
		}
	};
	private int pluginId;

	class AccompanmentItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogTag.w(TAG, "onItemClick");
			AccompanmentImageView accompanment = null;
			// 将一些重量级的创建延迟到真正点击的时候生成
			if (view.getTag(R.id.accompanment_imageview_object) == null) {
				accompanment = new AccompanmentImageView(mContext, position);
				accompanment.setVisibility(View.INVISIBLE);
				view.setTag(R.id.accompanment_imageview_object, accompanment);
			} else {
				accompanment = (AccompanmentImageView) view.getTag(R.id.accompanment_imageview_object);
			}

			if (accompanment.getVisibility() == View.VISIBLE) {
				if (accompanment.getParent() != null) {
					mParent.removeView(accompanment);
					accompanment.setVisibility(View.INVISIBLE);
					int gravity = ((FrameLayout.LayoutParams) (accompanment.getLayoutParams())).gravity;
					// The freed corner moves to the head of queue, so the next image opened takes
					// it before any corner already in use.
					int pos = queue.indexOf(gravity);
					queue.remove(pos);
					queue.add(0, gravity);
				}
			} else {
				if (accompanment.getParent() == null) {
					accompanment.setVisibility(View.VISIBLE);
					int gravity = getGravityPosition();
					FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(150, 150, gravity);
					accompanment.setLayoutParams(param);
					mParent.addView(accompanment);
				}
			}
		}
	}

	/**
	 * Ratio of the current music-stream volume to its maximum, read once in the constructor; for
	 * example 6 of 15 gives 0.4. It is used as both the left and right volume.
	 */
	private float volumnRatio;

	class AudioLoadCompleteListener implements SoundPool.OnLoadCompleteListener {

		@Override
		public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
			// SoundPool reports a status of 0 on success; any other value shows a toast.
			if (status != 0) {
				Toast.makeText(mContext, "AccompanmentView加载音频文件失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public AccompanmentView(Context context, FrameLayout parent, ArrayList<String[]> accompanmentList, Record data) {
		mParent = parent;
		mContext = context;
		mEntity = data;
		mAccompanmentList = accompanmentList == null ? new ArrayList<String[]>() : accompanmentList;
		// Incomplete entries are removed before the adapter and load messages are set up, so list
		// positions match across the grid, the handler messages and audioPathMap.
		checkAccompanmentListContent();
		for (int i = 0; i < mAccompanmentList.size(); i++) {
			LogTag.w(TAG, "乐器个数是：" + mAccompanmentList.size());
			// Each remaining image path goes through AndroidUtils.enDeCryption before any image is
			// decoded from that path.
			AndroidUtils.enDeCryption(mAccompanmentList.get(i)[1]);
		}
		mGridView = (GridView) LayoutInflater.from(mContext).inflate(R.layout.accompant_gridview, null);
		mAdapter = (mAdapter == null) ? new MusicalAdapter() : mAdapter;
		mGridView.setAdapter(mAdapter);
		// Up to 9 sounds can play at once, on the music stream.
		mSoundPool = new SoundPool(9, AudioManager.STREAM_MUSIC, 0);
		mGridView.setOnItemClickListener(new AccompanmentItemClickListener());
		if (mAudioManager == null) {
			mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			float max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			float current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			volumnRatio = current / max;
		}
		// One message per entry; each load runs when the handler processes its message, not inside
		// this constructor.
		int length = mAccompanmentList.size();
		for (int i = 0; i < length; i++) {
			Message msg = new Message();
			msg.what = 1;
			msg.arg1 = i;
			mHandler.sendMessage(msg);
		}
		mSoundPool.setOnLoadCompleteListener(new AudioLoadCompleteListener());
	}

	/** 检查获取到的乐器中信息是否缺失 */
	private void checkAccompanmentListContent() {
		// Iterating from the end lets remove(i) run without shifting entries that are still to be
		// checked.
		for (int i = mAccompanmentList.size() - 1; i >= 0; i--) {
			String[] str = mAccompanmentList.get(i);
			if (StringUtils.isEmpty(str[1]) || StringUtils.isEmpty(str[2])) {
				mAccompanmentList.remove(i);
			}
		}
	}

	class ViewHolder {
		ImageView img;

	}

	class MusicalAdapter extends BaseAdapter {

		LayoutInflater inflater = null;

		public MusicalAdapter() {
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			if (mAccompanmentList == null || mAccompanmentList.isEmpty())
				return 0;
			else
				return mAccompanmentList.size();
		}

		@Override
		public Object getItem(int position) {
			if (mAccompanmentList == null || mAccompanmentList.isEmpty())
				return null;
			else
				return mAccompanmentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			final View view;
			if (convertView == null) {
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.accompant_gridview_item, null);
				holder.img = (ImageView) view.findViewById(R.id.img_accompant_item);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				view = convertView;
			}
			LogTag.i(TAG, "getView position=" + position);
			// The full image file is decoded on every getView call and scaled down to 50x50 for
			// the cell.
			Bitmap src = BitmapFactory.decodeFile(mAccompanmentList.get(position)[1]);
			if (src != null) {
				Bitmap dst = Bitmap.createScaledBitmap(src, 50, 50, false);
				holder.img.setImageBitmap(dst);
			}
			return view;
		}
	}

	public View getView() {
		return mGridView;
	}

	/**
	 * position keys both the entry's image path and its sample id in audioPathMap.
	 */
	class AccompanmentImageView extends PluginImageView {
		private int position;

		public AccompanmentImageView(Context context, int pos) {
			super(context);
			this.position = pos;
			setImageURI(Uri.parse("file://" + mAccompanmentList.get(position)[1]));
			// queue is created when the first image is built, and again after release has set it
			// to null.
			if (queue == null) {
				initQueue();
			}
		}

		public void destoryBitmap() {
			AndroidUtils.releaseResourceOfImageView(this);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// Stops the parent from intercepting, so the whole gesture reaches this image.
			getParent().requestDisallowInterceptTouchEvent(true);
			// The sound plays once per gesture, on release; the event is then reported with
			// behaviour code 11.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				LogTag.w(TAG, "乐器被点击了");
				playSounds(position, 0);
				HashMap<String, Object> ext = new HashMap<String, Object>();
				ext.put("behaviorFun", 11);
				readPluginInfo(22, ext, mEntity.getId());
			}
			// Returning true consumes every event of the gesture.
			return true;
		}
	}

	/**
	 * number is the loop count passed to SoundPool, so 0 plays once; the priority is 50 and the
	 * rate is normal.
	 */
	private void playSounds(int sound, int number) {
		mSoundPool.play(audioPathMap.get(sound), volumnRatio, volumnRatio, 50, number, 1.0F);
	}

	HashMap<Integer, Integer> audioPathMap = new HashMap<Integer, Integer>();

	private void initQueue() {
		queue = new ArrayList<Integer>();
		queue.add(Gravity.LEFT | Gravity.TOP);
		queue.add(Gravity.RIGHT | Gravity.TOP);
		queue.add(Gravity.LEFT | Gravity.BOTTOM);
		queue.add(Gravity.RIGHT | Gravity.BOTTOM);

	}

	ArrayList<Integer> queue = null;

	/**
	 * Takes the head corner and moves it to the tail: from LEFT|TOP, RIGHT|TOP, LEFT|BOTTOM,
	 * RIGHT|BOTTOM it returns LEFT|TOP and leaves RIGHT|TOP first.
	 */
	private int getGravityPosition() {
		int gravity = queue.get(0);
		queue.remove(0);
		queue.add(gravity);
		return gravity;
	}

	/* 清理资源 */
	public void release() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
		}

		if (queue != null) {
			queue.clear();
		}
		queue = null;
	}

}
