/*
 * Shows each information entry as a rounded picture and a title, using a default background when
 * the picture fails to load; rows have no click handling here.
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

public class HomeNoticeAdapter extends BaseQuickAdapter<HomePageBean.information, BaseViewHolder> {
    private Context mContext;
    private List<HomePageBean.information> mData;

    public HomeNoticeAdapter(int layoutResId, List<HomePageBean.information> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageBean.information information1) {
        RoundImageView imageView = helper.getView(R.id.riv);

        // No placeholder is set, so the default background appears only after a failed load.
        Glide.with(mContext).load(information1.getAdvertPicUrl()).apply(new RequestOptions().error(R.drawable.default_bg1)).into(imageView);
        helper.setText(R.id.tv_title, information1.getAdvertName());

    }

}
