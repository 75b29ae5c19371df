/*
 * Group details screen. onCreate reads the group id and builds the title bar, the app grid whose
 * notice and file entries open their screens for the same group, the member grid and the member
 * search. It then loads the group through GroupInfoProvider. The loaded GroupInfo sets the title
 * to the name and member count, fills the member grid and enables the search. A member tap opens
 * FriendProfileActivity for that member.
 */
package com.tencent.qcloud.tim.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.file.GroupFileActivity;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoAppAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfoProvider;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberChangedCallback;
import com.tencent.qcloud.tim.uikit.modules.group.notice.GroupNoticeActivity;
import com.tencent.qcloud.tim.uikit.modules.group.search.GroupMemberSearchActivity;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

/**
 * Group screen for the "group_id" extra: the group apps (notices, files), a member search and the members; a member
 * tap opens their profile.
 */
public class GroupInfoActivity extends BaseActivity {

    private String mGroupId;
    /**
     * Null until the group has loaded; the search click checks for this.
     */
    private GroupInfo mGroupInfo;
    private TitleBarLayout mTitleBar;
    private GroupMemberManagerAdapter mMemberAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_group_info_activity);
        // Null when the extra is missing; it is still passed on to the load and to the app
        // screens.
        mGroupId = getIntent().getStringExtra("group_id");
        mTitleBar = findViewById(R.id.tim_group_info_title);
        mTitleBar.setTitle("群聊信息", ITitleBarLayout.POSITION.MIDDLE);
        mTitleBar.getRightGroup().setVisibility(View.GONE);
        mTitleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        GroupInfoAppAdapter appAdapter = new GroupInfoAppAdapter();
        appAdapter.setOnItemClick(new GroupInfoAppAdapter.AppsOnItemClick() {
            @Override
            public void noticeOnClick() {
                open(GroupNoticeActivity.class);
            }

            @Override
            public void fileOnClick() {
                open(GroupFileActivity.class);
            }
        });
        ((GridView) findViewById(R.id.tim_group_info_apps)).setAdapter(appAdapter);
        mMemberAdapter = new GroupMemberManagerAdapter();
        // Removal callbacks are ignored here; only member taps act.
        mMemberAdapter.setMemberChangedCallback(new IGroupMemberChangedCallback() {
            @Override
            public void onMemberRemoved(GroupMemberInfo memberInfo) {
            }

            @Override
            public void onMemberChat(GroupMemberInfo memberInfo) {
                // Only the id is set, which is all FriendProfileActivity reads from the "content"
                // extra.
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(memberInfo.getAccount());
                Intent intent = new Intent(GroupInfoActivity.this, FriendProfileActivity.class);
                intent.putExtra("content", chatInfo);
                intent.putExtra("role", memberInfo.getRole());
                startActivity(intent);
            }
        });
        ((GridView) findViewById(R.id.tim_group_info_members)).setAdapter(mMemberAdapter);
        TextView search = findViewById(R.id.tim_group_info_search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search does nothing until the group info has loaded.
                if (mGroupInfo != null) {
                    Intent intent = new Intent(GroupInfoActivity.this, GroupMemberSearchActivity.class);
                    intent.putExtra("groupInfo", mGroupInfo);
                    startActivity(intent);
                }
            }
        });
        // Loading starts after every adapter and listener is set, so onSuccess can fill them
        // directly.
        new GroupInfoProvider().loadGroupInfo(mGroupId, new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                mGroupInfo = (GroupInfo) data;
                // The title shows the name and count; e.g. a group named "Readers" with 12 members
                // is titled "Readers(12)".
                mTitleBar.setTitle(mGroupInfo.getGroupName() + "(" + mGroupInfo.getMemberCount() + ")", ITitleBarLayout.POSITION.MIDDLE);
                mMemberAdapter.setDataSource(mGroupInfo);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                // On failure the title keeps its default text and search stays inactive.
                ToastUtil.toastLongMessage("加载群资料失败: " + errMsg);
            }
        });
    }

    /**
     * Every app screen gets the group id under the same "group_id" key this screen was opened
     * with.
     */
    private void open(Class<?> screen) {
        Intent intent = new Intent(this, screen);
        intent.putExtra("group_id", mGroupId);
        startActivity(intent);
    }
}
