package com.syteria.core.ui;

/** ViewScroller */
public class ViewScroller implements Scrollable {
}
