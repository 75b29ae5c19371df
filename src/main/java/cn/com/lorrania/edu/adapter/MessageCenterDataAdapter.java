/*
 * Renders message-center categories: the entry's numeric type picks a paired background and icon,
 * then the name, content, time and unread dot are filled in. Text fields guard against empty
 * values, so a category with no content or time shows blank text.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.utils.EmptyUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class MessageCenterDataAdapter extends BaseQuickAdapter<MessageCenterDataBean.MainList, BaseViewHolder> {
    private Context mContext;
    private List<MessageCenterDataBean.MainList> mData;

    public MessageCenterDataAdapter(int layoutResId, List<MessageCenterDataBean.MainList> data,Context context) {
        super(layoutResId, data);
        this.mContext=context;
        this.mData=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MessageCenterDataBean.MainList mainList) {
        RelativeLayout rl_icon=helper.getView(R.id.rl_icon);
        ImageView iv_icon=helper.getView(R.id.iv_icon);
        // Types 1, 2 and 3 each set a matching background and icon, falling back to default_bg1 if
        // the icon fails to load. Any other type leaves both the background and the icon
        // untouched.
        switch (mainList. getType()){
            case 1:
                rl_icon.setBackgroundResource(R.drawable.bg_message_icon1);
                Glide.with(mContext).load(R.drawable.icon_message_icon1)
                        .apply(new RequestOptions().error(R.drawable.default_bg1))
                        .into(iv_icon);
                break;
            case 2:
                rl_icon.setBackgroundResource(R.drawable.bg_message_icon2);
                Glide.with(mContext).load(R.drawable.icon_message_icon2)
                        .apply(new RequestOptions().error(R.drawable.default_bg1))
                        .into(iv_icon);
                break;
            case 3:
                rl_icon.setBackgroundResource(R.drawable.bg_message_icon3);
                Glide.with(mContext).load(R.drawable.icon_message_icon3)
                        .apply(new RequestOptions().error(R.drawable.default_bg1))
                        .into(iv_icon);
                break;
            default:
                break;
        }

        // Appending "" makes a null name appear as the text "null".
        helper.setText(R.id.tv_title,mainList.getName()+"");
        // Empty or null content shows "". Otherwise the HTML is parsed and then concatenated back
        // to a plain String, so tags are removed and any styling spans are dropped.
        helper.setText(R.id.tv_content, EmptyUtils.isEmpty(mainList.getContent())?"":(Html.fromHtml(mainList.getContent())+""));
        helper.setText(R.id.tv_time, EmptyUtils.isEmpty(mainList.getTime())?"":(mainList.getTime()+""));
        // The dot appears only when the unread count is above zero; zero or negative counts hide
        // it.
        helper.setVisible(R.id.iv_dot, mainList.getNotRead()>0);

    }
}
