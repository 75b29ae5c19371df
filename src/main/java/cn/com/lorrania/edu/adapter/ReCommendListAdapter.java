/*
 * Binds a recommendation row: it loads the advert picture into a rounded image view and sets the
 * advert name and the time text.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RecommendBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ReCommendListAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {
    private List<RecommendBean> mData;
    private Context mContext;

    public ReCommendListAdapter(int layoutResId, @Nullable List<RecommendBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {


        RoundImageView riv_pic = helper.getView(R.id.riv_pic);

        // The default icon shows while the picture loads and stays if the load fails, so a
        // recycled row does not keep the previous advert's picture during loading.
        Glide.with(mContext)
                .load(item.getAdvertPicUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.default_icon)
                        .placeholder(R.drawable.default_icon))
                .into(riv_pic);

        helper.setText(R.id.tv_title, item.getAdvertName());
        helper.setText(R.id.tv_time, item.getTime());


    }
}
