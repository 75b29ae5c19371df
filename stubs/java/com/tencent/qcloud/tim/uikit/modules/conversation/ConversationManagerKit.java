// Stands in for the TUIKit conversation manager: the logged-in user's conversations from the IM SDK stand-in, kept up to date, with pinning and unread watchers.
package com.tencent.qcloud.tim.uikit.modules.conversation;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationManagerKit implements TIMMessageListener {
    private static final ConversationManagerKit INSTANCE = new ConversationManagerKit();
    private final ConversationProvider mProvider = new ConversationProvider();
    private final List<MessageUnreadWatcher> mWatchers = new ArrayList<>();
    private final Set<String> mTop = new HashSet<>();

    public interface MessageUnreadWatcher {
        void updateUnread(int count);
    }

    public static ConversationManagerKit getInstance() {
        return INSTANCE;
    }

    public void loadConversation(IUIKitCallBack callBack) {
        if (TIMManager.getInstance().getLoginUser().isEmpty()) {
            callBack.onError("ConversationManagerKit", 6014, "not logged in");
            return;
        }
        TIMManager.getInstance().addMessageListener(this);
        refresh();
        callBack.onSuccess(mProvider);
    }

    private String topKey(ConversationInfo info) {
        return TIMManager.getInstance().getLoginUser() + "/" + (info.isGroup() ? "g/" : "c/") + info.getId();
    }

    /** Rebuilds the list (pinned first, then newest first) and tells the unread watchers the total. */
    private void refresh() {
        List<ConversationInfo> top = new ArrayList<>(), rest = new ArrayList<>();
        int unread = 0;
        for (TIMConversation conv : TIMManager.getInstance().getConversationList()) {
            ConversationInfo info = new ConversationInfo();
            info.setId(conv.getPeer());
            info.setGroup(conv.getType() == TIMConversationType.Group);
            String title = conv.getPeer();
            if (info.isGroup()) {
                if (!conv.getGroupName().isEmpty()) title = conv.getGroupName();
            } else {
                TIMUserProfile p = TIMFriendshipManager.getInstance().queryUserProfile(conv.getPeer());
                if (p != null && !p.getNickName().isEmpty()) title = p.getNickName();
            }
            info.setTitle(title);
            info.setUnRead((int) conv.getUnreadMessageNum());
            unread += info.getUnRead();
            TIMMessage last = conv.getLastMsg();
            if (last != null) {
                info.setLastMessage(MessageInfoUtil.TIMMessage2MessageInfo(last));
                info.setLastMessageTime(last.timestamp());
            }
            info.setTop(mTop.contains(topKey(info)));
            (info.isTop() ? top : rest).add(info);
        }
        top.addAll(rest);
        mProvider.setDataSource(top);
        for (MessageUnreadWatcher w : new ArrayList<>(mWatchers)) w.updateUnread(unread);
    }

    @Override
    public boolean onNewMessages(List<TIMMessage> msgs) {
        refresh();
        return false;
    }

    public void setConversationTop(int position, ConversationInfo conversation) {
        if (!mTop.remove(topKey(conversation))) mTop.add(topKey(conversation));
        refresh();
    }

    public void deleteConversation(int position, ConversationInfo conversation) {
        TIMManager.getInstance().deleteConversation(conversation.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C, conversation.getId());
        refresh();
    }

    public void addUnreadWatcher(MessageUnreadWatcher watcher) {
        if (!mWatchers.contains(watcher)) mWatchers.add(watcher);
        TIMManager.getInstance().addMessageListener(this);
    }
}
