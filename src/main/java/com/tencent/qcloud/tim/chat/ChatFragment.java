/*
 * Runs one chat screen, either a one-to-one chat or a group chat, on top of ChatLayout, and talks
 * to a MessagePresenter that answers through the MessageView callbacks. Outgoing messages from the
 * input layout are not sent directly unless the peer is a teacher. They are queued in mPendingMsgs
 * while the presenter asks whether the user is banned, and each ban callback takes the oldest
 * queued message and sends or drops it. For groups it also checks on each resume whether the whole
 * group is banned and fetches the banned-user list, and on start it fetches notices and pops up
 * the first unread one. Typing "@" opens a member picker whose choice comes back through
 * updateInputData.
 */
package com.tencent.qcloud.tim.chat;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.helper.ChatLayoutHelper;
import com.tencent.qcloud.tim.uikit.app.fragment.BaseFragment;
import com.tencent.qcloud.tim.uikit.app.module.BanListBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupBanBean;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;
import com.tencent.qcloud.tim.uikit.app.module.IsBanBean;
import com.tencent.qcloud.tim.uikit.app.presenter.MessagePresenter;
import com.tencent.qcloud.tim.uikit.app.view.MessageView;
import com.tencent.qcloud.tim.uikit.app.widget.MyAlertDialog;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.remind.RemindMemberActivity;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * 聊天面板界面
 */
