/*
 * Shows the signed-in member's profile as read-only text. On each resume, getData builds a
 * FragmentMemberPresenter with an anonymous view and calls memberCenter. Of that view's callbacks,
 * only memberCenterSuccess does any work: it fills the bound views from the returned MemberBean
 * and then hands the bean to updateMember. updateMember keeps the bean in member, stores it via
 * SPUtil under the key "member", shows or hides the ID-card row, and posts an UpdateMemberEvent on
 * RxBus. ButterKnife binds the views in onCreate, which runs before onResume starts the request.
 * The only action on this screen is the back arrow.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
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
import cn.com.lorrania.edu.presenter.FragmentMemberPresenter;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.FragmentMemberView;
import cn.com.lorrania.edu.view.base.BaseView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

/**
 * Member data does not come through this screen's own presenter. It comes from the separate
 * FragmentMemberPresenter that getData creates.
 */
public class PersonalInforActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.iv_head)
    ImageView ivIcon;
    /**
     * Row holding the major. memberCenterSuccess hides it when the major name is empty.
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
    @BindView(R.id.ly_update_idcard)
    RelativeLayout lyUpdateIdcard;

    @BindView(R.id.tv_teachingName)
    TextView tvTeachingName;

    @BindView(R.id.tv_demobilized)
    TextView tvDemobilized;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;

    @BindView(R.id.tv_nation)
    TextView tvNation;

    /**
     * Section shown only when the loaded member has a non-empty school number.
     */
    @BindView(R.id.ll_has_school_no)
    LinearLayout llHasSchoolNo;

    /**
     * The last member received from memberCenter. It is null until the first successful response.
     */
    private MemberBean member;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds every @BindView field and the back-arrow click. Until this runs, each view field
        // is null.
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
    protected int getLayoutId() {
        return R.layout.activity_persinal_info;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("个人信息");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request runs again on every resume, so changes made on other screens appear when the
        // user returns here.
        getData();
    }

    private void getData() {
        // A new presenter and listener are created on each call. The other callbacks are empty, so
        // loading, sign-out and removal results produce no visible change here.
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
                // A null result leaves every view as it was and skips updateMember.
                if (result != null) {
                    if (EmptyUtils.isNotEmpty(result.getSchoolNumber())) {
                        llHasSchoolNo.setVisibility(View.VISIBLE);
                    } else {
                        llHasSchoolNo.setVisibility(View.GONE);
                    }
                    String majorName = result.getMajorName();

                    // Loads the member photo URL as a circle; if loading fails, head_default is
                    // shown. updateMember loads the same URL into the same view again.
                    Glide.with(PersonalInforActivity.this)
                            .load(result.getMemberPhotoUrl())
                            .apply(new RequestOptions().error(R.drawable.head_default).circleCrop()).into(ivIcon);
                    // An empty name or birthday is shown as blank text rather than placeholder
                    // text.
                    tvName.setText(EmptyUtils.isEmpty(result.getMemberName()) ? "" : result.getMemberName());
                    tvSex.setText(result.getSexTranslation());
                    tvBirthday.setText(EmptyUtils.isEmpty(result.getBirthday()) ? "" : result.getBirthday());
                    // Masks the middle of the ID number: the first six characters, eight
                    // asterisks, then everything from index 14. An 18-character number stays 18
                    // long: 6 + 8 + 4. A number shorter than 14 characters is shown fully masked.
                    tvIdcard.setText(EmptyUtils.isEmpty(result.getIdCard()) ? "" : result.getIdCard().length() < 14 ? "********" : (result.getIdCard().substring(0, 6) + "********" + result.getIdCard().substring(14)));
                    tvNation.setText(EmptyUtils.toString(result.getNationName()));
                    // A member without a school number sees "未绑定" here, and the section holding
                    // this row is hidden as well.
                    tvStudynum.setText(EmptyUtils.isEmpty(result.getSchoolNumber()) ? "未绑定" : result.getSchoolNumber());
                    tvProfession.setText(EmptyUtils.isEmpty(result.getMajorName()) ? "无" : result.getMajorName());
                    pro1.setVisibility(EmptyUtils.isEmpty(result.getMajorName()) ? View.GONE : View.VISIBLE);
                    // The station and point names are joined with no separator, so "A" and "B"
                    // show as "AB".
                    tvTeachingName.setText(result.getTeachingStationName() + result.getTeachingPointName());
                    tvDemobilized.setText(result.getDemobilizedStr());
                    tvStartTime.setText(result.getAdmissionBatchName());

                    // Runs only for a non-null result, after every view has been filled.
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

    private void updateMember(MemberBean bean) {
        this.member = bean;
        Glide.with(this)
                .load(bean.getMemberPhotoUrl())
                .apply(new RequestOptions().error(R.drawable.head_default).circleCrop()).into(ivIcon);
        // Writes the whole bean through SPUtil under the key "member". The same key is written by
        // the editable profile screen.
        SPUtil.setObject("member", member);
        if (bean != null) {
            // Uses TextUtils here, while memberCenterSuccess uses EmptyUtils to decide the
            // school-number section.
            if (TextUtils.isEmpty(bean.getSchoolNumber())) {
                //非学员
                lyUpdateIdcard.setVisibility(View.GONE);
            } else {
                //学员
                lyUpdateIdcard.setVisibility(View.VISIBLE);
            }
            // Posted after every successful load, not only after an edit, so subscribers are
            // notified on each resume.
            RxBus.getInstance().post(new UpdateMemberEvent(true));

        }
    }

    @OnClick(R.id.iv_back)
    void clickBack() {
        // Closes this screen and returns to the previous one.
        finish();
    }


}
