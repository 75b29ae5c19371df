/*
 * Answers pull-to-refresh and load-more gestures by waiting five seconds and then telling the
 * layout the operation finished; no data is loaded.
 */
package com.galvovex.dps.view.pullable;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

/**
 * 下拉刷新 上拉加载更多
 */
@SuppressLint("HandlerLeak")
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

	/**
	 * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
	 * that has one, such as the UI thread; the message is handled 5000 ms later.
	 */
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// 加载操作
		new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

}
