/*
 * Fills course cards with a Glide cover, title, learner count, progress tag, points line, a
 * read-only five-star rating and a pass badge. Rows whose bean reports isPaper switch to a thesis
 * layout: learner count and label hidden, optional teacher name, last submission time and credits
 * only.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.widget.xlhratingbar.SimpleRatingView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.List;

public class FragmentCourseListAdapter extends BaseQuickAdapter<CourseListBean.Course, BaseViewHolder> {

    private List<CourseListBean.Course> mData;
    private Context mContext;

    public FragmentCourseListAdapter(int layoutResId, List<CourseListBean.Course> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseListBean.Course data) {
        ImageView imageView = helper.getView(R.id.riv_pic);
        Glide.with(mContext)
                .load(data.getImgUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.default_icon_w)
                        .placeholder(R.drawable.default_icon_w)
                )
                .into(imageView);

        helper.setText(R.id.tv_title, data.getCourseName());
        helper.setText(R.id.tv_num, data.getStudyNumber());
        // In the thesis branch, the teacher row appears only when a name is non-empty, and the
        // progress tag is always hidden.
        if (data.isPaper()) {
            helper.setVisible(R.id.tv_num, false);
            helper.setVisible(R.id.tv_label, false);
            if (!TextUtils.isEmpty(data.getTeacherName())) {
                helper.setVisible(R.id.tv_teacher, true);
                helper.setText(R.id.tv_teacher, data.getTeacherName());
            } else {
                helper.setVisible(R.id.tv_teacher, false);
            }
            helper.setText(R.id.tv_last_location, "最后提交时间：" + data.getThesisLatestTime());
            helper.setVisible(R.id.tv_learning, false);
            helper.setText(R.id.tv_point, "共" + data.getCredit() + "分");
        } else {
            // In the course branch, every view the thesis branch may have hidden is made visible
            // again, since rows are recycled between both kinds.
            helper.setVisible(R.id.tv_num, true);
            helper.setVisible(R.id.tv_label, true);
            helper.setVisible(R.id.tv_teacher, false);
            helper.setText(R.id.tv_last_location, data.getStudyDescribe());
            // The tag is hidden first and re-shown only on a known prefix. A description starting
            // with 开始学习 shows 未开始, one starting with 上次学到 shows 学过, and anything else shows no
            // tag. The description must not be null.
            helper.setVisible(R.id.tv_learning, false);
            if (data.getStudyDescribe().startsWith("开始学习")) {
                helper.setVisible(R.id.tv_learning, true);
                helper.setText(R.id.tv_learning, "未开始");
            } else if (data.getStudyDescribe().startsWith("上次学到")) {
                helper.setVisible(R.id.tv_learning, true);
                helper.setText(R.id.tv_learning, "学过");
            }else {
                helper.setVisible(R.id.tv_learning, false);
            }

            // For example, 12 chapters and 3 credits render as "共12节-3分".
            helper.setText(R.id.tv_point, "共" + data.getChatperNumber() + "节-" + data.getCredit() + "分");
        }
        float mStars;
        // An unparseable or null score throws inside the try and falls back to 0 stars. For
        // example, "4.5" shows four and a half stars, and "" shows none.
        try {
            mStars = Float.parseFloat(data.getStarScore());
        } catch (Exception e) {
            mStars = 0;
        }
        XLHRatingBar ratingBar = helper.getView(R.id.ratingBar);
        ratingBar.setNumStars(5);
        ratingBar.setRating(mStars);
        ratingBar.setRatingView(new SimpleRatingView());
        // Disabling the bar makes it display-only, so users cannot change the rating.
        ratingBar.setEnabled(false);

        // The pass badge appears only when isPass equals 1.
        helper.setVisible(R.id.iv_pass, data.getIsPass() == 1);

    }

}
