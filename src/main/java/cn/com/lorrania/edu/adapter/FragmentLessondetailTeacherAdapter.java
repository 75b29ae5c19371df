/*
 * Shows a course's teachers, one row each. Every row has a circle-cropped photo that Glide loads,
 * plus the teacher's name and synopsis text.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseDetailBean;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentLessondetailTeacherAdapter extends BaseQuickAdapter<CourseDetailBean.Teacher, BaseViewHolder> {

    private Context mContext;
    private List<CourseDetailBean.Teacher> mData;

    public FragmentLessondetailTeacherAdapter(int layoutResId, List<CourseDetailBean.Teacher> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override protected void convert(BaseViewHolder helper, CourseDetailBean.Teacher item) {
        RoundImageView iv = helper.getView(R.id.riv_pic);
        // head_default shows while the photo loads, and it stays in place if loading fails, for
        // example on a null or unreachable URL. circleCrop trims the bitmap to a circle before it
        // reaches the RoundImageView.
        Glide.with(mContext).load(item.getTeacherPhotoURL()).apply(new RequestOptions().error(R.drawable.head_default).placeholder(R.drawable.head_default).circleCrop()).into(iv);
        helper.setText(R.id.tv_name, item.getTeacherName());
        helper.setText(R.id.tv_des, item.getTeacherSynopsis());
    }
}
