/*
 * Lists notices by major name. The go button opens the notice's URL in FileDisplayNoticeActivity
 * under the fixed name 入学通知书.pdf, but only when a "member" object is stored through SPUtil.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.NoticeBean;
import cn.com.lorrania.edu.ui.activities.FileDisplayNoticeActivity;
import cn.com.lorrania.edu.utils.SPUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder> {
    private Context mContext;
    private List<NoticeBean> mData;

    public NoticeListAdapter(int layoutResId, List<NoticeBean> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean msg) {
        helper.setText(R.id.tv_name, msg.getMajorName());

        helper.getView(R.id.tv_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no stored member, the tap does nothing and shows no message.
                if (SPUtil.getObject("member", MemberBean.class) != null) {
                    // Arguments are the context, the document URL and the file name to show.
                    FileDisplayNoticeActivity.actionStart(mContext, msg.getNoticeUrl(), "入学通知书.pdf");
                }
            }
        });
    }
}
