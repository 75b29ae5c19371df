/*
 * Turns an RxJava 1 stream of wrapped HttpResult responses into success and failure callbacks for
 * subclasses. onNext treats codes 1, 3, -50 and 200 as success, hands over the payload and
 * refreshes the cached member's token time. Any other code becomes an ApiException that is passed
 * to onError. onError shows a toast, maps the throwable to a message and code, calls onFail and
 * then onFailWithCode, and ends with onComplete.
 */
package cn.com.lorrania.edu.net;

import android.text.TextUtils;
import android.widget.Toast;

import cn.com.lorrania.edu.app.MyApplication;
import cn.com.lorrania.edu.event.LoginSaveEvent;
import cn.com.lorrania.edu.module.HttpResult;
import cn.com.lorrania.edu.module.MemberBean;
import cn.com.lorrania.edu.utils.EmptyUtils;
import cn.com.lorrania.edu.utils.RxBus;
import cn.com.lorrania.edu.utils.SPUtil;

import java.net.SocketTimeoutException;

import retrofit2.adapter.rxjava.HttpException;

import rx.Subscriber;

public abstract class ApiCallBack<M> extends Subscriber<HttpResult<M>> {

	public abstract void onFail(String tip);
	public abstract void onSuccess(M m);
	public abstract void onComplete();

	@Override
	public void onCompleted() {
		onComplete();
	}

	@Override
	public void onError(Throwable e) {
		e.printStackTrace();

		// A toast appears only when the message is non-empty. Connection and host-lookup failures
		// get a generic network toast instead of the raw text.
		if (!TextUtils.isEmpty(e.getMessage())){
			if (e.getMessage().contains("failed to connect to")
					|| e.getMessage().contains("Failed to connect to")
					||e.getMessage().contains("Unable to resolve host")){
				Toast.makeText(MyApplication.appContext, "网络请求失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(MyApplication.appContext, e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
		if (e instanceof HttpException){
			HttpException exception = (HttpException) e;
			int errCode = exception.code();
			String errMsg = exception.message();
			// Only 504, 502 and 404 are renamed. Any other status, such as 500, keeps the
			// exception's own message.
			if (errCode == 504){
				errMsg = "网络不给力";
			}else if(errCode == 502 || errCode == 404){
				errMsg = "服务器异常，请重试";
			}
			onFail(errMsg);
			onFailWithCode(errCode, errMsg);
		}else if (e instanceof ApiException){
			ApiException exception = (ApiException) e;
			onFail(exception.getMessage());
			onFailWithCode(exception.getErrCode(), exception.getMessage());
		}else if (e instanceof SocketTimeoutException){
			onFail(e.getMessage());
			// onFail gets the raw timeout message, while onFailWithCode gets the fixed code -1001
			// and a fixed text.
			onFailWithCode(-1001, "请求超时");
		}else{
			onFail(e.getMessage());
			onFailWithCode(-1002, e.getMessage());
		}
		// Rx does not deliver onCompleted after onError, so calling onComplete here is what lets
		// subclasses finish their work on the failure path too.
		onComplete();
	}

	@Override
	public void onNext(HttpResult<M> mHttpResult) {
		//成功的code码
		if (mHttpResult.getCode()==1 || mHttpResult.getCode()==3 || mHttpResult.getCode() == -50  || mHttpResult.getCode() == 200) {
			// The payload is data when data is non-empty, otherwise result; an empty data (e.g. [])
			// with no result is passed on as it is.
			if (EmptyUtils.isEmpty(mHttpResult.getData()) && mHttpResult.getResult() != null){
				onSuccess(mHttpResult.getResult());
			}else {
				onSuccess(mHttpResult.getData());
			}
			MemberBean user = SPUtil.getObject("member", MemberBean.class);
			if (user != null) {//判断缓存中是否存在user对象，存在就刷新token时间
				long curTimeMillis = System.currentTimeMillis();
				//距上次刷新超过2小时，发送登录保存事件
				boolean timeClear = (curTimeMillis - user.getTokenTime()) >= 7200000L;
				if (timeClear) {
					RxBus.getInstance().post(new LoginSaveEvent(true));
				}
				user.setTokenTime(curTimeMillis);
				SPUtil.setObject("member", user);
			}

		}else{
			// Building the ApiException can itself log the user out when the code is -500.
			onError(new ApiException(mHttpResult));
		}

	}

	/**
	 * A no-op hook. Override it to receive the numeric code along with the message.
	 */
	public void onFailWithCode(int errCode, String msg){

	}

}
