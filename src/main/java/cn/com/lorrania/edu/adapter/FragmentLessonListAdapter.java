/*
 * Renders course-package lessons with a Glide cover, title, learner count and status. Tapping a
 * row opens LessonDetailActivity with the course number when a member is stored, or opens
 * LoginActivity when none is.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.LinearLayout;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CoursePackagesBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.ui.activities.LessonDetailActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.widget.RoundImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FragmentLessonListAdapter extends BaseQuickAdapter<CoursePackagesBean.Courses, BaseViewHolder> {
    private Context mContext;
    private List<CoursePackagesBean.Courses> mData;

    public FragmentLessonListAdapter(int layoutResId, List<CoursePackagesBean.Courses> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, CoursePackagesBean.Courses data) {
        LinearLayout linearLayout = holder.getView(R.id.itemlessonlist);
        // The stored member is read at tap time, not at bind time, so logging in later takes
        // effect without rebinding the list.
        linearLayout.setOnClickListener(v -> {
            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
            // A null member means no saved login, so the user is sent to LoginActivity and the
            // course number is not passed on.
            if (memberBean == null) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, LessonDetailActivity.class);
                // LessonDetailActivity reads the course number under the key "courseNo".
                intent.putExtra("courseNo", data.getCourseNo());
                mContext.startActivity(intent);
            }
        });
        // Only an error image is set, with no placeholder, so the view shows nothing until the
        // load finishes or fails.
        RoundImageView imageView = holder.getView(R.id.iv_lesson_icon);
        //拿到view
        Glide.with(mContext)
                .load(data.getImgUrl())
                .apply(new RequestOptions().error(R.drawable.default_bg1))
                .into(imageView);
        //设置
        holder.setText(R.id.tv_lesson_title,data.getCourseName());
        //学习过多少人
        int finish = 0;
        // Any parse failure, null included, leaves finish at 0. For example, "37" shows "37人学过",
        // while "abc" shows "0人学过".
        try {
            finish = Integer.parseInt(data.getStadyFinish());
        } catch (Exception e) {
            //无法解析时按0人显示
        }

        holder.setText(R.id.tv_lesson_sum,finish+"人学过");
        // The status value is shown after its label as given. A null status appears as the text
        // "null".
        holder.setText(R.id.tv_lesson_status,"课程状态："+data.getCourseStatus());
    }
}
