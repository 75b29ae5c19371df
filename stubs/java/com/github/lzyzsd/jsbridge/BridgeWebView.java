// Stand-in for JsBridge's BridgeWebView (com.github.lzyzsd.jsbridge): page JS and registered native handlers call each other.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** The page calls window.WebViewJavascriptBridge.callHandler(name, data, cb); callHandler() here calls the page's registerHandler ones. */
public class BridgeWebView extends WebView {
    /** Defines window.WebViewJavascriptBridge on top of the "JsBridgeNative" interface. */
    static final String SHIM = "(function(){if(window.WebViewJavascriptBridge)return;var h={},cb={},n=0;"
            + "window.WebViewJavascriptBridge={registerHandler:function(k,f){h[k]=f;},"
            + "callHandler:function(k,d,f){var id='cb'+(n++);if(f)cb[id]=f;JsBridgeNative.send(k,d==null?null:String(d),id);},"
            + "_reply:function(id,d){var f=cb[id];delete cb[id];if(f)f(d);},"
            + "_fromNative:function(k,d){var f=h[k],r;if(f)f(d,function(x){r=x;});return r;}};"
            + "document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));})();";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        // The page calls native code through this interface object, whereas JsBridge passes its
        // messages through a URL scheme that its WebViewClient catches.
        addJavascriptInterface(this, "JsBridgeNative");
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        if (handler != null) handlers.put(handlerName, handler);
    }

    public void callHandler(String handlerName, String data, final CallBackFunction callBack) {
        // The callback gets evaluateJavascript's JSON form of the value, with strings quoted, or
        // null unless the page handler answers at once; JsBridge passes the answer as it was sent.
        evaluateJavascript("WebViewJavascriptBridge._fromNative(" + JSONObject.quote(handlerName) + "," + JSONObject.quote(data) + ")",
                new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        if (callBack != null) callBack.onCallBack(value);
                    }
                });
    }

    /** Called by the page (on the JS thread); runs the named handler on the main thread and answers the page's callback. */
    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler h = handlers.get(handlerName);
                if (h == null) return;
                h.handler(data, new CallBackFunction() {
                    @Override
                    public void onCallBack(String answer) {
                        evaluateJavascript("WebViewJavascriptBridge._reply(" + JSONObject.quote(callbackId) + "," + JSONObject.quote(answer) + ")", null);
                    }
                });
            }
        });
    }
}
