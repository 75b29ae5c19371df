/*
 * Supplies the rows of a cloud shelf's group list: each entry of mGroups becomes a row showing the
 * group name, an icon looked up in groupHead (falling back to group_user), and a dark background
 * when the name equals CloudGroupCategoryView.groupClick. changeSelected is passed a tapped row;
 * it hides the marker of the row held in the selected field and records the new title in
 * GroupCategoryView.groupClick. A checkbox listener keeps mSelectedGroupsList in step with checked
 * rows and reports the whole list to the registered ISelectedCategoryListener, and setGroups and
 * destory both empty that list.
 */
package com.galvovex.dps.base.shelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.view.GroupCategoryView;
import com.galvovex.dps.base.shelf.viewcloud.CloudGroupCategoryView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CloudGroupCategoryAdapter extends BaseAdapter {

    /**
     * The adapter's own list of names; the constructor and setGroups add the caller's entries into
     * it, so the caller's list object is not held here.
     */
    private ArrayList<String> mGroups = new ArrayList<String>();
    private LayoutInflater mInflater;
    /**
     * Marker image of the row last treated as current, shared by getView and changeSelected so the
     * old marker can be hidden when another row is chosen.
     */
    private ImageView selected;
    /**
     * Read by getGroupName and written by setGroupName; while it is null getGroupName returns an
     * empty string and setGroupName does nothing.
     */
    private EditText groupName;

    //组名对应的头像图标
    private Map<String, Integer> groupHead = new HashMap<String, Integer>();

    private ISelectedCategoryListener mCategoryListener;

    public CloudGroupCategoryAdapter(Context context, ArrayList<String> groups) {
        mInflater = (LayoutInflater) LayoutInflater.from(context);
        mGroups.addAll(groups);
        setGroupHead();
    }

    /**
     * Maps the first entry of Constant.ARRAY_GROUPS and four fixed group names to their drawables;
     * any other name gets group_user in getView.
     */
    private void setGroupHead(){
        groupHead.put(Constant.ARRAY_GROUPS.get(0), R.drawable.cloud_group_all);
        groupHead.put("多资源", R.drawable.cloud_group_res);
        groupHead.put("多文件", R.drawable.cloud_group_files);
        groupHead.put("图书", R.drawable.cloud_group_book);
        groupHead.put("试题", R.drawable.cloud_group_papers);
    }

    @Override
    public int getCount() {
        return mGroups.size();
    }

    /**
     * Checked names are cleared along with the groups, because the checkbox listener looks names
     * up by position in the new list; notifyDataSetChanged then rebuilds the visible rows.
     */
    public void setGroups(ArrayList<String> groups) {
        mGroups.clear();
        mGroups.addAll(groups);
        mSelectedGroupsList.clear();
        notifyDataSetChanged();
    }

    public void destory() {
        mGroups.clear();
        mSelectedGroupsList.clear();
        System.gc();
    }

    @Override
    public Object getItem(int position) {
        return mGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final String group = mGroups.get(position);
        ViewHolder holder = null;

        //进行view优化

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.group_item_view_cloud, null);
            holder = new ViewHolder();
            holder.groupName = (TextView) convertView.findViewById(R.id.group_item_name);
            holder.editName = (EditText) convertView.findViewById(R.id.group_edit_name);
            holder.groupCheckBox = (CheckBox) convertView.findViewById(R.id.check_item_menu);
            holder.head = (ImageView) convertView.findViewById(R.id.group_head);

            holder.editName.setVisibility(View.GONE);
            holder.groupName.setVisibility(View.GONE);
            holder.groupCheckBox.setVisibility(View.GONE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.groupName.setText(group);

        if (groupHead.containsKey(group)){
            holder.head.setImageResource(groupHead.get(group));
            holder.head.setVisibility(View.VISIBLE);
        }else {
            holder.head.setVisibility(View.VISIBLE);
            holder.head.setImageResource(R.drawable.group_user);
        }

        // 当前选中的组高亮显示，其他组隐藏选中标识
        if (group.equals(CloudGroupCategoryView.groupClick)) {
            // The current row's marker is kept in selected so a later changeSelected can hide it;
            // this branch does not change the marker's visibility.
            selected = (ImageView) convertView.findViewById(R.id.group_select);
            convertView.setBackgroundResource(R.color.dark);
        } else {
            ImageView groupSelect = (ImageView) convertView.findViewById(R.id.group_select);
            groupSelect.setVisibility(View.INVISIBLE);
            convertView.setBackgroundResource(R.color.transparent);
        }

        return convertView;
    }

    public interface ISelectedCategoryListener {
        void onSelectedCategorySet(ArrayList<String> groupNames);
    }

    public void setOnSelectedCategoryListener(ISelectedCategoryListener listener) {
        mCategoryListener = listener;
    }

    private ArrayList<String> mSelectedGroupsList = new ArrayList<String>();

    /**
     * checkbox勾选状态变化时更新已选分组列表
     */
    CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The checkbox's tag must hold its Integer row position, which indexes mGroups.
            int position = (Integer) buttonView.getTag();
            String group = mGroups.get(position);

            // The contains checks keep each name in the list at most once, so a repeated event for
            // the same state changes nothing; the listener still receives the full list every
            // time.
            if (isChecked && !mSelectedGroupsList.contains(group)) {
                mSelectedGroupsList.add(group);
            } else if (!isChecked && mSelectedGroupsList.contains(group)) {
                mSelectedGroupsList.remove(group);
            }
            mCategoryListener.onSelectedCategorySet(mSelectedGroupsList);
        }
    };

    class ViewHolder {
        TextView groupName;
        EditText editName;
        CheckBox groupCheckBox;
        ImageView selected;
        ImageView head;
    }

    /**
     * 选中组名后，隐藏之前选中项的标识，并记录当前选中的组名
     *
     * @param convertView
     */
    public void changeSelected(View convertView) {

        // On the first call there is no earlier marker to hide; later calls hide the previous
        // row's marker before keeping the new one.
        if (selected == null) {
            selected = (ImageView) convertView.findViewById(R.id.group_select);
        } else {
            selected.setVisibility(View.INVISIBLE);
            selected = (ImageView) convertView.findViewById(R.id.group_select);
        }
        // The recorded name is read from the row's own title view, i.e. whatever getView last set
        // there.
        TextView groupTitle = (TextView) convertView.findViewById(R.id.group_item_name);
        GroupCategoryView.groupClick = groupTitle.getText().toString();
    }

    public String getGroupName() {
        if(groupName==null){
            return "";
        }
        return groupName.getText().toString();
    }

    public void setGroupName(String key) {
        if(groupName!=null){
            groupName.setText(key);
        }
    }
}
