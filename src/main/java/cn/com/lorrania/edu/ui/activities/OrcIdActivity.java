/*
 * Lets the user supply a photo of an ID card, crops it, sends it for recognition and shows the
 * returned name and ID number before moving on. Tapping the card image shows the rlShow overlay.
 * Confirming it opens an album/camera dialog, which first asks for camera permission and then
 * storage permission before launching the picker or camera. Both results go through
 * UrlUtil.doCrop, and the UCrop result is passed with the memberNo extra to the presenter's
 * orcCheckBeforeUpdatePass. The presenter answers through onUploadFileNewSuccess or onError, and
 * photoUri carries the camera target from launch to result.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.OrcBean;
import cn.com.lorrania.edu.presenter.OrcIdPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.OrcIdView;

import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 拍照识别身份证
 */
public class OrcIdActivity extends BaseActivity<OrcIdPresenter> implements OrcIdView {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.stv)
    TextView stv;
    @BindView(R.id.iv_id_up)
    ImageView ivIdUp;
    @BindView(R.id.ll_recheck)
    LinearLayout llRecheck;
    @BindView(R.id.ll_info)
    LinearLayout llInfo;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    @BindView(R.id.rl_show)
    RelativeLayout rlShow;
    @BindView(R.id.tv_know)
    TextView tvKnow;
    @BindView(R.id.tv_nex)
    TextView tvNex;
    private String imgPath;
    /**
     * Local path of the cropped image, set when the crop result arrives and loaded into ivIdUp
     * after a successful recognition.
     */
    private String jpgPath;
    /**
     * Output location handed to the camera app; the capture result carries no data, so this field
     * is the only way back to the photo.
     */
    private Uri photoUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The activity can be recreated while the camera app is in front, so the target URI is
        // restored here for the REQUEST_CAMERA_PERMISSION branch of onActivityResult.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate under the same "photoUri" key.
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected OrcIdPresenter createPresenter() {
        return new OrcIdPresenter(this);
    }


    @Override
    protected void initView() {
        super.initView();
    }

    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    @Override
    public void onError(String msg) {
        // The error message is not shown here; only the progress indicator is cleared.
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onUploadFileNewSuccess(OrcBean bean) {
        progressBar.setVisibility(View.GONE);
        // A null bean leaves the screen unchanged apart from hiding progress.
        if (bean != null) {
            // When isBack() is true, the bean's message is toasted and the flow jumps to
            // FindPsdByIdActivity, closing this screen. Otherwise the cropped image and recognized
            // fields are shown with the recheck, info and next controls revealed.
            if (bean.isBack()) {
                MyToastUtil.showShort(bean.getMsg());
                startActivity(new Intent(this, FindPsdByIdActivity.class));
                finish();
            } else {
                // Falls back to the placeholder card drawable if the cropped file cannot be
                // loaded.
                Glide.with(OrcIdActivity.this).load(jpgPath).error(R.drawable.icon_idcard_up).into(ivIdUp);
                llRecheck.setVisibility(View.VISIBLE);
                llInfo.setVisibility(View.VISIBLE);
                tvNex.setVisibility(View.VISIBLE);
                // Prefixes the values with the labels "real name:" and "ID number:".
                tvName.setText("真实姓名：" + bean.getMemberName());
                tvIdCard.setText("身份证号：" + bean.getIdCard());
            }
        }
    }

    @OnClick(R.id.ll_recheck)
    void recheck() {
        // Reopens the source dialog directly, skipping the rlShow overlay that the first attempt
        // goes through.
        upIdCard();
    }

    @OnClick(R.id.tv_nex)
    void goNex() {
        Intent intent = new Intent(this, ForgetPsdByIdCardSaveActivity.class);
        // Forwards memberNo exactly as this activity received it; it is null if the launcher did
        // not supply it.
        intent.putExtra("memberNo", getIntent().getStringExtra("memberNo"));
        startActivity(intent);
        finish();
    }

    @OnClick(R.id.tv_know)
    void know() {
        // The overlay's confirm button both dismisses the overlay and starts image selection.
        rlShow.setVisibility(View.GONE);
        upIdCard();
    }

    @OnClick(R.id.iv_id_up)
    void upImg() {
        // Only shows the overlay; selection starts from tvKnow.
        rlShow.setVisibility(View.VISIBLE);
    }

    /**
     * Request codes used to tell the album result (1001) from the camera capture result (1002) in
     * onActivityResult.
     */
    private static final int REQUEST_TAKE_PHOTO = 1001;
    private static final int REQUEST_CAMERA_PERMISSION = 1002;

    @OnClick(R.id.rl_show)
    void clickShowBg() {
        // Tapping the overlay background dismisses it without starting selection.
        rlShow.setVisibility(View.GONE);
    }

    void upIdCard() {
        // Item position 0 is the album and 1 is the camera; the position is captured and used
        // after both permission steps.
        List<String> mTitles = Arrays.asList("相册", "相机");
        StyledDialog.buildBottomItemDialog(
                mTitles,
                "取消",
                new MyItemDialogListener() {
                    @Override
                    public void onItemClick(CharSequence text, int position) {
                        // The explanation dialog is shown only when camera permission is missing,
                        // but the request below runs either way, and every grant or deny path
                        // calls hidePermissionDialog.
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                            showPermissionDialog(1);
                        }
                        // Camera permission is requested first, for both options; the storage
                        // request is nested in its grant callback, so denial at either stage stops
                        // the flow.
                        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                                    @Override
                                    public void permissionGranted(@NonNull String[] permissions) {
                                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                            showPermissionDialog(2);
                                        }
                                        PermissionsUtil.requestPermission(
                                                getApplication(),
                                                new PermissionListener() {
                                                    @Override
                                                    public void permissionGranted(@NonNull String[] permissions) {
                                                        // 打开相册或拍照界面
                                                        hidePermissionDialog();
                                                        switch (position) {
                                                            case 0:
                                                                Intent intent = new Intent();
                                                                intent.setType("image/*");
                                                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                                                startActivityForResult(intent, REQUEST_TAKE_PHOTO);
                                                                break;
                                                            case 1:
                                                                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                                                    // Timestamped name, e.g.
                                                                    // fr_crop_<currentTimeMillis>.jpg, in the app's
                                                                    // external Pictures directory, so repeated captures
                                                                    // do not reuse one file.
                                                                    String filename = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                                                    File dir = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
                                                                    photoUri = FileProvider.getUriForFile(OrcIdActivity.this, getPackageName() + ".fileprovider", dir);
                                                                } else {
                                                                    photoUri = UrlUtil.getDestinationUri(OrcIdActivity.this);
                                                                }
                                                                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                                                startActivityForResult(takeIntent, REQUEST_CAMERA_PERMISSION);
                                                                break;
                                                        }
                                                    }

                                                    @Override
                                                    public void permissionDenied(@NonNull String[] permissions) {
                                                        hidePermissionDialog();
                                                    }
                                                },
                                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    }

                                    @Override
                                    public void permissionDenied(@NonNull String[] permissions) {
                                        hidePermissionDialog();
                                    }
                                },
                                Manifest.permission.CAMERA);
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, leaving the screen and photoUri unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_PHOTO:
                    // The picked image arrives as the result intent's data URI.
                    UrlUtil.doCrop(OrcIdActivity.this, data.getData());
                    break;
                case REQUEST_CAMERA_PERMISSION:
                    // The camera wrote to photoUri, so the returned intent is not read.
                    UrlUtil.doCrop(OrcIdActivity.this, photoUri);
                    break;
                case UCrop.REQUEST_CROP:
                    // The crop output path is stored for display and also used to build the File
                    // sent with memberNo.
                    Uri resultUri = UCrop.getOutput(data);
                    jpgPath = resultUri.getPath();
                    basePresenter.orcCheckBeforeUpdatePass(new File(resultUri.getPath()),getIntent().getStringExtra("memberNo"));
                    break;
            }
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_orc_id;
    }
}
