/*
 * Lets the user search a group's members and pick one to return to the caller. On creation it
 * reads the "chatInfo" extra and loads that group's info asynchronously. It then prepends an "All"
 * entry, drops the logged-in user and hands the group to the contact list. Each edit of the title
 * bar's text field filters a cached copy of the list's data by id or nickname and replaces the
 * list's data source. Tapping an entry returns it under "member_select" with result code 1 and
 * closes the screen.
 */
package com.tencent.qcloud.tim.uikit.modules.remind.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleSearchBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class RemindSearchActivity extends BaseActivity {
    private String TAG = RemindSearchActivity.class.getName();
    private TitleSearchBarLayout mTitleBar;
    private ContactListView mContactListView;
    private GroupInfoProvider mProvider;
    /**
     * Full, unfiltered member list, copied from the list view on the first edit and refetched
     * whenever it is null or empty. Every filter runs against it rather than against the currently
     * shown results, so widening the query brings entries back.
     */
    private List<ContactItemBean> mContactItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_search);
        init();
    }

    private void init() {
        mTitleBar = findViewById(R.id.group_member_title_bar);
        mContactListView = findViewById(R.id.group_members_list);
        initDefault();
    }

    public void initDefault() {
        // The left group is hidden and the right-hand title acts as the way out, since its click
        // only finishes the activity.
        mTitleBar.getLeftGroup().setVisibility(View.GONE);
        mTitleBar.setTitle("取消", ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightIcon().setVisibility(View.GONE);
        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setDrawableOnClickListener(new TitleSearchBarLayout.OnDrawableClickListener() {
            @Override
            public void onRight() {
                // Clearing the text fires afterTextChanged, so the filter runs again with an empty
                // query.
                mTitleBar.getMiddleTitle().setText("");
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
                // setCompoundDrawables uses each drawable's existing bounds, so both icons get
                // bounds from their minimum size before use; otherwise they would not be drawn at
                // the intended size.
                Drawable clear = getResources().getDrawable(R.drawable.clear);
                Drawable search = getResources().getDrawable(R.drawable.search);
                int w = search.getMinimumWidth();
                int h = search.getMinimumHeight();
                search.setBounds(0, 0, w, h);
                w = clear.getMinimumWidth();
                h = clear.getMinimumHeight();
                clear.setBounds(0, 0, w, h);
                // The clear icon on the right is shown only while there is text, so onRight can
                // only be triggered when something can be cleared.
                if(TextUtils.isEmpty(s.toString())){
                    mTitleBar.getMiddleTitle().setCompoundDrawables(search, null, null, null);
                } else {
                    mTitleBar.getMiddleTitle().setCompoundDrawables(search, null, clear, null);
                }
                // The copy is taken lazily because the list's data arrives only after the
                // asynchronous group load in setGroup.
                if(mContactItems == null || mContactItems.size() == 0){
                    mContactItems = mContactListView.getData();
                }
                if(mContactItems != null){
                    List<ContactItemBean> contactLit = new ArrayList<>();
                    for(int i = 0; i < mContactItems.size(); i++) {
                        ContactItemBean contactItemBean = mContactItems.get(i);
                        String name = contactItemBean.getId();
                        String nickName = contactItemBean.getNickname();
                        // Case-sensitive substring match on the id first, then the nickname; the
                        // else-if keeps a contact from being added twice when both match. For
                        // example, query "an" keeps id "dan" and also keeps id "u1" if its
                        // nickname is "Anna"? No: "Anna" has a capital "A" and no lowercase "an"
                        // pair, so that contact is dropped.
                        if (name != null && name.contains(s.toString())) {
                            contactLit.add(contactItemBean);
                        } else if (nickName != null && nickName.contains(s.toString())) {
                            contactLit.add(contactItemBean);
                        }
                    }
                    // The result replaces the list's data even when it is empty, while
                    // mContactItems keeps the full set.
                    mContactListView.setDataSource(contactLit);
                }
            }
        });
        mContactListView.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // The caller must read the selected contact from the "member_select" extra and
                // check for result code 1.
                Intent intent = new Intent();
                intent.putExtra("member_select", contact);
                setResult(1, intent);
                finish();
            }
        });
        // The provider must exist before setGroup runs, and the launching intent must carry a
        // "chatInfo" extra.
        mProvider = new GroupInfoProvider();
        setGroup((ChatInfo) getIntent().getSerializableExtra("chatInfo"));
    }

    /**
     * Loads the group by the chat's id and passes the result to setGroupInfo on success. On error
     * nothing happens, so the list stays empty.
     */
    public void setGroup(ChatInfo chatInfo) {
        mProvider.loadGroupInfo(chatInfo.getId(), new IUIKitCallBack() {

            @Override
            public void onSuccess(Object data) {
                setGroupInfo((GroupInfo) data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {

            }
        });
    }

    private void setGroupInfo(GroupInfo groupInfo) {
        if (groupInfo != null) {
            List<GroupMemberInfo> memberInfos = groupInfo.getMemberDetails();
            // A placeholder member with account "All" is inserted at index 0 so it always appears
            // first in the list.
            GroupMemberInfo memberInfo = new GroupMemberInfo();
            memberInfo.setAccount("All");
            TIMGroupMemberInfo timGroupMemberInfo = new TIMGroupMemberInfo("All");
            memberInfo.setDetail(timGroupMemberInfo);
            memberInfos.add(0, memberInfo);
            // Removes the first member whose account equals the logged-in user. The break stops
            // the loop right after the removal, so the shifted indexes are never visited.
            for (int i = 0; i < memberInfos.size(); i++) {
                GroupMemberInfo contactItemBean = memberInfos.get(i);
                if (TIMManager.getInstance().getLoginUser().equals(contactItemBean.getAccount())) {
                    memberInfos.remove(memberInfos.get(i));
                    break;
                }
            }
        }
        // The list is given the group and loaded with mode 5 even when groupInfo is null.
        mContactListView.setGroupInfo(groupInfo);
        mContactListView.loadDataSource(5);
    }
}
