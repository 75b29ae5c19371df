/*
 * Shows a major's course names as a plain list, setting only the name text on each row.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MajorDetailBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentLessonAdapter extends BaseQuickAdapter<MajorDetailBean.CourseInfoList, BaseViewHolder> {
    private Context mContext;
    private List<MajorDetailBean.CourseInfoList> mData;

    public FragmentLessonAdapter(int layoutResId, List<MajorDetailBean.CourseInfoList> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, MajorDetailBean.CourseInfoList data) {
        //拿到view，设置内容
        holder.setText(R.id.tv_name,data.getCourseName());
    }
}
