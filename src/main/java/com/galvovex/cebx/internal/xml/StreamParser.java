/*
 * Works like the file-based parser but reads the Parse's InputStream. The subclass's parseDocument
 * receives the stream, and failures are wrapped in CebxException. A stream that was set is closed
 * even when parsing threw. With no stream, the result is null.
 */
package com.galvovex.cebx.internal.xml;

import android.util.Log;

import com.galvovex.cebx.api.CebxException;

import java.io.InputStream;

public abstract class StreamParser<T> extends Parser<T> {
	public static final String TAG = "StreamParser<T>";
	@Override
	public Parse createParse() {
		return new Parse(this);
	}
	
	@Override
	protected T execute(Parse parse) {
		Object obj = null;
		try {
			if(parse.inputStream != null) {
				try {
					Object documentObject = parseDocument(parse.inputStream, parse);
					obj = documentObject;
				} catch(Exception ex) {
					Log.i(TAG, "XML解析出错！");
					throw new CebxException(ex);
				}
			}
		} finally {
			// Errors while closing are only logged, so they do not replace the parse result or the
			// exception already in flight.
			if(parse.inputStream != null) {
				try{
					parse.inputStream.close();
				} catch(Exception ex) {
					Log.i(TAG, "parse.inputStream.close() 异常。");
				}
			}
			System.gc();
		}
		
		return (T) obj;
	}
	
	protected abstract T parseDocument(InputStream inputStream, Parse parse) throws Exception;
}
