/*
 * A WebView for API 11 and up that serves epub content by intercepting requests. Every resource
 * request goes to onRequest, which fetches the resource from the book and wraps its bytes and MIME
 * type in a WebResourceResponse. Link navigation passes through shouldOverrideUrlLoading, which
 * handles in turn script-bridge URLs, page-over requests, in-book anchors and web links, each of
 * which is consumed. Anything else falls to the default handling. The client also shows a progress
 * bar when a page starts, calls onPageLoaded when an HTML page finishes and records zoom changes
 * in mCurrentScale.
 */
package org.oblefen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 阅读显示视图
 * 
 */
@TargetApi(11)
public class EpubWebView30 extends EpubWebView {
	
	private static final String TAG = "EpubWebview30";
	/**
	 * Kept so callLocalBrowser can start an activity.
	 */
	private Context mContext;
	public EpubWebView30(Context context) {
		super(context, null);
		mContext = context;
	}

	public EpubWebView30(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	@Override
	protected void addWebSettings(WebSettings ws) {
		// Hides the on-screen zoom buttons; this setter exists only from API 11, as the TargetApi
		// annotation marks.
		ws.setDisplayZoomControls(false);
	}

	@Override
	protected WebViewClient createWebViewClient() {
		return new WebViewClient() {   
			
			@Override   
            public android.webkit.WebResourceResponse shouldInterceptRequest(WebView view, String url)
            {   
		           // Returns a response for every request, including an empty one when the
		           // resource is missing.
		           return onRequest(url);
		    }   
            @Override   
            public boolean shouldOverrideUrlLoading(WebView view, String url) { 
            	Log.i(TAG, "shouldOverrideUrlLoading: url = " + url);
            	// The order of the checks matters: a URL is tested as a bridge call first, then as
            	// a page-over request, then as an anchor and last as a web link.
            	if (isJSBridgeObj(url)) {
                    getJSBridgeObj(url);
                    return true;
                } else if (isJSPageOverRequest(url)) {
                        doJsPageOverProcess(url);
                        return true;                   
                } else if(isContainsAnchor(url)) {
                	// Anchor links such as "chap1.xhtml#note3" are consumed, so the WebView does
                	// not load them.
                	return true;
                } else if (processWebLink(view, url)) {
                	return true;
                }
                // The default returns false, so the WebView loads the URL itself.
                return super.shouldOverrideUrlLoading(view, url); // 返回true时会被拦截掉，返回false时不会被拦截
            }
            
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				Log.i(TAG, "[onPageStarted] url = " + url);
				showProgressBar();
				super.onPageStarted(view, url, favicon);
			}
			
			@Override  
            public void onPageFinished(WebView view, String url) {
				Log.i(TAG, "[onPageFinished] url = " + url);
				super.onPageFinished(view, url);
            	// Only URLs ending in .xhtml or containing .html or .htm count as a finished page.
            	if (isMainPage(url)) {
            		onPageLoaded();
            	}
            }
			
			@Override
			public void onScaleChanged(WebView view, float oldScale,
					float newScale) {
				super.onScaleChanged(view, oldScale, newScale);
				mCurrentScale = newScale;
			}
			
		};      
	}
	
	private boolean isMainPage(String url) {
		return (url.endsWith(".xhtml") || url.contains(".html") || url.contains(".htm"));
	}
	
	private boolean processWebLink(WebView view, String url) {
		if (url
				.contains("http://localhost:1026/OEBPS/Text/www.")) {
			String defaultUrl = "http://"
					+ url.substring(url.indexOf(".") - 3);
			setGotoWebLink(true);
			callLocalBrowser(defaultUrl);
			return true;
		} else if (url
				.contains("http://localhost:1026/")) {
			// Any other URL on the local server is left for the WebView to load.
			return false;
		} else if (url.contains("http://")) {
			setGotoWebLink(true);
			callLocalBrowser(url);
			return true;
		}
		return false;
	}
	
	private boolean isContainsAnchor(String url) {
		return (url.contains(".xhtml#") || url.contains(".html#") || url.contains(".htm#"));
	}
	
	public void callLocalBrowser(String url) {   
        Intent intent= new Intent();        
        // This is the standard view action, so the system picks an app that can show the URI.
        intent.setAction("android.intent.action.VIEW");    
        Uri content_url = Uri.parse(url);   
        intent.setData(content_url);  
        mContext.startActivity(intent);
	}
	
	 @Override
	    protected void LoadUri(Uri uri)
	    {
	        // Loads the URI in its string form.
	        loadUrl(uri.toString());
	    }
	 private  WebResourceResponse onRequest(String url)
	    {
		 WebResourceResponse response = null;  
	        Uri uri = Uri.parse(url);
	         // Created with an empty MIME type and no data before the fetch, so this empty
	         // response is what a failed fetch returns.
	         response = new WebResourceResponse("","UTF-8",null);
	        ResourceResponse p_response = fetch(uri);
	        // A missing resource is reported to the client as ERROR_FILE_NOT_FOUND, and the
	        // WebView is still given the empty response.
	        if (p_response == null)
	        {
	            // We need to trigger the error handler in WebKit
	            getWebViewClient().onReceivedError(this, WebViewClient.ERROR_FILE_NOT_FOUND, "Unable to find resource in epub", url);
	            return response;
	        }

	        // Copies the fetched bytes and MIME type, and the encoding stays UTF-8.
	        response.setData(p_response.getData());
	        response.setMimeType(p_response.getMimeType());
	        return response;
	    }
	
}
