/*
 * Adapts a list of contacts to rows that show "nickname id". Row views are reused through a holder
 * kept in each view's tag. Tapping a row's name reports that contact to the listener given to
 * setOnSelectListener. setDataSource swaps the list and posts the refresh to the UI thread.
 */
package com.tencent.qcloud.tim.uikit.modules.reply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.modules.contact.ContactItemBean;
import com.tencent.qcloud.tim.uikit.utils.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;

public class ReplyMemberAdapter extends BaseAdapter {
    /**
     * setDataSource stores the caller's list reference itself, so changes the caller makes to that
     * list show up here after the next refresh.
     */
    private List<ContactItemBean> mGroupMembers = new ArrayList<>();
    private List<ContactItemBean> mDelMembers = new ArrayList<>();
    private setOnSelectListener mSelectCallback;

    @Override
    public int getCount() {
        return mGroupMembers.size();
    }

    @Override
    public ContactItemBean getItem(int position) {
        return mGroupMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyViewHolder holder;
        // A view is inflated only when none can be recycled. Its holder caches the child lookups
        // so rebinding avoids findViewById.
        if (convertView == null) {
            convertView = LayoutInflater.from(TUIKit.getAppContext())
                    .inflate(R.layout.reply_member_adpater, parent, false);
            holder = new MyViewHolder();
            holder.memberIcon = convertView.findViewById(R.id.group_member_icon);
            holder.memberName = convertView.findViewById(R.id.group_member_name);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        final ContactItemBean info = getItem(position);
        holder.memberName.setText(info.getNickname() + " " + info.getId());
        // The click listener is set again on every bind so that a recycled row reports the contact
        // it currently shows, not the one it was first built for.
        holder.memberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setOnSelectListener must have been called before any row is tapped.
                mSelectCallback.onSelectClick(info);
            }
        });
        return convertView;
    }

    public void setDataSource(List<ContactItemBean> memberInfos) {
        // A null list is ignored and the current rows stay.
        if (memberInfos == null) {
            return;
        }
        mGroupMembers = memberInfos;
        // The refresh is posted to the UI thread so setDataSource can be called from background
        // callbacks.
        BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void setOnSelectListener(setOnSelectListener listener) {
        mSelectCallback = listener;
    }

    public void clear() {
        mDelMembers.clear();
    }

    public interface setOnSelectListener {
        /**
         * 选中某个成员时回调
         *
         * @param contact 被选中的成员
         */
        void onSelectClick(ContactItemBean contact);
    }


    private class MyViewHolder {
        private ImageView memberIcon;
        private TextView memberName;
    }
}
