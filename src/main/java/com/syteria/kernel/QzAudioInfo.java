package com.syteria.kernel;

/**
 * Plain holder for an audio object on a page, with its images, stream or file, box, titles and
 * flow position.
 */
public class QzAudioInfo {
	public int mObjType;
	public String mPlaceImagePath; // 占位图路径
	public QzStream mAudioStream; // 媒体流
	public String mAudioPath; // 媒体文件路径
	public QzBox mRectBox;
	public int mAddShadow;
	public String mActiveImagePath; // 激活时图片路径

	public String mMainTitle;
	public String mSubTitle;

	public QzFlowPosition mFlowPos;
}
