/*
 * Shows a title bar, a search field and a contact list for choosing where to forward a message.
 * Tapping a contact opens a confirm dialog. On confirm, the message held in the static
 * TUIKitConstants.MESSAGE_INFO is rebuilt as a new message of the same kind and written back to
 * that field. The hosting activity then finishes with result code 2 and a "chatInfo" extra naming
 * the chosen contact as a group conversation. A file message that is not yet local is downloaded
 * first, so the result is delivered asynchronously.
 */
package com.tencent.qcloud.tim.uikit.modules.reply;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMFileElem;
import com.tencent.imsdk.TIMVideo;
import com.tencent.imsdk.TIMVideoElem;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.widget.MyEditText;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

import java.io.File;

public class ReplyMemberLayout extends LinearLayout {
    private MyEditText mSearchView;
    private TitleBarLayout mTitleBar;
    private ContactListView mContactListView;

    public ReplyMemberLayout(Context context) {
        super(context);
        init();
    }

    public ReplyMemberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReplyMemberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor runs this, inflating the layout into this view before looking up its
     * children.
     */
    private void init() {
        inflate(getContext(), R.layout.reply_member_layout, this);
        mTitleBar = findViewById(R.id.group_member_title_bar);
        mTitleBar.setTitle("取消", ITitleBarLayout.POSITION.LEFT);
        mTitleBar.setTitle("选择一个聊天", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightGroup().setVisibility(GONE);
        mTitleBar.getLeftIcon().setVisibility(GONE);
        mContactListView = findViewById(R.id.group_members);
        mContactListView.loadDataSource(3);
        mContactListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, final ContactItemBean contact) {
                // The dialog shows the contact's avatar and remark. Only sure() continues to the
                // forward, and cancel() leaves the screen open.
                PopWindowUtil.buildReplyDialog(getContext(), contact.getAvatarurl(), contact.getRemark(), new PopWindowUtil.EnsureListener() {
                    @Override
                    public void sure(Object object) {
                        replyMessage(contact);
                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        });
        mSearchView = findViewById(R.id.my_et_search);
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public MyEditText getSearchView() {
        return mSearchView;
    }

    /**
     * Branches on the stored message's type. Types not matched here, and a failed file download,
     * neither set a result nor finish the activity.
     */
    private void replyMessage(final ContactItemBean contact) {
        // A one-element array lets the download callback below reassign the message, since
        // anonymous classes can only capture effectively final locals.
        final MessageInfo[] messageInfo = {TUIKitConstants.MESSAGE_INFO};
        if (messageInfo[0].getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
            // Image messages are rebuilt from the file at the stored data path.
            messageInfo[0] = MessageInfoUtil.buildImageMessage(Uri.fromFile(new File(messageInfo[0].getDataPath())), true);
            TUIKitConstants.MESSAGE_INFO = messageInfo[0];
            startReply(contact);
        } else if (messageInfo[0].getMsgType() == MessageInfo.MSG_TYPE_VIDEO) {
            // The duration comes from the video element, while the path, URI and size come from
            // the stored message.
            TIMVideo timVideo = ((TIMVideoElem) messageInfo[0].getElement()).getVideoInfo();
            messageInfo[0] = MessageInfoUtil.buildVideoMessage(messageInfo[0].getDataPath(), messageInfo[0].getDataUri(),
                    messageInfo[0].getImgWidth(), messageInfo[0].getImgHeight(), timVideo.getDuaration());
            TUIKitConstants.MESSAGE_INFO = messageInfo[0];
            startReply(contact);
        } else if (messageInfo[0].getMsgType() == MessageInfo.MSG_TYPE_CUSTOM_FACE) {
            TIMFaceElem faceElem = (TIMFaceElem) messageInfo[0].getElement();
            // The face's index is reused, and its byte data becomes a String decoded with the
            // platform default charset.
            messageInfo[0] = MessageInfoUtil.buildCustomFaceMessage(faceElem.getIndex(), new String(faceElem.getData()));
            TUIKitConstants.MESSAGE_INFO = messageInfo[0];
            startReply(contact);
        } else if (messageInfo[0].getMsgType() == MessageInfo.MSG_TYPE_TEXT) {
            // Text messages are rebuilt from the string form of the stored message's extra.
            messageInfo[0] = MessageInfoUtil.buildTextMessage(messageInfo[0].getExtra().toString());
            TUIKitConstants.MESSAGE_INFO = messageInfo[0];
            startReply(contact);
        } else if (messageInfo[0].getMsgType() == MessageInfo.MSG_TYPE_FILE) {
            // 文件已在本地时直接转发，否则先下载到本地
            if (messageInfo[0].getStatus() == 2 || messageInfo[0].getStatus() == 0
                    || messageInfo[0].getStatus() == 6) {
                messageInfo[0] = MessageInfoUtil.buildFileMessage(Uri.fromFile(new File(messageInfo[0].getDataPath())), messageInfo[0], true);
                TUIKitConstants.MESSAGE_INFO = messageInfo[0];
                startReply(contact);
            } else {
                // The file is downloaded to the message's data path, and the message is rebuilt
                // only after the download succeeds. onError does nothing, so the screen stays
                // open.
                TIMFileElem tifFileElem = (TIMFileElem) messageInfo[0].getElement();
                tifFileElem.getToFile(messageInfo[0].getDataPath(), new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                    }

                    @Override
                    public void onSuccess() {
                        messageInfo[0] = MessageInfoUtil.buildFileMessage(Uri.fromFile(new File(messageInfo[0].getDataPath())), messageInfo[0], true);
                        TUIKitConstants.MESSAGE_INFO = messageInfo[0];
                        startReply(contact);
                    }
                });
            }
        }

    }

    /**
     * The chat id comes from the contact. The name is the remark, falling back to the nickname
     * when the remark is empty: remark "" with nickname "Bob" gives "Bob". The conversation type
     * is always Group, and the hosting context must be an Activity for the result and finish
     * calls.
     */
    private void startReply(ContactItemBean contact) {
        ChatInfo chatInfo = new ChatInfo();
        chatInfo.setId(contact.getId());
        chatInfo.setChatName(TextUtils.isEmpty(contact.getRemark()) ? contact.getNickname() : contact.getRemark());
        chatInfo.setType(TIMConversationType.Group);
        Intent intent = new Intent();
        intent.putExtra("chatInfo", chatInfo);
        ((Activity) getContext()).setResult(2, intent);
        ((Activity) getContext()).finish();
    }

}
