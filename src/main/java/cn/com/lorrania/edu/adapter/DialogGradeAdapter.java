/*
 * Binds each gradeBean to a row with its start time, finish time and score, looking up the views
 * through BaseQuickAdapter's holder.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.gradeBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class DialogGradeAdapter extends BaseQuickAdapter<gradeBean, BaseViewHolder> {
    private Context mContext;
    private List<gradeBean> mData;

    /**
     * The list goes to the base adapter and is also kept in mData, so both refer to the same list;
     * convert reads only the item.
     */
    public DialogGradeAdapter(int layoutResId, List<gradeBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }


    @Override
    protected void convert(BaseViewHolder holder, gradeBean item) {
        holder.setText(R.id.startgrade, item.getStartTime());// 开课时间
        holder.setText(R.id.endgrade, item.getFinishTime()); // 结课时间
        holder.setText(R.id.itemgrade, item.getScore()); //成绩分数
    }
}
