/*
 * A compound view for picking a group member to remind: a title bar with a cancel action, a search
 * field the host can reach, and a contact list filled from group info. setGroup asks
 * GroupInfoProvider to load the group by the chat's id. On success, an "All" entry is put at the
 * top of the member list and the logged-in user is removed. The list view is then given the group
 * and loads its member mode. Tapping an entry sets result code 1 with the contact and closes the
 * hosting activity.
 */
package com.tencent.qcloud.tim.uikit.modules.remind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMManager;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.widget.MyEditText;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactListView;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;

import java.util.List;

public class RemindMemberLayout extends LinearLayout {

    private TitleBarLayout mTitleBar;
    private ContactListView mMembers;
    private GroupInfoProvider mProvider;
    private MyEditText mSearchView;

    public RemindMemberLayout(Context context) {
        super(context);
        init();
    }

    public RemindMemberLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RemindMemberLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor runs this, inflating the layout into this view before any view is looked
     * up.
     */
    private void init() {
        inflate(getContext(), R.layout.remind_member_layout, this);
        mTitleBar = findViewById(R.id.group_member_title_bar);
        // The left slot shows only the cancel text with its icon hidden, the middle holds the
        // prompt, and the right slot is hidden.
        mTitleBar.setTitle("取消", ITitleBarLayout.POSITION.LEFT);
        mTitleBar.setTitle("选择提醒的人", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightGroup().setVisibility(GONE);
        mTitleBar.getLeftIcon().setVisibility(GONE);
        mMembers = findViewById(R.id.group_members);
        mMembers.setOnItemClickListener(new ContactListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ContactItemBean contact) {
                // The context is cast to Activity, so this view must live directly in an activity.
                // Code 1 and the "member_select" key match what RemindMemberActivity passes back
                // to its caller.
                Intent intent = new Intent();
                intent.putExtra("member_select", contact);
                ((Activity) getContext()).setResult(1, intent);
                ((Activity) getContext()).finish();
            }
        });
        mSearchView = findViewById(R.id.my_et_search);

        mProvider = new GroupInfoProvider();
    }

    public TitleBarLayout getTitleBar() {
        return mTitleBar;
    }

    public void setGroup(ChatInfo info) {
        // Loading runs through the provider's callback. On error nothing happens, and the list
        // keeps whatever it had.
        mProvider.loadGroupInfo(info.getId(), new IUIKitCallBack() {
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
        if(groupInfo != null) {
            // Prepend an "All" entry and drop the logged-in user from the list
            List<GroupMemberInfo> list = groupInfo.getMemberDetails();
            // The "All" entry uses "All" both as its account and as the id of its detail. It is
            // inserted at index 0 of the list returned by getMemberDetails.
            GroupMemberInfo add = new GroupMemberInfo();
            add.setAccount("All");

            TIMGroupMemberInfo detail = new TIMGroupMemberInfo("All");
            add.setDetail(detail);
            list.add(0,add);

            // Only the first entry whose account equals the logged-in user is removed. The break
            // ends the loop right after the removal, so the shifted indices are never read. A user
            // must be logged in for getLoginUser to be compared.
            for (int i = 0;i<list.size(); i++) {

                if(TIMManager.getInstance().getLoginUser().equals(list.get(i).getAccount())){
                    GroupMemberInfo info = list.get(i);
                    list.remove(info);
                    break;
                }
            }
        }
        mMembers.setGroupInfo(groupInfo);
        // 5: group member list
        mMembers.loadDataSource(5);
    }

    /**
     * The fragment attaches its touch listener here to open the search screen.
     */
    public MyEditText getSearchView() {
        return mSearchView;
    }
}
