/*
 * Lets the user draw a signature, saves it as a PNG, uploads it, then sends the uploaded value
 * with the course number and the memo from the intent. Pressing save opens a confirm dialog, then
 * asks for storage permission, then saves the image and calls uploadFileNew.
 * onUploadFileNewSuccess then calls updateReviewDraft, and onUpdateReviewDraftSuccess either
 * returns at once in edit mode or opens the draft preview for a result. Result code 2 travels back
 * along this chain: goBack always sets it, and a result of 2 from the preview also calls goBack.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.ButterKnife;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.PaperSignPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.PaperSignView;
import cn.com.lorrania.edu.view.SignatureView;

import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.io.IOException;

/**
 * 答案签名
 */
public class PaperSignActivity extends BaseActivity<PaperSignPresenter> implements PaperSignView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        SignatureView iv = findViewById(R.id.iv);
        // Opaque black ink, width 15, on a fully transparent canvas.
        iv.setPaintColor(0xff000000);
        iv.setPaintWidth(15);
        iv.setCanvasColor(0x00000000);

        TextView tvName = findViewById(R.id.tv_name);
        // Reads the member saved under "member". When no member is stored, the name view keeps its
        // layout text, and an empty member name is shown as "".
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            tvName.setText(TextUtils.isEmpty(member.getMemberName()) ? "" : member.getMemberName());
        }

        findViewById(R.id.btn_resume).setOnClickListener(it -> {
            // After clearing, sets the same pen and canvas values as onCreate so that a new
            // signature looks the same.
            iv.clear();
            iv.setPaintColor(0xff000000);
            iv.setPaintWidth(15);
            iv.setCanvasColor(0x00000000);
        });

        findViewById(R.id.btn_cancel).setOnClickListener(it -> finish());

        findViewById(R.id.btn_save).setOnClickListener(it -> {
            // When getSigstatus returns false, only a notice dialog is shown and nothing is saved.
            if (!iv.getSigstatus()) {
                DialogUtil.showBaseSubmitDialog(PaperSignActivity.this, "温馨提示", "签名不能为空", "我知道了", "", null);

            } else {// 提交签名

                DialogUtil.showBaseSubmitDialog(PaperSignActivity.this, "是否提交签名", "", "确定", "取消", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        //权限申请
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(PaperSignActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                hidePermissionDialog();
                                try {

                                    // The file name never changes, so each save writes over the
                                    // last signature in the "/sign" download folder.
                                    String path = Constants.getAppDownload(PaperSignActivity.this, "/sign") + "paperSign" + ".png";

                                    // The upload starts only when save returns true; otherwise the
                                    // user sees a save-failed toast.
                                    if(iv.save(path)){
                                        basePresenter.uploadFileNew(new File(path));
                                    }else {
                                        Toast.makeText(PaperSignActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                                    }

                                } catch (IOException e) {
                                    // An IOException is only logged: there is no upload and no
                                    // message for the user.
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_paper_sign;
    }

    @Override
    protected PaperSignPresenter createPresenter() {
        return new PaperSignPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * 以结果码2返回上一个页面。
     */
    private void goBack() {
        // Sends back an empty result intent with code 2, which a PaperSignActivity that opened
        // this screen would treat as done.
        Intent it = new Intent();
        setResult(2, it);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key ends the screen with result 2 before the default key handling runs.
            goBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onUpdateReviewDraftSuccess() {
        // With "isEdit" set, a successful submit returns straight away instead of opening the
        // preview.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            goBack();
        } else {
            Intent it = new Intent(this, PaperDraftPreviewActivity.class);
            it.putExtra("courseNo", getIntent().getStringExtra("courseNo"));
            it.putExtra("isFirst", true);
            // Request code 2 matches the check in onActivityResult.
            startActivityForResult(it, 2);
        }
    }

    @Override
    public void onUploadFileNewSuccess(String data) {
        // Passes the value returned by the upload as the second argument, between the course
        // number and the "studentMemo" extra.
        basePresenter.updateReviewDraft(getIntent().getStringExtra("courseNo"),
                data, getIntent().getStringExtra("studentMemo"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request code 2 with result code 2 chains back; any other result leaves this screen
        // open.
        if (requestCode == 2 && resultCode == 2) {
            goBack();
        }
    }
}
