/*
 * Describes one icon of a popup-icon plugin: where it sits, its own width and height, the normal
 * and highlighted image paths, an action string, and an action position index. Unlike the plugin
 * classes, it does not extend AbsPlugin.
 */
package com.galvovex.cebx.internal.domain.plugin.popup;

import com.galvovex.cebx.internal.domain.plugin.Box;

public class IconBox {
	/**
	 * The box carries its own width and height, and the width and height fields below are set
	 * separately, so the two pairs can disagree.
	 */
	private Box box;
	private int width;
	private int height;
	private String iconPath;
	private String hightlightIconPath;
	private String icoAction;
	/**
	 * The index is a plain int. It is 0 until it is set and is not range-checked.
	 */
	private int actionPosIndex;

	public Box getBox() { return box; }
	public void setBox(Box box) { this.box = box; }
	public int getWidth() { return width; }
	public void setWidth(int width) { this.width = width; }
	public int getHeight() { return height; }
	public void setHeight(int height) { this.height = height; }
	public String getIconPath() { return iconPath; }
	public void setIconPath(String iconPath) { this.iconPath = iconPath; }
	public String getHightlightIconPath() { return hightlightIconPath; }
	public void setHightlightIconPath(String hightlightIconPath) { this.hightlightIconPath = hightlightIconPath; }
	public String getIcoAction() { return icoAction; }
	public void setIcoAction(String icoAction) { this.icoAction = icoAction; }
	public int getActionPosIndex() { return actionPosIndex; }
	public void setActionPosIndex(int actionPosIndex) { this.actionPosIndex = actionPosIndex; }
}
