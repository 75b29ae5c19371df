/*
 * Plain holder pairing an image id, an operator id and a title.
 */
package com.galvovex.mobile.study.entity;

/**
 * 首页九宫格的一项（assets/config.xml 的 icon）。
 */
public class GridMenuItem {
	public int imageId;
	public int operatorId;
	public String title;
}
