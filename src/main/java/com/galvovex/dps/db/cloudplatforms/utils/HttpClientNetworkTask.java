/*
 * Sends one request per call and returns the whole body decoded as UTF-8. Each "key=value"
 * parameter is URL-encoded into one form string, and the final URL passes through ReaderServer.map
 * before the connection opens. Any status other than 200 throws an exception carrying the code.
 */
package com.galvovex.dps.db.cloudplatforms.utils;

import com.galvovex.dps.utils.ReaderServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * NetworkTask over HTTP: GET appends the params to the query, POST sends them as a form.
 */
public class HttpClientNetworkTask extends NetworkTask {
	/**
	 * This is twenty seconds, applied to both the connect and the read timeout.
	 */
	private static final int TIMEOUT = 20000;

	public HttpClientNetworkTask(int method) {
		super(method);
	}

	@Override
	protected String request(String url, String[] params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (String p : params) {
			// Null parameters are skipped. A parameter without '=' becomes a key with an empty
			// value, so "a" gives "a=". Only the first '=' splits, so "k=a=b" gives key k and
			// value "a=b".
			if (p == null) continue;
			int i = p.indexOf('=');
			String k = i < 0 ? p : p.substring(0, i), v = i < 0 ? "" : p.substring(i + 1);
			if (form.length() > 0) form.append('&');
			form.append(URLEncoder.encode(k, "UTF-8")).append('=').append(URLEncoder.encode(v, "UTF-8"));
		}
		String target = url;
		// The form is joined with '&' when the URL already has a query, so "x?p=1" plus the form
		// "a=2" becomes "x?p=1&a=2".
		if (method == GET && form.length() > 0) target += (url.contains("?") ? "&" : "?") + form;
		HttpURLConnection conn = (HttpURLConnection) new URL(ReaderServer.map(target)).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		if (method == POST) {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
		}
		int code = conn.getResponseCode();
		if (code != HttpURLConnection.HTTP_OK) {
			conn.disconnect();
			throw new Exception("HTTP " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
		in.close();
		conn.disconnect();
		return buf.toString("UTF-8");
	}
}
