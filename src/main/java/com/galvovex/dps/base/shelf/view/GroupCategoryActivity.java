/*
 * Lets the user browse, add, rename and delete book groups stored in BookGroupSQLiteDatabase,
 * showing them in a ListView through GroupCategoryAdapter. Each successful database change is
 * followed by onResume, which reloads the names into groupList and the adapter, and then by a call
 * to the optional IBookGroupChangedListener. Adding and inline renaming happen in two steps: the
 * add or rename button sets the static operate flag, and the change is only written when
 * completeEdit runs from the complete button or a scroll-state change. The static fields
 * groupClick, groupEdit and operate are shared by all instances of the class.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.base.shelf.adapter.GroupCategoryAdapter;
import com.galvovex.dps.base.shelf.tool.impl.IBookGroupChangedListener;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;

import java.util.ArrayList;

public class GroupCategoryActivity extends Activity {
	/**
	 * Placeholder name that addGroup inserts as a real group row and finishAdd then renames to the
	 * text typed in the adapter.
	 */
	private static final String ADD_GROUP = "自定义分组";
	public static String groupClick = "全部";
	public static String groupEdit = "";
	/**
	 * Pending inline operation: 0 for none, 1 for a rename of groupEdit, 2 for an add of the
	 * placeholder; each finish path resets it to 0.
	 */
	public static Integer operate = 0;
	private ArrayList<String> groupList = null;
	private GroupCategoryAdapter mAdapter = null;
	private ListView mGroupListView;
	/**
	 * Names ticked in edit mode, as last reported by the adapter callback; null until the first
	 * callback, and read by the rename and delete buttons.
	 */
	private ArrayList<String> mSelectGroupList = null;
	private boolean mIsEditing = false;
	private TextView mBtnGroupAdd;
	private TextView mBtnGroupEdit;
	private TextView mBtnGroupReName;
	private TextView mBtnGroupDelete;
	private TextView mBtnGroupComplete;
	private BookGroupSQLiteDatabase mBookGroupSQLiteDatabase = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.books_group_activity);

		mBookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(
				GroupCategoryActivity.this);
		groupList = mBookGroupSQLiteDatabase.getAllGroupName();
		mAdapter = new GroupCategoryAdapter(this, groupList);
		mGroupListView = (ListView) findViewById(R.id.my_books_groups);
		mGroupListView.setOnItemClickListener(mItemClickListener);
		mGroupListView.setOnScrollListener(mScrollListener);
		mGroupListView.setAdapter(mAdapter);
		mAdapter.setOnSelectedCategoryListener(new GroupCategoryAdapter.ISelectedCategoryListener() {
			@Override
			public void onSelectedCategorySet(ArrayList<String> selectedItems) {
				mSelectGroupList = selectedItems;
				// Rename needs exactly one ticked name and delete at least one; for example, two
				// ticked groups enable delete but leave rename dimmed.
				if (selectedItems.size() == 1) {
					setViewEnable(mBtnGroupReName, true);
				} else {
					setViewEnable(mBtnGroupReName, false);
				}
				if (selectedItems.size() > 0) {
					setViewEnable(mBtnGroupDelete, true);
				} else {
					setViewEnable(mBtnGroupDelete, false);
				}
				mAdapter.notifyDataSetChanged();
			}
		});

		mBtnGroupAdd = (TextView) findViewById(R.id.add_my_group);
		mBtnGroupEdit = (TextView) findViewById(R.id.edit_my_group);
		mBtnGroupReName = (TextView) findViewById(R.id.rename_my_group);
		mBtnGroupDelete = (TextView) findViewById(R.id.delete_my_group);
		mBtnGroupComplete = (TextView) findViewById(R.id.complete_my_group);
		mBtnGroupAdd.setOnClickListener(mButtonOnClickListener);
		mBtnGroupEdit.setOnClickListener(mButtonOnClickListener);
		mBtnGroupReName.setOnClickListener(mButtonOnClickListener);
		mBtnGroupDelete.setOnClickListener(mButtonOnClickListener);
		mBtnGroupComplete.setOnClickListener(mButtonOnClickListener);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading replaces groupList, so later contains checks and position lookups use the
		// database's current names; the other methods call onResume directly as a refresh after
		// each change.
		groupList = mBookGroupSQLiteDatabase.getAllGroupName();
		mAdapter.setGroups(groupList);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Leaves edit mode, first writing any pending add or rename, then restores the idle button set
	 * in which only add and edit are visible.
	 */
	private void completeEdit() {
		mIsEditing = false;
		if (operate == 1) {
			finishEdit();
		} else if (operate == 2) {
			finishAdd();
		}
		mBtnGroupComplete.setVisibility(View.INVISIBLE);
		mBtnGroupEdit.setVisibility(View.VISIBLE);
		mBtnGroupDelete.setVisibility(View.INVISIBLE);
		mBtnGroupAdd.setVisibility(View.VISIBLE);
		mBtnGroupReName.setVisibility(View.INVISIBLE);
		mAdapter.completeEdit();
		mAdapter.setIsEditing(mIsEditing);
		mAdapter.notifyDataSetChanged();
	}

	private void finishEdit() {
		// Reads the name typed in the adapter's inline editor. An existing name equal to groupEdit
		// is an unchanged rename, reported to the listener without a database write; an existing
		// different name is a duplicate and only raises a toast.
		String name = mAdapter.getGroupName();
		if (groupList.contains(name)) {
			onResume();
			if (mBookGroupChangedListener != null && groupEdit.equals(name)) {
				mBookGroupChangedListener.renameGroup(groupEdit, name);
			}
			operate = 0;
			if (!groupEdit.equals(name)) {
				showToast("该分类名称已存在！");
			}
			return;

		} else {
			// Empty or unchanged names are never written, and the listener hears of the rename
			// only if updateBookGroup reports success.
			if (!"".equals(name) && !groupEdit.equals(name)) {
				if (mBookGroupSQLiteDatabase
						.updateBookGroup(groupEdit, name)) {
					onResume();
					if (mBookGroupChangedListener != null) {
						mBookGroupChangedListener.renameGroup(groupEdit, name);
					}
				}
			}
		}
		operate = 0;
	}

	private void finishAdd() {
		// The placeholder row already exists, so adding ends as a rename of ADD_GROUP to the typed
		// name; leaving the placeholder text unchanged finds it in groupList, so the list is
		// reloaded and the rename is reported to itself without a toast.
		String barName = mAdapter.getGroupName();
		if (groupList.contains(barName)) {// 如果已经存在该分类了
			if (!ADD_GROUP.equals(barName)) {
				showToast("该分类名称已存在！");
			}
			onResume();
			if (mBookGroupChangedListener != null && ADD_GROUP.equals(barName)) {
				mBookGroupChangedListener.renameGroup(ADD_GROUP, barName);
			}
			operate = 0;
			return;
		} else {
			if (!"".equals(barName) && !ADD_GROUP.equals(barName)) {
				if (mBookGroupSQLiteDatabase
						.updateBookGroup(ADD_GROUP, barName)) {
					onResume();
					if (mBookGroupChangedListener != null) {
						mBookGroupChangedListener.renameGroup(ADD_GROUP,
								barName);
					}
				}
			}
		}
		operate = 0;
	}

	private void addGroup() {
		// 先生成一个类目
		operate = 2;
		// operate is set to 2 before the existence check, so even when a placeholder row is
		// already present the next completeEdit renames that row instead of inserting another one.
		mAdapter.setGroupName(ADD_GROUP);
		if (groupList.contains(ADD_GROUP)) {// 如果已经存在该分类了
			return;
		} else {
			// The new placeholder is announced to the listener only if the insert succeeds.
			if (mBookGroupSQLiteDatabase.insertBookGroup(ADD_GROUP)) {
				mAdapter.notifyDataSetInvalidated();
				mGroupListView.setSelection(groupList.size() - 1);
				onResume();
				if (mBookGroupChangedListener != null) {
					mBookGroupChangedListener.addGroup(ADD_GROUP);
				}
			}
		}
	}

	AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Clicks pick a group only outside edit mode and only when a listener is set; the
			// chosen name is then kept in the static groupClick and highlighted by the adapter.
			if (!mIsEditing) {
				if (mBookGroupChangedListener != null) {
					mBookGroupChangedListener.onClickGroupItem(groupList
							.get(position));
					groupClick = groupList.get(position);
					mAdapter.changeSelected(view);
				}
			}
		}
	};

	AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any scroll-state change while an add or rename is pending commits it through
			// completeEdit, which also ends edit mode.
			if (operate > 0) {
				completeEdit();
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {}
	};

	private View.OnClickListener mButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.add_my_group) {
				addGroup();
				mBtnGroupComplete.setVisibility(View.VISIBLE);
				mBtnGroupAdd.setVisibility(View.INVISIBLE);
			} else if (id == R.id.edit_my_group) {
				// Entering edit mode dims delete and rename until the adapter's selection callback
				// enables them.
				mIsEditing = true;
				mBtnGroupComplete.setVisibility(View.VISIBLE);
				mBtnGroupEdit.setVisibility(View.INVISIBLE);
				mBtnGroupDelete.setVisibility(View.VISIBLE);
				mBtnGroupReName.setVisibility(View.VISIBLE);
				mBtnGroupAdd.setVisibility(View.INVISIBLE);
				setViewEnable(mBtnGroupDelete, false);
				setViewEnable(mBtnGroupReName, false);
				mAdapter.setIsEditing(mIsEditing);
			} else if (id == R.id.rename_my_group) {
				// The rename button is only enabled with exactly one ticked name, so the first
				// element is the group being renamed; the new name is written later by finishEdit.
				operate = 1;
				groupEdit = mSelectGroupList.get(0);
				mAdapter.notifyDataSetChanged();
			} else if (id == R.id.delete_my_group) {
				// The system-group check runs on any selected system name, else on the first name.
				String delGroup = mSelectGroupList.get(0);
				// With ticked names [A, B] where B is a system group, delGroup becomes B and the
				// whole deletion is refused; with [A, C] and neither a system group, delGroup
				// stays A.
				for (String group : mSelectGroupList) {
					if (Constant.ARRAY_GROUPS.contains(group)) {
						delGroup = group;
					}
				}
				showConfirmDeleteDialog(delGroup);
			} else if (id == R.id.complete_my_group) {
				completeEdit();
			}
		}
	};

	private void showConfirmDeleteDialog(final String delGroup) {
		AlertDialog.Builder builder = new AlertDialog.Builder(GroupCategoryActivity.this);
		builder.setCancelable(false);
		// A system name refuses the whole deletion with a single acknowledgement dialog, and
		// nothing is removed.
		if (Constant.ARRAY_GROUPS.contains(delGroup)) {
			builder.setTitle("禁止删除系统分类!");
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return;
		}
		builder.setMessage(getString(R.string.confirm_delete));
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						for (String group : mSelectGroupList) {
							mBookGroupSQLiteDatabase.deleteGroup(group);
						}
						// The names are copied before onResume refreshes the adapter, and the
						// listener receives this copy.
						ArrayList<String> deleteGroups = (ArrayList<String>) mSelectGroupList
								.clone();
						onResume();
						setViewEnable(mBtnGroupDelete, false);
						setViewEnable(mBtnGroupReName, false);
						if (mBookGroupChangedListener != null) {
							mBookGroupChangedListener.deleteGroup(deleteGroups);
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Dialog-based counterpart of the inline flows: isUpdate true renames groupName to the typed
	 * text, false adds the typed text as a new group. System names are refused before any input is
	 * shown.
	 */
	public void showAlertDialog(final boolean isUpdate, final String groupName) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		if (Constant.ARRAY_GROUPS.contains(groupName)) {
			builder.setTitle("禁止修改添加系统分类!");
			builder.setPositiveButton(getString(R.string.ok),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			return;
		}
		builder.setTitle("请您输入新的分类名称:");
		final EditText mReNameEdit = new EditText(this);
		mReNameEdit.setText(groupName);
		builder.setView(mReNameEdit);
		builder.setPositiveButton(getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								mReNameEdit.getWindowToken(), 0);
						dialog.cancel();
						// Input is trimmed, so "  Novels " is checked and stored as "Novels"; a
						// rename whose trimmed text equals groupName changes nothing and shows no
						// message.
						String groupNameString = mReNameEdit.getText().toString()
								.trim();
						if (isUpdate) {
							if ("".equals(groupNameString)) {
								showToast("输入的分类名称不能为空！");
							} else if (!groupName.equals(groupNameString)
									&& groupList.contains(groupNameString)) {
								showToast("该分类名称已存在！");
							} else if (!groupName.equals(groupNameString)
									&& mBookGroupSQLiteDatabase.updateBookGroup(
											groupName, groupNameString)) {
								onResume();
								if (mBookGroupChangedListener != null) {
									mBookGroupChangedListener.renameGroup(
											groupName, groupNameString);
								}
							}
						} else {
							// Adding needs a non-empty name not already in groupList; only on a
							// successful insert is the list reloaded and the listener told.
							if (!"".equals(groupNameString)) {
								if (!groupList.contains(groupNameString)) {
									if (mBookGroupSQLiteDatabase
											.insertBookGroup(groupNameString)) {
										onResume();
										if (mBookGroupChangedListener != null) {
											mBookGroupChangedListener
													.addGroup(groupNameString);
										}
									}
								} else {
									showToast("该分类名称已存在！");
								}
							} else {
								showToast("输入的分类名称不能为空！");
							}
						}
					}
				});
		builder.setNegativeButton(getString(R.string.cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(
								mReNameEdit.getWindowToken(), 0);
						dialog.cancel();
					}
				});
		builder.create().show();
	}

	/**
	 * Optional observer; null until setBookGroupChangedListener is called, and every notification
	 * checks it for null first.
	 */
	private IBookGroupChangedListener mBookGroupChangedListener = null;

	public void setBookGroupChangedListener(
			IBookGroupChangedListener bookGroupChangedListener) {
		mBookGroupChangedListener = bookGroupChangedListener;
	}

	private void showToast(String msg) {
		Toast.makeText(GroupCategoryActivity.this, msg, Toast.LENGTH_SHORT)
				.show();
	}

	// 设置控件是否可点击，不可点击时半透明显示
	public void setViewEnable(View view, boolean canDelete) {
		// Disabled views are drawn at 30% opacity and enabled ones fully opaque.
		view.setEnabled(canDelete);
		if (canDelete) {
			view.setAlpha(1f);
		} else {
			view.setAlpha(0.3f);
		}
	}
}
