package com.syteria.core.ui;

/** 可滚动容器 */
public interface Scrollable {
}
