/*
 * Drives a slide-line plugin: a row of nodes, each with images and an audio track, shown as a
 * large image above an optional control strip with a draggable icon. loadDatas lays out node
 * boundaries in pixels from each node's fractional value. binarySearch maps a strip position
 * (mMarginLeft) back to a node and to one of that node's images. Playback runs through the
 * handler: MSG_PLAY_MUSIC starts the current node's audio, then MSG_UPDATE starts two
 * self-rescheduling loops that move the icon and switch images as the audio progresses. Touch,
 * random play and audio completion all change the same node index and margin.
 */
package com.galvovex.dps.view.plugins.slideline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galvovex.cebx.internal.domain.plugin.Box;
import com.galvovex.cebx.internal.domain.plugin.slideline.SlideLine;
import com.galvovex.cebx.internal.domain.plugin.slideline.SlideNode;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.BitmapUtils;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.animation.AnimationPair;
import com.galvovex.dps.view.animation.AnimationUtil;
import com.galvovex.dps.view.plugins.common.PluginFrameLayout;
import com.galvovex.dps.view.plugins.common.PluginView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * 滑线动画插件视图
 */
public class SlideLineView extends PluginFrameLayout implements PluginView<SlideLine>,IPlayRandomListener,IAudioCompleteListener{
	private static final String TAG = "SlideLineView";
	private Context mContext;
	private Box mBox ;
	/** 节点集合*/
	private ArrayList<SlideNode> mNodes = null;
	/** 是否显示滑线控制条标志*/
	private boolean isShowLineAxis ;
	private boolean isAutoPlay ;
	/**
	 * Seconds before playback starts; it is read only for auto-play, so otherwise it stays 0 and a
	 * touch-started play is sent with no delay.
	 */
	private float mDelayTime;
	/**滑线坐标*/
	private int mMarginLeft;
	private Bitmap mBitmapIcon = null;
	private SlideLine mEntity ;
	private ImageView mLogoImageView ;
	/**  大图切换显示控件*/
	private SlideImageSwitcher nodeImageView = null;
	/** 滑动点击操作区*/
	private SlideLineControllView slideLineControllBar = null;
	private AnimationPair mAnimationPair = null;
	/** 滑线图标最大移动范围*/
	private int controller_max_width ;

