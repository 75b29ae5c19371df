/*
 * Shows the splash layout full screen and then sends the user on to LoginForDevActivity,
 * forwarding the "schoolNumber" extra it was started with. On API 23 and above it first checks
 * five runtime permissions. If any are missing it requests them and waits. The permission result
 * callback then opens the login page whatever the user chose, toasting a warning once if something
 * was denied. Each path finishes this activity after starting the login page, so it never stays on
 * the back stack.
 */
package com.tencent.qcloud.tim;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.tencent.qcloud.tim.login.LoginForDevActivity;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.tencent.qcloud.tim.uikit.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 闪屏页面
 */

public class SplashActivity extends Activity {

    private View mFlashView;
    private static final String TAG = SplashActivity.class.getSimpleName();

    private static final int SPLASH_TIME = 1500;
    /**
     * Ties the permission request to the result callback; any other request code falls through to
     * the superclass handler.
     */
    private static final int REQ_PERMISSION_CODE = 0x100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_im);

        // 设置全屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // When every permission is already granted, this starts the login page and finishes during
        // onCreate, so the splash layout shows only briefly.
        startLogin();
    }

    /**
     * 6.0以上的动态权限处理
     *
     * @param activity
     */
    public static boolean checkPermission(Activity activity) {
        // Below API 23 permissions are granted at install time, so the method skips all checks and
        // returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> deniedPermissions = new ArrayList<>();
            // The checks use the TUIKit application context, but the request below goes through
            // the given activity, and that activity's onRequestPermissionsResult receives the
            // answer.
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.CAMERA);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }
            if (0 != deniedPermissions.size()) {
                // toArray sizes the result to the list, so three denied permissions give a
                // three-element array even though the seed array has length 1.
                ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[1]), REQ_PERMISSION_CODE);
                // Returning false stops startLogin from opening the login page; the result
                // callback opens it.
                return false;
            }
        }
        return true;
    }

    /**
     * 权限已授予时进入登录页面
     */
    private void startLogin() {
        if (checkPermission(this)) {
            Intent intent = new Intent(this, LoginForDevActivity.class);
            // getStringExtra yields null when the extra is absent, and that null is forwarded
            // unchanged.
            intent.putExtra("schoolNumber", getIntent().getStringExtra("schoolNumber"));
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQ_PERMISSION_CODE:
                // The inner break leaves only the for loop, so at most one toast appears. An empty
                // grantResults array (an interrupted request) shows none.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        ToastUtil.toastLongMessage("未全部授权，部分功能可能无法使用！");
                        break;
                    }
                }
                // Login proceeds even with denied permissions; only the toast above tells the
                // user.
                startActivity(new Intent(this, LoginForDevActivity.class).putExtra("schoolNumber", getIntent().getStringExtra("schoolNumber")));
                finish();
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
