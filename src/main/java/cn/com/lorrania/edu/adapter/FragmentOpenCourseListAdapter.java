/*
 * Binds open course cards with a cover, a title, a line combining chapters and credit, a study
 * count and a description. It then picks a progress tag based on how the description text begins.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseListBean;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentOpenCourseListAdapter extends BaseQuickAdapter<CourseListBean.Course, BaseViewHolder> {


    private Context mContext;
    private List<CourseListBean.Course> mData;

    public FragmentOpenCourseListAdapter(int layoutResId, List<CourseListBean.Course> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;

    }

    @Override protected void convert(BaseViewHolder helper, CourseListBean.Course item) {
        ImageView iv = helper.getView(R.id.riv_pic);
        Glide.with(mContext).load(item.getImgUrl()).apply(new RequestOptions().error(R.drawable.default_icon2).placeholder(R.drawable.default_icon2)).into(iv);
        helper.setText(R.id.tv_title, item.getCourseName());
        // For example, 12 chapters and 3 credits produce "共12节-3分".
        helper.setText(R.id.tv_point, "共" + item.getChatperNumber() + "节-" + item.getCredit() + "分");
        helper.setText(R.id.tv_num, item.getStudyNumber());
        // The description also decides the tag below. Text starting "开始学习" shows "未开始", text
        // starting "上次学到" shows "学过", and any other text hides the tag. A null description throws
        // NullPointerException at the startsWith checks.
        helper.setText(R.id.tv_last_location, item.getStudyDescribe());

        //开始学习 上次学到
        if(item.getStudyDescribe().startsWith("开始学习")){
            helper.setVisible(R.id.tv_learning, true);
            helper.setText(R.id.tv_learning, "未开始");
        }else if(item.getStudyDescribe().startsWith("上次学到")){
            helper.setVisible(R.id.tv_learning, true);
            helper.setText(R.id.tv_learning, "学过");
        }else {
            // The tag must be hidden explicitly, because a recycled row may still show the tag
            // from an earlier item.
            helper.setVisible(R.id.tv_learning, false);
        }
    }
}
