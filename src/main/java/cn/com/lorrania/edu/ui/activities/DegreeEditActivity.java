/*
 * Shows a student's degree-application details from a DegreeInfoBean passed in the launching
 * Intent. The user can edit the name and ID number through input dialogs and attach front and back
 * ID-card images, and the edited bean is then forwarded to DegreeApplyActivity. For an image, a
 * tap on either card sets `type` and opens the gallery or camera. onActivityResult sends the
 * result through UrlUtil.doCrop and then hands the cropped file to the presenter's uploadFileNew.
 * onUploadFileNewSuccess reads `type` to decide which slot gets the returned URL. `photoUri` and
 * `type` go into the saved-instance bundle so the round trips still resolve if the activity is
 * recreated while another screen is in front.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.presenter.DegreeEditPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.DegreeEditView;

import com.bumptech.glide.Glide;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.Arrays;

public class DegreeEditActivity extends BaseActivity<DegreeEditPresenter> implements DegreeEditView {

    /**
     * Request codes for the gallery and camera launches; onActivityResult tells them apart from
     * UCrop.REQUEST_CROP.
     */
    private static final int REQUEST_PICK_IMAGE = 1001;
    private static final int REQUEST_IMAGE_CAPTURE = 1002;

    @BindView(R.id.ly_update_name)
    RelativeLayout lyUpdateName;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.ly_update_idcard)
    RelativeLayout lyUpdateIdcard;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_studynum)
    TextView tvStudynum;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_arrangement)
    TextView tvArrangement;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_confirm2)
    TextView tvConfirm2;
    @BindView(R.id.tv_teacher_phone)
    TextView tvTeacherPhone;
    @BindView(R.id.rl_id_card_title)
    RelativeLayout rlIdCardTitle;
    @BindView(R.id.ll_id_card)
    LinearLayout llIdCard;
    @BindView(R.id.tv_id_card_hint)
    TextView tvIdCardHint;
    @BindView(R.id.iv_id_card_1)
    ImageView ivIdcard1;
    @BindView(R.id.iv_id_card_1_close)
    ImageView ivIdcard1close;
    @BindView(R.id.iv_id_card_2)
    ImageView ivIdcard2;
    @BindView(R.id.iv_id_card_2_close)
    ImageView ivIdcard2close;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;

    /**
     * Slot tags compared in onUploadFileNewSuccess to decide whether an uploaded URL belongs to
     * the front or back card image.
     */
    private final String CREDENTIAL_FRONT = "credential_front";
    private final String CREDENTIAL_BACK = "credential_back";
    /**
     * Set just before a picker is launched; while it is still empty, an upload result matches
     * neither tag and is ignored.
     */
    private String type = "";
    /**
     * Target the camera app writes into; read back for REQUEST_IMAGE_CAPTURE, when the result
     * Intent's data is not used.
     */
    private Uri photoUri;
    /**
     * Uploaded URLs for the front and back images; clickConfirm requires both when the ID-card
     * section is visible and forwards them to DegreeApplyActivity.
     */
    private String idUrl1,idUrl2;
    /**
     * Filled by getData; the dialogs and clickConfirm call bean.getStuInfo() directly, so they
     * expect getData to have found a bean with student info.
     */
    private DegreeInfoBean bean;

    @Override
    protected DegreeEditPresenter createPresenter() {
        return new DegreeEditPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // A fresh start leaves type as "" and photoUri null; only a recreated activity gets the
        // values put there by onSaveInstanceState.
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
    protected void initView() {
        super.initView();
        setPageTitle("学位申请");
        // Keeps the confirm button's background in step with the checkbox, whichever code or touch
        // changes its state.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                tvConfirm2.setBackgroundResource(checkBox.isChecked() ? R.drawable.bg_btn_on_red : R.drawable.bg_btn_off);
            }
        });
    }

    /**
     * Errors reported by the presenter produce no feedback here; the image slots and idUrl1/idUrl2
     * keep their earlier values.
     */
    @Override
    public void onError(String errMsg) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_degree_edit;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the picker, camera and crop screens, so
        // the fields are repainted from the Intent's bean each time.
        getData();

    }

    private void getData() {
        // Without a "bean" extra nothing is filled in and the views keep their layout defaults.
        bean = (DegreeInfoBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            if(bean.getStuInfo()!=null){

                tvName.setText(EmptyUtils.isEmpty(bean.getStuInfo().getStudentName()) ? "设置用户名" : bean.getStuInfo().getStudentName());
                // When IdCardEncode is "0" the full number is shown. Otherwise characters 0-5 and
                // 14 onward are kept with eight asterisks between them, so an 18-character number
                // shows as 6 + 8 + 4 = 18 characters. A shorter number keeps at most its first 6
                // characters before the stars.
                if ("0".equals(bean.getIdCardEncode())){
                            tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
                } else {
                    tvIdcard.setText(EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "设置证件号" :
                                    bean.getStuInfo().getCredentialNo().substring(0, Math.min(6, bean.getStuInfo().getCredentialNo().length()))
                                    + "********"
                                    + bean.getStuInfo().getCredentialNo().substring(Math.min(14, bean.getStuInfo().getCredentialNo().length())));
                }
                // The first label is shown only when getGender returns "0"; any other result,
                // including null, gives the second label.
                tvSex.setText("0".equals(
                        IdCardUtils.getGender(
                                bean.getStuInfo().getCredentialNo())) ? "男" : "女");
                tvStudynum.setText(EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));
                tvProfession.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialty()));
                tvArrangement.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));
                // Set without EmptyUtils.toString, unlike the neighbouring fields.
                tvIdCardHint.setText(bean.getApplyText001Card());
                tvBirthday.setText(EmptyUtils.toString(bean.getStuInfo().getBirthdayStr()));

            }
            // Tips and teacher contact sit outside the student-info check, so they still show when
            // getStuInfo() is null.
            tvTips.setText(EmptyUtils.toString(bean.getTextWarm()));
            tvTeacherPhone.setText(EmptyUtils.toString(bean.getTextContact()));
        }
    }

    @OnClick(R.id.ll_check)
    void clickCheck() {
        // Toggling here also fires the listener from initView, so the background is set twice with
        // the same drawable.
        checkBox.setChecked(!checkBox.isChecked());
        tvConfirm2.setBackgroundResource(checkBox.isChecked() ? R.drawable.bg_btn_on_red : R.drawable.bg_btn_off);
    }

    @OnClick(R.id.ly_update_name)
    void updateName() {
        // Pre-fills the dialog with the current name; empty input returns without a toast, unlike
        // the ID-number dialog.
        StyledDialog.buildNormalInput("请输入姓名", "请输入姓名", null,
                bean.getStuInfo().getStudentName(), null, new MyDialogListener() {
                    String newName;
                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {

                    }

                    @Override
                    public void onGetInput(CharSequence input1, CharSequence input2) {

                        if (EmptyUtils.isEmpty(input1)){
                            return;
                        }
                        newName = String.valueOf(input1);

                        // Edits go straight into bean, which is the object clickConfirm validates
                        // and forwards.
                        bean.getStuInfo().setStudentName(newName);
                        tvName.setText(EmptyUtils.isEmpty(bean.getStuInfo().getStudentName()) ? "设置用户名" : bean.getStuInfo().getStudentName());
                        // Editing the name reveals the ID-card image section, and from then on
                        // clickConfirm demands both uploaded images.
                        rlIdCardTitle.setVisibility(View.VISIBLE);
                        llIdCard.setVisibility(View.VISIBLE);
                    }
                }).setBtnSize(20).setBtnText("确定","取消").show();
    }

    @OnClick(R.id.ly_update_idcard)
    void updateIdcard() {
        StyledDialog.buildNormalInput("请输入身份证号", "请输入身份证号", null,
                bean.getStuInfo().getCredentialNo(), null, new MyDialogListener() {
                    String newCredentialNo;

                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {

                    }

                    @Override
                    public void onGetInput(CharSequence input1, CharSequence input2) {
                        if (EmptyUtils.isEmpty(input1)) {
                            MyToastUtil.showShort("必须输入身份证号");
                            return;
                        }
                        newCredentialNo = String.valueOf(input1);
                        // A number that fails IdCardUtils.check returns before bean is touched, so
                        // the previous number stays in place.
                        if (!IdCardUtils.check(newCredentialNo)) {
                            MyToastUtil.showShort("身份证号码格式不正确");
                            return;
                        }
                        bean.getStuInfo().setCredentialNo(newCredentialNo);
                        if ("0".equals(bean.getIdCardEncode())){
                            tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
                        } else {
                            // Unlike getData, this masking uses fixed offsets 6 and 14 without
                            // Math.min; the number has just passed IdCardUtils.check.
                            tvIdcard.setText(EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "设置证件号" :
                                    bean.getStuInfo().getCredentialNo().substring(0,6)
                                            + "********"
                                            + bean.getStuInfo().getCredentialNo().substring(14));
                        }
                        // As with the name dialog, a new number makes both ID-card images required
                        // at confirm time.
                        rlIdCardTitle.setVisibility(View.VISIBLE);
                        llIdCard.setVisibility(View.VISIBLE);
                    }
                }).setBtnSize(20).setBtnText("确定","取消").show();
    }

    @OnClick({R.id.iv_id_card_1, R.id.iv_id_card_2})
    void updateIcon1(final View view) {
        StyledDialog.buildBottomItemDialog(Arrays.asList("相册", "相机"), "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                // type is set before the permission or picker steps, so it changes even if the
                // user later denies permission or cancels.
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
                        // On API 33 and above, the picker launches directly with no
                        // storage-permission request.
                        if (Build.VERSION.SDK_INT >= 33) {
                            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
                            pick.setType("image/*");
                            pick.addCategory(Intent.CATEGORY_OPENABLE);
                            startActivityForResult(pick, REQUEST_PICK_IMAGE);
                            break;
                        }
                        // The explanation dialog appears only when permission is missing, but
                        // requestPermission is called either way and both callbacks hide the
                        // dialog.
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();
                                Intent intent = new Intent();
                                intent.setType("image/*");
                                intent.setAction(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                startActivityForResult(intent, REQUEST_PICK_IMAGE);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        break;
                    case 1:
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                            showPermissionDialog(1);
                        }
                        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // On API 24 and above, the photo goes to a new timestamp-named
                                // file in the app's external Pictures directory, exposed through
                                // FileProvider with the authority packageName + ".fileprovider";
                                // older versions use UrlUtil.getDestinationUri.
                                if (Build.VERSION.SDK_INT >= 24) {
                                    String filename = String.format("fr_crop_%s.jpg", Long.valueOf(System.currentTimeMillis()));
                                    File photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
                                    photoUri = FileProvider.getUriForFile(DegreeEditActivity.this,
                                            getPackageName() + ".fileprovider",
                                            photoFile);
                                } else {
                                    photoUri = UrlUtil.getDestinationUri(DegreeEditActivity.this);
                                }
                                // The camera writes its image to photoUri, which onActivityResult
                                // later crops.
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.CAMERA);
                        break;
                }
            }
        }).show();
    }

    @OnClick(R.id.tv_confirm2)
    void clickConfirm() {
        // With the agreement unticked, the tap does nothing and shows no message.
        if (!checkBox.isChecked()) {
            return;
        }
        // Every listed field must be non-empty; the two image URLs are required only once llIdCard
        // is visible, which happens after the name or ID number is edited here.
        if (EmptyUtils.isEmpty(bean.getStuInfo().getStudentName())
                || EmptyUtils.isEmpty(bean.getStuInfo().getSex())
                || EmptyUtils.isEmpty(bean.getStuInfo().getBirthdayStr())
                || EmptyUtils.isEmpty(bean.getStuInfo().getSchoolNumber())
                || EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo())
                || (llIdCard.getVisibility() == View.VISIBLE && (EmptyUtils.isEmpty(idUrl1) || EmptyUtils.isEmpty(idUrl2)))
                || EmptyUtils.isEmpty(bean.getStuInfo().getSpecialty())
                || EmptyUtils.isEmpty(bean.getStuInfo().getSpecialtyLevelGroup())) {
            MyToastUtil.showShort("请完善缺少的信息");
            return;
        }
        // Passes literal status and isChange values with both URLs and the edited bean, then
        // finishes so Back does not return to this screen.
        Intent intent = new Intent(DegreeEditActivity.this, DegreeApplyActivity.class);
        intent.putExtra("status", "-99");
        intent.putExtra("isChange", "1");
        intent.putExtra("idUrl1", idUrl1);
        intent.putExtra("idUrl2", idUrl2);
        intent.putExtra("bean", bean);
        startActivity(intent);
        finish();

    }

    @Override
    public void onUploadFileNewSuccess(String stringUrl) {
        // Chooses the slot by the tag set in updateIcon1; with any other value the URL is neither
        // shown nor stored.
        if (CREDENTIAL_FRONT.equals(type)) {
            Glide.with(this).load(stringUrl).into(ivIdcard1);
            idUrl1 = stringUrl;
        } else if (CREDENTIAL_BACK.equals(type)) {
            Glide.with(this).load(stringUrl).into(ivIdcard2);
            idUrl2 = stringUrl;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, and type keeps its last value.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri;
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                // The chosen content URI goes straight to the crop step; the upload happens only
                // after cropping.
                uri = data.getData();
                UrlUtil.doCrop(this, uri);
                break;
            case REQUEST_IMAGE_CAPTURE:
                // Uses the photoUri stored before the camera launch, restored in onCreate if the
                // activity was recreated.
                UrlUtil.doCrop(this, photoUri);
                break;
            case UCrop.REQUEST_CROP:
                // UCrop's output URI path is wrapped as a File and uploaded; success comes back
                // through onUploadFileNewSuccess.
                uri = UCrop.getOutput(data);
                basePresenter.uploadFileNew(new File(uri.getPath()));
                break;
        }
    }
}
