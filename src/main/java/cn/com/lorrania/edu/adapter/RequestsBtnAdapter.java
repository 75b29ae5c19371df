/*
 * Shows a grid or list of application-type buttons, each with a name and an icon loaded through
 * Glide, and reports taps by passing the item's wftpNo string to OnItemListener.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ApplyIconListBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class RequestsBtnAdapter extends BaseQuickAdapter<ApplyIconListBean, BaseViewHolder> {
    private OnItemListener onItemListener;
    private Context mContext;
    private List<ApplyIconListBean> mData;

    public RequestsBtnAdapter(int layoutResId, List<ApplyIconListBean> data, Context context, OnItemListener onItemListener) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        this.onItemListener = onItemListener;

    }

    @Override
    protected void convert(BaseViewHolder holder, ApplyIconListBean bean) {
        // The "" + prefix turns a null name into the text "null" instead of failing.
        holder.setText(R.id.tv_name, "" + bean.getAsWftpName());
        ImageView ivIcon = holder.getView(R.id.iv_icon);
        Glide.with(mContext)
                .load(bean.getIconImg())
                .into(ivIcon);
        // The listener is replaced on every bind, so a recycled view always reports the current
        // item's code; a null listener makes taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (null != onItemListener) {
                onItemListener.onItemClick(bean.getWftpNo());
            }
        });
    }

    public interface OnItemListener {
        void onItemClick(String tag);
    }
}
