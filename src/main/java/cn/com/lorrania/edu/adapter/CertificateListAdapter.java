/*
 * Shows a list of certificates, each with a caption made from its creation time and title, and its
 * picture loaded through Glide.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CertificateBean;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CertificateListAdapter extends BaseQuickAdapter<CertificateBean, BaseViewHolder> {
    private Context mContext;
    private List<CertificateBean> mData;

    public CertificateListAdapter(int layoutResId, List<CertificateBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CertificateBean item) {
        // The first ten characters of createTime become the caption prefix, so a "yyyy-MM-dd
        // HH:mm:ss" value yields "yyyy-MM-dd获得<title>". A non-empty value shorter than ten
        // characters makes substring throw.
        if (EmptyUtils.isNotEmpty(item.getCreateTime())) {
            helper.setText(R.id.tv_time, item.getCreateTime().substring(0, 10) + "获得" + item.getTitle());
        }
        // The image load is tied to the adapter's context, not the row's own view.
        Glide.with(this.mContext).load(item.getPictureUrl()).into((ImageView) helper.getView(R.id.iv_pic));
    }
}
