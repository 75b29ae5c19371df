/*
 * Lists the exercises of one course with name, end date and status. Tapping a row opens
 * ExerciseActivity with the course number, exam number, name and a QuestionRule built from them.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.ui.activities.ExerciseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ExerciseListAdapter extends BaseQuickAdapter<StudyBean.ExercisesExams, BaseViewHolder> {
    private Context mContext;
    private List<StudyBean.ExercisesExams> mData;
    private String courseNo;

    public ExerciseListAdapter(int layoutResId, List<StudyBean.ExercisesExams> data, String courseNo, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.courseNo = courseNo;
    }

    @Override
    protected void convert(BaseViewHolder helper, final StudyBean.ExercisesExams msg) {
        helper.setText(R.id.tv_name, msg.getName())
                .setText(R.id.tv_time, "结束时间：" + msg.getEndDate())
        ;
        // Status "1" shows 未开始 and "2" shows 已完成; any other value leaves the status view as it
        // was.
        if ("1".equals(msg.getStatus())) {
            helper.setText(R.id.tv_status, "未开始");
        } else if ("2".equals(msg.getStatus())) {
            helper.setText(R.id.tv_status, "已完成");
        }
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rule list is set to null, so only the course and exam numbers identify what
                // to load; the object goes out under the "data" extra.
                QuestionRule questionRule = new QuestionRule();
                questionRule.setQuestionRule(null);
                questionRule.setCourseNo(courseNo);
                questionRule.setExamNo(msg.getExamNo());
                Intent intent = new Intent(mContext, ExerciseActivity.class);
                intent.putExtra("courseNo", courseNo);
                intent.putExtra("examNo", msg.getExamNo());
                intent.putExtra("paperName", msg.getName());
                intent.putExtra("data", questionRule);
                mContext.startActivity(intent);
            }
        });

    }
}
