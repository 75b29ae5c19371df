/*
 * Base for parsers that read a File. createParse returns a Parse bound to this parser, and
 * Parse.execute calls back into execute. execute hands the Parse's file to the subclass's
 * parseDocument and wraps any failure in CebxException. With no file set, the result is null.
 */
package com.galvovex.cebx.internal.xml;

import android.util.Log;

import com.galvovex.cebx.api.CebxException;

import java.io.File;

public abstract class FileParser<T> extends Parser<T> {
	public static final String TAG = "FileParser<T>";
	@Override
	public Parse createParse() {
		return new Parse(this);
	}
	
	@Override
	protected T execute(Parse parse) {
		Object obj = null;
		try {
			if(parse.file != null) {
				try {
					Object documentObject = parseDocument(parse.file, parse);
					return (T) documentObject;
				} catch(Exception ex) {
					Log.i(TAG, "XML解析出错！");
					throw new CebxException(ex);
				}
			}
		} finally {
			// Runs whether parsing returned or threw, requesting a garbage collection after every
			// attempt.
			System.gc();
		}
		
		return (T) obj;
	}
	
	protected abstract T parseDocument(File xmlFile, Parse parse) throws Exception;
	
}
