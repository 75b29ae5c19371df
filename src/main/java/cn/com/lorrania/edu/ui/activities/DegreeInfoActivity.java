/*
 * Shows a student's degree-application details carried in the launching Intent and sends the user
 * on to the next step. getData runs on every onResume: it reads the "bean" extra into a field,
 * fills the avatar and text views, resets a per-member stored value, and stores the "offon" extra
 * in a static field. The checkbox controls tvConfirm2, and ticking it directly or by tapping the
 * tips text enables that button. clickConfirm sends the student to phone verification or to
 * editing, depending on the bean's SMS flag. clickConfirm2 opens the apply page only when every
 * required student field is filled, and otherwise falls back to clickConfirm; both paths finish
 * this activity.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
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
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.base.BaseView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/**
 * 描述 申请信息
 */
public class DegreeInfoActivity extends BaseActivity<BasePresenter> implements BaseView {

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
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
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
    /**
     * Filled by getData from the "bean" Intent extra and forwarded as the "bean" extra to
     * whichever page a confirm handler opens.
     */
    private DegreeInfoBean bean;
    /**
     * Because it is static, one value is shared by all instances and outlives this activity; it is
     * overwritten on every onResume from the "offon" extra and becomes null when that extra is
     * absent.
     */
    public static ApplyOffonBean offonBean; // static全局变量


    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Assigns the @BindView fields and attaches the @OnClick handlers to the activity's views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        setPageTitle("学位申请");

        // Keeps tvConfirm2's enabled state equal to the checkbox state; the listener does not fire
        // when it is registered, only on later changes.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    tvConfirm2.setEnabled(true);
                } else {
                    tvConfirm2.setEnabled(false);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds the views the @BindView ids refer to.
        return R.layout.activity_degree_info;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the foreground, so the views are filled again from the same
        // Intent and the stored value is reset each time.
        getData();
    }


    private void getData() {
        // If the extra is missing, bean is null and no view is filled, but offonBean is still read
        // at the end.
        bean = (DegreeInfoBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            if (bean.getStuInfo() != null) {
                // Loads the one-inch photo cropped to a circle; if loading fails, the default
                // apply icon is shown instead.
                Glide.with(this).load(bean.getStuInfo().getOneInchPhoto())
                        .apply(new RequestOptions().error(R.drawable.icon_apply_default).circleCrop())
                        .into(ivIcon);
                tvName.setText(EmptyUtils.toString(bean.getStuInfo().getStudentName()));

                // Gender is taken from the credential number, not from the sex field: "0" shows
                // male, "1" female, and anything else, including a null result, shows unknown.
                String sexcode = IdCardUtils.getGender(bean.getStuInfo().getCredentialNo());
                if ("0".equals(sexcode)) {
                    tvSex.setText("男");
                } else if ("1".equals(sexcode)) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("未知");
                }
                tvStudynum.setText(EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));
                // Any flag value other than "0", including null, takes the masked branch.
                if ("0".equals(bean.getIdCardEncode())) {  //0：证件号码不加密
                    tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
                } else {
                    // Keeps the first 6 characters and everything from index 14 on. An
                    // 18-character number becomes 6 + 8 stars + 4, still 18 long. A shorter
                    // number keeps at most its first 6 characters before the stars.
                    tvIdcard.setText(EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? ""
                            : bean.getStuInfo().getCredentialNo().substring(0, Math.min(6, bean.getStuInfo().getCredentialNo().length())) + "********" + bean.getStuInfo().getCredentialNo().substring(Math.min(14, bean.getStuInfo().getCredentialNo().length())));
                }
                tvBirthday.setText(EmptyUtils.toString(bean.getStuInfo().getBirthdayStr()));
                tvProfession.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialty()));
                tvArrangement.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));
            }
            tvTips.setText(EmptyUtils.toString(bean.getTextWarm()));

            // Reads the logged-in member from stored preferences; if none is stored, nothing is
            // reset.
            MemberBean member = SPUtil.getObject("member", MemberBean.class);
            if (member != null) {
                // The key is a fixed prefix plus the member number, so each member has a separate
                // entry that is set back to 0 here.
                SPUtil.put("degree_apply_video" + member.getMemberNo(), 0);
            }

        }
        offonBean = (ApplyOffonBean) getIntent().getSerializableExtra("offon");
    }

    /**
     * Toggling the checkbox from the tips text also toggles tvConfirm2 through the listener set in
     * initView.
     */
    @OnClick(R.id.tv_tips)
    void clickCheck() {

        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
        } else {
            checkBox.setChecked(true);
        }

    }

    @OnClick(R.id.tv_confirm)
    void clickConfirm() {

        // A flag of 1 opens phone-code verification tagged with uiType "degree"; any other value
        // opens the edit page directly.
        if (1 == bean.getIsPushSms()) {//是否使用手机验证短信验证码核验身份，1是，0否
            Intent in = new Intent(this, UpdatePhoneCodeActivity.class);
            in.putExtra("uiType", "degree");
            in.putExtra("bean", bean);
            startActivity(in);
        } else {
            Intent in = new Intent(this, DegreeEditActivity.class);
            in.putExtra("bean", bean);
            startActivity(in);
        }
        // Finishing here means going back from the next page does not return to this one.
        finish();
    }

    @OnClick(R.id.tv_confirm2)
    void clickConfirm2() {
        // Requires bean to be non-null; missing stuInfo counts as incomplete. Every listed field must be non-empty
        // before the apply page opens.
        if (checkBox.isChecked()) {
            //判断是否 信息是否完整，缺少的话，去完善一下信息


            if (bean.getStuInfo() == null
                    || EmptyUtils.isEmpty(bean.getStuInfo().getStudentName())
                    || EmptyUtils.isEmpty(bean.getStuInfo().getSex())
                    || EmptyUtils.isEmpty(bean.getStuInfo().getBirthdayStr())
                    || EmptyUtils.isEmpty(bean.getStuInfo().getSchoolNumber())
                    || EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo())
                    || EmptyUtils.isEmpty(bean.getStuInfo().getSpecialty())
                    || EmptyUtils.isEmpty(bean.getStuInfo().getSpecialtyLevelGroup())) {
                // After the prompt, it reuses clickConfirm, which routes to verification or
                // editing and finishes this activity.
                MyToastUtil.showShort("请先完善缺少的信息");
                clickConfirm();
            } else {
                Intent in = new Intent(this, DegreeApplyActivity.class);
                in.putExtra("bean", bean);
                // Sends a fixed status string of "-99" with the bean for the apply page to read.
                in.putExtra("status", "-99");
                startActivity(in);
                finish();
            }


        }
    }

}
