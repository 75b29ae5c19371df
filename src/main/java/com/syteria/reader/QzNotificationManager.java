/*
 * Process-wide wrapper around the system NotificationManager. startup builds the single instance
 * from a Context, and get returns it; get returns null until startup has run, and each later
 * startup replaces the instance. Posting goes through notify and removal through cancel.
 */
package com.syteria.reader;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public class QzNotificationManager
{
    private static QzNotificationManager mSingleton;
    private final NotificationManager    mNotificationManager;
    private final Context                mContext;
    private boolean                      mUseSystemNotification = true;

    private QzNotificationManager(Context context)
    {
        mContext = context;
        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static void startup(Context context)
    {
        mSingleton = new QzNotificationManager(context);
    }

    public static QzNotificationManager get()
    {
        return mSingleton;
    }

    public void cancel(String tag, int id)
    {
        mNotificationManager.cancel(tag, id);
    }

    public void notify(String tag, int id, Notification notification)
    {
        // Failures from the system service are printed rather than thrown; cancel has no such
        // guard.
        try
        {
            if (mUseSystemNotification)
                mNotificationManager.notify(tag, id, notification);
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
