/*
 * Shows a student's graduation application screen in one of two modes, chosen by the status extra.
 * With "-99" it renders the bean passed in the intent and lets the user pick an application type,
 * attach an optional image, answer the service question and submit. Any other status first fetches
 * the stored record by applyNo and renders it read-only, with an optional follow-up picture
 * upload. The presenter does the network work and calls back into the GraduationApplyView methods
 * here, each of which rebuilds part of the UI. The fields bean, status, graduationType, offonBean
 * and the two image URLs are shared state that the click handler reads when validating and
 * submitting. A successful submit reloads the detail, which switches the screen to read-only mode
 * and may start a chain of pop-ups: a video or picture, then up to two notice dialogs.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.WorkFlowAdapter;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.BannerListDataBean;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.MemberApplyBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.presenter.GraduationApplyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.GraduationApplyView;
import cn.com.lorrania.edu.widget.BannerAlertDialog;
import cn.com.lorrania.edu.widget.VideoPopDialog;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyItemDialogListener;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Views are bound by ButterKnife in onCreate, and initView is the BaseActivity hook that reads the
 * intent extras. The generic parameter ties basePresenter to GraduationApplyPresenter, whose
 * results come back through the overridden view callbacks below.
 */
public class GraduationApplyActivity extends BaseActivity<GraduationApplyPresenter> implements GraduationApplyView {

    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_student_no)
    TextView tvStudentNo;
    @BindView(R.id.tv_apply_no)
    TextView tvApplyNo;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_minzu)
    TextView tvMinzu;
    @BindView(R.id.tv_zhuanye)
    TextView tvZhuanye;
    @BindView(R.id.tv_cengci)
    TextView tvCengci;
    @BindView(R.id.tv_point)
    TextView tvPoint;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;
    @BindView(R.id.radiogroup_demobilized)
    RadioGroup radiogroupDemobilized;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton radioButton3;
    @BindView(R.id.tv_download_word)
    TextView tvDownloadWord;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.tv_download_word2)
    TextView tvDownloadWord2;
    @BindView(R.id.ll_download2)
    LinearLayout llDownload2;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.iv_up)
    ImageView ivUp;
    @BindView(R.id.fl_up)
    FrameLayout flUp;
    @BindView(R.id.iv_up_img)
    ImageView ivUpImg;
    @BindView(R.id.iv_up_img_close)
    ImageView ivUpImgClose;
    @BindView(R.id.iv_up2)
    ImageView ivUp2;
    @BindView(R.id.fl_up2)
    FrameLayout flUp2;
    @BindView(R.id.iv_up_img2)
    ImageView ivUpImg2;
    @BindView(R.id.iv_up_img_close2)
    ImageView ivUpImgClose2;
    @BindView(R.id.ll_up_img)
    LinearLayout llUpImg;
    @BindView(R.id.tv_only_download)
    TextView tvOnlyDownload;
    @BindView(R.id.ll_demobilized)
    LinearLayout llDemobilized;
    @BindView(R.id.radioButton1_demobilized)
    RadioButton radioButton1Demobilized;
    @BindView(R.id.radioButton2_demobilized)
    RadioButton radioButton2Demobilized;
    /**
     * Holds the application data being shown. getGraduateApplyDetailSuccess replaces it with the
     * fetched record. The service-choice listener writes its answer straight into
     * bean.getStuInfo(), so the submit paths read it from there instead of from a field.
     */
    private GraduationInfoBean bean;
    /**
     * Camera output target. It is saved in onSaveInstanceState because Android can destroy this
     * activity while the camera app is in front, and the 1002 result in onActivityResult needs it
     * to start the crop.
     */
    private Uri photoUri;
    private WorkFlowAdapter applyAdapter;
    private VideoPopDialog videoDialog;
    /**
     * Switch settings copied from GraduationInforActivity in initView. When it is null, the upload
     * strip stays hidden, the image is optional at submit time and the after-submit notices are
     * skipped.
     */
    private ApplyOffonBean offonBean;
    /**
     * Signature result from AutographActivity (request 3). It stays null when the signature switch
     * is off, and it is passed to submitGraduateApply either way.
     */
    private String nameUrl;
    /**
     * Record number from the intent, replaced by the number returned after a successful submit. It
     * is used to fetch the detail and to attach pictures later.
     */
    private String applyNo;
    /**
     * Image URL for the new-application form. It is set only when an upload finishes while status
     * is "-99", and the first close icon resets it.
     */
    private String upImgUrl;
    /**
     * Second image slot, filled when an upload finishes under any status other than "-99" and sent
     * by submitGraduateApplyPics.
     */
    private String upImgUrl2;
    /**
     * String status code; "-99" selects the new-application path throughout this class. initView
     * overwrites it with the intent extra and getGraduateApplyDetailSuccess with the record's
     * apply status. If the extra is absent, it becomes null and is handled as an existing record.
     */
    private String status = "-99";
    /**
     * -1 means no type has been chosen yet. The radio listener sets it from the chosen item's
     * type, initUI forces 100 for the 专科 level, and for saved records it is read back from the
     * first selected item.
     */
    private int graduationType = -1;//毕业申请类型
    /**
     * Set true whenever a detail fetch succeeds, including the fetch initView makes for an
     * existing record. goBack returns it as "isClose", and popDialogSubmit requires it.
     */
    private boolean isSubmit = false;//毕业申请是否提交成功
    private BannerAlertDialog picDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graduation;
    }

    @Override
    protected GraduationApplyPresenter createPresenter() {
        return new GraduationApplyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binding happens right after the base setup, so the bound views can be used from initView
        // and every later callback. photoUri is restored so that a camera result delivered after
        // recreation can still be cropped.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        if (savedInstanceState != null) {
            photoUri = savedInstanceState.getParcelable("photoUri");
        }
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("photoUri", photoUri);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("毕业申请");

        // The intent carries the bean, the record number and the status. For "-99" the passed bean
        // is rendered at once. Otherwise the screen waits for getGraduateApplyDetailSuccess, which
        // calls initUI with the fetched bean.
        bean = (GraduationInfoBean) getIntent().getSerializableExtra("bean");
        applyNo = getIntent().getStringExtra("applyNo");
        status = getIntent().getStringExtra("status");
        if (!"-99".equals(status)) {
            basePresenter.getGraduateApplyDetail(applyNo);
        } else {
            initUI();
        }
        // This is assigned after initUI has already run on the "-99" path. That path reads
        // offonBean only inside listeners that fire later, so they see the assigned value.
        offonBean = GraduationInforActivity.offonBean;
    }

    /**
     * Fills every label from bean, then sets each area's visibility from status, graduationType,
     * offonBean and the bean's flags. It runs once from initView on the "-99" path and again after
     * each detail fetch, so the same views can be configured more than once.
     */
    private void initUI() {
        LogUtils.e(status);
        // The one-inch photo is circle-cropped, and the default drawable is shown when loading
        // fails.
        Glide.with(this).load(bean.getStuInfo().getOneInchPhoto()).apply(new RequestOptions().error(R.drawable.icon_apply_default).circleCrop()).into(ivIcon);
        tvName.setText(EmptyUtils.toString(bean.getStuInfo().getStudentName()));
        // Gender is derived from the ID number by IdCardUtils. A result of "0" shows 男; any other
        // result, including one from an empty or malformed number, shows 女.
        tvSex.setText("性别：" + ("0".equals(IdCardUtils.getGender(bean.getStuInfo().getCredentialNo())) ? "男" : "女"));
        tvStudentNo.setText("学号：" + EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));
        // An encode flag of "0" shows the full number; any other value masks it as described
        // below.
        if ("0".equals(bean.getIdCardEncode())) {
            tvIdCard.setText("证件号（身份证）：" + EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
        } else {
            // The masked form keeps the first 6 and everything from index 14. An 18-character
            // number shows 6 digits, 8 stars and the last 4, so the total is still 18. A number
            // shorter than 14 characters shows stars only.
            tvIdCard.setText("证件号（身份证）：" + (EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "" : bean.getStuInfo().getCredentialNo().length() < 14 ? "********" : bean.getStuInfo().getCredentialNo().substring(0, 6) + "********" + bean.getStuInfo().getCredentialNo().substring(14)));
        }
        tvMinzu.setText("民族：" + EmptyUtils.toString(bean.getStuInfo().getNationName()));
        tvZhuanye.setText("专业：" + EmptyUtils.toString(bean.getStuInfo().getSpecialty()));
        tvCengci.setText("层次：" + EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));
        // The station label joins the two unit names with no separator between them.
        tvPoint.setText("教学站（点）：" + EmptyUtils.toString(bean.getStuInfo().getWorkUnit1()) + EmptyUtils.toString(bean.getStuInfo().getWorkUnit2()));
        tvPhone.setText("联系电话：" + EmptyUtils.toString(bean.getStuInfo().getMobilePhone()));
        tvPhone2.setText("紧急联系人电话：" + EmptyUtils.toString(bean.getStuInfo().getPhoneNumber()));

        // The tvOpen link appears only when the record is not at its end status, pop-ups are
        // enabled and the video text is non-empty.
        if (bean.isEndStatus() || !bean.isPopUp() || TextUtils.isEmpty(bean.getVideoText())) {
            tvOpen.setVisibility(View.GONE);
        } else {
            SpannableString span;
            if (!TextUtils.isEmpty(bean.getTextLookExamples())) {
                span = new SpannableString(bean.getVideoText() + " " + bean.getTextLookExamples() + " ");
                // The colour covers the examples text without its surrounding spaces. With video
                // text "ab" and examples "xyz", the string is "ab xyz " (length 7), so the range
                // runs from 7 - (3 + 1) = 3 to 6, which is exactly "xyz".
                span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_ff6)), span.length() - (bean.getTextLookExamples().length() + 1), span.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                span = new SpannableString(bean.getVideoText() + " ");
            }

            // A trailing space is always appended so the ImageSpan below can replace the last
            // character with the arrow. The drawable's top bound is set to the dp_8 dimension
            // while its bottom stays at the intrinsic height.
            Drawable drawable = getResources().getDrawable(R.drawable.arrow_point);
            drawable.setBounds(0, (int) getResources().getDimension(R.dimen.dp_8), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            span.setSpan(imageSpan, span.length() - 1, span.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tvOpen.setText(span);
            tvOpen.setVisibility(View.VISIBLE);
        }

        // Up to three choices fill the three fixed radio buttons; any further choices are ignored.
        // Buttons 2 and 3 become visible only when their choice exists, and an isSelect of 1
        // checks the button. On a second initUI call, the listener attached by the first call is
        // still present, so these setChecked calls can fire it.
        if (bean.getChooseList().size() > 0) {
            radioButton1.setText(" " + bean.getChooseList().get(0).getContent());
            radioButton1.setChecked(1 == bean.getChooseList().get(0).getIsSelect());
        }
        if (bean.getChooseList().size() > 1) {
            radioButton2.setVisibility(View.VISIBLE);
            radioButton2.setText(" " + bean.getChooseList().get(1).getContent());
            radioButton2.setChecked(1 == bean.getChooseList().get(1).getIsSelect());
        }
        if (bean.getChooseList().size() > 2) {
            radioButton3.setVisibility(View.VISIBLE);
            radioButton3.setText(" " + bean.getChooseList().get(2).getContent());
            radioButton3.setChecked(1 == bean.getChooseList().get(2).getIsSelect());
        }
        // A demobilized value of "1" checks the second button and "0" checks the first. Any other
        // value clears both, so an empty answer can still be caught at submit.
        if (bean.isShowDemobilized()) {
            llDemobilized.setVisibility(View.VISIBLE);
            if ("1".equals(bean.getStuInfo().getDemobilized())) {
                radioButton1Demobilized.setChecked(false);
                radioButton2Demobilized.setChecked(true);
            } else if ("0".equals(bean.getStuInfo().getDemobilized())) {
                radioButton1Demobilized.setChecked(true);
                radioButton2Demobilized.setChecked(false);
            } else {
                radioButton1Demobilized.setChecked(false);
                radioButton2Demobilized.setChecked(false);
            }
        } else {
            llDemobilized.setVisibility(View.GONE);
        }

        // For the 专科 level the first option is forced and locked, and graduationType is set
        // directly. On the first call the checked-change listener is not yet attached, so it does
        // not fire here.
        if ("专科".equals(bean.getStuInfo().getSpecialtyLevelGroup())) {
            radioButton1.setChecked(true);
            radioButton1.setEnabled(false);
            graduationType = 100;
        }

        // Existing record: the form becomes read-only, every radio button is disabled, and the
        // commit button is relabelled. graduationType is recovered from the first choice marked
        // selected; if none is marked, it keeps its previous value.
        if (!"-99".equals(status)) {
            tvApplyNo.setText("申请记录编号：" + applyNo);
            tvApplyNo.setVisibility(View.VISIBLE);
            tvCommit.setText("上传");
            for (int i = 0; i < radiogroupDemobilized.getChildCount(); i++) {
                radiogroupDemobilized.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < radioGroup.getChildCount(); i++) {
                radioGroup.getChildAt(i).setEnabled(false);
            }
            for (int i = 0; i < bean.getChooseList().size(); i++) {
                if (1 == bean.getChooseList().get(i).getIsSelect()) {
                    graduationType = bean.getChooseList().get(i).getType();
                    break;
                }
            }
            // The upload strip starts hidden. Only type 101 can show it again, and then only with
            // the first picture from getUploadPicList. The add and close icons are hidden, so the
            // picture is view-only in these statuses.
            llUpImg.setVisibility(View.GONE);
            if (101 == graduationType) {
                if ("1".equals(status)) {
                    llDownload.setVisibility(View.VISIBLE);
                    tvDownloadWord.setText(bean.getApplyText002());
                    flUp.setVisibility(View.VISIBLE);
                    ivUp.setVisibility(View.GONE);
                    ivUpImg.setVisibility(View.VISIBLE);
                    ivUpImgClose.setVisibility(View.GONE);
                    if (EmptyUtils.isEmpty(bean.getUploadPicList())) {
                        llUpImg.setVisibility(View.GONE);
                    } else {
                        llUpImg.setVisibility(View.VISIBLE);
                        Glide.with(GraduationApplyActivity.this).load(bean.getUploadPicList().get(0)).into(ivUpImg);
                    }
                    tvCommit.setVisibility(View.GONE);
                } else if ("101".equals(status)) {
                    // This switch-based visibility is followed by the picture-list check below,
                    // which sets the final visibility for status "101".
                    if (offonBean == null || !"1".equals(offonBean.getUploadOffon())) {
                        llUpImg.setVisibility(View.GONE);
                    } else {
                        llUpImg.setVisibility(View.VISIBLE);
                    }
                    llDownload.setVisibility(View.VISIBLE);
                    tvDownloadWord.setText(bean.getApplyText002());
                    flUp.setVisibility(View.VISIBLE);
                    ivUp.setVisibility(View.GONE);
                    ivUpImg.setVisibility(View.VISIBLE);
                    ivUpImgClose.setVisibility(View.GONE);
                    if (EmptyUtils.isEmpty(bean.getUploadPicList())) {
                        llUpImg.setVisibility(View.GONE);
                    } else {
                        llUpImg.setVisibility(View.VISIBLE);
                        Glide.with(GraduationApplyActivity.this).load(bean.getUploadPicList().get(0)).into(ivUpImg);
                    }
                    tvCommit.setVisibility(View.GONE);
                } else if ("102".equals(status) || "3".equals(status) || "-1".equals(status) || "99".equals(status) || "111".equals(status)) {
                    // This group of statuses shows the download text and picture only when at
                    // least one picture was uploaded; otherwise the whole area stays hidden.
                    if (bean.getUploadPicList().size() > 0) {
                        llUpImg.setVisibility(View.VISIBLE);
                        llDownload.setVisibility(View.VISIBLE);
                        tvDownloadWord.setText(bean.getApplyText002());
                        flUp.setVisibility(View.VISIBLE);
                        ivUp.setVisibility(View.GONE);
                        ivUpImg.setVisibility(View.VISIBLE);
                        ivUpImgClose.setVisibility(View.GONE);
                        if (EmptyUtils.isEmpty(bean.getUploadPicList())) {
                            llUpImg.setVisibility(View.GONE);
                        } else {
                            llUpImg.setVisibility(View.VISIBLE);
                            Glide.with(GraduationApplyActivity.this).load(bean.getUploadPicList().get(0)).into(ivUpImg);
                        }
                    }
                }
            }

            // For these statuses the commit button is hidden whatever the type. For any other
            // status it stays visible with the 上传 label, but the click handler acts only for
            // status "1" or "101".
            if ("-1".equals(status) || "99".equals(status) || "102".equals(status) || "3".equals(status) || "1".equals(status) || "111".equals(status) || "300".equals(status) || "400".equals(status)) {
                tvCommit.setVisibility(View.GONE);
            }

            // The download-only link appears when getIsDownloadShow is "1". It requests storage
            // permission, then opens getApplyText003Download with ACTION_VIEW, so any app
            // registered for that URI can handle it. If no app can, the ActivityNotFoundException
            // is caught and nothing opens.
            if ("1".equals(bean.getIsDownloadShow())) {
                tvOnlyDownload.setVisibility(View.VISIBLE);
                tvOnlyDownload.setText(bean.getApplyText003());
                tvOnlyDownload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The explanation dialog is shown only when permission is missing, but
                        // requestPermission is always called. Both the grant callback and the deny
                        // callback hide the dialog again.
                        if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(GraduationApplyActivity.this, new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();

                                try {
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_VIEW);
                                    intent.setData(Uri.parse(bean.getApplyText003Download()));
                                    startActivity(intent);
                                } catch (ActivityNotFoundException e) {
                                    e.getMessage();
                                }
                            }

                            @Override
                            public void permissionDenied(@NonNull String[] permissions) {
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    }
                });
            }
        } else {
            // New application: the second upload slot and second download area stay hidden, the
            // first download text and upload frame are shown, and the button carries the 毕业申请
            // label.
            llUpImg.setVisibility(View.GONE);
            tvDownloadWord.setVisibility(View.VISIBLE);
            flUp.setVisibility(View.VISIBLE);

            llDownload2.setVisibility(View.GONE);
            flUp2.setVisibility(View.GONE);

            tvCommit.setText("毕业申请");

            tvOnlyDownload.setVisibility(View.GONE);
        }

        // Only the group itself is made non-clickable; its child buttons stay enabled unless the
        // existing-record branch above disabled them.
        radioGroup.setClickable(false);
        // Each choice sets graduationType from its list item and asks the presenter for a
        // workflow. The first choice requests "1" and shows the download and upload areas, showing
        // the upload strip only when getUploadOffon is "1". The other two request "0" and hide
        // those areas. Results arrive in onWorkFlowSuccess.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton rb = (RadioButton) group.findViewById(checkedId);
                switch (checkedId) {
                    case R.id.radioButton1:
                        graduationType = bean.getChooseList().get(0).getType();
                        if (offonBean == null || !"1".equals(offonBean.getUploadOffon())) {
                            llUpImg.setVisibility(View.GONE);
                        } else {
                            llUpImg.setVisibility(View.VISIBLE);
                        }
                        llDownload.setVisibility(View.VISIBLE);
                        tvDownloadWord.setText(bean.getApplyText002());
                        flUp.setVisibility(View.VISIBLE);
                        basePresenter.workFlow("1", -99);
                        break;
                    case R.id.radioButton2:
                        graduationType = bean.getChooseList().get(1).getType();
                        llUpImg.setVisibility(View.GONE);
                        llDownload.setVisibility(View.GONE);
                        flUp.setVisibility(View.GONE);
                        basePresenter.workFlow("0", -99);
                        break;
                    case R.id.radioButton3:
                        graduationType = bean.getChooseList().get(2).getType();
                        llUpImg.setVisibility(View.GONE);
                        llDownload.setVisibility(View.GONE);
                        flUp.setVisibility(View.GONE);
                        basePresenter.workFlow("0", -99);
                        break;
                    default:
                        break;
                }
            }
        });

        radiogroupDemobilized.setClickable(false);
        // The service answer is stored in the bean rather than in a field, so the submit in the
        // click handler and the one in onActivityResult both read it from bean.getStuInfo().
        radiogroupDemobilized.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1_demobilized:
                        bean.getStuInfo().setDemobilized("0");
                        break;
                    case R.id.radioButton2_demobilized:
                        bean.getStuInfo().setDemobilized("1");
                        break;

                    default:
                        break;
                }
            }
        });

        // For a new application, the initial workflow is chosen from the level alone: "0" for 专科
        // and "1" for every other level.
        if ("-99".equals(status)) {
            if ("专科".equals(bean.getStuInfo().getSpecialtyLevelGroup())) {
                basePresenter.workFlow("0", -99);
            } else {
                basePresenter.workFlow("1", -99);
            }
        } else if (bean.getMyApplyFlow() != null) {
            // A saved record shows its stored flow directly, together with the back reason and the
            // numeric apply status. Integer.valueOf throws NumberFormatException if getApplyStatus
            // is not an integer string.
            applyAdapter = new WorkFlowAdapter(R.layout.item_work_flow, bean.getMyApplyFlow(), bean.getBackReason(), this, Integer.valueOf(bean.getApplyStatus()), true);
            //设置布局管理器
            recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            //设置适配器
            recyclerview.setAdapter(applyAdapter);
            // Refresh and load-more are switched off, so the list stays as built until another
            // callback replaces the adapter.
            trl.setEnableRefresh(false);
            trl.setEnableLoadmore(false);
        }
        // The content container is revealed only at the end, after every label and visibility has
        // been set.
        llContent.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void onWorkFlowSuccess(List<WorkFlowBean> workFlowBeanList, int status) {
        if (workFlowBeanList != null) {
            applyAdapter = new WorkFlowAdapter(R.layout.item_work_flow, workFlowBeanList, "", this, status, true);
            //设置布局管理器
            recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            //设置适配器
            recyclerview.setAdapter(applyAdapter);
            trl.setEnableRefresh(false);
            trl.setEnableLoadmore(false);
        }
    }

    @Override
    public void onUploadFileNewSuccess(String path) {
        if (path != null) {
            if (status.equals("-99")) {
                upImgUrl = path;
                Glide.with(GraduationApplyActivity.this).load(upImgUrl).into(ivUpImg);
                ivUpImg.setVisibility(View.VISIBLE);
                ivUpImgClose.setVisibility(View.VISIBLE);
            } else {
                upImgUrl2 = path;
                Glide.with(GraduationApplyActivity.this).load(upImgUrl2).into(ivUpImg2);
                ivUpImg2.setVisibility(View.VISIBLE);
                ivUpImgClose2.setVisibility(View.VISIBLE);
            }

            ApplyOffonBean.Apply10Upload apply10Upload = offonBean.getPopArray().getApply10Upload();
            if (apply10Upload != null && apply10Upload.isPop()) {
                DialogUtil.showQuitSchoolDialog(this, apply10Upload.getUrl(), "", apply10Upload.getContent(), "", null);
            }
        }
    }

    @Override
    public void submitGraduateApplyPicsSuccess() {
        finish();
    }

    @Override
    public void onGetMemberApplySuccess(MemberApplyBean memberApplyBean) {
        if (memberApplyBean != null && memberApplyBean.getMyApplyFlow() != null) {
            applyAdapter = new WorkFlowAdapter(R.layout.item_work_flow, memberApplyBean.getMyApplyFlow(), memberApplyBean.getBackExplain(), this, memberApplyBean.getStatus(), true);
            //设置布局管理器
            recyclerview.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            //设置适配器
            recyclerview.setAdapter(applyAdapter);
            trl.setEnableRefresh(false);
            trl.setEnableLoadmore(false);
        }
    }

    @Override
    public void submitGraduateApplySuccess(String applyNo) {
        MyToastUtil.showShort("提交成功");
        this.applyNo = applyNo;
        basePresenter.getGraduateApplyDetail(applyNo);
    }

    @Override
    public void getGraduateApplyDetailSuccess(GraduationInfoBean beans) {
        if (beans != null) {
            isSubmit = true;
            bean = beans;
            status = bean.getApplyStatus();
            initUI();
            if (isPop()) {
                if (bean.getPopUpFile() == 0 && EmptyUtils.isNotEmpty(bean.getPopUpVideoUrl())) {
                    popVideo();
                } else if (1 == bean.getPopUpFile() && EmptyUtils.isNotEmpty(bean.getPopUpPicUrl())) {
                    popPic();
                } else {
                    if (100 != graduationType) {
                        popDialogSubmit();
                    }
                }
            } else {
                if (100 != graduationType) {
                    popDialogSubmit();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (3 == requestCode && Activity.RESULT_OK == resultCode) {
            nameUrl = data.getStringExtra("nameUrl");
            LogUtils.e(nameUrl);
            // The service answer is checked again here, just before the signature-based submit is
            // sent.
            if (bean.isShowDemobilized() && TextUtils.isEmpty(bean.getStuInfo().getDemobilized())) {
                MyToastUtil.showShort("请选择服役情况");
            } else {
                basePresenter.submitGraduateApply(getIntent().getStringExtra("isChange"), String.valueOf(graduationType), bean.getStuInfo().getStudentName(), nameUrl, upImgUrl, getIntent().getStringExtra("idUrl1"), getIntent().getStringExtra("idUrl2"), bean.getStuInfo().getOneInchPhoto(), bean.getStuInfo().getOrglvl1id(), bean.getStuInfo().getOrglvl2id(), bean.getStuInfo().getNation(), bean.getStuInfo().getNationName(), bean.getStuInfo().getCredentialNo(), bean.getStuInfo().getMobilePhone(), bean.getStuInfo().getPhoneNumber(), getIntent().getStringExtra("stationFiles"), bean.isShowDemobilized(), bean.getStuInfo().getDemobilized(), false);
            }
        }

        // Image flow: 1001 (gallery) and 1002 (camera, using the saved photoUri) both go to
        // UrlUtil.doCrop. The UCrop result is then uploaded as a File built from the output URI's
        // path and comes back through onUploadFileNewSuccess. Cancelled picks and crops are
        // ignored because only RESULT_OK is handled.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case UCrop.REQUEST_CROP:
                    Uri resultUri = UCrop.getOutput(data);
                    basePresenter.uploadFileNew(new File(resultUri.getPath()));
                    break;
                case 1001:
                    Uri uri = data.getData();
                    UrlUtil.doCrop(this, uri);
                    break;
                case 1002:
                    UrlUtil.doCrop(this, photoUri);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plays the pop-up video for the length given by the bean. Closing it continues to the submit
     * notices unless graduationType is 100.
     */
    private void popVideo() {
        //添加播发视频的dilaog
        videoDialog = new VideoPopDialog(GraduationApplyActivity.this);
        videoDialog.startVideo(bean.getPopUpVideoUrl(), bean.getPopUpVideoLengthInt());
        videoDialog.setCloseClickListener(new VideoPopDialog.OnCloseClickListener() {
            @Override
            public void onClick() {
                if (100 != graduationType) {
                    popDialogSubmit();
                }
            }
        });
        videoDialog.show();
    }

    /**
     * Shows the pop-up picture as a single-item banner. A positive getPopUpVideoLengthInt also
     * becomes the banner's countdown, with poster type 1. Tapping opens the linked file through
     * UrlUtil.getOnlinePdfUrl in MyWebviewActivity, and closing continues to the submit notices
     * unless graduationType is 100.
     */
    private void popPic() {
        picDialog = new BannerAlertDialog(this);
        List<BannerListDataBean> list = new ArrayList<>();
        BannerListDataBean bannerListDataBean = new BannerListDataBean();
        bannerListDataBean.setPictrurUrl(bean.getPopUpPicUrl());
        bannerListDataBean.setLinkUrl(bean.getPopUpFileUrl());
        if (bean.getPopUpVideoLengthInt() > 0) {
            bannerListDataBean.setPosterCountDown(bean.getPopUpVideoLengthInt());
            bannerListDataBean.setPosterType(1);
        }
        list.add(bannerListDataBean);
        picDialog.setItemListener(new BannerAlertDialog.OnItemListener() {
            @Override
            public void onClick(int position) {
                Intent mIntent = new Intent(GraduationApplyActivity.this, MyWebviewActivity.class);
                mIntent.putExtra("url", UrlUtil.getOnlinePdfUrl(list.get(position).getLinkUrl()));
                startActivity(mIntent);
            }

            @Override
            public void onClose(int position) {
                if (100 != graduationType) {
                    popDialogSubmit();
                }
            }
        });
        picDialog.setDatas(list);
        picDialog.show();
    }

    /*
     * 提交后弹窗dialog
     */
    private void popDialogSubmit() {
        // Notices appear only after a detail load in this activity (isSubmit) and never when the
        // isFromDetail extra is true; a null offonBean shows nothing. When the first notice's pop
        // flag is set, it appears as a plain dialog if it has no URL and as a URL dialog
        // otherwise, and confirming it leads to showDialogSubmit2. With the flag unset, the second
        // notice is tried directly.
        if (!getIntent().getBooleanExtra("isFromDetail", false) && isSubmit) {
            if (offonBean != null) {
                final ApplyOffonBean.Apply10Submit1 apply10Submit1 = offonBean.getPopArray().getApply10Submit1();
                if (apply10Submit1 != null && apply10Submit1.isPop()) {
                    if (TextUtils.isEmpty(apply10Submit1.getUrl())) {
                        DialogUtil.showPopDialog(this, apply10Submit1.getContent(), new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showDialogSubmit2();
                            }
                        });
                    } else {
                        DialogUtil.showQuitSchoolDialog(this, apply10Submit1.getUrl(), "", apply10Submit1.getContent(), "", new DialogUtil.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                showDialogSubmit2();
                            }
                        });
                    }
                } else {
                    showDialogSubmit2();
                }
            }
        }
    }

    /**
     * Makes the same plain-or-URL choice for the second notice, with no follow-up. It is reached
     * only from popDialogSubmit, after that method's offonBean null check.
     */
    private void showDialogSubmit2() {
        ApplyOffonBean.Apply10Submit2 apply10Submit2 = offonBean.getPopArray().getApply10Submit2();
        if (apply10Submit2 != null && apply10Submit2.isPop()) {
            if (TextUtils.isEmpty(apply10Submit2.getUrl())) {
                DialogUtil.showPopDialog(this, apply10Submit2.getContent(), null);
            } else {
                DialogUtil.showQuitSchoolDialog(this, apply10Submit2.getUrl(), "", apply10Submit2.getContent(), "", null);
            }
        }
    }

    /**
     * Counts how often the pop-up has been shown to this member under a per-member key and allows
     * it while the count is below getPopUpVideoNumber. With a limit of 2, the first two calls
     * store 1 and 2 and return true, and the third returns false. With no saved member, a record
     * at its end status, pop-ups off, or status -1 or 99, it returns false and resets a known
     * member's counter to 0.
     */
    private boolean isPop() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean == null || bean.isEndStatus() || !bean.isPopUp() || "-1".equals(bean.getApplyStatus()) || "99".equals(bean.getApplyStatus())) {
            if (memberBean != null) {
                SPUtil.put("graduation_apply_video" + memberBean.getMemberNo(), 0);
            }
            return false;
        } else {
            if (SPUtil.getInt("graduation_apply_video" + memberBean.getMemberNo(), 0) < bean.getPopUpVideoNumber()) {
                SPUtil.put("graduation_apply_video" + memberBean.getMemberNo(), SPUtil.getInt("graduation_apply_video" + memberBean.getMemberNo(), 0) + 1);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Offers 相册 or 相机 in a bottom sheet. Camera permission is requested first and storage
     * permission inside its grant callback, so both choices need both grants. 相册 launches
     * ACTION_GET_CONTENT for images with request 1001; 相机 launches ACTION_IMAGE_CAPTURE with
     * request 1002, writing to photoUri.
     */
    private void showDialogGallery() {
        StyledDialog.buildBottomItemDialog(Arrays.asList("相册", "相机"), "取消", new MyItemDialogListener() {
            @Override
            public void onItemClick(CharSequence text, final int position) {
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.CAMERA)) {
                    showPermissionDialog(1);
                }
                PermissionsUtil.requestPermission(GraduationApplyActivity.this.getApplication(), new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        if (!PermissionsUtil.hasPermission(GraduationApplyActivity.this.getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            showPermissionDialog(2);
                        }
                        PermissionsUtil.requestPermission(GraduationApplyActivity.this.getApplication(), new PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permissions) {
                                hidePermissionDialog();

                                // The temp file name uses the current time in milliseconds, and
                                // its directory is created if it does not exist.
                                File target = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
                                if (!target.getParentFile().exists())
                                    target.getParentFile().mkdirs();

                                Uri photoOutputUri;
                                // This output URI depends on the API level: a file URI below N, a
                                // MediaStore insert pointing at the temp path from N up to below
                                // Q, and none at Q or later.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                    photoOutputUri = Uri.fromFile(target);
                                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                    ContentValues contentValues = new ContentValues(1);
                                    contentValues.put(MediaStore.Images.Media.DATA, target.getAbsolutePath());
                                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    photoOutputUri = uri;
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
                                        Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Below N the camera writes to UrlUtil.getDestinationUri.
                                        // From N on, photoUri is a FileProvider URI for a
                                        // timestamped file in the app's external Pictures
                                        // directory, because file URIs cannot be passed to other
                                        // apps there. The authority must match a provider declared
                                        // in the manifest.
                                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                                            photoUri = UrlUtil.getDestinationUri(GraduationApplyActivity.this);
                                        } else {
                                            String fileName = String.format("fr_crop_%s.jpg", System.currentTimeMillis());
                                            File file = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);
                                            photoUri = FileProvider.getUriForFile(GraduationApplyActivity.this, getPackageName() + ".fileprovider", file);
                                        }
                                        intent1.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);//将路径存入intent
                                        startActivityForResult(intent1, 1002);//打开相机的Activity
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

    /**
     * Static, so the debounce is shared by every instance. A commit tap is accepted only when at
     * least MIN_CLICK_DELAY_TIME has passed since the last accepted tap: with taps at 0 ms and 600
     * ms, the second sees a gap of 600 < 1000 and does nothing.
     */
    private static long lastClickTime;//1、定义
    private static final int MIN_CLICK_DELAY_TIME = 1000;//2、定义

    @OnClick({R.id.iv_back, R.id.tv_title, R.id.ll_all_info, R.id.tv_commit, R.id.tv_open, R.id.iv_up, R.id.iv_up_img_close, R.id.iv_up2, R.id.iv_up_img_close2, R.id.ll_download, R.id.ll_download2})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.tv_title:
                goBack();
                break;
            case R.id.ll_all_info:
                Intent mIntent = new Intent(this, GraduationAllActivity.class);
                // For a new application, the ID and station image URLs from the intent are copied
                // into the bean before it is passed on, so the full-info screen receives them.
                if ("-99".equals(status)) {
                    List<String> idUrls = new ArrayList<>();
                    idUrls.add(getIntent().getStringExtra("idUrl1"));
                    idUrls.add(getIntent().getStringExtra("idUrl2"));
                    bean.setIdCardList(idUrls);
                    List<String> stationPics = new ArrayList<>();
                    stationPics.add(getIntent().getStringExtra("stationFiles"));
                    bean.setStationFiles(stationPics);
                }
                mIntent.putExtra("bean", bean);
                startActivity(mIntent);
                break;
            case R.id.tv_commit:
                long currentTime = System.currentTimeMillis();//3、判断
                if ((currentTime - lastClickTime) >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;//4、赋值
                    SoftKeyboardUtils.hide(GraduationApplyActivity.this);
                    // New-application checks run in order. The 本科 level needs a chosen type. Type
                    // 101 without an image is rejected only when both the upload switch and the
                    // must-upload switch are "1". A required service answer must be set. Each
                    // failure shows a toast and breaks out of the switch.
                    if ("-99".equals(status)) {
                        if ("本科".equals(bean.getStuInfo().getSpecialtyLevelGroup())) {
                            if (graduationType < 0) {
                                MyToastUtil.showShort("请选择申请类型");
                                break;
                            }
                        }
                        if (graduationType == 101 && EmptyUtils.isEmpty(upImgUrl)) {
                            if (offonBean != null && "1".equals(offonBean.getUploadOffon()) && "1".equals(offonBean.getUploadMust())) {
                                MyToastUtil.showShort("请上传申请凭证");
                                break;
                            }
                        }
                        if (bean.isShowDemobilized() && TextUtils.isEmpty(bean.getStuInfo().getDemobilized())) {
                            MyToastUtil.showShort("请选择服役情况");
                            break;
                        }

                        // With the signature switch on, submission waits for AutographActivity
                        // (request 3) and continues in onActivityResult. Otherwise it submits at
                        // once with the current nameUrl.
                        if (offonBean != null && "1".equals(offonBean.getAutographOffon())) {
                            if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                showPermissionDialog(2);
                            }
                            PermissionsUtil.requestPermission(GraduationApplyActivity.this, new PermissionListener() {
                                @Override
                                public void permissionGranted(@NonNull String[] permissions) {
                                    hidePermissionDialog();

                                    Intent mIntent = new Intent(GraduationApplyActivity.this, AutographActivity.class);
                                    mIntent.putExtra("name", bean.getStuInfo().getStudentName());
                                    startActivityForResult(mIntent, 3);
                                }

                                @Override
                                public void permissionDenied(@NonNull String[] permissions) {
                                    hidePermissionDialog();
                                }
                            }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else {
                            basePresenter.submitGraduateApply(getIntent().getStringExtra("isChange"), String.valueOf(graduationType), bean.getStuInfo().getStudentName(), nameUrl, upImgUrl, getIntent().getStringExtra("idUrl1"), getIntent().getStringExtra("idUrl2"), bean.getStuInfo().getOneInchPhoto(), bean.getStuInfo().getOrglvl1id(), bean.getStuInfo().getOrglvl2id(), bean.getStuInfo().getNation(), bean.getStuInfo().getNationName(), bean.getStuInfo().getCredentialNo(), bean.getStuInfo().getMobilePhone(), bean.getStuInfo().getPhoneNumber(), getIntent().getStringExtra("stationFiles"), bean.isShowDemobilized(), bean.getStuInfo().getDemobilized(), true);
                        }

                    } else {
                        // Existing record: only statuses "1" and "101" send pictures. An empty
                        // second image is allowed unless both upload switches are "1". This return
                        // leaves the handler just as break would.
                        if ("1".equals(status) || "101".equals(status)) {
                            if (EmptyUtils.isEmpty(upImgUrl2)) {
                                if (offonBean != null && "1".equals(offonBean.getUploadOffon()) && "1".equals(offonBean.getUploadMust())) {
                                    MyToastUtil.showShort("请上传申请凭证");
                                    return;
                                }
                            }
                            basePresenter.submitGraduateApplyPics(upImgUrl2, applyNo);
                        }
                    }
                }
                break;
            case R.id.tv_open:
                // Re-opens the pop-up from the link text without going through isPop, so these
                // openings are not counted against the limit.
                if (bean.getPopUpFile() == 0 && EmptyUtils.isNotEmpty(bean.getPopUpVideoUrl())) {
                    popVideo();
                } else if (1 == bean.getPopUpFile() && EmptyUtils.isNotEmpty(bean.getPopUpPicUrl())) {
                    popPic();
                }
                break;
            // Both add icons open the same picker. onUploadFileNewSuccess chooses the slot from
            // status, not from which icon was tapped.
            case R.id.iv_up:
                SoftKeyboardUtils.hide(GraduationApplyActivity.this);
                showDialogGallery();
                break;
            case R.id.iv_up_img_close:
                SoftKeyboardUtils.hide(GraduationApplyActivity.this);
                upImgUrl = "";
                ivUpImg.setVisibility(View.GONE);
                ivUpImgClose.setVisibility(View.GONE);
                break;
            case R.id.iv_up2:
                SoftKeyboardUtils.hide(GraduationApplyActivity.this);
                showDialogGallery();
                break;
            case R.id.iv_up_img_close2:
                SoftKeyboardUtils.hide(GraduationApplyActivity.this);
                upImgUrl2 = "";
                ivUpImg2.setVisibility(View.GONE);
                ivUpImgClose2.setVisibility(View.GONE);
                break;
            // Opens the application text's download URL in the in-app web view; unlike
            // ll_download2, this needs no permission.
            case R.id.ll_download:
                Intent intent = new Intent(GraduationApplyActivity.this, MyWebviewActivity.class);
                intent.putExtra("url", bean.getApplyText002Download());
                startActivity(intent);
                break;
            case R.id.ll_download2:
                // Uses the same permission and ACTION_VIEW flow as the download-only link built in
                // initUI.
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(GraduationApplyActivity.this, new PermissionListener() {
                    @Override
                    public void permissionGranted(@NonNull String[] permissions) {
                        hidePermissionDialog();

                        try {
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(bean.getApplyText003Download()));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.getMessage();
                        }
                    }

                    @Override
                    public void permissionDenied(@NonNull String[] permissions) {
                        hidePermissionDialog();
                    }
                }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            default:
                break;
        }
    }

    /**
     * Always returns RESULT_OK, with isClose telling the caller whether a detail load succeeded
     * here.
     */
    private void goBack() {
        Intent intent = new Intent();
        intent.putExtra("isClose", isSubmit);
        this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBack();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
