/*
 * Renders one card per exam with title, score, deadline, remaining attempts, scoring rule and
 * attempt count, and launches the exam paper list screen from the card's start button. Everything
 * that screen receives is passed as intent extras read from the bound exam.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyBean;
import cn.com.lorrania.edu.ui.activities.ExamPaperListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class HomeExamingAdapter extends BaseQuickAdapter<StudyBean.ExercisesExams, BaseViewHolder> {
    private Context mContext;
    private List<StudyBean.ExercisesExams> mData;

    public HomeExamingAdapter(int layoutResId, List<StudyBean.ExercisesExams> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyBean.ExercisesExams data) {
        helper.setText(R.id.tv_title, data.getExamTitle());
        helper.setText(R.id.tv_score, data.getScore());
        helper.setText(R.id.tv_date,"截止日期："+data.getEndTimeStr());
        // Remaining attempts are derived as limit minus commits; for a limit of 3 with 1 commit
        // the label shows 2.
        helper.setText(R.id.bt_limit_num,"允许考"+(data.getLimitNum()-data.getCommitNum())+"次");

        // Scoring rule codes 1, 2 and 3 select the highest, average or latest score label; any
        // other code leaves the label untouched.
        if (data.getScoreType()==1){
            helper.setText(R.id.bt_top_num,"取最高分数");
        }else if (data.getScoreType()==2){
            helper.setText(R.id.bt_top_num,"取平均分数");
        }else if (data.getScoreType()==3){
            helper.setText(R.id.bt_top_num,"取最新分数");
        }
        helper.setText(R.id.bt_exam_num,"已参加"+data.getCommitNum()+"数");
        helper.getView(R.id.bt_exam_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExamPaperListActivity.class);
                intent.putExtra("examNo", data.getExamNo());
                intent.putExtra("examName", data.getName());
                // The remaining count is sent as a String, while the commit count is sent in its
                // own numeric type, so the receiver must read each with the matching getter.
                intent.putExtra("surplusNum", String.valueOf(data.getSurplusNum()));
                intent.putExtra("prompting", data.getPrompting());
                intent.putExtra("isHaveSave", data.isHaveSave());
                // Exam type 1 is passed as a boolean flag rather than as the raw code.
                intent.putExtra("stageExam", data.getExamType() == 1);//是阶段考试
                intent.putExtra("commitNum", data.getCommitNum());
                intent.putExtra("lastSubmitTime", data.getLastSubmitTime());
                mContext.startActivity(intent);
            }
        });



    }

}
