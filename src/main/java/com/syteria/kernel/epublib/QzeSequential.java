/*
 * A native view of a sequential-image object. It has a boundary and indexed cells whose image hit
 * info and play count are read per index. It tracks one active cell, and its first and second
 * title areas are rendered per cell into a render option.
 */
package com.syteria.kernel.epublib;

import com.syteria.kernel.QzBox;
import com.syteria.kernel.QzFlowRenderOption;

/** 序列图对象(内核) */
public class QzeSequential {
    public native QzBox getBoundary();
    public native int getCellCount();
    public native QzeHitTestInfo getCellImageInfo(int index);
    public native int getCurActiveCell();
    public native void setCurActiveCell(int index);
    public native QzBox getFirstTitleBoundaryInSequential();
    public native QzBox getSecondTitleBoundaryInSequential();
    public native int getPalyCount(int index);
    public native int getTitleCount();
    public native void renderCellFirstTitle(int index, QzFlowRenderOption option);
    public native void renderCellSecondTitle(int index, QzFlowRenderOption option);
}
