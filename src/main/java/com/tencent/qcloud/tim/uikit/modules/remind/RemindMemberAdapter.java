/*
 * Backs the remind picker's contact list. Each row shows the nickname followed by the id, and a
 * tap on the name is reported to the registered listener. The list is replaced as a whole through
 * setDataSource.
 */
package com.tencent.qcloud.tim.uikit.modules.remind;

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

public class RemindMemberAdapter extends BaseAdapter {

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
    public View getView(int position, View view, ViewGroup viewGroup) {
        MyViewHolder holder;
        // A new row is inflated only when no recycled view is given; recycled rows reuse their
        // holder from the view tag.
        if (view == null) {
            view = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.remind_member_adpater, viewGroup, false);
            holder = new MyViewHolder();
            holder.memberIcon = view.findViewById(R.id.group_member_icon);
            holder.memberName = view.findViewById(R.id.group_member_name);

            view.setTag(holder);
        } else {
            holder = (MyViewHolder) view.getTag();
        }
        ContactItemBean info = getItem(position);
        // A contact with nickname "Tom" and id "user1" shows as "Tom user1".
        holder.memberName.setText(info.getNickname() + " " + info.getId());
        // The click listener is set again on every bind so that a recycled row reports its current
        // contact. setOnSelectListener must have been called before any tap.
        holder.memberName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectCallback.onSelectClick(info);
            }
        });

        return view;
    }

    /**
     * A null list is ignored and the previous data stays. The list is held by reference, and it is
     * swapped in and refreshed on the UI thread, so this can be called from any thread.
     */
    public void setDataSource(List<ContactItemBean> contacts) {
        if (contacts != null) {
            BackgroundTasks.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mGroupMembers = contacts;
                    notifyDataSetChanged();
                }
            });
        }
    }

    public void setOnSelectListener(setOnSelectListener l) {
        this.mSelectCallback = l;
    }

    /**
     * Empties only mDelMembers; the displayed members stay.
     */
    public void clear() {
        mDelMembers.clear();
    }

    private class MyViewHolder {
        private ImageView memberIcon;
        private TextView memberName;
    }

    public interface setOnSelectListener {
        void onSelectClick(ContactItemBean info);
    }

}
