/*
 * Binds a new phone number: the user enters the number, requests an SMS code, then submits both.
 * sendCode and confirm each read the stored "member" object for the school number, ID card, old
 * phone and token the presenter needs. A 60-second countdown starts only after the presenter
 * reports the code was sent, and it is cancelled in onDestroy. On a successful update the screen
 * posts refresh events and returns RESULT_OK with "isClose" and the new phone, which the calling
 * screens pass back up the chain.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.event.UpdateMemberEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.UpdatePhonePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.UpdatePhoneView;

import com.blankj.utilcode.util.RegexUtils;

public class UpdatePhoneActivity extends BaseActivity<UpdatePhonePresenter> implements UpdatePhoneView {

    @BindView(R.id.et_phone)
    EditText etPhone;

    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    @BindView(R.id.et_vcode)
    EditText etVcode;

    /**
     * phoneString is overwritten by both sendCode and confirm, so the value returned in the result
     * is the number last submitted.
     */
    private String studyNumString,idNumString,oldPhoneString,phoneString,codeString;

    private TimeCount countDownTimer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone;
    }

    @Override
    protected UpdatePhonePresenter createPresenter() {
        return new UpdatePhonePresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("绑定新手机号");
        // Built with 60000 ms total and a 1000 ms step and given the send-code view, but it is
        // only started from sendCodeSuccess.
        countDownTimer=new TimeCount(60000,1000,tvGetcode);
    }
    @Override
    public void updateSuccess(Object baseObjectBean) {
        // Posted before finishing so other screens can reload member and study data.
        RxBus.getInstance().post(new UpdateMemberEvent(true));
        RxBus.getInstance().post(new UpdateStudyEvent(true));
        showToast("修改成功");
        Intent intent=new Intent();
        // UpdatePhoneCodeActivity reads "isClose" in onActivityResult and closes itself too,
        // forwarding "phone".
        intent.putExtra("isClose",true);
        intent.putExtra("phone",phoneString);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }

    @OnClick({R.id.tv_getcode})
    void sendCode(){
        phoneString=etPhone.getText().toString().trim();
        // With no stored member nothing is sent and no message is shown. The phone number is not
        // format-checked here, unlike in confirm.
        MemberBean member= SPUtil.getObject("member",MemberBean.class);
        if(member!=null){
            basePresenter.sendCode(phoneString,"","",member.getSchoolNumber(),member.getIdCard());
        }
    }
    @Override
    public void sendCodeSuccess(String message) {
        showToast("发送成功，注意查收");
        // Started only once the server accepts the request, so a failed send does not lock the
        // button.
        countDownTimer.start();
    }

    @OnClick({R.id.tv_goto})
    void confirm(){
        phoneString=etPhone.getText().toString().trim();
        codeString=etVcode.getText().toString().trim();
        // The phone format is checked before the code, so a bad number reports first even when the
        // code is also empty.
        if (!RegexUtils.isMobileSimple(phoneString)) {
            showToast("请输入正确手机号");
            return;
        }
        if (TextUtils.isEmpty(codeString)) {
            showToast("请输入验证码");
            return;
        }
        MemberBean member= SPUtil.getObject("member",MemberBean.class);
        if(member!=null){
            // Sends the old number from the stored member, the new number, the code and the
            // session token.
            basePresenter.commit(member.getMobilePhone(),phoneString,codeString,member.getToken());
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so it does not keep updating the button after the screen is gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }

    }
}
