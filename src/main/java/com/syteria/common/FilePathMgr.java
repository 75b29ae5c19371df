package com.syteria.common;

/** FilePathMgr */
public abstract class FilePathMgr {
}
