/*
 * Collects a name and an ID number and restyles the next button when both are non-empty; on submit
 * it asks the presenter for a security check. The two text watchers share nameString and
 * codeString: each refreshes its own copy and then tests both, so the button style follows the
 * latest pair. securityCheckBeforeChangePassSuccess chooses the next screen: more than one result
 * goes to SelectMemberNoActivity with the whole list; otherwise the first entry's member number
 * goes to OrcIdActivity. Both routes finish this activity. The help link is fetched by a separate
 * TextDataPresenter created on each tap.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.module.SelectMemberNoBean;
import cn.com.lorrania.edu.module.TextDataBean;
import cn.com.lorrania.edu.presenter.FindPsdByIdPresenter;
import cn.com.lorrania.edu.presenter.TextDataPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.view.FindPsdByIdView;
import cn.com.lorrania.edu.view.TextDataView;

import com.blankj.utilcode.util.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FindPsdByIdActivity extends BaseActivity<FindPsdByIdPresenter> implements FindPsdByIdView {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.stv)
    TextView stv;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_nex)
    TextView tvNex;

    /**
     * Latest trimmed field texts. codeString stays null until the code field first changes, and
     * StringUtils.isEmpty counts null as empty.
     */
    private String nameString;
    private String codeString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected FindPsdByIdPresenter createPresenter() {
        return new FindPsdByIdPresenter(this);
    }

    @Override
    protected void initView() {
        super.initView();
        initListener();
    }

    private void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                nameString = etName.getText().toString().trim();
                // Only the styling changes here; tvNex stays clickable either way. Example: the
                // name is typed as "Li" while the code field is untouched, so codeString is null
                // and the button gets the grey shape with black text.
                if (!StringUtils.isEmpty(nameString) && !StringUtils.isEmpty(codeString)) {
                    tvNex.setBackgroundResource(R.drawable.selector_login_btn);
                    tvNex.setTextColor(Color.WHITE);
                } else {
                    tvNex.setBackgroundResource(R.drawable.shape_login_no);
                    tvNex.setTextColor(Color.BLACK);
                }
            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the name watcher: update this field's copy, then restyle using both
                // values.
                codeString = etCode.getText().toString().trim();
                if (!StringUtils.isEmpty(nameString) && !StringUtils.isEmpty(codeString)) {
                    tvNex.setBackgroundResource(R.drawable.selector_login_btn);
                    tvNex.setTextColor(Color.WHITE);
                } else {
                    tvNex.setBackgroundResource(R.drawable.shape_login_no);
                    tvNex.setTextColor(Color.BLACK);
                }
            }
        });

    }

    @OnClick(R.id.tv_nex)
    void goNext() {
        // Both fields are read again because the watchers only track styling, and the button can
        // be pressed while it looks disabled.
        nameString = etName.getText().toString().trim();
        codeString = etCode.getText().toString().trim();
        // The checks run in order, so an empty name is reported first and the ID number is not
        // checked until a name is present.
        if (TextUtils.isEmpty(nameString)) {
            showToast("请输入姓名");
            return;
        }
        if (TextUtils.isEmpty(codeString)) {
            showToast("请输入身份证号");
            return;
        }

        // The result comes back through securityCheckBeforeChangePassSuccess.
        basePresenter.securityCheckBeforeChangePass(nameString,codeString);
    }


    @OnClick(R.id.iv_back)
    void goBack() {
        finish();
    }

    @OnClick(R.id.tv_need_help)
    void needHelp() {
        // This view only acts on success: failure and the loading hooks do nothing, so a failed
        // request leaves the screen as it is.
        new TextDataPresenter(new TextDataView() {
            @Override
            public void getDataSuccess(TextDataBean bean) {
                Intent intent = new Intent(FindPsdByIdActivity.this, RecommendWebViewActivity.class);
                // The fetched bean supplies the page title and link that RecommendWebViewActivity
                // is opened with.
                intent.putExtra("title", bean.getTitle());
                intent.putExtra("url", bean.getLinkUrl());
                startActivity(intent);
            }

            @Override
            public void getDataFail(String msg) {

            }

            @Override
            public void showLoading() {

            }

            @Override
            public void hideLoading() {

            }
        }).getAppMyVariousTextData(6);
    }

    @Override
    public void securityCheckBeforeChangePassSuccess(List<SelectMemberNoBean> data) {
        // A null result does nothing, and the user stays on this screen.
        if (data != null) {
            if(data.size()>1){
                Intent intent = new Intent(FindPsdByIdActivity.this,SelectMemberNoActivity.class);
                // The cast to Serializable lets the whole list travel in the intent under
                // "selectMember"; a list type that is not Serializable would throw here.
                intent.putExtra("selectMember",(Serializable)data);
                startActivity(intent);
                // Finishing after startActivity removes this screen from the back stack, so back
                // does not return to the form.
                finish();
            }else{
                Intent intent = new Intent(FindPsdByIdActivity.this,OrcIdActivity.class);
                // With a single match, only its member number is passed, under the key "memberNo".
                intent.putExtra("memberNo",data.get(0).getMemberNo());
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_find_psd_by_id;
    }
}
