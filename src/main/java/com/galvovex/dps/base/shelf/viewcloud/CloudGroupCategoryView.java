/*
 * Builds a dropdown popup that lists fixed shelf categories under an anchor view and reports the
 * tapped category. The constructor opens the book-group database, sets the window size and
 * inflates the list, but nothing is shown until showPopupWindow is called. A tap is forwarded to
 * the IBookGroupChangedListener, stored in the static groupClick so other code can read the last
 * choice, and highlighted through the adapter. The add, edit, rename, delete and complete buttons
 * from the layout are always hidden here.
 */
package com.galvovex.dps.base.shelf.viewcloud;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.base.shelf.adapter.CloudGroupCategoryAdapter;
import com.galvovex.dps.base.shelf.tool.impl.IBookGroupChangedListener;
import com.galvovex.dps.db.cf.business.BookGroupSQLiteDatabase;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;

import java.util.ArrayList;

public class CloudGroupCategoryView {

  private ListView mGroupListView;
  
  private ArrayList<String> groupList = new ArrayList<String>();

  private PopupWindow mPopupWindow;

  private CloudGroupCategoryAdapter mAdapter = null;

  /**
   * Static, so these values are shared by every instance; showPopupWindow resets operate to 0 each
   * time, and groupClick starts at "全部" until a row is tapped.
   */
  public static Integer operate = 0;
  public static String groupClick = "全部";
  public static String groupEdit = "";

  private ArrayList<String> mSelectGroupList = null;

  private View mAnchorView;

  /**
   * While true, row taps are ignored by mItemClickListener.
   */
  private boolean mIsEditing = false;

  private BookGroupSQLiteDatabase mBookGroupSQLiteDatabase = null;


  private int mWidth;
  private int mHeight;

  AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

    public void onItemClick(AdapterView<?> parent, View view, int position,
        long id) {
      // Taps do nothing until setBookGroupChangedListener has supplied a listener.
      if (!mIsEditing && mBookGroupChangedListener != null) {
        // On pads the popup stays open after a pick; on other devices it closes before the
        // listener runs.
        if (!DPSApplication.isPad) {
          if (mPopupWindow != null) {
            mPopupWindow.dismiss();
          }
        }
        Log.i("", "groupList name: " +groupList.get(position));
        mBookGroupChangedListener.onClickGroupItem(groupList.get(position));
        // Kept in a static field so the last chosen category outlives this popup.
        groupClick = groupList.get(position);
        // The adapter marks the tapped row, then notifyDataSetChanged redraws the list so the old
        // highlight is removed.
        mAdapter.changeSelected(view);
        mAdapter.notifyDataSetChanged();
      }
    }

  };

  private View.OnClickListener mButtonOnClickListener = new View.OnClickListener() {

    public void onClick(View view) {
      int id = view.getId();
      // Only the return_home view is handled; clicks from any other view are ignored.
      if (id == R.id.return_home) {
        if (mPopupWindow.isShowing()) {
          mPopupWindow.dismiss();
        }
      }
    }
  };

  private Context mContext;
  private TextView mBtnGroupAdd;
  private TextView mBtnGroupEdit;
  private TextView mBtnGroupReName;
  private TextView mBtnGroupDelete;
  private TextView mBtnGroupComplete;
  private Button mReturnBtn;

  private IBookGroupChangedListener mBookGroupChangedListener = null;

  /**
   * Order matters: initViews reads the context and builds the list, and initWindowSize must fill
   * mWidth and mHeight before showPopupWindow uses them.
   */
  public CloudGroupCategoryView(Context context, View anchorView) {
    this.mContext = context;
    this.mAnchorView = anchorView;

    mBookGroupSQLiteDatabase = new BookGroupSQLiteDatabase(mContext);

    initWindowSize();

    initViews();

  }

  private void initViews() {
    LayoutInflater layoutInflater =
        (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    LinearLayout root =
        (LinearLayout) layoutInflater.inflate(R.layout.books_group_view_cloud, null);

    // 我的书架分组ListView
    mGroupListView = (ListView) root.findViewById(R.id.my_books_groups);
    
    // Clearing first keeps the list at exactly five entries; positions 0 to 4 in this order are
    // what onItemClick turns back into names.
    groupList.clear();
    groupList.add(Constant.ARRAY_GROUPS.get(0));
    groupList.add("多资源");
    groupList.add("多文件");
    groupList.add("图书");
    groupList.add("试题");
    
    
    mAdapter = new CloudGroupCategoryAdapter(mContext, groupList);
    mGroupListView.setAdapter(mAdapter);

    mGroupListView.setOnItemClickListener(mItemClickListener);

    mBtnGroupAdd = (TextView) root.findViewById(R.id.add_my_group);
    mBtnGroupEdit = (TextView) root.findViewById(R.id.edit_my_group);
    mBtnGroupReName = (TextView) root.findViewById(R.id.rename_my_group);
    mBtnGroupDelete = (TextView) root.findViewById(R.id.delete_my_group);
    mBtnGroupComplete = (TextView) root.findViewById(R.id.complete_my_group);

    mBtnGroupAdd.setVisibility(View.GONE);
    mBtnGroupEdit.setVisibility(View.GONE);
    mBtnGroupReName.setVisibility(View.GONE);
    mBtnGroupDelete.setVisibility(View.GONE);
    mBtnGroupComplete.setVisibility(View.GONE);

    // Created non-focusable with the same 60 by 300 transformed size that initWindowSize stores;
    // focus is turned on later in showPopupWindow, and the background is fully transparent.
    mPopupWindow = new PopupWindow(root, AndroidUtils.transform(60), AndroidUtils.transform(300), false);
    mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
  }


  private void initWindowSize(){
    mWidth = AndroidUtils.transform(60);
    mHeight = AndroidUtils.transform(300);
  }
  
  /**
   * Focus and outside touch are set before showing, so the popup can take key input and close on
   * outside taps. The x offset is transformed, while the y offset of 10 is passed as raw pixels.
   */
  public void showPopupWindow() {
    operate = 0;

    mPopupWindow.setOutsideTouchable(true);
    mPopupWindow.setFocusable(true);
    mPopupWindow.getContentView().requestFocus();
    mPopupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    mPopupWindow.showAsDropDown(mAnchorView, AndroidUtils.transform(-22), 10);
    // Applied after showing, so the window takes the stored size even if the dropdown placement
    // changed it.
    mPopupWindow.update(mWidth, mHeight);
    mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      public void onDismiss() {
      }
    });
  }

  public void setBookGroupChangedListener(IBookGroupChangedListener bookGroupChangeListener) {
    this.mBookGroupChangedListener = bookGroupChangeListener;
  }

  public void onResume() {

  }

  @SuppressWarnings("unused")
  private void showToast(String msg) {
    Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
  }

  /**
   * Disabled views are dimmed to 30% opacity; enabling restores full opacity.
   */
  public void setViewEnable(View view, boolean enable) {
    view.setEnabled(enable);
    if (enable) {
      view.setAlpha(1f);
    } else {
      view.setAlpha(0.3f);
    }
  }
  
}
