/*
 * Lists courses that have wrong answers, one row per ErrorQuestion with the course name and a
 * question count; tapping a row opens ErrorExerciseListActivity for that course.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.CourseErrorQuestionBean;
import cn.com.lorrania.edu.ui.activities.ErrorExerciseListActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CourseErrorListAdapter extends BaseQuickAdapter<CourseErrorQuestionBean.ErrorQuestion, BaseViewHolder> {


    private List<CourseErrorQuestionBean.ErrorQuestion> mData;
    private Context mContext;

    public CourseErrorListAdapter(int layoutResId, List<CourseErrorQuestionBean.ErrorQuestion> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, CourseErrorQuestionBean.ErrorQuestion msg) {
        //设置对应的标题
        helper.setText(R.id.tv_text, msg.getCourseName());
        // The count is wrapped in fixed text, so a questionSum of 5 shows as 共5道题.
        helper.setText(R.id.tv_num, "共"+msg.getQuestionSum()+"道题");
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ErrorExerciseListActivity.class);
                // courseNo and courseName are the extra keys the opened activity reads; the
                // listener is set again at every bind, replacing the one left from any earlier
                // row.
                intent.putExtra("courseNo",msg.getCourseNo());
                intent.putExtra("courseName",msg.getCourseName());
                mContext.startActivity(intent);
            }
        });


    }

}
