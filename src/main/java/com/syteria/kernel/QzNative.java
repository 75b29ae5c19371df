package com.syteria.kernel;

/** 内核(librdkernel) JNI包装类的基类 */
public abstract class QzNative {
}
