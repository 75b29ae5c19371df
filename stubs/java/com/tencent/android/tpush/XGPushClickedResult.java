// Stand-in for the Tencent XG push SDK's opened notification (com.tencent.android.tpush.XGPushClickedResult).
package com.tencent.android.tpush;

import android.content.Intent;

public class XGPushClickedResult extends XGPushMessage {
    XGPushClickedResult(Intent intent) { super(intent); }
}
