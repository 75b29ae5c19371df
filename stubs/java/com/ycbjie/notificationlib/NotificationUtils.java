// Stand-in for notificationlib's NotificationUtils (com.ycbjie.notificationlib): posts and clears notifications through NotificationManager.
package com.ycbjie.notificationlib;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationUtils extends ContextWrapper {
    private static final String CHANNEL = "default";
    private final NotificationManager manager;
    private NotificationParams params = new NotificationParams();

    public NotificationUtils(Context base) {
        super(base);
        manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "通知", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    public NotificationUtils setNotificationParams(NotificationParams p) {
        params = p;
        return this;
    }

    public void sendNotification(int notifyId, String title, String content, int icon) {
        NotificationCompat.Builder b = new NotificationCompat.Builder(this, CHANNEL)
                .setSmallIcon(icon).setContentTitle(title).setContentText(content)
                .setOngoing(params.ongoing).setOnlyAlertOnce(params.onlyAlertOnce).setTicker(params.ticker)
                .setSound(params.sound).setPriority(params.priority).setWhen(params.when);
        if (params.content != null) b.setContent(params.content);
        Notification n = b.build();
        n.flags |= params.flags;
        manager.notify(notifyId, n);
    }

    public void clearNotification() {
        manager.cancelAll();
    }
}
