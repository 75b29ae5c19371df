/*
 * Displays one certificate passed in the intent under "bean": its image through Glide and a line
 * of date plus title, with save and share actions. Save checks the storage read and write
 * permissions and shows an explanation dialog when they are missing. It then requests them and
 * downloads the picture URL once they are granted. Share passes the URL, the title and the
 * rewritten time text to DialogUtil.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.CertificateListAdapter;
import cn.com.lorrania.edu.module.CertificateBean;
import cn.com.lorrania.edu.presenter.CertificateListPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.ImageUtils;
import cn.com.lorrania.edu.view.CertificateListView;

import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的证书详情页
 */
public class CertificateInfoActivity extends BaseActivity<CertificateListPresenter> implements CertificateListView, View.OnClickListener {

    private final List<CertificateBean> dataList = new ArrayList<>();

    @BindView(R.id.iv_pic)
    ImageView ivPic;

    @BindView(R.id.tv_time)
    TextView tvTime;

    @BindView(R.id.iv_back)
    ImageView back;

    @BindView(R.id.tv_save)
    TextView tvSave;

    @BindView(R.id.tv_share)
    TextView tvShare;

    private CertificateBean certificateBean;

    private CertificateListAdapter adapter;

    @Override
    protected CertificateListPresenter createPresenter() {
        return new CertificateListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_certificate_info;
    }

    @Override
    protected void initView() {
        super.initView();

        setPageTitle("我的证书");

        // Without this extra nothing is displayed, and the save and share handlers read
        // certificateBean, so they rely on it being present.
        certificateBean = (CertificateBean) getIntent().getSerializableExtra("bean");
        if (certificateBean != null) {
            if (EmptyUtils.isNotEmpty(certificateBean.getCreateTime())) {
                // Keeps the first ten characters of the create time, so the value needs at least
                // ten. The combined date-plus-"获得"-plus-title text is written back into the bean,
                // and that is also what share later sends as its time text.
                String created_at = certificateBean.getCreateTime().substring(0, 10);
                certificateBean.setCreateTime(created_at + "获得" + certificateBean.getTitle());
            }

            tvTime.setText(certificateBean.getCreateTime());
            Glide.with(this)
                    .load(certificateBean.getPictureUrl())
                    .into(ivPic);
        }


    }

    @OnClick({R.id.tv_share, R.id.tv_save})
    void click(View view) {
        //防止重复点击
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_save:
                //保存图片
                //READ_EXTERNAL_STORAGE  读取sd中的图片
                //WRITE_EXTERNAL_STORAGE  向sd中写入缓存文件
                if (!PermissionsUtil.hasPermission(getApplication(), "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")) {
                    //没有相关权限
                    //显示用户授权界面
                    showPermissionDialog(2);
                }

                PermissionsUtil.requestPermission(this, new PermissionListener() {

                    @Override
                    public void permissionGranted(String[] premissions) {

                        hidePermissionDialog();
                        // Downloads the certificate image from its URL only after storage access
                        // is granted.
                        ImageUtils.donwloadImg(CertificateInfoActivity.this, certificateBean.getPictureUrl());

                    }

                    @Override
                    public void permissionDenied(String[] permissions) {

                        hidePermissionDialog();
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

                break;
            // Share sends the createTime rewritten in initView, that is, the date followed by the
            // title.
            case R.id.tv_share:
                //分享
                DialogUtil.showShareDialog(this, certificateBean.getPictureUrl(), certificateBean.getTitle(), certificateBean.getCreateTime());
                break;
        }
    }

    @OnClick({R.id.iv_back})
    void back() {
        finish();
    }

    private void getData() {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void getDataSuccess(List<CertificateBean> list) {

    }

    @Override
    public void getDataFail(String type) {

    }
}
