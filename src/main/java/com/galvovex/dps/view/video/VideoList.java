/*
 * Right-hand panel that lists every book of one type from the book table and lets the viewer
 * switch videos inside VideoActivity. The constructor inflates the panel, binds a VideoListAdapter
 * that both draws rows and handles clicks, and fills the list once. The panel starts invisible,
 * and BarController toggles it. Choosing a row encodes the outgoing source, swaps the activity's
 * current book and URL, decodes the new one and has BarController change playback.
 */
package com.galvovex.dps.view.video;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cf.business.TextBookSQLiteDatabase;
import com.galvovex.dps.db.cf.entity.TextBook;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;

import java.io.File;
import java.util.ArrayList;

public class VideoList extends PluginFrameLayout {

	/**
	 * Timeout in milliseconds passed to show calls when the panel or its list is touched.
	 */
	private static final int sDefaultTimeout = 5000;
	private static final String TAG = "TopController";

	private static final int FADE_OUT = 200;
	private static final int MODE_NUMORL = 0x64;
	private static final int MODE_REPEATER_PREPARING = 0x65;
	private static final int MODE_REPEATER = 0x66;
	private LayoutInflater mLayoutInflater;
	private TextBookSQLiteDatabase mBookSQLiteDatabase;
	private LinearLayout mLiLayout;

	private Context mContext;

	private BarController controller;
	private ListView mListView = null;
    /**
     * Read by the adapter on every getCount and getView; it is filled once in initList and not
     * refreshed afterwards.
     */
    private ArrayList<TextBook> list = new ArrayList<TextBook>();

	private ImageButton mReturnBtn;
	private ImageButton mLockBtn;
	private ImageButton mListBtn;

	public VideoList(Context context, BarController controller2) {
		super(context);
		mContext = context;
		controller = controller2;
		// These params are replaced when VideoPlayer.setMediaController adds this view with its
		// own right-aligned params.
		setLayout();
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLiLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.video_control_right, null);
		mLiLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.RIGHT));
		addView(mLiLayout);

		mListView = (ListView) this.findViewById(R.id.video_list_view);
		VideoListAdapter adapter = new VideoListAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(adapter);
		initList();
		// Touching the list keeps the controller visible for five seconds; returning false leaves
		// scrolling and clicks to the ListView.
		mListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				controller.show(sDefaultTimeout);
				return false;
			}
		});
		this.setVisibility(INVISIBLE);
	}

	private void initList() {

		if (mBookSQLiteDatabase == null) {
			mBookSQLiteDatabase = new TextBookSQLiteDatabase(mContext);
		}
		// 4: video book type
		mBookSQLiteDatabase.getAllBookByBookType(list, 4);
	}

	private void setLayout() {

		android.view.ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				66, Gravity.LEFT);
		this.setLayoutParams(params);

	}

	public boolean onTouchEvent(MotionEvent event) {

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

	/**
	 * The body is empty, so onTouchEvent here only consumes the touch, and it never reaches
	 * VideoPlayer's controller toggle.
	 */
	public void show(int timeout) {
	}

	public class VideoListAdapter extends BaseAdapter implements ListAdapter, AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public class ViewHolder {
			public TextView textName;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holderView = null;
			// Rows are recycled: a row is inflated only when convertView is null, and the
			// ViewHolder tag avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.audio_item, null);
				holderView = new ViewHolder();
				holderView.textName = (TextView) convertView.findViewById(R.id.audio_item_text);
				convertView.setTag(holderView);
			} else {
				holderView = (ViewHolder) convertView.getTag();
			}
			
			// Names are shortened by getDisplayName to a limit of 15, while the title bar uses 25.
			holderView.textName.setText(DPSApplication.getDisplayName(list.get(position).getBookName(), 15));
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Hides the list and resets its button icon, then encodes the outgoing video with its
			// own book and URL before the activity's current book is replaced.
			controller.getVideoList().setVisibility(INVISIBLE);
			controller.getTopController().setListBtn(R.drawable.video_list_off);
			EnDeVideo.encodeVideoSource(((VideoActivity) mContext).getCurrentBook(),
					((VideoActivity) mContext).getCurrentUrl(), ((VideoActivity) mContext).getGeneralkey(), mContext);
			((VideoActivity) mContext).setCurrentBook(list.get(position));
			
			// The path is the video directory plus the file name. When downloadType is 1, the
			// stored local name is used with the file name's extension, so local "v12" and file
			// "lesson.mp4" give .../v12.mp4. A file name without a dot makes substring throw.
			String url = Constant.TEXTBOOK_VIDEOPATH + File.separator + list.get(position).getFileName();
			if (list.get(position).getDownloadType() == 1) {
				url = Constant.TEXTBOOK_VIDEOPATH + File.separator + list.get(position).getLocalBookName()
						+ list.get(position).getFileName().substring(list.get(position).getFileName().lastIndexOf("."));
			}
			((VideoActivity) mContext).setCurrentUrl(url);
			// Decoded before controller.change opens the new path.
			EnDeVideo.decodeVideoSource(list.get(position), url, ((VideoActivity) mContext).getGeneralkey(), mContext);
			
			controller.change(url);
			controller.getTopController().setTitle(DPSApplication.getDisplayName(list.get(position).getBookName(), 25));
		}

	}
}
