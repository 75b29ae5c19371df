/*
 * Shows a list of strings, and tapping any row opens ErrorPractiseActivity. The intent carries a
 * QuestionRule holding only the course number, and the same number again as a plain extra.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.QuestionRule;
import cn.com.lorrania.edu.ui.activities.ErrorPractiseActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ErrorPracticeListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    private Context mContext;
    private List<String> mData;
    /**
     * Set once in the constructor and shared by every row, so all rows start practice for the same
     * course.
     */
    private String courseNo;

    public ErrorPracticeListAdapter(int layoutResId, List<String> data, String courseNo, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.courseNo = courseNo;
    }


    @Override
    protected void convert(BaseViewHolder holder, final String item) {
        holder.setText(R.id.tv_name, item);
        // The listener is replaced on every bind. It builds the same intent whatever the item is,
        // so the row's text is not passed on.
        holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ErrorPractiseActivity.class);
                QuestionRule rule = new QuestionRule();
                rule.setCourseNo(courseNo);
                // putExtra accepts QuestionRule, so the class is Serializable or Parcelable; the
                // activity reads it under the "questionRule" key and the course number under
                // "courseNo".
                intent.putExtra("questionRule", rule);
                intent.putExtra("courseNo", courseNo);
                mContext.startActivity(intent);
            }
        });
    }
}
