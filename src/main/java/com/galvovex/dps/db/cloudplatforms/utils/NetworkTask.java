package com.galvovex.dps.db.cloudplatforms.utils;

import android.os.AsyncTask;

/**
 * One request off the UI thread: execute(url, "key=value", ...). The reply body reaches the
 * listener on the UI thread (onSuccess), or the failure text (onError). The listener may be set
 * after execute, as callers do.
 */
public abstract class NetworkTask extends AsyncTask<String, Void, String> {
	public static final int GET = 0;
	public static final int POST = 1;

	public interface ResponceLintener {
		void onSuccess(String result);

		void onError(String error);
	}

	protected final int method;
	private ResponceLintener listener;
	private String error;

	public NetworkTask(int method) {
		this.method = method;
	}

	public void setResponceLintener(ResponceLintener listener) {
		this.listener = listener;
	}

	/** The body of the reply to url with params (each "key=value"). */
	protected abstract String request(String url, String[] params) throws Exception;

	@Override
	protected String doInBackground(String... args) {
		if (args == null || args.length == 0) {
			error = "no url";
			return null;
		}
		String[] params = new String[args.length - 1];
		System.arraycopy(args, 1, params, 0, params.length);
		try {
			return request(args[0], params);
		} catch (Exception e) {
			error = String.valueOf(e.getMessage());
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		if (listener == null) return;
		if (result != null) listener.onSuccess(result);
		else listener.onError(error);
	}
}
