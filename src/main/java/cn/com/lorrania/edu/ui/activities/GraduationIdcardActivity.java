/*
 * Collects an ID-card number and photos of the card's two sides, uploads the photos, and returns
 * the number and the two image URLs to the caller. Tapping either card image opens an album/camera
 * menu, asks for camera and then storage permission, records which side is being captured in type,
 * and starts either a picker (request 1001) or the camera (request 1002). onActivityResult hands
 * the chosen image to UrlUtil.doCrop, and the UCrop result's file is uploaded. On a successful
 * upload, type decides which URL field and which image view get the result. clickConfirm validates
 * everything and finishes with RESULT_OK. photoUri and type are saved in instance state so a
 * camera round trip can survive the activity being recreated.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.UploadUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.base.BaseView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GraduationIdcardActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.et_idcard)
    EditText etIdcard;

    @BindView(R.id.iv_id_card_1)
    ImageView ivIdcard1;

    @BindView(R.id.iv_id_card_1_close)
    ImageView ivIdcard1close;

    @BindView(R.id.iv_id_card_2)
    ImageView ivIdcard2;

    @BindView(R.id.iv_id_card_2_close)
    ImageView ivIdcard2close;

    /**
     * idUrl1 and idUrl2 hold the uploaded URLs for the front and the emblem side; both must be set
     * before clickConfirm will finish. idCard is assigned only in clickConfirm.
     */
    private String idCard, idUrl1, idUrl2;

    private GraduationInfoBean bean;

    /**
     * Target of the camera capture; the camera result comes back without it, so it is kept here
     * and in saved state until request 1002 returns.
     */
    private Uri photoUri;

    private DateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    /**
     * Tags for the side being captured; only CREDENTIAL_FRONT is tested, so any other value of
     * type, including the initial empty string, routes an upload to the second image.
     */
    private final String CREDENTIAL_FRONT = "credential_front", CREDENTIAL_BACK = "credential_back";

    private String type = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graduation_idcard;
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter, so null is returned.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers through
        // GraduationIdcardActivity_ViewBinding.
        ButterKnife.bind(this);
        // Restores the pending capture target and side after recreation; without this a camera
        // result arriving in a new instance would have no photoUri to crop.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            type = savedInstanceState.getString("type", "");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
        outState.putString("type", type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results are ignored, so the previously shown image and URL stay unchanged.
        if (resultCode == RESULT_OK) {
            // Third step of the flow: after 1001 or 1002 the image goes to UCrop, and the cropped
            // output file path is what gets uploaded.
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                String path = resultUri.getPath();
                uploadIcon(path);

            } else if (requestCode == 1001) {
                // 1001: the document picker returns the chosen image's Uri in the result intent.
                Uri uri = data.getData();
                UrlUtil.doCrop(this, uri);
            } else if (requestCode == 1002) {
                // 1002: the camera wrote to the Uri passed as EXTRA_OUTPUT, so the stored photoUri
                // is used instead of the result intent.
                UrlUtil.doCrop(this, photoUri);
            }
        }

    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("身份证");
    }

    @OnClick({R.id.iv_id_card_1, R.id.iv_id_card_2})
    void updateIcon1(final View view) {
        // Item order matters: position 0 is the album and position 1 is the camera, matching the
        // switch below.
        List<String> items = Arrays.asList("相册", "相机");
        StyledDialog.buildBottomItemDialog(items, "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, final int position) {
                // An explanation dialog is shown only when permission is missing; each grant or
                // deny callback below hides it.
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                    showPermissionDialog(1);
                }

                // Camera permission is requested even when the album was chosen; storage
                // permission is requested only after camera permission is granted, and denial of
                // either one ends the flow silently.
                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@Nullable String[] permissions) {
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();
                                // type is set only after both permissions are granted, just before
                                // launching; it must be set before upload, because uploadIcon
                                // reads it when the result arrives.
                                switch (view.getId()) {
                                    case R.id.iv_id_card_1:
                                        type = CREDENTIAL_FRONT;
                                        break;
                                    case R.id.iv_id_card_2:
                                        type = CREDENTIAL_BACK;
                                        break;
                                }

                                switch (position) {
                                    case 0:
                                        Intent intent = new Intent();
                                        intent.setType("image/*");
                                        intent.setAction(Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        startActivityForResult(intent, 1001);
                                        break;
                                    case 1:
                                        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                                        // From API 24 the camera app must be given a content Uri
                                        // rather than a file path, so FileProvider wraps a file in
                                        // the app's external Pictures directory; the authority
                                        // getPackageName() + ".fileprovider" has to match a
                                        // provider declared for the app.
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            // The millisecond timestamp gives each capture its own
                                            // file, for example fr_crop_123.jpg for a time value
                                            // of 123.
                                            String filename = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                            File path = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
                                            photoUri = FileProvider.getUriForFile(GraduationIdcardActivity.this, getPackageName() + ".fileprovider", path);
                                        } else {
                                            photoUri = UrlUtil.getDestinationUri(GraduationIdcardActivity.this);
                                        }
                                        camera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        startActivityForResult(camera, 1002);
                                        break;
                                }
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permission) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permission) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.CAMERA);

            }
        }).show();

    }

    /**
     * 上传图片
     */
    private void uploadIcon(String filePath) {
        // A loading dialog stays up for the whole upload and is dismissed in both the success and
        // the error callback.
        File file = new File(filePath);
        Dialog dialog = StyledDialog.buildLoading("上传中...").show();
        UploadUtil.getInstance().uploadImg(file, new UploadUtil.UploadListener() {
            @Override
            public void upLoadSuccess(String response) {
                LogUtils.e(response);

                // The response is used directly as the image URL: it is shown with Glide and
                // stored as idUrl1 or idUrl2, depending on type.
                if (CREDENTIAL_FRONT.equals(type)) {
                    Glide.with(GraduationIdcardActivity.this).load(response).into(ivIdcard1);
                    idUrl1 = response;
                } else {
                    Glide.with(GraduationIdcardActivity.this).load(response).into(ivIdcard2);
                    idUrl2 = response;
                }

                dialog.dismiss();
            }

            @Override
            public void upLoadError(String reason) {
                dialog.dismiss();
                // On failure neither URL changes, so a previously uploaded image for that side is
                // kept.
                showToast("上传失败");
            }
        });
    }

    @OnClick(R.id.tv_confirm2)
    void clickConfirm() {
        // The checks run in this order, and the first failure shows a toast and returns: number
        // present, number valid per IdCardUtils.check, front URL present, back URL present.
        if (EmptyUtils.isEmpty(etIdcard.getText().toString())) {
            MyToastUtil.showShort("必须输入身份证号");
            return;
        }
        if (!IdCardUtils.check(etIdcard.getText().toString())) {
            MyToastUtil.showShort("身份证号码格式不正确");
            return;
        }
        // The number is stored only after it passes both checks.
        idCard = etIdcard.getText().toString();
        if (EmptyUtils.isEmpty(idUrl1)) {
            MyToastUtil.showShort("必须上传身份证正面");
            return;
        }
        if (EmptyUtils.isEmpty(idUrl2)) {
            MyToastUtil.showShort("必须上传身份证国徽面");
            return;
        }

        // The caller reads the results under the extra keys idCard, idUrl1 and idUrl2.
        Intent intent = new Intent();
        intent.putExtra("idCard", idCard);
        intent.putExtra("idUrl1", idUrl1);
        intent.putExtra("idUrl2", idUrl2);
        setResult(RESULT_OK, intent);
        finish();

    }

}
