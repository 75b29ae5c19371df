/*
 * Holds one grid cell's image and title views together with an operator id and an icon id. It only
 * stores values and does no work itself.
 */
package com.galvovex.mobile.study.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 首页九宫格一格的视图与它对应的操作。
 */
public class MenuViewHolder {
	private ImageView image;
	private TextView title;
	private int operatorId;
	private int iconId;

	public ImageView getImage() { return image; }
	public void setImage(ImageView image) { this.image = image; }
	public TextView getTitle() { return title; }
	public void setTitle(TextView title) { this.title = title; }
	public int getOperatorId() { return operatorId; }
	public void setOperatorId(int operatorId) { this.operatorId = operatorId; }
	public void setIconId(int iconId) { this.iconId = iconId; }
}
