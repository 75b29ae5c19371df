/*
 * Represents a failure built either from a plain message or from a server result, keeping that
 * result's code. Built from a result with code -500, the constructor logs the user out itself. It
 * clears the in-memory token, the cached member and the login flag, posts LoginEvent(false) and
 * opens the login screen. Creating the object therefore has side effects before it is ever thrown.
 */
package cn.com.lorrania.edu.net;

import android.app.Dialog;
import android.content.Intent;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.LoginEvent;
import cn.com.lorrania.edu.module.HttpResult;
import cn.com.lorrania.edu.ui.activities.LoginActivity;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;

public class ApiException extends RuntimeException {
    private String TAG = ApiException.class.getSimpleName();
    private int errCode;
    private static Dialog dialog;

    public ApiException(String detailMessage) {
        super(detailMessage);
    }

    public ApiException(HttpResult result) {
        this(getErrorMsg(result));
        errCode = result.getCode();
        if (errCode == -500) {//用户信息已失效，需重新登录

            if (MyApplication.token != null) {
                MyApplication.token = null;
            }
            //清空存储的用户信息
            SPUtil.setObject("member", null);
            SPUtil.put("isLogin", false);
            RxBus.getInstance().post(new LoginEvent(false));
            Intent mIntent = new Intent(MyApplication.appContext, LoginActivity.class);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an Activity.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.appContext.startActivity(mIntent);
        }
    }

    /**
     * Every branch returns result.getMsg(), so the message is the server's msg whatever the code.
     */
    private static String getErrorMsg(HttpResult result) {
        String errMsg;
        if (result.getCode() == 0) {
            errMsg = result.getMsg();
        } else if (result.getCode() == 3) {
            errMsg = result.getMsg();
        } else {
            errMsg = result.getMsg();
        }
        return errMsg;
    }

    public int getErrCode() {
        return errCode;
    }
}
