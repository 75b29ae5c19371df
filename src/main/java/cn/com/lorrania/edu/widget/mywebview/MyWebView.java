package cn.com.lorrania.edu.widget.mywebview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;

import androidx.fragment.app.Fragment;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The app's H5 container: a JsBridge web view with the app's settings, file chooser and camera
 * support (MyWebChromeClient / WebViewJSInterface, results come back to the host's
 * onActivityResult), full-screen video into a custom view, and back-key history navigation.
 */
public class MyWebView extends BridgeWebView {

    private MyWebChromeClient myWebChromeClient;
    private View customView;
    private Fragment fragment;
    private boolean canBackPreviousPage = true;
    private String superName;

    public MyWebView(Context context) {
        super(context);
        init();
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        initWebViewSet(false);
        setWebViewClient(new MyWebViewClient(getContext(), this));
        myWebChromeClient = new MyWebChromeClient(this);
        setWebChromeClient(myWebChromeClient);
        addJavascriptInterface(new WebViewJSInterface(this), "android");
    }

    /** JavaScript, storage, wide viewport; zoom controls when asked (documents). */
    public void initWebViewSet(boolean zoom) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setSupportZoom(zoom);
        settings.setBuiltInZoomControls(zoom);
        settings.setDisplayZoomControls(false);
    }

    public void loadWebUrl(String url) {
        if (url != null) loadUrl(url);
    }

    public MyWebChromeClient getMyWebChromeClient() {
        return myWebChromeClient;
    }

    /** Container that takes the page's full-screen video. */
    public void setCustomView(View container) {
        this.customView = container;
    }

    /** The full-screen video currently shown, null when none. */
    public View getCustomView() {
        return myWebChromeClient.getFullScreenView();
    }

    View getCustomContainer() {
        return customView;
    }

    /** Name of the screen that hosts this page (for logs). */
    public void setSuperName(String superName) {
        this.superName = superName;
    }

    public String getSuperName() {
        return superName;
    }

    /** Whether back goes to the previous page; the fragment receives the chooser/camera results. */
    public void setCanBackPreviousPage(boolean canBack, Fragment fragment) {
        this.canBackPreviousPage = canBack;
        this.fragment = fragment;
    }

    /** Starts an activity for a result from the host fragment if there is one, else from the activity. */
    void startForResult(Intent intent, int requestCode) {
        try {
            if (fragment != null && fragment.isAdded()) {
                fragment.startActivityForResult(intent, requestCode);
            } else if (getContext() instanceof Activity) {
                ((Activity) getContext()).startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException ignored) {
            // No app on this device handles the intent.
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && canBackPreviousPage && canGoBack()) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
