/*
 * Binds each study-track record to a timeline row. The study date and total time always show, and
 * each of four optional counts (course, exercise, quiz, exam) appears only when the record carries
 * a value for it.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.StudyTrackBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class TimeLineAdapter extends BaseQuickAdapter<StudyTrackBean.Data, BaseViewHolder> {

    private Context mContext;
    private List<StudyTrackBean.Data> mData;

    public TimeLineAdapter(int layoutResId, List<StudyTrackBean.Data> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyTrackBean.Data item) {
        // Keeps only the first ten characters of the study time, for example the yyyy-MM-dd part
        // of a longer timestamp. A value shorter than ten characters throws, and so does a null
        // one.
        helper.setText(R.id.tv_date,""+item.getStudyTime().substring(0,10));
        helper.setText(R.id.tv_min_num,""+item.getTotalTime());

        // Each counter both sets and clears visibility, because a recycled holder keeps whatever
        // the previous record left. String concatenation turns the value into text before setText.
        if (item.getStudyCourse() != null){
            helper.setVisible(R.id.tv_kecheng,true);
            helper.setText(R.id.tv_kecheng,""+item.getStudyCourse());
        }else{
            helper.setVisible(R.id.tv_kecheng,false);
        }

        if (item.getParticipateEexercise() != null){
            helper.setVisible(R.id.tv_lianxi,true);
            helper.setText(R.id.tv_lianxi,""+item.getParticipateEexercise());
        }else{
            helper.setVisible(R.id.tv_lianxi,false);
        }

        if (item.getCourseQuiz() != null){
            helper.setVisible(R.id.tv_tiwen,true);
            helper.setText(R.id.tv_tiwen,""+item.getCourseQuiz());
        }else{
            helper.setVisible(R.id.tv_tiwen,false);
        }

        if (item.getParticipateExam() != null){
            helper.setVisible(R.id.tv_xingkao,true);
            helper.setText(R.id.tv_xingkao,""+item.getParticipateExam());
        }else{
            helper.setVisible(R.id.tv_xingkao,false);
        }

    }
}
