/*
 * Builds the conversation screen. The title bar's left button closes it and the right button
 * toggles a conversation-type Menu; below are an empty-state view and the conversation list.
 * Tapping a conversation packs its kind, id and title into a ChatInfo and opens ChatActivity with
 * it and the unread count. onCreate takes one of two paths: loadConversations directly, or login
 * first. Both of login's callbacks call loadConversations, so each path ends in loading the list.
 */
package com.tencent.qcloud.tim.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.menu.Menu;
import com.tencent.qcloud.tim.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.utils.Constants;
import com.tencent.qcloud.tim.utils.DemoLog;

/**
 * Main screen of the IM module: the conversation list. With a "schoolNumber" extra that is not the logged-in user,
 * that user is logged in first.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG = MainActivity.class.getSimpleName();

    private ConversationListLayout mConversationList;
    private TextView mEmptyView;
    private Menu mMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_main_activity);
        TitleBarLayout titleBar = findViewById(R.id.tim_main_title);
        titleBar.setTitle("消息", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Created once and kept in mMenu so the right button can ask whether it is showing and
        // toggle it.
        mMenu = new Menu(this, titleBar, Menu.MENU_TYPE_CONVERSATION);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMenu.isShowing()) {
                    mMenu.hide();
                } else {
                    mMenu.show();
                }
            }
        });
        mEmptyView = findViewById(R.id.tim_main_empty);
        mConversationList = findViewById(R.id.tim_main_conversations);
        mConversationList.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo conversationInfo) {
                ChatInfo chatInfo = new ChatInfo();
                // Only isGroup decides the type; every non-group conversation is opened as C2C.
                chatInfo.setType(conversationInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
                chatInfo.setId(conversationInfo.getId());
                chatInfo.setChatName(conversationInfo.getTitle());
                Intent intent = new Intent(MainActivity.this, ChatActivity.class);
                intent.putExtra(Constants.CHAT_INFO, chatInfo);
                intent.putExtra(Constants.UN_READ_NUM, conversationInfo.getUnRead());
                startActivity(intent);
            }
        });
        String schoolNumber = getIntent().getStringExtra("schoolNumber");
        // Logs in only when an account is given and differs from TIMManager's current login user;
        // a null or empty extra, or the same user, goes straight to loading. For example, when
        // LoginForDevActivity opens this screen with the account it just logged in, the ids match
        // and no second login runs.
        if (!TextUtils.isEmpty(schoolNumber) && !schoolNumber.equals(TIMManager.getInstance().getLoginUser())) {
            login(schoolNumber);
        } else {
            loadConversations();
        }
    }

    /**
     * Same steps as LoginForDevActivity's login, but it stays on this screen. Success saves the
     * auto-login flag and account; failure shows a toast. Both then load conversations, so a
     * failed login still shows whatever the SDK returns, or the empty view.
     */
    private void login(final String account) {
        TUIKit.login(account, GenerateTestUserSig.genTestUserSig(account), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                SharedPreferences.Editor editor = getSharedPreferences(Constants.USERINFO, Context.MODE_PRIVATE).edit();
                editor.putBoolean(Constants.AUTO_LOGIN, true);
                editor.putString(Constants.ACCOUNT, account);
                editor.commit();
                loadConversations();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                DemoLog.i(TAG, "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                ToastUtil.toastLongMessage("登录失败: " + errMsg);
                loadConversations();
            }
        });
    }

    /**
     * Binds a fresh adapter before the data arrives and attaches the ConversationManagerKit
     * provider in the success callback. The empty view shows when the provider's data source has
     * no entries or loading fails, and is hidden otherwise.
     */
    private void loadConversations() {
        final IConversationAdapter adapter = new ConversationListAdapter();
        mConversationList.setAdapter(adapter);
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                ConversationProvider provider = (ConversationProvider) data;
                adapter.setDataProvider(provider);
                mEmptyView.setVisibility(provider.getDataSource().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
