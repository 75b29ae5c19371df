// Stand-in for the Tencent XG push SDK: the fields its message/result classes carry, read from the push broadcast.
package com.tencent.android.tpush;

import android.content.Intent;

abstract class XGPushMessage {
    final long msgId;
    final String title, content, customContent;

    XGPushMessage(Intent i) {
        msgId = i.getLongExtra(XGPushBaseReceiver.EXTRA_MSG_ID, 0);
        title = i.getStringExtra(XGPushBaseReceiver.EXTRA_TITLE);
        content = i.getStringExtra(XGPushBaseReceiver.EXTRA_CONTENT);
        customContent = i.getStringExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT);
    }

    public long getMsgId() { return msgId; }

    public String getTitle() { return title; }

    public String getContent() { return content; }

    public String getCustomContent() { return customContent; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " [msgId=" + msgId + ", title=" + title + ", content=" + content
                + ", customContent=" + customContent + "]";
    }
}
