package com.syteria.kernel;

/**
 * Holder for a video object on a page, with constants for its object type, a placeholder given as
 * a path or as raw bytes, a stream or file path, a box, titles and a flow position.
 */
public class QzVideoInfo {
	// 下面三个为obj的类型
	public final static int QZE_PAGEOBJ_VIDEO_NOCTRL = 14; // 无控制条无全屏按钮
	public final static int QZE_PAGEOBJ_VIDEO_CTRL = 13; // 有控制条有全屏按钮
	public final static int QZE_PAGEOBJ_VIDEO_FULLSCREEN = 15; // 点击出现黑色背景
	/**
	 * -1 lies outside the 13 to 15 range of the types above.
	 */
	public final static int QZE_PAGEOBJ_VIDEO_CLICK_FULLSCREEN = -1;	// 点击视频后全屏使用的

	public int mObjType;
	public String mPlaceImagePath; // 占位图路径
	public QzStream mVideoStream; // 媒体流
	public String mVideoPath; // 媒体文件路径
	public QzBox mRectBox;
	public int mAddShadow;

	public String mMainTitle;
	public String mSubTitle;

	public QzFlowPosition mFlowPos;

	public long mPlaceLength;
	public byte[] mPlaceImageContent;

	public QzVideoInfo(int ObjType, String PlaceImagePath, String VideoPath,
			QzBox RectBox, int AddShadow) {
		this.mObjType = ObjType;
		this.mPlaceImagePath = PlaceImagePath;
		this.mVideoPath = VideoPath;
		this.mRectBox = RectBox;
		this.mAddShadow = AddShadow;
	}

	/**
	 * Same as the five-argument constructor, but it also keeps the placeholder image bytes and
	 * their stated length.
	 */
	public QzVideoInfo(int ObjType, String PlaceImagePath, String VideoPath,
			QzBox RectBox, int AddShadow, byte[] imageData, long imageLength){
		this.mObjType = ObjType;
		this.mPlaceImagePath = PlaceImagePath;
		this.mVideoPath = VideoPath;
		this.mRectBox = RectBox;
		this.mAddShadow = AddShadow;
		this.mPlaceImageContent = imageData;
		this.mPlaceLength = imageLength;
	}

	public QzVideoInfo() {
	}

	/**
	 * Drops the image bytes and the stream, but keeps the paths, box and length, so the object
	 * still names its files.
	 */
	public void discard(){
		this.mPlaceImageContent = null;
		this.mVideoStream = null;
	}
}
