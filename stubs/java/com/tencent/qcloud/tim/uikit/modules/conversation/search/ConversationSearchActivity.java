// Stands in for the TUIKit conversation search screen: filters the logged-in user's conversations by title; a tap opens the app's chat screen.
package com.tencent.qcloud.tim.uikit.modules.conversation.search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleSearchBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationManagerKit;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationProvider;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.interfaces.IConversationAdapter;

import java.util.ArrayList;
import java.util.List;

public class ConversationSearchActivity extends Activity {
    /** The chat screen of the app that hosts the kit. */
    private static final String CHAT_ACTIVITY = "com.tencent.qcloud.tim.chat.ChatActivity";
    private final ConversationProvider mFiltered = new ConversationProvider();
    private List<ConversationInfo> mAll = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        final TitleSearchBarLayout bar = new TitleSearchBarLayout(this);
        bar.getLeftGroup().setVisibility(View.GONE);
        bar.getRightIcon().setVisibility(View.GONE);
        bar.setTitle("取消", ITitleBarLayout.POSITION.RIGHT);
        bar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(bar);
        ConversationListLayout list = new ConversationListLayout(this);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
        IConversationAdapter adapter = new ConversationListAdapter();
        list.setAdapter(adapter);
        adapter.setDataProvider(mFiltered);
        ConversationManagerKit.getInstance().loadConversation(new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mAll = new ArrayList<>(((ConversationProvider) data).getDataSource());
                mFiltered.setDataSource(new ArrayList<>(mAll));
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
            }
        });
        bar.getMiddleTitle().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                List<ConversationInfo> hits = new ArrayList<>();
                for (ConversationInfo c : mAll) if (c.getTitle() != null && c.getTitle().contains(s.toString())) hits.add(c);
                mFiltered.setDataSource(hits);
            }
        });
        list.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo info) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(info.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
                chatInfo.setId(info.getId());
                chatInfo.setChatName(info.getTitle());
                startActivity(new Intent().setClassName(ConversationSearchActivity.this, CHAT_ACTIVITY).putExtra("chatInfo", chatInfo));
                finish();
            }
        });
    }
}