	/** 控制操作区域的高度*/
	private final int HEIGHT = AndroidUtils.transform(80);
	private int mIconWidth = 0;
	private int mIconHeight = 0;
	private IconView mIconView = null;
	/** 滑线图标与滑线的距离*/
	private final int TOP = (HEIGHT/4)  - 5;
	/** 控制大图切换和播放音频的消息*/
	private static final int MSG_PLAY_MUSIC = 1;
	private static final int MSG_UPDATE = 2;
	private static final int MSG_STOP_UPDATE = 3;
	private static final int MSG_UPDATE_ICON = 4;
	private static final int MSG_UPDATE_IMAGE = 5;
	/** 播放器*/
	SlideMediaPlayer mMediaPlayer = null ;
	/**单词节点的位置*/ 
	private int[] nodePosition = null;
	/**图片节点图片的位置*/
	private List<int[]> nodeImagePosition = null;
	/** 图片节点播放之间的偏移*/
	private  int[] nodeOffset = null;
	/** 当前节点索引*/
	private int mCurrentNodeIndex ;
	/** 当前节点单图的路径*/
	private String mCurrentNodeImagePath;
	/**
	 * Every timer in this view is a message to this handler, so removeCallbacksAndMessages(null)
	 * stops both update loops at once.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Creates the player lazily, restarts the audio of mCurrentNodeIndex, jumps the margin
			// to that node's left boundary and starts the update loops 500 ms later.
			case MSG_PLAY_MUSIC:
				if(mMediaPlayer==null){
					mMediaPlayer = new SlideMediaPlayer(mNodes);
					mMediaPlayer.setOnAudioCompleteListener(SlideLineView.this);
				}
				//播放音频
				if(mMediaPlayer.isPlaying()){
					mMediaPlayer.stop();
				}
				mMediaPlayer.playMusicIndex(mCurrentNodeIndex);
				//滑动控制条
				if(isShowLineAxis&&nodePosition!=null){
					mMarginLeft = nodePosition[mCurrentNodeIndex];
				}
				// The logo hides on the first playback; destroy() sets isFristTouch back so that
				// it hides again next time.
				if(isFristTouch){//隐藏logo图标
					if(mLogoImageView!=null){
						mLogoImageView.setVisibility(View.INVISIBLE);
						isFristTouch = false;
					}
				}
				handler.sendEmptyMessageDelayed(MSG_UPDATE, 500);
				break; 
			case MSG_UPDATE:
				if(isShowLineAxis){
					handler.sendEmptyMessage(MSG_UPDATE_ICON);
				}
				handler.sendEmptyMessage(MSG_UPDATE_IMAGE);
				break;
			case MSG_STOP_UPDATE:
				handler.removeCallbacksAndMessages(null);
				//先关闭掉更新图片和滑线图标的定时器
				handler.removeMessages(MSG_UPDATE_IMAGE);
				handler.removeMessages(MSG_UPDATE_ICON);
				break;
			// Redraws the icon every 200 ms; the loop ends once the margin reaches
			// controller_max_width, unless auto-play keeps it running.
			case MSG_UPDATE_ICON:
				int marginBefore = mMarginLeft;
				int marginLeft = calculateLeftMarginWhenPlaying(marginBefore);
				setIconMarginLeft(marginLeft);
				mMarginLeft = marginLeft;
				if(marginLeft<controller_max_width||isAutoPlay){
					handler.sendEmptyMessageDelayed(MSG_UPDATE_ICON, 200);
				}else{
					handler.removeMessages(MSG_STOP_UPDATE);
				}
				break;
			// Both loops call calculateLeftMarginWhenPlaying and store the result in mMarginLeft,
			// so while the player is not playing, each tick of either loop advances the shared
			// margin by a tenth of the node's width.
			case MSG_UPDATE_IMAGE:
				marginBefore = mMarginLeft;
				marginLeft = calculateLeftMarginWhenPlaying(marginBefore);
				mMarginLeft = marginLeft;
				if(mMediaPlayer!=null && mMediaPlayer.isValidPath()){
					judgeMusicPlay(marginLeft);
				}
				judgeMovedPositionInNodes(marginLeft);
				// With no player, or with isValidPath() false, the next image tick comes after
				// 1000 ms; otherwise it comes after 200 ms.
				if(marginLeft<controller_max_width||isAutoPlay){
					//音频不能正常播放时一样也要更新图片和滑线控制条
					if(mMediaPlayer==null||!mMediaPlayer.isValidPath()){
						handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, 1000);
					}else{
						handler.sendEmptyMessageDelayed(MSG_UPDATE_IMAGE, 200);
					}
				}else{
					handler.removeMessages(MSG_STOP_UPDATE);
				}
				break;
			default:
				break;
			}
		};	
	};
	
	/**
	 * Starts with an empty node list so that mNodes is not null before initialize().
	 */
	public SlideLineView(Context context) {
		super(context);
		mContext = context;
		mNodes = new ArrayList<SlideNode>();
	}

