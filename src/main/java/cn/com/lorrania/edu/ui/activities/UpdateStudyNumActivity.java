/*
 * Lets a signed-in member bind an account by entering a name, an 18-digit ID card number and a
 * code sent to the phone number stored with the member. initView reads that phone number through
 * SPUtil, prepares a 60-second countdown on the get-code button and adds text watchers that cache
 * the three inputs and change the commit button's background. Asking for a code sends the phone
 * number and ID number through the presenter, and sendCodeSuccess then starts the countdown.
 * Commit checks the fields in order and hands them to the presenter; updateSuccess posts two RxBus
 * events and closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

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
import cn.com.lorrania.edu.event.UpdateMemberEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.UpdateStudyNumPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.TimeCount;
import cn.com.lorrania.edu.view.UpdateStudyNumView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.StringUtils;

//绑定账号的界面，提交姓名、身份证号和验证码
public class UpdateStudyNumActivity extends BaseActivity<UpdateStudyNumPresenter> implements UpdateStudyNumView {


    /**
     * phoneString comes from the stored member, not from an input; the other three are trimmed
     * copies of the edit texts, kept up to date by the watchers and read again on commit.
     */
    private String phoneString;
    private String codeString;
    private String nameString;
    private String idNumString;

    /**
     * Created in initView, started only in sendCodeSuccess and cancelled in onDestroy.
     */
    private TimeCount countDownTimer;

    @BindView(R.id.et_studynum)
    EditText etStudynum;
    //获取验证码
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;

    @BindView(R.id.et_vcode)
    EditText etVcode;
    //立即绑定
    @BindView(R.id.tv_commit)
    TextView tvCommit;
    @BindView(R.id.et_name)
    EditText etName;


    @BindView(R.id.et_idnum)
    EditText etIdnum;
    @BindView(R.id.tv_title)
    TextView tvTitle;



    //绑定成功的话会发送一个事件更新学号
    @Override
    public void updateSuccess(Object object) {
        // Both events are posted with true so that screens listening for member changes or study
        // changes refresh before this one closes.
        RxBus.getInstance().post(new UpdateMemberEvent(true));
        RxBus.getInstance().post(new UpdateStudyEvent(true));
        showToast("修改成功");
        finish();
    }

    @Override
    protected UpdateStudyNumPresenter createPresenter() {
        return new UpdateStudyNumPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        super.initView();
        tvTitle.setText("绑定账号");
        // Runs for 60000 ms in total and ticks every 1000 ms, driving the tvGetcode label.
        countDownTimer = new TimeCount(60000, 1000, tvGetcode);//设置基本的属性时间间隔及控件

        MemberBean memberBean = SPUtil.getObject("member", MemberBean.class);
        // sendCode later sends this stored mobile number, so the user never types a phone number
        // on this screen.
        phoneString = memberBean.getMobilePhone();

        // The listeners are added last, once the views, the timer and the phone number are ready.
        initListener();
    }

    //根据姓名、身份证号和验证码的状态切换提交按钮的背景
    private void initListener() {
        etName.addTextChangedListener(new TextWatcher() {
            //在编辑框的编辑前
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                nameString = etName.getText().toString().trim();
                // Each watcher refreshes only its own field and reads the other two from the
                // cache, so the active background shows only when all three are non-empty. For
                // example, typing the name "Li" before any code leaves codeString null, so the
                // inactive shape stays. Only the background changes; the button can still be
                // clicked, and commit() checks the fields itself.
                if (StringUtils.isEmpty(codeString) || StringUtils.isEmpty(nameString)||StringUtils.isEmpty(idNumString)) {
                    tvCommit.setBackgroundResource(R.drawable.shape_login_no);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.selector_login_btn);
                }
            }
        });



        etIdnum.addTextChangedListener(new TextWatcher() {
            //在编辑框的编辑前
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                idNumString = etIdnum.getText().toString().trim();
                // The same all-three-filled rule applies here, this time after idNumString is
                // refreshed.
                if (StringUtils.isEmpty(codeString) || StringUtils.isEmpty(nameString)||StringUtils.isEmpty(idNumString)) {
                    tvCommit.setBackgroundResource(R.drawable.shape_login_no);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.selector_login_btn);
                }
            }
        });
        etVcode.addTextChangedListener(new TextWatcher() {
            //在编辑框的编辑前
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                codeString = etVcode.getText().toString().trim();
                // The same rule applies once more, after the code field changes.
                if (StringUtils.isEmpty(codeString) || StringUtils.isEmpty(nameString)||StringUtils.isEmpty(idNumString)) {
                    tvCommit.setBackgroundResource(R.drawable.shape_login_no);
                } else {
                    tvCommit.setBackgroundResource(R.drawable.selector_login_btn);
                }
            }
        });
    }

    //获取验证码
    @OnClick(R.id.tv_getcode)
    void sendCode() {
        idNumString = etIdnum.getText().toString().trim();
        // The ID number is read again at click time and is not checked before sending; apart from
        // the phone number and the ID number, the arguments are empty strings.
        basePresenter.sendCode(phoneString, "", "", "",idNumString);
    }


    @Override
    public void sendCodeSuccess(String info) {
        showToast("发送成功，注意查收");
        // The countdown begins only after the presenter reports success, so a failed send does not
        // start it.
        countDownTimer.start();
    }

    //返回
    @OnClick(R.id.iv_back)
    void back() {
        finish();
    }

    //点击确认绑定
    @OnClick(R.id.tv_commit)
    void commit() {
        // The fields are read again here instead of trusting the cached values from the watchers.
        codeString = etVcode.getText().toString().trim();
        nameString = etName.getText().toString().trim();
        idNumString = etIdnum.getText().toString().trim();

        if (TextUtils.isEmpty(nameString)) {
            showToast("请输入姓名");
            return;
        }
        //是否是18位身份证号码
        if (!RegexUtils.isIDCard18(idNumString)) {
            showToast("请输入正确的身份号");
            return;
        }

        if (TextUtils.isEmpty(codeString)) {
            showToast("请输入验证码");
            return;
        }

        // The first argument is an empty string; it is followed by the code, the ID number and the
        // name.
        basePresenter.commit("", codeString,idNumString, nameString);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_updatestudynum;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where onDestroy runs before initView has created the
        // timer.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }
}
