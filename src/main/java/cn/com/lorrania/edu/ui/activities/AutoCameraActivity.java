/*
 * Takes one photo with the camera and uploads it through NonDegreePresenter's attachment upload,
 * passing the "imgToken" extra from the starting intent. On success the returned address goes back
 * to the caller as "url" with RESULT_OK. The photo path is saved across recreation, so a rebuilt
 * page does not start the camera again and still finds the file when the result arrives. A
 * cancelled or failed capture just finishes.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.UploadImageBean;
import cn.com.lorrania.edu.presenter.NonDegreePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.NonDegreeView;

import java.io.File;

/**
 * 人脸拍照（H5 getCamera）：用相机拍一张，以 "imgToken" 上传到人脸附件接口，回传地址 "url"（请求码 414）。
 */
public class AutoCameraActivity extends BaseActivity<NonDegreePresenter> implements NonDegreeView {

    /**
     * Request code for the camera intent, matched again in onActivityResult.
     */
    private static final int TAKE_PHOTO = 1;
    private File photo;

    @Override
    protected NonDegreePresenter createPresenter() {
        return new NonDegreePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_screen_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A restored path means a capture was already under way; initView then skips starting the
        // camera again.
        if (savedInstanceState != null && savedInstanceState.getString("photo") != null) {
            photo = new File(savedInstanceState.getString("photo"));
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("拍照");
        if (photo != null) {
            return;
        }
        // takePicture gives the file the camera is to write, or null when the camera could not be
        // started; the page then closes after a toast.
        photo = MyCameraActivity.takePicture(this, TAKE_PHOTO);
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
            // A capture counts only with RESULT_OK and an existing file. Any other outcome
            // finishes without setResult, so the caller gets the default cancelled result.
            if (resultCode == RESULT_OK && photo.exists()) {
                basePresenter.AppuploadAttachment(photo, "img", getIntent().getStringExtra("imgToken"));
            } else {
                finish();
            }
        }
    }

    @Override
    public void getDataSuccess(String url, String type) {
        Intent intent = new Intent();
        intent.putExtra("url", url);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * This page has nothing to do with image or notice results.
     */
    @Override
    public void onImgSuccess(UploadImageBean bean) {
    }

    @Override
    public void getNoticeListSuccess(MessageCenterDataBean noticeBean) {
    }
}