	/**
	 * Must run before onRender and touch handling: it reads the node and play settings, loads and
	 * sizes the icon, builds the child views and shows the first image of node 0, which requires
	 * at least one node with at least one image path.
	 */
	@Override
	public void initialize(final SlideLine entity ) {

		LogTag.i(TAG, "initialize");

		this.mBox = entity.getBoundBox();
		this.mEntity = entity;
		setLayout(mBox);
		
		this.mNodes = entity.getNodes();
		this.isShowLineAxis = entity.isShowSliderLine();
		this.isAutoPlay = entity.isAutoPlay();
		if(isAutoPlay){
			mDelayTime = entity.getDelayTime();
		}
		if(isShowLineAxis){
			AndroidUtils.enDeCryption(entity.getSliderIconPath());
			this.mBitmapIcon = BitmapUtils.getBitMap(entity.getSliderIconPath());
			// Falls back to the bundled drawable when the configured icon cannot be loaded.
			if(mBitmapIcon == null){
				this.mBitmapIcon = BitmapFactory.decodeResource(this.mContext.getResources(), R.drawable.plugins_slideline_icon);
			}
			this.mIconHeight = mBitmapIcon.getHeight();
			//控制滑线图标的大小不能大于底部操作区高度的一半
			int maxHeight = HEIGHT/2;
			// An icon taller than HEIGHT/2 is scaled to a square of that size, whatever its aspect
			// ratio.
			if(mIconHeight>maxHeight){
				mBitmapIcon = Bitmap.createScaledBitmap(mBitmapIcon, maxHeight, maxHeight, false);
			}
			// mIconWidth stays 0 when the axis is hidden, so the icon's travel limit is then the
			// full box width.
			this.mIconHeight = mBitmapIcon.getHeight();
			this.mIconWidth = mBitmapIcon.getWidth();
		}
		//控制滑线图片移动的最大宽度
		controller_max_width = mBox.getWidth() - mIconWidth;

		mAnimationPair = AnimationUtil.getAnimationPair(entity.getPluginAnimations(), entity.getPageWidth(), entity.getPageHeight());
		//初始化视图
		initViews(isShowLineAxis);
		//初始化第一张图
		mCurrentNodeIndex = 0;
		// imageIndex holds the combined key node*10+image used by judgeMovedPositionInNodes; 0
		// marks node 0, image 0 as already shown.
		imageIndex = 0;
		mCurrentNodeImagePath = mNodes.get(mCurrentNodeIndex).getNodeImagePath()[0];
		nodeImageView.onNodeItemChanged(mCurrentNodeImagePath);
		initLogo();
	}
	
