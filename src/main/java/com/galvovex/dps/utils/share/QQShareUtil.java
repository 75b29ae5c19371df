/*
 * Sends share requests to QQ and QQ Zone through the Tencent SDK. A caller gets the single
 * instance and calls init, which stores a Tencent client in the static mTencent. Each share method
 * then fills a Bundle with the SDK's keys and passes it, along with the caller's listener for
 * results, to that client.
 */
package com.galvovex.dps.utils.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/**
 * QQ分享
 *
 */
public class QQShareUtil {

	// 分享的
	public static Tencent mTencent;

	/**
	 * App id passed to Tencent.createInstance in init, so changing it affects only clients created
	 * afterwards.
	 */
	public static String mAppid = "YOUR_QQ_APP_ID";

	private static QQShareUtil mInstance;

	private QQShareUtil() {

	}

	/**
	 * 获得实例
	 * 
	 */
	public static QQShareUtil getInstantce() {
		// The instance is created lazily with no locking; later calls reuse the first instance.
		if (mInstance == null) {
			mInstance = new QQShareUtil();
		}
		return mInstance;
	}

	/**
	 * 初始化
	 */
	public void init(Context context) {
		// Must run before any share method, because those methods call mTencent directly and it
		// stays null until this point. Calling init again replaces the shared client.
		mTencent = Tencent.createInstance(mAppid, context);
	}

	/**
	 * 简单分享方法，分享文字+图片
	 * 
	 */
	public void shareToQQ(Activity activity, String titleName,
			String fileAbstract, String targetUrl, String imageUrl,
			String appName, String flag, IUiListener listener) {
		Bundle bundle = new Bundle();
		// 文本代表1、图片代表5
		int shareType = 1;
		bundle.putInt("req_type", shareType);// 设置分享的类型，图文分享(普通分享)

		bundle.putString("title", titleName);// 标题
		bundle.putString("summary", fileAbstract);// 摘要
		bundle.putString("targetUrl", targetUrl);// 内容地址

		bundle.putString("imageUrl", imageUrl);// 图片地址

		bundle.putString("appName", appName);// 应用名称
		// The caller's flag string is passed through unchanged, whereas shareToQQzone always puts
		// the integer 1 under this key.
		bundle.putString("cflag", flag);

		mTencent.shareToQQ(activity, bundle, listener);
	}

	/**
	 * 分享到QQ空间
	 * 
	 */
	public void shareToQQzone(Activity activity, String titleName, String summary,
			String url, ArrayList<String> imgPathList, IUiListener listener) {
		try {
			Bundle params = new Bundle();
			// 图文分享
			params.putInt("req_type", 1);
			// 分享标题
			params.putString("title", titleName);
			// 分享跳转URL
			params.putString("targetUrl", url);
			// 分享的摘要
			params.putString("summary", summary);
			// 分享图片链接
			params.putStringArrayList("imageUrl",
					imgPathList);
			params.putInt("cflag", 1);
			// Any exception from building or sending the request is caught and dropped, including
			// a null mTencent before init. The listener is then the only feedback.
			mTencent.shareToQzone(activity, params, listener);
		} catch (Exception e) {

		}

	}

	/**
	 * 分享图片至QQ
	 * 
	 */
	public void shareImgToQQ(Activity activity, String imageLocalUrl,
			String appName, IUiListener listener) {
		Bundle params = new Bundle();
		params.putString("imageLocalUrl", imageLocalUrl);
		// This request carries only the local image path, with no title, summary or target URL.
		params.putInt("req_type", 5); // 设置分享的类型
		mTencent.shareToQQ(activity, params, listener);
	}
}
