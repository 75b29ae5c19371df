/*
 * First step of changing the phone number: shows the stored current number and offers a continue
 * action and a help action. Both actions open a child screen with request code 100. When a child
 * returns RESULT_OK with "isClose" true, this screen passes the "phone" extra on to its own caller
 * and finishes, so the whole flow closes back to where it began.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Activity;
import android.content.Intent;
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
import cn.com.lorrania.edu.view.base.BaseView;

public class UpdatePhoneBeforeActivity extends BaseActivity<BasePresenter> implements BaseView {

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_goto)
    TextView tvGoto;

    private String phoneString;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone_before;
    }

    @Override
    protected BasePresenter createPresenter() {
        // A plain presenter is enough because this screen makes no presenter calls.
        return new BasePresenter<>(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("更换手机号");
        // If no member is stored, the phone text keeps the layout's default.
        MemberBean member= SPUtil.getObject("member",MemberBean.class);
        if(member!=null){
            phoneString=member.getMobilePhone();
            tvPhone.setText(phoneString);
        }
    }

    @OnClick({R.id.tv_goto})
    void confirm(){
        // The verification screen is opened without a "uiType" extra, so after verification it
        // goes on to UpdatePhoneActivity.
        startActivityForResult(new Intent(UpdatePhoneBeforeActivity.this,UpdatePhoneCodeActivity.class),100);
    }

    @OnClick({R.id.tv_need_help, R.id.ll_need_help})
    void needHelp(){
        // Shares request code 100 with confirm, so onActivityResult handles results from either
        // screen the same way.
        startActivityForResult(new Intent(UpdatePhoneBeforeActivity.this, NeedHelpActivity.class),100);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, including a cancel or a missing intent, leaves this screen open.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean isClose = data.getBooleanExtra("isClose", false);
                if (isClose) {
                    Intent intent = new Intent();
                    // Relays the new number so the caller can show it without reloading.
                    intent.putExtra("phone",data.getStringExtra("phone"));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                }
            }
        }
    }

}
