/*
 * Shows the member accounts held in a MemberBean passed in the intent, and logs in with the one
 * the user taps. Tapping a row calls selectPosition, which records the index and runs the
 * presenter's login on a new thread. The login uses the group number and password read from SPUtil
 * in initView. A remembered row can also be selected automatically on start. The presenter reports
 * back through loginSuccess, which persists the member and login settings, updates MyApplication's
 * token fields, posts refresh events on RxBus and finishes with RESULT_OK. The index saved there
 * as auto_group_id drives the next automatic selection.
 */
package cn.com.lorrania.edu.ui.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.adapter.SelectAccountNumberAdapter;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.BannerEvent;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateHomeEvent;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.event.UpdateReportEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.SelectAccountNumberPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.AESCipher;
import cn.com.lorrania.edu.utils.HomeIconsUtil;
import cn.com.lorrania.edu.utils.MD5;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.SelectAccountNumberView;

public class SelectAccountNumberActivity extends BaseActivity<SelectAccountNumberPresenter>  implements SelectAccountNumberView {
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.stv) TextView stv;
    @BindView(R.id.rv) RecyclerView recyclerView;
    private SelectAccountNumberAdapter adapter;
    private MemberBean memberBean;
    /**
     * Index of the last selected account in the member list. selectPosition writes it and
     * loginSuccess saves it.
     */
    private int position;
    /**
     * Stored group number and password, read in initView. They shape the password sent at login
     * and are saved again on success.
     */
    private String etPhoneString;
    private String etPsdString;
    /**
     * Intent flag. A value of 1 enables the automatic selection in initView, and the value is
     * forwarded unchanged to every login call.
     */
    private int oneLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views after super.onCreate. Required views must exist in the layout
        // by then, or the binding throws.
        ButterKnife.bind(this);
    }

    @Override protected SelectAccountNumberPresenter createPresenter() {
        return new SelectAccountNumberPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_account_number;
    }

    @Override
    protected void initView() {
        super.initView();

        // The intent must carry a MemberBean under "member". Without it, the adapter setup below
        // throws a NullPointerException on getMemberList.
        memberBean = (MemberBean) getIntent().getSerializableExtra("member");
        etPhoneString = SPUtil.getString("member_group_no", "");
        etPsdString = SPUtil.getString("member_group_pwd", "");
        oneLogin = getIntent().getIntExtra("oneLogin", 0);

        adapter = new SelectAccountNumberAdapter(R.layout.item_select_account_number,
                memberBean.getMemberList(), this, new SelectAccountNumberAdapter.OnClickListener() {
            @Override public void onClick(int i) {
               selectPosition(i);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

        });
        recyclerView.setAdapter(adapter);

        // Auto-selects only when all of these hold: oneLogin is 1, a non-negative row index was
        // saved by an earlier loginSuccess, and isMemberGroup is false. For example, a saved 2
        // selects row 2 at once. The saved index must still be inside the member list, or the
        // login thread fails on get.
        if (oneLogin == 1 && SPUtil.getInt("auto_group_id", -1) >= 0 && !SPUtil.getBoolean("isMemberGroup", false)) {
            selectPosition(SPUtil.getInt("auto_group_id", -1));
        }
    }

    /**
     * Both values of the stored isMemberGroup flag lead to the same two cases. The flag is set to
     * true, and a login thread starts with either password credentials or the phone number only,
     * depending on whether the bean's code is "2". The presenter call runs on a new thread, not
     * the UI thread.
     */
    private void selectPosition(int position) {
        this.position = position;

        if (SPUtil.getBoolean("isMemberGroup", false)){
            // Code "2" sends the selected row's member number and phone, together with an encoded
            // password.
            if ("2".equals(memberBean.getCode())){
                SPUtil.put("isMemberGroup", true);

                new Thread(new Runnable() {
                    @Override public void run() {
                        String passWord = AESCipher.encodePsd(etPsdString);

                        // A group number containing "@" switches the password from
                        // AESCipher.encodePsd to MD5.Md5_32 of the same stored password.
                        if (etPhoneString.contains("@")) {
                            passWord = MD5.Md5_32(etPsdString);
                        }

                        basePresenter.login(memberBean.getMemberList().get(position).getMemberNo(), memberBean.getMemberList().get(position).getMobilePhone(),
                                passWord, SystemUtils.getSystemModel(),
                                SystemUtils.getVersionName(SelectAccountNumberActivity.this),
                                SystemUtils.getSystemVersion(),
                                SystemUtils.getIP(SelectAccountNumberActivity.this), "", oneLogin);
                    }
                }).start();
            }else {
                // Any other code sends only the row's phone number. The member number and password
                // are empty, and "1" goes in the argument where the code "2" path passes an empty
                // string.
                SPUtil.put("isMemberGroup", true);

                new Thread(new Runnable() {
                    @Override public void run() {
                        basePresenter.login("", memberBean.getMemberList().get(position).getMobilePhone(),
                                "", SystemUtils.getSystemModel(),
                                SystemUtils.getVersionName(SelectAccountNumberActivity.this),
                                SystemUtils.getSystemVersion(),
                                SystemUtils.getIP(SelectAccountNumberActivity.this), "1", oneLogin);
                    }
                }).start();
            }
        }else {
            if ("2".equals(memberBean.getCode())){
                SPUtil.put("isMemberGroup", true);

                new Thread(new Runnable() {
                    @Override public void run() {
                        String passWord = AESCipher.encodePsd(etPsdString);

                        if (etPhoneString.contains("@")) {
                            passWord = MD5.Md5_32(etPsdString);
                        }

                        basePresenter.login(memberBean.getMemberList().get(position).getMemberNo(), memberBean.getMemberList().get(position).getMobilePhone(),
                                passWord, SystemUtils.getSystemModel(),
                                SystemUtils.getVersionName(SelectAccountNumberActivity.this),
                                SystemUtils.getSystemVersion(),
                                SystemUtils.getIP(SelectAccountNumberActivity.this), "", oneLogin);
                    }
                }).start();
            }else {
                SPUtil.put("isMemberGroup", true);

                new Thread(new Runnable() {
                    @Override public void run() {
                        basePresenter.login("", memberBean.getMemberList().get(position).getMobilePhone(),
                                "", SystemUtils.getSystemModel(),
                                SystemUtils.getVersionName(SelectAccountNumberActivity.this),
                                SystemUtils.getSystemVersion(),
                                SystemUtils.getIP(SelectAccountNumberActivity.this), "1", oneLogin);
                    }
                }).start();
            }
        }
    }

    @OnClick(R.id.iv_back) void goBack() {
        finish();
    }

    @Override public void loginSuccess(MemberBean memberBean) {
        // Stamps the token time before saving, so the persisted member carries the time of this
        // login.
        memberBean.setTokenTime(System.currentTimeMillis());
        SPUtil.setObject("member", memberBean);

        SPUtil.put("isLogin", true);
        // Saves the chosen row index so the next start with oneLogin 1 can select it
        // automatically.
        SPUtil.put("auto_group_id", position);
        SPUtil.put("isSavePwd", true);
        SPUtil.put("pwd", etPsdString);
        SPUtil.put("phone", etPhoneString);

        MyApplication.token = memberBean.getToken();
        MyApplication.tokenTime = System.currentTimeMillis();

        // Notifies other screens through RxBus. The report update is posted only when the member's
        // isReport is true.
        RxBus.getInstance().post(new LoginEvent(true));
        RxBus.getInstance().post(new UpdateStudyEvent(true));
        RxBus.getInstance().post(new UpdateLessonEvent(true));
        RxBus.getInstance().post(new BannerEvent(true));
        RxBus.getInstance().post(new UpdateHomeEvent(true));
        if (memberBean.isReport()){
            RxBus.getInstance().post(new UpdateReportEvent(true));
        }

        MyApplication.kfUrl= HomeIconsUtil.getRealUrl(memberBean.getCustomerUrl(), memberBean);
        // RESULT_OK tells the caller the login completed. goBack finishes without setting a
        // result, so the caller gets the default canceled result.
        setResult(Activity.RESULT_OK);
        finish();
    }
}
