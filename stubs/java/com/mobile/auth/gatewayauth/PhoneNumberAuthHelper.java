// Stand-in for the Aliyun one-tap number-auth SDK (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper): no SIM card here.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mobile.auth.gatewayauth.model.TokenRet;

public class PhoneNumberAuthHelper {
    public static final String CODE_NO_SIM = "600007";
    private static PhoneNumberAuthHelper instance;
    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String sdkInfo;

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) instance = new PhoneNumberAuthHelper();
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() { return reporter; }

    public void setAuthSDKInfo(String info) { sdkInfo = info; }

    public void setAuthListener(TokenResultListener l) { listener = l; }

    /** No SIM card, no cellular data: one-tap sign-in can't run here. */
    public boolean checkEnvAvailable() { return false; }

    /**
     * Unlike the SDK, this never asks the carrier and ignores timeoutMs. The listener always gets
     * the no-SIM failure, posted to the main looper.
     */
    public void getLoginToken(Context context, int timeoutMs) {
        final TokenResultListener l = listener;
        if (l == null) return;
        TokenRet ret = new TokenRet();
        ret.setCode(CODE_NO_SIM);
        ret.setMsg("未检测到sim卡");
        final String json = ret.toJsonString();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { l.onTokenFailed(json); }
        });
    }

    public void hideLoginLoading() { }

    public void quitLoginPage() { }

    public void removeAuthRegisterXmlConfig() { }

    public void removeAuthRegisterViewConfig() { }
}
