/*
 * A feature that exposes the current Theme, giving access to its sizes.
 */
package com.syteria.reader.ui;

import com.syteria.core.app.Feature;

/** 主题功能 */
public interface ThemeFeature extends Feature {
    Theme getTheme();
}