	private void initLogo(){
		String logoLoc = mEntity.getLogoLoc();
		if(logoLoc!=null){
			AndroidUtils.enDeCryption(logoLoc);
			mLogoImageView = new ImageView(mContext);
			mLogoImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			BitmapUtils.loadBitmapByPx(mLogoImageView,logoLoc);
			FrameLayout.LayoutParams logoParams = getLogoParams(mEntity.getLogoPos());
			addView(mLogoImageView,logoParams);
			mLogoImageView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 根据位置更改图标的方向和位置
	 */
	private LayoutParams getLogoParams(String logoPos) {
		// Lower positions put the logo two thirds of the way down the box, e.g. a 300 px high box
		// gives topMargin 200; an unknown or null position centres it.
		LayoutParams logoParams = new LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		//RIGHT_DOWN、LEFT_UPPER LEFT_DOWN RIGHT_UPPER
		if("RIGHT_DOWN".equals(logoPos)){
			logoParams.gravity = Gravity.RIGHT;
			logoParams.topMargin = (int)(mEntity.getBoundBox().getHeight()*(2.0/3));
		}else if("LEFT_UPPER".equals(logoPos)){
			logoParams.gravity = Gravity.LEFT;
			logoParams.topMargin = 0;
		}else if("LEFT_DOWN".equals(logoPos)){
			logoParams.gravity = Gravity.LEFT;
			logoParams.topMargin = (int)(mEntity.getBoundBox().getHeight()*(2.0/3));
		}else if("RIGHT_UPPER".equals(logoPos)){
			logoParams.gravity = Gravity.RIGHT;
			logoParams.topMargin = 0;
		}else{
			logoParams.gravity = Gravity.CENTER;
		}
		return logoParams;
	}

	/**
	 * 初始化视图
	 * @param isShowLineAxis 是否显示滑线控制条
	 */
	private void initViews(boolean isShowLineAxis){
		//滑线控制视图和底部图片显示控件
		int sliderViewHeight = mBox.getHeight();
		// With the axis shown, the image switcher gives up the bottom HEIGHT pixels; the bar is
		// built as wide as the icon's travel and gets mIconHeight/2 + TOP, the icon's vertical
		// centre in the strip.
		if(isShowLineAxis){
			sliderViewHeight = mBox.getHeight() - HEIGHT;
		}
		nodeImageView = new SlideImageSwitcher(mContext, mBox.getWidth(), sliderViewHeight);
		addView(nodeImageView);
		if(isShowLineAxis){
			//控制条
			slideLineControllBar = new SlideLineControllView(mContext, mBox.getWidth()-mIconWidth, HEIGHT, mNodes, mIconHeight/2 + TOP);
			addView(slideLineControllBar);
			slideLineControllBar.setOnPlayRandomListener(SlideLineView.this);
			//滑线图标
			mIconView = new IconView(mContext);
			LayoutParams lp= new LayoutParams(mBox.getWidth(), HEIGHT);
			lp.gravity = Gravity.LEFT ;
			lp.leftMargin = 0;
			lp.topMargin = mBox.getHeight() - HEIGHT;
			mIconView.setLayoutParams(lp);
			mIconView.setBitmapShow(mBitmapIcon,0,TOP);
			addView(mIconView);
		}
	}

	/**
	 * 设置插件显示区域的位置和大小
	 * @param pluginBox 边框
	 */
	private void setLayout(Box pluginBox) {
		LayoutParams lp = new LayoutParams(pluginBox.getWidth(), pluginBox.getHeight());
		lp.gravity = Gravity.LEFT;
		lp.leftMargin = pluginBox.getLeftMargin();
		lp.topMargin = pluginBox.getTopMargin();
		setLayoutParams(lp);
	}
	
	@Override
	public void onResume() {
		
	}

	@Override
	public void onRender() {
		LogTag.i(TAG, "onRender");
		//1.初始化（加载）滑线坐标的位置和滑动节点所在的位置
		if(nodePosition == null || nodeImagePosition==null){
			// Node boundaries depend on the icon width set in initialize(), so they are computed
			// lazily here or by the lookup helpers.
			loadDatas();
		}
		//自动播放
		if(isAutoPlay){
			//read stat info
			HashMap<String, Object> hashmaps = new HashMap<String, Object>();
			// Auto-play reports a stat record with PlayMode 0, then schedules the first play after
			// mDelayTime seconds, e.g. 1.5 → 1500 ms.
			int playMode = 0;
			hashmaps.put("PlayMode", playMode);
			readPluginInfo(25, hashmaps, mEntity.getId());
			handler.sendEmptyMessageDelayed(MSG_PLAY_MUSIC, (long)(mDelayTime*1000));
		}
	}
	
	/**
	 * Builds nodePosition as nodeSize+1 cumulative pixel boundaries over the icon's travel: a
	 * travel of 400 with node values 0.25, 0.375 and 0.375 gives [0, 100, 250, 400]. Each node's
	 * images split its span evenly, e.g. 150 px with 3 images gives [0, 50, 100, 150]. nodeOffset
	 * is a third of one image's width (150/3/3 = 16) and serves as the drag threshold in
	 * onTouchEvent. Widths are truncated to int, so the last boundary can fall short of the
	 * travel.
	 */
	private void loadDatas(){
		int nodeSize = mNodes.size();
		if(nodeImagePosition!=null){
			nodeImagePosition.clear();
			nodeImagePosition = null;
		}
		nodeImagePosition = new ArrayList<int[]>(nodeSize);
		nodePosition = new int[nodeSize + 1];
		int width = mBox.getWidth() - mIconWidth;
		nodePosition[0] = 0;
		nodeOffset = new int[nodeSize];
		//单词节点位置
		for(int i=1;i<nodeSize+1;i++){
			SlideNode slideNode = mNodes.get(i-1);
			int nodeWidth = (int)(width*slideNode.getNodeValue());
			nodePosition[i] = nodePosition[i-1]  + nodeWidth;
			//节点图片的位置
			String[] nodeImagePaths = slideNode.getNodeImagePath();
			if(nodeImagePaths!=null&&nodeImagePaths.length>0){
				int length = nodeImagePaths.length;
				int[] ipositions = new int[length+1];
				ipositions[0] = 0;
				nodeOffset[i-1] = nodeWidth/length/3;
				for(int j=1;j<length+1;j++){
					ipositions[j] = nodeWidth*j/length; 
				}
				// The list index matches the node index.
				nodeImagePosition.add(i-1,ipositions);
			}else{
				// A node without images gets {0}; a search in it always returns -1, so the current
				// image stays, and that node's nodeOffset stays 0.
				nodeImagePosition.add(i-1,new int[]{0});
			}
		}
	}
	
	/**
	 * While audio plays, the margin is the node's left boundary plus its span times the played
	 * fraction, e.g. node [100, 250) at 2000 of 4000 ms gives 175. Otherwise the old margin
	 * advances by a tenth of the span and is capped at controller_max_width. Needs nodePosition
	 * loaded and mCurrentNodeIndex below the node count.
	 */
	private int calculateLeftMarginWhenPlaying(int oldMarginLeft) {
		double tempMargin =0;
		double nodeMargin = 0;
		if (mCurrentNodeIndex > 0) {
			// 当前节点之前所有节点对应的位置
			nodeMargin = nodePosition[mCurrentNodeIndex];
			tempMargin = nodeMargin;
		}
		int currentMargin = 0;
		if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
			double currentPlayTime = ((float) mMediaPlayer.getCurrentPosition())/ mMediaPlayer.getDuration();
			// 计算当前节点最大时间对应的位置
			double nodeAvaliableLength = nodePosition[mCurrentNodeIndex + 1]- nodePosition[mCurrentNodeIndex];
			tempMargin += (nodeAvaliableLength * currentPlayTime);
			// 位置 = 当前节点之前所有对应的位置 + (下一个节点位置-当前节点位置)*时间所占百分比
			return (int) tempMargin;
		} else {
			//根据移动的距离模拟
			oldMarginLeft += (nodePosition[mCurrentNodeIndex + 1]- nodePosition[mCurrentNodeIndex]) / 10;
			currentMargin = oldMarginLeft;
		}
		if (currentMargin >= controller_max_width) {
			return controller_max_width;
		} else {
			return currentMargin;
		}
	}

	/**
	 * Stops audio and all pending messages, returns to node 0 and shows the logo again until the
	 * next playback; the icon is rewound only in auto-play mode. onPause() runs this same
	 * teardown.
	 */
	@Override
	public void destroy() {
		LogTag.i(TAG, "destroy");
		isFristTouch = true;
		if(mLogoImageView != null){
			mLogoImageView.setVisibility(View.VISIBLE);
		}
		getView().clearAnimation();
		if(mMediaPlayer!=null){
			if(mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
			}
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		mCurrentNodeIndex = 0;
		//释放定时器
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
		}
		//将滑线图标归0
		if(isAutoPlay&&mBitmapIcon!=null){
			setIconMarginLeft(0);
		}
	}
	
	@Override
	public void onPause() {
		LogTag.i(TAG, "onPause");
		destroy();
	}

	@Override
	public void playAnimation() {
		LogTag.i(TAG, "playAnimation");
		if (mAnimationPair != null)
			mAnimationPair.startAnimation(this);
	}

	/**
	 * Frees the player, handler, icon bitmap and switcher resources; the handler becomes null here
	 * while onTouchEvent and playRandom use it directly, so this has to be the last call on the
	 * view.
	 */
	@Override
	public void releaseResources() {
		LogTag.i(TAG, "releaseResources");
		if(mMediaPlayer!=null){
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if(handler!=null){
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		if(mBitmapIcon != null&&!mBitmapIcon.isRecycled()){
			mBitmapIcon.recycle();
			mBitmapIcon = null;
		}
		if(mLogoImageView !=null){
			removeView(mLogoImageView);
		}
		nodeImageView.releaseResource();
	}
	
	/**
	 * Set by the first touch when auto-play is off; only later touches move the slider, and
	 * destroy() does not reset it.
	 */
	private boolean isActived = false;
	/**
	 * Drag distance accumulated since the last image check; 0 means the next move starts a new
	 * measurement.
	 */
	private int tempDistance = 0;
	private int lastX = 0;
	private boolean isFristTouch = true;
	/**
	 * Without auto-play, the first touch only schedules playback and returns false, so on Android
	 * the rest of that gesture is not delivered here and dragging works from the next gesture.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		//拖动事件不传递给父视图（不在处理手势操作）---
		getParent().requestDisallowInterceptTouchEvent(true); 
		if(isFristTouch && mLogoImageView != null){//隐藏logo图标
			mLogoImageView.setVisibility(View.INVISIBLE);
			isFristTouch = false;
		}
		if(!isActived && !isAutoPlay){
			handler.sendEmptyMessageDelayed(MSG_PLAY_MUSIC, (long)(mDelayTime*1000));
			isActived = true;
			return false;
		}
		
		switch (event.getAction()) {
		// Pressing pauses the audio and stops both update loops, so only the finger moves the
		// icon.
		case MotionEvent.ACTION_DOWN:
			//删除所有消息
			if(mMediaPlayer!=null&&mMediaPlayer.isPlaying()){
				mMediaPlayer.pause();
			}
			handler.removeCallbacksAndMessages(null);
			handler.removeMessages(MSG_STOP_UPDATE);
			break;
		case MotionEvent.ACTION_MOVE:
			float currentX = event.getX();
			mMarginLeft = (int) currentX;
			// The first move records lastX and sets tempDistance to 1 as a marker; later moves add
			// the step since lastX.
			if (tempDistance == 0) {
				lastX = (int) event.getX();
				tempDistance = 1;
			}else{
				tempDistance = tempDistance + mMarginLeft - lastX;
				lastX = mMarginLeft;
			}
			if(mMarginLeft>controller_max_width){
				mMarginLeft = controller_max_width-1;
			}else if(mMarginLeft<0){
				mMarginLeft = 1;
			}
			if(isShowLineAxis){
				setIconMarginLeft(mMarginLeft);
			}

			//切换节点图片
			if(nodeOffset!=null){
				// The image is re-checked only once the drag exceeds nodeOffset of
				// mCurrentNodeIndex, the node whose audio last played, e.g. more than 16 px for a
				// 150 px node with 3 images.
				if(Math.abs(tempDistance)>nodeOffset[mCurrentNodeIndex]){
					tempDistance = 0;
					judgeMovedPositionInNodes(mMarginLeft);
				}
			}else{
				judgeMovedPositionInNodes(mMarginLeft);
			}
			break;
		// Releasing reports a stat record, shows the image at the release point, seeks that node's
		// audio to the matching fraction and restarts the loops through MSG_UPDATE.
		case MotionEvent.ACTION_UP:
			//read stat info
			HashMap<String, Object> hashmaps = new HashMap<String, Object>();
			int playMode = 1;
			int touchMode = 4;
			hashmaps.put("PlayMode", playMode);
			hashmaps.put("TouchMode", touchMode);
			readPluginInfo(25, hashmaps, mEntity.getId());
			//根据当前位置定位播放音乐
			float tempX = event.getX();
			mMarginLeft = (int) tempX;
			if(mMarginLeft<0){
				mMarginLeft =  1;
			}else if(mMarginLeft>controller_max_width){
				mMarginLeft = controller_max_width-2;
			}
			judgeMovedPositionInNodes(mMarginLeft);
			judgeMusicPlay(mMarginLeft);
			handler.sendEmptyMessage(MSG_UPDATE);
			break;
		default:
			break;
		}
		return true;
	}
	
	
	/**
	 * Looks up mMarginLeft, which each caller sets to the argument first, to find the node, then
	 * finds the offset within that node among its image boundaries. For example, 175 in [0, 100,
	 * 250, 400] is node 1, and offset 75 in [0, 50, 100, 150] is image 1. The switcher is called
	 * only when the key index*10+imageIndex (here 11) changes.
	 */
	private  void judgeMovedPositionInNodes(float msgWhat){
		if(nodePosition==null){
			loadDatas();
		}
		int index = binarySearch(nodePosition, mMarginLeft);
		if(index<0){
			return;
		}
		int[] iPositions = nodeImagePosition.get(index);
		//计算当前在节点图片中的位置
		int imageIndex = binarySearch(iPositions, mMarginLeft-nodePosition[index]);
		if(imageIndex<0){
			return;
		}
		if(this.imageIndex!=index*10+imageIndex){
			this.imageIndex = index*10+imageIndex;
			nodeImagePaths = mNodes.get(index).getNodeImagePath();
			nodeImageView.onNodeItemChanged(nodeImagePaths[imageIndex]);
		}
	}
	int imageIndex;
	String[] nodeImagePaths = null;
	/**根据当前位置播放所在节点的音频*/
	private  void judgeMusicPlay(float msgWhat){
		// Restarts audio only when the node under mMarginLeft changed or nothing plays, then seeks
		// to the fraction of the node's span given by msgWhat, e.g. 175 in node [100, 250) → 0.5
		// of the duration.
		if(mMediaPlayer == null){
			mMediaPlayer = new SlideMediaPlayer(mNodes);
			mMediaPlayer.setOnAudioCompleteListener(SlideLineView.this);
		}
		if(nodePosition==null){
			loadDatas();
		}
		int index = binarySearch(nodePosition, mMarginLeft);
		if(index<0){
			return;
		}
		if(mCurrentNodeIndex !=index||!mMediaPlayer.isPlaying()){
			mCurrentNodeIndex = index;
			mMediaPlayer.playMusicIndex(mCurrentNodeIndex);
		}
		// isValidPath() is true while no track has started, so the file itself decides the seek.
		if(new File(mNodes.get(index).getNodeAudioPath()).exists()){
			//设置播放的百分比
			float duration = nodePosition[index+1] - nodePosition[index];
			float currentLength = msgWhat-nodePosition[index];
			float currentPosition = currentLength/duration;
			mMediaPlayer.setCurrentPosition(currentPosition);
		}
	}
	
	@Override
	public View getView() {
		return this;
	}

	/**
	 * Needs at least one node: clears pending loops, shows the chosen node's first image with key
	 * node*10, then MSG_PLAY_MUSIC starts its audio and moves the margin to its left boundary.
	 */
	@Override
	public void playRandom() {
		LogTag.i(TAG, "点击随机播放");
		//生成0至节点数之间的随机数
		Random random = new Random();
		int nodeCount = mNodes.size();
		mCurrentNodeIndex = random.nextInt(nodeCount);
		handler.removeCallbacksAndMessages(null);
		mCurrentNodeImagePath =  mNodes.get(mCurrentNodeIndex).getNodeImagePath()[0];
		imageIndex =  mCurrentNodeIndex*10 + 0;
		nodeImageView.onNodeItemChanged(mCurrentNodeImagePath);
		handler.sendEmptyMessage(MSG_PLAY_MUSIC);
	}
	
	/**
	 * 设置图片图标的位置
	 * @param marginLeft 图标的左边距
	 */
	private void setIconMarginLeft(int marginLeft){
		// Valid only when the axis is shown, since mIconView exists only then.
		mIconView.setBitmapShow(mBitmapIcon,marginLeft,TOP);
		mIconView.invalidate();
	}
	
	/**
	 * 查找滑线点位置所在节点的位置
	 * @param nodes 所有节点的位置数组
	 * @param marginPos 滑线点的当前位置
	 * @return 返回当前位置所在的节点索引
	 */
	public static int binarySearch(int[] nodes,int marginPos){
	        // Returns i with nodes[i] <= marginPos < nodes[i+1] for ascending boundaries, or -1
	        // before the first boundary or at or beyond the last. Trace for [0, 100, 250, 400] and
	        // 150: mid 1 (100 < 150) sets low to 2; mid 2 (250 > 150) sets high to 1, and 150 >
	        // nodes[1] returns 1.
	        int low=0;
	        int high=nodes.length-1;
	        int mid = -1;
	        if(marginPos<nodes[0]||marginPos>=nodes[high]){
	        	return -1;
	        }
	        while(low <= high) 
	        {
	        	  mid = (low+high)/2;
	              if(marginPos == nodes[mid])
	              {  
	            	  return mid;
	              }
	              else if(marginPos < nodes[mid])
	              {
	            	  high = mid-1; 
	            	  if(marginPos > nodes[high]){
	            		  return high;
	            	  }
	              }
	              else
	              {
	            	  low = mid+1;
	              }
	        }
	        return mid; 
	}

	/**
	 * The player calls this before starting the next track: it advances cyclically (last → 0) and
	 * shows that node's first image, while the player computes its next index from its own
	 * counter.
	 */
	@Override
	public void onComplete() {
		mCurrentNodeIndex = (mCurrentNodeIndex+1) % mNodes.size();
		mCurrentNodeImagePath =  mNodes.get(mCurrentNodeIndex).getNodeImagePath()[0];
		nodeImageView.onNodeItemChanged(mCurrentNodeImagePath);
	}
}
