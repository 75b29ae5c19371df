/*
 * Lets the user search the group list by text in the title bar and open a group chat by tapping a
 * result. The list view fills itself through loadDataSource, which runs on every resume and after
 * the clear icon is tapped. On first use the text watcher caches the list view's current data. It
 * then sets as the list's data only the entries whose nickname or remark contains the typed text.
 * Tapping an entry builds a group ChatInfo, starts the chat screen and closes this one.
 */
package com.tencent.qcloud.tim.uikit.modules.group.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.chat.ChatActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleSearchBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;

import java.util.ArrayList;
import java.util.List;

public class GroupSearchActivity extends BaseActivity {

    private static final String TAG = GroupSearchActivity.class.getSimpleName();
    private List<ContactItemBean> mContactItems;
    private ContactListView mListView;
    private TitleSearchBarLayout mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_search);
        init();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on each resume refetches the list when the user comes back from another
        // screen; the typed query is not applied again.
        loadDataSource();
    }

    private void init() {
        mTitleBar = findViewById(R.id.group_list_titlebar);
        mTitleBar.getLeftGroup().setVisibility(View.GONE);
        mTitleBar.setTitle("取消", ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightIcon().setVisibility(View.GONE);

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mListView = findViewById(R.id.group_list);
        mListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // The chat name is the remark if non-empty, else the nickname, else the id. For
                // example, an empty remark with nickname "Team" gives "Team".
                ChatInfo contactInfo = new ChatInfo();
                contactInfo.setType(TIMConversationType.Group);
                String chatName = contact.getId();
                if (!TextUtils.isEmpty(contact.getRemark())) {
                    chatName = contact.getRemark();
                } else if (!TextUtils.isEmpty(contact.getNickname())) {
                    chatName = contact.getNickname();
                }
                contactInfo.setChatName(chatName);
                contactInfo.setId(contact.getId());
                Intent intent = new Intent(GroupSearchActivity.this, ChatActivity.class);
                intent.putExtra("chatInfo", contactInfo);
                // The chat screen is started in a new task, and this search screen finishes right
                // after.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        mTitleBar.setDrawableOnClickListener(new TitleSearchBarLayout.OnDrawableClickListener() {
            @Override
            public void onRight() {
                // setText("") fires the watcher with an empty query first; loadDataSource then
                // reloads the full group list.
                mTitleBar.getMiddleTitle().setText("");
                loadDataSource();
            }

            @Override
            public void onLeft() {

            }
        });
        mTitleBar.getMiddleTitle().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Drawable drawableRight = getResources().getDrawable(R.drawable.clear);
                Drawable drawableLeft = getResources().getDrawable(R.drawable.search);
                int dw = drawableLeft.getMinimumWidth();
                int dh = drawableLeft.getMinimumHeight();
                drawableLeft.setBounds(0, 0, dw, dh);
                drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
                if (TextUtils.isEmpty(s.toString())) {
                    mTitleBar.getMiddleTitle().setCompoundDrawables(drawableLeft, null, null, null);
                } else {
                    mTitleBar.getMiddleTitle().setCompoundDrawables(drawableLeft, null, drawableRight, null);
                }
                // The cache is filled once from the list view and fetched again only while it is
                // null or empty. Because of this, later searches run over the list as first loaded
                // and not over the last filtered result. If the list is still empty on the first
                // keystroke, the next keystroke tries again.
                if (mContactItems == null || mContactItems.size() == 0) {
                    mContactItems = mListView.getData();
                }
                if (mContactItems != null) {
                    List<ContactItemBean> contacts = new ArrayList<>();
                    for (int i = 0; i < mContactItems.size(); i++) {
                        ContactItemBean info = mContactItems.get(i);
                        String nickname = info.getNickname();
                        String remark = info.getRemark();
                        // Substring matching is case-sensitive and checks the nickname, then the
                        // remark, so an entry is added once. The id is not searched, even though
                        // it can be the name shown for a chat.
                        if (nickname != null && nickname.contains(s.toString())) {
                            contacts.add(info);
                        } else if (remark != null && remark.contains(s.toString())) {
                            contacts.add(info);
                        }
                    }
                    mListView.setDataSource(contacts);
                }
            }
        });
    }

    /**
     * Called from onResume and after the clear icon.
     */
    public void loadDataSource() {
        // 3: group list
        mListView.loadDataSource(3);
    }

    /**
     * Adds nothing to the default finish; the cancel button and a tapped result both end here.
     */
    @Override
    public void finish() {
        super.finish();
    }
}
