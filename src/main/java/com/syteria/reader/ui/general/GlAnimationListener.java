package com.syteria.reader.ui.general;

/** GL动画回调 */
public interface GlAnimationListener {
}
