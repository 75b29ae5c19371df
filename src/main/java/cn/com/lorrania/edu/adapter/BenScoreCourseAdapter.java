/*
 * Fills one row of a course score list from a RecordBean: the course name, two labelled part
 * scores, the final score, and which of the pass icon, explanation, detail block and course-nature
 * tag are shown. The score labels depend on the course type, and the other widgets depend on
 * separate flags on the record. The stored context and list are not read by convert, which uses
 * only the item it is given. Rows are recycled, so every branch sets the visibility state
 * explicitly instead of relying on the layout default.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.graphics.Color;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RecordBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class BenScoreCourseAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
    private Context mContext;
    private List<RecordBean> mData;

    public BenScoreCourseAdapter(int layoutResId, List<RecordBean> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordBean item) {
        helper.setText(R.id.name, item.getCourseName());
        // Type 5 labels its two scores as initial evaluation and defence. Types 6 and 7 show only
        // the initial evaluation and blank the second line. Any other type uses the formative and
        // summative labels, for example "形成性考核：80 分".
        if (5 == item.getCourseType()) {
            helper.setText(R.id.stage_exam_score, "初评成绩：" + item.getUsualScore() + " 分");
            helper.setText(R.id.final_exam_score, "答辩成绩：" + item.getFinishScore() + " 分");
        } else if (6 == item.getCourseType() || 7 == item.getCourseType()) {
            helper.setText(R.id.stage_exam_score, "初评成绩：" + item.getUsualScore() + " 分");
            helper.setText(R.id.final_exam_score, "");
        } else {
            helper.setText(R.id.stage_exam_score, "形成性考核：" + item.getUsualScore() + " 分");
            helper.setText(R.id.final_exam_score, "终结性考试：" + item.getFinishScore() + " 分");
        }
        // The final score is written in both branches. A nonzero scoreResult swaps the score
        // caption for the record's invalid-explanation text.
        if (item.getScoreResult() != 0) {
            helper.setText(R.id.all_score, item.getFinalScore());
            helper.setVisible(R.id.tv_score_text, false);
            helper.setVisible(R.id.tv_explain, true);
            helper.setText(R.id.tv_explain, item.getInvalidExplain());
        } else {
            helper.setText(R.id.all_score, item.getFinalScore());
            helper.setVisible(R.id.tv_score_text, true);
            helper.setVisible(R.id.tv_explain, false);
        }
        // The detail block is shown only when onlyFinal is 0.
        if (item.getOnlyFinal() == 0) {
            helper.setVisible(R.id.detail_score, true);
        } else {
            helper.setVisible(R.id.detail_score, false);
        }
        // This runs after the type branch has filled the final line, so isFinish 0 hides that line
        // whatever text it was given.
        if (item.getIsFinish() == 0) {
            helper.setVisible(R.id.final_exam_score, false);
        } else {
            helper.setVisible(R.id.final_exam_score, true);
        }
        // The pass icon is shown if either isPass or passTag equals 1.
        if (1 == item.getIsPass() || 1 == item.getPassTag()) {
            helper.setVisible(R.id.iv_pass, true);
        } else {
            helper.setVisible(R.id.iv_pass, false);
        }
        // courseNature is compared as a string. "1" and "2" share the red text and the nature1
        // background, and "0" uses blue with nature0. Any other value, null included since
        // "x".equals(null) is false, removes the tag with setGone.
        if ("1".equals(item.getCourseNature())) {
            helper.setVisible(R.id.tv_type, true);
            helper.setText(R.id.tv_type, "必修课");
            helper.setTextColor(R.id.tv_type, Color.parseColor("#FFE64545"));
            helper.setBackgroundResource(R.id.tv_type, R.drawable.bg_ben_course_nature1);
        } else if ("0".equals(item.getCourseNature())) {
            helper.setVisible(R.id.tv_type, true);
            helper.setText(R.id.tv_type, "选修课");
            helper.setTextColor(R.id.tv_type, Color.parseColor("#FF6387FF"));
            helper.setBackgroundResource(R.id.tv_type, R.drawable.bg_ben_course_nature0);
        } else if ("2".equals(item.getCourseNature())) {
            helper.setVisible(R.id.tv_type, true);
            helper.setText(R.id.tv_type, "补修必修");
            helper.setTextColor(R.id.tv_type, Color.parseColor("#FFE64545"));
            helper.setBackgroundResource(R.id.tv_type, R.drawable.bg_ben_course_nature1);
        } else {
            helper.setGone(R.id.tv_type, true);
        }
    }
}
