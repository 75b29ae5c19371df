/*
 * Shows the book groups stored in BookGroupSQLiteDatabase in a PopupWindow and lets the user add,
 * rename and delete them through AlertDialogs. On phone the popup fills the screen; on pad it
 * drops down from the anchor view. The adapter reports the checked rows through
 * ISelectedCategoryListener into mSelectGroupList, and the rename and delete buttons read that
 * list. Every successful database change calls onResume to reload groupList and then tells
 * IBookGroupChangedListener. The static fields groupClick, groupEdit and operate carry selection
 * and edit state across instances, and completeEdit reads operate when edit mode ends.
 */
package com.galvovex.dps.base.shelf.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.adapter.GroupCategoryAdapter;
import com.galvovex.dps.base.shelf.adapter.GroupCategoryAdapter.ISelectedCategoryListener;
import com.galvovex.dps.base.shelf.tool.impl.IBookGroupChangedListener;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;

import java.util.ArrayList;

public class GroupCategoryView {
    /**新增加的分类默认是 自定义分组*/
    private static final String ADD_GROUP = "自定义分组";
    /**
     * Name of the group the user last tapped outside edit mode. It is static, so every instance
     * and outside reader sees the same value. It starts as the "全部" (all) group.
     */
    public static String groupClick = "全部";
    /**
     * Old name of the group chosen for rename. finishEdit passes it as the source name to
     * updateBookGroup and renameGroup.
     */
    public static String groupEdit = "";
    /**
     * Pending operation that completeEdit finalises: 1 runs finishEdit, 2 runs finishAdd, and any
     * other value only resets the buttons. showPopupWindow sets it back to 0, and a scroll only
     * ends editing while it is positive.
     */
    public static Integer operate = 0;

    private Context mContext;
    private TextView mBtnGroupAdd, mBtnGroupEdit, mBtnGroupReName,
            mBtnGroupDelete, mBtnGroupComplete;
    private Button mReturnBtn;
    private ListView mGroupListView;
    private ArrayList<String> groupList = null;
    private GroupCategoryAdapter mAdapter = null;
    /**
     * Checked rows as last reported by the adapter callback. It stays null until the adapter first
     * reports, and rename and delete read its first element.
     */
    private ArrayList<String> mSelectGroupList = null;
    private boolean mIsEditing = false;

    // 数据库
    private BookGroupSQLiteDatabase mBookGroupSQLiteDatabase = null;

