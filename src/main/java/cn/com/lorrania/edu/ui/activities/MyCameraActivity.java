/*
 * Takes one photo with the system camera and uploads it through the presenter together with the
 * intent's "idCard" and "abNo". On upload success it returns the image url as the result. initView
 * launches the camera once, and the target file path is kept in the saved state so
 * onActivityResult can still find it after recreation. A missing camera, a cancelled shot or a
 * failed upload each close the page without setting RESULT_OK.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.Constants;
import cn.com.lorrania.edu.module.IdCardBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.presenter.MyCameraPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.MyCameraView;

import java.io.File;

/**
 * 报名照片采集（"fromType" head）：用相机拍一张，按 "idCard"、"abNo" 上传，回传图片地址 "url"。
 */
public class MyCameraActivity extends BaseActivity<MyCameraPresenter> implements MyCameraView {

    /**
     * Request code that onActivityResult matches against.
     */
    private static final int TAKE_PHOTO = 1;
    /**
     * File the camera writes into; null until the camera is launched, and restored from the saved
     * state after recreation.
     */
    private File photo;

    /**
     * Starts the system camera writing into a new file under the app's download folder; null when
     * no camera app or file is available.
     */
    static File takePicture(Activity activity, int requestCode) {
        try {
            // A time-based name keeps each shot distinct inside the camera folder.
            File file = new File(Constants.getAppDownload(activity, "/camera") + System.currentTimeMillis() + ".jpg");
            // The camera app gets a content Uri from the app's FileProvider authority (package
            // name plus ".fileprovider") together with a write grant, because it writes into a
            // file owned by this app.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, requestCode);
            return file;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected MyCameraPresenter createPresenter() {
        return new MyCameraPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Restored before super.onCreate so the field is already set during the base class setup;
        // a non-null photo makes initView skip launching the camera a second time.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("拍照");
        // After recreation the camera result is still pending, so the camera is not launched
        // again.
        if (photo != null) {
            return;
        }
        photo = takePicture(this, TAKE_PHOTO);
        if (photo == null) {
            showToast("无法打开相机");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (photo != null) {
            outState.putString("photo", photo.getAbsolutePath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO) {
            // Both RESULT_OK and an existing file are required, since the camera writes straight
            // into photo; any other outcome closes the page.
            if (resultCode == RESULT_OK && photo.exists()) {
                basePresenter.updateStudentPhoto(photo, getIntent().getStringExtra("idCard"), getIntent().getStringExtra("abNo"));
            } else {
                finish();
            }
        }
    }

    @Override
    public void onHeadSuccess(UploadImageBean bean) {
        Intent intent = new Intent();
        // The uploaded address goes back to the caller under "url" with RESULT_OK.
        intent.putExtra("url", bean.getUrl());
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onHeadFail() {
        showToast("上传失败");
        finish();
    }

    /**
     * These card callbacks belong to MyCameraView, but this page only requests the photo upload,
     * so they do nothing.
     */
    @Override
    public void onCardSuccess(IdCardBean bean) {
    }

    @Override
    public void onCardFail() {
    }
}
