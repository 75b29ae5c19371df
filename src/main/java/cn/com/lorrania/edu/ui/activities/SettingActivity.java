/*
 * Main settings screen: it routes taps on its rows to account, message, update, cache and about
 * actions, and handles sign-out. Login state is read from the "member" object in SPUtil on each
 * tap, so rows that need an account send a logged-out user to LoginActivity instead. Update checks
 * and sign-out go through SettingPresenter, which answers via checkSuccess/checkFail and
 * signOutSuccess/signOutFail. Both sign-out results end in clearStatus, which wipes the stored
 * login, broadcasts the new state over RxBus and closes the screen.
 */
package cn.com.lorrania.edu.ui.activities;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.event.UpdateHomeEvent;
import cn.com.lorrania.edu.event.UpdateLessonEvent;
import cn.com.lorrania.edu.event.UpdateStudyEvent;
import cn.com.lorrania.edu.module.AndroidUpdateBean;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.presenter.SettingPresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.update.ICheckAgent;
import cn.com.lorrania.edu.update.IUpdateChecker;
import cn.com.lorrania.edu.update.IUpdateParser;
import cn.com.lorrania.edu.update.UpdateInfo;
import cn.com.lorrania.edu.update.UpdateManager;
import cn.com.lorrania.edu.update.UpdateUtil;
import cn.com.lorrania.edu.utils.DataCleanManagerUtils;
import cn.com.lorrania.edu.utils.DialogUtil;
import cn.com.lorrania.edu.utils.MyToastUtil;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.view.SettingView;

public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingView {

    @BindView(R.id.tv_logout)
    TextView tvLogout;
    /**
     * Read by signOutSuccess to decide whether to open LoginActivity; clearStatus resets it to
     * false.
     */
    private boolean isSwitchAccout = false;
    /**
     * Passed to UpdateManager as its check URL; the update data itself comes from the presenter's
     * response.
     */
    private String mCheckUrl = "https://s.edu-updates.example/educ-mapi/checkForUpdate/checkForUpdate.do";

    @Override
    protected SettingPresenter createPresenter() {
        return new SettingPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("设置");
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        // The logout button is shown only when a member is stored and the "isPad" flag is false;
        // otherwise it is removed from layout.
        if (member != null && !SPUtil.getBoolean("isPad", false))
            tvLogout.setVisibility(View.VISIBLE);
        else
            tvLogout.setVisibility(View.GONE);
    }

    @OnClick(R.id.rl_set_num)
    void clickSetNum() {
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null)
            startActivity(new Intent(this, NumberActivity.class));
        else
            startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.rl_set_message)
    void clickSetMessage() {
        startActivity(new Intent(this, SetMessageActivity.class));
    }

    @OnClick(R.id.rl_wx)
    void clickWxMsg() {
        MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null)
            MyToastUtil.showShort("暂未开通，敬请期待！");
        else
            startActivity(new Intent(this, LoginActivity.class));
    }

    @OnClick(R.id.rl_update)
    void clickUpdate() {
        // Sends the installed version code so the presenter can request update info; the answer
        // arrives in checkSuccess or checkFail.
        basePresenter.checkUpdate(UpdateUtil.getVersionCode(this));
    }

    @OnClick(R.id.rl_clear_cache)
    void clickClear() {
        // The loading indicator and the confirmation toast appear only when clearing reports
        // success; nothing is shown on failure.
        if (DataCleanManagerUtils.clearAllCache(this)) {
            showLoading();
            // Keeps the loading indicator up for 2000 ms before hiding it and confirming.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    MyToastUtil.showShort("清除已完成");
                }
            }, 2000);
        }
    }

    @OnClick(R.id.rl_about)
    void clickAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    @OnClick(R.id.tv_logout)
    void clickLogout() {
        // Final so the dialog's listener can use it; without a stored member no dialog opens.
        final MemberBean member = SPUtil.getObject("member", MemberBean.class);
        if (member != null) {
            DialogUtil.getInstance().showLogout(this, new DialogUtil.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    if (member != null)
                        basePresenter.signOut(member.getMemberNo());
                }
            });
        }
    }

    @Override
    public void signOutSuccess(MemberBean response) {
        // The intent is started before clearStatus finishes this activity.
        if (isSwitchAccout)
            startActivity(new Intent(this, LoginActivity.class));
        clearStatus();
        // Sign-out also resets the stored one-key-login flag.
        SPUtil.setObject("isOneKeyLogin", false);
    }

    @Override
    public void signOutFail(String msg) {
        // A failed server sign-out still clears the local login, so the user ends up logged out on
        // this device either way.
        clearStatus();
    }

    @Override
    public void checkSuccess(final AndroidUpdateBean model) {
        // Integer.valueOf throws NumberFormatException if getAndroidBuild() is not numeric. Only
        // builds above the installed version code start the update flow.
        if (Integer.valueOf(model.getAndroidBuild()) > UpdateUtil.getVersionCode(this)) {
            UpdateManager.create(this)
                    .setChecker(new IUpdateChecker() {
                        @Override
                        public void check(ICheckAgent agent, String url) {
                            // The checker reports an empty string instead of fetching mCheckUrl;
                            // the parser below ignores its source and builds UpdateInfo from the
                            // model already received.
                            agent.setInfo("");
                        }
                    })
                    .setWifiOnly(false)
                    .setUrl(mCheckUrl)
                    .setManual(false)
                    .setNotifyId(998)
                    .setParser(new IUpdateParser() {
                        @Override
                        public UpdateInfo parse(String source) throws Exception {
                            UpdateInfo info = new UpdateInfo();
                            info.hasUpdate = Integer.valueOf(model.getAndroidBuild()) > UpdateUtil.getVersionCode(SettingActivity.this);
                            info.updateContent = model.getChangeLog();
                            info.versionCode = Integer.valueOf(model.getAndroidBuild());
                            info.versionName = model.getAndroidVersion();
                            info.url = model.getAndroidUrl();
                            info.md5 = model.getMd5();
                            // Multiplies adfileSize by 1024 * 1024, so "12" gives 12582912;
                            // Long.valueOf throws on non-numeric text.
                            info.size = Long.valueOf(model.getAdfileSize()) * 1024 * 1024;
                            // The update is offered as not forced, not ignorable and not silent.
                            info.isForce = false;
                            info.isIgnorable = false;
                            info.isSilent = false;
                            info.isSetUpdate = true;
                            return info;
                        }
                    }).check();
        } else {
            showToast("当前已是最新版本");
        }
    }

    @Override
    public void checkFail(String msg) {
    }

    private void clearStatus() {
        // Clears the in-memory token along with the stored member and the "isLogin" flag.
        if (MyApplication.token != null)
            MyApplication.token = null;
        isSwitchAccout = false;
        SPUtil.setObject("member", null);
        SPUtil.put("isLogin", false);
        // Tells other screens the user logged out; UpdateLessonEvent is posted with true while the
        // other three carry false.
        RxBus.getInstance().post(new LoginEvent(false));
        RxBus.getInstance().post(new UpdateStudyEvent(false));
        RxBus.getInstance().post(new UpdateLessonEvent(true));
        RxBus.getInstance().post(new UpdateHomeEvent(false));
        // Closes the settings screen after every sign-out result.
        finish();
    }
}