    /**点击条目响应*/
    OnItemClickListener mItemClickListener = new OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Row taps only select a group when edit mode is off. In edit mode this listener
            // ignores them.
            if (!mIsEditing) {
                // With no listener registered, a tap does nothing at all, not even moving the
                // selection highlight.
                if (mBookGroupChangedListener != null) {
                    // On phone the popup covers the whole screen, so it is closed first to reveal
                    // the chosen group's books.
                    if(!DPSApplication.isPad&&mPopupWindow!=null) {
                        //隐藏掉Popupwindow       phone
                        mPopupWindow.dismiss();
                    }
                    mBookGroupChangedListener.onClickGroupItem(groupList.get(position));
                    groupClick = groupList.get(position);
                    mAdapter.changeSelected(view);
                }

            }
        }
    };

    /**Scroll List View 状态改变时视图的响应*/
    OnScrollListener mScrollListener = new OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any scroll state change while an add or rename is pending commits it through
            // completeEdit.
            if (operate > 0) {
                // 完成编辑
                completeEdit();
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {

        }
    };

    /**按钮点击监听*/
    private OnClickListener mButtonOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Opens the input dialog in add mode with an empty field. Insertion happens in the
            // dialog's OK handler.
            if (id == R.id.add_my_group) {
                showAlertDialog(false, "");
                mBtnGroupAdd.setVisibility(View.VISIBLE);
                mBtnGroupEdit.setVisibility(View.VISIBLE);
                mAdapter.notifyDataSetChanged();

            } else if (id == R.id.edit_my_group) {

                // Enters edit mode by swapping Add/Edit for Complete/Rename/Delete. Rename and
                // delete start disabled until the adapter reports a selection.
                mIsEditing = true;
                mBtnGroupComplete.setVisibility(View.VISIBLE);
                mBtnGroupEdit.setVisibility(View.INVISIBLE);
                mBtnGroupDelete.setVisibility(View.VISIBLE);
                mBtnGroupReName.setVisibility(View.VISIBLE);
                mBtnGroupAdd.setVisibility(View.INVISIBLE);

                setViewEnable(mBtnGroupDelete, false);
                setViewEnable(mBtnGroupReName, false);

                mAdapter.setIsEditing(mIsEditing);
                mAdapter.notifyDataSetChanged();

            } else if (id == R.id.rename_my_group) {
                // The rename button is enabled only when exactly one row is checked, so the first
                // element is the group to rename.
                showAlertDialog(true, mSelectGroupList.get(0));
                groupEdit = mSelectGroupList.get(0);
                mAdapter.notifyDataSetChanged();

            } else if (id == R.id.delete_my_group) {
                // If any checked name is a system group in Constant.ARRAY_GROUPS, the last such
                // name is passed, so the dialog refuses. For example, [A, sysB] passes sysB.
                // Otherwise the first name is passed, and confirming deletes every checked group.
                String checkName = mSelectGroupList.get(0);
                for (String name : mSelectGroupList) {
                    if (Constant.ARRAY_GROUPS.contains(name)) {
                        checkName = name;
                    }
                }
                showConfirmDeleteDialog(checkName);
            } else if (id == R.id.complete_my_group) {
                completeEdit();
                if(!DPSApplication.isPad&&mPopupWindow!=null) {
                    //隐藏掉Popupwindow
                    mPopupWindow.dismiss();
                }
            } else if (id == R.id.return_home) {
                // This button exists only in the phone layout. Dismissing the popup fires
                // onDismiss, which ends edit mode.
                if(mPopupWindow.isShowing()){
                    mPopupWindow.dismiss();
                }
            }

        }
    };

    /** 当前类依赖的父类组件 */
    private View mAnchorView;
    /**
     * Popup size in pixels. On phone it is the full screen width and height; on pad it is 250 by
     * 460 passed through AndroidUtils.transform. showPopupWindow applies it with update only on
     * phone.
     */
    private int mWidth;

    private int mHeight;
    private PopupWindow mPopupWindow;

    private IBookGroupChangedListener mBookGroupChangedListener = null;

    public void setBookGroupChangedListener(
            IBookGroupChangedListener bookGroupChangedListener) {
        this.mBookGroupChangedListener = bookGroupChangedListener;
    }

    /**
     * The database must exist before initViews, because initViews reads the group names from it to
     * build the adapter.
     */
    public GroupCategoryView(Context context, View anchorView) {
        mContext = context;
        mAnchorView = anchorView;
        mBookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(this.mContext);
        initWindowSize();
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout linearLayout=null;
        // Phone and pad use different layouts. Both must contain every view ID looked up below,
        // and the phone layout must also contain return_home.
        if (!DPSApplication.isPad) {
            linearLayout= (LinearLayout)
                    inflater.inflate(R.layout.books_group_activity, null);
        }else{
            linearLayout= (LinearLayout)
                    inflater.inflate(R.layout.books_group_view, null);
        }
        mGroupListView = (ListView) linearLayout.findViewById(R.id.my_books_groups);
        // The same list object is handed to the adapter; onResume later replaces it in both
        // places.
        groupList = this.mBookGroupSQLiteDatabase.getAllGroupName();
        mAdapter = new GroupCategoryAdapter(mContext, groupList);
        mGroupListView.setAdapter(mAdapter);
        mAdapter.setOnSelectedCategoryListener(new ISelectedCategoryListener() {

            @Override
            public void onSelectedCategorySet(
                    ArrayList<String> selectedCategoryList) {
                mSelectGroupList = selectedCategoryList;

                // Rename is enabled only for exactly one checked row, and delete for one or more.
                if (selectedCategoryList.size() == 1) {
                    setViewEnable(mBtnGroupReName, true);
                } else {
                    setViewEnable(mBtnGroupReName, false);
                }

                if (selectedCategoryList.size() > 0) {
                    setViewEnable(mBtnGroupDelete, true);
                } else {
                    setViewEnable(mBtnGroupDelete, false);
                }
                mAdapter.notifyDataSetChanged();
            }

        });

        mGroupListView.setOnItemClickListener(mItemClickListener);
        mGroupListView.setOnScrollListener(mScrollListener);
        mBtnGroupAdd = (TextView) linearLayout.findViewById(R.id.add_my_group);
        mBtnGroupEdit = (TextView) linearLayout.findViewById(R.id.edit_my_group);
        mBtnGroupReName = (TextView)  linearLayout.findViewById(R.id.rename_my_group);
        mBtnGroupDelete = (TextView) linearLayout.findViewById(R.id.delete_my_group);
        mBtnGroupComplete = (TextView) linearLayout.findViewById(R.id.complete_my_group);
        if(!DPSApplication.isPad){
            mReturnBtn = (Button) linearLayout.findViewById(R.id.return_home);
            mReturnBtn.setOnClickListener(mButtonOnClickListener);
        }
        mBtnGroupAdd.setOnClickListener(mButtonOnClickListener);
        mBtnGroupEdit.setOnClickListener(mButtonOnClickListener);
        mBtnGroupReName.setOnClickListener(mButtonOnClickListener);
        mBtnGroupDelete.setOnClickListener(mButtonOnClickListener);
        mBtnGroupComplete.setOnClickListener(mButtonOnClickListener);
        // On pad the popup wraps its content, for use as a dropdown. On phone it matches the
        // parent, for use as a full-screen panel.
        if(DPSApplication.isPad){
            mPopupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
        }else{
            mPopupWindow = new PopupWindow(linearLayout, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, false);
        }
        // Fully transparent background, so only the inflated layout is visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
    }

    private void initWindowSize() {
        if (!DPSApplication.isPad) {
            // Index 0 is the width and index 1 is the height.
            int[] wAndH = AndroidUtils.getScreenWidthAndHeight(mContext);
            mWidth = wAndH[0];
            mHeight = wAndH[1];
        } else {
            mWidth = AndroidUtils.transform(250);
            mHeight = AndroidUtils.transform(460);
        }

    }

    /**
     * Reloads all group names from the database into groupList and the adapter. It runs after each
     * successful change so that the list and the duplicate checks see current data.
     */
    public void onResume() {

        groupList = this.mBookGroupSQLiteDatabase.getAllGroupName();
        mAdapter.setGroups(groupList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Focusable and outside-touchable settings let a tap outside the popup dismiss it.
     * INPUT_METHOD_NEEDED with ADJUST_RESIZE allows the soft keyboard while the popup is up.
     */
    public void showPopupWindow() {
        operate = 0;
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.getContentView().requestFocus();

        mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        mPopupWindow
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (!DPSApplication.isPad) {//phone
            mPopupWindow.showAtLocation(mAnchorView, Gravity.CENTER, 0, 0);
            mPopupWindow.update(mWidth, mHeight);
        } else {//pad
            // On pad the popup is placed below the anchor, shifted left by transform(-110) and
            // down 10 pixels.
            mPopupWindow.showAsDropDown(mAnchorView,
                    AndroidUtils.transform(-110),
                    10);
            mPopupWindow.update();
        }

        // The listener is set again on each show. Any dismissal, including an outside tap or the
        // return button, ends edit mode.
        mPopupWindow.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss() {
                completeEdit();
            }
        });
    }

    /**
     * Leaves edit mode by first committing the operation named by operate, then restoring the
     * default buttons and clearing the adapter's edit state.
     */
    private void completeEdit() {
        /******************** 结束编辑模式 操作按钮的逻辑 **************************/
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

    /**
     * Commits a rename using the name the adapter holds. If that name is already in groupList, the
     * list is reloaded and the listener still gets renameGroup(groupEdit, name). The toast appears
     * only when the name differs, so with groupEdit "A" and name "A" there is no toast and the
     * listener gets renameGroup("A","A"). Otherwise the database is updated, and the listener is
     * told only on success.
     */
    private void finishEdit() {
        String groupName = mAdapter.getGroupName();
        // 是否存在此分组名
        if (this.groupList.contains(groupName)) {
            onResume();
            if (this.mBookGroupChangedListener != null) {
                this.mBookGroupChangedListener.renameGroup(groupEdit, groupName);
            }
            operate = 0;
            if (!groupEdit.equals(groupName)) {
                showToast("该分类名称已存在！");
            }
            return;
        }

        if (!groupEdit.equals(groupName)) {
            boolean isSucess = mBookGroupSQLiteDatabase.updateBookGroup(groupEdit, groupName);
            if (isSucess) {
                onResume();
                if (this.mBookGroupChangedListener != null) {
                    this.mBookGroupChangedListener.renameGroup(groupEdit, groupName);
                }
            }
        }

        operate = 0;

    }

    /**
     * Commits an add by renaming the placeholder ADD_GROUP row to the name the adapter holds. It
     * follows the same duplicate path as finishEdit, with ADD_GROUP as the old name.
     */
    private void finishAdd() {
        String groupName = mAdapter.getGroupName();

        // 判断数组中是否存在此分组名
        if (this.groupList.contains(groupName)) {
            // A name still equal to the placeholder counts as present, but shows no toast.
            if (!ADD_GROUP.equals(groupName)) {
                showToast("该分类名称已存在！");
            }
            onResume();
            if (this.mBookGroupChangedListener != null) {
                this.mBookGroupChangedListener.renameGroup(ADD_GROUP,
                        groupName);
            }
            operate = 0;
            return;
        }

        // An empty name or the untouched placeholder leaves the placeholder row in the database
        // unchanged.
        if (!"".equals(groupName) && !ADD_GROUP.equals(groupName)) {
            boolean isSucess = mBookGroupSQLiteDatabase.updateBookGroup(
                    ADD_GROUP, groupName);
            if (isSucess) {
                onResume();
                if (this.mBookGroupChangedListener != null) {
                    this.mBookGroupChangedListener.renameGroup(ADD_GROUP,
                            groupName);
                }
            }
        }
        operate = 0;

    }

    private void addGroup() {
        /******************** 添加 操作按钮的逻辑 **************************/
        operate = 2;
        mAdapter.setGroupName(ADD_GROUP);
        if (!this.groupList.contains(ADD_GROUP)) {
            boolean isSuccess = mBookGroupSQLiteDatabase
                    .insertBookGroup(ADD_GROUP);
            // 添加到分组栏
            if (isSuccess) {
                mAdapter.notifyDataSetInvalidated();
                mGroupListView.setSelection(groupList.size() - 1);
                onResume();

                if (this.mBookGroupChangedListener != null) {
                    this.mBookGroupChangedListener.addGroup(ADD_GROUP);
                }

            }
        }
        mGroupListView.setSelection(mGroupListView.getLastVisiblePosition() + 1);
        mGroupListView.invalidate();
    }

    /**
     * delete Dialog
     */
    private void showConfirmDeleteDialog(final String Groupname) {
        // The dialog cannot be cancelled by Back, so one of its buttons must close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);

        // System groups get only a refusal title and an OK button.
        if(Constant.ARRAY_GROUPS.contains(Groupname)) {
            builder.setTitle("禁止删除系统分类!");
            builder.setPositiveButton(mContext.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            AlertDialog delete = builder.create();
            delete.show();

        } else {
            builder.setMessage(mContext.getString(R.string.confirm_delete));
            builder.setPositiveButton(mContext.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                            // Each checked group is deleted from the database. The listener then
                            // receives a copy of the selection taken before onResume reloads the
                            // list, and both action buttons are disabled.
                            for (String groupName : mSelectGroupList) {
                                mBookGroupSQLiteDatabase.deleteGroup(groupName);
                            }
                            ArrayList<String> selectGroupList = (ArrayList<String>) mSelectGroupList
                                    .clone();
                            onResume();
                            setViewEnable(mBtnGroupDelete, false);
                            setViewEnable(mBtnGroupReName, false);

                            mBookGroupChangedListener
                                    .deleteGroup(selectGroupList);

                        }
                    });
            builder.setNegativeButton(mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();

                        }
                    });

            AlertDialog delete = builder.create();
            delete.show();

        }

    }

    /**
     * rename / add Dialog
     */
    public void showAlertDialog(final boolean isUpdate, final String groupName) {
        // With isUpdate true, the dialog renames groupName; with false, it adds a new group.
        // System group names in Constant.ARRAY_GROUPS get a refusal dialog instead of an input
        // field.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);

        if(Constant.ARRAY_GROUPS.contains(groupName)) {
            builder.setTitle("禁止修改添加系统分类!");
            builder.setPositiveButton(mContext.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();

                        }
                    });
            AlertDialog delete = builder.create();
            delete.show();
        } else {
            builder.setTitle("请您输入新的分类名称:");
            final InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);

            // The input field starts with the current name and the cursor at its end.
            final EditText mReNameEdit = new EditText(mContext);
            mReNameEdit.setText(groupName);
            mReNameEdit.setSelection(groupName.length());
            builder.setView(mReNameEdit);
            builder.setPositiveButton(mContext.getString(R.string.ok),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            imm.hideSoftInputFromWindow(mReNameEdit.getWindowToken(),
                                    0);
                            dialog.cancel();

                            // The input is trimmed. Rename path: an empty name shows a toast, an
                            // unchanged name does nothing, an existing name shows a toast, and
                            // anything else updates the database. Add path: an empty or existing
                            // name shows a toast, and anything else is inserted. Either way the
                            // list reloads and the listener is told only after a successful
                            // database call.
                            String newName = mReNameEdit.getText().toString()
                                    .trim();
                            boolean isSuccess;
                            if (isUpdate) {
                                if ("".equals(newName)) {
                                    showToast("输入的分类名称不能为空！");
                                } else if (!groupName.equals(newName)) {
                                    if (GroupCategoryView.this.groupList
                                            .contains(newName)) {
                                        showToast("该分类名称已存在！");
                                    } else {

                                        isSuccess = mBookGroupSQLiteDatabase
                                                .updateBookGroup(groupName, newName);
                                        if (isSuccess) {
                                            onResume();
                                            if (mBookGroupChangedListener != null) {
                                                mBookGroupChangedListener
                                                        .renameGroup(groupName, newName);
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (!"".equals(newName)) {
                                    if (!GroupCategoryView.this.groupList
                                            .contains(newName)) {
                                        isSuccess = mBookGroupSQLiteDatabase
                                                .insertBookGroup(newName);
                                        if (isSuccess) {
                                            onResume();
                                            if (mBookGroupChangedListener != null) {
                                                mBookGroupChangedListener
                                                        .addGroup(newName);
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

            builder.setNegativeButton(mContext.getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            imm.hideSoftInputFromWindow(mReNameEdit.getWindowToken(),
                                    0);
                            dialog.cancel();

                        }
                    });
            AlertDialog delete = builder.create();
            delete.show();

            // Toggles the soft keyboard for the dialog's input field right after showing it.
            imm.toggleSoftInputFromWindow(mReNameEdit.getWindowToken(), 0, 0);
        }
    }

    private void showToast(String text) {
        Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Besides enabling or disabling the view, it draws disabled views at 30% opacity so their
     * state is visible.
     */
    public void setViewEnable(View view, boolean enable) {
        view.setEnabled(enable);
        if (enable) {
            view.setAlpha(1);
        } else {
            view.setAlpha(0.3f);
        }
    }

}
