/*
 * Lists customer-service categories by name, and tapping one opens a WeChat customer-service chat
 * for that category. The tap reads the saved member from SPUtil under the key "member" and uses
 * the member's app id as the corp id. The chat URL is the kfid path followed by the category's
 * node link. The request is sent only when the installed WeChat reports an API level at or above
 * the threshold.
 */
package cn.com.lorrania.edu.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.WxtypeListBean;
import cn.com.lorrania.edu.utils.SPUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class KftypeAdapter extends BaseQuickAdapter<WxtypeListBean.WxtypeList, BaseViewHolder> {

    private Context mContext;
    private List<WxtypeListBean.WxtypeList> mData = new ArrayList<>();

    public KftypeAdapter(int layoutResId, List<WxtypeListBean.WxtypeList> data, Context context) {
        super(layoutResId, data);
        mContext = context;
        mData = data;
    }

    @Override
    protected void convert(BaseViewHolder holder, WxtypeListBean.WxtypeList item) {

        holder.setText(R.id.tv_name, item.getTypeName() + "");
        RelativeLayout relativeLayout = holder.getView(R.id.rl_layout);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                MemberBean member = SPUtil.getObject("member", MemberBean.class);
                // With no stored member the tap does nothing, because the corp id comes from the
                // member.
                if (member != null){

                    // A new IWXAPI is created on every tap, and the result of sendReq is not
                    // checked.
                    IWXAPI api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");
                    // minimum WeChat API level that supports customer service chat
                    if (api.getWXAppSupportAPI() >= 671090490) {
                        WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                        req.corpId = member.getAppId();
                        // The node link is appended to the path as it stands, so it must be the
                        // bare account id with no leading slash.
                        req.url = "https://work.weixin.qq.com/kfid/" + item.getNodeLink();
                        api.sendReq(req);
                    }
                }
            }
        });
    }
}
