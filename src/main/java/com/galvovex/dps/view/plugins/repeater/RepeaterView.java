/*
 * Hosts one repeater plugin on a reader page. initialize reads the Repeater entity, runs the main
 * and alternate media files through AndroidUtils, and opens the mark database. For audio it builds
 * a player and its controller at once; for video it builds a cover image that creates the player
 * on the first tap. This view implements the Idatebase mark calls and passes itself to the player
 * it creates, keyed by user, book, page and main file path. initialize must run before onRender,
 * destroy or the page-slide callback, because they use the controller and file type it sets.
 */
package com.galvovex.dps.view.plugins.repeater;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.repeater.Repeater;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.db.cf.business.MarkSQLiteDatabase;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.eduactionrecord.entry.EducationRecord;
import com.galvovex.dps.view.eduactionrecord.util.EducationRecordUtil;
import com.galvovex.dps.view.plugins.common.IPageViewEventListener;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.List;

public class RepeaterView extends FrameLayout implements PluginView<Repeater>, 
                                                                 Idatebase,
                                                                 IPageViewEventListener {
	private static final String TAG = "RepeaterView";
	private Bitmap mCoverBmp;
	private CustomController controller;
	private Repeater mEntity;
	private ImageView mCoverImageView;
	private View view;
	private MarkSQLiteDatabase mMarkSQLiteDatabase = null;
	private String mUserID;
	private String mBookID;
	private String mMainURI;
	private String mAlternateURI;
	private String mFileType;
	private String mFPOContentImage = null;
	private Context mContext;
	private AnimationPair mAnimationPair = null;
	
	public RepeaterView(Context context) {
		super(context);
		mContext = context;	
	}

	@Override
	public void initialize(Repeater entity) {
		LogTag.i(TAG, "当前的组件是复读");
		mEntity = entity;
		mFileType = mEntity.getFileType();
		mMainURI = mEntity.getMainFileLoc();
		mAlternateURI = mEntity.getAlternateFileLoc();
        mFPOContentImage = mEntity.getFPOContentImage();
        
        // The main and alternate files are checked separately, so one can take the decodeAudioRes
        // path while the other takes enDeCryption.
        boolean repeaterAudioResEncode = AndroidUtils.isAudioResEncode(mMainURI);
        if (repeaterAudioResEncode) {
        	Log.i("", "repeaterview mMainURI 解密1111: " + mMainURI);
        	Log.i("", "repeaterview mMainURI time begin: " + System.currentTimeMillis());
        	AndroidUtils.decodeAudioRes(mMainURI);
        	Log.i("", "repeaterview mMainURI time end: " + System.currentTimeMillis());
        } else {
        	Log.i("", "repeaterview mMainURI 解密2222: " + mMainURI);
        	AndroidUtils.enDeCryption(mMainURI);
        }
        
        
        boolean repeaterAlternateAudioResEncode = AndroidUtils.isAudioResEncode(mAlternateURI);
        if (repeaterAlternateAudioResEncode) {
        	Log.i("", "repeaterview mAlternateURI 解密1111: " + mAlternateURI);
        	AndroidUtils.decodeAudioRes(mAlternateURI);
        } else {
        	Log.i("", "repeaterview mAlternateURI 解密2222: " + mAlternateURI);
        	Log.i("", "repeaterview mAlternateURI time begin: " + System.currentTimeMillis());
        	AndroidUtils.enDeCryption(mAlternateURI);
        	Log.i("", "repeaterview mAlternateURI time end: " + System.currentTimeMillis());
        }
        
        // Loads the user and book keys that every mark query below uses.
        initMarkPointers();
        
        //生成插件的动画
      	mAnimationPair = AnimationUtil.getAnimationPair(entity.getPluginAnimations(), mEntity.getPageWidth(), mEntity.getPageHeight());
      	
	    setLayout(mEntity.getBoundBox());
		controller = new CustomController(mContext, mEntity);
		// The controller offers the alternate-file switch only when the entity has an alternate
		// location.
		if (mFileType.equals("AUDIO")) {
			if (mEntity.getAlternateFileLoc() == null ) {
				controller.setSwitchFunction(false);
			} else {
				controller.setSwitchFunction(true);
			}
			
			view = new AudioRepeater(mContext, this, mMainURI, mAlternateURI);
			((AudioRepeater) view).setMediaController(controller);
			addView(view);
		} else if (mFileType.equals("VIDEO")) {
			// A cover path that is null or points to no file falls back to a frame grabbed from
			// the video. Otherwise the cover is scaled to the plugin's bound box.
			if (mFPOContentImage == null || !new File(mFPOContentImage).exists()) {
				mCoverBmp = createVideoThumbnail(mMainURI);
			} else {
				AndroidUtils.enDeCryption(mFPOContentImage);
				mCoverBmp = BitmapUtils.scaleImageFile(mFPOContentImage, mEntity.getBoundBox().getWidth(), mEntity.getBoundBox().getHeight());
			}
			mCoverImageView = new ImageView(mContext);
			mCoverImageView.setImageBitmap(mCoverBmp);
			mCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mCoverImageView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
			// Tapping the cover starts playback and hides the cover; onPageSlideListener shows it
			// again.
			mCoverImageView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					startPlay();
					mCoverImageView.setVisibility(View.INVISIBLE);
				}
			});
			mCoverImageView.setVisibility(View.VISIBLE);
			addView(mCoverImageView);
		}
	}
	
	private void startPlay() {
		// The video player is built on the first tap only and reused afterwards. The
		// alternate-file switch is always off for video.
		if (view == null) {
			controller.setSwitchFunction(false);
			view = new VideoRepeater(mContext, this, mMainURI);
			((VideoRepeater) view).setMediaController(controller);
			controller.hide();
		}
		
		// The page-slide callback may have removed the view, so it is re-added whenever it is
		// detached.
		if (view.getParent() == null) {
			addView(view);
		}
		view.setVisibility(View.VISIBLE);
		
		if (controller != null) {
			controller.play();
		}		
	}
		
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		LogTag.i("yoog", "onWindowFocusChanged()-------01");
	}

	private void initMarkPointers() {
		// user_id has no default and may be null; bookID defaults to textbook.
		SharedPreferences mSharedPreferences = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
		mUserID = mSharedPreferences.getString("user_id", null);
		mBookID = mSharedPreferences.getString("bookID", "textbook");
		mMarkSQLiteDatabase = new MarkSQLiteDatabase(mContext);
	}
	
	private void setLayout(Box boundBox){
	    FrameLayout.LayoutParams lp = 
	    		new FrameLayout.LayoutParams(boundBox.getWidth(), boundBox.getHeight(), Gravity.LEFT);
	    lp.leftMargin = boundBox.getLeftMargin();
	    lp.topMargin = boundBox.getTopMargin();
	    setLayoutParams(lp);
	}
	
	@Override
	public View getView() {
		return this;
	}
	
	/**
	 * mContext must be a ReaderActivity. This registration is what delivers onPageSlideListener,
	 * and destroy undoes it.
	 */
	@Override
	public void onRender() {
		((ReaderActivity)mContext).getReaderLayout().addPageViewEventListener(this);
		// Only the audio controller loads mark pointers at render time.
		if (mFileType.equals("AUDIO")) {
			controller.initMarkPointers();
		}
	}
	
	@Override
	public void destroy() {
		((ReaderActivity)mContext).getReaderLayout().removePageViewEventListener(this);
		getView().clearAnimation();
		controller.reset();
	}

	@Override
	public void playAnimation() {
		mAnimationPair.startAnimation(this);
	}
	
	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}
	
	@Override
	public void releaseResources() {
		// The database is set to null here, so the mark methods below must not run after this.
		if (mMarkSQLiteDatabase != null) {
			mMarkSQLiteDatabase.close();
			mMarkSQLiteDatabase = null;
		}
		
		if (view != null) {
			if (mFileType.equals("AUDIO")) {
				((AudioRepeater) view).release();
			} else if (mFileType.equals("VIDEO")) {
				((VideoRepeater) view).release();
			}
			view = null;
		}
		
		    Log.i("", "repeaterview mMainURI 加密: " + mMainURI);
        	Log.i("", "repeaterview mMainURI time begin: " + System.currentTimeMillis());
        	// encodeAudioRes runs on both files, whichever path initialize took for each.
        	AndroidUtils.encodeAudioRes(mMainURI);
        	Log.i("", "repeaterview mMainURI time end: " + System.currentTimeMillis());
        
            Log.i("", "repeaterview mAlternateURI 加密: " + mAlternateURI);
            Log.i("", "repeaterview mAlternateURI time begin: " + System.currentTimeMillis());
        	AndroidUtils.encodeAudioRes(mAlternateURI);
        	Log.i("", "repeaterview mAlternateURI time end: " + System.currentTimeMillis());
        
	}
	
	
	@Override
	public List<String> getMarkListFromDB() {
		// Marks are matched on user, book, page index and main file path, so the alternate file
		// shares the main file's marks.
		return mMarkSQLiteDatabase.getMarkByFilePath(mUserID, mBookID, mEntity.getPageIndex(), mMainURI);
	}

	@Override
	public void deleteMarkFromDB(String meta) {
		// The record carries the same key fields and meta as an inserted mark so deleteMark can
		// match it; no id is set here.
		EducationRecord mEducationRecord = new EducationRecord();
		mEducationRecord.setUserId(mUserID);
		mEducationRecord.setBookId(mBookID);
		mEducationRecord.setFilePath(mMainURI);
		mEducationRecord.setRecordType(EducationRecordUtil.VIDEO_OR_AUDIO_MARK_TYPE);
		mEducationRecord.setPageNum(mEntity.getPageIndex());
		mEducationRecord.setShareState(0);
		mEducationRecord.setMeta(meta);
		mMarkSQLiteDatabase.deleteMark(mEducationRecord);
	}
	
	@Override
	public void insertMarkFromDB(String meta) {
		EducationRecord mEducationRecord = new EducationRecord();
		// The id is the current time in milliseconds, so two inserts within the same millisecond
		// get the same id.
		mEducationRecord.setId(String.valueOf(System.currentTimeMillis()));
		mEducationRecord.setUserId(mUserID);
		mEducationRecord.setBookId(mBookID);
		mEducationRecord.setFilePath(mMainURI);
		mEducationRecord.setRecordType(EducationRecordUtil.VIDEO_OR_AUDIO_MARK_TYPE);
		mEducationRecord.setPageNum(mEntity.getPageIndex());
		mEducationRecord.setShareState(0);
		mEducationRecord.setMeta(meta);
		mMarkSQLiteDatabase.InsertMark(mEducationRecord);
	}
	
	@Override
	public void onPageSelected() {
	}

	@Override
	public void onPageSlideFinish(boolean status) {
	}
	
	/**
	 * Leaving the page stops playback. Audio is reset in place. Video is reset and hidden,
	 * detached when this view sits directly in a ReaderLayout, and replaced by its cover, so the
	 * next tap goes through startPlay again.
	 */
	@Override
	public void onPageSlideListener() {
		if (view != null) {
			if (mFileType.equals("AUDIO")) {
				((AudioRepeater) view).reset();
			} else if (mFileType.equals("VIDEO")) {
				((VideoRepeater) view).reset();
				view.setVisibility(View.GONE);
				
				if (this.getParent() instanceof ReaderLayout) {
					removeView(view);
					invalidate();
					((ReaderActivity)mContext).getReaderLayout().invalidate();
				}
				controller.hide();
				mCoverImageView.setVisibility(View.VISIBLE);
			}
		}
		// controller is null only before initialize has run.
		if (controller != null) {
			controller.reset();
		}
	}
	
	 /**
     * 根据视频文件取第一帧截图
     * 
     * @param uri
     *            视频文件本地路径或网络路径
     * @return 截取的位图，失败时为 null
     */
    public Bitmap createVideoThumbnail(String uri) {
    
        Bitmap bitmap = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // 根据文件路径获取视频文件
            retriever.setDataSource(uri);
            // 时间单位为微秒（百万分之一秒）
            bitmap = retriever.getFrameAtTime(1000); // 取得第1毫秒的bitmap
        } catch (RuntimeException ex) {
             // setDataSource throws IllegalArgumentException for an unusable path; it is caught
             // here along with other runtime errors.
             LogTag.w(TAG, ex.getMessage());
        } finally {
            try {
                // release runs in finally, so the retriever is freed whether or not a frame was
                // grabbed.
                retriever.release();
            } catch (RuntimeException | java.io.IOException ex) {
                // Ignore failures while cleaning up.
                LogTag.w(TAG, ex.getMessage());
            }
        }
        return bitmap;
    }
}
