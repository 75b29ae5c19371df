/*
 * Moves to a target named by a path, with an argument, an animation flag and a completion
 * callback.
 */
package com.syteria.core.app;

/** 可按路径导航的对象 */
public interface Navigating {
    boolean navigate(String path, Object arg, boolean smoothly, Runnable onFinished);
    boolean navigateSmoothly(String path);
    boolean navigateSmoothly(String path, Runnable onFinished);
}
