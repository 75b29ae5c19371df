/*
 * Asks the cloud platform's version service, over HTTP GET, whether a newer build exists, and
 * turns the JSON reply into an Update or null. The query string carries the OS, the app id, the
 * caller's current version and the login name from the stored activation record. Only a 200 status
 * with a non-empty body is parsed. Any other reply gives null, while I/O, protocol and JSON
 * failures propagate to the caller.
 */
package com.galvovex.dps.utils.update;

import android.content.Context;

import com.galvovex.dps.DPSApplication;
import com.galvovex.dps.db.cloudplatforms.dao.ActivateInfosDao;
import com.galvovex.dps.db.cloudplatforms.entity.ActivateInfos;
import com.galvovex.dps.utils.Formater;
import com.galvovex.dps.view.eduactionrecord.sync.HttpRequestManager;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	private static final String DATA = "data";
	private static final String path = "ossFront/service/version/getVersion";

	public static Update checkVersion(String preVersion, Context context) throws ClientProtocolException, IOException, JSONException {
		StringBuffer address = new StringBuffer();
		address.append(Formater.formatUrl(DPSApplication.cloudPlatformIPAddress, path));
		address.append("?");
		address.append("os=android&");
		address.append("appId=com.galvovex.dps.founderreader&");
		address.append("version=").append(preVersion);
		ActivateInfos myActivateInfos = ActivateInfosDao.getInstance().getMyActivateInfos(context);
		String loginName = "";
		if(myActivateInfos != null){
			loginName = myActivateInfos.getLoginName();
		}
		// The parameter is always sent, with an empty value when no activation record exists, e.g.
		// ...&version=1.2&loginName= ends the URL.
		address.append("&loginName="+loginName);
		
		String address_str = address.toString();
		HttpResponse response = HttpRequestManager.doHttpGetRequest(address_str);
		int code = response.getStatusLine().getStatusCode();
		if(code == 200){
			String content = EntityUtils.toString(response.getEntity());
			if(content != null && ! content.equals("")){
				JSONObject jsonObject = new JSONObject(content);
				// The Update is built only from the "data" member, and getJSONObject throws
				// JSONException if that key is missing or is not an object.
				return Update.parse(jsonObject.getJSONObject(DATA));
			}else{
				return null;
			}
		}else{
			return null;
		}
	}

}
