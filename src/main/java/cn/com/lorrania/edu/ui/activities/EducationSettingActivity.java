/*
 * Builds a menu screen with two vertical lists of menu entries and a term label. initView attaches
 * an adapter to each list field and asks the presenter for the menus. It reads the stored member
 * and, for login type "0", also requests the term list. The presenter reports back through
 * getMenuListSuccess and getTermListSuccess, which refill the lists or set the term. The label and
 * the chosen term live in the static MyApplication.termNo and termName. The term row opens
 * TermListActivity only after hasCourseMember approves the current member.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.MemberIconsAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.module.MenuListBean;
import cn.com.lorrania.edu.module.TermBean;
import cn.com.lorrania.edu.presenter.EducationSettingPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.ButtonUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.EducationSettingView;

import java.util.ArrayList;
import java.util.List;

/**
 * 军士远程教育首页
 */

public class EducationSettingActivity extends BaseActivity<EducationSettingPresenter> implements EducationSettingView {

    /**
     * These fields are null until ButterKnife.bind runs in onCreate, so no code may touch them
     * before that.
     */
    @BindView(R.id.ll_term)
    LinearLayout llTerm;
    @BindView(R.id.tv_term)
    TextView tvTerm;
    @BindView(R.id.rcv_menu_before)
    RecyclerView rcvMenuBefore;
    @BindView(R.id.rcv_menu_other)
    RecyclerView rcvMenuOther;


    /**
     * Each adapter keeps a reference to its list below. The lists are therefore refilled in place
     * with clear/addAll and followed by notifyDataSetChanged, never reassigned.
     */
    private MemberIconsAdapter menuBeforeAdapter;//功能菜单适配器
    private MemberIconsAdapter menuOtherAdapter;//功能菜单适配器
    private List<MenuListBean.Menu> menuBeforeList = new ArrayList<>();//功能菜单列表
    private List<MenuListBean.Menu> menuOtherList = new ArrayList<>();//功能菜单列表
    private List<TermBean.Term> termList = new ArrayList<>();//学期列表
    private MemberBean member;

    @Override
    protected EducationSettingPresenter createPresenter() {
        return new EducationSettingPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and connects the rl_term click to clickTerm through
        // EducationSettingActivity_ViewBinding.
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_education_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("军士远程教育");

        //前置菜单适配器
        menuBeforeAdapter = new MemberIconsAdapter(R.layout.item_member_icon, menuBeforeList, this, null);
        LinearLayoutManager managerBefore = new LinearLayoutManager(this);
        rcvMenuBefore.setLayoutManager(managerBefore);
        rcvMenuBefore.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvMenuBefore.setAdapter(menuBeforeAdapter);

        //其他菜单适配器
        menuOtherAdapter = new MemberIconsAdapter(R.layout.item_member_icon, menuOtherList, this, null);
        LinearLayoutManager managerOther = new LinearLayoutManager(this);
        rcvMenuOther.setLayoutManager(managerOther);
        rcvMenuOther.addItemDecoration(new RecyclerView.ItemDecoration() {
        });
        rcvMenuOther.setAdapter(menuOtherAdapter);

        // Menus are requested for every visitor, logged in or not. The result arrives in
        // getMenuListSuccess.
        basePresenter.getMenuList();//获取列表

        // A null object under the "member" key means nobody is logged in.
        member = SPUtil.getObject("member", MemberBean.class);//获取会员对象
        if (member != null) {
            // Shows the term kept in MyApplication.termName, which may still be empty until
            // getTermListSuccess fills it.
            tvTerm.setText(MyApplication.termName);
            //正式学员才会有学期
            if ("0".equals(member.getLoginType())) {
                //获取学期列表
                basePresenter.getTermList();
            }
        } else {
            //没有登录显示默认提示
            tvTerm.setText("登录查看完整学期计划");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //有重新更改了学期,所以重新再给TextView设置文字
        member = SPUtil.getObject("member", MemberBean.class);//获取会员对象
        if (member != null) {
            tvTerm.setText(MyApplication.termName);
        } else {
            //没有登录显示默认提示
            tvTerm.setText("登录查看完整学期计划");
        }
    }

    @OnClick({R.id.rl_term})
    void clickTerm(View view) {
        // A repeat tap on the same view id that ButtonUtils counts as too fast is ignored.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        //选择学期
        if (hasCourseMember(this)) {
            // A false result from hasCourseMember has already redirected to login or shown a tip,
            // so nothing more is done here.
            startActivity(new Intent(this, TermListActivity.class));
        }
    }

    @Override
    public void getTermListSuccess(List<TermBean.Term> datas) {
        // An empty result leaves termList and the label as they were.
        if (!EmptyUtils.isEmpty(datas)) {
            termList.clear();
            termList.addAll(datas);
            // A current term is picked only when termNo or termName is still empty. For example,
            // with terms A (isNowTerm "0") and B (isNowTerm "1"), the label and both globals
            // become B's. If no entry has "1", nothing changes.
            if (EmptyUtils.isEmpty(MyApplication.termNo) || EmptyUtils.isEmpty(MyApplication.termName)) {
                //设置为当前学期
                for (TermBean.Term term : datas) {
                    if ("1".equals(term.getIsNowTerm())) {
                        tvTerm.setText(term.getTermName());
                        MyApplication.termNo = term.getTermNo();
                        MyApplication.termName = term.getTermName();
                        break;
                    }
                }
            } else {
                tvTerm.setText(MyApplication.termName);
            }
        }
    }

    @Override
    public void getMenuListSuccess(MenuListBean datas) {
        // Each section is refreshed on its own, so a null section keeps its earlier entries.
        if (datas != null && datas.getMenuBefore() != null) {
            this.menuBeforeList.clear();
            this.menuBeforeList.addAll(datas.getMenuBefore());
            menuBeforeAdapter.notifyDataSetChanged();
        }
        if (datas != null && datas.getMenuOther() != null) {
            this.menuOtherList.clear();
            this.menuOtherList.addAll(datas.getMenuOther());
            menuOtherAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判断当前是否为正式学员,未登录时跳转登录页
     *
     * @return true:正式学员, false:其他
     */
    private boolean hasCourseMember(Activity activity) {
        // The member is read fresh from storage rather than from the field, so the check uses the
        // current login.
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member == null) {//未登录
            // Not logged in: the login screen opens and false stops the caller.
            activity.startActivity(new Intent(this, LoginActivity.class));
            return false;
        } else {
            if ("1".equals(member.getLoginType())) {//临时会员
                // Login types "1" and "2" only get a tip dialog, and its confirm callback does
                // nothing further. Only "0" returns true; any other value returns false silently.
                DialogUtil.showTipDialog(activity, "提示", "请留意招生信息，成为正式学员体验完整功能", "知道了", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
                return false;
            } else if ("2".equals(member.getLoginType())) {//游客
                DialogUtil.showTipDialog(activity, "提示", "专业课程准备中，暂无学习数据", "知道了", new DialogUtil.OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                    }
                });
                return false;
            } else if ("0".equals(member.getLoginType())) {//正式学员
                return true;
            } else {
                return false;
            }
        }
    }
}
