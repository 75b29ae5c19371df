/*
 * Sends the app's HTTP calls through Apache HttpClient: a plain GET, a UTF-8 form POST and a
 * multipart file POST. Each builds a fresh DefaultHttpClient with its own timeouts and returns the
 * raw response. syncDeleteEducationRecord builds on the form POST: it reads the pending-deletion
 * list from a local file and posts it to the cloud store's delete URL. When the server answers 200
 * with the body "success", it deletes that file. Inside its try and else branches it sets
 * SynEducationRecordManager.isDeleteFinish on every path and, when a listener is given, calls
 * onDelteFinish or, for an IOException, onFailDelete, so the caller knows whether to go on.
 */
package com.galvovex.dps.view.eduactionrecord.sync;

import android.content.Context;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.utils.LogTag;
import com.galvovex.dps.view.eduactionrecord.util.FileHandlerUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

/**
 * 网络请求管理类
 */
public class HttpRequestManager {
	
	public static String removeAndroidVersion(String str){
		String ChangeStr=str.substring(1,-1);
		return ChangeStr;
	}
	/*专供安卓平台的标识*/
	public static final String Android_Record = "1";
	/**
	 * Connect and read timeouts in milliseconds (10 s) for the form POST and the file upload; the
	 * GET uses its own 3000 ms values instead.
	 */
	private static final int  REQUEST_TIMEOUT=10000;
	private  static final int SO_TIMEOUT=10000; 
	private static final String TAG="HttpRequestManager";
	public static final String URLNAME="url";
	/**
	 * Each query parameter name carries its leading "&" so it can follow a "?type=..." constant
	 * directly: REQUESTDELETENAME+USERIDNAME+"u1"+BOOKIDNAME+"b2" gives
	 * "?type=delete&userid=u1&bookid=b2".
	 */
	public static final String USERIDNAME="&userid=";
	public static final String VERSIONNAME="&version=";
	public static final String BOOKIDNAME="&bookid=";
	public static final String PAGENUMNAME="&pagenum=";
	public static final String IDNAME="&id=";
	public static final String DOWNLOADKEY="idlist";
	public static final String REQUESTDOWNLOADNAME="?type=download";
	public static final String REQUESTGETSHARENAME="?type=getshare";
	public static final String REQUESTSHARENAME="?type=share";
	public static final String REQUESTUPDATENAME="?type=update";
	private static final String DELETEKEY="dellist";
	private static final String REQUESTDELETENAME="?type=delete";
	private static final String POSTFILEKEY="iconImage";
	public static final String CLOUD_STORE="cloudstore/store";
	public static final String CLOUD_SHARE="cloudstore/share";
	
	
	/**
	 * Each call creates its own client with 3-second connect and read timeouts and returns the
	 * response without reading its entity.
	 */
	public static  HttpResponse doHttpGetRequest(String urlString)throws ClientProtocolException, IOException{
		HttpResponse httpResponse=null;
		
		HttpGet httpGet=new HttpGet(urlString);
		HttpParams httpParams=new BasicHttpParams();
	
		HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
		HttpConnectionParams.setSoTimeout(httpParams, 3000);
		DefaultHttpClient defaultHttpClient =new DefaultHttpClient(httpParams);
		httpResponse=defaultHttpClient.execute(httpGet);//发送GET请求
		return httpResponse;
	}
	/**post请求，将传入的键值对编码之后发送出去*/
	public static HttpResponse doHttpPostRequest(String urlString,List<NameValuePair> nameValuePairs)throws ClientProtocolException, IOException{
		HttpResponse httpResponse=null;
		HttpPost httpPost=new HttpPost(urlString);
		// With a null list the POST goes out with no body at all.
		if(nameValuePairs!=null){
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"utf-8"));
		}
		HttpParams httpParams=new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,REQUEST_TIMEOUT);
		/*  设置一定的时间（10秒）之后请求超时*/
		HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
		DefaultHttpClient defaultHttpClient =new DefaultHttpClient(httpParams);
		httpResponse=defaultHttpClient.execute(httpPost);//发送POST请求
		return httpResponse;
	}
	
	
	/**
	 * Sends the file at path as the single part "iconImage" of a browser-compatible multipart
	 * POST, with the same 10 s timeouts as the form POST, and returns the response unread.
	 */
	public static HttpResponse postFile(String urlString,String path)throws ClientProtocolException, IOException{
			  HttpResponse response=null;
			  HttpParams params1 = new BasicHttpParams();  
			   HttpConnectionParams.setConnectionTimeout(params1, REQUEST_TIMEOUT);
			  /*  设置一定的时间（10秒）之后请求超时*/
			   HttpConnectionParams.setSoTimeout(params1, SO_TIMEOUT);
			 HttpClient client = new DefaultHttpClient(params1);
			 HttpContext httpctx = new BasicHttpContext();
			 HttpPost httpPost =new HttpPost(urlString);
			 MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
			 FileBody fileBody;
			 File file = new File(path);
			 fileBody = new FileBody(file);
			 entity.addPart(POSTFILEKEY, fileBody);
			 httpPost.setEntity(entity);
			 response = client.execute(httpPost, httpctx);
			 return response;
	}

	//==================增删改查相关方法========================
	/**发送删除记录的请求*/
	public static boolean syncDeleteEducationRecord(Context context,String userId,String bookId,String filePath,DeleteEducationManager.OnDeleteFinishListener listener){
		boolean isSuccess=false;
		//返回的是待删除的数据的数组
		String result=FileHandlerUtil.readFile(filePath);
		
		// A null, empty or "[]" list means nothing waits for deletion: no request is sent, the
		// flag is set, onDelteFinish is called and true is returned.
		if(result!=null&&!result.equals("")&&!result.equals("[]")){
			try {
				List<NameValuePair> params=new ArrayList<NameValuePair>();	 
				LogTag.i("content", result+"");
				params.add(new BasicNameValuePair(DELETEKEY, result));
				// The list goes in the form field "dellist"; the URL is the formatted cloud store
				// address followed by, for example, "?type=delete&userid=u1&bookid=b2".
				HttpResponse httpResponse=HttpRequestManager.doHttpPostRequest(Formater.formatUrl(DPSApplication.cloudStorageIPAddress, CLOUD_STORE)+REQUESTDELETENAME+USERIDNAME+userId+BOOKIDNAME+addAndroidVersion(bookId), params);
				//判断是否请求成功，响应码为200表示成功响应
				if(httpResponse.getStatusLine().getStatusCode()==200){
					String resultStr=EntityUtils.toString(httpResponse.getEntity());
					// Only the exact body "success" removes the local list file; any other body is
					// logged as a failure but still calls onDelteFinish, so the caller's following
					// tasks still run.
					if(resultStr!=null&&resultStr.equals("success")){
						LogTag.i(TAG, "删除成功");
						//表示删除成功，删除成功之后要删除本机上保存的该文件
						File file=new File(filePath);
						file.delete();
						if(listener!=null){
							listener.onDelteFinish();
						}
						
					}else {
						LogTag.i(TAG, "删除失败");
						if(listener!=null){
							listener.onDelteFinish();
						}
					}
					SynEducationRecordManager.isDeleteFinish=true;
				}else {
					LogTag.i(TAG, "删除失败");
					SynEducationRecordManager.isDeleteFinish=true;
					if(listener!=null){
						listener.onDelteFinish();
					}
				}
			} catch (IOException e) {
				// A network IOException is the one case reported through onFailDelete, which lets
				// the caller stop instead of continuing.
				isSuccess=false;
				SynEducationRecordManager.isDeleteFinish=true;
				if(listener!=null){
					listener.onFailDelete("网络异常");
				}
			}catch (Exception e) {
				// Any other exception is only logged and treated like a failed reply:
				// onDelteFinish lets the chain continue.
				e.printStackTrace();
				LogTag.i(TAG,e.getMessage()+"");
				isSuccess = false;
				SynEducationRecordManager.isDeleteFinish=true;
				if(listener!=null){
					listener.onDelteFinish();
				}
			}
			// Set once more after the try so the flag is true whichever branch ran.
			SynEducationRecordManager.isDeleteFinish=true;
			
		}else {
			isSuccess=true;
			SynEducationRecordManager.isDeleteFinish=true;
			if(listener!=null){
				listener.onDelteFinish();
			}
		}
		return isSuccess;
	}


	
	/**
	 * Returns the book id unchanged, so the bookid parameter is sent exactly as given.
	 */
	public static String addAndroidVersion(String bookId) {
		return bookId;
	}
	
	
}
