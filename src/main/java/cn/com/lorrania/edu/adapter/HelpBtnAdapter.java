/*
 * Builds the help menu. Each row is one of four known labels, shown with a matching icon and tied
 * to its own action on tap. The study-guide entry shows the hosting HelpActivity's permission
 * dialog, requests storage permission, and opens the guide PDF in MyWebviewActivity once
 * permission is granted. The study-service entry opens a customer service chat through the WX open
 * SDK, and the feedback entry opens FeedbackActivity. Both need a member stored under the "member"
 * key and open LoginActivity when there is none. The usage-guide entry opens UseHelpActivity
 * directly.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.ui.activities.FeedbackActivity;
import cn.com.lorrania.edu.ui.activities.HelpActivity;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.ui.activities.MyWebviewActivity;
import cn.com.lorrania.edu.ui.activities.UseHelpActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.utils.WXUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class HelpBtnAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    Context mContext;
    private List<String> mData;
    /**
     * Reloaded from storage on each tap, so the member check reflects the state at tap time, not
     * at bind time.
     */
    private MemberBean member;

    public HelpBtnAdapter(int layoutResId, List<String> data, Context mcontext) {
        super(layoutResId, data);
        this.mContext = mcontext;
        this.mData = data;
    }

    @Override protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_name, item);
        ImageView icon = helper.getView(R.id.iv_icon);
        // Only these four labels set an icon. Any other label leaves whatever image the view
        // already holds.
        switch (item) {
            case "学习指南":
                icon.setImageResource(R.drawable.icon_xuexizhinan);
                break;
            case "使用指南":
                icon.setImageResource(R.drawable.icon_shiyongzhinan);
                break;
            case "学习服务":
                icon.setImageResource(R.drawable.icon_zhinengkefu);
                break;
            case "问题反馈":
                icon.setImageResource(R.drawable.icon_wentifankui);
                break;
        }


        // Matching uses the exact label text, so a label must equal one of these cases character
        // for character for a tap to do anything.
        helper.itemView.setOnClickListener(v -> {
            switch (item) {
                case "学习指南":
                    //读写权限
                    if (!PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        ((HelpActivity) mContext).showPermissionDialog(2);
                    }
                    // The request runs whether or not the permission check above passed. Both
                    // callbacks hide the dialog, and mContext must be a HelpActivity for those
                    // casts to succeed.
                    PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                        @Override
                        public void permissionGranted(String[] permissions) {
                            ((HelpActivity) mContext).hidePermissionDialog();
                            Intent intent = new Intent(mContext, MyWebviewActivity.class);
                            //预览
                            intent.putExtra("title", "学习指南");
                            // The PDF address goes through UrlUtil.getOnlinePdfUrl, and the result
                            // is passed to the web view as the "url" extra next to the "title"
                            // extra.
                            intent.putExtra("url", UrlUtil.getOnlinePdfUrl("https://files.example/image-server/zhinan/xxzn2.0.pdf"));
                            mContext.startActivity(intent);
                        }

                        @Override
                        public void permissionDenied(String[] permissions) {
                            ((HelpActivity) mContext).hidePermissionDialog();
                        }
                    }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    break;
                case "使用指南":
                    Intent intent = new Intent(mContext, UseHelpActivity.class);
                    mContext.startActivity(intent);
                    break;
                case "学习服务":
                    // If no member object is stored, the tap opens LoginActivity instead of the
                    // chat.
                    member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        // The WX client is created for the app id string. getWXAppSupportAPI
                        // reports the installed client's API level, and the chat is requested only
                        // when that level meets the value compared against. Otherwise the tap does
                        // nothing.
                        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
                        int wxSdkVersion = api.getWXAppSupportAPI();
                        if (wxSdkVersion >= 671090490) {//微信版本是否支持
                            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                            // The corp id comes from the member object, and the chat URL is built
                            // from a kfid that WXUtil derives from the same member.
                            req.corpId = member.getAppId(); // 企业ID
                            req.url = "https://work.weixin.qq.com/kfid/" + WXUtil.getKfid(member); // 客服URL
                            api.sendReq(req);
                        }

                    } else {
                        mContext.startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                    break;
                case "问题反馈":
                    // Uses the same stored-member check as the study-service entry: feedback opens
                    // only when a member is present, and LoginActivity opens otherwise.
                    member = SPUtil.getObject("member", MemberBean.class);
                    if (member != null) {
                        mContext.startActivity(new Intent(mContext, FeedbackActivity.class));
                    } else {
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }
                    break;
            }
        });
    }
}
