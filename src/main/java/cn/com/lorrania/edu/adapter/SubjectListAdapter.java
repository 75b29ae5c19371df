/*
 * Binds each SubjectBean to a row of the caller-supplied layout: its picture is loaded with Glide
 * into a RoundImageView, and its exercise name and time are set as text.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.SubjectBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class SubjectListAdapter extends BaseQuickAdapter<SubjectBean, BaseViewHolder> {
    private List<SubjectBean> mData;
    private Context mContext;

    public SubjectListAdapter(int layoutResId, List<SubjectBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final SubjectBean item) {

        RoundImageView roundImageView = (RoundImageView) helper.getView(R.id.riv_pic);
        // Glide RequestOptions changes itself in place, so the later placeholder call adds to the
        // same options, and default_icon shows both while loading and when loading fails.
        RequestOptions error = new RequestOptions().error(R.drawable.default_icon);
        error.placeholder(R.drawable.default_icon);
        Glide.with(mContext).load(item.getExercisePic()).apply(error).into(roundImageView);
        helper.setText(R.id.tv_title, item.getExerciseName());
        helper.setText(R.id.tv_time, item.getTime());



    }

}
