/*
 * Shows the user's courses with cover, title and lessons learned, marks the first course with a
 * learning badge when it is live or in progress, and on tap sends the user to login or to the
 * paper, live or study detail screen. The target depends on whether a member object is stored and
 * on the course's kind.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.ui.activities.LiveActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.PaperInfoActivity;
import cn.com.lorrania.edu.ui.activities.StudyInfoActivity;
import cn.com.lorrania.edu.utils.SPUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeLearningAdapter extends BaseQuickAdapter<StudyLearningBean.CourseBean, BaseViewHolder> {
    private Context mContext;
    private List<StudyLearningBean.CourseBean> mData;


    public HomeLearningAdapter(int layoutResId, List<StudyLearningBean.CourseBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }
    /**
     * Holds the first item of the list; it is refreshed on every bind and compared against the
     * bound course by course number.
     */
    private StudyLearningBean.CourseBean firstData;

    @Override
    protected void convert(BaseViewHolder helper, StudyLearningBean.CourseBean bean) {
        firstData = mData.get(0);
        // The badge is hidden first, so a recycled row shows it only when the checks below turn it
        // back on.
        helper.setVisible(R.id.tv_learning,false);

        // Matching is by course number, so any later course that shares the first course's number
        // also gets the badge.
        if (firstData.getCourseNo().equals(bean.getCourseNo())){
            if (bean.isLiveCourse()){
                helper.setVisible(R.id.tv_learning,true);
            }else if (bean.isLearning()){
                helper.setVisible(R.id.tv_learning,true);
            }
        }


        helper.setText(R.id.tv_title, bean.getCourseName());
        // Live courses skip the learned count and leave that text view as it was.
        if (!bean.isLiveCourse()){
            helper.setText(R.id.tv_number, "已学" + bean.getLearnNumber() + "节");
        }


        ImageView imageView = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(bean.getImgUrl())
                .apply(new RequestOptions().error(R.drawable.default_icon1).placeholder(R.drawable.default_icon1))
                .into(imageView);
        helper.getView(R.id.rl_layout).setOnClickListener(v->{
            MemberBean bean1 = SPUtil.getObject("member", MemberBean.class);
            // No stored member means the user is not logged in, so the user goes to login instead
            // of the course. Paper courses are checked before live courses, so a course flagged as
            // both opens the paper screen.
            if (bean1==null){
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }else if (bean.isPaperCourse()) {
                Intent intent = new Intent(getContext(), PaperInfoActivity.class);
                intent.putExtra("courseNo", bean.getCourseNo());
                intent.putExtra("courseName", bean.getCourseName());
                intent.putExtra("courseType", bean.getCourseType());
                getContext().startActivity(intent);
            }else if (bean.isLiveCourse()){
                Intent intent = new Intent(getContext(), LiveActivity.class);
                intent.putExtra("courseNo", bean.getCourseNo());
                getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(getContext(), StudyInfoActivity.class);
                intent.putExtra("courseNo", bean.getCourseNo());
                intent.putExtra("courseName", bean.getCourseName());
                getContext().startActivity(intent);
            }
        });

    }

}
