/*
 * Places a clickable text view over a hyperlink area of a reader page and opens the link when it
 * is tapped. initialize must run first: it stores the Hyperlink and base path from the LinkRect,
 * clamps the rect to the page, then sizes and positions the view with FrameLayout parameters and
 * installs the click listener. A tap goes to the system browser when isAllowSafari is set, and
 * otherwise to WebViewActivity.
 */
package com.galvovex.dps.view.plugins.hylnk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galvovex.cebx.internal.domain.journal.model.LinkRect;
import com.galvovex.cebx.internal.domain.plugin.hylnk.Hyperlink;
import com.galvovex.dps.utils.LogTag;

import java.io.File;

/**
 * 超链接
 */
public class HyperlinksView extends TextView {

	private static final String TAG = "HyperlinksView";
	private String mBaseUri;
	private Hyperlink mHyperlink;
	private Context mContext;

	public HyperlinksView(Context context) {
		super(context);
		this.mContext = context;
		LogTag.i(TAG, "初始化<超链接>组件");
	}

	/**
	 * The LinkRect's hyperlink must be non-null here, because refreshMargin reads the page width
	 * and height from it.
	 */
	public void initialize(LinkRect linkRect) {
		HyperlinksView.this.setAutoLinkMask(Linkify.ALL);

		mHyperlink = linkRect.getHyperlink();
		mBaseUri = linkRect.getBaseUriPath();

		setLayout(linkRect);
		
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startWebView();
			}
		});
	}

	/**
	 * 查看网页
	 */
	private void startWebView() {
		// Returns without opening anything when no hyperlink is held.
		if (null == mHyperlink)
			return;
		// 使用系统浏览器
		if (mHyperlink.isAllowSafari()) {
			startBrowser(mHyperlink.isLocalFile(), mHyperlink.getUrl());
		}// 使用本地浏览器
		else {
			startLocalWebView(mHyperlink.isLocalFile(), mHyperlink.getUrl());
		}
	}

	/**
	 * 调用系统浏览器
	 * 
	 * @param isLocalFile
	 * @param mUri
	 */
	private void startBrowser(boolean isLocalFile, String mUri) {
		Uri uri;
		if (mHyperlink.isLocalFile()) {
			uri = Uri.parse("file://" + mBaseUri + File.separator + mUri);
		} else {
			uri = Uri.parse(mUri);
		}
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		try {
			mContext.startActivity(intent);// 启动浏览器
		} catch (ActivityNotFoundException e) {
			LogTag.i(TAG, "无可处理该链接的应用: " + uri);
		}
	}

	/**
	 * 调用本地浏览器
	 * 
	 * @param isLocalFile
	 * @param mUri
	 */
	private void startLocalWebView(boolean isLocalFile, String mUri) {
		Intent intent = new Intent(mContext, WebViewActivity.class);
		intent.putExtra("is_local_file", isLocalFile);
		intent.putExtra("uri", mUri);
		if (isLocalFile) {
			intent.putExtra("base_uri", mBaseUri);
		}
		mContext.startActivity(intent);
	}

	/**
	 * 设置布局位置
	 * 
	 * @param linkRect
	 */
	private void  setLayout(LinkRect linkRect) {

		// Clamping has to come first so that the size and margins below use coordinates inside the
		// page.
		refreshMargin(linkRect);

		// Width and height are the clamped edge differences, truncated to int. For example, left
		// 10.7 and right 110.2 give a width of 99 and a left margin of 10.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int) (linkRect.getRight() - linkRect.getLeft()),
				(int) (linkRect.getBottom() - linkRect.getTop()), Gravity.LEFT);

		layoutParams.leftMargin = (int) linkRect.getLeft();
		layoutParams.topMargin = (int) linkRect.getTop();

		this.setLayoutParams(layoutParams);
	}


	/**
	 * Changes the passed LinkRect in place, so the caller's rect keeps the clamped values. For
	 * example, left -5 becomes 0, and right 820 on an 800-wide page becomes 800.
	 */
	private void refreshMargin(LinkRect linkRect){
		if(linkRect.getLeft()<0){
			linkRect.setLeft(0);
		}
		if(linkRect.getTop()<0){
			linkRect.setTop(0);
		}
		if(linkRect.getRight()>linkRect.getHyperlink().getPageWidth()){
			linkRect.setRight(linkRect.getHyperlink().getPageWidth());
		}
		if(linkRect.getBottom()>linkRect.getHyperlink().getPageHeight()){
			linkRect.setBottom(linkRect.getHyperlink().getPageHeight());
		}
	}
}
