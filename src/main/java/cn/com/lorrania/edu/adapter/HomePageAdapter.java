/*
 * Shows recommended news entries as a rounded picture with title and update time, falling back to
 * a default background when the picture fails to load; rows have no click handling here.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.HomePageBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomePageAdapter extends BaseQuickAdapter<HomePageBean.RecommendNews, BaseViewHolder> {
    private Context mContext;
    private List<HomePageBean.RecommendNews> mData;

    public HomePageAdapter(int layoutResId, List<HomePageBean.RecommendNews> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageBean.RecommendNews recommendNews) {
        RoundImageView imageView = helper.getView(R.id.riv);

        Glide.with(mContext).load(recommendNews.getAdvertPicUrl()).apply(new RequestOptions().error(R.drawable.default_bg1)).into(imageView);
        helper.setText(R.id.tv_title, recommendNews.getAdvertName());
        // The update time is shown as the text it arrives in, with no date formatting applied
        // here.
        helper.setText(R.id.tv_time, recommendNews.getUpdateTime());

    }

}
