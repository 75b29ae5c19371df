/*
 * Splits a URL on '?' into its lowercased page part and a query string parsed into a map of
 * lowercased keys to values whose case is kept. getRequestParamByKey lowercases the key so lookups
 * match the stored keys.
 */
package com.syteria.reader.common;

import java.util.HashMap;
import java.util.Map;

public class QzRequestUtils {
	//取得当前页面页面名,从url中
	public static String UrlPage(String url){
		String page = url;
		page = page.trim().toLowerCase();
		String[] strSplit = page.split("[?]");
		
		return (((page.length()>0) && (strSplit.length>1) && (strSplit[0]!=null)) ? strSplit[0] : null);
	}

	//去除url的页面名，保留请求队列
	private static String TruncateUrlPage(String url){
		String para = url;
		para = para.trim();
		String[] strSplit = para.split("[?]");
		// Only the text between the first and second '?' is kept: "p?a=1?b" yields "a=1".
		return (((para.length()>1) && (strSplit.length>1) && (strSplit[1]!=null)) ? strSplit[1] : null);
	}
	
	public static Map<String, String> URLRequest(String url){
		Map<String, String> map = new HashMap<String,String>();
		String queryUrl = TruncateUrlPage(url);
		if(queryUrl==null)
			return map;
		String[] arrSplit = queryUrl.split("[&]");
		for(String param : arrSplit){
			// For "a=1&b&=x", a maps to "1", b to "" and "=x" to key "" with value "x"; a repeated
			// key keeps its last value.
			String[] strSplit = param.split("[=]");
			if(strSplit.length>1)
				map.put(strSplit[0].toLowerCase(), strSplit[1]);
			else{
				if(!"".equals(strSplit[0]))
					map.put(strSplit[0].toLowerCase(), "");
			}
		}
		return map;
	}
	
	public static String getRequestParamByKey(String url, String key) {
		Map<String, String> map = URLRequest(url);
		return map.get(key == null ? null : key.toLowerCase());
	}
}
