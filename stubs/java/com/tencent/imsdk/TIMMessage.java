// Stands in for the Tencent IM SDK message: a list of elements with sender, time and the conversation it went to.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TIMMessage {
    private final List<TIMElem> elems = new ArrayList<>();
    private final String msgId = UUID.randomUUID().toString();
    String sender;
    long timestamp = System.currentTimeMillis() / 1000;
    TIMConversation conversation;

    public int addElement(TIMElem elem) {
        if (elem == null) return 1;
        elems.add(elem);
        return 0;
    }

    public TIMElem getElement(int i) {
        return i >= 0 && i < elems.size() ? elems.get(i) : null;
    }

    public int getElementCount() {
        return elems.size();
    }

    public String getSender() {
        return sender == null ? TIMManager.getInstance().getLoginUser() : sender;
    }

    public boolean isSelf() {
        return getSender().equals(TIMManager.getInstance().getLoginUser());
    }

    public long timestamp() {
        return timestamp;
    }

    public String getMsgId() {
        return msgId;
    }

    public TIMConversation getConversation() {
        return conversation;
    }

    /** Deletes the message from its conversation; false when it was never sent. */
    public boolean remove() {
        return conversation != null && TIMManager.getInstance().chat(conversation.getType(), conversation.key()).msgs.remove(this);
    }
}
