/*
 * Gives the same failure handling as the wrapped callback, but for calls whose response body is
 * the payload itself. onNext sends a non-null value to onSuccess and calls onFail with null
 * otherwise. onError builds the message and code, calls onFail and onFailWithCode, then ends with
 * onComplete. Subclasses implement the three abstract callbacks and may override onFailWithCode.
 */
package cn.com.lorrania.edu.net;

import android.text.TextUtils;
import android.widget.Toast;

import cn.com.lorrania.edu.app.MyApplication;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ApiCallBackNormal<M> extends Subscriber<M> {

    public abstract void onFail(Object reason);

    public abstract void onSuccess(M m);

    public abstract void onComplete();

    @Override
    public void onCompleted() {
        onComplete();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (e.getMessage().contains("failed to connect to")
                    || e.getMessage().contains("Failed to connect to")
                    || e.getMessage().contains("Unable to resolve host")) {
                Toast.makeText(MyApplication.appContext, "网络请求失败，请检查您的网络", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(MyApplication.appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
        if (e instanceof HttpException) {
            HttpException exception = (HttpException) e;
            int errCode = exception.code();
            String errMsg = exception.message();
            if (errCode == 504) {
                errMsg = "网络不给力";
            } else if (errCode == 502 || errCode == 404) {
                errMsg = "服务器异常，请重试";
            }
            onFail(errMsg);
            onFailWithCode(errCode, errMsg);
        } else if (e instanceof ApiException) {
            ApiException exception = (ApiException) e;
            onFail(exception.getMessage());
            onFailWithCode(exception.getErrCode(), exception.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            onFail(e.getMessage());
            // A timeout always reports code -1001, and any other error that is neither HTTP nor
            // API reports -1002.
            onFailWithCode(-1001, "请求超时");
        } else {
            onFail(e.getMessage());
            onFailWithCode(-1002, e.getMessage());
        }
        // Called here because Rx skips onCompleted once onError has run.
        onComplete();
    }

    @Override
    public void onNext(M m) {
        if (m != null) {
            onSuccess(m);
        } else {
            // onFail receives null on this path, so implementations must accept a null reason.
            // onComplete is not called here; it still arrives later through onCompleted.
            onFail(m);
        }
    }

    public void onFailWithCode(int errCode, String msg) {

    }

}
