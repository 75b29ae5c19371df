/*
 * Lets the user toggle in-app sound and vibration for messages and shows whether system
 * notifications are enabled for the app. The two switches mirror the stored flags
 * isMessageInApp_Sound and isMessageInApp_Vibrate, and each toggle writes its switch's new state
 * back through SPUtil. Tapping the rl_open row opens the system notification settings. onResume
 * then rereads the system state, so the label is current after the user returns.
 */
package cn.com.lorrania.edu.ui.activities;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.base.BaseView;

import com.suke.widget.SwitchButton;

public class MessageSettingActivity extends BaseActivity<BasePresenter> implements BaseView, SwitchButton.OnCheckedChangeListener {

    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.switch_button_voice)
    SwitchButton switch_button_voice;
    @BindView(R.id.switch_button_vibrate)
    SwitchButton switch_button_vibrate;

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
    protected int getLayoutId() {
        return R.layout.activity_message_setting;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle(R.string.message_setting);
        // The switches are set from storage before the listener is attached, so restoring the
        // saved state does not fire onCheckedChanged and rewrite the same values.
        setNotificationMode();
        switch_button_voice.setOnCheckedChangeListener(this);
        switch_button_vibrate.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each resume, not only once, because the notification permission can change while
        // the user is in the system settings page.
        setNotificationState();
    }

    /**
     * 初始化消息设置状态
     */
    private void setNotificationMode() {
        // Only a stored true changes a switch; otherwise it keeps the state the layout gives it.
        if (((boolean) SPUtil.getBoolean("isMessageInApp_Sound", false))) {
            switch_button_voice.setChecked(true);
        }
        if (((boolean) SPUtil.getBoolean("isMessageInApp_Vibrate", false))) {
            switch_button_vibrate.setChecked(true);
        }
    }

    /**
     * 设置消息设置开关状态文字
     */
    private void setNotificationState() {
        boolean isOpenNotification = SystemUtils.notificationEnabled(this);
        if (isOpenNotification) {
            tv_open.setText(R.string.message_setting_opened);
        } else {
            tv_open.setText(R.string.message_setting_open);
        }
    }

    @OnClick(R.id.rl_open)
    void open() {
        //去设置里面开启消息
        SystemUtils.gotoNotificationSetting(this);
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // One listener serves both switches, so the view id decides which key is written; any
        // other id is ignored.
        int viewId = view.getId();
        switch (viewId) {
            case R.id.switch_button_voice:
                if (isChecked) {
                    SPUtil.put("isMessageInApp_Sound", true);
                } else {
                    SPUtil.put("isMessageInApp_Sound", false);
                }
                break;
            case R.id.switch_button_vibrate:
                if (isChecked) {
                    SPUtil.put("isMessageInApp_Vibrate", true);
                } else {
                    SPUtil.put("isMessageInApp_Vibrate", false);
                }
                break;
        }
    }
}
