/*
 * Fills English course cards with a Glide cover, title, progress tag, final score, a read-only
 * five-star rating and a pass badge. The teacher row is always hidden. The score line switches
 * between a grey "--" and a red value depending on whether a final score exists.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseListBean;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.widget.xlhratingbar.SimpleRatingView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.xlhratingbar_lib.XLHRatingBar;

import java.util.List;

public class FragmentEnglishCourseListAdapter extends BaseQuickAdapter<CourseListBean.Course, BaseViewHolder> {

    private List<CourseListBean.Course> mData;
    private Context mContext;

    public FragmentEnglishCourseListAdapter(int layoutResId, List<CourseListBean.Course> data, Context context) {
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
        helper.setVisible(R.id.tv_teacher, false);
        helper.setText(R.id.tv_last_location, data.getStudyDescribe());
        // The tag starts hidden and is shown only for the two known prefixes: 开始学习 gives 未开始 and
        // 上次学到 gives 学过. The description must be non-null for startsWith.
        helper.setVisible(R.id.tv_learning, false);
        if (data.getStudyDescribe().startsWith("开始学习")) {
            helper.setVisible(R.id.tv_learning, true);
            helper.setText(R.id.tv_learning, "未开始");
        } else if (data.getStudyDescribe().startsWith("上次学到")) {
            helper.setVisible(R.id.tv_learning, true);
            helper.setText(R.id.tv_learning, "学过");
        } else {
            helper.setVisible(R.id.tv_learning, false);
        }

        // EmptyUtils decides whether a score exists. Without one, the line reads "成绩：--" in
        // translucent grey; with one, for example 85, it reads "成绩：85" in red. Both branches set
        // the colour, so recycled rows never keep the wrong one.
        if (EmptyUtils.isEmpty(data.getFinalScore())){
            helper.setTextColor(R.id.tv_point,Color.parseColor("#88333333"));
            helper.setText(R.id.tv_point, "成绩：--");
        }else {
            helper.setTextColor(R.id.tv_point,Color.parseColor("#ffdf2828"));
            helper.setText(R.id.tv_point, "成绩：" + data.getFinalScore());
        }


        // Any parse failure, null included, gives 0 stars rather than throwing.
        float mStars;
        try {
            mStars = Float.parseFloat(data.getStarScore());
        } catch (Exception e) {
            mStars = 0;
        }
        XLHRatingBar ratingBar = helper.getView(R.id.ratingBar);
        ratingBar.setNumStars(5);
        ratingBar.setRating(mStars);
        ratingBar.setRatingView(new SimpleRatingView());
        // Disabled so the stars only display the score.
        ratingBar.setEnabled(false);

        // The pass badge shows only when isPass is exactly 1.
        helper.setVisible(R.id.iv_pass, data.getIsPass() == 1);

    }

}
