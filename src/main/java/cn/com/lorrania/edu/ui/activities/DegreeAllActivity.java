/*
 * Shows a student's profile from a DegreeInfoBean passed in the launching intent as the
 * serializable extra "bean". On every resume getData reads the bean again and fills the photo,
 * name, gender, student number, ID number, birthday, specialty and level. The gender comes from
 * the ID number, and the ID number is masked unless the bean says otherwise. The ID card section
 * appears only when at least one card image is present.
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

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.DegreeInfoBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.IdCardUtils;
import cn.com.lorrania.edu.view.base.BaseView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class DegreeAllActivity extends BaseActivity<BasePresenter> implements BaseView {


    /**
     * Filled in by DegreeAllActivity_ViewBinding when ButterKnife.bind runs in onCreate.
     */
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

    /**
     * ID card section title and container; getData only ever makes these visible and never hides
     * them.
     */
    @BindView(R.id.rl_id_card_title)
    RelativeLayout rlIdCardTitle;
    @BindView(R.id.ll_id_card)
    LinearLayout llIdCard;
    @BindView(R.id.iv_id_card_1)
    ImageView ivIdcard1;
    @BindView(R.id.iv_id_card_2)
    ImageView ivIdcard2;

    /**
     * Profile read from the launching intent, reassigned on every resume.
     */
    private DegreeInfoBean bean;


    @Override
    protected BasePresenter createPresenter() {
        // Uses a plain BasePresenter, since the page only displays the data it is handed.
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        setPageTitle("个人信息");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_degree_all;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume repaints every field from the same intent extra, so the result
        // does not change unless the intent is replaced.
        getData();

    }

    private void getData() {
        bean = (DegreeInfoBean) getIntent().getSerializableExtra("bean");

        // A missing bean or missing student info leaves every view as the layout defines it.
        if (bean != null) {
            if(bean.getStuInfo()!=null){
                //头像
                Glide.with(this).load(bean.getStuInfo().getOneInchPhoto())
                        .apply(new RequestOptions().error(R.drawable.icon_apply_default).circleCrop())
                        .into(ivIcon);
                //姓名
                tvName.setText(EmptyUtils.toString(bean.getStuInfo().getStudentName()));

                //性别
                String sex = IdCardUtils.getGender(bean.getStuInfo().getCredentialNo());
                // A getGender result of "0" shows 男 and "1" shows 女; anything else, including
                // null, shows 未知.
                if ("0".equals(sex)) {
                    tvSex.setText("男");
                } else if ("1".equals(sex)) {
                    tvSex.setText("女");
                } else {
                    tvSex.setText("未知");
                }
                //学号
                tvStudynum.setText(EmptyUtils.toString(bean.getStuInfo().getSchoolNumber()));
                //身份证号
                if ("0".equals(bean.getIdCardEncode())) {
                    // An idCardEncode of "0" shows the number in full; any other value, including
                    // null, masks it.
                    tvIdcard.setText(EmptyUtils.toString(bean.getStuInfo().getCredentialNo()));
                } else {
                    // The masked form keeps characters 0–5, adds eight asterisks, then appends
                    // everything from index 14 on, and Math.min keeps both substring bounds inside
                    // the string. For example, an 18-character number gives 6 + 8 stars + the last
                    // 4 = 18 characters; a 10-character one gives its first 6 plus 8 stars and no
                    // tail; a number EmptyUtils treats as empty shows empty text.
                    String s = EmptyUtils.isEmpty(bean.getStuInfo().getCredentialNo()) ? "" : bean.getStuInfo().getCredentialNo().substring(0, Math.min(6, bean.getStuInfo().getCredentialNo().length())) + "********" + bean.getStuInfo().getCredentialNo().substring(Math.min(14, bean.getStuInfo().getCredentialNo().length()));
                    tvIdcard.setText(s);
                }

                //生日
                tvBirthday.setText(EmptyUtils.toString(bean.getStuInfo().getBirthdayStr()));
                //专业
                tvProfession.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialty()));
                //专业层次
                tvArrangement.setText(EmptyUtils.toString(bean.getStuInfo().getSpecialtyLevelGroup()));

                // The first image slot is shown only when the list has at least one entry and that
                // entry is not empty; showing it also reveals the section title and container.
                if (bean.getIdCardList() != null && bean.getIdCardList().size() > 0 && EmptyUtils.isNotEmpty(bean.getIdCardList().get(0))) {
                    rlIdCardTitle.setVisibility(View.VISIBLE);
                    llIdCard.setVisibility(View.VISIBLE);
                    ivIdcard1.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getIdCardList().get(0)).into(ivIdcard1);
                }

                // The second slot is checked on its own, so an entry at index 1 alone still
                // reveals the section, while ivIdcard1 keeps whatever visibility the layout gives
                // it.
                if (bean.getIdCardList() != null && bean.getIdCardList().size() > 1 && EmptyUtils.isNotEmpty(bean.getIdCardList().get(1))) {
                    rlIdCardTitle.setVisibility(View.VISIBLE);
                    llIdCard.setVisibility(View.VISIBLE);
                    ivIdcard2.setVisibility(View.VISIBLE);
                    Glide.with(this).load(bean.getIdCardList().get(1)).into(ivIdcard2);
                }

            }

        }
    }
}
