/*
 * Lets the user filter one group's members by text typed into the title bar's search field, and
 * open a tapped member's profile. onCreate inflates the layout and calls init, which wires the
 * cancel button, the adapter's member callback, the clear icon and a text watcher. The full member
 * set comes from the GroupInfo passed as the "groupInfo" extra. Each keystroke filters a cached
 * reference to its member details into a new list for the shared adapter, while clearing the field
 * hands the whole GroupInfo back to the adapter.
 */
package com.tencent.qcloud.tim.uikit.modules.group.search;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.contact.FriendProfileActivity;
import com.tencent.qcloud.tim.uikit.base.ITitleBarLayout;
import com.tencent.qcloud.tim.uikit.component.TitleSearchBarLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberManagerAdapter;
import com.tencent.qcloud.tim.uikit.modules.group.member.IGroupMemberChangedCallback;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberSearchActivity extends BaseActivity {

    private static final String TAG = GroupMemberSearchActivity.class.getSimpleName();

    private TitleSearchBarLayout mTitleBar;
    private GroupMemberManagerAdapter mAdapter;
    private GroupInfo mGroupInfo;
    private List<GroupMemberInfo> mGroupMemberInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member_search);
        init();
    }


    private void init() {
        mTitleBar = findViewById(R.id.group_member_title_bar);
        // The left slot is hidden and the right slot shows only the cancel text, so the title
        // bar's one action is closing this screen.
        mTitleBar.getLeftGroup().setVisibility(View.GONE);
        mTitleBar.setTitle("取消", ITitleBarLayout.POSITION.RIGHT);
        mTitleBar.getRightIcon().setVisibility(View.GONE);

        mTitleBar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAdapter = new GroupMemberManagerAdapter();
        mAdapter.setMemberChangedCallback(new IGroupMemberChangedCallback() {
            @Override
            public void onMemberRemoved(GroupMemberInfo memberInfo) {
            }

            // Tapping a member opens a profile, not a chat. The ChatInfo carries only the member's
            // account as its id, the member's role goes in a separate extra, and this search
            // screen then closes.
            @Override
            public void onMemberChat(GroupMemberInfo memberInfo) {
                ChatInfo chatInfo = new ChatInfo();
                chatInfo.setId(memberInfo.getAccount());
                Intent intent = new Intent(GroupMemberSearchActivity.this, FriendProfileActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("content", chatInfo);
                intent.putExtra("role", memberInfo.getRole());
                startActivity(intent);
                finish();
            }
        });
        GridView members = findViewById(R.id.group_all_members);
        members.setAdapter(mAdapter);
        // The GroupInfo is kept in a field because the clear action and the filter both reread it
        // later.
        mGroupInfo = (GroupInfo) getIntent().getSerializableExtra("groupInfo");
        setDataSource(mGroupInfo);
        mTitleBar.setDrawableOnClickListener(new TitleSearchBarLayout.OnDrawableClickListener() {
            @Override
            public void onRight() {
                // setText("") fires the text watcher first, which filters with an empty query.
                // setDataSource then replaces that result with the full GroupInfo.
                mTitleBar.getMiddleTitle().setText("");
                setDataSource(mGroupInfo);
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
                // The drawables are reloaded on every change and sized by hand, because
                // setCompoundDrawables draws with each drawable's own bounds. The search icon
                // always shows, and the clear icon shows only while there is text.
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
                // The member list is fetched on first use and fetched again only while it is null
                // or empty, so later keystrokes filter the same list rather than the last result.
                if (mGroupMemberInfos == null || mGroupMemberInfos.size() == 0) {
                    mGroupMemberInfos = mGroupInfo.getMemberDetails();
                }

                if (mGroupMemberInfos != null) {
                    List<GroupMemberInfo> infos = new ArrayList<>();
                    for (int i = 0; i < mGroupMemberInfos.size(); i++) {
                        GroupMemberInfo info = mGroupMemberInfos.get(i);
                        String account = info.getAccount();
                        String nickName = info.getNickName();
                        // Matching is a case-sensitive substring test on the account, then on the
                        // nickname, so a member is added at most once. Typing "10" matches account
                        // "user10" or nickname "Room101". An empty query matches every member with
                        // a non-null account or nickname.
                        if (account != null && account.contains(s.toString())) {
                            infos.add(info);
                        } else if (nickName != null && nickName.contains(s.toString())) {
                            infos.add(info);
                        }
                    }
                    mAdapter.setDataSource(infos);
                }
            }
        });
    }

    /**
     * Gives the adapter a whole GroupInfo instead of a filtered list; it runs at start and after
     * the field is cleared.
     */
    public void setDataSource(GroupInfo groupInfo) {
        mAdapter.setDataSource(groupInfo);
    }
}
