/*
 * Supplies the rows of a group (category) list: each row shows a group name, an icon, a mark for
 * the currently chosen group and, in editing mode, a checkbox. Groups from the first nine entries
 * of Constant.ARRAY_GROUPS get fixed icons; any other name gets a generic user icon and is the
 * only kind that can be checked. The chosen group is held in the static
 * GroupCategoryView.groupClick, which getView reads and changeSelected writes. Each check change
 * updates mSelectedGroupsList and passes the whole list to the registered
 * ISelectedCategoryListener, so a listener must be set before editing starts.
 */
package com.galvovex.dps.base.shelf.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvovex.dps.base.shelf.view.GroupCategoryView;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class GroupCategoryAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Own copy of the group names; filled with addAll so the list passed in by the caller is not
	 * held by the adapter.
	 */
	private ArrayList<String> mGroups = new ArrayList<String>();
	/**
	 * Maps a built-in group name to its icon drawable; names missing from it fall back to
	 * group_user in getView.
	 */
	private Map<String,Integer> groupHead = new HashMap<String,Integer>();
	/**
	 * Mark image of the row last shown as chosen, kept so changeSelected can hide it before
	 * marking another row.
	 */
	private ImageView selected;
	private boolean mIsEditing = false;

	/**
	 * 记录已选择的为分类
	 */
	private ArrayList<String> mSelectedGroupsList = new ArrayList<String>();

	/**
	 * Receives mSelectedGroupsList itself, not a copy, after every checkbox change.
	 */
	public interface ISelectedCategoryListener {
		public void onSelectedCategorySet(ArrayList<String> categorys);
	}

	public GroupCategoryAdapter(Context context, ArrayList<String> groups) {
		this.mInflater = LayoutInflater.from(context);
		this.mGroups.addAll(groups);
		setGroupHead();
	}
	
	/**
	 * Assumes Constant.ARRAY_GROUPS has at least nine entries; a shorter list makes get throw
	 * IndexOutOfBoundsException here in the constructor.
	 */
	private void setGroupHead(){
		groupHead.put(Constant.ARRAY_GROUPS.get(0), R.drawable.group_all);
		groupHead.put(Constant.ARRAY_GROUPS.get(1), R.drawable.group_dpub);
		groupHead.put(Constant.ARRAY_GROUPS.get(2), R.drawable.group_pdf);
		groupHead.put(Constant.ARRAY_GROUPS.get(3), R.drawable.group_epub);
		groupHead.put(Constant.ARRAY_GROUPS.get(4), R.drawable.group_audio);
		groupHead.put(Constant.ARRAY_GROUPS.get(5), R.drawable.group_video);
		groupHead.put(Constant.ARRAY_GROUPS.get(6), R.drawable.group_image);
		groupHead.put(Constant.ARRAY_GROUPS.get(7), R.drawable.papers_logo);
		groupHead.put(Constant.ARRAY_GROUPS.get(8), R.drawable.group_ppt);
	}

	@Override
	public int getCount() {
		return mGroups.size();
	}

	@Override
	public Object getItem(int position) {
		return mGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Selections are cleared with the list because they are stored by name and may not exist in
	 * the new groups.
	 */
	public void setGroups(ArrayList<String> groups) {
		this.mGroups.clear();
		this.mGroups.addAll(groups);
		this.mSelectedGroupsList.clear();
		notifyDataSetChanged();
	}

	/**
	 * Does not redraw; the caller refreshes the list for the checkboxes to appear or hide.
	 */
	public void setIsEditing(boolean isEditing) {
		this.mIsEditing = isEditing;
	}

	/**
	 * After this the adapter reports zero rows until setGroups fills it again; System.gc is only a
	 * request to the runtime.
	 */
	public void destory() {
		if (mGroups != null) {
			mGroups.clear();
		}
		if (mSelectedGroupsList != null) {
			mSelectedGroupsList.clear();
		}
		System.gc();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String group = mGroups.get(position);
		final ViewHolder holder;
		if (convertView == null) {
			// Inflated once per recycled row; the edit field is hidden a single time here and
			// stays hidden on reuse.
			convertView = mInflater.inflate(R.layout.group_item_view, null);
			holder = new ViewHolder();
			holder.groupName = (TextView) convertView
					.findViewById(R.id.group_item_name);
			holder.editName = (EditText) convertView
					.findViewById(R.id.group_edit_name);

			holder.groupCheckBox = (CheckBox) convertView
					.findViewById(R.id.check_item_menu);
			holder.head = (ImageView) convertView.findViewById(R.id.group_head);
			holder.editName.setVisibility(View.GONE);
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.groupName.setText(group);
		if (groupHead.containsKey(group)) {
			holder.head.setImageResource(groupHead.get(group));
			holder.head.setVisibility(View.VISIBLE);
		}else{
			holder.head.setVisibility(View.VISIBLE);
			holder.head.setImageResource(R.drawable.group_user);
		}
		
		// Rows are recycled, so each non-chosen row must hide the mark explicitly or it would keep
		// the mark from an earlier group.
		if (group.equals(GroupCategoryView.groupClick)) {
			selected = (ImageView) convertView.findViewById(R.id.group_select);
			selected.setVisibility(View.VISIBLE);
		}else{
			ImageView flag = (ImageView) convertView.findViewById(R.id.group_select);
			flag.setVisibility(View.INVISIBLE);
		}
		if (mIsEditing) {
			// Built-in groups cannot be selected, so their checkbox stays hidden even in editing
			// mode.
			if (Constant.ARRAY_GROUPS.contains(group)) {
				holder.groupCheckBox.setVisibility(View.INVISIBLE);
				holder.groupCheckBox.setTag(position);
			} else {
				holder.groupCheckBox.setVisibility(View.VISIBLE);
				// The tag is set before setChecked because a recycled checkbox may still carry the
				// listener; setChecked then fires it for the current group, and since the state
				// matches list membership the list is left unchanged.
				holder.groupCheckBox.setTag(position);
				if (this.mSelectedGroupsList.contains(group)) {
					holder.groupCheckBox.setChecked(true);
				} else {
					holder.groupCheckBox.setChecked(false);
				}
				holder.groupCheckBox
						.setOnCheckedChangeListener(mCheckedChangeListener);
			}
		} else {
			holder.groupCheckBox.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	private ISelectedCategoryListener mCategoryListener;

	public void setOnSelectedCategoryListener(
			ISelectedCategoryListener listener) {
		this.mCategoryListener = listener;
	}

	/**
	 * Leaves editing mode and drops all selections without redrawing or notifying the listener.
	 */
	public void completeEdit() {
		this.mIsEditing = false;
		this.mSelectedGroupsList.clear();
	}

	/**
	 * Expects a row inflated from group_item_view; storing the row's text in groupClick lets later
	 * getView calls re-mark the same group after scrolling.
	 */
	public void changeSelected(View convertView) {
		if (selected == null) {
			selected = (ImageView) convertView.findViewById(R.id.group_select);
		} else {
			selected.setVisibility(View.INVISIBLE);
			selected = (ImageView) convertView.findViewById(R.id.group_select);
		}
		selected.setVisibility(View.VISIBLE);
		GroupCategoryView.groupClick = ((TextView)convertView.findViewById(R.id.group_item_name)).getText().toString();
	}

	/**
	 * One listener shared by all checkboxes; it finds its group through the position stored in the
	 * checkbox tag.
	 */
	CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			int position = (Integer) buttonView.getTag();
			String groupSelected = mGroups.get(position);
			// The contains checks keep each name in the list at most once, even when a change
			// fires for a state already recorded.
			if (isChecked && (!mSelectedGroupsList.contains(groupSelected))) {
				mSelectedGroupsList.add(groupSelected);
			} else if ((!isChecked) && (mSelectedGroupsList.contains(groupSelected))) {
				mSelectedGroupsList.remove(groupSelected);
			}
			// Called after every change, including no-op ones; a listener that was never set
			// causes a NullPointerException here.
			mCategoryListener.onSelectedCategorySet(mSelectedGroupsList);
		}
	};

	/**
	 * Caches a row's subviews so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView groupName;
		ImageView selected;
		CheckBox groupCheckBox;
		ImageView head;
		EditText editName;
	}

	
	
	private EditText groupName;
	/**
	 * Returns an empty string while no edit field is attached.
	 */
	public String getGroupName() {
		if (groupName == null) {
			return "";
		}
		return groupName.getText().toString();
	}

	public void setGroupName(String newGroupName) {
		if (groupName != null) {
			groupName.setText(newGroupName);
		}
	}
	
	/**
	 * Focuses the attached field, places the caret after its last character and toggles the soft
	 * keyboard for that field's window.
	 */
	public void showInputMethod(){
		if (groupName == null) {
			return;
		}
		groupName.setFocusable(true);
		groupName.requestFocus();
		groupName.setSelected(true);
		groupName.setSelection(groupName.getText().length());
		InputMethodManager inputManager = (InputMethodManager) groupName.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.toggleSoftInputFromWindow(groupName.getWindowToken(), 0, 0);
	}
}
