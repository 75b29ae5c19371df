/*
 * Security check before an account change: sends an SMS code to the stored phone number and
 * verifies what the user types. The "uiType" extra picks what follows a successful check.
 * "graduation" opens GraduationEditActivity for a result, "degree" opens DegreeEditActivity with
 * the forwarded "bean" extra and closes this screen, and any other value, or none, opens
 * UpdatePhoneActivity for a result. A text watcher switches the submit button's background between
 * an active and an off look as the code field fills. When a child returns RESULT_OK with
 * "isClose", the result is relayed upward so UpdatePhoneBeforeActivity can close as well.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.UpdatePhoneCodePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.UpdatePhoneView;

import com.blankj.utilcode.util.StringUtils;

public class UpdatePhoneCodeActivity extends BaseActivity<UpdatePhoneCodePresenter> implements UpdatePhoneView {

    @BindView(R.id.et_vcode)
    EditText etVcode;

    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    @BindView(R.id.tv_goto)
    TextView tvGoto;

    @BindView(R.id.tv_phone)
    TextView tvPhone;

    @BindView(R.id.tv_need_help)
    TextView tvNeedHelp;

    /**
     * phoneString is the stored current number. codeString is the code taken at submit,
     * etVcodeString is the live code text used for the button look, and uiType chooses the next
     * screen.
     */
    private String phoneString,codeString,etVcodeString,uiType;

    private TimeCount countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone_code;
    }

    @Override
    protected UpdatePhoneCodePresenter createPresenter() {
        return new UpdatePhoneCodePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because the listener is attached to the bound etVcode
        // field.
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("安全验证");
        uiType=getIntent().getStringExtra("uiType");
        // Set to 60000 ms with a 1000 ms step on the send-code view, and started only after a
        // successful send.
        countDownTimer=new TimeCount(60000,1000,tvGetcode);
        MemberBean member= SPUtil.getObject("member",MemberBean.class);
        if(member!=null){
            phoneString=member.getMobilePhone();
            tvPhone.setText(phoneString);
        }
    }

    private void initListener() {
        etVcode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Read from the field rather than from s, trimmed, so spaces alone count as empty.
                etVcodeString = etVcode.getText().toString().trim();
                setLoginBackground();
            }
        });

    }
    private void setLoginBackground() {
        // Only the background changes; the button stays clickable, and confirm checks for an empty
        // code again.
        if (!StringUtils.isEmpty(etVcodeString)) {
            tvGoto.setBackgroundResource(R.drawable.bg_btn_on_red);
        } else {
            tvGoto.setBackgroundResource(R.drawable.bg_btn_off);
        }
    }

    @Override
    public void updateSuccess(Object baseObjectBean) {
        if("graduation".equals(uiType)){
            // Same request code 100 as the other branches, so its result goes through
            // onActivityResult too.
            startActivityForResult(new Intent(UpdatePhoneCodeActivity.this,GraduationEditActivity.class),100);
        }else if("degree".equals(uiType)){
            Intent intent=new Intent(UpdatePhoneCodeActivity.this,DegreeEditActivity.class);
            intent.putExtra("bean",getIntent().getSerializableExtra("bean"));
            startActivity(intent);
            // This branch closes at once instead of waiting for a result, so "isClose" does not
            // flow back through it.
            finish();
        }else{
            // Default for the phone-change flow; UpdatePhoneActivity's "isClose" result makes
            // onActivityResult close this screen.
            startActivityForResult(new Intent(UpdatePhoneCodeActivity.this,UpdatePhoneActivity.class),100);
        }

    }

    @OnClick({R.id.tv_getcode})
    void sendCode(){
        // Sends to the number loaded in initView; the user cannot edit the target number here.
        basePresenter.sendCode(phoneString);
    }
    @OnClick({R.id.tv_need_help})
    void needHelp(){
        Intent intent=new Intent(UpdatePhoneCodeActivity.this, NeedHelpActivity.class);
        // Forwards uiType so the help screen knows which flow it was opened from.
        intent.putExtra("uiType",uiType);
        startActivityForResult(intent,100);
    }

    @Override
    public void sendCodeSuccess(String message) {
        showToast("发送成功，注意查收");
        // The countdown starts only after the server confirms the send.
        countDownTimer.start();
    }

    @OnClick({R.id.tv_goto})
    void confirm(){
        codeString=etVcode.getText().toString().trim();
        if (TextUtils.isEmpty(codeString)) {
            showToast("请输入验证码");
            return;
        }
        MemberBean member= SPUtil.getObject("member",MemberBean.class);
        // The stored member only gates the call; the code is checked against phoneString loaded in
        // initView.
        if(member!=null){
            basePresenter.commit(phoneString,codeString);
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button after destruction.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests from all three launch points use code 100, so any child that returns RESULT_OK
        // with "isClose" closes this screen.
        if(requestCode == 100 && resultCode == Activity.RESULT_OK){
            if(data!=null){
            boolean isClose=data.getBooleanExtra("isClose",false);
            if(isClose){

                    Intent intent=new Intent();
                    // Sets "isClose" again so UpdatePhoneBeforeActivity, which also checks it,
                    // finishes in turn with the new phone.
                    intent.putExtra("isClose",true);
                    intent.putExtra("phone",data.getStringExtra("phone"));
                    setResult(Activity.RESULT_OK,intent);
                    finish();
                    }
            }
        }
    }
}
