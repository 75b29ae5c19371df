/*
 * Account-deletion page that shows the logged-in member's masked phone number and school number,
 * with yes and no buttons. The yes button only opens a dialog saying that deletion cannot be done
 * online, and the no button closes the page. Nothing here removes the account.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.StringUtils;
import cn.com.lorrania.edu.view.base.BaseView;

/**
 * 描述 注销账号
 */
public class DeleteActivity extends BaseActivity<BasePresenter> implements BaseView {
    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();

        setPageTitle("注销账号");

        // If no member is stored, the phone text keeps the value from the layout.
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            // The phone number goes through StringUtils.hidePhone before display, while the school
            // number is shown as stored, inside parentheses.
            tvPhone.setText("注销账号：" + StringUtils.hidePhone(member.getMobilePhone())
                    + "(" + member.getSchoolNumber() + ")");
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delete;
    }


    @OnClick(R.id.tv_yes)
    void clickYes() {
        // The dialog has only a dismiss button, so the activity stays open after it closes.
        new AlertDialog.Builder(this)
                .setTitle("温馨提示")
                .setMessage("系统升级中，无法进行线上注销，请您联系客服解决，给您带来的不便，我们深表歉意")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    @OnClick(R.id.tv_no)
    void clickNo() {
        // Closes the page without taking any other action.
        finish();
    }
}
