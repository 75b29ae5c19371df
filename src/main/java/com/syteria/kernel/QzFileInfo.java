/*
 * Carries the raw bytes of a file that the kernel returns.
 */
package com.syteria.kernel;

/** 内核返回的文件数据 */
public class QzFileInfo {
    public byte[] mData;
}
