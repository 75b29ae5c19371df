/*
 * Single-method callback type that an anonymous class can implement inline.
 */
package com.syteria.core.ui;

/** 在线程空闲时运行; 返回true表示下次空闲时再运行 */
public interface IdleRunnable {
    boolean idleRun();
}
