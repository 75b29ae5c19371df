package com.tencent.qcloud.tim.uikit.app.net;

import android.app.Dialog;

import com.hss01248.dialog.StyledDialog;
import com.hss01248.dialog.interfaces.MyDialogListener;

/**
 * Thrown from ApiCallBack.onNext for result codes other than success. errCode keeps the server's
 * code.
 */
public class ApiException extends RuntimeException {
    private String TAG = ApiException.class.getSimpleName();
    /**
     * Shared by all instances, so repeated -500 results show at most one dialog at a time. A new
     * one is built whenever the last one is not showing.
     */
    private static Dialog dialog;

    private int errCode;

    public ApiException(String msg) {
        super(msg);
    }

    public ApiException(HttpResult result) {
        // Every code takes its message from the result's msg field.
        this(getErrorMsg(result));
        errCode = result.getCode();
        //登录失效时提示重新登录
        if (errCode == -500) {
            if (dialog == null || !dialog.isShowing()) {
                dialog = StyledDialog.buildIosAlert("", "登录失效，请重新登录", new MyDialogListener() {
                    @Override
                    public void onFirst() {
                    }

                    @Override
                    public void onSecond() {

                    }
                }).show();
            }


        }
    }

    private static String getErrorMsg(HttpResult result) {
        if (result.getCode() == 0) {
            return result.getMsg();
        }
        if (result.getCode() == 3) {
            return result.getMsg();
        }
        return result.getMsg();
    }

    public int getErrCode() {
        return errCode;
    }
}
