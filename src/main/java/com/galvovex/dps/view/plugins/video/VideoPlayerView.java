/*
 * Shows a page-embedded video as a cover image that is swapped for a lazily built VideoPlayer with
 * a BarController when the cover is tapped or after an auto-play delay. initialize copies the
 * Video entity's flags and paths, sizes the view from its bound box, builds the cover and an
 * optional logo. onRender registers with the activity's ReaderLayout and may schedule auto-play
 * through a Timer and mHandler. zoom hands playback to VideoActivity for a result, and
 * onActivityResult resumes and seeks from what it returns. The context must be a ReaderActivity,
 * since many methods cast it.
 */
package com.galvovex.dps.view.plugins.video;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.video.Video;
import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.core.readerpage.view.ReaderLayout;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.IPageViewEventListener;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang.StringUtils;

public class VideoPlayerView extends PluginFrameLayout implements PluginView<Video>, IPageViewEventListener, BarController.PlayerControl {
    private static final String TAG = "VideoPlayerView";
    private Context mContext;
    private Video mVideoEntity;

    private boolean isLocalFile;
    private String mVideoPath;
    private String mFPOContentImage;
    /**
     * Copied once from the entity in initialize; the other methods read these copies rather than
     * the entity.
     */
    private boolean isShowPanel;
    private boolean isAutoPlay;
    private boolean isPlayLoop;
    private boolean isFullScreen;
    private ImageView mCoverImageView;
    /**
     * Created on the first startPlay and then reused; reset and resetForMutliVideo may detach it
     * from this layout without discarding it.
     */
    private VideoPlayer player;
    private ImageView mLogoImageView;
    private BarController controller;
    private AnimationPair mAnimationPair = null;
    /**
     * Non-null only from the onRender scheduling until cancelTimer runs.
     */
    private Timer mAutoPlayTimer = null;

    private VideoManager mVideoManager;

    private Bitmap mCoverBmp;

    public VideoPlayerView(Context context) {
        super(context);
        mContext = context;
        mVideoManager = VideoManager.getInstance(mContext);
    }

