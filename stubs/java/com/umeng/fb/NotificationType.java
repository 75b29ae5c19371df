// Stand-in for the UMeng feedback SDK's reply-notice style (com.umeng.fb.NotificationType).
package com.umeng.fb;

public enum NotificationType { AlertDialog, NotificationBar }
