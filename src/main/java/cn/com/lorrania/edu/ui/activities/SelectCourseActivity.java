/*
 * Lets a member confirm course selection for the first term of the member stored in SPUtil.
 * initView fills the header text and a two-column grid, then getData loads that term's courses
 * with every one checked. Each check change, from a row or from the select-all box, reruns
 * setLoginBackground. That method enables the confirm button only when all courses are checked.
 * Confirm calls the presenter; on success the stored member is updated and the course list screen
 * opens.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.SelectCourseAdapter;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.SelectCoursePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.SelectCourseView;

import java.util.ArrayList;
import java.util.List;

public class SelectCourseActivity extends BaseActivity<SelectCoursePresenter> implements SelectCourseView {

    @BindView(R.id.tv_title1) TextView tvTitle;
    @BindView(R.id.rv) RecyclerView rcv;
    @BindView(R.id.checkbox) CheckBox checkBox;
    @BindView(R.id.tv_ok) TextView tvConfirm;
    @BindView(R.id.tv_point_name) TextView tvPointName;
    @BindView(R.id.tv_phone_name) TextView tvPhoneName;

    /**
     * Shared with the adapter, so getData refills this list in place rather than replacing it.
     */
    List<MemberBean.TermCourses.Courses> lists = new ArrayList<>();
    SelectCourseAdapter selectAdapter;

    @Override
    protected SelectCoursePresenter createPresenter() {
        return new SelectCoursePresenter(this);
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_course;
    }

    @Override protected void initView() {
        super.initView();

        setPageTitle("我的课程");

        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if(null != memberBean){
            // Needs at least one term in the stored member; the header uses the first term's name.
            tvTitle.setText(memberBean.getTermCourses().get(0).getTermName() + "学期即将正式开启\n请根据教学计划进行自主选课");
            tvPointName.setText("归属教学站点："+ memberBean.getTeachingStationName()+memberBean.getTeachingPointName());
            // Masks the middle of the phone number, so "13812345678" shows as "138****5678". The
            // number must have at least 11 characters, or substring throws.
            tvPhoneName.setText("手机号："+ memberBean.getMobilePhone().substring(0,3) +"****"+ memberBean.getMobilePhone().substring(7,11));
        }

        selectAdapter = new SelectCourseAdapter(R.layout.item_select_course, lists, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLoginBackground();
            }
        });
        GridLayoutManager manager = new GridLayoutManager(this,2);
        rcv.setLayoutManager(manager);
        rcv.setAdapter(selectAdapter);
        selectAdapter.notifyDataSetChanged();

        getData();
    }

    public void getData(){
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if(null != memberBean){
            lists.clear();
            // Each loaded course starts checked. Unchecking any of them later makes
            // setLoginBackground disable confirm.
            lists.addAll(memberBean.getTermCourses().get(0).getCourses());
            for (MemberBean.TermCourses.Courses bean: lists){
                bean.setChecked(true);
            }
            selectAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Applies the box's new state to every course, then rechecks whether confirm may be enabled.
     */
    @OnClick(R.id.checkbox) void checkAll() {
        if (checkBox.isChecked()){
            selectAdapter.checkAll(true);
        }else {
            selectAdapter.checkAll(false);
        }
        setLoginBackground();
    }

    @OnClick(R.id.tv_point) void notPoint(){
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        if (null != memberBean)
            DialogUtil.showTipDialog(this, "提示", "你当前的教学站点不是" + memberBean.getTeachingStationName()+memberBean.getTeachingPointName()+"时，请", "前往变更", new DialogUtil.OnConfirmListener() {
                @Override public void onConfirm() {
                    startActivity(new Intent(SelectCourseActivity.this, RequestsActivity.class));
                }
            });
    }

    @OnClick(R.id.tv_phone) void notPhone(){
        DialogUtil.showTipDialog(this, "提示", "当前手机号不再使用时，请", "前往变更", new DialogUtil.OnConfirmListener() {
            @Override public void onConfirm() {
                startActivity(new Intent(SelectCourseActivity.this, UpdatePhoneBeforeActivity.class));
            }
        });
    }

    @OnClick(R.id.tv_ok) void confirm(){
       basePresenter.ccConfirm();
    }

    private void setLoginBackground() {
        // An empty course list leaves isEnable true, so confirm is enabled.
        Boolean isEnable = true;
        for (MemberBean.TermCourses.Courses courses : lists){
            if (!courses.isChecked()){
                isEnable = false;
                break;
            }
        }

        if (isEnable) {
            tvConfirm.setBackgroundResource(R.drawable.bg_btn_on_red);
            tvConfirm.setEnabled(true);
        }else {
            tvConfirm.setBackgroundResource(R.drawable.bg_btn_off);
            tvConfirm.setEnabled(false);
        }
    }

    @Override
    public void getDataSuccess() {
        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        // Sets isChoiceCourse to 0 on the stored member and saves it back before leaving. A
        // missing stored member makes this line throw.
        memberBean.setIsChoiceCourse(0);
        SPUtil.setObject("member", memberBean);
        startActivity(new Intent(this, CourseListActivity.class));
        finish();
    }

    @Override
    public void getDataFail(String message) {
        showToast(message);
    }
}
