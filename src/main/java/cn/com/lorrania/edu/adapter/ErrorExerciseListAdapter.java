/*
 * Lists question items in a BaseQuickAdapter, showing each one's type name, content and creation
 * time. A starred item also shows a status label and a star icon.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ExamBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class ErrorExerciseListAdapter extends BaseQuickAdapter<ExamBean.QuestionBody, BaseViewHolder> {
    private Context mContext;
    private List<ExamBean.QuestionBody> mData;

    public ErrorExerciseListAdapter(int layoutResId, List<ExamBean.QuestionBody> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }


    @Override
    protected void convert(BaseViewHolder holder, ExamBean.QuestionBody item) {
        // converName receives the item's own questionType and returns the label shown as the row
        // title.
        holder.setText(R.id.tv_name, item.converName(item.getQuestionType()));
        holder.setText(R.id.tv_content, item.getQuestionContent());
        holder.setText(R.id.tv_time, item.getCreateTime());

        // Both views are set in each branch, so a recycled row never keeps the star marks of an
        // unstarred item.
        if (item.isStar()) {
            //已经收藏
            holder.setVisible(R.id.tv_status, true);
            holder.setVisible(R.id.iv_star, true);
        } else {
            holder.setVisible(R.id.tv_status, false);
            holder.setVisible(R.id.iv_star, false);
        }
    }
}
