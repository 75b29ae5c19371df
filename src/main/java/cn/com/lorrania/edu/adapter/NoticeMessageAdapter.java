/*
 * Binds each notice entry to a list row with its title, HTML-rendered content, a time label and an
 * unread dot, and decides what a tap on the row does. The time label comes from DataUtils' today
 * and yesterday checks on the creation time. A tap either opens MessageInfoActivity with the
 * entry's details or passes the entry's id to the listener supplied at construction, depending on
 * the entry's type.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.NoticeMessageBean;
import cn.com.lorrania.edu.ui.activities.MessageInfoActivity;
import cn.com.lorrania.edu.utils.DataUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * @ClassName NoticeMessageAdapter
 * @Description  消息中心
 */
public class NoticeMessageAdapter extends BaseQuickAdapter<NoticeMessageBean.NoticeMessageList, BaseViewHolder> {

    private Context mContext;
    private OnItemListener onItemListener;
    private List<NoticeMessageBean.NoticeMessageList> mData;

    /**
     * The listener is stored without a null check, and entries of type 1 call it on click, so it
     * must be non-null whenever such entries can appear.
     */
    public NoticeMessageAdapter(int layoutResId, List<NoticeMessageBean.NoticeMessageList> data, Context context, OnItemListener onItemListener) {
        super(layoutResId, data);
        mContext=context;
        mData=data;
        this.onItemListener=onItemListener;
    }

    public interface OnItemListener{
        void onItemClick(String id);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NoticeMessageBean.NoticeMessageList bean) {
        helper.setText(R.id.tv_title, bean.getTitle());
        // Html.fromHtml turns markup in the content into styled text, so tags are rendered rather
        // than shown literally.
        helper.setText(R.id.tv_content, Html.fromHtml(bean.getContent()));
        // Today is checked before yesterday, and both keep only the text from index 10 onward
        // behind the prefix; a createTime shorter than 10 characters would make substring throw
        // StringIndexOutOfBoundsException.
        if(DataUtils.isToday(bean.getCreateTime())){
            helper.setText(R.id.tv_time, "今天 "+bean.getCreateTime().substring(10));
        }else if(DataUtils.isYesterday(bean.getCreateTime())){
            helper.setText(R.id.tv_time, "昨天 "+bean.getCreateTime().substring(10));
        }else{
            helper.setText(R.id.tv_time, bean.getCreateTime());
        }

        // An isRead of 0 shows the dot and any other value hides it; both branches set visibility
        // because row views are reused for other entries.
        if(bean.getIsRead()==0){
            helper.setVisible(R.id.iv_dot, true);
        }else{
            helper.setVisible(R.id.iv_dot, false);
        }

        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every type except 1 opens the detail screen with noticeType fixed at 0, the
                // title, and the id as noticeNo; type 1 is handed to the listener instead.
                if(bean.getType()!=1) {
                    Intent intent=new Intent(mContext, MessageInfoActivity.class);
                    intent.putExtra("noticeType", 0);
                    intent.putExtra("noticeTitle", bean.getTitle());
                    intent.putExtra("noticeNo", bean.getId());
                    mContext.startActivity(intent);
                }else{
                    onItemListener.onItemClick(bean.getId());
                }
            }
        });
    }

}
