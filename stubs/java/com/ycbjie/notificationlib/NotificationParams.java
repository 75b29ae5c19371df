// Stand-in for notificationlib's NotificationParams (com.ycbjie.notificationlib): options of the next notification.
package com.ycbjie.notificationlib;

import android.net.Uri;
import android.widget.RemoteViews;

public class NotificationParams {
    boolean ongoing, onlyAlertOnce;
    RemoteViews content;
    String ticker;
    Uri sound;
    int priority, flags;
    long when;

    public NotificationParams setOngoing(boolean ongoing) {
        this.ongoing = ongoing;
        return this;
    }

    public NotificationParams setContent(RemoteViews content) {
        this.content = content;
        return this;
    }

    public NotificationParams setOnlyAlertOnce(boolean once) {
        onlyAlertOnce = once;
        return this;
    }

    public NotificationParams setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationParams setSound(Uri sound) {
        this.sound = sound;
        return this;
    }

    public NotificationParams setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public NotificationParams setWhen(long when) {
        this.when = when;
        return this;
    }

    public NotificationParams setFlags(int flags) {
        this.flags = flags;
        return this;
    }
}
