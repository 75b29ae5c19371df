// Stand-in for JsBridge's BridgeHandler (com.github.lzyzsd.jsbridge): a named native handler the page calls.
package com.github.lzyzsd.jsbridge;

public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
