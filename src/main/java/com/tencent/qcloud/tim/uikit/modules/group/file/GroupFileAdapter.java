/*
 * Binds group file rows for a quick-adapter list and keeps at most one row checked. Each row shows
 * its title, time and read count, a progress bar while DOWNLOADING and an icon when DOWNLOADED,
 * and checkboxes appear only in selection mode. Checking a box records the item as mSelectFile and
 * reports it, or null on uncheck, to the listener. updateDatas then rewrites every item's select
 * flag so only rows whose id matches stay checked. The list belongs to the caller, who fills it
 * and then calls updateAdapter to redraw.
 */
package com.tencent.qcloud.tim.uikit.modules.group.file;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.module.GroupFileBean;

import java.util.List;

public class GroupFileAdapter extends BaseQuickAdapter<GroupFileBean.TIMAttachment, BaseViewHolder> {
    private Context mContext;
    private OnSelectChangedListener mSelectCallback;
    private boolean mIsShowSelect;
    private GroupFileBean.TIMAttachment mSelectFile;
    /**
     * This is the same list object given to the base adapter, and updateDatas walks it to reset
     * the flags.
     */
    private List<GroupFileBean.TIMAttachment> mData;

    public GroupFileAdapter(int layoutResId, @Nullable List<GroupFileBean.TIMAttachment> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final GroupFileBean.TIMAttachment item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // The read count is formatted into the group_file_read string.
        helper.setText(R.id.tv_read, String.valueOf(mContext.getString(R.string.group_file_read, item.getReadStudentNum())));
        if (item.getDownLoad() == GroupFileBean.TIMAttachment.DOWNLOADING){
            helper.setVisible(R.id.pb, true);
        } else {
            helper.setVisible(R.id.pb, false);
        }
        if (item.getDownLoad() == GroupFileBean.TIMAttachment.DOWNLOADED){
            helper.setVisible(R.id.iv_download, true);
        } else {
            helper.setVisible(R.id.iv_download, false);
        }

        // Visibility and checked state are set in both branches on every bind, because recycled
        // rows keep the previous item's values.
        CheckBox checkBox = (CheckBox) helper.getView(R.id.check_box);
        if (mIsShowSelect) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }
        if (item.isSelect()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        // A new listener on each bind ties the click to this row's item.
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click does not uncheck other rows itself; updateDatas does that by id. For
                // example, with A checked, clicking B makes mSelectFile B, then updateDatas sets A
                // false and B true.
                if (item.isSelect()) {
                    item.setSelect(false);
                    mSelectFile = null;
                    if (mSelectCallback != null) {
                        mSelectCallback.onSelectChanged(null);
                    }

                } else {
                    item.setSelect(true);
                    mSelectFile = item;
                    if (mSelectCallback != null) {
                        mSelectCallback.onSelectChanged(mSelectFile);
                    }
                }
                updateDatas();
            }
        });
        LinearLayout layout = (LinearLayout) helper.getView(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row body opens the file by url, in or out of selection mode.
                FileDisplayActivity.actionStart(mContext, item.getUrl(), "");
            }
        });
    }



    public void updateDatas() {
        for (int i = 0; i < mData.size(); i++) {
            // With no selection, every flag is cleared.
            if (mSelectFile == null) {
                mData.get(i).setSelect(false);
            } else {
                if (mData.get(i).getId().equals(mSelectFile.getId())) {
                    mData.get(i).setSelect(true);
                } else {
                    mData.get(i).setSelect(false);
                }
            }
        }

        notifyDataSetChanged();
    }

    public void updateAdapter(boolean isShow) {
        // Entering or leaving selection mode starts with nothing checked. The listener is not
        // told, so the caller must reset its own controls.
        mSelectFile = null;
        mIsShowSelect = isShow;
        updateDatas();
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener) {
        mSelectCallback = listener;
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(GroupFileBean.TIMAttachment file);
    }


}
