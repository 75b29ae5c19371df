/*
 * Sends one user-behaviour record to the server and returns its reply. The constructor keeps the
 * record and creates its own HttpUtils. getResponseData calls postJsonObject, which picks the
 * endpoint from the record's type string, casts the record to RankBehavior or StatsBehavior,
 * serialises it with getJsonObject and posts it through HttpUtils.httpPostJsonObject.
 * getResponseData then logs the outcome and turns null, empty or the "exception" marker into null.
 */
package com.galvovex.dps.view.userbehavior;

import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.utils.ReaderServer;

import org.json.JSONException;

/**
 * 统计相关协议对象容里，协议对象交互
 */
public class HttpManager {
	
	private HttpUtils httpUtils;
	private UserBehavior userBehavior;
	private static final String TAG = "httpManager";
	public  static final String rankUrlAddress = "http://172.19.32.23:8080/mall/cs/interactive.if";
	public  static final String votingUrlAddress = "http://172.19.32.23:8080/mall/cs/interactive.if"; 

	
	public HttpManager(UserBehavior userBehavior){
		this.userBehavior = userBehavior;
		this.httpUtils = new HttpUtils();
	}
	

	
	/**
	 * 作用，判断交互的类型，然后提交数据，返回服务器的json数据
	 */
	private String postJsonObject() throws JSONException {
		String backData = null;
		
		// A type other than "rank" or "stats" matches neither branch, so backData stays null and
		// getResponseData reports an empty reply.
		if(this.userBehavior.getType().equals("rank")){
			RankBehavior rankBehavior = (RankBehavior)this.userBehavior;
			backData = httpUtils.httpPostJsonObject(ReaderServer.map(rankUrlAddress),rankBehavior.getJsonObject());
		}else if(this.userBehavior.getType().equals("stats")){
			StatsBehavior statsBehavior = (StatsBehavior)this.userBehavior;
			backData = httpUtils.httpPostJsonObject(ReaderServer.map(votingUrlAddress),statsBehavior.getJsonObject());
		}
		return backData;
	}
	
	/**
	 * 返回服务器返回来的数据；为空或交互出错时记录日志并返回null。
	 */
	public String getResponseData() throws JSONException{
		String data = postJsonObject();
		// Callers therefore get either a non-empty reply body or null.
		if(data == null){
			LogTag.w(TAG, "从服务器返回来的数据为空值");
		}else if(data.length()==0){
			LogTag.w(TAG, "jsonObject什么都没有");
		}else if(data.equals("exception")){
			LogTag.w(TAG,"跟服务端交互出错");
		}else{
			LogTag.w(TAG, "跟服务端交互成功，并且返回来不为空的数据");
			LogTag.w(TAG,"返回来的数据为：" +data);
			return data;
		}
		return null;
	}
}
