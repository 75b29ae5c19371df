/*
 * Wraps the native handle of one table-of-contents node. Children are fetched by index as raw long
 * handles, and each can be wrapped in a new instance.
 */
package com.syteria.kernel.epublib;

/** 目录节点(内核句柄) */
public class QzeTocPointWrapper {
    private final long mHandle;

    public QzeTocPointWrapper(long handle) {
        mHandle = handle;
    }

    public native long GetChildCount();
    public native long GetChildByIndex(int index);
    public native long GetDepth();
    public native String GetTitle();
    public native String GetDest();
    public native String getDestPortionId();
    public native boolean IsContentValid();
}
