// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush.XGPushManager): local registration, token made in process.
package com.tencent.android.tpush;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Always reports success without contacting the XG push server, whereas the real SDK's
 * registration can fail through onFail.
 */
public class XGPushManager {
    public static void registerPush(Context context, final XGIOperateCallback callback) {
        final Context app = context.getApplicationContext();
        final String token = XGPushConfig.makeToken(app);
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_REGISTER_RESULT).setPackage(app.getPackageName())
                .putExtra(XGPushBaseReceiver.EXTRA_TOKEN, token).putExtra(XGPushBaseReceiver.EXTRA_ERROR_CODE, 0));
        if (callback != null) new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() { callback.onSuccess(token, 0); }
        });
    }
}