public class ChatFragment extends BaseFragment<MessagePresenter>
        implements MessageView{

    private View mBaseView;
    private ChatLayout mChatLayout;
    private ChatInfo mChatInfo; // 聊天信息，包括是单聊还是群聊，对方或群组的ID等，必须传入
    /**
     * Unread count taken from the fragment arguments and passed to the chat layout.
     */
    private int unReadNum = 0;
    private TitleBarLayout mTitleBar;
    /**
     * Set only for one-to-one chats, from the peer's profile role. It stays false until that
     * lookup succeeds, so earlier messages go through the private ban check.
     */
    private boolean isTeacher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 从外界获取聊天的消息ID
        Bundle bundle = getArguments();
        // The arguments must be present; Bundle.getInt yields 0 when "unReadNum" is missing.
        unReadNum = bundle.getInt("unReadNum");
        mChatInfo = (ChatInfo) bundle.getSerializable("chatInfo");
        if(mChatInfo == null) {
            return null;
        }

        mBaseView = inflater.inflate(R.layout.chat_fragment, container, false);
        return mBaseView;
    }

    @Override
    protected MessagePresenter createPresenter() {
        return new MessagePresenter(this);
    }

    @Override
    protected void initView() {

        mChatLayout = mBaseView.findViewById(R.id.chat_layout);
        mChatLayout.initDefault();

        // Passes a random 8-digit number built by getNum, e.g. 40512339.
        ChatLayoutHelper.customizeChatLayout(getActivity(),getNum(8),mChatLayout);

        mChatLayout.setUnReadNum(unReadNum);
        mChatLayout.setChatInfo(mChatInfo);

        mTitleBar = mChatLayout.getTitleBar();
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // Only one-to-one chats get the profile button and the teacher lookup; group chats keep
        // the title bar's default right action.
        if (mChatInfo.getType() == TIMConversationType.C2C) {
            mTitleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("content", mChatInfo);
                    getActivity().startActivity(intent);
                }
            });
            List<String> userIds = new ArrayList<>();
            userIds.add(mChatInfo.getId());
            TIMFriendshipManager.getInstance().getUsersProfile(userIds, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                @Override
                public void onError(int code, String desc) {

                }

                @Override
                public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                    if(timUserProfiles != null  && timUserProfiles.size() == 1){
                      TIMUserProfile profile =  timUserProfiles.get(0);
                     int TIM_ROLE_CUSTOM = 1;

                     // A role value of 1 marks the peer as a teacher. Any other role clears the
                     // flag, and onError leaves it unchanged.
                     if(profile.getRole() == TIM_ROLE_CUSTOM){
                         isTeacher = true;
                     }else{
                         isTeacher = false;
                     }

                    }
                }
            });
        }

        mChatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                // 弹出菜单时位置需要减一
                mChatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo,long role) {
                if (null == messageInfo) {
                    return;
                }
                ChatInfo chatInfo =  new ChatInfo();
                chatInfo.setId(messageInfo.getFromUser());
                Intent intent = new Intent(getActivity(), FriendProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", chatInfo);
                intent.putExtra("role",role);
                getActivity().startActivity(intent);
            }

            @Override
            public void onUserIconLongClick(View view, int position, MessageInfo messageInfo) {
                // If no profile comes back or the nickname is empty, the sender's user id is used
                // as the mention name.
                TIMUserProfile timUserProfile = TIMFriendshipManager.getInstance().queryUserProfile(messageInfo.getFromUser());
                String name = "";
                if(timUserProfile != null){
                    name = timUserProfile.getNickName();
                }
                if(TextUtils.isEmpty(name)){
                    name = messageInfo.getFromUser();
                }
                // Replacing the whole text fires the watcher below with the full string, which is
                // never just "@", so the member picker does not open here.
                String text = mChatLayout.getInputLayout().getInputText().getText() + "@" + name + " ";
                mChatLayout.getInputLayout().getInputText().setText(text);
                mChatLayout.getInputLayout().getInputText().setSelection(mChatLayout.getInputLayout().getInputText().getText().length());
            }
        });

        mChatLayout.getInputLayout().getInputText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The inserted text is s[start, start+count). Only when the change inserts exactly
                // "@" is the picker opened, e.g. typing "@" after "hi " gives start 3, count 1,
                // before 0.
                if (before <= start) {
                    String text = s.toString().substring(start, start + count);
                    if (text.equals("@")) {
                        Intent intent = new Intent(getActivity(), RemindMemberActivity.class);
                        intent.putExtra("chatInfo", mChatInfo);
                        // The request goes through the host activity, so result code 1 is
                        // delivered to the activity's onActivityResult, not to this fragment's.
                        getActivity().startActivityForResult(intent, 1);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mChatLayout.getInputLayout().setMessageHandler(new InputLayout.MessageHandler() {
            @Override
            public void sendMessage(MessageInfo msg) {
                // The ban checks answer asynchronously; each message waiting for a check is queued
                // and the callbacks take them in order.
                // 判断终端是否被禁言
                if(mChatInfo.getType() == TIMConversationType.Group){
                    // The message waits in the queue until getIsBanSuccess polls it. Group chats
                    // always go through this check, whatever the sender's role.
                    mPendingMsgs.add(msg);
                    basePresenter.getIsBan(mChatInfo.getId(),TIMManager.getInstance().getLoginUser());
                }else{
                    //判断当前是否是和老师单聊
                    if(isTeacher){ //正常发送
                        mChatLayout.sendMessage(msg, false);
                    }else{//需要检测是否被禁言
                        mPendingMsgs.add(msg);
                        basePresenter.getIsBanByPrivate();
                    }
                }
            }

            @Override
            public void filterMessage(String message) {
                // The text goes to the presenter first; sending continues only when
                // filterMessageSuccess is called back.
                basePresenter.replyStudent(message);
            }
        });
        // 获取通知列表信息
        if (mChatInfo.getType() == TIMConversationType.Group) {
            // The "account" value in the "userInfo" preferences is used as the school number, and
            // defaults to empty.
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String schoolNumber = sharedPreferences.getString("account", "");
            basePresenter.getNoticeList(mChatInfo.getId(), schoolNumber);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-queried on every resume, so the ban icon and the per-user ban marks follow changes
        // made while the screen was away.
        if (mChatInfo.getType() == TIMConversationType.Group) {
            basePresenter.getGroupIsBan(mChatInfo.getId());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 停止音频播放
        AudioPlayer.getInstance().stopPlay();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the chat session held by the layout when the fragment is destroyed.
        mChatLayout.exitChat();
    }

    /**
     * Builds an m-digit decimal number as a string and parses it. m must be at least 1, since an
     * empty string would make Integer.valueOf throw.
     */
    public int getNum(int m) {
        int min = 1, max = 9;
        StringBuilder num = new StringBuilder();
        for (int i = 0; i < m; i++) {
            if (i == 0 && m > 1) {
                // For m > 1 the first digit is nextInt(9) % 9 + 1, i.e. 1..9, so the result never
                // has a leading zero. With m = 8 the range is 10000000..99999999. For m = 1 the
                // single digit comes from the else branch and can be 0.
                num.append(new Random().nextInt(max) % (max - min + 1) + min);
            } else {
                num.append(new Random().nextInt(10));
            }
        }
        return Integer.valueOf(num.toString());
    }

    public void updateInputData(ContactItemBean contactItemBean) {
        String name = contactItemBean.getNickname();
        if(TextUtils.isEmpty(name)){
            name = contactItemBean.getId();
        }
        String text = mChatLayout.getInputLayout().getInputText().getText() + name + " ";
        mChatLayout.getInputLayout().getInputText().setText(text);
        mChatLayout.getInputLayout().getInputText().setSelection(mChatLayout.getInputLayout().getInputText().getText().length());
    }

    /**
     * The queued message currently being decided by a ban callback.
     */
    private MessageInfo mMsg;
    /**
     * FIFO of outgoing messages waiting for a ban answer. Each sendMessage that needs a check adds
     * one, and each ban callback polls one, so answers are matched to messages in request order.
     */
    private final LinkedList<MessageInfo> mPendingMsgs = new LinkedList<>();

    @Override
    public void filterMessageSuccess(Object object) {
        // Runs after the presenter finishes replyStudent for the text. It calls the input layout's
        // no-argument sendMessage to carry on with sending.
        mChatLayout.getInputLayout().sendMessage();
    }


    // 通知
    @Override
    public void getGroupNoticeListSuccess(GroupNoticeBean groupNoticeBean) {
        if (groupNoticeBean == null) {
            return;
        }

        if (groupNoticeBean.getData() == null || groupNoticeBean.getData().size() == 0) {
            return;
        }

        List<GroupNoticeBean.TIMNotification> list = groupNoticeBean.getData();
        GroupNoticeBean.TIMNotification unReadBean = null;
        // Only the first unread notice in list order is shown; later unread ones wait for another
        // load.
        for(int i = 0; i< list.size(); i++){
            GroupNoticeBean.TIMNotification bean = list.get(i);
            if(!bean.isRead()){
                unReadBean = bean;
                break;
            }
        }

        if (unReadBean != null) {
            MyAlertDialog dialog = new MyAlertDialog(getActivity());
            // An effectively final copy so the anonymous click listener can capture it.
            GroupNoticeBean.TIMNotification finalUnReadBean = unReadBean;
            dialog.setOnClickListener(new MyAlertDialog.OnClickListener() {
                @Override
                public void onClick() {
                    SharedPreferences sharedPreferences = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
                    String schoolNumber = sharedPreferences.getString("account", "");
                    String memberNo = sharedPreferences.getString("member_no", "");
                    // Confirming the dialog marks that notice read for this group and account, and
                    // also adds points for the "member_no" stored in the same preferences.
                    basePresenter.noticeReading(finalUnReadBean.getId(), mChatInfo.getId(), schoolNumber);
                    basePresenter.addMemberIntegral(memberNo);
                }
            });
            dialog.setDatas(unReadBean);
            dialog.show();
        }
    }

    //是否被禁言
    @Override
    public void getIsBanSuccess(IsBanBean object) {
        // Takes the oldest queued message. If the queue is empty or the answer is null, nothing is
        // sent.
        mMsg = mPendingMsgs.poll();
        if(object != null && mMsg != null){
            // A full ban drops the message and clears the input box; the prompt text comes from
            // the server answer.
            if(IsBanBean.BAN_ALL.equals(object.getTaboo())){
                if(object.isGroup()){
                    ToastUtil.toastLongMessage(object.getPrompt());
                }else{
                    ToastUtil.toastLongMessage(object.getPrompt());
                }
                mChatLayout.getInputLayout().getInputText().setText("");
            }else if(IsBanBean.BAN_IMG.equals(object.getTaboo())){
                if(object.isGroup() && mMsg.getMsgType() == 32 || mMsg.getMsgType() == 64 ){
                    ToastUtil.toastLongMessage(object.getPrompt());
                }else if(!object.isGroup() && mMsg.getMsgType() == 32 || mMsg.getMsgType() == 64){
                    ToastUtil.toastLongMessage(object.getPrompt());
                }else{
                    mChatLayout.sendMessage(mMsg, false);
                }
                mChatLayout.getInputLayout().getInputText().setText("");
            }else{
                // Any other taboo value means no ban, and the queued message is sent as is.
                mChatLayout.sendMessage(mMsg, false);
            }
        }
    }


    //群是否被禁言
    @Override
    public void groupIsBanSuccess(GroupBanBean object) {
        if(object != null){
            // A whole-group ban shows the ban icon and clears per-user ban data, since every
            // member is blocked anyway.
            if(object.isBan()){ //群全体禁言
                mTitleBar.getBanIcon().setVisibility(View.VISIBLE);
                mChatLayout.getMessageLayout().getAdapter().setBanData(null);
                mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();
            }else{// 取消禁言，获取禁言用户列表

                mTitleBar.getBanIcon().setVisibility(View.GONE);
                // With no group-wide ban, the per-user list is fetched and comes back in
                // getGroupBanUserListSuccess. A null answer only hides the icon.
                basePresenter.getGroupBanUserList(mChatInfo.getId());
            }
        }else{
            mTitleBar.getBanIcon().setVisibility(View.GONE);
        }
    }

    @Override
    public void getGroupBanUserListSuccess(BanListBean object) {
        if(object != null && object.getData() != null){
            // The adapter receives the banned-user list and redraws every row so per-user ban
            // marks appear.
            mChatLayout.getMessageLayout().getAdapter().setBanData(object.getData());
            mChatLayout.getMessageLayout().getAdapter().notifyDataSetChanged();
        }
    }

    //判断和老师是否还处于单聊禁言中
    @Override
    public void getIsBanByPrivateSuccess(IsBanBean object) {

        // Same queue as the group check, but the prompts are fixed strings instead of server text.
        mMsg = mPendingMsgs.poll();
        if(object != null && mMsg != null){
            if(IsBanBean.BAN_ALL.equals(object.getTaboo())){
                ToastUtil.toastLongMessage("您已经被禁言，请联系老师处理。");
                mChatLayout.getInputLayout().getInputText().setText("");
            }else if(IsBanBean.BAN_IMG.equals(object.getTaboo())){
                // Under BAN_IMG only message types 32 and 64 are blocked; other types are still
                // sent. The input is cleared in both cases at the end of this branch.
                if(mMsg.getMsgType() == 32 || mMsg.getMsgType() == 64 ){
                    ToastUtil.toastLongMessage("您已经被禁发图片或视频，请联系老师处理。");
                    mChatLayout.getInputLayout().getInputText().setText("");
                }else{
                    mChatLayout.sendMessage(mMsg, false);
                }
                mChatLayout.getInputLayout().getInputText().setText("");
            }else{
                mChatLayout.sendMessage(mMsg, false);
            }
        }
    }

    /**
     * Passes the message being replied to, its chat and this screen's chat info on to the layout.
     */
    public void replyMessage(MessageInfo messageInfo, ChatInfo chatInfo){
        mChatLayout.replyMessage(messageInfo,chatInfo,mChatInfo);
    }
}
