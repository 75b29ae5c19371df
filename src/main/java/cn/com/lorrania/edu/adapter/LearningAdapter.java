/*
 * Binds course rows for a study list. A row's badges depend on whether the course matches the
 * courseNo given at construction, and on its kind: paper, live, English or other. Live courses
 * show a play badge that animates only while isavailable equals 1. The subtitle shows a thesis
 * deadline, a score, a blank or the number of lessons learned. Tapping a row passes its item to
 * the OnItemListener.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyLearningBean;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class LearningAdapter extends BaseQuickAdapter<StudyLearningBean.CourseBean, BaseViewHolder> {

    private Context mContext;
    /**
     * Number of the course treated as current. It must be non-null, because convert calls equals
     * on it.
     */
    private String courseNo;
    /**
     * These view fields are reassigned at the start of every convert call and refer to the row
     * most recently bound.
     */
    private TextView tvLearning;
    private ImageView iv;
    private ImageView pass;
    private TextView tvTitle;
    private TextView tvNumber;
    private ImageView ivPlay;
    private RelativeLayout rlPlay;
    private OnItemListener onItemListener;
    private List<StudyLearningBean.CourseBean> mData;

    public LearningAdapter(int layoutResId, List<StudyLearningBean.CourseBean> data, Context context, String courseNo, OnItemListener onItemListener) {
        super(layoutResId, data);
        mContext = context;
        this.courseNo = courseNo;
        this.mData = data;
        this.onItemListener = onItemListener;
    }

    public interface OnItemListener {

        void onItemClick(StudyLearningBean.CourseBean item);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyLearningBean.CourseBean item) {
        tvLearning = helper.getView(R.id.tv_learning);
        tvTitle = helper.getView(R.id.tv_title);
        tvNumber = helper.getView(R.id.tv_number);
        iv = helper.getView(R.id.iv_img);
        pass = helper.getView(R.id.iv_pass);
        ivPlay = helper.getView(R.id.iv_play);
        rlPlay = helper.getView(R.id.rl_play);
        // Every optional badge is hidden first, so a recycled row shows only what the branches
        // below turn back on.
        tvLearning.setVisibility(View.GONE);
        ivPlay.setVisibility(View.GONE);
        rlPlay.setVisibility(View.GONE);

        tvTitle.setText(item.getCourseName());

        // For the current course, a live course shows the learning tag with the play badge, and a
        // non-live course shows the tag only when isLearning is true. Other courses never show the
        // tag.
        if (courseNo.equals(item.getCourseNo())) {
            if (item.isLiveCourse()) {
                tvLearning.setVisibility(View.VISIBLE);
                ivPlay.setVisibility(View.VISIBLE);
                rlPlay.setVisibility(View.VISIBLE);
                // Only isavailable == 1 loads the animated flag and the white circle. Any other
                // value clears Glide's request on the play icon and removes the background.
                if (1 == (item.getIsavailable())) {
                    Glide.with(mContext).load(R.drawable.gif_live_flag2).into(ivPlay);
                    rlPlay.setBackgroundResource(R.drawable.bg_circle_white);

                } else {
                    Glide.with(mContext).clear(ivPlay);
                    rlPlay.setBackground(null);
                }
            } else {
                if (item.isLearning()) {
                    tvLearning.setVisibility(View.VISIBLE);
                }
            }

        } else {
            if (item.isLiveCourse()) {
                ivPlay.setVisibility(View.VISIBLE);
                rlPlay.setVisibility(View.VISIBLE);

                if (1 == (item.getIsavailable())) {
                    Glide.with(mContext).load(R.drawable.gif_live_flag2).into(ivPlay);
                    rlPlay.setBackgroundResource(R.drawable.bg_circle_white);

                } else {
                    Glide.with(mContext).clear(ivPlay);
                    rlPlay.setBackground(null);
                }


            }
        }
        // Paper courses are checked first, then English, then live. An English course shows its
        // score, or "--" in grey when empty, even if it is also live. A course that is neither
        // paper, live nor English, with learnNumber 3, shows "已学3节".
        if (item.isPaperCourse()) {
            if (TextUtils.isEmpty(item.getThesisLatestTime())) {
                tvNumber.setText("");
            } else {
                tvNumber.setText("最后提交时间:" + item.getThesisLatestTime());
            }
        } else {
            if (item.isLiveCourse() || item.isEnglish()) {
                if (item.isEnglish()) {
                    if (EmptyUtils.isEmpty(item.getFinalScore())) {
                        tvNumber.setText("成绩：--");
                        tvNumber.setTextColor(Color.parseColor("#88333333"));
                    } else {
                        tvNumber.setTextColor(Color.parseColor("#ffdf2828"));
                        tvNumber.setText("成绩：" + item.getFinalScore());
                    }

                } else {
                    tvNumber.setText("");
                }
            } else {
                tvNumber.setText("已学" + item.getLearnNumber() + "节");
            }
        }

        Glide.with(mContext)
                .load(item.getImgUrl())
                .apply(new RequestOptions()
                        .error(R.drawable.default_learning_icon)
                        .placeholder(R.drawable.default_learning_icon))
                .into(iv);
        // The pass mark shows only when isPass is exactly 1.
        pass.setVisibility(item.getIsPass() == 1 ? View.VISIBLE : View.GONE);
        // The listener is checked for null, so the adapter can be built without one.
        helper.itemView.setOnClickListener(v -> {
            if (onItemListener != null) {
                onItemListener.onItemClick(item);
            }

        });
    }
}
