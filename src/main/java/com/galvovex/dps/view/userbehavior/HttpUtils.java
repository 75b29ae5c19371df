/*
 * Performs blocking HTTP POSTs with the Apache client and returns the reply body as a string. The
 * constructor fills one HttpParams with 30-second connect and read timeouts and turns on redirect
 * following. Each post method builds a fresh DefaultHttpClient from those params and overwrites
 * the httpClient field. Failures come back as marker strings rather than thrown exceptions, and
 * HttpManager checks for the "exception" marker.
 */
package com.galvovex.dps.view.userbehavior;

import com.galvovex.dps.utils.LogTag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 通讯，http请求部分
 */
public class HttpUtils {
	private HttpParams httpParams = null;
	private HttpClient httpClient = null;
	private static final String TAG = "httpUtils";
	
	public HttpUtils(){
		// Both values are in milliseconds, so 30000 means 30 seconds to connect and 30 seconds of
		// waiting for data.
		setHttpTimeOut(30000,30000);
	}
	
	// http post 数据
	public String httpPostData(String urlAddress,byte[] data, String url) {
		if("".equals(url)){
			return "";
		}
		String reqURL = urlAddress + url;
		String jsonData = "";
		try {
			ByteArrayEntity postEntity = new ByteArrayEntity(data);
			postEntity.setContentEncoding(HTTP.UTF_8);
			postEntity.setContentType("application/octet-stream");
			HttpPost httpPost = new HttpPost(reqURL);
			httpPost.setEntity(postEntity);
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// Only status 200 yields the body, with every CRLF pair removed. Any other status
			// gives "-1", and protocol or I/O errors give "exception".
			if(httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String responseContent = EntityUtils.toString(httpResponse.getEntity(),HTTP.UTF_8);
				jsonData = responseContent.replaceAll("\r\n", "");
			}else{
				jsonData = "-1";
			}
		} catch (ClientProtocolException e) {
			jsonData = "exception";
			e.printStackTrace();
		} catch (IOException e) {
			jsonData = "exception";
			e.printStackTrace();
		}	
		return jsonData;
	}
	
	public String httpPostJsonObject(String urlAddress,JSONObject jsonObject){
		String result = "";
		String jsonData = jsonObject.toString();
		// An empty serialisation returns "" without sending anything, which HttpManager logs as an
		// empty reply.
		if("".equals(jsonData)){
			return "";
		}
		LogTag.w(TAG, jsonData);
		try {
			
			HttpPost httpPost =  new HttpPost(urlAddress);
			StringEntity stringEntity = new StringEntity(jsonData, HTTP.UTF_8);
			stringEntity.setContentEncoding(HTTP.UTF_8);
			httpPost.setEntity(stringEntity);
			httpClient = new DefaultHttpClient(httpParams);
			HttpResponse httpResponse = httpClient.execute(httpPost);
			// A 200 reply is read line by line and joined with no separator, so line breaks in the
			// body are lost. The reader uses the platform default charset. Any other status, and
			// every caught exception, falls through to the "exception" marker.
			if(httpResponse.getStatusLine().getStatusCode() == 200)
			{
				String responseString = null;
				InputStream inputStream = httpResponse.getEntity().getContent();
				BufferedReader bufferedReader = new BufferedReader(
						new InputStreamReader(inputStream));
				while ((responseString = bufferedReader.readLine()) != null) {
					result = result + responseString;
				}
				inputStream.close();
				bufferedReader.close();
				return result;
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} 
		return "exception";
	}

	// 设置http 点连接超时时间
	private void setHttpTimeOut(int connectTimeout, int soTimeout) {
		// The params object is rebuilt on each call, so a later call replaces both timeouts at
		// once.
		this.httpParams = new BasicHttpParams();
		// A negative timeout leaves that setting at the client default.
		if (connectTimeout >= 0) {
			HttpConnectionParams.setConnectionTimeout(this.httpParams,
					connectTimeout);
		}
		if (soTimeout >= 0) {
			HttpConnectionParams.setSoTimeout(this.httpParams, soTimeout);
		}
		HttpClientParams.setRedirecting(this.httpParams, true);
	}

}
