/*
 * Push-message settings screen: it shows whether system notifications are enabled and keeps two
 * in-app switches, sound and vibration, in step with boolean preferences. initView restores both
 * switches from SPUtil before attaching this activity as their listener, and onCheckedChanged
 * writes each new state back under the same keys. onResume re-reads the notification state so that
 * returning from the system settings page updates the label and the row's click behavior.
 */
package cn.com.lorrania.edu.ui.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.com.lorrania.edu.R;
import cn.com.lorrania.edu.presenter.base.BasePresenter;
import cn.com.lorrania.edu.ui.activities.base.BaseActivity;
import cn.com.lorrania.edu.utils.SPUtil;
import cn.com.lorrania.edu.utils.SystemUtils;
import cn.com.lorrania.edu.view.base.BaseView;

import com.suke.widget.SwitchButton;

public class SetMessageActivity extends BaseActivity<BasePresenter> implements BaseView, SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.tv_flag)
    TextView tvFlag;
    @BindView(R.id.tv_info)
    TextView tvInfo;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.switch_button_voice)
    SwitchButton switch_button_voice;
    @BindView(R.id.switch_button_vibrate)
    SwitchButton switch_button_vibrate;

    @Override
    protected BasePresenter createPresenter() {
        return new BasePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_set_message;
    }

    @Override
    protected void initView() {
        super.initView();
        setPageTitle("推送消息设置");
        setNotificationState();
        setNotificationMode();
        // Listeners are attached only after the saved state is restored, so this activity gets no
        // change callback for that restore.
        switch_button_voice.setOnCheckedChangeListener(this);
        switch_button_vibrate.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        setNotificationState();
    }

    private void setNotificationMode() {
        // Both keys read as false when nothing has been stored.
        boolean sound = SPUtil.getBoolean("isMessageInApp_Sound", false);
        boolean vibrate = SPUtil.getBoolean("isMessageInApp_Vibrate", false);
        // Only a stored true changes a switch; false leaves it as the layout set it.
        if(sound) switch_button_voice.setChecked(true);
        if(vibrate) switch_button_vibrate.setChecked(true);
    }


    private void setNotificationState() {
        // When enabled, the row shows the on label, hides the arrow and drops its click listener,
        // as there is nothing to turn on.
        if (SystemUtils.notificationEnabled(this)) {
            tvFlag.setText("已开启");
            ivArrow.setVisibility(View.INVISIBLE);
            tvInfo.setText("更改通知样式，请在设备的“设置”-“通知”-“星辰学苑”进行修改");
            rl.setOnClickListener(null);
        } else {
            tvFlag.setText("已关闭");
            tvInfo.setText("您已关闭消息通知，点击开启");
            // When disabled, tapping the row opens notification settings through SystemUtils;
            // onResume then refreshes this state on return.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SystemUtils.gotoNotificationSetting(SetMessageActivity.this);
                }
            });
        }
    }

    @Override
    public void onCheckedChanged(SwitchButton view, boolean isChecked) {
        // Dispatches on the switch's view id; each case stores isChecked under the same key
        // setNotificationMode reads.
        switch (view.getId()){
            case R.id.switch_button_voice:
                if(isChecked) SPUtil.put("isMessageInApp_Sound", true);
                else SPUtil.put("isMessageInApp_Sound", false);
                break;

            case R.id.switch_button_vibrate:
                if(isChecked) SPUtil.put("isMessageInApp_Vibrate", true);
                else SPUtil.put("isMessageInApp_Vibrate", false);
                break;
        }
    }
}
