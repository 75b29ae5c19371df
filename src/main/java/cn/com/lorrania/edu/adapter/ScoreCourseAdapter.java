/*
 * Binds one score record per list row, filling the course name, two sub-score lines, a total, an
 * optional explanation and a pass badge from the record's fields. Every branch below sets the text
 * or visibility it touches in both cases, so a recycled row keeps nothing from the record it
 * showed before.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.RecordBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ScoreCourseAdapter extends BaseQuickAdapter<RecordBean, BaseViewHolder> {
    private List<RecordBean> mData;
    private Context mContext;

    public ScoreCourseAdapter(int layoutResId, List<RecordBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, RecordBean results) {
        viewHolder.setText(R.id.name, results.getCourseName());
        // Course type picks the sub-score labels: type 5 shows the usual and finish scores under
        // the review and defence labels, types 6 and 7 show only the usual score and blank the
        // second line, and any other type uses the formative and summative labels.
        if (5 == results.getCourseType()) {
            viewHolder.setText(R.id.stage_exam_score, "初评成绩：" + results.getUsualScore() + " 分");
            viewHolder.setText(R.id.final_exam_score, "答辩成绩：" + results.getFinishScore() + " 分");
        } else if (6 == results.getCourseType() || 7 == results.getCourseType()) {
            viewHolder.setText(R.id.stage_exam_score, "初评成绩：" + results.getUsualScore() + " 分");
            viewHolder.setText(R.id.final_exam_score, "");
        } else {
            viewHolder.setText(R.id.stage_exam_score, "形成性考核：" + results.getUsualScore() + " 分");
            viewHolder.setText(R.id.final_exam_score, "终结性考试：" + results.getFinishScore() + " 分");

        }
        // A score result of 2 swaps the score caption for the record's invalid-score explanation;
        // the total is shown in both branches.
        if (2 == results.getScoreResult()) {
            viewHolder.setText(R.id.all_score, results.getFinalScore());
            viewHolder.setVisible(R.id.tv_score_text, false);
            viewHolder.setVisible(R.id.tv_explain, true);
            viewHolder.setText(R.id.tv_explain, results.getInvalidExplain());
        } else {
            viewHolder.setText(R.id.all_score, results.getFinalScore());
            viewHolder.setVisible(R.id.tv_score_text, true);
            viewHolder.setVisible(R.id.tv_explain, false);
        }

        if (results.getOnlyFinal() == 0) {
            //全过程
            viewHolder.setVisible(R.id.detail_score, true);
        } else {
            //只考纯评
            viewHolder.setVisible(R.id.detail_score, false);
        }
        // This runs after the course-type branch, so an unfinished exam hides the second score
        // line even when that branch filled it.
        if (results.getIsFinish() == 0) {
            //没考过
            viewHolder.setVisible(R.id.final_exam_score, false);
        } else {
            //考过
            viewHolder.setVisible(R.id.final_exam_score, true);
        }
        // Either flag equal to 1 is enough to show the pass badge.
        if (1 == results.getIsPass() || 1 == results.getPassTag()) {
            viewHolder.setVisible(R.id.iv_pass, true);
        } else {
            viewHolder.setVisible(R.id.iv_pass, false);
        }

    }
}
