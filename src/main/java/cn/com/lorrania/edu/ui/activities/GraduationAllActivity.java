/*
 * Fills a student profile screen from a GraduationInfoBean passed in the intent extra "bean".
 * ButterKnife binds the views in onCreate, and getData runs on every onResume to read the extra
 * again and fill the views. The text fields are filled only when the bean and its student info are
 * both present. The ID card and station image sections are made visible only when their lists hold
 * a non-empty entry, and nothing here hides them again.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.GraduationInfoBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.view.base.BaseView;

import com.bumptech.glide.Glide;

/**
 * 综合信息
 */
public class GraduationAllActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.iv_head)//头像
            ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;//姓名
    @BindView(R.id.tv_sex)
    TextView tvSex;//性别
    @BindView(R.id.tv_studynum)
    TextView tvStudynum;//学号
    @BindView(R.id.tv_idcard)
    TextView tvIdcard;//身份证号
    @BindView(R.id.tv_nation)
    TextView tvNation;//民族
    @BindView(R.id.tv_profession)
    TextView tvProfession;//专业名称
    @BindView(R.id.tv_arrangement)
    TextView tvArrangement;//教学安排
    @BindView(R.id.tv_teachingName)
    TextView tvTeachingName;//教学点名称
    @BindView(R.id.tv_phone)
    TextView tvPhone;//手机号
    @BindView(R.id.tv_phone2)
    TextView tvPhone2;//其他手机号

    @BindView(R.id.rl_id_card_title)
    RelativeLayout rlIdCardTitle;
    @BindView(R.id.ll_id_card)
    LinearLayout llIdCard;
    @BindView(R.id.iv_id_card_1)
    ImageView ivIdcard1;
    @BindView(R.id.iv_id_card_2)
    ImageView ivIdcard2;

    @BindView(R.id.rl_point_title)
    RelativeLayout rlPointTitle;
    @BindView(R.id.ll_point)
    LinearLayout llPoint;
    @BindView(R.id.iv_point)
    ImageView ivPoint;

    /**
     * Reassigned from the intent on each getData call and only read inside that method.
     */
    private GraduationInfoBean bean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_graduation_all;
    }

    @Override
    protected BasePresenter createPresenter() {
        // The activity passes itself as the BaseView, so the presenter keeps the plain base type
        // rather than a screen-specific one.
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bound view fields stay null until this runs. It must happen here because onCreate
        // always runs before the onResume that calls getData.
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

    /**
     * Reached through the debounced listener that the binding class attaches to iv_back.
     */
    @OnClick(R.id.iv_back)
    void clickBack() {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("个人信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on every resume refills the views from the current intent. Coming back from
        // another screen repeats the same binding without any network call here.
        getData();
    }

    private void getData() {
        // Null when the extra is absent, and the null checks below handle that case.
        bean = (GraduationInfoBean) getIntent().getSerializableExtra("bean");
        // Both checks are needed because the image sections below still run when the bean exists
        // but its student info is null.
        if (bean != null && bean.getStuInfo() != null) {
            // If the photo load fails, Glide shows the ic_head_err drawable instead.
            Glide.with(this).load(bean.getStuInfo().getOneInchPhoto()).error(R.drawable.ic_head_err).into(ivIcon);
            tvName.setText(EmptyUtils.toString(bean.getStuInfo().getStudentName()));
            // Only a result of "0" from getGender gives 男. Any other value, including null, gives
            // 女.
            tvSex.setText("0".equals(IdCardUtils.getGender(bean.getStuInfo().getCredentialNo())) ? "男" : "女");
            tvStudynum.setText(EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));
            // A flag of exactly "0" shows the full number. Any other value, null included, falls
            // through to the masked form.
            if ("0".equals(bean.getIdCardEncode())) {
                tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
            } else {
                // Keeps the first 6 characters and everything from index 14. An 18-character
                // number becomes 6 characters, 8 stars and the last 4. A value shorter than 14
                // characters is shown as stars only.
                tvIdcard.setText(EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "" : bean.getStuInfo().getCredentialNo().length() < 14 ? "********" : bean.getStuInfo().getCredentialNo().substring(0, 6) + "********" + bean.getStuInfo().getCredentialNo().substring(14));
            }
            tvNation.setText(EmptyUtils.toString(bean.getStuInfo().getNationName()));
            tvProfession.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialty()));
            tvArrangement.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));
            // The two work unit values are joined with no separator, so "A" and "B" display as
            // "AB".
            tvTeachingName.setText(EmptyUtils.toString(bean.getStuInfo().getWorkUnit1()) + EmptyUtils.toString(bean.getStuInfo().getWorkUnit2()));
            tvPhone.setText(EmptyUtils.toString(bean.getStuInfo().getMobilePhone()));
            tvPhone2.setText(EmptyUtils.toString(bean.getStuInfo().getPhoneNumber()));
        }
        // A non-null bean with null student info continues here, so its images can still appear.
        if (bean == null) {
            return;
        }
        // The title row and container become visible if either ID image exists. Each image checks
        // the list size before get, so an empty or one-item list cannot throw.
        if (bean.getIdCardList() != null && bean.getIdCardList().size() > 0 && EmptyUtils.isNotEmpty(bean.getIdCardList().get(0))) {
            rlIdCardTitle.setVisibility(View.VISIBLE);
            llIdCard.setVisibility(View.VISIBLE);
            ivIdcard1.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.getIdCardList().get(0)).into(ivIdcard1);
        }
        // Checked on its own, so when only index 1 is non-empty, ivIdcard1 keeps whatever
        // visibility the layout gives it.
        if (bean.getIdCardList() != null && bean.getIdCardList().size() > 1 && EmptyUtils.isNotEmpty(bean.getIdCardList().get(1))) {
            rlIdCardTitle.setVisibility(View.VISIBLE);
            llIdCard.setVisibility(View.VISIBLE);
            ivIdcard2.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.getIdCardList().get(1)).into(ivIdcard2);
        }
        // Only the first station file is shown. Unlike the ID images, ivPoint's own visibility is
        // left as the layout sets it.
        if (bean.getStationFiles() != null && bean.getStationFiles().size() > 0 && EmptyUtils.isNotEmpty(bean.getStationFiles().get(0))) {
            rlPointTitle.setVisibility(View.VISIBLE);
            llPoint.setVisibility(View.VISIBLE);
            Glide.with(this).load(bean.getStationFiles().get(0)).into(ivPoint);
        }
    }
}
