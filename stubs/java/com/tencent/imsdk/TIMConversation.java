// Stands in for the Tencent IM SDK conversation: a view, for the user logged in when it was made, of one chat kept by TIMManager.
package com.tencent.imsdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Sending stores the message in this process only, with no delivery through the IM cloud, so only
 * views in the same process ever see it, and each callback runs before the call returns.
 */
public class TIMConversation {
    private final TIMConversationType type;
    private final String peer;
    private final String owner;

    TIMConversation(TIMConversationType type, String peer, String owner) {
        this.type = type;
        this.peer = peer;
        this.owner = owner;
    }

    public TIMConversationType getType() {
        return type;
    }

    public String getPeer() {
        return peer;
    }

    /** Group name for a group, else "". */
    public String getGroupName() {
        TIMGroupManager.Group g = type == TIMConversationType.Group ? TIMGroupManager.getInstance().group(peer) : null;
        return g == null ? "" : g.name;
    }

    String key() {
        if (type == TIMConversationType.Group) return peer;
        return owner.compareTo(peer) < 0 ? owner + "|" + peer : peer + "|" + owner;
    }

    private TIMManager.Chat chat() {
        return TIMManager.getInstance().chat(type, key());
    }

    public void sendMessage(TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        if (!TIMManager.getInstance().isLogin(owner)) {
            cb.onError(6014, "not logged in");
            return;
        }
        if (type == TIMConversationType.Group && !TIMGroupManager.getInstance().isMember(peer, owner)) {
            cb.onError(10007, "not a member of group " + peer);
            return;
        }
        if (type == TIMConversationType.C2C && (peer == null || peer.isEmpty())) {
            cb.onError(6011, "invalid peer");
            return;
        }
        msg.sender = owner;
        msg.timestamp = System.currentTimeMillis() / 1000;
        msg.conversation = this;
        TIMManager.Chat chat = chat();
        chat.msgs.add(msg);
        chat.read.put(owner, chat.msgs.size());
        chat.deletedFor.clear();
        cb.onSuccess(msg);
        TIMManager.getInstance().dispatch(msg);
    }

    /** Up to count messages before lastMsg (or the newest when null), newest first. */
    public void getMessage(int count, TIMMessage lastMsg, TIMValueCallBack<List<TIMMessage>> cb) {
        List<TIMMessage> all = chat().msgs;
        int end = lastMsg == null ? all.size() : Math.max(0, all.indexOf(lastMsg));
        List<TIMMessage> out = new ArrayList<>(all.subList(Math.max(0, end - count), end));
        Collections.reverse(out);
        cb.onSuccess(out);
    }

    public TIMMessage getLastMsg() {
        List<TIMMessage> all = chat().msgs;
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    /** Messages from others that the owner has not read yet. */
    public long getUnreadMessageNum() {
        TIMManager.Chat chat = chat();
        Integer read = chat.read.get(owner);
        long n = 0;
        for (int i = read == null ? 0 : read; i < chat.msgs.size(); i++) {
            if (!owner.equals(chat.msgs.get(i).sender)) n++;
        }
        return n;
    }

    public void setReadMessage(TIMMessage lastMsg, TIMCallBack cb) {
        TIMManager.Chat chat = chat();
        chat.read.put(owner, lastMsg == null ? chat.msgs.size() : chat.msgs.indexOf(lastMsg) + 1);
        if (cb != null) cb.onSuccess();
        TIMManager.getInstance().dispatch(null);
    }
}
