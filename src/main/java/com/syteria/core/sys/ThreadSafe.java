package com.syteria.core.sys;

/** 标记: 实现类可在多线程下使用 */
public interface ThreadSafe {
}
