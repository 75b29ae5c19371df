/*
 * Shows each exam paper's name, question count and duration. It forwards taps on the start and
 * preview buttons, with the tapped paper, to OnItemListener; the adapter itself opens nothing.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ExamPaperBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 测试卷
 */
public class ExamPaperListAdapter extends BaseQuickAdapter<ExamPaperBean.ExamPaper, BaseViewHolder> {
    private Context mContext;
    private List<ExamPaperBean.ExamPaper> mData;
    private OnItemListener listener;

    public ExamPaperListAdapter(int layoutResId, List<ExamPaperBean.ExamPaper> data, Context mContext, OnItemListener listener) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamPaperBean.ExamPaper msg) {
        // The duration gets a "min" suffix, e.g. 90 becomes "90min".
        helper.setText(R.id.tv_title, msg.getExamPaperName())
                .setText(R.id.tv_num, msg.getQuestionSum())
                .setText(R.id.tv_duration, msg.getDuration() + "min")
        ;

        // Both listeners are rebound on each bind so a recycled row reports its current paper;
        // with a null listener the taps do nothing.
        helper.getView(R.id.tv_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemStartClick(msg);
                }
            }
        });
        helper.getView(R.id.tv_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemRreviewClick(msg);
                }
            }
        });
    }

    /**
     * Implemented by the host screen, which decides what starting or previewing a paper does.
     */
    public interface OnItemListener {
        void onItemStartClick(ExamPaperBean.ExamPaper msg);
        void onItemRreviewClick(ExamPaperBean.ExamPaper msg);
    }

}
