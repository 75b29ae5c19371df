// Stand-in for the Tencent XG push SDK's pass-through message (com.tencent.android.tpush.XGPushTextMessage).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushTextMessage extends XGPushMessage {
    XGPushTextMessage(Intent intent) { super(intent); }
}
