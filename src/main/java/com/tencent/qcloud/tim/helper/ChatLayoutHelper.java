package com.tencent.qcloud.tim.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.group.GroupInfoActivity;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.reply.ReplyMemberActivity;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

/**
 * The IM module's additions to a chat screen.
 */
public class ChatLayoutHelper {
    /** Request code of the forward picker; ReplyMemberLayout answers with result code 2. */
    public static final int REQUEST_REPLY = 2;

    /**
     * Adds "转发" (forward) to the message menu, which keeps the message in TUIKitConstants.MESSAGE_INFO and opens the
     * chat picker for a result, and makes the title bar's right button open the group screen in a group chat (a
     * one-to-one chat sets its own). roomId is the caller's random number for a call room; this module has no calls.
     */
    public static void customizeChatLayout(final Context context, int roomId, final ChatLayout layout) {
        PopMenuAction forward = new PopMenuAction();
        forward.setActionName("转发");
        forward.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                TUIKitConstants.MESSAGE_INFO = (MessageInfo) data;
                ((Activity) context).startActivityForResult(new Intent(context, ReplyMemberActivity.class), REQUEST_REPLY);
            }
        });
        layout.getMessageLayout().addPopAction(forward);
        layout.getTitleBar().setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatInfo info = layout.getChatInfo();
                if (info != null && info.getType() == TIMConversationType.Group) {
                    Intent intent = new Intent(context, GroupInfoActivity.class);
                    intent.putExtra("group_id", info.getId());
                    context.startActivity(intent);
                }
            }
        });
    }
}
