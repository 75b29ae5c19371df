/*
 * Reads the account field, trims it and calls TUIKit.login with a signature that
 * GenerateTestUserSig makes for that account. On success it puts the auto-login flag and the
 * account into the USERINFO preferences. It then starts MainActivity with the account as its
 * "schoolNumber" extra and finishes, so Back does not return here. On failure it logs the SDK's
 * code and message and shows the message as a toast, and the screen stays open for another try.
 */
package com.tencent.qcloud.tim.login;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.tencent.qcloud.tim.BaseActivity;
import com.tencent.qcloud.tim.R;
import com.tencent.qcloud.tim.main.MainActivity;
import com.tencent.qcloud.tim.signature.GenerateTestUserSig;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;
import com.tencent.qcloud.tim.utils.Constants;
import com.tencent.qcloud.tim.utils.DemoLog;

/**
 * Login with a user id (the "schoolNumber" extra fills it in) and a signature made on the device; then the main
 * screen opens.
 */
public class LoginForDevActivity extends BaseActivity {
    private static final String TAG = LoginForDevActivity.class.getSimpleName();

    private EditText mUserAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tim_login_activity);
        mUserAccount = findViewById(R.id.tim_login_user);
        // A missing extra gives null, which TextView shows as an empty field rather than failing.
        mUserAccount.setText(getIntent().getStringExtra("schoolNumber"));
        Button login = findViewById(R.id.tim_login_submit);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input of only spaces empty, so login rejects it with the toast
                // instead of sending it to the SDK.
                login(mUserAccount.getText().toString().trim());
            }
        });
    }

    private void login(final String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtil.toastLongMessage("请输入用户名");
            return;
        }
        TUIKit.login(account, GenerateTestUserSig.genTestUserSig(account), new IUIKitCallBack() {
            @Override
            public void onSuccess(Object data) {
                SharedPreferences.Editor editor = getSharedPreferences(Constants.USERINFO, Context.MODE_PRIVATE).edit();
                editor.putBoolean(Constants.AUTO_LOGIN, true);
                editor.putString(Constants.ACCOUNT, account);
                // commit writes synchronously, so the flag and account are stored before
                // MainActivity starts and this activity finishes.
                editor.commit();
                Intent intent = new Intent(LoginForDevActivity.this, MainActivity.class);
                // MainActivity compares this extra with the SDK's logged-in user; after this login
                // they match, so it loads conversations without logging in again.
                intent.putExtra("schoolNumber", account);
                startActivity(intent);
                finish();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                DemoLog.i(TAG, "imLogin errorCode = " + errCode + ", errorInfo = " + errMsg);
                ToastUtil.toastLongMessage("登录失败: " + errMsg);
            }
        });
    }
}
