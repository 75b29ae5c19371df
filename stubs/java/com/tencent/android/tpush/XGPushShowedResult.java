// Stand-in for the Tencent XG push SDK's shown notification (com.tencent.android.tpush.XGPushShowedResult).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushShowedResult extends XGPushMessage {
    XGPushShowedResult(Intent intent) { super(intent); }
}
