/*
 * Binds each group notification to an item_group_notice row through BaseQuickAdapter's convert
 * callback. It shows the optional picture with Glide, the title, content, author, a time and a
 * read label, and makes the row open the detail screen. The whole notification travels in the
 * "group_notice" extra, which the detail screen reads with getSerializableExtra.
 */
package com.tencent.qcloud.tim.uikit.modules.group.notice;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.uikit.app.module.GroupNoticeBean;

import java.util.List;

public class GroupNoticeAdapter extends BaseQuickAdapter<GroupNoticeBean.TIMNotification, BaseViewHolder> {

    private Context mContext;
    /**
     * Keeps the list reference passed to the constructor; convert works from the item it is given.
     */
    private List<GroupNoticeBean.TIMNotification> mData;

    public GroupNoticeAdapter(int layoutResId, @Nullable List<GroupNoticeBean.TIMNotification> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData=data;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GroupNoticeBean.TIMNotification noticeBean) {
        ImageView iv_img=holder.getView(R.id.iv_img);
        // An empty or null URL hides the image with GONE so the row collapses. The else branch
        // must set VISIBLE again because a recycled holder may still be hidden from an earlier
        // row.
        if (TextUtils.isEmpty(noticeBean.getUrl())){
            iv_img.setVisibility(View.GONE);
        }else{
            iv_img.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load(noticeBean.getUrl())
                    .into(iv_img);
        }
        holder.setText(R.id.tv_title,noticeBean.getTitle());
        holder.setText(R.id.tv_content,noticeBean.getContent());
        holder.setText(R.id.tv_user,noticeBean.getUser());
        // Shows the update time when one is present, otherwise the creation time.
        holder.setText(R.id.tv_time,TextUtils.isEmpty(noticeBean.getUpdateTime())?noticeBean.getCreateTime():noticeBean.getUpdateTime());
        // Shows one of two fixed labels depending on isRead.
        holder.setText(R.id.tv_unread,noticeBean.isRead()?"已读":"未读");
        RelativeLayout layout=holder.getView(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext,GroupNoticeDetailActivity.class);
                // Sends the item bound to this row, captured when convert ran for it.
                intent.putExtra("group_notice",noticeBean);
                mContext.startActivity(intent);
            }
        });
    }
}
