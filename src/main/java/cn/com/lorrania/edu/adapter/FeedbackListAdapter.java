/*
 * Renders the user's feedback list: question text, a relative or raw creation time, the teacher's
 * answer panel, an unread dot and a "more feedback" marker, each driven by string flags on the
 * bean. Tapping a row marks it read in memory, redraws the list and opens FeedbackInfoActivity for
 * that problem number.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.FeedbackListBean;
import cn.com.lorrania.edu.ui.activities.FeedbackInfoActivity;
import cn.com.lorrania.edu.utils.DataUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackListBean.FeedbackListData,BaseViewHolder> {
    private Context mContext;
    private List<FeedbackListBean.FeedbackListData> mData;
    public FeedbackListAdapter(int layoutResId, List<FeedbackListBean.FeedbackListData> data,Context context) {
        super(layoutResId, data);
        this.mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackListBean.FeedbackListData bean) {
        //设置数据
        if (DataUtils.isToday(bean.getCreateTime())){
            // substring(10) keeps everything from index 10 onward, so the first ten characters are
            // replaced by the 今天 or 昨天 label. A creation time shorter than ten characters would
            // throw here.
            holder.setText(R.id.tv_time,"今天 "+bean.getCreateTime().substring(10));
        }else if (DataUtils.isYesterday(bean.getCreateTime())){
            holder.setText(R.id.tv_time,"昨天 "+bean.getCreateTime().substring(10));
        }else {
            // Times that are neither today nor yesterday are shown whole. The empty-string prefix
            // turns a null into the text "null".
            holder.setText(R.id.tv_time,""+bean.getCreateTime());
        }
        holder.setText(R.id.tv_content_wen,bean.getProblemDescribe());
        // The answer panel is shown only when isAnswer is exactly "1". Any other value, including
        // null, hides it.
        if ("1".equals(bean.getIsAnswer())){
            //老师回复
            holder.setVisible(R.id.ll_teacher,true);
        }else {
            holder.setVisible(R.id.ll_teacher,false);//教授还没有回复
        }
        // The answer time and content are filled in even when the panel is hidden, so a missing
        // answer becomes the text "null".
        holder.setText(R.id.tv_time_da,""+bean.getUpdateTime());
        holder.setText(R.id.tv_content_da,""+bean.getAnswerContent());
        // The red dot shows only for the literal "0". Null or any other value hides it.
        if ("0".equals(bean.getIsRead())){
            //未读小红点
            holder.setVisible(R.id.iv_dot,true);
        }else {
            holder.setVisible(R.id.iv_dot,false);
        }
        if ("1".equals(bean.getIsMore())){
            //更多反馈
            holder.setVisible(R.id.ll_more,true);
        }else {
            holder.setVisible(R.id.ll_more,false);
        }
        holder.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is flagged read locally before leaving, so the dot is gone when the user
                // returns. notifyDataSetChanged redraws every row to reflect that.
                bean.setIsRead("1");
                notifyDataSetChanged();
                Intent intent = new Intent(mContext, FeedbackInfoActivity.class);
                // FeedbackInfoActivity receives the problem number under the key "no".
                intent.putExtra("no",bean.getProblemNo());
                mContext.startActivity(intent);
            }
        });
    }
}
