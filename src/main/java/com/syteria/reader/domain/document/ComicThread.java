package com.syteria.reader.domain.document;

/**
 * findFirstFrame maps a point anchor to an index usable with getFrame.
 */
public abstract class ComicThread {

    /**
     * get frame count
     */
    public abstract int getFrameCount();

    /**
     * get frame by index
     */
    public abstract ComicFrame getFrame(int index);

    /**
     * find first frame
     */
    public abstract int findFirstFrame(PointAnchor anchor);

}
