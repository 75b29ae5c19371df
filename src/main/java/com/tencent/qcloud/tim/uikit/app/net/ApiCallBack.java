/*
 * Turns an RxJava stream of HttpResult envelopes into success and failure callbacks. onNext passes
 * the data to onSuccess when the envelope code is 1 or 3. Any other code is wrapped in an
 * ApiException and sent through onError. onError shows a toast, derives a message and code from
 * the throwable's type, calls onFail and then onFailWithCode, and ends with onComplete, which
 * normal stream completion also reaches.
 */
package com.tencent.qcloud.tim.uikit.app.net;

import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.qcloud.tim.uikit.TUIKit;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ApiCallBack<M> extends Subscriber<HttpResult<M>> {
    public abstract void onSuccess(M model);

    public abstract void onFail(String error);

    /**
     * Optional hook; the default ignores the code, so only subclasses that need the numeric code
     * override it.
     */
    public void onFailWithCode(int code, String msg) {
    }

    public abstract void onComplete();

    @Override
    public void onCompleted() {
        onComplete();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!TextUtils.isEmpty(e.getMessage())) {
            if (e.getMessage().contains("failed to connect to"))
                Toast.makeText(TUIKit.getAppContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(TUIKit.getAppContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            int code = httpException.code();
            String msg = httpException.message();
            // A 504 shows as a weak-network message and a 502 or 404 as a retry message; other
            // codes keep the HTTP reason phrase.
            if (code == 504) {
                msg = "网络不给力";
            }
            if (code == 502 || code == 404) {
                msg = "服务器异常，请重试";
            }
            onFail(msg);
            onFailWithCode(code, msg);
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            onFail(apiException.getMessage());
            onFailWithCode(apiException.getErrCode(), apiException.getMessage());
        } else if (e instanceof SocketTimeoutException) {
            onFail(e.getMessage());
            onFailWithCode(-1001, "请求超时");
        } else {
            onFail(e.getMessage());
            onFailWithCode(-1002, e.getMessage());
        }
        onComplete();
    }

    @Override
    public void onNext(HttpResult<M> httpResult) {
        if (httpResult.getCode() == 1 || httpResult.getCode() == 3) {
            onSuccess(httpResult.getData());
        } else {
            onError(new ApiException(httpResult));
        }
    }
}
