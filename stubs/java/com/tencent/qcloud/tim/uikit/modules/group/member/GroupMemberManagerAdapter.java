// Stands in for the TUIKit group member grid adapter: one name cell per member; a tap asks to chat with the member.
package com.tencent.qcloud.tim.uikit.modules.group.member;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupMemberManagerAdapter extends BaseAdapter {
    private List<GroupMemberInfo> mMembers = new ArrayList<>();
    private IGroupMemberChangedCallback mCallback;

    public void setDataSource(GroupInfo groupInfo) {
        setDataSource(groupInfo == null ? null : groupInfo.getMemberDetails());
    }

    public void setDataSource(List<GroupMemberInfo> members) {
        mMembers = members == null ? new ArrayList<GroupMemberInfo>() : members;
        notifyDataSetChanged();
    }

    public void setMemberChangedCallback(IGroupMemberChangedCallback callback) {
        mCallback = callback;
    }

    @Override
    public int getCount() {
        return mMembers.size();
    }

    @Override
    public GroupMemberInfo getItem(int position) {
        return mMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) (10 * parent.getResources().getDisplayMetrics().density);
        v.setPadding(pad, pad, pad, pad);
        v.setGravity(Gravity.CENTER);
        v.setTextColor(0xFF222222);
        final GroupMemberInfo m = getItem(position);
        String name = m.getNameCard() != null && !m.getNameCard().isEmpty() ? m.getNameCard()
                : m.getNickName() != null && !m.getNickName().isEmpty() ? m.getNickName() : m.getAccount();
        v.setText(name);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) mCallback.onMemberChat(m);
            }
        });
        return v;
    }
}
