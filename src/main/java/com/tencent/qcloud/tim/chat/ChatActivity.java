package com.tencent.qcloud.tim.chat;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.TUIKitConstants;

/**
 * Hosts ChatFragment for the chat in the "chatInfo" extra ("unReadNum" is passed on too), and hands it the members
 * picked for an @-mention and the chat picked for forwarding.
 */
public class ChatActivity extends BaseActivity {

    private ChatFragment mChatFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_chat_activity);
        chat(getIntent().getExtras());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        chat(intent.getExtras());
    }

    /**
     * Without a chat info there is nothing to show, so the screen closes.
     */
    private void chat(Bundle bundle) {
        if (bundle == null || bundle.getSerializable("chatInfo") == null) {
            finish();
            return;
        }
        mChatFragment = new ChatFragment();
        mChatFragment.setArguments(bundle);
        getFragmentManager().beginTransaction().replace(R.id.tim_chat_container, mChatFragment).commitAllowingStateLoss();
    }

    /**
     * Result 1 comes from the @-member picker with "member_select"; result 2 from the forward picker with the target
     * "chatInfo".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || mChatFragment == null) {
            return;
        }
        if (resultCode == 1) {
            mChatFragment.updateInputData((ContactItemBean) data.getSerializableExtra("member_select"));
        } else if (resultCode == 2) {
            mChatFragment.replyMessage(TUIKitConstants.MESSAGE_INFO, (ChatInfo) data.getSerializableExtra("chatInfo"));
        }
    }
}
