/*
 * Binds each recommendation item to a row showing its picture, name and time, and opens a web view
 * when the row is tapped. The tap builds an Intent with the item's name as "title", its link as
 * "url" and its document list under "bookName", so the receiving activity must read those three
 * keys. The list is cast to Serializable, so at runtime the list object must implement that
 * interface or the cast throws ClassCastException.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.ui.activities.RecommendWebViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.io.Serializable;
import java.util.List;

public class HomeTeacherAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {

    private Context mContext;
    private List<RecommendBean> mData;

    public HomeTeacherAdapter(int layoutResId, List<RecommendBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, RecommendBean item) {
        ImageView imageView = holder.getView(R.id.riv_pic);
        // default_icon is used both while loading and on failure, so a missing or broken URL still
        // leaves a picture in the row.
        Glide.with(mContext)
                .load(item.getAdvertPicUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.default_icon)
                        .placeholder(R.drawable.default_icon))
                .into(imageView);
        holder.setText(R.id.tv_title, item.getAdvertName());
        holder.setText(R.id.tv_time, item.getTime());
        holder.getView(R.id.rl_layout).setOnClickListener(view -> {
            List<RecommendBean.document> document = item.getDocument();
            Intent intent = new Intent(mContext, RecommendWebViewActivity.class);
            intent.putExtra("title", item.getAdvertName());
            intent.putExtra("url", item.getLinkUrl());
            intent.putExtra("bookName", (Serializable) document);
            mContext.startActivity(intent);
        });
    }
}
