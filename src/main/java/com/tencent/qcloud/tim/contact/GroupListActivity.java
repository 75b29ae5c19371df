/*
 * Lists the logged-in user's groups in a ContactListView. In onCreate, the title bar's left button
 * closes the screen, its right button opens group search, and an item tap opens that group's chat.
 * The data itself loads in onResume, so the list is refreshed each time the screen returns to the
 * front.
 */
package com.tencent.qcloud.tim.contact;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.search.GroupSearchActivity;

/**
 * The logged-in user's groups, reloaded on every resume; a tap opens the group chat, the right button the group
 * search.
 */
public class GroupListActivity extends BaseActivity {

    private ContactListView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_group_list_activity);
        TitleBarLayout titleBar = findViewById(R.id.tim_group_list_title);
        titleBar.setTitle("群聊", ITitleBarLayout.POSITION.MIDDLE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightIcon(android.R.drawable.ic_menu_search);
        titleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GroupListActivity.this, GroupSearchActivity.class));
            }
        });
        mListView = findViewById(R.id.tim_group_list);
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // A group ChatInfo is built from the tapped contact for ChatActivity.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setType(TIMConversationType.Group);
                chatInfo.setId(contact.getId());
                // The chat name falls back from remark to nickname to id; e.g. no remark and
                // nickname "Team" gives "Team", and neither gives the id.
                chatInfo.setChatName(!TextUtils.isEmpty(contact.getRemark()) ? contact.getRemark()
                        : !TextUtils.isEmpty(contact.getNickname()) ? contact.getNickname() : contact.getId());
                Intent intent = new Intent(GroupListActivity.this, ChatActivity.class);
                // ChatActivity reads this "chatInfo" extra and closes itself when the extra is
                // missing.
                intent.putExtra("chatInfo", chatInfo);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // Reloading on every resume means groups joined or left while another screen was shown
        // appear on return.
        super.onResume();
        // 3: group list
        mListView.loadDataSource(3);
    }
}
