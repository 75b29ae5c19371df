// Stands in for the TUIKit chat screen: title bar, message list and input, built in code, over a conversation of the IM SDK stand-in.
package com.tencent.qcloud.tim.uikit.modules.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMMessageListener;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChatLayout extends LinearLayout {
    private final TitleBarLayout mTitleBar;
    private final MessageLayout mMessageLayout;
    private final InputLayout mInputLayout;
    private ChatInfo mChatInfo;
    private TIMConversation mConversation;
    private int mUnReadNum;

    private final TIMMessageListener mListener = new TIMMessageListener() {
        @Override
        public boolean onNewMessages(List<TIMMessage> msgs) {
            boolean added = false;
            for (TIMMessage m : msgs) {
                if (belongs(m) && !shown(m)) {
                    mMessageLayout.getAdapter().getDataSource().add(MessageInfoUtil.TIMMessage2MessageInfo(m));
                    added = true;
                }
            }
            if (added) {
                mConversation.setReadMessage(null, null);
                mMessageLayout.getAdapter().notifyDataSetChanged();
                mMessageLayout.scrollToEnd();
            }
            return false;
        }
    };

    public ChatLayout(Context context) {
        this(context, null);
    }

    public ChatLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTitleBar = new TitleBarLayout(context);
        addView(mTitleBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mMessageLayout = new MessageLayout(context);
        mMessageLayout.setBackgroundColor(0xFFEDEDED);
        addView(mMessageLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mInputLayout = new InputLayout(context);
        addView(mInputLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Typed text is sent as it is until a message handler of the caller replaces this one. */
    public void initDefault() {
        mInputLayout.setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                ChatLayout.this.sendMessage(msg, false);
            }

            @Override
            public void filterMessage(String message) {
                mInputLayout.sendMessage();
            }
        });
    }

    /** How many messages were unread on entry; the list opens at the first of them. */
    public void setUnReadNum(int unReadNum) {
        mUnReadNum = unReadNum;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        mChatInfo = chatInfo;
        mTitleBar.setTitle(chatInfo.getChatName() == null ? chatInfo.getId() : chatInfo.getChatName(), ITitleBarLayout.POSITION.MIDDLE);
        mConversation = TIMManager.getInstance().getConversation(chatInfo.getType(), chatInfo.getId());
        mConversation.getMessage(Integer.MAX_VALUE, null, new TIMValueCallBack<List<TIMMessage>>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("加载消息失败: " + desc);
            }

            @Override
            public void onSuccess(List<TIMMessage> msgs) {
                List<MessageInfo> list = new ArrayList<>();
                for (TIMMessage m : msgs) list.add(MessageInfoUtil.TIMMessage2MessageInfo(m));
                Collections.reverse(list);
                mMessageLayout.getAdapter().setDataSource(list);
                mMessageLayout.scrollToPosition(Math.max(0, list.size() - mUnReadNum));
            }
        });
        mConversation.setReadMessage(null, null);
        TIMManager.getInstance().addMessageListener(mListener);
    }

    public ChatInfo getChatInfo() {
        return mChatInfo;
    }

    public void sendMessage(final MessageInfo msg, boolean retry) {
        if (msg == null || mConversation == null) return;
        if (!retry) mMessageLayout.getAdapter().getDataSource().add(msg);
        msg.setStatus(MessageInfo.MSG_STATUS_SENDING);
        mConversation.sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_FAIL);
                mMessageLayout.getAdapter().notifyDataSetChanged();
                ToastUtil.toastLongMessage("发送失败: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                msg.setStatus(MessageInfo.MSG_STATUS_SEND_SUCCESS);
                msg.setMsgTime(timMessage.timestamp());
            }
        });
        mMessageLayout.getAdapter().notifyDataSetChanged();
        mMessageLayout.scrollToEnd();
    }

    /** Forwards the message to the target chat; it shows here too when the target is this chat. */
    public void replyMessage(MessageInfo msg, final ChatInfo target, ChatInfo current) {
        if (msg == null || target == null) return;
        if (current != null && current.getType() == target.getType() && current.getId().equals(target.getId()) && mConversation != null) {
            sendMessage(msg, false);
            return;
        }
        TIMManager.getInstance().getConversation(target.getType(), target.getId()).sendMessage(msg.getTIMMessage(), new TIMValueCallBack<TIMMessage>() {
            @Override
            public void onError(int code, String desc) {
                ToastUtil.toastLongMessage("转发失败: " + desc);
            }

            @Override
            public void onSuccess(TIMMessage timMessage) {
                ToastUtil.toastLongMessage("已转发给 " + (target.getChatName() == null ? target.getId() : target.getChatName()));
            }
        });
    }

    public void exitChat() {
        TIMManager.getInstance().removeMessageListener(mListener);
        if (mConversation != null) mConversation.setReadMessage(null, null);
        AudioPlayer.getInstance().stopPlay();
    }

    private boolean belongs(TIMMessage m) {
        if (mChatInfo == null || m.getConversation() == null || m.getConversation().getType() != mChatInfo.getType()) return false;
        String peer = m.getConversation().getPeer();
        if (mChatInfo.getType() == TIMConversationType.Group) return mChatInfo.getId().equals(peer);
        String me = TIMManager.getInstance().getLoginUser();
        return m.getSender().equals(mChatInfo.getId()) && peer.equals(me) || m.getSender().equals(me) && peer.equals(mChatInfo.getId());
    }

    private boolean shown(TIMMessage m) {
        for (MessageInfo info : mMessageLayout.getAdapter().getDataSource()) if (info.getTIMMessage() == m) return true;
        return false;
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MessageLayout getMessageLayout() {
        return mMessageLayout;
    }

    public InputLayout getInputLayout() {
        return mInputLayout;
    }
}
