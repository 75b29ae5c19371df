/*
 * First page of the drop dialog. It is an expandable list whose groups are the examination,
 * homework and note categories of the current book, with the folder names found for each category
 * as children. loadData must run before the adapter is attached, since the adapter reads
 * mGroupData and mChildrenData directly. Tapping a child maps its group position to a type
 * constant, asks the DropDialog to load that folder into the student page, then flips forward with
 * next(). The title order in loadData, the child-list order and the switch in onChildClick must
 * stay aligned.
 */
package com.galvovex.dps.view.menu.studentcenter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.cebx.internal.utils.StudentCenterUtils;
import com.galvovex.dps.core.readerpage.ReaderActivity;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SubbjectFlipperView extends LinearLayout {
    
    /**
     * Type codes shared with StudentFlipperView. In group order 0, 1, 2 they select the
     * examination, homework and note subfolders.
     */
    public static final int TYPE_EXAMINATION = 101;
    public static final int TYPE_TASK = 102;
    public static final int TYPE_NOTE = 103;

    private DropDialog mDropDialog;
    private Context mContext;
    private TextView mTextView;
    private ExpandableListView mExpandableListView;
    private List<String> mGroupData = null;
    private List<List<String>> mChildrenData = null;
    private DropDialog.FlipperActionListener mFlipperActionListener;
    
    public SubbjectFlipperView(DropDialog dropDialog, Context context) {
        super(context);
        mDropDialog = dropDialog;
        mContext = context;
        initlize();
    }

    public SubbjectFlipperView(DropDialog dropDialog, Context context, AttributeSet attrs) {
        super(context, attrs);
        mDropDialog = dropDialog;
        mContext = context;
        initlize();
    }
    
    public void initlize() {
        // Runs first, so the lists exist when the adapter is attached below.
        loadData();
        setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.FILL_PARENT));  
        setOrientation(LinearLayout.VERTICAL); //vertical bujufangshi
        
        mTextView = new TextView(mContext);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 45);
        mTextView.setLayoutParams(params);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setText(R.string.center_title);
        mTextView.setSingleLine(true);
        mTextView.setGravity(Gravity.CENTER);
        
        mExpandableListView = new ExpandableListView(mContext);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT, 
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mExpandableListView.setLayoutParams(params1);
        mExpandableListView.setCacheColorHint(Color.TRANSPARENT);//去颜色
        mExpandableListView.setAdapter(new MyExpandableListAdapter());
        mExpandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                    int groupPosition, int childPosition, long id) {
                int type = 0;
                // Group 0 is examinations, 1 is homework and 2 is notes. Any other position leaves
                // type 0, which matches no case in StudentFlipperView.
                switch (groupPosition) {
                    case 0:
                        type = TYPE_EXAMINATION;
                        break;
                    case 1:
                        type = TYPE_TASK;
                        break;
                    case 2:
                        type = TYPE_NOTE;
                        break;
                    default:
                        break;
                }
                // Loads the folder before flipping, so the student page already shows it when it
                // slides in.
                mDropDialog.loadStudentFlipperViewDate(type,  
                        mChildrenData.get(groupPosition).get(childPosition));
                mFlipperActionListener.next();
                // Returning false reports the click as not consumed to the ExpandableListView.
                return false;
            }
        });
        
        addView(mTextView);
        addView(mExpandableListView);
    } 
    
    private void loadData() {
        mGroupData = new ArrayList<String>();  
        mGroupData.add(mContext.getResources().getString(R.string.title_test));
        mGroupData.add(mContext.getResources().getString(R.string.title_task));
        mGroupData.add(mContext.getResources().getString(R.string.title_note));
        
        // The context must be a ReaderActivity. The book id selects this book's folder under
        // STUDENT_CENTER_BASE_PATH.
        String bookID = ((ReaderActivity)mContext).getBookID();
        mChildrenData = new ArrayList<List<String>>();
        
        List<String> pathList_test = StudentCenterUtils.getFileName(
                Constant.STUDENT_CENTER_BASE_PATH + bookID + File.separator + "examination");
        List<String> pathList_task = StudentCenterUtils.getFileName(
                Constant.STUDENT_CENTER_BASE_PATH + bookID + File.separator + "homework");
        List<String> pathList_note = StudentCenterUtils.getFileName(
                Constant.STUDENT_CENTER_BASE_PATH + bookID + "/note");
        
        // Added in the same order as the group titles, so index i of mChildrenData belongs to
        // group i.
        mChildrenData.add(pathList_test);
        mChildrenData.add(pathList_task);
        mChildrenData.add(pathList_note);
    }
    
    public void setFlipperViewListener(DropDialog.FlipperActionListener listener) {
        mFlipperActionListener = listener;
    }
    
    
    
    /**
     * 继承父类BaseExpandableListAdapter 重写方法
     */
    public class MyExpandableListAdapter extends BaseExpandableListAdapter {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return mChildrenData.get(groupPosition).get(childPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // With three groups, group 2 (notes) always reports no children. Note folders are
            // loaded but never listed or clicked.
            if (groupPosition >= mGroupData.size() - 1) {//最后一组不显示子项
                return 0;
            }
            List<String> childData = mChildrenData.get(groupPosition);
            // A null child list counts as an empty group.
            if (childData != null) {
                return childData.size();
            }
            return 0;
        }

        /**
         * Builds a single-line row 64 px tall, with its text centred vertically and indented 36
         * px. Group rows and child rows both use it.
         */
        public TextView getGenericView() {
            // Layout parameters for the ExpandableListView    
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, 64);    
            TextView textView = new TextView(mContext);
            textView.setTextColor(Color.BLACK);
            textView.setLayoutParams(lp);
            textView.setSingleLine(true);
            // Center the text vertically    
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            // Set the text starting position    
            textView.setPadding(36, 0, 0, 0);
            return textView;
        }
        
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
                View convertView, ViewGroup parent) { 
            TextView textView = null;
            // Reuses a recycled row when the list offers one, so only the text changes.
            if (convertView == null) {
                textView = getGenericView();
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(getChild(groupPosition, childPosition).toString());
            return textView;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return mGroupData.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return mGroupData.size();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            TextView textView = null;
            if (convertView == null) {
                textView = getGenericView();
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(getGroup(groupPosition).toString());
            return textView;
        }
        
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // A child's id is its position within its group, and a group's id is its position in
            // the list.
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Every child can be selected, which is what lets onChildClick run.
            return true;
        }  
    };
}
