/*
 * Plain data for a paragraph's audio: paths or a kernel stream, plus two image paths.
 */
package com.syteria.kernel;

/** 段落音频 */
public class QzAudioParaInfo {
    public int mObjType;
    public String mAudioPath = "";
    public String audioPath = "";
    public QzStream mAudioStream;
    public String mPlaceImagePath = "";
    public String mActiveImagePath = "";
}
