/*
 * Hosts an in-app web browser: it builds a toolbar layout around a WebView, loads the given URL,
 * and maps toolbar touches to close, back, forward, reload and a "more" popup. The constructor
 * must call initView before initWebView, because initWebView configures the WebView and hands over
 * the pre/next buttons that initView looks up. The page is loaded last so the custom client is
 * already attached. The popup offers copy-link and open-elsewhere, is built on first use and
 * reused, and its items share the toolbar's touch handler. onBack detaches and destroys the
 * WebView.
 */
package com.syteria.reader.domain.document;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galvovex.dps.founderreader.R;
import com.syteria.core.app.Controller;
import com.syteria.core.app.ManagedContextBase;
import com.syteria.util.DialogUtil;

// 浏览器控制器
public class BroswerController extends Controller implements View.OnTouchListener {

	private WebView mWebView;
	private ProgressBar mLoadingView;
	/**
	 * Only ever holds the URL passed to the constructor, so copy-link and open-elsewhere use it
	 * even after the user has navigated to other pages.
	 */
	private String mUrl = "";
	private ImageView close;
	private ImageView pre,next;
	private ImageView more, refresh;
	private LinearLayout webview_content;
	private PopupWindow mPopupWindow;

	public BroswerController(ManagedContextBase context, String url) {
		super(context);
		mUrl = url;
		setContentView(initView());
		initWebView();
		mWebView.loadUrl(url);
	}

	private void initWebView() {
		WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		mWebView.requestFocus();
		settings.setSupportZoom(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setBuiltInZoomControls(true);
		// The client gets the loading bar and the back/forward buttons so it can update them as
		// pages load.
		QzWebViewClient qzclient = new QzWebViewClient(getContext(), mLoadingView);
		qzclient.setbackandforwardView(pre, next);
		mWebView.setWebChromeClient(new WebChromeClient());
		mWebView.setWebViewClient(qzclient);
	}

	private View initView() {
		View view = View.inflate(getContext(), R.layout.layout_broswer_view, null);
		webview_content = (LinearLayout) view.findViewById(R.id.webview_content);
		close = (ImageView) view.findViewById(R.id.close);
		pre = (ImageView) view.findViewById(R.id.pre);
		next = (ImageView) view.findViewById(R.id.next);
		more = (ImageView) view.findViewById(R.id.more);
		refresh = (ImageView) view.findViewById(R.id.refresh);
		mLoadingView = (ProgressBar) view.findViewById(R.id.loadingview);
		close.setOnTouchListener(this);
		pre.setOnTouchListener(this);
		next.setOnTouchListener(this);
		more.setOnTouchListener(this);
		refresh.setOnTouchListener(this);
		mWebView = (WebView) view.findViewById(R.id.webview);
		return view;
	}

	/**
	 * For every button, ACTION_DOWN returns true so the view keeps getting the gesture, and the
	 * action runs on ACTION_UP. Any other event action, or an unknown view, falls through to
	 * return false.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view.getId() == R.id.close) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				return true;
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				requestBack();
				return true;
			}
		} else if (view.getId() == R.id.pre) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				return true;
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mWebView.canGoBack()){
					mWebView.goBack();
				}
				else {
					// Tells the user this is already the first page. The forward button gives no
					// such feedback when it cannot move.
					DialogUtil.showToast(getContext(), "当前已经是第一页了");
				}
				return true;
			}
		} else if (view.getId() == R.id.next) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				return true;
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (mWebView.canGoForward()){
					mWebView.goForward();
				}
				return true;
			}
		} else if (view.getId() == R.id.more) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				return true;
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				showPopupWindow();
				return true;
			}
		} else if (view.getId() == R.id.refresh) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				mWebView.reload();
				return true;
			}
		} else if (view.getId() == R.id.copy_link) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				return true;
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				// Puts mUrl on the system clipboard, confirms with a toast, then closes the popup.
				ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
				cmb.setText(mUrl); // 设置剪贴板内容
				DialogUtil.showToast(getContext(), getResources().getString(R.string.general__web_window_view__copy_notify));
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
				return true;
			}
		} else if (view.getId() == R.id.other_open) {
			if (event.getAction() == MotionEvent.ACTION_DOWN)
				return true;
			else if (event.getAction() == MotionEvent.ACTION_UP) {
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
				// The popup is dismissed first, and then mUrl is handed to whichever activity
				// handles ACTION_VIEW.
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				Uri content_uri = Uri.parse(mUrl);
				intent.setData(content_uri);
				getActivity().startActivity(intent);
				return true;
			}
		}
		return false;
	}

	private void showPopupWindow() {
		// Built only once. Being focusable and outside-touchable with a non-null background lets a
		// tap outside the popup dismiss it.
		if (this.mPopupWindow == null) {
			View view = View.inflate(getContext(), R.layout.broswercontroller_popupwindow_view, null);
			TextView copy_link = (TextView) view.findViewById(R.id.copy_link);
			TextView other_open = (TextView) view.findViewById(R.id.other_open);
			copy_link.setOnTouchListener(this);
			other_open.setOnTouchListener(this);
			this.mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			this.mPopupWindow.setAnimationStyle(R.style.AnimationPreview);
			this.mPopupWindow.setFocusable(true);
			this.mPopupWindow.setOutsideTouchable(true);
			this.mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		}
		// Puts the popup's top-left corner at the middle of the more button's bottom edge, using
		// the button's offsets inside its parent. For example, left 600, width 80, top 10 and
		// height 48 give (640, 58).
		this.mPopupWindow.showAtLocation(more, Gravity.NO_GRAVITY,
				more.getLeft() + more.getWidth() / 2, more.getTop() + more.getHeight());
	}

	@Override
	protected boolean onBack() {
		// Takes the WebView out of its container before destroying it, and clears the field so it
		// is not used again.
		webview_content.removeView(mWebView);
		if (mWebView != null) {
			mWebView.destroy();
			mWebView = null;
		}
		return false;
	}

}
