package org.oblefen.menu;

/** Receives the clicks of the EPUB page menus; returns whether the click was handled. */
public interface ButtonOnClick {
	boolean buttonClick(int viewId);
}
