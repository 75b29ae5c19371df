// Stands in for the TUIKit contact list: a list of groups (source 3) or of a group's members (source 5), built in code.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.imsdk.TIMGroupBaseInfo;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.qcloud.tim.uikit.modules.group.info.GroupInfo;
import com.tencent.qcloud.tim.uikit.modules.group.member.GroupMemberInfo;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class ContactListView extends LinearLayout {
    private static final int GROUP_LIST = 3;
    private static final int GROUP_MEMBER_LIST = 5;
    private final ListView mList;
    private List<ContactItemBean> mData = new ArrayList<>();
    private GroupInfo mGroupInfo;
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, ContactItemBean contact);
    }

    public ContactListView(Context context) {
        this(context, null);
    }

    public ContactListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mList = new ListView(context);
        addView(mList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mList.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return mData.size();
            }

            @Override
            public ContactItemBean getItem(int position) {
                return mData.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
                int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
                v.setPadding(pad, pad, pad, pad);
                v.setTextSize(16);
                v.setTextColor(0xFF222222);
                ContactItemBean c = getItem(position);
                String name = c.getRemark() != null && !c.getRemark().isEmpty() ? c.getRemark()
                        : c.getNickname() != null && !c.getNickname().isEmpty() ? c.getNickname() : c.getId();
                v.setText(name);
                return v;
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position, mData.get(position));
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setGroupInfo(GroupInfo groupInfo) {
        mGroupInfo = groupInfo;
    }

    /** Fills the list from the source: 3 the logged-in user's groups, 5 the members of the group set before; others are empty. */
    public void loadDataSource(int dataSource) {
        final List<ContactItemBean> list = new ArrayList<>();
        if (dataSource == GROUP_LIST) {
            TIMGroupManager.getInstance().getGroupList(new TIMValueCallBack<List<TIMGroupBaseInfo>>() {
                @Override
                public void onError(int code, String desc) {
                    ToastUtil.toastLongMessage("加载群组失败: " + desc);
                }

                @Override
                public void onSuccess(List<TIMGroupBaseInfo> groups) {
                    for (TIMGroupBaseInfo g : groups) {
                        ContactItemBean c = new ContactItemBean();
                        c.setId(g.getGroupId());
                        c.setNickname(g.getGroupName());
                        c.setRemark(g.getGroupName());
                        c.setAvatarurl(g.getFaceUrl());
                        c.setGroup(true);
                        list.add(c);
                    }
                }
            });
        } else if (dataSource == GROUP_MEMBER_LIST && mGroupInfo != null && mGroupInfo.getMemberDetails() != null) {
            for (GroupMemberInfo m : mGroupInfo.getMemberDetails()) {
                ContactItemBean c = new ContactItemBean();
                c.setId(m.getAccount());
                c.setNickname(m.getNameCard() != null && !m.getNameCard().isEmpty() ? m.getNameCard() : m.getNickName());
                c.setAvatarurl(m.getIconUrl());
                list.add(c);
            }
        }
        setDataSource(list);
    }

    /** Shows the given list; the list shown before is left as it was. */
    public void setDataSource(List<ContactItemBean> data) {
        mData = data == null ? new ArrayList<ContactItemBean>() : data;
        ((BaseAdapter) mList.getAdapter()).notifyDataSetChanged();
    }

    public List<ContactItemBean> getData() {
        return mData;
    }
}
