/*
 * Binds each major to a row showing its cover image, its name and a learner count label.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MajorBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MajorListAdapter extends BaseQuickAdapter<MajorBean, BaseViewHolder> {

    private Context mContext;
    private List<MajorBean> mData;
    public MajorListAdapter(int layoutResId, @Nullable List<MajorBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;

    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MajorBean item) {

        RoundImageView riv_pic = helper.getView(R.id.riv_pic);
        // Falls back to a default background when the cover image fails to load.
        Glide.with(mContext).load(item.getImgUrl())
                .apply(new RequestOptions().error(R.drawable.default_bg1))
                .into(riv_pic);
        helper.setText(R.id.tv_classname, item.getMajorName());
        // The count arrives as a string. Anything that cannot be parsed, such as null or "12a",
        // leaves 0, so "12" shows as 12 before the learned-by label and bad data shows as 0.
        int count = 0;
        try {
            count = Integer.parseInt(item.getStudentCount());
        } catch (Exception e) {

        }
        helper.setText(R.id.ll_learn, count + "人学过");


    }
}
