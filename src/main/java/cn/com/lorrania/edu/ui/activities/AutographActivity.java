/*
 * Collects a handwritten signature of the name passed as "name". The user draws on a
 * SignatureView, which is saved as a PNG in the app's sign folder and uploaded through
 * PaperSignPresenter.uploadFileNew. When the upload succeeds, the returned address goes back to
 * the caller. Cancel finishes with no result, and the clear button wipes the canvas and sets the
 * pen again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.widget.TextView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.presenter.PaperSignPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.view.PaperSignView;
import cn.com.lorrania.edu.view.SignatureView;

import java.io.File;

/**
 * 申请书手写签名：签名 "name" 的本人签字，存成图片上传（与 PaperSignActivity 同一上传），
 * 以 RESULT_OK 回传图片地址 "nameUrl"。
 */
public class AutographActivity extends BaseActivity<PaperSignPresenter> implements PaperSignView {

    @Override
    protected PaperSignPresenter createPresenter() {
        return new PaperSignPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_autograph;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("签名");
        String name = getIntent().getStringExtra("name");
        ((TextView) findViewById(R.id.tv_name)).setText("请签写本人姓名：" + (name == null ? "" : name));
        SignatureView iv = findViewById(R.id.iv);
        // Opaque black pen, 15 wide, on a canvas with alpha 0, so the saved PNG holds only the
        // strokes.
        iv.setPaintColor(0xff000000);
        iv.setPaintWidth(15);
        iv.setCanvasColor(0x00000000);
        findViewById(R.id.btn_resume).setOnClickListener(v -> {
            iv.clear();
            // The same three settings are applied again after clear, so the redrawn canvas matches
            // the first one.
            iv.setPaintColor(0xff000000);
            iv.setPaintWidth(15);
            iv.setCanvasColor(0x00000000);
        });
        findViewById(R.id.btn_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.btn_save).setOnClickListener(v -> {
            // A false status means nothing has been drawn, so an empty signature is refused with a
            // dialog and nothing is saved.
            if (!iv.getSigstatus()) {
                DialogUtil.showBaseSubmitDialog(this, "温馨提示", "签名不能为空", "我知道了", "", null);
                return;
            }
            try {
                // The file name is fixed, so each save overwrites the previous signature file.
                String path = Constants.getAppDownload(this, "/sign") + "autograph.png";
                if (iv.save(path)) {
                    basePresenter.uploadFileNew(new File(path));
                } else {
                    showToast("保存失败");
                }
            } catch (Exception e) {
                showToast("保存失败");
            }
        });
    }

    @Override
    public void onUploadFileNewSuccess(String url) {
        // Clears the loading state before handing the uploaded address back.
        hideLoading();
        Intent intent = new Intent();
        intent.putExtra("nameUrl", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onUpdateReviewDraftSuccess() {
    }
}
