/*
 * Renders site notices as rows with a title, an HTML-rendered body, a relative or full timestamp
 * and an unread dot, and opens MessageInfoActivity for a tapped notice. Each row's click handler
 * captures its own bean, so the launched screen gets that row's title and notice number.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.NoticeInfoBean;
import cn.com.lorrania.edu.ui.activities.MessageInfoActivity;
import cn.com.lorrania.edu.utils.DataUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<NoticeInfoBean, BaseViewHolder> {
    private Context mContext;
    private List<NoticeInfoBean> mData;

    public MessageAdapter(int layoutResId, List<NoticeInfoBean> data,Context context) {
        super(layoutResId, data);
        this.mContext=context;
        this.mData=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeInfoBean bean) {
        helper.setText(R.id.tv_title,bean.getSiteNoticeTitle());
        // Html.fromHtml renders markup in the notice body instead of showing the tags as text.
        helper.setText(R.id.tv_content, Html.fromHtml(bean.getSiteNoticeBody()));
        // For today or yesterday, the first ten characters of the time string are replaced by "今天
        // " (today) or "昨天 " (yesterday) and the rest is kept; the string must have at least ten
        // characters or substring throws.
        if (DataUtils.isToday(bean.getMemberCreateTime())) {
            helper.setText(R.id.tv_time,"今天 "+bean.getMemberCreateTime().substring(10));
        } else if (DataUtils.isYesterday(bean.getMemberCreateTime())) {
            helper.setText(R.id.tv_time,"昨天 "+bean.getMemberCreateTime().substring(10));
        } else {
            helper.setText(R.id.tv_time,bean.getMemberCreateTime());
        }
        // State 0 shows the unread dot; any other state hides it.
        if(bean.getSiteNoticeState()==0){
            helper.setVisible(R.id.iv_dot,true);
        }else{
            helper.setVisible(R.id.iv_dot,false);
        }
        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(mContext, MessageInfoActivity.class);
                // The detail screen is always sent notice type 0, along with this row's title and
                // notice number.
                intent.putExtra("noticeType",0);
                intent.putExtra("noticeTitle",bean.getSiteNoticeTitle());
                intent.putExtra("noticeNo",bean.getNoticeNo());
                mContext.startActivity(intent);
            }
        });


    }
}
