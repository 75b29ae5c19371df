package cn.com.lorrania.edu.widget.mywebview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Page client of MyWebView: keeps http(s) pages in the view (the bridge script is added when a
 * page finishes) and hands other schemes (tel:, weixin:, alipays: ...) to the system.
 */
public class MyWebViewClient extends BridgeWebViewClient {
    private final Context context;

    public MyWebViewClient(Context context, MyWebView webView) {
        super(webView);
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        String scheme = uri.getScheme();
        if ("http".equals(scheme) || "https".equals(scheme) || "file".equals(scheme)) {
            return false;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }
}
