/*
 * Collects a name and an ID card number, asks the presenter to check that they match, and on
 * success opens the next step of the flow. It then passes that step's close result back to its own
 * caller. Two text watchers keep trimmed copies of both fields in etNameString and etCardString
 * and recolor the tvGoto button; confirm reads those copies, so it does nothing until both fields
 * have been edited. updateSuccess picks the next screen from the uiType extra read in initView,
 * and onActivityResult forwards that screen's answer.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.UpdatePhoneInfoPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.view.UpdatePhoneView;

import com.blankj.utilcode.util.StringUtils;

public class UpdatePhoneInfoActivity extends BaseActivity<UpdatePhoneInfoPresenter> implements UpdatePhoneView{
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_card)
    EditText etCard;
    @BindView(R.id.tv_goto)
    TextView tvGoto;


    /**
     * Trimmed text of etName, updated on every edit; it stays null until the first edit.
     */
    private String etNameString;
    private String etCardString;
    /**
     * Value of the "uiType" intent extra; it is null when the extra is absent, which sends
     * updateSuccess to UpdatePhoneActivity.
     */
    private String uiType;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_update_phone_info;
    }
    @Override
    protected UpdatePhoneInfoPresenter createPresenter() {
        return new UpdatePhoneInfoPresenter(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Must follow ButterKnife.bind, because initListener attaches watchers to the bound
        // EditText fields.
        initListener();
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("个人信息验证");
        uiType = getIntent().getStringExtra("uiType");
    }

    private void initListener(){
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                etNameString = etName.getText().toString().trim();
                setLoginBackground();
            }
        });
        etCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                etCardString = etCard.getText().toString().trim();
                setLoginBackground();
            }
        });
    }

    private void setLoginBackground(){
        // StringUtils.isEmpty treats null as empty, so the button keeps the off background until
        // both fields are edited. Input of only spaces trims to an empty string and also counts as
        // empty.
        if (!StringUtils.isEmpty(etNameString)&&!StringUtils.isEmpty(etCardString)){
            tvGoto.setBackgroundResource(R.drawable.bg_btn_on_red);
        } else {
            tvGoto.setBackgroundResource(R.drawable.bg_btn_off);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code passed in updateSuccess.
        if (requestCode == 100 && resultCode == RESULT_OK){
            // The following if is the body of this null check, so a missing result Intent leaves
            // this screen open.
            if(null !=data)
            if(data.getBooleanExtra("isClose",false)){
                Intent intent = new Intent();
                intent.putExtra("isClose",true);
                // Copies the phone value returned by the next screen, so this activity's caller
                // receives it together with isClose.
                intent.putExtra("phone",data.getStringExtra("phone"));
                setResult(RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void updateSuccess(Object result) {
        // The result object is ignored and only uiType decides the target. For example, uiType
        // "graduation" opens GraduationEditActivity, while null or any other value opens
        // UpdatePhoneActivity.
        if("graduation".equals(uiType))
            startActivityForResult(new Intent(this,GraduationEditActivity.class),100);
        else
            startActivityForResult(new Intent(this,UpdatePhoneActivity.class),100);
    }

    @Override
    public void sendCodeSuccess(String msg) {

    }

    @OnClick(R.id.tv_goto)
    void confirm(){
        // If either field is empty or unedited, the tap does nothing and shows no message,
        // whatever color the button has.
        if(!EmptyUtils.isNotEmpty(etCardString) || !EmptyUtils.isNotEmpty(etNameString))
             return;
        // The card number is passed first and the name second.
        basePresenter.idCardRealNameCheck(etCardString,etNameString);
    }


}
