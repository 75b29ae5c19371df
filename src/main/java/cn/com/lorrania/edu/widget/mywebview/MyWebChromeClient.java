/*
 * Connects the page's file inputs and full-screen video to the hosting screen. onShowFileChooser
 * stores the page's callback and starts an intent through MyWebView.startForResult. The host later
 * reaches the stored callback through the getters and setters to deliver the chosen Uri.
 * onShowCustomView and onHideCustomView move the video view into and out of the container that
 * MyWebView supplies, swapping visibility with the web view.
 */
package cn.com.lorrania.edu.widget.mywebview;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * File inputs of the page: the chosen or captured file goes back through mUploadCallbackAboveL
 * (or mUploadMessage) from the host's onActivityResult. Request codes: 7777 photo, 5555 video,
 * 4444 picture, 6666 audio, 2222 any file. Also shows the page's full-screen video in the custom
 * container.
 */
public class MyWebChromeClient extends WebChromeClient {

    private final MyWebView webView;
    /**
     * Callbacks are held from the moment a chooser or capture intent starts until the host answers
     * them.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    /**
     * Both the view and its callback are non-null only while a full-screen view is shown.
     */
    private View fullScreenView;
    private CustomViewCallback fullScreenCallback;

    public MyWebChromeClient(MyWebView webView) {
        this.webView = webView;
    }

    public ValueCallback<Uri> getmUploadMessage() {
        return mUploadMessage;
    }

    public void setmUploadMessage(ValueCallback<Uri> mUploadMessage) {
        this.mUploadMessage = mUploadMessage;
    }

    public ValueCallback<Uri[]> getmUploadCallbackAboveL() {
        return mUploadCallbackAboveL;
    }

    public void setmUploadCallbackAboveL(ValueCallback<Uri[]> mUploadCallbackAboveL) {
        this.mUploadCallbackAboveL = mUploadCallbackAboveL;
    }

    View getFullScreenView() {
        return fullScreenView;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // An earlier request that never got an answer is completed with null first, so the page's
        // previous input is not left waiting.
        if (mUploadCallbackAboveL != null) mUploadCallbackAboveL.onReceiveValue(null);
        mUploadCallbackAboveL = filePathCallback;
        String accept = params.getAcceptTypes() == null ? "" : String.join(",", params.getAcceptTypes());
        boolean capture = params.isCaptureEnabled();
        if (accept.contains("image") && capture) {
            webView.startForResult(WebViewJSInterface.photoIntent(webView.getContext()), 7777);
        } else if (accept.contains("video") && capture) {
            webView.startForResult(WebViewJSInterface.videoIntent(webView.getContext()), 5555);
        } else if (accept.contains("image")) {
            webView.startForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 4444);
        } else if (accept.contains("audio")) {
            webView.startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*"), 6666);
        } else {
            webView.startForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE), 2222);
        }
        // Returning true means the callback will be answered later through the host's result.
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        View container = webView.getCustomContainer();
        // Without a ViewGroup container there is nowhere to put the video, so WebView is told
        // straight away that it is hidden.
        if (!(container instanceof ViewGroup)) {
            callback.onCustomViewHidden();
            return;
        }
        fullScreenView = view;
        fullScreenCallback = callback;
        ((ViewGroup) container).addView(view);
        container.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onHideCustomView() {
        View container = webView.getCustomContainer();
        // A call with nothing shown is ignored, so a repeated hide does nothing.
        if (fullScreenView == null || !(container instanceof ViewGroup)) return;
        ((ViewGroup) container).removeView(fullScreenView);
        container.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
        fullScreenView = null;
        // The callback is notified after the views are restored, then both fields are cleared for
        // the next show.
        if (fullScreenCallback != null) fullScreenCallback.onCustomViewHidden();
        fullScreenCallback = null;
    }
}
