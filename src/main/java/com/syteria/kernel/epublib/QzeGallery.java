/*
 * A native view of a gallery object in a page. It spans a begin and end flow position within a
 * boundary and holds indexed cells whose type can be queried, some carrying video info. It tracks
 * one active cell and exposes title, image and thumbnail areas. It also offers point-based text
 * selection and renders a first and second title per cell.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowPosition;
import com.syteria.kernel.QzFlowRenderOption;
import com.syteria.kernel.QzPos;
import com.syteria.kernel.QzVideoInfo;

/** 画廊对象(内核) */
public class QzeGallery {
    public native QzFlowPosition getBeginPosition();
    public native QzFlowPosition getEndPosition();
    public native QzBox getBoundary();
    public native int getCellCount();
    public native int getCellType(int index);
    public native QzVideoInfo getCellVideoInfo(int index);
    public native int getCurActiveCell();
    public native void setCurActiveCell(int index);
    public native QzBox getFirstTitleBoundaryInGallery();
    public native QzBox getSecondTitleBoundaryInGallery();
    public native QzBox getImageBoundaryInGallery();
    public native QzBox getImageListBoundaryInGallery();
    public native QzeHitTestInfo[] getInteractiveImages();
    public native int getNeedAddShadow();
    public native int getSlideStatus();
    /**
     * Maps two points to a pair of flow positions. getTextRects takes such a pair and returns the
     * boxes that cover that text.
     */
    public native QzFlowPosition[] getSelectionRange(QzPos begin, QzPos end);
    public native QzBox[] getTextRects(QzFlowPosition begin, QzFlowPosition end);
    public native int getThumbnailCount();
    public native QzeHitTestInfo getThumbnailImageInfo(int index);
    public native int getThumbnailType();
    public native int getTitleCount();
    public native void renderCellFirstTitle(int index, QzFlowRenderOption option);
    public native void renderCellSecondTitle(int index, QzFlowRenderOption option);
}
