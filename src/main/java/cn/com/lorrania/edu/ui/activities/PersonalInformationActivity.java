/*
 * Editable profile screen. On each resume, getData asks FragmentMemberPresenter.memberCenter for
 * the member, and memberCenterSuccess fills the views. updateMember then keeps the bean in member,
 * stores it via SPUtil under "member", and posts an UpdateMemberEvent. The sex, birthday,
 * school-number and teaching-site rows open their own screens, and they do so only after member
 * has been loaded. Tapping the photo opens an image picker; the picked image is cropped square by
 * UrlUtil.doCrop, uploaded by uploadIcon, and sent to PersonalInformationPresenter.updatePhoto. A
 * successful update calls onUpdateSuccess, which loads the member again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.UpdateMemberEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.MessageCenterDataBean;
import cn.com.lorrania.edu.module.ParamConfBean;
import cn.com.lorrania.edu.module.StudyTrackBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.net.ParamUtil;
import cn.com.lorrania.edu.presenter.FragmentMemberPresenter;
import cn.com.lorrania.edu.presenter.PersonalInformationPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.UploadUtil;
import cn.com.lorrania.edu.utils.UrlUtil;
import cn.com.lorrania.edu.view.FragmentMemberView;
import cn.com.lorrania.edu.view.PersonalInformationView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hss01248.dialog.StyledDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class PersonalInformationActivity extends BaseActivity<PersonalInformationPresenter> implements PersonalInformationView {

    /**
     * Shows the one-inch photo from the server. After an upload, it shows the new image until the
     * next reload replaces it.
     */
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    //学习状态
    @BindView(R.id.tv_study_status)
    TextView tvStudyStatus;
    //学习状态提示
    @BindView(R.id.tv_study_status_txt)
    TextView tvStudyStatusTxt;
    /**
     * Row holding the major, hidden when the major name is empty.
     */
    @BindView(R.id.rl_profession)
    RelativeLayout pro1;
    //姓名
    @BindView(R.id.tv_name)
    TextView tvName;
    //性别
    @BindView(R.id.tv_sex)
    TextView tvSex;
    //出生日期
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    //证件号（身份证）
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    //学号
    @BindView(R.id.tv_studynum)
    TextView tvStudynum;
    //专业
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    /**
     * Row shown only when the member has a school number; updateMember sets this.
     */
    @BindView(R.id.rl_update_idcard)
    RelativeLayout rlUpdateIdcard;

    @BindView(R.id.tv_teachingName)
    TextView tvTeachingName;

    @BindView(R.id.tv_demobilized)
    TextView tvDemobilized;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    /**
     * Section shown only when the member has a non-empty school number.
     */
    @BindView(R.id.ll_has_school_no)
    LinearLayout llHasSchoolNo;


    /**
     * The last loaded member. The click handlers test it for null and do nothing before the first
     * response.
     */
    private MemberBean member;
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    protected PersonalInformationPresenter createPresenter() {
        // Handles the save and photo-update requests and reports success through onUpdateSuccess.
        return new PersonalInformationPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1001 comes from the photo picker. The picked image's URI is passed to
        // UrlUtil.doCrop with a 1 by 1 aspect.
        if (resultCode == RESULT_OK && requestCode == 1001) UrlUtil.doCrop(this, data.getData(), 1, 1);
        // A finished crop returns under UCrop.REQUEST_CROP, and the path of the cropped file is
        // uploaded. A cancelled pick or crop returns a different result code, so neither branch
        // runs.
        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) uploadIcon(UCrop.getOutput(data).getPath());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("个人信息");
        // the photo: picked from the gallery, cropped square, uploaded (uploadIcon)
        ivIcon.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), 1001));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume brings back the values saved by the birthday, sex or school-number
        // screens.
        getData();
    }

    private void getData() {
        // Only memberCenterSuccess has a body; loading and error callbacks leave the screen
        // unchanged.
        FragmentMemberPresenter memberPresenter = new FragmentMemberPresenter(new FragmentMemberView() {
            @Override
            public void getMyStudyTrackSuccess(StudyTrackBean result) {

            }

            @Override
            public void getMyMenuHideSuccess(ParamConfBean result) {
            }

            @Override
            public void getNoticeListSuccess(MessageCenterDataBean result) {
            }

            @Override
            public void getTermListSuccess(List<TermBean.Term> result) {
            }

            @Override
            public void getPointShopSuccess(String pointShopUrl) {
            }

            @Override
            public void memberCenterSuccess(MemberBean result) {
                if (result != null) {
                    if (EmptyUtils.isNotEmpty(result.getSchoolNumber())) {
                        llHasSchoolNo.setVisibility(View.VISIBLE);
                    } else {
                        llHasSchoolNo.setVisibility(View.GONE);
                    }
                    String majorName = result.getMajorName();

                    // Unlike the read-only screen, this loads the one-inch photo without a circle
                    // crop and uses ic_head_err as both placeholder and error image.
                    Glide.with(PersonalInformationActivity.this)
                            .load(result.getOneInchPhoto())
                            .apply(new RequestOptions().error(R.drawable.ic_head_err).placeholder(R.drawable.ic_head_err))
                            .into(ivIcon);
                    // Empty name, birthday or ID number show a prompt to set the value instead of
                    // blank text.
                    tvName.setText(EmptyUtils.isEmpty(result.getMemberName()) ? "设置用户名" : result.getMemberName());

                    tvSex.setText(result.getSexTranslation());


                    tvBirthday.setText(EmptyUtils.isEmpty(result.getBirthday()) ? "设置生日" : result.getBirthday());
                    // Same masking as the read-only screen: 6 characters, eight asterisks, then
                    // the rest from index 14; a number shorter than 14 characters is fully masked.
                    tvIdcard.setText(EmptyUtils.isEmpty(result.getIdCard()) ? "设置证件号" : result.getIdCard().length() < 14 ? "********" : (result.getIdCard().substring(0, 6) + "********" + result.getIdCard().substring(14)));
                    tvStudynum.setText(EmptyUtils.isEmpty(result.getSchoolNumber()) ? "未绑定" : result.getSchoolNumber());
                    tvProfession.setText(EmptyUtils.isEmpty(result.getMajorName()) ? "无" : result.getMajorName());
                    pro1.setVisibility(EmptyUtils.isEmpty(result.getMajorName()) ? View.GONE : View.VISIBLE);
                    tvTeachingName.setText(result.getTeachingStationName() + result.getTeachingPointName());
                    tvDemobilized.setText(result.getDemobilizedStr());
                    // Batch name and study-status text both go through EmptyUtils.toString before
                    // display.
                    tvStartTime.setText(EmptyUtils.toString(result.getAdmissionBatchName()));
                    tvStudyStatus.setText(EmptyUtils.toString(result.getStudyStatusTxt()));
                    // A study status of exactly 1 shows the status hint. Any other value hides it.
                    if (1 == result.getStudyStatus()) {
                        tvStudyStatusTxt.setVisibility(View.VISIBLE);
                    } else {
                        tvStudyStatusTxt.setVisibility(View.GONE);
                    }


                    // Runs only for a non-null result, after the views are filled.
                    updateMember(result);
                }
            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }

            @Override
            public void signOutSuccess(MemberBean result) {

            }

            @Override
            public void signOutFail(String errorMsg) {

            }

            @Override
            public void getMenuListSuccess(MenuListBean menuListBean) {

            }


            @Override
            public void removeMemberFail(String errorMsg) {

            }

            @Override
            public void removeMemberSuccess(Object result) {

            }


        });
        memberPresenter.memberCenter();
    }


    /**
     * Both the back arrow and the study-status hint close the screen.
     */
    @OnClick({R.id.iv_back, R.id.tv_study_status_txt})
    void clickBack() {
        finish();
    }

    @OnClick(R.id.ll_bind_studynum)
    void bindStudynum() {

        if (member != null) {
            //判断学号为空
            if (EmptyUtils.isEmpty(member.getSchoolNumber())) {
                // This screen opens only while the member has no school number; once a number is
                // bound, tapping the row does nothing.
                Intent intent = new Intent(PersonalInformationActivity.this, UpdateStudyNumActivity.class);
                startActivity(intent);
            }
        }

    }


    @OnClick(R.id.ll_update_birthday)
    void updateBirthday() {
        if (member != null) {
            Intent intent = new Intent(PersonalInformationActivity.this, UpdateBirthdayActivity.class);
            // Passes the current birthday under the "birthday" extra.
            intent.putExtra("birthday", member.getBirthday());
            PersonalInformationActivity.this.startActivity(intent);
        }

    }

    @OnClick(R.id.ll_update_sex)
    void updateSex() {
        if (member != null) {
            Intent intent = new Intent(PersonalInformationActivity.this, UpdateSexActivity.class);
            // Passes the current sex value under the "sex" extra.
            intent.putExtra("sex", member.getSex());
            PersonalInformationActivity.this.startActivity(intent);
        }
    }


    /**
     * Builds the request from the cached member. The five keys are listed in the same order as
     * their values, and the photo field carries any URL set by uploadIcon. Nothing is sent while
     * member is null.
     */
    void save() {
        if (member != null) {
            final ParamUtil paramUtil = new ParamUtil("sex",
                    "idCard",
                    "memberName",
                    "memberPhotoUrl",
                    "birthday")
                    .setValues(member.getSex(),
                            member.getIdCard(),
                            member.getMemberName(),
                            member.getMemberPhotoUrl(),
                            member.getBirthday());
            basePresenter.save(paramUtil);
        }
    }


    private void updateMember(MemberBean bean) {
        this.member = bean;
        // Loads the one-inch photo a second time, with the same options as memberCenterSuccess.
        Glide.with(this)
                .load(bean.getOneInchPhoto())
                .apply(new RequestOptions().error(R.drawable.ic_head_err).placeholder(R.drawable.ic_head_err)).into(ivIcon);
        // Stores the bean through SPUtil under "member", the same key the read-only profile
        // writes.
        SPUtil.setObject("member", member);
        if (bean != null) {
            // A member without a school number has the name and the ID-card row hidden. A member
            // with one has both shown.
            if (TextUtils.isEmpty(bean.getSchoolNumber())) {
                //非学员
                tvName.setVisibility(View.GONE);
                rlUpdateIdcard.setVisibility(View.GONE);
            } else {
                //学员
                tvName.setVisibility(View.VISIBLE);
                rlUpdateIdcard.setVisibility(View.VISIBLE);
            }
            // Posted after every successful load, so subscribers hear of it on each resume.
            RxBus.getInstance().post(new UpdateMemberEvent(true));

        }
    }

    @OnClick(R.id.ll_update_teaching_name)
    void teaching_name() {
        if (member != null) {
            // Opens RequestsActivity with no extras, and only after member has been loaded.
            Intent intent = new Intent(PersonalInformationActivity.this, RequestsActivity.class);
            startActivity(intent);
        }

    }


    @Override
    public void onUpdateSuccess() {
        showToast("修改成功");
        // After a successful save or photo update, the member is loaded again so the views show
        // the server's values.
        getData();
    }

    private void uploadIcon(String path) {
        File file = new File(path);
        // The loading dialog stays open until the upload ends; the success and error callbacks
        // both dismiss it.
        final Dialog dialog = StyledDialog.buildLoading("上传中...").show();
        UploadUtil.getInstance().uploadImg(file, new UploadUtil.UploadListener() {
            @Override
            public void upLoadSuccess(String url) {
                // Keeps the cached member's photo URL in step with the upload, so a later save
                // sends the new URL.
                if (member != null) {
                    member.setMemberPhotoUrl(url);
                }
                // Shows the uploaded image right away, before the server record is updated.
                Glide.with(PersonalInformationActivity.this)
                        .load(url)
                        .apply(new RequestOptions().error(R.drawable.ic_head_err).placeholder(R.drawable.ic_head_err))
                        .into(ivIcon);
                dialog.dismiss();
                showToast("上传成功");
                // The member record is updated only after the file upload succeeds. Its success
                // reaches onUpdateSuccess and reloads the profile.
                basePresenter.updatePhoto(url);
            }

            @Override
            public void upLoadError(String errorMsg) {
                dialog.dismiss();
                // On failure, the cached member and the displayed photo stay unchanged.
                showToast("上传失败");

            }
        });

    }
}
