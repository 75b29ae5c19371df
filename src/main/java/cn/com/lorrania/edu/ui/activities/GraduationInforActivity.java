/*
 * Shows a student's personal details for a graduation application and lets the user check or amend
 * contact data before going on to the next step. On every resume getData reads a
 * GraduationInfoBean and an ApplyOffonBean from the launching intent and fills the views. The
 * click handlers wired by the companion binding class then read and change that same bean.
 * Mobile-phone edits go through other activities and come back through onActivityResult under
 * request code 10, while the emergency phone is edited in a dialog that writes straight into the
 * bean. The lower button goes on only when the checkbox is ticked and every required field is
 * non-empty, and it passes the bean and offonBean forward.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.ApplyOffonBean;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.GraduationInfoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.GraduationInfoView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;

/**
 * 毕业申请-个人信息
 */
public class GraduationInforActivity extends BaseActivity<GraduationInfoPresenter> implements GraduationInfoView {

    @BindView(R.id.iv_head)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_studynum)
    TextView tvStudynum;
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;
    @BindView(R.id.tv_nation)
    TextView tvNation;
    @BindView(R.id.tv_profession)
    TextView tvProfession;
    @BindView(R.id.tv_arrangement)
    TextView tvArrangement;
    @BindView(R.id.tv_teachingName)
    TextView tvTeachingName;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;
    @BindView(R.id.ll_check)
    LinearLayout llCheck;
    @BindView(R.id.checkbox)
    CheckBox checkBox;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.tv_confirm2)
    TextView tvConfirm2;
    @BindView(R.id.tv_phone_tip)
    TextView tvPhoneTip;
    @BindView(R.id.tv_phone2_tip)
    TextView tvPhone2Tip;

    /**
     * Set from the intent in getData. Local edits to its student info, such as a new emergency or
     * mobile phone, are kept here and passed on to the next activity.
     */
    private GraduationInfoBean bean;
    /**
     * Static, so it is shared by every instance of this activity. getData overwrites it on each
     * resume, and it is forwarded as the "offon" extra by clickConfirm and clickConfirm2.
     */
    public static ApplyOffonBean offonBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graduation_info;
    }

    @Override
    protected GraduationInfoPresenter createPresenter() {
        return new GraduationInfoPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("个人信息");

        // Tints the lower confirm button red while the box is ticked and grey-style otherwise.
        // clickCheck sets the same background, so both paths agree.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                tvConfirm2.setBackgroundResource(checkBox.isChecked() ? R.drawable.bg_btn_on_red : R.drawable.bg_btn_off);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        StyledDialog.init(this);
        // Runs on every return to the foreground, not only on first show, so the views are
        // refilled and the preference below is reset each time.
        getData();

    }

    private void getData() {
        // Without a "bean" extra nothing is shown and every click handler that needs the bean
        // returns early. The "offon" extra is still read at the end.
        bean = (GraduationInfoBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            if (bean.getStuInfo() != null) {
                Glide.with(this).load(bean.getStuInfo().getOneInchPhoto())
                        .apply(new RequestOptions().error(R.drawable.ic_head_err).placeholder(R.drawable.ic_head_err))
                        .into(ivIcon);
                tvName.setText(EmptyUtils.toString(bean.getStuInfo().getStudentName()));
                // The gender label comes from the credential number, not from the stored sex
                // field. "0" gives 男, "1" gives 女, and any other result gives 未知.
                String gender = IdCardUtils.getGender(bean.getStuInfo().getCredentialNo());
                if ("0".equals(gender)) {
                    tvSex.setText("男");
                } else if ("1".equals(gender)) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("未知");
                }
                tvStudynum.setText(EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));
                //判断证件号是否需要掩码显示
                if ("0".equals(bean.getIdCardEncode())) {
                    tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
                } else {
                    // Keeps the first 6 characters, inserts 8 asterisks, then appends everything
                    // from index 14. For an 18-character number the shown text is chars 0–5,
                    // ********, chars 14–17. For a 10-character number substring(10) is empty, so
                    // only the first 6 characters plus asterisks remain. The Math.min guards keep
                    // both substrings in range.
                    tvIdcard.setText(EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "" :bean.getStuInfo().getCredentialNo().substring(0, Math.min(6, bean.getStuInfo().getCredentialNo().length())) + "********" + bean.getStuInfo().getCredentialNo().substring(Math.min(14, bean.getStuInfo().getCredentialNo().length())));
                }
                tvNation.setText(EmptyUtils.toString(bean.getStuInfo().getNationName()));
                tvProfession.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialty()));
                tvArrangement.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));
                // Concatenates the two work-unit parts with no separator.
                tvTeachingName.setText(EmptyUtils.toString(bean.getStuInfo().getWorkUnit1()) + EmptyUtils.toString(bean.getStuInfo().getWorkUnit2()));
                tvPhone.setText(EmptyUtils.toString(bean.getStuInfo().getMobilePhone()));
                tvPhone2.setText(EmptyUtils.toString(bean.getStuInfo().getPhoneNumber()));

                // Both phone rows show the same hint text from the bean.
                tvPhoneTip.setText(EmptyUtils.toString(bean.getApplyText004Red()));
                tvPhone2Tip.setText(EmptyUtils.toString(bean.getApplyText004Red()));
            }

            tvTips.setText(EmptyUtils.toString(bean.getApplyText001()));

            MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
            if (memberBean != null) {
                // The key is per member, so each logged-in member number gets its own value, reset
                // to 0 on every resume.
                SPUtil.put("graduation_apply_video" + memberBean.getMemberNo(), 0);
            }

        }
        offonBean = (ApplyOffonBean) getIntent().getSerializableExtra("offon");
    }


    @OnClick({R.id.iv_back, R.id.tv_title})
    void clickBack() {
        finish();
    }


    @OnClick(R.id.ly_teachingName)
    void teaching_name() {
        // When station change is allowed, the presenter checks whether apply type "4" is
        // available. Its answer arrives in onCheckTypeSuccess. Otherwise the bean's explanation
        // text is shown as a toast.
        if (bean != null) {
            if (bean.isChangeStation()) {
                basePresenter.checkApplyTypeAvailable("4");
            } else {
                MyToastUtil.showShort(bean.getChangeStationText());
            }
        }
    }

    @OnClick(R.id.rl_phone)
    void clickUpdatePhone() {
        DialogUtil.showBaseSubmitDialog(this, "修改联系电话", "请确认联系电话是否准确", "去修改", "取消", new DialogUtil.OnConfirmListener() {
            @Override
            public void onConfirm() {
                // Request code 10 is shared with every other launch from this screen, so
                // onActivityResult tells the results apart only by their extras.
                startActivityForResult(new Intent(GraduationInforActivity.this, UpdatePhoneBeforeActivity.class), Integer.parseInt("10"));
            }
        });
    }

    @OnClick(R.id.ly_phone2)
    void updatePhone2() {

        if (bean == null || bean.getStuInfo() == null) {
            return;
        }
        // The input dialog opens pre-filled with the current emergency phone.
        StyledDialog.buildNormalInput("请输入紧急联系人电话", "请输入紧急联系人电话", null, bean.getStuInfo().getPhoneNumber(), null, new MyDialogListener() {
            String phoneInput;

            @Override
            public void onFirst() {

            }

            @Override
            public void onGetInput(CharSequence inputStr, CharSequence secondStr) {
                // Empty input is ignored without any message.
                if (EmptyUtils.isEmpty(inputStr)) {
                    return;
                }
                phoneInput = String.valueOf(inputStr);
                // isMobileNO requires exactly 11 digits starting with 1. For example,
                // "13800000000" passes, while a 10-digit input or one starting with 2 fails.
                if (!isMobileNO(phoneInput)) {
                    MyToastUtil.showShort("请输入有效号码");
                    return;
                }
                // The emergency number must differ from the student's own mobile number.
                if (phoneInput.equals(bean.getStuInfo().getMobilePhone())) {
                    MyToastUtil.showShort("联系电话不能与紧急联系人电话相同");
                    return;
                }

                // Only the in-memory bean and the label change here. The new number travels onward
                // with the bean when the user proceeds.
                bean.getStuInfo().setPhoneNumber(phoneInput);
                tvPhone2.setText(EmptyUtils.isEmpty(bean.getStuInfo().getPhoneNumber()) ? "设置紧急联系人电话" : bean.getStuInfo().getPhoneNumber());
            }

            @Override
            public void onSecond() {

            }
        }).setBtnSize(20).setBtnText("确定", "取消").show();

    }

    @OnClick(R.id.ll_check)
    void clickCheck() {
        // setChecked also fires the listener set in initView, so the background is set twice with
        // the same outcome.
        checkBox.setChecked(!checkBox.isChecked());
        tvConfirm2.setBackgroundResource(checkBox.isChecked() ? R.drawable.bg_btn_on_red : R.drawable.bg_btn_off);
    }


    @OnClick(R.id.tv_confirm)
    void clickConfirm() {
        if (bean == null || bean.getStuInfo() == null) {
            return;
        }
        // An emergency phone is required before continuing by this route.
        if (EmptyUtils.isEmpty(bean.getStuInfo().getPhoneNumber())) {
            MyToastUtil.showShort("请先完善紧急联系人信息");
            return;
        }
        // When getIsPushSms is 1, the user goes to the SMS-code screen tagged "graduation".
        // Otherwise the user goes straight to the edit screen with the bean and offonBean. Both
        // use request code 10.
        if (1 == bean.getIsPushSms()) {
            Intent intent = new Intent(GraduationInforActivity.this, UpdatePhoneCodeActivity.class);
            intent.putExtra("uiType", "graduation");
            startActivityForResult(intent, Integer.parseInt("10"));
        } else {
            Intent intent = new Intent(this, GraduationEditActivity.class);
            intent.putExtra("bean", bean);
            intent.putExtra("offon", offonBean);
            startActivityForResult(intent, Integer.parseInt("10"));
        }
    }


    @OnClick(R.id.tv_confirm2)
    void clickConfirm2() {
        // When the box is unticked the click does nothing.
        if (checkBox.isChecked()) {
            // The required fields are name, sex, school number, credential number, nation,
            // specialty, level group, the first-level org id and both phones. Sex and nation are
            // checked from their stored fields, not from the shown labels.
            if (bean != null && bean.getStuInfo() != null
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getStudentName())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getSex())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getSchoolNumber())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getNation())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getSpecialty())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getSpecialtyLevelGroup())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getOrglvl1id())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getMobilePhone())
                    && !EmptyUtils.isEmpty(bean.getStuInfo().getPhoneNumber())
            ) {

                // The confirm dialog's message comes from the bean, and confirming opens the apply
                // screen with status "-99".
                DialogUtil.showBaseSubmitDialog(this, "", bean.getApplyText004Confirm(), "下一步", "取消", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(GraduationInforActivity.this, GraduationApplyActivity.class);
                        intent.putExtra("bean", bean);
                        intent.putExtra("offon", offonBean);
                        intent.putExtra("status", "-99");
                        startActivity(intent);


                    }
                });

            } else {
                MyToastUtil.showShort("请先完善缺少的信息");
            }
        }
    }

    /**
     * 验证是否手机号
     */
    public boolean isMobileNO(String mobiles) {
        // A null or empty input returns false before the regex runs.
        if (TextUtils.isEmpty(mobiles)) return false;
        String telRegex = "[1][1234567890]\\d{9}";
        return mobiles.matches(telRegex);
    }

    @Override
    public void onCheckTypeSuccess(ApplyOffonBean offonBean) {
        // A null result is ignored silently. Availability "1" offers the transfer-application
        // screen, and any other value shows a not-open toast.
        if (offonBean != null) {
            if ("1".equals(offonBean.getIsavailable())) {
                DialogUtil.showBaseSubmitDialog(this, "修改教学站点", "若修改教学站（点），请先提交“调动转学”申请，若不修改请关闭", "去修改", "关闭", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        Intent intent = new Intent(GraduationInforActivity.this, MemberApplyActivity.class);
                        intent.putExtra("type", "4");
                        intent.putExtra("status", "-99");
                        // This uses the parameter passed in, which shadows the static offonBean
                        // field, and leaves that field unchanged.
                        intent.putExtra("offon", offonBean);
                        intent.putExtra("isFrom", "10");//特殊标识
                        startActivityForResult(intent, Integer.parseInt("10"));
                    }
                });
            } else {
                MyToastUtil.showShort("暂未开放！");
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three launches share code 10. A result needs RESULT_OK and non-null data to be
        // handled.
        if (requestCode == Integer.parseInt("10")) {
            if (resultCode == RESULT_OK && data != null) {
                // Either extra counts as an update, but only "phone" changes the shown mobile
                // number. A result carrying only "WorkUnit1" changes nothing here.
                if (EmptyUtils.isNotEmpty(data.getStringExtra("phone")) || EmptyUtils.isNotEmpty(data.getStringExtra("WorkUnit1"))) {
                    if (EmptyUtils.isNotEmpty(data.getStringExtra("phone"))) {
                        bean.getStuInfo().setMobilePhone(data.getStringExtra("phone"));
                        tvPhone.setText(bean.getStuInfo().getMobilePhone());
                        tvPhone.invalidate();
                    }

                } else {
                    // A result with no phone or work-unit extra closes this screen only when
                    // "isClose" is true.
                    if (data.getBooleanExtra("isClose", false)) {
                        finish();
                    }
                }
            }
        }
    }


}
