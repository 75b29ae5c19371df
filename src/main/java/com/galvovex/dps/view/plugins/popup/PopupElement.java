/*
 * Base for one element of popup content: the constructor copies the element's type, file path and
 * context from PopupItems, and subclasses implement the reset, show, dismiss, render and destroy
 * steps.
 */
package com.galvovex.dps.view.plugins.popup;

import android.content.Context;

import com.galvovex.cebx.internal.domain.plugin.popup.PopupItems;

public abstract class PopupElement {
	
	protected String mElementType;
	protected String mElementPath;
	protected Context mContext;
	
	public PopupElement(Context context, PopupItems popupItems) {
		mContext = context;
		mElementType = popupItems.getObjectType();
		mElementPath = popupItems.getObjectPath();
	}
	
	/**
	 * 重置(下一条时)
	 */
	public abstract void reset();

	/**
	 * 展示弹出内容
	 */
	public abstract void show();
	
	/**
	 * 隐藏弹出内容
	 */
	public abstract void dismiss();

	/**
	 * 排版下载的媒体数据(图片、视频、文字等等)
	 */
	public abstract void onRender();
	
	
	/**
	 * 销毁
	 */
	public abstract void destroy();

}
