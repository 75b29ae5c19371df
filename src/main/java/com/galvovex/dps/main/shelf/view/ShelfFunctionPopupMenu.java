/*
 * Builds a drop-down popup for the shelf screen that shows either a function list (sort order,
 * list/shelf mode, cloud all/undownloaded filter, download, import) or a search box, depending on
 * whether popType equals Constant.POPTYPE[0]. The constructor reads the "data" preferences,
 * inflates and wires the views, then wraps them in a PopupWindow, and initPopupMenu must run after
 * initLayout because it wraps popupLayout. Each user choice is committed back to the same
 * preferences (order per shelf, list mode, undownload flag, cloudshelf_show) and forwarded to the
 * list or search listener, after which the popup dismisses. The context is cast to Activity:
 * building the popup dims the host window, and dismissing it restores the window alpha.
 */
package com.galvovex.dps.main.shelf.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.founderreader.R;
import com.galvovex.dps.main.shelf.impl.IOnPopListOnClickListener;
import com.galvovex.dps.main.shelf.impl.IOnPopSearchOnClickListener;
import com.galvovex.dps.utils.AndroidUtils;
import com.galvovex.dps.utils.Constant;

/***
 * 书架扩展功能下拉框 包括功能列表（排序、列表模式、云书架筛选、导入）与搜索
 */
public class ShelfFunctionPopupMenu {
    /**
     * Key passed to onPopListOrderByTypeClick when the default order radio is chosen; it is public
     * so receivers can compare against it.
     */
    public static final String SORT_DEFAULT = "sort_default";
    private Context mContext;
    /**
     * Equal to Constant.POPTYPE[0] selects the function list, and any other value selects the
     * search box, both here and in showPopupWindow.
     */
    private int mPopType;

    private RelativeLayout popupLayout;
    private PopupWindow mPopupWindow;
    private int mWidth;
    private int mHeight;
    private LinearLayout mLListFunction;
    private RelativeLayout mLSearchFunction;
    /**
     * Preferences holding the sort order, list mode, undownload flag and cloudshelf_show; values
     * are read when the views are built and written by the click handlers.
     */
    private SharedPreferences mSp;
    private SharedPreferences.Editor editor;
    /**
     * Copy of the stored list-mode flag for the current shelf, loaded by initDisticShowView and
     * flipped by the ll_list_mode click.
     */
    private boolean isListMode = false;
    /**
     * Copy of FUNCTION_UNDOWNLOAD, loaded by initDisticShowView and flipped by the ll_undownload
     * click; one flag is used for both shelves.
     */
    private boolean isUnDownload = false;

    private IOnPopSearchOnClickListener mOnPopSearchOnClickListener;
    private IOnPopListOnClickListener mIOnPopListOnClickListener;

    public ShelfFunctionPopupMenu(Context context, int popType) {
        this.mContext = context;
        this.mPopType = popType;

        //初始化数据
        mSp = mContext.getSharedPreferences("data", Context.MODE_PRIVATE);
        // This editor is reused by mViewClickListener, and every put there is followed by commit,
        // so values are written synchronously before the listener callback runs.
        editor = mSp.edit();
        //初始化窗口尺寸
        initWindowSize();
        //初始化布局文件
        initLayout();
        //初始化下拉框
        initPopupMenu();

    }

    /**
     * On a phone the screen width and height are taken; on a pad a fixed 220 by 300 is scaled
     * through AndroidUtils.transform.
     */
    private void initWindowSize() {
        if (!DPSApplication.isPad) {
            //测量手机屏幕尺寸
            int[] sizeArray = AndroidUtils.getScreenWidthAndHeight(mContext);
            mWidth = sizeArray[0];
            mHeight = sizeArray[1];
        } else {
            //测量pad屏幕尺寸
            mWidth = AndroidUtils.transform(220);
            mHeight = AndroidUtils.transform(300);
        }
    }


