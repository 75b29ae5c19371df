/*
 * Shows a list of courses by binding each Course's name into tv_text of the row layout passed to
 * the constructor.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseVoBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseVoListAdapter extends BaseQuickAdapter<CourseVoBean.Course, BaseViewHolder> {


    /**
     * Holds the same list object handed to the base adapter, not a copy.
     */
    private List<CourseVoBean.Course> mData;
    private Context mContext;

    public CourseVoListAdapter(int layoutResId, List<CourseVoBean.Course> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseVoBean.Course msg) {
        //设置对应的标题
        helper.setText(R.id.tv_text, msg.getCourseName());

    }

}
