/*
 * Handles JSON requests sent from a web page: handlerEvent parses the string, and a "handwrite"
 * plugin with method "add" or "edit" opens a JSDialog, posted to the handler's thread. The dialog
 * receives this instance and later calls updateHandwriteImage, which runs saveHandwrite in the
 * page with the image. The id field links the two steps: "0" for add, or the request's id for
 * edit. The object must be created on a thread with a Looper, since the Handler binds to it.
 */
package com.galvovex.dps.view.html5;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galvovex.dps.utils.base64.Base64;
import com.galvovex.dps.utils.base64.Base64Transform;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleWebRequest { 
	
	private JSDialog mJSDialog = null;
	private Handler handler;
	private JSONObject mJsonObject = null;
	private String id = "0";
	private final String WEBREQUEST_HANDWRITE = "handwrite";
	private final String WEBREQUEST_HANDWRITE_ADD = "add";
	private final String WEBREQUEST_HANDWRITE_EDIT = "edit";
	
	private WebView mWebView = null;
	private Context mContext = null;
	
	public HandleWebRequest(Context context,WebView webView){
		mContext = context;
		mWebView = webView;
		handler = new Handler();
	}
	
	public void handlerEvent(String url){
		mJsonObject = transfromStr(url);
		
		handleWebRequest();
	}
	
	/**
	 * Invalid JSON only prints a stack trace and yields null, which handleWebRequest treats as
	 * nothing to do.
	 */
	private JSONObject transfromStr(String url){
		try {
			JSONObject object = new JSONObject(url);
			return object;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	private void handleWebRequest(){
		if(mJsonObject == null)
			return;
		String plugin = getString(mJsonObject,"plugin");
		
		if("".equals(plugin))
			return;
		if(WEBREQUEST_HANDWRITE.equals(plugin))
			handleHandWrite();
	}
	
	private void handleHandWrite(){
		String method = getString(mJsonObject,"method");
		
		if(WEBREQUEST_HANDWRITE_ADD.equals(method)){
			setId("0");
			handwriteAdd();
		}else if(WEBREQUEST_HANDWRITE_EDIT.equals(method)){
			setId(getString(mJsonObject,"id"));
			
			handwriteEdit(getString(mJsonObject,"anotation"));
		}
	}
	
	/**
	 * Builds a javascript: URL calling saveHandwrite(id, base64 image, base64 path); edits pass a
	 * fourth argument of 1. Loading that URL runs the call in the current page.
	 */
	public void updateHandwriteImage(String workId,byte[] imgByte,String path,boolean isAdd){
		StringBuffer imgSb = new StringBuffer();
		if(isAdd){
			imgSb.append("javascript:saveHandwrite('");
			imgSb.append(toJsStringContent(workId));
			imgSb.append("','");
			imgSb.append(Base64Transform.encodeBytes(imgByte, 0, imgByte.length));
			imgSb.append("','");
			imgSb.append(Base64.encode(path));
			imgSb.append("')");
		}else{
			imgSb.append("javascript:saveHandwrite('");
			imgSb.append(toJsStringContent(workId));
			imgSb.append("','");
			imgSb.append(Base64Transform.encodeBytes(imgByte, 0, imgByte.length));
			imgSb.append("','");
			imgSb.append(Base64.encode(path));
			imgSb.append("',");
			imgSb.append(1);
			imgSb.append(")");
		}
		
		mWebView.loadUrl(imgSb.toString());
	}
	
	private static String toJsStringContent(String value){
		if(value == null)
			return null;
		StringBuilder sb = new StringBuilder(value.length());
		for(int i = 0; i < value.length(); i++){
			char c = value.charAt(i);
			if((c >= '0' && c <= '9') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')){
				sb.append(c);
			}else{
				String hex = Integer.toHexString(c);
				sb.append("\\u");
				for(int p = hex.length(); p < 4; p++){
					sb.append('0');
				}
				sb.append(hex);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Expects each field in the form {"key":{"value":"..."}}; a missing key, a non-object value or
	 * a missing "value" gives "".
	 */
	private String getString(JSONObject tempJsonObject,String key){
		String plugin = "";
		
		if(tempJsonObject.has(key)){
			JSONObject json = null;
			try {
				json = tempJsonObject.getJSONObject(key);
				plugin = json.getString("value");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return plugin;
	}
	
	/**
	 * Creates the dialog on first use and reuses it afterward, with both steps posted to the
	 * handler's thread; add passes an empty annotation instead.
	 */
	private void handwriteEdit(final String annotation){
		if(mJSDialog == null){
			handler.post(new Runnable() {
				@Override
				public void run() {
					mJSDialog = new JSDialog(mContext,HandleWebRequest.this);
					mJSDialog.show(annotation);
				}
			});
		}else{
			handler.post(new Runnable() {
				@Override
				public void run() {
					mJSDialog.show(annotation);
				}
			});
		}
	}
	
	private void handwriteAdd(){
		if(mJSDialog == null){
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					mJSDialog = new JSDialog(mContext,HandleWebRequest.this);
					mJSDialog.show("");
				}
			});
		}else{
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					mJSDialog.show("");
				}
			});
		}
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public ViewGroup.LayoutParams getWebViewLayout(){
		return mWebView.getLayoutParams();
	}
}