    private void initLayout() {
        LayoutInflater mLayoutInflater = LayoutInflater.from(mContext);

        if (!DPSApplication.isPad) {
            popupLayout = (RelativeLayout) mLayoutInflater.inflate(R.layout.pop_notific, null);

            mLListFunction = (LinearLayout) popupLayout.findViewById(R.id.layout_list);
            mLSearchFunction = (RelativeLayout) popupLayout.findViewById(R.id.layout_search);
            //显示点击的功能列表
            if (mPopType == Constant.POPTYPE[0]) {
                // Function-list mode hides the search bar, fills the row labels from preferences,
                // restores the sort radio, and attaches the click handlers.
                mLListFunction.setVisibility(View.VISIBLE);
                mLSearchFunction.setVisibility(View.GONE);
                LinearLayout llSortOut = (LinearLayout) popupLayout.findViewById(R.id.ll_sort_out);
                LinearLayout llListMode = (LinearLayout) popupLayout.findViewById(R.id.ll_list_mode);
                LinearLayout llUndownload = (LinearLayout) popupLayout.findViewById(R.id.ll_undownload);
                LinearLayout llDownload = (LinearLayout) popupLayout.findViewById(R.id.ll_download);
                LinearLayout llImport = (LinearLayout) popupLayout.findViewById(R.id.ll_import);

                TextView tv_undownload = (TextView) popupLayout.findViewById(R.id.tv_undownload);
                TextView tv_list_mode = (TextView) popupLayout.findViewById(R.id.tv_list_mode);
                TextView tv_import = (TextView) popupLayout.findViewById(R.id.tv_import);

                // Row labels and sort-row visibility are set before any listener is attached, so a
                // stale label is never shown on first open.
                initDisticShowView(llSortOut, tv_undownload, tv_list_mode);

                //为書架排序布局做处理
                RadioGroup radioGroup = (RadioGroup) popupLayout.findViewById(R.id.layout_order);
                // 初始化选中状态
                boolean cloudShow = mSp.getBoolean("cloudshelf_show", false);
                // The stored order is a view id, written by resetOrderType, so it is matched
                // against the radio children's ids. With no stored value, rb_order_default is
                // checked.
                int defValue = R.id.rb_order_default;
                int defaultIndex;
                // The cloud and local shelves keep separate sort orders, selected by the
                // cloudshelf_show flag.
                if (cloudShow) {
                    defaultIndex = mSp.getInt(Constant.ORDERTYPE_CLOUD, defValue);
                } else {
                    defaultIndex = mSp.getInt(Constant.ORDERTYPE_LOCAL, defValue);
                }

                // The matching child is checked and gets checked_icon on its right, and every
                // other child is unchecked with a transparent drawable. Each child is cast to
                // RadioButton. No listener is attached yet, so this restore does not fire a sort
                // callback or dismiss the popup.
                for (int i = 0; i < radioGroup.getChildCount(); i++) {
                    if (radioGroup.getChildAt(i).getId() == defaultIndex) {
                        ((RadioButton) radioGroup.getChildAt(i)).setChecked(true);
                        ((RadioButton) radioGroup.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.checked_icon), null);
                        radioGroup.performClick();
                    } else {
                        ((RadioButton) radioGroup.getChildAt(i)).setChecked(false);
                        ((RadioButton) radioGroup.getChildAt(i)).setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(android.R.color.transparent), null);
                    }
                }

                // 排序按钮的点击事件
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        //缓存状态
                        resetOrderType(group, checkedId);

                        // Maps the checked id to a sort key: name to "name", time to "date", type
                        // to "booktype", default to SORT_DEFAULT. Any other id is still persisted
                        // but sends no callback. The listener must be registered before the user
                        // taps here.
                        if(checkedId == R.id.rb_order_name){
                            mIOnPopListOnClickListener.onPopListOrderByTypeClick("name");
                        }else if(checkedId == R.id.rb_order_time){
                            mIOnPopListOnClickListener.onPopListOrderByTypeClick("date");
                        }else if(checkedId == R.id.rb_order_type){
                            mIOnPopListOnClickListener.onPopListOrderByTypeClick("booktype");
                        }else if(checkedId == R.id.rb_order_default){
                            mIOnPopListOnClickListener.onPopListOrderByTypeClick(SORT_DEFAULT);
                        }

                        // Dismissing fires the OnDismissListener from initPopupMenu, which
                        // restores the window alpha.
                        mPopupWindow.dismiss();
                    }

