/*
 * Shows the text of each question and, when a row is tapped, opens QuestionDetailActivity with
 * that QuestionInfo passed whole as the "data" extra.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.QuestionBean;
import cn.com.lorrania.edu.ui.activities.QuestionDetailActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NormalQuestionAdapter extends BaseQuickAdapter<QuestionBean.QuestionInfo, BaseViewHolder> {
    private Context mContext;
    private List<QuestionBean.QuestionInfo> mData;

    public NormalQuestionAdapter(int layoutResId, List<QuestionBean.QuestionInfo> data, Context context) {
        super(layoutResId, data);
        this.mContext = context;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, QuestionBean.QuestionInfo msg) {
        holder.setText(R.id.tv_normal, msg.getQuestion());

        holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(mContext, QuestionDetailActivity.class);
                // Passing the bean as an extra requires QuestionInfo to be Serializable or
                // Parcelable, and the detail screen must read "data" as the same type.
                intent.putExtra("data",msg);
                mContext.startActivity(intent);
            }
        });
    }
}
