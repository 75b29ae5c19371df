/*
 * Shows each open course as a row with a rounded cover image loaded by Glide and the course name
 * below it.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.OpenCourseBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @ClassName OpenCourseListAdapter
 * @Description  公开课列表
 */
public class OpenCourseListAdapter extends BaseQuickAdapter<OpenCourseBean, BaseViewHolder> {

    private Context mContext;
    private List<OpenCourseBean> mData;

    public OpenCourseListAdapter(int layoutResId, List<OpenCourseBean> data, Context context) {
        super(layoutResId, data);
        mContext=context;
        mData=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final OpenCourseBean bean) {
        RoundImageView imageView = helper.getView(R.id.riv_pic);
        // The same default_bg1 drawable serves as placeholder and error image, so a slow, missing
        // or unreachable imgUrl leaves the default background in place.
        Glide.with(mContext).load(bean.getImgUrl()).apply(new RequestOptions().error(R.drawable.default_bg1)
                .placeholder(R.drawable.default_bg1)).into(imageView);
        helper.setText(R.id.tv_title, bean.getCourseName());
    }

}