                    // Writes the id under the key for whichever shelf cloudshelf_show currently
                    // names, so each shelf remembers its own order.
                    private void resetOrderType(RadioGroup radioGroup, int checkedId) {
                        if(mSp.getBoolean("cloudshelf_show", false)){
                            mSp.edit().putInt(Constant.ORDERTYPE_CLOUD, checkedId).commit();
                        }else{
                            mSp.edit().putInt(Constant.ORDERTYPE_LOCAL, checkedId).commit();
                        }
                    }
                });

                // All five rows share one handler, which dispatches on the view id.
                llSortOut.setOnClickListener(mViewClickListener);
                llListMode.setOnClickListener(mViewClickListener);

                llUndownload.setOnClickListener(mViewClickListener);
                llDownload.setOnClickListener(mViewClickListener);
                llImport.setOnClickListener(mViewClickListener);
            } else {
                // Any other pop type shows only the search bar.
                mLListFunction.setVisibility(View.GONE);
                mLSearchFunction.setVisibility(View.VISIBLE);

                initSearch(popupLayout);
            }
        }
    }

    /**
     * The list-mode flag is read per shelf (MODE_LOCALLIST or MODE_CLOUDLIST), while the
     * undownload flag is shared. Example: on the cloud shelf with MODE_CLOUDLIST true and
     * FUNCTION_UNDOWNLOAD true, the labels become function_list_shelf and function_cloud_all, and
     * the sort row is hidden.
     */
    private void initDisticShowView(LinearLayout llSortOut, TextView tv_undownload, TextView tv_list_mode) {
        isUnDownload = mSp.getBoolean(Constant.FUNCTION_UNDOWNLOAD, false);
        if (!mSp.getBoolean("cloudshelf_show", false)) {
            //本地 二种列表模式
            isListMode = mSp.getBoolean(Constant.MODE_LOCALLIST, false);
            if (!isListMode) {
                tv_list_mode.setText(mContext.getResources().getString(R.string.function_list_mode));
            } else {
                tv_list_mode.setText(mContext.getResources().getString(R.string.function_list_shelf));
            }
            if (!isUnDownload) {
                tv_undownload.setText(R.string.function_cloud_undownload);
            } else {
                tv_undownload.setText(R.string.function_cloud_all);
            }

            if (!isUnDownload) {
                tv_undownload.setText(R.string.function_cloud_undownload);
                // The sort row is shown only while the undownload filter is off.
                llSortOut.setVisibility(View.VISIBLE);
            } else {
                tv_undownload.setText(R.string.function_cloud_all);
                llSortOut.setVisibility(View.GONE);
            }
        } else {  //云书架 二种格式

            isListMode = mSp.getBoolean(Constant.MODE_CLOUDLIST, false);
            if (!isListMode) {
                tv_list_mode.setText(mContext.getResources().getString(R.string.function_list_mode));
            } else {
                tv_list_mode.setText(mContext.getResources().getString(R.string.function_list_shelf));
            }
            if (!isUnDownload) {
                tv_undownload.setText(R.string.function_cloud_undownload);
            } else {
                tv_undownload.setText(R.string.function_cloud_all);
            }

            if (!isUnDownload) {
                tv_undownload.setText(R.string.function_cloud_undownload);
                llSortOut.setVisibility(View.VISIBLE);
            } else {
                tv_undownload.setText(R.string.function_cloud_all);
                llSortOut.setVisibility(View.GONE);
            }

        }
    }

    /**
     * The cancel TextView doubles as the search button: its label follows the input, and a tap
     * either searches or just closes.
     */
    private void initSearch(View popupLayout) {
        final EditText mSearchEditText = (EditText) popupLayout.findViewById(R.id.edt_search);
        final TextView mTvSearchCancel = (TextView) popupLayout.findViewById(R.id.tv_search_cancel);

        mTvSearchCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //如果输入框不为空搜索 为空直接关闭
                if (mSearchEditText.getText().toString().trim().length() > 0) {
                    mOnPopSearchOnClickListener.onPopSearchOnClick(mSearchEditText.getText().toString());
                }

                mPopupWindow.dismiss();
            }
        });

        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputStr = editable.toString();
                // The label is chosen from the raw length, so a single space shows 搜索, yet tapping
                // then only closes, because the click handler trims the input to empty.
                if (inputStr.length() > 0) {
                    mTvSearchCancel.setText("搜索");
                } else {
                    mTvSearchCancel.setText("取消");
                }
            }
        });

    }

    /**
     * On a phone the popup spans the full width; on a pad it wraps its content. Both get a
     * transparent ColorDrawable(0) background.
     */
    private void initPopupMenu() {
        if (!DPSApplication.isPad) {
            mPopupWindow = new myPopupWindow(popupLayout, LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, false);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        } else {
            mPopupWindow = new myPopupWindow(popupLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, false);
            mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        }

        // The window resizes for the keyboard, so the search EditText stays visible while typing.
        mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Outside touches and focus let the popup close when the user taps outside it and let the
        // search field take input.
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        // The host window is dimmed when the popup is constructed, not when it is shown: alpha
        // 0.8, with dimAmount 0.5 under FLAG_DIM_BEHIND.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = 0.8f;
        lp.dimAmount = 0.5f;
        ((Activity) mContext).getWindow().setAttributes(lp);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Only alpha is set back to 1.0 on dismiss.
                WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
                lp.alpha = 1.0f;
                ((Activity) mContext).getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * The function list drops down below the given anchor. The search popup ignores the anchor: it
     * is anchored to its own layout on API 24, and placed at the window's top-left via
     * showAtLocation on every other level.
     */
    public void showPopupWindow(View anchor) {
        if (mPopType == Constant.POPTYPE[0]) {
            mPopupWindow.showAsDropDown(anchor, 0, 0);
        } else {
            if (Build.VERSION.SDK_INT == 24) {
                mPopupWindow.showAsDropDown(popupLayout, 0, 0);
            } else {
                mPopupWindow.showAtLocation(popupLayout, Gravity.NO_GRAVITY, 0, 0);
            }
        }
    }

    public void closePopupWindow() {
        // Safe to call at any time; it does nothing if the window was never created.
        if (mPopupWindow != null) mPopupWindow.dismiss();
    }

    View.OnClickListener mViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int i = view.getId();
            if (i == R.id.ll_sort_out) {
                mIOnPopListOnClickListener.onPopListSortOnClick();
            } else if (i == R.id.ll_list_mode) {
                // The toggled value is written to both the local and cloud keys, so both shelves
                // switch together. Example: on the cloud shelf with local false and cloud true,
                // isListMode is true, and a tap stores false in both keys.
                isListMode = !isListMode;
                editor.putBoolean(Constant.MODE_LOCALLIST, isListMode).commit();
                editor.putBoolean(Constant.MODE_CLOUDLIST, isListMode).commit();
                mIOnPopListOnClickListener.onPopListListModeOnClick();
            } else if (i == R.id.ll_undownload) {
                // Marks the cloud shelf as shown and flips and commits the shared undownload flag
                // before the listener is told.
                editor.putBoolean("cloudshelf_show", true).commit();
                isUnDownload = !isUnDownload;
                editor.putBoolean(Constant.FUNCTION_UNDOWNLOAD, isUnDownload).commit();
                if (!mSp.getBoolean("cloudshelf_show", false)) {
                    mIOnPopListOnClickListener.onPopListImportOnClick();
                } else {
                    mIOnPopListOnClickListener.onPopListCloudAllOrUnDownloadOnClick();
                }

            } else if (i == R.id.ll_download) {
                // Switches cloudshelf_show back to the local shelf before notifying the listener.
                editor.putBoolean("cloudshelf_show", false).commit();
                if (mIOnPopListOnClickListener != null) {
                    mIOnPopListOnClickListener.onPopListDownloadOnClick();
                }
            } else if (i == R.id.ll_import) {
                if (mIOnPopListOnClickListener != null) {
                    mIOnPopListOnClickListener.onPopListImportOnClick();
                }
            }
            // Every row click, including unmatched ids, dismisses the popup.
            mPopupWindow.dismiss();

        }
    };

    // 判断当前的屏幕尺寸是横向还是纵向
    public boolean judgeTheORIENTATION() {
        // 获取当前屏幕的方向
        int orientation = mContext.getResources().getConfiguration().orientation;
        // Returns true for an undefined orientation or any orientation other than portrait, and
        // false only for portrait.
        if (orientation == Configuration.ORIENTATION_UNDEFINED) {
            return true;
        } else if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            return true;
        } else {
            return false;
        }
    }

    public void setOnPopSearchOnClickListener(IOnPopSearchOnClickListener Listener) {
        this.mOnPopSearchOnClickListener = Listener;
    }

    public void setOnPopListOnClickListener(IOnPopListOnClickListener Listener) {
        this.mIOnPopListOnClickListener = Listener;
    }
}
