/*
 * Wraps a native handle for a file stream embedded in a book. All operations are native calls.
 */
package com.syteria.kernel;

/** 书内嵌文件流(内核句柄) */
public class QzStream {
    public long mHandle;

    public native boolean open(int mode);

    public native void reset();

    public native byte[] read(long length);

    public native long getLength();

    public native void close();

    public native QzStream clone();
}
