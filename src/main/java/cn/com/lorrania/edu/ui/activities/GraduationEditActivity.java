/*
 * Runs the graduation application edit screen. It reads a serialized student-info bean and an
 * optional popup-config bean from the launching intent and shows them. The user can edit name, ID
 * number, nation and phone numbers, and can add ID-card and work-proof images. Each image goes
 * through pick or capture, then a crop through UrlUtil.doCrop, then an upload through the
 * presenter. The upload result comes back in onUploadFileNewSuccess, which uses the shared `type`
 * field to decide which slot it fills. On confirm, once the agreement box is ticked and required
 * fields are present, everything is forwarded to GraduationApplyActivity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.DataItemBean;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.presenter.GraduationEditPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.GraduationEditView;

import com.bumptech.glide.Glide;
import com.flyco.dialog.entity.DialogMenuItem;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 在校生毕业
 */
public class GraduationEditActivity extends BaseActivity<GraduationEditPresenter> implements GraduationEditView {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_studynum)
    TextView tvStudynum;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;
    @BindView(R.id.tv_confirm2)
    TextView tvConfirm2;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.tv_phone2_tip)
    TextView tvPhone2Tip;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_arrangement)
    TextView tvArrangement;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.iv_point)
    ImageView ivPoint;
    @BindView(R.id.iv_id_card_1)
    ImageView ivIdcard1;
    @BindView(R.id.iv_id_card_2)
    ImageView ivIdcard2;
    @BindView(R.id.iv_id_card_1_close)
    ImageView ivIdcard1close;
    @BindView(R.id.iv_id_card_2_close)
    ImageView ivIdcard2close;
    @BindView(R.id.iv_point_close)
    ImageView ivPointClose;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_teacher_phone)
    TextView tvTeacherPhone;
    @BindView(R.id.ly_teachingName)
    RelativeLayout lyTeachingName;
    @BindView(R.id.ly_update_idcard)
    RelativeLayout lyUpdateIdcard;
    @BindView(R.id.ly_update_name)
    RelativeLayout lyUpdateName;
    @BindView(R.id.rl_nation)
    RelativeLayout lyNation;
    @BindView(R.id.ly_phone)
    RelativeLayout lyPhone;
    @BindView(R.id.ly_phone2)
    RelativeLayout lyPhone2;
    @BindView(R.id.rl_id_card_title)
    RelativeLayout rlIdCardTitle;
    @BindView(R.id.rl_point_title)
    RelativeLayout rlPointTitle;
    @BindView(R.id.ll_id_card)
    LinearLayout llIdCard;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.tv_id_card_hint)
    TextView tvIdCardHint;
    @BindView(R.id.tv_point_hint)
    TextView tvPointHint;
    @BindView(R.id.tv_teachingName)
    TextView tvTeachingName;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Server paths of the uploaded ID front and back images, set in onUploadFileNewSuccess.
     * clickConfirm requires both only while the ID-card section is visible, and both are passed on
     * to the next screen.
     */
    private String idUrl1, idUrl2;
    /**
     * The three tag constants are stored in `type` before an image is picked. After the upload
     * they are compared against `type` to choose which image view and field receive the returned
     * path.
     */
    private final String CREDENTIAL_FRONT = "credential_front";
    private final String CREDENTIAL_BACK = "credential_back";
    private final String STATION_FILES = "stationFiles";
    /**
     * Server path of the uploaded work-proof image; required by clickConfirm only while the
     * work-proof section is visible.
     */
    private String stationFiles;
    /**
     * Image slot targeted by the current pick. It is written before the picker or camera starts
     * and read when the upload returns. It is saved in instance state because the activity can be
     * recreated while the camera is in front. If it matches no tag, the upload result is dropped.
     */
    private String type = "";
    /**
     * Output location handed to the camera. Request 1002 crops from this field rather than from
     * the result intent, so it must survive recreation through onSaveInstanceState.
     */
    private Uri photoUri;
    /**
     * Reloaded from the intent on every onResume; the edit dialogs and the department result write
     * directly into its stuInfo.
     */
    private GraduationInfoBean bean;
    /**
     * Optional config read from the "offon" extra. It supplies the popup dialogs shown for the
     * avatar and after ID uploads, and it is forwarded on confirm.
     */
    public ApplyOffonBean offonBean;
    /**
     * Set when the follow-up screen (request 10) reports that the whole flow should close.
     */
    private boolean isClose = false;

    @Override
    protected GraduationEditPresenter createPresenter() {
        return new GraduationEditPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields and @OnClick handlers to this activity's views, so it must
        // run before any of them is touched.
        ButterKnife.bind(this);
        // Restores the camera target and slot so a result arriving after recreation still crops
        // the right file and fills the right slot.
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
            type = savedInstanceState.getString("type", "");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the same two keys that onCreate reads back.
        outState.putParcelable("photoUri", photoUri);
        outState.putString("type", type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Department picker result (request 0x04). It copies the two org IDs and unit names into
        // stuInfo and shows the combined unit name. It then reveals the work-proof section, which
        // makes stationFiles required on confirm.
        if (requestCode == 0x04 && resultCode == RESULT_OK) {
            //部门
            bean.getStuInfo().setOrglvl1id(data.getStringExtra("zongId"));
            bean.getStuInfo().setOrglvl2id(data.getStringExtra("zhiId"));
            bean.getStuInfo().setWorkUnit1(data.getStringExtra("zongName"));
            bean.getStuInfo().setWorkUnit2(data.getStringExtra("zhiName"));
            tvTeachingName.setText(EmptyUtils.toString(bean.getStuInfo().getWorkUnit1()) + EmptyUtils.toString(bean.getStuInfo().getWorkUnit2()));
            rlPointTitle.setVisibility(View.VISIBLE);
            llPoint.setVisibility(View.VISIBLE);
        } else if (requestCode == Integer.parseInt("10") && resultCode == RESULT_OK) {
            if (data != null) {
                isClose = data.getBooleanExtra("isClose", false);
                if (isClose) {
                    Intent intent = new Intent();
                    intent.putExtra("isClose", true);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }

        // Everything below needs RESULT_OK. The department and close requests also reach the
        // switch, but their codes match none of the image cases.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Gallery pick: the selected content URI is in the result intent and is sent straight
            // to cropping.
            case 1001:
                UrlUtil.doCrop(this, data.getData());
                break;
            // Camera capture: the photo was written to photoUri through EXTRA_OUTPUT, so the
            // result intent is not read.
            case 1002:
                UrlUtil.doCrop(this, photoUri);
                break;
            case UCrop.REQUEST_CROP:
                // Cropped image path. Uploading it leads to onUploadFileNewSuccess, where the
                // current `type` decides its slot.
                Uri resultUri = UCrop.getOutput(data);
                //上传图片到服务器
                basePresenter.uploadFileNew(new File(resultUri.getPath()));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("毕业申请");
        // Read once here, unlike the student bean, which getData reloads on each resume.
        offonBean = (ApplyOffonBean) getIntent().getSerializableExtra("offon");


        // Turns the confirm button red while the agreement box is ticked and grey otherwise;
        // clickConfirm also checks the box itself before acting.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = (buttonView, isChecked) -> tvConfirm2.setBackgroundResource(checkBox.isChecked() ? R.drawable.bg_btn_on_red : R.drawable.bg_btn_off);
        checkBox.setOnCheckedChangeListener(checkedChangeListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Dialogs are initialised with this activity on each resume. getData then refills every
        // field from the intent's bean, including after returning from the gallery, camera or crop
        // screens.
        StyledDialog.init(this);
        getData();
    }

    private void getData() {
        // A missing bean leaves all fields blank; a bean without stuInfo still fills the tips and
        // teacher phone below.
        bean = (GraduationInfoBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            if (bean.getStuInfo() != null) {
                //头像
                Glide.with(this).load(bean.getStuInfo().getOneInchPhoto()).error(R.drawable.ic_head_err).into(ivIcon);
                //姓名
                tvName.setText(EmptyUtils.isEmpty(bean.getStuInfo().getStudentName()) ? "设置用户名" : bean.getStuInfo().getStudentName());
                //身份证号码
                if ("0".equals(bean.getIdCardEncode())) {
                    // An encode flag of "0" shows the full ID number. Any other value masks it:
                    // the first six characters are kept, then eight asterisks, then everything
                    // from index 14. For an 18-character number that leaves 6 + 8 + 4 characters,
                    // and a number under 14 characters shows only asterisks.
                    tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
                } else {
                    tvIdcard.setText(EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "设置证件号"
                            : bean.getStuInfo().getCredentialNo().length() < 14 ? "********" : bean.getStuInfo().getCredentialNo().substring(0, 6) + "********" + bean.getStuInfo().getCredentialNo().substring(14));
                }
                //性别
                tvSex.setText("0".equals(IdCardUtils.getGender(bean.getStuInfo().getCredentialNo())) ? "男" : "女");
                //学号
                tvStudynum.setText(EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));// 学号
                //民族
                tvNation.setText(EmptyUtils.isEmpty(bean.getStuInfo().getNationName()) ? "设置民族" : bean.getStuInfo().getNationName());
                //专业
                tvProfession.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialty()));//专业
                tvArrangement.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));// 层次批次
                //工作单位
                tvTeachingName.setText(EmptyUtils.toString(bean.getStuInfo().getWorkUnit1()) + EmptyUtils.toString(bean.getStuInfo().getWorkUnit2()));
                // 学生电话
                tvPhone.setText(EmptyUtils.isEmpty(bean.getStuInfo().getMobilePhone()) ? "设置联系电话" : bean.getStuInfo().getMobilePhone());
                // 紧急联系人电话
                tvPhone2.setText(EmptyUtils.isEmpty(bean.getStuInfo().getPhoneNumber()) ? "设置紧急联系人电话" : bean.getStuInfo().getPhoneNumber());
                // 必填说明
                tvPhone2Tip.setText(EmptyUtils.toString(bean.getApplyText004Red()));
                // TextView 提示
                tvIdCardHint.setText(bean.getApplyText001Card());
                // Hint texts for the ID-card and work-proof upload sections come from the server
                // bean.
                tvPointHint.setText(bean.getApplyText001Station());
            }
            // 提示说明
            tvTips.setText(bean.getApplyText001());
            // 班主任电话
            tvTeacherPhone.setText(bean.getApplyText001Teacher());
        }
    }

    @OnClick(R.id.ll_check)
    void clickCheck() {
        // Flipping the box also fires the checked-change listener; the next line sets the same
        // background again.
        checkBox.setChecked(!checkBox.isChecked());
        tvConfirm2.setBackgroundResource(checkBox.isChecked() ? R.drawable.bg_btn_on_red : R.drawable.bg_btn_off);
    }

    @OnClick(R.id.iv_icon)
    void updateIcon() {
        // Tapping the avatar only shows an info popup, and only when offonBean carries an
        // Apply10Photo entry with its pop flag set; otherwise nothing happens.
        if (null != offonBean && null != offonBean.getPopArray() && null != offonBean.getPopArray().getApply10Photo()) {
            ApplyOffonBean.Apply10Photo popDialog = offonBean.getPopArray().getApply10Photo();
            if (null != popDialog && popDialog.isPop()) {
                DialogUtil.showQuitSchoolDialog(this, popDialog.getUrl(), "", popDialog.getContent(), "", null);
            }
        }
    }

    @OnClick(R.id.ly_update_name)
    void updateName() {
        // Name input prefilled with the current name. Empty input is ignored without a message. An
        // accepted name reveals the ID-card upload section, which makes both ID images required on
        // confirm.
        StyledDialog.buildNormalInput("请输入姓名", "请输入姓名", null, bean.getStuInfo().getStudentName(),
                null, new MyDialogListener() {
                    String n;

                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {

                    }

                    @Override
                    public void onGetInput(CharSequence input1, CharSequence input2) {
                        if (EmptyUtils.isEmpty(input1)) {
                            return;
                        }
                        n = String.valueOf(input1);
                        bean.getStuInfo().setStudentName(n);
                        tvName.setText(EmptyUtils.isEmpty(bean.getStuInfo().getStudentName()) ? "设置用户名" : bean.getStuInfo().getStudentName());
                        // 显示身份证上传部分
                        rlIdCardTitle.setVisibility(View.VISIBLE);
                        llIdCard.setVisibility(View.VISIBLE);
                    }
                })
                .setBtnSize(20)
                .setBtnText("确定", "取消")
                .show();
    }

    @OnClick(R.id.ly_update_idcard)
    void updateIdcard() {
        // ID number input. Empty input and input rejected by IdCardUtils.check show a toast and
        // keep the old value. Accepted input is stored, displayed with the same encode-flag
        // masking as getData, and reveals the ID-card upload section.
        StyledDialog.buildNormalInput("请输入身份证号", "请输入身份证号", null, bean.getStuInfo().getCredentialNo(),
                null, new MyDialogListener() {
                    String n;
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
                        n = String.valueOf(input1);
                        if (!IdCardUtils.check(n)) {
                            MyToastUtil.showShort("身份证号码格式不正确");
                            return;
                        }
                        bean.getStuInfo().setCredentialNo(n);
                        if ("0".equals(bean.getIdCardEncode())) {
                            tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
                        } else {
                            tvIdcard.setText(EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "设置证件号" :
                                    bean.getStuInfo().getCredentialNo().substring(0, 6) + "********" + bean.getStuInfo().getCredentialNo().substring(14));
                        }
                        // 显示身份证上传部分
                        rlIdCardTitle.setVisibility(View.VISIBLE);
                        llIdCard.setVisibility(View.VISIBLE);
                    }
                })
                .setBtnSize(20)
                .setBtnText("确定", "取消")
                .show();
    }

    @OnClick({R.id.iv_id_card_1, R.id.iv_id_card_2, R.id.iv_point})
    void updateIcon1(View view) {
        // Bottom sheet with gallery at position 0 and camera at position 1. Both choices first
        // request camera permission and then storage permission. Only when both are granted does
        // the code set `type` and start the picker or camera; a denial at either step just hides
        // the permission dialog.
        StyledDialog.buildBottomItemDialog(Arrays.asList("相册", "相机"), "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, int position) {
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                    showPermissionDialog(1);
                }
                PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();

                                // `type` is fixed from the tapped view only after permissions are
                                // granted, so a denied request leaves the previous slot in place.
                                switch (view.getId()) {
                                    case R.id.iv_id_card_1:// 正面
                                        type = CREDENTIAL_FRONT;
                                        break;
                                    case R.id.iv_id_card_2:// 反面
                                        type = CREDENTIAL_BACK;
                                        break;
                                    case R.id.iv_point:// 工作证明
                                        type = STATION_FILES;
                                        break;
                                }
                                switch (position) {
                                    case 0:
                                        Intent intent01 = new Intent();
                                        intent01.setType("image/*");
                                        intent01.setAction(Intent.ACTION_GET_CONTENT);
                                        intent01.addCategory(Intent.CATEGORY_OPENABLE);
                                        // Request 1001 is handled in onActivityResult by cropping
                                        // the returned URI.
                                        startActivityForResult(intent01, 1001);
                                        break;
                                    case 1:
                                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // 适配android 7.0
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                            String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                            //fileName这个file是你要保存的路径，
                                            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                                            photoUri = FileProvider.getUriForFile(GraduationEditActivity.this, getPackageName() + ".fileprovider", file);
                                        } else {//7.0以下
                                            // Below 7.0 the target comes from
                                            // UrlUtil.getDestinationUri.
                                            photoUri = UrlUtil.getDestinationUri(GraduationEditActivity.this);
                                        }
                                        //设置拍照后图片保存到sd卡的地址
                                        //这里和上面保存时的地址必须是一样的，不然找不到
                                        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                                        //调用相机
                                        startActivityForResult(intentCamera, 1002);
                                        break;
                                }
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.CAMERA);
            }
        }).show();
    }

    @OnClick(R.id.rl_nation)
    void updateNation() {
        // Fetches the nation dictionary. The list arrives in getNationDictListSuccess, which opens
        // the picker sheet.
        basePresenter.getNationDictList();
    }

    @OnClick(R.id.ly_phone)
    void updatePhone() {
        // Contact phone input. Empty input is ignored. The value must pass isMobileNO and must
        // differ from the emergency contact phone; otherwise a toast is shown and nothing is
        // stored.
        StyledDialog.buildNormalInput("请输入联系电话", "请输入联系电话", null, bean.getStuInfo().getMobilePhone(),
                null, new MyDialogListener() {
                    String n;

                    @Override
                    public void onFirst() {

                    }

                    @Override
                    public void onSecond() {

                    }

                    @Override
                    public void onGetInput(CharSequence input1, CharSequence input2) {
                        if (EmptyUtils.isEmpty(input1)) {
                            return;
                        }
                        n = String.valueOf(input1);
                        if (!isMobileNO(n)) {
                            MyToastUtil.showShort("请输入有效号码");
                            return;
                        }

                        if (n.equals(bean.getStuInfo().getPhoneNumber())) {
                            MyToastUtil.showShort("联系电话不能与紧急联系人电话相同");
                            return;
                        }

                        bean.getStuInfo().setMobilePhone(n);
                        tvPhone.setText(EmptyUtils.isEmpty(bean.getStuInfo().getMobilePhone()) ? "设置联系电话" : bean.getStuInfo().getMobilePhone());
                    }
                })
                .setBtnSize(20)
                .setBtnText("确定", "取消")
                .show();
    }

    /**
     * 正则表达式：验证手机号
     */
    public boolean isMobileNO(String mobiles) {
        // Null or empty returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // String.matches needs the whole string to fit: a 1, any digit, then nine digits, so
        // exactly 11 digits. For example, 13800000000 passes, while +8613800000000 and 1380000000
        // (10 digits) fail.
        String REGEX_MOBILE = "[1][1234567890]\\d{9}";
        return mobiles.matches(REGEX_MOBILE);
    }


    @OnClick(R.id.tv_confirm2)
    void clickConfirm() {
        // Without the agreement box ticked the button does nothing and shows no message.
        if (!checkBox.isChecked()) {
            return;
        }
        // Required fields are checked here. The ID images count only while the ID-card section is
        // visible, and the work-proof image only while its section is visible. Sex and nation are
        // read from the bean's codes, not from the displayed text, so a sex shown from the ID
        // number still fails if the bean's sex is empty.
        if (!EmptyUtils.isEmpty(bean.getStuInfo().getStudentName()) && !EmptyUtils.isEmpty(bean.getStuInfo().getSex())
                && !EmptyUtils.isEmpty(bean.getStuInfo().getSchoolNumber()) && !EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo())
                && (llIdCard.getVisibility() != View.VISIBLE || (!EmptyUtils.isEmpty(idUrl1) && !EmptyUtils.isEmpty(idUrl2)))
                && !EmptyUtils.isEmpty(bean.getStuInfo().getNation()) && !EmptyUtils.isEmpty(bean.getStuInfo().getSpecialty())
                && !EmptyUtils.isEmpty(bean.getStuInfo().getSpecialtyLevelGroup())
                && !EmptyUtils.isEmpty(bean.getStuInfo().getOrglvl1id())
                && (llPoint.getVisibility() != View.VISIBLE || !EmptyUtils.isEmpty(stationFiles))
                && !EmptyUtils.isEmpty(bean.getStuInfo().getMobilePhone()) && !EmptyUtils.isEmpty(bean.getStuInfo().getPhoneNumber())) {
            // After the server-provided confirmation text, the next screen receives the edited
            // bean, the upload paths and offonBean. It is started with request 10, so its isClose
            // result can close this screen too.
            DialogUtil.showBaseSubmitDialog(GraduationEditActivity.this, "", bean.getApplyText004Confirm(), "下一步", "取消", new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    Intent intent = new Intent(GraduationEditActivity.this, GraduationApplyActivity.class);
                    intent.putExtra("status", "-99");
                    intent.putExtra("isChange", "1");
                    intent.putExtra("idUrl1", idUrl1);
                    intent.putExtra("idUrl2", idUrl2);
                    intent.putExtra("stationFiles", stationFiles);
                    intent.putExtra("bean", bean);
                    intent.putExtra("offonBean", offonBean);
                    startActivityForResult(intent, Integer.parseInt("10"));
                }
            });
        } else {
            MyToastUtil.showShort("请完善缺少的信息");
        }
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void getNationDictListSuccess(List<DataItemBean.Data> data) {
        // Shows the nation picker with the list returned by the presenter.
        showActionSheetDialog(data);
    }

    /**
     * actionSheet 展示民族选择
     */
    private void showActionSheetDialog(List<DataItemBean.Data> data) {
        // Parallel lists built in the same order, so a tapped sheet position indexes the matching
        // dictionary code and display value. An empty list gives an empty sheet.
        final List<String> keys = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        final ArrayList<DialogMenuItem> menuItems = new ArrayList<>();

        for (int i = 0; i < data.size(); i++) {
            keys.add(data.get(i).getDataDictItemCode());
            values.add(data.get(i).getItemValue());
            menuItems.add(new DialogMenuItem(data.get(i).getItemValue(), 0));
        }
        ActionSheetDialog dialog = new ActionSheetDialog(this, menuItems, null);
        dialog
                .title("==请选择==")
                .titleTextSize_SP(16)
                .show();
        // Picking a nation stores both the code (checked on confirm) and the name (shown), reveals
        // the ID-card upload section and closes the sheet.
        dialog.setOnOperItemClickL((parent, view, position, id) -> {
            tvNation.setText(values.get(position));
            bean.getStuInfo().setNation(keys.get(position));
            bean.getStuInfo().setNationName(values.get(position));
            // 显示身份证上传部分
            rlIdCardTitle.setVisibility(View.VISIBLE);
            llIdCard.setVisibility(View.VISIBLE);
            dialog.dismiss();
        });
    }

    @Override
    public void onUploadFileNewSuccess(String path) {
        // The upload result is routed by the `type` chosen before the pick. Front and back each
        // store their path and may show the Apply10IdCard popup when offonBean flags it. The
        // work-proof slot only stores its path, with no popup.
        if (CREDENTIAL_FRONT.equals(type)) {
            Glide.with(this).load(path).into(ivIdcard1);
            idUrl1 = path;

            if (null != offonBean && null != offonBean.getPopArray() && null != offonBean.getPopArray().getApply10IdCard()) {
                ApplyOffonBean.Apply10IdCard popDialog = offonBean.getPopArray().getApply10IdCard();
                if (null != popDialog && popDialog.isPop()) {
                    DialogUtil.showQuitSchoolDialog(this, popDialog.getUrl(), "", popDialog.getContent(), "", null);
                }
            }
        } else if (CREDENTIAL_BACK.equals(type)) {
            Glide.with(this).load(path).into(ivIdcard2);
            idUrl2 = path;

            if (null != offonBean && null != offonBean.getPopArray() && null != offonBean.getPopArray().getApply10IdCard()) {
                ApplyOffonBean.Apply10IdCard popDialog = offonBean.getPopArray().getApply10IdCard();
                if (null != popDialog && popDialog.isPop()) {
                    DialogUtil.showQuitSchoolDialog(this, popDialog.getUrl(), "", popDialog.getContent(), "", null);
                }
            }
        } else if (STATION_FILES.equals(type)) {
            Glide.with(this).load(path).into(ivPoint);
            stationFiles = path;
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated for this screen, whose view IDs the @BindView fields refer to.
        return R.layout.activity_graduation_edit;
    }
}
