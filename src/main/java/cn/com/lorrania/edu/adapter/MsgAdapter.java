/*
 * Renders system messages as rows with a title, content, a relative or full timestamp and an
 * unread dot, and reports taps to the listener given at construction. The adapter does no
 * navigation itself; it only hands the tapped message's number to that listener.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MsgSystemBean;
import cn.com.lorrania.edu.utils.DataUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MsgSystemBean.MsgSystemPage.Data, BaseViewHolder> {
    private Context mContext;
    private List<MsgSystemBean.MsgSystemPage.Data> mData;
    private OnItemListener onItemListener;

    public MsgAdapter(int layoutResId, List<MsgSystemBean.MsgSystemPage.Data> data,Context context,OnItemListener onItemListener) {
        super(layoutResId, data);
        this.mContext=context;
        this.mData=data;
        this.onItemListener=onItemListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MsgSystemBean.MsgSystemPage.Data bean) {
        helper.setText(R.id.tv_title,bean.getStitle());
        helper.setText(R.id.tv_content,bean.getScontent());
        if (DataUtils.isToday(bean.getCreateTime())) {
            // For today or yesterday, the first ten characters of the time string are replaced by
            // "今天 " (today) or "昨天 " (yesterday) and the rest is kept; the string must have at
            // least ten characters or substring throws.
            helper.setText(R.id.tv_time,"今天 "+bean.getCreateTime().substring(10));
        } else if (DataUtils.isYesterday(bean.getCreateTime())) {
            helper.setText(R.id.tv_time,"昨天 "+bean.getCreateTime().substring(10));
        } else {
            helper.setText(R.id.tv_time,bean.getCreateTime());
        }
        // Only isRead equal to 1 hides the dot; 0 or any other value shows it.
        if(bean.getIsRead()!=1){
            helper.setVisible(R.id.iv_dot,true);
        }else{
            helper.setVisible(R.id.iv_dot,false);
        }
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row's handler captures its own bean, so the listener receives the message
                // number of the row that was tapped.
                onItemListener.onItemClick(bean.getSmsgNo());
            }
        });


    }

    /**
     * Implemented by the host to act on a tapped message, identified by its message number.
     */
    public interface OnItemListener {
        void onItemClick(String msgNo);
    }

}
