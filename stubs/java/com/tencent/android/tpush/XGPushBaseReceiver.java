// Stand-in for the Tencent XG push SDK's receiver base (com.tencent.android.tpush.XGPushBaseReceiver).
package com.tencent.android.tpush;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_REGISTER_RESULT = "com.tencent.android.tpush.action.REGISTER_RESULT";
    /** A pass-through message: extras title, content, custom_content. */
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.tpush.action.PUSH_MESSAGE";
    /** A notification message: shown in the status bar, then reported; extras msgId, title, content, custom_content. */
    public static final String ACTION_NOTIFICATION = "com.tencent.android.tpush.action.NOTIFICATION";
    /** The user opened a notification: same extras. */
    public static final String ACTION_CLICKED = "com.tencent.android.tpush.action.CLICKED";
    public static final String EXTRA_TOKEN = "token", EXTRA_ERROR_CODE = "errorCode", EXTRA_MSG_ID = "msgId",
            EXTRA_TITLE = "title", EXTRA_CONTENT = "content", EXTRA_CUSTOM_CONTENT = "custom_content";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ACTION_REGISTER_RESULT.equals(action)) {
            onRegisterResult(context, intent.getIntExtra(EXTRA_ERROR_CODE, 0), new XGPushRegisterResult(intent));
        } else if (ACTION_PUSH_MESSAGE.equals(action)) {
            onTextMessage(context, new XGPushTextMessage(intent));
        } else if (ACTION_NOTIFICATION.equals(action)) {
            XGPushShowedResult shown = new XGPushShowedResult(intent);
            show(context, shown);
            onNotifactionShowedResult(context, shown);
        } else if (ACTION_CLICKED.equals(action)) {
            onNotifactionClickedResult(context, new XGPushClickedResult(intent));
        }
    }

    /**
     * Here the receiver itself posts the notification, on channel xg_push with the app icon and no
     * content intent, so tapping it opens nothing.
     */
    private static void show(Context context, XGPushShowedResult m) {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            nm.createNotificationChannel(new NotificationChannel("xg_push", "推送", NotificationManager.IMPORTANCE_DEFAULT));
            b = new Notification.Builder(context, "xg_push");
        } else {
            b = new Notification.Builder(context);
        }
        b.setSmallIcon(context.getApplicationInfo().icon).setContentTitle(m.getTitle()).setContentText(m.getContent());
        nm.notify((int) m.getMsgId(), b.build());
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    /**
     * onReceive in this stub never calls this, onSetTagResult or onDeleteTagResult, whereas the
     * SDK reports its unregister and tag operations through them.
     */
    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotifactionClickedResult(Context context, XGPushClickedResult message);

    public abstract void onNotifactionShowedResult(Context context, XGPushShowedResult message);
}
