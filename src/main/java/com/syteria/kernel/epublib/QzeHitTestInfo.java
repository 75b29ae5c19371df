/*
 * Describes an object hit inside a page, such as an image or media. It carries its bounding, rect
 * and clip boxes, the source image path, two titles, media sources with poster data, a GIF mode
 * and footnote text.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFileInfo;
import com.syteria.kernel.QzStream;

/** 页内对象(图片、媒体、脚注等)的命中信息 */
public class QzeHitTestInfo {
    /**
     * One playable source, given as a URL or a kernel stream, with an integer MIME type code.
     */
    public static class MediaSource {
        public String mUrl = "";
        public QzStream mStream;
        public int mMimeType;
    }

    public static class MediaInfo {
        /**
         * The arrays start empty rather than null, so they can be iterated without a null check.
         */
        public MediaSource[] mMediaSources = new MediaSource[0];
        public String mTitle = "";
        public QzFileInfo[] mPosterData = new QzFileInfo[0];
    }

    public QzBox mBoundingBox = new QzBox();
    public QzBox mRectBox = new QzBox();
    public QzBox mClipBox = new QzBox();
    public String mSrcImagePath = "";
    public String mMainTitle = "";
    public String mSubTitle = "";
    public MediaInfo mMediaInfo = new MediaInfo();
    public int mGifModel;
    public String mFootInfo = "";
}
