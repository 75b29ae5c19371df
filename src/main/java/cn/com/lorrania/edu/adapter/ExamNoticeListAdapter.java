/*
 * Lists exam terms by name and offers three actions per row: view the exam notice report in an
 * in-app web view, download it, or share it through WeChat. Viewing and downloading first check
 * storage permission, and show the host's permission dialog when it is missing. They then request
 * the permission and hide that dialog on either result, so the Context must be
 * ExamNoticeListActivity. All three actions read the logged-in member saved under "member" and do
 * nothing when none is stored. The report address combines the member's school number with the
 * row's term number.
 */
package cn.com.lorrania.edu.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.TermsModel;
import cn.com.lorrania.edu.ui.activities.ExamNoticeListActivity;
import cn.com.lorrania.edu.ui.activities.MyWebviewActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.wxapi.WXEntryActivity;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class ExamNoticeListAdapter extends BaseQuickAdapter<TermsModel, BaseViewHolder> {
    private Context mContext;
    private List<TermsModel> mData;

    public ExamNoticeListAdapter(int layoutResId, List<TermsModel> data, Context mContext) {
        super(layoutResId, data);
        this.mContext = mContext;
        this.mData = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, final TermsModel msg) {
        helper.setText(R.id.tv_name, msg.getTermName());

        helper.getView(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog appears only when a permission is missing, but the request runs on
                // every tap; both callbacks hide the dialog.
                if (!PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 2: storage permission request
                    ((ExamNoticeListActivity) mContext).showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                ((ExamNoticeListActivity) mContext).hidePermissionDialog();
                                MemberBean member = SPUtil.getObject("member", MemberBean.class);
                                if (member != null) {
                                    // The school number and term number are appended without URL
                                    // encoding, so values with reserved characters change the
                                    // query.
                                    String url = "https://report.example/webroot/decision/view/report?viewlet=prod/考试通知单统计表.cpt&schoolnumber=" + member.getSchoolNumber() + "&TERM_NO=" + msg.getTermNo();
                                    Intent intent = new Intent(mContext, MyWebviewActivity.class);
                                    intent.putExtra("title", "考试通知单.pdf");
                                    intent.putExtra("url", url);
                                    mContext.startActivity(intent);
                                }
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {

                                ((ExamNoticeListActivity) mContext).hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            }
        });
        helper.getView(R.id.iv_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionsUtil.hasPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    // 2: storage permission request
                    ((ExamNoticeListActivity) mContext).showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(mContext, new PermissionListener() {
                            @Override
                            public void permissionGranted(String[] permissions) {
                                ((ExamNoticeListActivity) mContext).hidePermissionDialog();
                                MemberBean member = SPUtil.getObject("member", MemberBean.class);
                                if (member != null) {
                                    // The isPad flag defaults to false, so devices that never
                                    // stored it take the PDF path. That path opens a format=pdf
                                    // address with ACTION_VIEW for an outside app to handle. Pads
                                    // load the same report without the format parameter in
                                    // MyWebviewActivity.
                                    if (!SPUtil.getBoolean("isPad", false)) {
                                        String url = "https://report.example/webroot/decision/view/report?viewlet=prod/考试通知单统计表.cpt&format=pdf&schoolnumber=" + member.getSchoolNumber() + "&TERM_NO=" + msg.getTermNo();
                                        LogUtils.e(url);
                                        Uri uri = Uri.parse(url);
                                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                        mContext.startActivity(intent);
                                    } else {
                                        String url = "https://report.example/webroot/decision/view/report?viewlet=prod/考试通知单统计表.cpt&schoolnumber=" + member.getSchoolNumber() + "&TERM_NO=" + msg.getTermNo();
                                        Intent intent = new Intent(mContext, MyWebviewActivity.class);
                                        intent.putExtra("title", "入学通知书.pdf");
                                        intent.putExtra("url", url);
                                        mContext.startActivity(intent);
                                    }

                                }
                            }

                            @Override
                            public void permissionDenied(String[] permissions) {

                                ((ExamNoticeListActivity) mContext).hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


            }
        });


        helper.getView(R.id.iv_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other two actions, sharing does not ask for storage permission.
                MemberBean member = SPUtil.getObject("member", MemberBean.class);
                if (member != null) {
                    // A WeChat client is created and registered on each tap; when WeChat is
                    // missing only a toast appears and nothing is shared.
                    api = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                    api.registerApp("YOUR_WECHAT_APP_ID");
                    if (!api.isWXAppInstalled()) {
                        Toast.makeText(mContext, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show();
                    } else {
                        // WXEntryActivity receives the PDF report address, a fixed title, the term
                        // name as text and a fixed thumbnail address to build the share.
                        Intent intent = new Intent(mContext, WXEntryActivity.class);
                        intent.putExtra("flag", 0);
                        String url = "https://report.example/webroot/decision/view/report?viewlet=prod/考试通知单统计表.cpt&format=pdf&schoolnumber=" + member.getSchoolNumber() + "&TERM_NO=" + msg.getTermNo();
                        intent.putExtra("url", url);
                        intent.putExtra("title", "考试通知单");
                        intent.putExtra("text", msg.getTermName());
                        intent.putExtra("img", "https://report.example/file-server/resources/exam_notice.jpg");
                        mContext.startActivity(intent);
                    }
                }

            }
        });

    }
    /**
     * Holds the WeChat client created by the most recent share tap.
     */
    private IWXAPI api;
    private String url;
}
