/*
 * Shows a notice page whose title and URL come from Intent extras, embedding
 * FragmentLearningOccupation with that URL in the fragment_web container. Two optional buttons are
 * shown based on extras and the member stored in SPUtil. The go button returns result code 2 to
 * the caller and closes. The download button asks for storage permissions, then downloads the
 * image at the same URL. The Jzvd video player gets the first chance at the back key, and all
 * videos are released on pause.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.ui.fragments.FragmentLearningOccupation;
import cn.com.lorrania.edu.utils.AndroidBug5497Workaround;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.ImageUtils;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.base.BaseView;
import cn.jzvd.Jzvd;

import com.blankj.utilcode.util.LogUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

public class ApplyNoticeActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.tv_go)
    TextView goTextView;
    @BindView(R.id.tv_download_img)
    TextView tvDownloadImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter<>(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_notice;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle(getIntent().getStringExtra("name"));
        // The same "url" extra is both loaded in the embedded fragment and used later by the
        // download button.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_web,new FragmentLearningOccupation(getClass().getName(),getIntent().getStringExtra("url"))).commit();
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        // The go button appears only when the "id" extra equals "22", a member is stored and its
        // school number is empty; the constant-first equals keeps a missing extra from throwing.
        if ("22".equals(getIntent().getStringExtra("id")) && member != null
                && TextUtils.isEmpty(member.getSchoolNumber())) {
            goTextView.setVisibility(View.VISIBLE);
        } else {
            goTextView.setVisibility(View.GONE);
        }
        // The download button appears only when the "isDownloadImg" extra is exactly "1"; an
        // absent extra hides it.
        if ("1".equals(getIntent().getStringExtra("isDownloadImg"))) {
            tvDownloadImg.setVisibility(View.VISIBLE);
        } else {
            tvDownloadImg.setVisibility(View.GONE);
        }

        LogUtils.e(getIntent().getStringExtra("url"));
    }

    @OnClick({R.id.tv_go,R.id.tv_download_img})
    void go(View v) {
        ButtonUtils.isFastDoubleClick(v.getId());
        switch (v.getId()) {
            case R.id.tv_go:
                Intent intent = new Intent();
                // Reports result code 2 with an empty Intent, so the calling screen can act on the
                // choice.
                setResult(2, intent);
                finish();
                break;
            case R.id.tv_download_img:
                if(!PermissionsUtil.hasPermission(ApplyNoticeActivity.this,"android.permission.READ_EXTERNAL_STORAGE",
                        "android.permission.WRITE_EXTERNAL_STORAGE")){
                    // The explanation dialog is shown only when the permissions are missing, but
                    // the request runs in both cases, and both outcomes hide the dialog.
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(ApplyNoticeActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(String[] permissions) {
                        hidePermissionDialog();
                        ImageUtils.donwloadImg(ApplyNoticeActivity.this,getIntent().getStringExtra("url"));
                    }

                    @Override
                    public void permissionDenied(String[] permissions) {
                        hidePermissionDialog();
                    }
                }, "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Jzvd.backPress returns true when the player handles the key itself, so the activity only
        // closes when it returns false.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases all videos on pause, so playback does not keep running after the screen is
        // left.
        Jzvd.releaseAllVideos();
    }
}