    @Override
    public void initialize(final Video videoEntity) {
        mVideoEntity = videoEntity;
        isLocalFile = videoEntity.isLocalFile();
        mVideoPath = videoEntity.getVideoPath();
        mFPOContentImage = videoEntity.getFPOContentImage();
        isShowPanel = videoEntity.isShowPanel();
        isAutoPlay = videoEntity.isAutoPlay();
        isPlayLoop = videoEntity.isPlayLoop();
        isFullScreen = videoEntity.isFullScreen();

        // releaseResources later passes this same path to AndroidUtils.encodeRes.
        AndroidUtils.enDeCryption(mVideoPath);

        // 获取这个插件所有的动画
        mAnimationPair = AnimationUtil.getAnimationPair(videoEntity
                .getPluginAnimations(), videoEntity.getPageWidth(),
                videoEntity.getPageHeight());

        setLayout(videoEntity.getBoundBox());
        // The FPO image is used only when its path is non-null and the file exists, scaled to the
        // bound box; otherwise a thumbnail is taken from the video, which can be null and leaves
        // the cover blank.
        if (mFPOContentImage != null && new File(mFPOContentImage).exists()) {
            AndroidUtils.enDeCryption(mFPOContentImage);
            mCoverBmp = BitmapUtils.scaleImageFile(mFPOContentImage, mVideoEntity.getBoundBox().getWidth(), mVideoEntity.getBoundBox().getHeight());
        } else {
            mCoverBmp = createVideoThumbnail(mVideoPath);
        }
        mCoverImageView = new ImageView(mContext);
        mCoverImageView.setImageBitmap(mCoverBmp);
        mCoverImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCoverImageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCoverImageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the tap with PlayMode 1, while onRender reports auto-play with PlayMode
                // 0.
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("PlayMode", 1);
                map.put("behaviorFun", 0);
                readPluginInfo(25, map, mVideoEntity.getId());
                // Cancelling first keeps a pending auto-play task from posting a second startPlay
                // after the tap.
                cancelTimer();
                startPlay();
                if(!isFullScreen) { //全屏播放的时候不需要隐藏
                    if (mLogoImageView != null) {
                        mLogoImageView.setVisibility(INVISIBLE);
                    }
                    mCoverImageView.setVisibility(INVISIBLE);
                }
            }
        });
        mCoverImageView.setVisibility(VISIBLE);
        addView(mCoverImageView);
        initLogo();
    }

    /**
     * Builds the player and controller on first use and re-adds the player if a reset removed it.
     * Full-screen mode hands off to player.zoom without the file check; otherwise playback starts
     * only when the file exists, and a missing file just shows a toast.
     */
    private void startPlay() {
        if (player == null) {
            player = new VideoPlayer(mContext, mVideoPath, mVideoEntity.getId());
            player.setPlayLoop(isPlayLoop);
        }

        // player is always non-null here, since the block above creates it.
        if (controller == null) {
            controller = new BarController(mContext, mVideoEntity.getId());
            player.setMediaController(controller);
            player.setShowControllerPanel(isShowPanel);
        }

        if (player.getParent() == null) {
            addView(player);
        }
        if (isFullScreen) {
            player.zoom(true);
        } else {
            if (judgeFileExist(mVideoPath)) {
                player.setVisibility(VISIBLE);
                player.invalidate();
                invalidate();
                controller.play();
                // Registers this view with VideoManager only after play has started.
                VideoManager.registered(this);
            } else {
                Toast.makeText(mContext, "视频文件不存在，无法播放。请重新下载本书!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Places the view by left and top margins inside a FrameLayout parent, using the box's width
     * and height in pixels.
     */
    private void setLayout(Box boundBox) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(boundBox.getWidth(),
                boundBox.getHeight(), Gravity.LEFT);
        params.leftMargin = boundBox.getLeftMargin();
        params.topMargin = boundBox.getTopMargin();
        setLayoutParams(params);
    }

    /**
     * Returns null for a null url and also when ThumbnailUtils cannot read a frame; the small
     * micro-kind frame is then stretched to the box by FIT_XY.
     */
    public Bitmap createVideoThumbnail(String url) {
        Bitmap bitmap = null;
        if (url != null) {
            bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.MICRO_KIND);
        }
        return bitmap;
    }

    /**
     * 初始化logo信息
     */
    private void initLogo() {
        // With no logo path, mLogoImageView stays null, which is why every later use checks it.
        String logoPath = mVideoEntity.getLogoLoc();
        if (logoPath != null) {
            AndroidUtils.enDeCryption(logoPath);
            mLogoImageView = new ImageView(mContext);
            mLogoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            BitmapUtils.loadBitmapByPx(mLogoImageView, logoPath);
            FrameLayout.LayoutParams params = getLogoParams(mVideoEntity.getLogoPos());
            addView(mLogoImageView, params);
            mLogoImageView.setVisibility(VISIBLE);
        }
    }

    /**
     * 根据logoPosition 设置logo位置
     */
    private FrameLayout.LayoutParams getLogoParams(String logoPosition) {
        // Lower positions start two thirds down the box: a height of 100 gives a topMargin of
        // (int) 66.67 = 66. Any unrecognized or null position centers the logo.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if ("RIGHT_DOWN".equals(logoPosition)) {
            params.gravity = Gravity.RIGHT;
            params.topMargin = (int) (mVideoEntity.getBoundBox().getHeight() * 0.6666666666666666);
        } else if ("LEFT_UPPER".equals(logoPosition)) {
            params.gravity = Gravity.LEFT;
            params.topMargin = 0;
        } else if ("LEFT_DOWN".equals(logoPosition)) {
            params.gravity = Gravity.LEFT;
            params.topMargin = (int) (mVideoEntity.getBoundBox().getHeight() * 0.6666666666666666);
        } else if ("RIGHT_UPPER".equals(logoPosition)) {
            params.gravity = Gravity.RIGHT;
            params.topMargin = 0;
        } else {
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        }
        // Only on non-pad devices is the logo forced to a fixed size of AndroidUtils.transform(48)
        // on both sides.
        if (!DPSApplication.isPad) {
            params.width = AndroidUtils.transform(48);
            params.height = AndroidUtils.transform(48);
        }
        return params;
    }

    /**
     * Unlike reset, this always removes the player from the layout, so the next startPlay adds it
     * again.
     */
    public void resetForMutliVideo() {
        if (player != null) {
            player.reset();
            player.setVisibility(GONE);
            removeView(player);
            invalidate();
            ((ReaderActivity) mContext).getReaderLayout().invalidate();
        }
        mCoverImageView.setVisibility(VISIBLE);
        if (mLogoImageView != null) {
            mLogoImageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void reset() {
        if (player != null) {
            player.reset();
            player.setVisibility(GONE);
            // When this view sits directly in the ReaderLayout, the player is only hidden, not
            // removed.
            if (!(getParent() instanceof ReaderLayout)) {
                removeView(player);
                invalidate();
                ((ReaderActivity) mContext).getReaderLayout().invalidate();
            }
        }
        mCoverImageView.setVisibility(VISIBLE);
        if (mLogoImageView != null) {
            mLogoImageView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onResume() {

    }

    @Override
    public void onRender() {
        ReaderLayout pageLayout = ((ReaderActivity) mContext).getReaderLayout();
        pageLayout.addPageViewEventListener(this);
        LogTag.i("ReaderPageView", "----addIPageSlideListener, pageIndex="
                + pageLayout.getPageIndex());
        // The delay is given in seconds: a delay time of 3 becomes 3000 ms.
        if (isAutoPlay) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("PlayMode", 0);
            readPluginInfo(1, map, mVideoEntity.getId());
            int delayTime = mVideoEntity.getDelayTime() * 1000;
            // Timer tasks run on a background thread, so the task only posts a message, and
            // mHandler does the view work.
            mAutoPlayTimer = new Timer();
            mAutoPlayTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mHandler.sendEmptyMessage(0);
                    LogTag.i(TAG, "自动播放");
                }
            }, delayTime);
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this view, and the
     * message content is ignored. Unlike the tap path, this does not report anything or cancel the
     * timer.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            startPlay();
            if(!isFullScreen) {//全屏播放的时候不需要隐藏
                if (mLogoImageView != null) {
                    mLogoImageView.setVisibility(INVISIBLE);
                }
                mCoverImageView.setVisibility(INVISIBLE);
            }
        }
    };

    @Override
    public void onPause() {
        if (player != null) {
            player.pause();
        }
    }

    /**
     * The timer is cancelled before reset so a pending auto-play cannot restart the player after
     * it has been reset.
     */
    @Override
    public void destroy() {
        ((ReaderActivity) mContext).getReaderLayout().removePageViewEventListener(this);
        getView().clearAnimation();
        cancelTimer();
        reset();
        VideoManager.destory();
    }

    @Override
    public void playAnimation() {
        // Needs initialize to have run, since mAnimationPair is only set there.
        mAnimationPair.startAnimation(this);
    }

    /**
     * Releases the player first, then passes each resource path that initialize prepared to
     * AndroidUtils.encodeRes.
     */
    @Override
    public void releaseResources() {
        if (player != null) {
            player.release();
        }

        if (mVideoPath != null) {
            AndroidUtils.encodeRes(mVideoPath);
        }
        if (mFPOContentImage != null && new File(mFPOContentImage).exists()) {
            AndroidUtils.encodeRes(mFPOContentImage);
        }
        String logoLoc = mVideoEntity.getLogoLoc();
        if (logoLoc != null) {
            AndroidUtils.encodeRes(logoLoc);
        }
    }

    @Override
    public void onPageSelected() {
    }

    @Override
    public void onPageSlideFinish(boolean isSelect) {
    }

    /**
     * Nulling the field after cancel and purge makes repeated calls, such as tap then destroy, do
     * nothing.
     */
    private void cancelTimer() {
        if (mAutoPlayTimer != null) {
            mAutoPlayTimer.cancel();
            mAutoPlayTimer.purge();
            mAutoPlayTimer = null;
        }
    }

    // ///////////////////////////播放器控制器////////////////////////////////////////
    @Override
    public void start() {

    }

    /**
     * These PlayerControl methods do nothing here; isPlaying always reports false, and getDuration
     * and getCurrentPosition always report 0.
     */
    @Override
    public void pause() {

    }

    @Override
    public void release() {

    }

    @Override
    public void seekTo(int i) {

    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * A null or blank path counts as missing without touching the file system.
     */
    private boolean judgeFileExist(String path) {
        if (StringUtils.isNotBlank(path)) {
            return new File(path).exists();
        }
        return false;
    }

    @Override
    public void onPageSlideListener() {
        // Unregisters only while VideoManager reports a video playing.
        if (VideoManager.HAS_VIDEO_PLAYING) {
            VideoManager.unRegistered();
        }
    }

    @Override
    public void zoom(boolean isFullscreen) {
        ((ReaderActivity) mContext).getReaderLayout().setVideoPlayerView(this);

        // VideoActivity gets the path, id, loop flag and current state; SINGLE_TOP reuses an
        // instance already on top.
        Intent intent = new Intent();
        intent.setClass(mContext, VideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("video_url", mVideoPath);
        intent.putExtra("pluginId", mVideoEntity.getId());
        intent.putExtra("is_loop", isPlayLoop);
        intent.putExtra("is_show_controler", true);
        // A true argument always requests playing in the new activity; otherwise it mirrors the
        // inline player. Reading the position needs player to exist already.
        intent.putExtra("is_playing", isFullscreen ? true : player.isPlaying());
        intent.putExtra("position", player.getCurrentPosition());
        ((Activity)mContext).startActivityForResult(intent, 0);

        // This branch tests the isFullScreen field, not the argument: the inline player is paused,
        // while full-screen mode resets so the cover shows again.
        if(!isFullScreen) {
            if (player != null) {
                player.pause();
            }
        } else {
            reset();
        }
    }

    public BarController getBarController() {
        return controller;
    }

    /**
     * data must be non-null. Play resumes only when the returned pluginId matches this entity. For
     * example, is_playing true, id matching and progress 12000 give startPlay then seekTo(12000).
     */
    public void onActivityResult(int requestCode, Intent data) {
        if (!isFullScreen) {
            boolean isPlaying = data.getBooleanExtra("is_playing", false);
            int pluginId = data.getIntExtra("pluginId", 0);
            if (isPlaying && pluginId == mVideoEntity.getId()) {
                startPlay();
            }
            int currentPosition = data.getIntExtra("progress", 0);
            // A progress of 0 brings the cover back over the player.
            if (currentPosition == 0 && mCoverImageView != null) {
                mCoverImageView.setVisibility(VISIBLE);
                mCoverImageView.bringToFront();
            }
            if (player != null) {
                player.seekTo(currentPosition);
            }
        }
    }

    public void reShowCoverImage(boolean isLast) {
        // Both cases show the cover, but only the last one also raises it above the player.
        if (isLast) {
            if (mCoverImageView != null) {
                mCoverImageView.setVisibility(VISIBLE);
                mCoverImageView.bringToFront();
            }
        } else {
            if (mCoverImageView != null) {
                mCoverImageView.setVisibility(VISIBLE);
            }
        }
    }
}
