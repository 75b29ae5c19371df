/*
 * Lists practice exams by name and makes each row start PractiseActivity for that exam. The course
 * number passed at construction is shared by every row's launch Intent.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.ui.activities.PractiseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PracticeListAdapter extends BaseQuickAdapter<StudyBean.ExercisesExams, BaseViewHolder> {
    private List<StudyBean.ExercisesExams> mData;
    private Context mContext;
    private String courseNo;

    public PracticeListAdapter(int layoutResId, List<StudyBean.ExercisesExams> data, String courseNo, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
        this.courseNo = courseNo;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyBean.ExercisesExams msg) {

        helper.setText(R.id.tv_name, msg.getName());
        // The listener is set again on every bind and captures this row's msg, so a recycled row
        // always opens the exam it currently shows.
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A QuestionRule with no rule but the course and exam numbers goes into the
                // Intent, alongside the same two numbers as plain extras.
                QuestionRule questionRule = new QuestionRule();
                questionRule.setQuestionRule(null);
                questionRule.setCourseNo(courseNo);
                questionRule.setExamNo(msg.getExamNo());

                // startActivity is called on the context given at construction, so that context
                // must be able to start activities.
                Intent i = new Intent(mContext, PractiseActivity.class);
                i.putExtra("courseNo", courseNo);
                i.putExtra("examNo", msg.getExamNo());
                i.putExtra("data", questionRule);
                mContext.startActivity(i);
            }
        });



    }

}
