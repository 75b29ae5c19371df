/*
 * Receives notice when a GL animation starts, ends or is cancelled.
 */
package com.syteria.reader.ui.general;

/** GL动画的开始、结束与取消 */
public interface GlAnimationListener {
    void onAnimationStart(GlAnimation animation);

    void onAnimationEnd(GlAnimation animation);

    void onAnimationCancel(GlAnimation animation);
}
