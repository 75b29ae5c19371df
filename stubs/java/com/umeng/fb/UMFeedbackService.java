// Stand-in for the UMeng feedback SDK (com.umeng.fb.UMFeedbackService): no feedback server here, so no replies come.
package com.umeng.fb;

import android.content.Context;
import android.widget.Toast;

public class UMFeedbackService {
    public static void enableNewReplyNotification(Context context, NotificationType type) { }

    public static void openUmengFeedbackSDK(Context context) {
        Toast.makeText(context, "反馈服务暂不可用", Toast.LENGTH_SHORT).show();
    }
}
