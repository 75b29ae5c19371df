/*
 * Shows a degree application screen in one of two modes: composing a new application (status
 * "-99") or viewing an existing one fetched by its application number. initView reads the bean,
 * applyNo and status extras; in view mode the presenter fetches the details first, and
 * getDegreeApplyDetailSuccess stores them before initUI fills the views. Pressing commit in
 * compose mode submits either directly or after a signature screen returns through
 * onActivityResult. A successful submit fetches the details, which switches the screen into
 * submitted mode. The fields bean, status and isSubmit are shared by all of these steps and decide
 * what initUI shows.
 */
package cn.com.lorrania.edu.ui.activities;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.DegreeWorkFlowAdapter;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.WorkFlowBean;
import cn.com.lorrania.edu.presenter.DegreeApplyPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SoftKeyboardUtils;
import cn.com.lorrania.edu.view.DegreeApplyView;
import cn.com.lorrania.edu.widget.VideoPopDialog;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;
import com.kennyc.view.MultiStateView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the presenter's results through the DegreeApplyView callbacks onError,
 * submitDegreeApplySuccess and getDegreeApplyDetailSuccess.
 */
public class DegreeApplyActivity extends BaseActivity<DegreeApplyPresenter> implements DegreeApplyView {


    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_apply_no)
    TextView tvApplyNo;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_student_no)
    TextView tvStudentNo;
    @BindView(R.id.tv_id_card)
    TextView tvIdCard;
    @BindView(R.id.tv_zhuanye)
    TextView tvZhuanye;
    @BindView(R.id.tv_cengci)
    TextView tvCengci;
    @BindView(R.id.rv)
    RecyclerView recyclerview;
    @BindView(R.id.multiStateView)
    MultiStateView multiStateView;
    @BindView(R.id.trl)
    TwinklingRefreshLayout trl;
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    private DegreeWorkFlowAdapter applyAdapter;
    /**
     * Data that initUI renders; it starts as the intent extra and is replaced by each successful
     * detail fetch.
     */
    private DegreeInfoBean bean;
    private String applyNo;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.tv_open)
    TextView tvOpen;
    /**
     * "-99" marks compose mode. initView overwrites this value from the intent, so a missing extra
     * leaves it null, and null takes the detail-fetch path.
     */
    private String status = "-99";   //-99表示提交申请不是详情
    /**
     * Never reassigned in this class, so both submit calls send the string "-1".
     */
    private int degreeType = -1;
    /**
     * Copied from DegreeInfoActivity's static field in initView. Only its autograph switch is
     * read, when commit is clicked, to decide whether a signature is needed first.
     */
    private ApplyOffonBean offonBean;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.ll_download)
    LinearLayout llDownload;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    /**
     * Set only when details arrive; initUI uses it to show the download row instead of the commit
     * button.
     */
    private boolean isSubmit = false;
    private VideoPopDialog videoDialog;

    @Override
    protected DegreeApplyPresenter createPresenter() {
        return new DegreeApplyPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_degree_apply;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("学位申请");
        bean = (DegreeInfoBean) getIntent().getSerializableExtra("bean");
        applyNo = getIntent().getStringExtra("applyNo");
        status = getIntent().getStringExtra("status");
        // In view mode nothing is rendered yet; initUI runs later from
        // getDegreeApplyDetailSuccess.
        if (!"-99".equals(status)) {
            basePresenter.getDegreeApplyDetail(applyNo);
        } else {
            initUI();
        }
        offonBean = DegreeInfoActivity.offonBean;

    }

    private void initUI() {
        LogUtils.e(status);
        // Loads the one-inch photo as a circle, falling back to the default drawable when loading
        // fails.
        Glide.with(DegreeApplyActivity.this).load(bean.getStuInfo().getOneInchPhoto()).apply(new
                RequestOptions().
                error(R.drawable.icon_apply_default).circleCrop()).into(ivIcon);
        tvName.setText(EmptyUtils.toString(bean.getStuInfo().getStudentName()));
        String gender = IdCardUtils.getGender(bean.getStuInfo().getCredentialNo());
        String sex = "";
        // Only a gender result of "0" shows 男; any other result, including an unparsable ID, shows
        // 女.
        if ("0".equals(gender))
            sex = "男";
        else sex = "女";
        tvSex.setText("性别：" + sex);
        tvStudentNo.setText("学号：" + EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));
        // Unless IdCardEncode is "0", the middle of the number is masked. For an 18-character
        // ID, the first 6 and last 4 stay, with 8 asterisks between; a shorter one keeps at most
        // its first 6.
        if ("0".equals(bean.getIdCardEncode())) {
            tvIdCard.setText("证件号（身份证）：" + EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
        } else {
            tvIdCard.setText("证件号（身份证）：" +
                    ((EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo())) ? "" :
                            bean.getStuInfo().getCredentialNo().substring(0, Math.min(6, bean.getStuInfo().getCredentialNo().length())) + "********"
                                    + bean.getStuInfo().getCredentialNo().substring(Math.min(14, bean.getStuInfo().getCredentialNo().length()))));
        }
        tvZhuanye.setText("专业：" + EmptyUtils.toString(bean.getStuInfo().getSpecialty()));
        tvCengci.setText("层次：" + EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));
        tvTerm.setText("申请学期：" + EmptyUtils.toString(bean.getStuInfo().getTermName()));
        tvBirthday.setText("出生日期：" + EmptyUtils.toString(bean.getStuInfo().getBirthdayStr()));
        // The regex matches a literal backslash followed by n, so escaped text such as "Room
        // 1\nBlock 2" becomes two lines. An empty address leaves the layout's own text in place.
        if (EmptyUtils.isNotEmpty(bean.getMailingAddress()))
            tvAddress.setText(bean.getMailingAddress().replaceAll("\\\\n","\n"));

        //判断是否需要弹视频

            if (!bean.isEndStatus()&&bean.isPopUpVideo()) {
                if (!TextUtils.isEmpty(bean.getTextDownLoad())) {
                    SpannableString spannableString;
                    if (!TextUtils.isEmpty(bean.getTextLookExamples())) {
                        // Example: with "Download" and "Example" the text is "Download Example "
                        // (17 chars). The colour span runs from 17-(7+1)=9 to 16, which covers
                        // exactly "Example" and leaves the trailing space for the arrow.
                        spannableString = new SpannableString(bean.getTextDownLoad() +" "+bean.getTextLookExamples()+" ");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.red_ff6));
                        spannableString.setSpan(colorSpan, spannableString.length() - (bean.getTextLookExamples().length()+1), spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); //为部分字符串设置颜色

                    } else {
                        // The trailing space is the character the arrow ImageSpan replaces below.
                        spannableString = new SpannableString(bean.getTextDownLoad() + " ");
                    }
                    //设置图片
                    Drawable drawable = getResources().getDrawable(R.drawable.arrow_point);
                    // The top bound is offset by dp_8 while the bottom stays at the intrinsic
                    // height, so the arrow is drawn lower and shorter than its intrinsic size.
                    drawable.setBounds(0, (int) getResources().getDimension(R.dimen.dp_8), drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
                    // Covers only the last character, the reserved trailing space, replacing it
                    // with the arrow image.
                    spannableString.setSpan(span, spannableString.length() - 1, spannableString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvOpen.setText(spannableString);
                    tvOpen.setVisibility(View.VISIBLE);

                }else tvOpen.setVisibility(View.GONE);
            } else tvOpen.setVisibility(View.GONE);


        if (bean.getMyApplyFlow() != null) {
            List<WorkFlowBean> list = new ArrayList<>();
            // Statuses of 4 and above list every flow step except those with output status 3.
            // Lower statuses list the first three steps, so the flow list must then hold at least
            // three entries.
            if (Integer.valueOf(bean.getApplyStatus()) >= 4) {
                for (int i = 0; i < bean.getMyApplyFlow().size(); i++) {
                    if (bean.getMyApplyFlow().get(i).getOutputStatus() != 3) {
                        list.add(bean.getMyApplyFlow().get(i));
                    }
                }
            } else {
                for (int i = 0; i < 3; i++) {
                    list.add(bean.getMyApplyFlow().get(i));
                }
            }
            // The adapter also receives the back reason and the numeric status.
            applyAdapter = new DegreeWorkFlowAdapter(R.layout.item_work_flow, list, bean.getBackReason(), this, Integer.valueOf(bean.getApplyStatus()));
            recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
            recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            });
            recyclerview.setAdapter(applyAdapter);
            // Both gestures are turned off, so the refresh layout only wraps the list.
            trl.setEnableRefresh(false);
            trl.setEnableLoadmore(false);
        }
        if (isSubmit) {
            llDownload.setVisibility(View.VISIBLE);
            tvCommit.setVisibility(View.GONE);
        } else {
            llDownload.setVisibility(View.GONE);
            tvCommit.setVisibility(View.VISIBLE);
        }
        // The content container is made visible only after every field above is filled.
        llContent.setVisibility(View.VISIBLE);
    }


    /**
     * Builds a new dialog on each call, started with the bean's video URL and length.
     */
    private void popVideo() {
        videoDialog = new VideoPopDialog(this);
        videoDialog.startVideo(bean.getPopUpVideoUrl(), bean.getPopUpVideoLengthInt());
        videoDialog.show();
    }


    /**
     * Returns whether the video should pop now, and counts the showing. The count is stored per
     * member under "degree_apply_video"+memberNo. It only applies when a member is stored, the
     * application hasn't ended, popup is enabled and the status is not -1, 99 or 4. Example: with
     * popUpVideoNumber 2, the first two detail loads return true and the third returns false.
     */
    private boolean isPopVideo() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (memberBean != null && !bean.isEndStatus() && bean.isPopUpVideo() && !"-1".equals(bean.getApplyStatus())
                && !"99".equals(bean.getApplyStatus()) && !"4".equals(bean.getApplyStatus())) {
            if (SPUtil.getInt("degree_apply_video" + memberBean.getMemberNo(), 0) >= bean.getPopUpVideoNumber()) {
                return false;
            }

            SPUtil.put("degree_apply_video" + memberBean.getMemberNo(), SPUtil.getInt(
                    "degree_apply_video" + memberBean.getMemberNo(), 0) + 1);
            return true;
        }
        // Any ineligible case resets the member's counter to 0, so a later eligible state starts
        // counting afresh.
        if (memberBean != null) {
            SPUtil.put("degree_apply_video" + memberBean.getMemberNo(), 0);
        }
        return false;
    }

    /**
     * Handles all five clickable views bound in the view binding.
     */
    @OnClick({R.id.iv_back, R.id.ll_all_info, R.id.tv_commit, R.id.tv_open, R.id.tv_download})
    void Click(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_all_info:
                Intent info = new Intent(this, DegreeAllActivity.class);
                // In compose mode the uploaded ID image URLs and station file from the intent are
                // written into the bean, so the all-info screen sees them. In view mode the
                // fetched bean is passed unchanged.
                if ("-99".equals(status)) {
                    List<String> idCardList = new ArrayList<>();
                    idCardList.add(getIntent().getStringExtra("idUrl1"));
                    idCardList.add(getIntent().getStringExtra("idUrl2"));
                    bean.setIdCardList(idCardList);
                    List<String> stationFilesList = new ArrayList<>();
                    stationFilesList.add(getIntent().getStringExtra("stationFiles"));
                    bean.setStationFiles(stationFilesList);
                }
                info.putExtra("bean", bean);
                startActivity(info);
                break;
            case R.id.tv_open:
                if (EmptyUtils.isNotEmpty(bean.getPopUpVideoUrl()))
                    popVideo();
                break;
            case R.id.tv_download:
                // The explanation dialog is shown only when storage permissions are missing, but
                // the request is made either way; both callbacks hide the dialog.
                if (!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showPermissionDialog(2);
                }
                PermissionsUtil.requestPermission(DegreeApplyActivity.this, new
                        PermissionListener() {
                            @Override
                            public void permissionGranted(@NonNull String[] permission) {
                                //用户授予了权限
                                hidePermissionDialog();
                                // Opens the download URL with any app that handles ACTION_VIEW. If
                                // none exists the exception is caught and nothing is shown to the
                                // user.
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
                            public void permissionDenied(@NonNull String[] permission) {
                                //用户拒绝了获取权限的申请
                                hidePermissionDialog();
                            }
                        }, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);
                break;
            case R.id.tv_commit:
                long currentTime = System.currentTimeMillis();
                // lastClickTime is static, so the one-second gap holds across every instance of
                // this screen. Example: clicks at 5000 ms and 5600 ms result in only the first
                // being handled; a click at 6000 ms is handled again.
                if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                    lastClickTime = currentTime;
                    SoftKeyboardUtils.hide(this);
                    // Only compose mode submits; once status comes from fetched details, commit
                    // does nothing.
                    if ("-99".equals(status)) {
                        // With the autograph switch at "1", submission is deferred:
                        // AutographActivity starts with request code 3, and onActivityResult
                        // finishes the submit.
                        if (offonBean != null && "1".equals(offonBean.getAutographOffon())) {
                            if(!PermissionsUtil.hasPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)){
                                showPermissionDialog(2);
                            }
                            PermissionsUtil.requestPermission(this, new PermissionListener() {
                                        @Override
                                        public void permissionGranted(@NonNull String[] permission) {
                                            //用户授予了权限
                                            hidePermissionDialog();
                                            Intent intent = new Intent(DegreeApplyActivity.this, AutographActivity.class);
                                            intent.putExtra("name", bean.getStuInfo().getMemberName());
                                            startActivityForResult(intent, 3);
                                        }

                                        @Override
                                        public void permissionDenied(@NonNull String[] permission) {
                                            //用户拒绝了获取权限的申请
                                            hidePermissionDialog();
                                        }
                                    }, Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        } else

                            basePresenter.submitDegreeApply(getIntent().getStringExtra("isChange"), String.valueOf(degreeType), bean.getStuInfo().getStudentName(), "", "", getIntent().getStringExtra("idUrl1")
                                    , getIntent().getStringExtra("idUrl2"), bean.getStuInfo().getOneInchPhoto(), bean.getStuInfo().getOrglvl1id(), bean.getStuInfo().getOrglvl2id(), bean.getStuInfo().getNation(),
                                    bean.getStuInfo().getNationName(), bean.getStuInfo().getCredentialNo(), bean.getStuInfo().getMobilePhone(), bean.getStuInfo().getPhoneNumber(), "", true);

                    }
                }
                break;
        }
    }

    /**
     * Errors get no handling in this screen; the view stays as it was.
     */
    @Override
    public void onError(String msg) {

    }

    /**
     * Keeps the new application number and fetches its details; that callback switches the screen
     * into submitted mode.
     */
    @Override
    public void submitDegreeApplySuccess(String applyNo) {
        MyToastUtil.showShort("提交成功");
        this.applyNo = applyNo;
        basePresenter.getDegreeApplyDetail(applyNo);

    }

    /**
     * A null result is ignored. Otherwise status takes the server's value, which stops further
     * commits, and the video check runs before initUI re-renders.
     */
    @Override
    public void getDegreeApplyDetailSuccess(DegreeInfoBean bean) {
        if (bean != null) {
            this.bean = bean;
            status = bean.getApplyStatus();
            isSubmit = true;
            if(EmptyUtils.isNotEmpty(bean.getPopUpVideoUrl())&&isPopVideo()){
                popVideo();
            }
            initUI();

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 3 is the signature screen; only RESULT_OK submits, so a cancelled signature
        // leaves the application unsent.
        if (requestCode == 3) {
            if (resultCode == RESULT_OK) {
                basePresenter.submitDegreeApply(getIntent().getStringExtra("isChange"), String.valueOf(degreeType), bean.getStuInfo().getStudentName(), data.getStringExtra("nameUrl"), "", getIntent().getStringExtra("idUrl1"),
                        getIntent().getStringExtra("idUrl2"), bean.getStuInfo().getOneInchPhoto(), bean.getStuInfo().getOrglvl1id(), bean.getStuInfo().getOrglvl2id(), bean.getStuInfo().getNation(),
                        bean.getStuInfo().getNationName(), bean.getStuInfo().getCredentialNo(), bean.getStuInfo().getMobilePhone(), bean.getStuInfo().getPhoneNumber(), "", false);
            }
        }

    }

    /**
     * Minimum gap, in milliseconds, between commit clicks that are acted on.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;
}
