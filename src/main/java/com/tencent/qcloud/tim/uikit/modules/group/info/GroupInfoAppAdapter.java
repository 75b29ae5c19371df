/*
 * Shows a fixed two-cell menu of group apps, notice first and file second, built from two parallel
 * lists of resource IDs that the constructor fills once. getView pairs the drawable and string at
 * the same index, shows the unread marker only on the first cell while the flag set by update is
 * true, and sends taps to the registered listener. The cell to act on is chosen by comparing its
 * label's string resource ID, so setOnItemClick must be called before taps have any effect.
 */
package com.tencent.qcloud.tim.uikit.modules.group.info;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.TUIKit;

import java.util.ArrayList;
import java.util.List;

public class GroupInfoAppAdapter extends BaseAdapter{

    /**
     * Index i of mIcons and of mApps describe the same cell; getCount reads only mIcons, so both
     * lists must keep the same length and order.
     */
    private List<Integer> mIcons ;
    private List<Integer> mApps ;


    public interface AppsOnItemClick{
        void noticeOnClick();
        void fileOnClick();
    }

    private AppsOnItemClick mAppsOnItemClick;
    /**
     * Set only through update; read by getView to show or hide the unread marker.
     */
    private boolean isNewNotice = false;

    public GroupInfoAppAdapter() {
        this.mIcons = getAppIcons();
        this.mApps = getApps();
    }

    @Override
    public int getCount() {
        return mIcons.size();
    }

    @Override
    public Integer getItem(int position) {
        return mIcons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MyViewHolder holder = null;
        // A new row is inflated and its views cached in the tag only when no recycled view is
        // given; a recycled row reuses the cached holder.
        if (convertView == null) {
            convertView = LayoutInflater.from(TUIKit.getAppContext()).inflate(R.layout.group_apps_adpater, parent, false);
            holder = new MyViewHolder();
            holder.appIcon = convertView.findViewById(R.id.group_app_icon);
            holder.appName = convertView.findViewById(R.id.group_app_name);
            holder.appReadImg = convertView.findViewById(R.id.group_app_icon_read);
            convertView.setTag(holder);
        } else {
            holder = (MyViewHolder) convertView.getTag();
        }
        holder.appIcon.setBackgroundResource(mIcons.get(position));
        holder.appName.setText(mApps.get(position));
        // The marker is tied to position 0, which holds the notice entry only because getApps adds
        // group_notice first.
        if (position==0&&isNewNotice) {
            holder.appReadImg.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, and setting it in both branches
            // clears a marker left on a recycled row.
            holder.appReadImg.setVisibility(View.INVISIBLE);
        }
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The boxed Integer is compared with the autoboxed resource ID. With the current
                // lists, position 0 calls noticeOnClick and position 1 calls fileOnClick.
                if (mApps.get(position).equals(R.string.group_notice)){
                    if (mAppsOnItemClick!=null){
                        mAppsOnItemClick.noticeOnClick();
                    }
                }else if (mApps.get(position).equals(R.string.group_file)){
                    if (mAppsOnItemClick!=null){
                        mAppsOnItemClick.fileOnClick();
                    }
                }
            }
        });
        return convertView;
    }

    private class MyViewHolder {
        private ImageView appIcon;
        private TextView appName;
        private ImageView appReadImg;
    }
    
    private List<Integer> getAppIcons() {
        List<Integer> icons = new ArrayList<>();
        icons.add(R.drawable.group_notice);
        icons.add(R.drawable.group_file);
        return icons;
    }

    private List<Integer> getApps() {
        List<Integer> icons = new ArrayList<>();
        icons.add(R.string.group_notice);
        icons.add(R.string.group_file);
        return icons;
    }

    /**
     * Storing the flag and calling notifyDataSetChanged rebinds every cell, so the marker appears
     * or disappears on the next layout.
     */
    public void update(boolean isNewNotice) {
        this.isNewNotice = isNewNotice;
        notifyDataSetChanged();
    }

    public void setOnItemClick(AppsOnItemClick onItemClick){
        mAppsOnItemClick = onItemClick;
    }
}
