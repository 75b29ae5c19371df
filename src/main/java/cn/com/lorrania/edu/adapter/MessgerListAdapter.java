/*
 * Fills each message row with its creation time and text, and shows a dot for messages not yet
 * read.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MessgerBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MessgerListAdapter extends BaseQuickAdapter<MessgerBean, BaseViewHolder> {
    private Context mContext;
    private List<MessgerBean> mData;

    public MessgerListAdapter(int layoutResId, List<MessgerBean> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessgerBean bean) {
        helper.setText(R.id.tv_msg_date,bean.getCreateTime());
        helper.setText(R.id.tv_msg_msg,bean.getContent());
        // A read message hides the dot and an unread one shows it.
        if (bean.isReaded()){
            helper.setVisible(R.id.v_dot,false);
        }else{
            helper.setVisible(R.id.v_dot,true);
        }

    }
}
