/*
 * Binds one course to a page of a ConvenientBanner. initView looks up the views of the page, and
 * updateUI fills them for each bean, so initView must have run before updateUI. The current course
 * is chosen by courseNo, and the play badge is animated only when isavailable is 1. Below the
 * badges, a last-study strip shows the progress module for paper courses and the study description
 * for other non-live courses, and is hidden for live courses.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyLearningBean;

import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class LearningHolderViewAdapter extends Holder<StudyLearningBean.CourseBean> {

    private Context context;
    private String courseNo;
    private TextView tvLearning;
    private ImageView iv;
    private ImageView pass;
    private TextView tvTitle;
    private TextView tvNumber;
    private ImageView ivPlay;
    private RelativeLayout rlPlay;
    /**
     * The play icon's drawable from the layout, kept so it can be restored after Glide clears the
     * animated flag.
     */
    private Drawable ivPlayDefault;

    /**
     * Views of the last-study strip and the paper list under the course header.
     */
    private LinearLayout llLastStudy;
    private TextView tvLearning1;
    private TextView tvLastStudy;
    private RecyclerView rcvPaper;
    private OnPaperListener paperListener;
    private LinearLayout llLast;
    private ImageView ivLastArrow;

    public LearningHolderViewAdapter(View view, Context context,String courseNo, OnPaperListener paperListener) {
        super(view);
        this.context = context;
        this.courseNo = courseNo;
        this.paperListener = paperListener;

    }

    @Override
    protected void initView(View itemView) {
        tvLearning = itemView.findViewById(R.id.tv_learning);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvNumber = itemView.findViewById(R.id.tv_number);
        iv = itemView.findViewById(R.id.iv_img);
        pass = itemView.findViewById(R.id.iv_pass);
        ivPlay = itemView.findViewById(R.id.iv_play);
        // This is read here, before any Glide load replaces the image, so it holds the layout's
        // own icon.
        ivPlayDefault = ivPlay.getDrawable();
        rlPlay = itemView.findViewById(R.id.rl_play);
        llLastStudy = itemView.findViewById(R.id.ll_last_study);
        llLast = itemView.findViewById(R.id.ll_last);
        tvLearning1 = itemView.findViewById(R.id.tv_learning_1);
        tvLastStudy = itemView.findViewById(R.id.tv_last_study);
        ivLastArrow = itemView.findViewById(R.id.iv_last_arrow);
        rcvPaper = itemView.findViewById(R.id.rcv_paper);

    }

    @Override
    public void updateUI(StudyLearningBean.CourseBean bean) {
        // Badges are reset first so a reused page shows only what this bean turns on.
        tvLearning.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        rlPlay.setVisibility(View.GONE);
        // The course name is shown both in the strip and in the title.
        tvLearning1.setText(bean.getCourseName());
        tvLastStudy.setText(bean.getStudyDescribe());
        tvTitle.setText(bean.getCourseName());


        // Only the current course can show the learning tag: a live course shows it always, and
        // other kinds only when isLearning is true.
        if (courseNo.equals(bean.getCourseNo())) {
            if (bean.isLiveCourse()) {
                tvLearning.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                rlPlay.setVisibility(View.VISIBLE);
                if (1 == (bean.getIsavailable())) {
                    Glide.with(context).load(R.drawable.gif_live_flag2).into(ivPlay);
                    rlPlay.setBackgroundResource(R.drawable.bg_circle_white);
                } else {
                    // Clearing alone would leave the icon empty; restoring ivPlayDefault keeps the
                    // static icon for a live course that is not on air.
                    Glide.with(context).clear(ivPlay);
                    ivPlay.setImageDrawable(ivPlayDefault);
                    rlPlay.setBackground(null);
                }
            } else {
                if (bean.isLearning()) {
                    tvLearning.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (bean.isLiveCourse()) {
                ivPlay.setVisibility(View.VISIBLE);
                rlPlay.setVisibility(View.VISIBLE);

                if (1 == (bean.getIsavailable())) {
                    Glide.with(context).load(R.drawable.gif_live_flag2).into(ivPlay);
                    rlPlay.setBackgroundResource(R.drawable.bg_circle_white);

                } else {
                    Glide.with(context).clear(ivPlay);
                    ivPlay.setImageDrawable(ivPlayDefault);
                    rlPlay.setBackground(null);
                }


            }
        }
        // There is no English branch here. A live course gets a blank line, and any other
        // non-paper course with learnNumber 5 shows "已学5节".
        if (bean.isPaperCourse()) {
            if (TextUtils.isEmpty(bean.getThesisLatestTime())) {
                tvNumber.setText("");
            } else {
                tvNumber.setText("最后提交时间:" + bean.getThesisLatestTime());
            }
        } else {
            if (bean.isLiveCourse()) {
                tvNumber.setText("");
            } else {
                tvNumber.setText("已学" + bean.getLearnNumber() + "节");
            }
        }

        // rcvPaper is hidden in every branch. A paper course shows the strip with the progress
        // module name, overwriting the study description set earlier. Its arrow appears only when
        // that name is non-empty. A course that is neither paper nor live shows the arrow only
        // when studyDescribe is non-empty.
        if (bean.isPaperCourse()) {
            llLast.setVisibility(View.VISIBLE);
            rcvPaper.setVisibility(View.GONE);
            tvLastStudy.setText(bean.getProgressModuleName());
            if (TextUtils.isEmpty(bean.getProgressModuleName())) {
                ivLastArrow.setVisibility(View.GONE);
            } else {
                ivLastArrow.setVisibility(View.VISIBLE);
            }
        } else if (bean.isLiveCourse()) {
            llLast.setVisibility(View.GONE);
            rcvPaper.setVisibility(View.GONE);
        } else {
            llLast.setVisibility(View.VISIBLE);
            rcvPaper.setVisibility(View.GONE);
            if (TextUtils.isEmpty(bean.getStudyDescribe())) {
                ivLastArrow.setVisibility(View.GONE);
            } else {
                ivLastArrow.setVisibility(View.VISIBLE);
            }
        }

        Glide.with(context)
                .load(bean.getImgUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.default_learning_icon)
                        .placeholder(R.drawable.default_learning_icon))
                .into(iv);

        // The pass mark shows only when isPass is exactly 1.
        pass.setVisibility(bean.getIsPass() == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Callback type taken by the constructor for paper-course clicks.
     */
    public interface OnPaperListener {
        void onPaperClick(StudyLearningBean.CourseBean item);
    }
}
