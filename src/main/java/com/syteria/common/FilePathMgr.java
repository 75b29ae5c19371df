/*
 * Abstract set of path getters that a subclass must supply for the root, cache, temp, work and
 * download folders. It holds no state.
 */
package com.syteria.common;

/** 阅读器目录约定 */
public abstract class FilePathMgr {
    public abstract String getReaderRoot();
    public abstract String getReaderCacheRoot();
    public abstract String getReaderTempDir();
    public abstract String getReaderWorkDir();
    public abstract String getDownLoadFictionSubDir();
    public abstract String getDownLoadCoversSubDir();
    public abstract String getDownLoadDir();
}
