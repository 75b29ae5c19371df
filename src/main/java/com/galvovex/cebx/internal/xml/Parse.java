/*
 * Carries one parse request: its input (a File or an InputStream), a key-value context map that
 * parsers can read and write while parsing, and the result. Setters return this so calls chain,
 * e.g. parser.createParse().setFile(f).execute().getDocumentObject().
 */
package com.galvovex.cebx.internal.xml;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Parse {
	protected List<Map<String, Object>> contexts;
	
	/**
	 * Created lazily on the first put, and may be shared with another Parse after
	 * propagateContexMap.
	 */
	protected Map<String, Object> contextMap;
	
	/** 文件 */
	protected File file;
	
	/** 输入流 */
	protected InputStream inputStream;
	
	/** 解析器 */
	private Parser<?> parser;
	
	/** 解析结果对象 */
	private Object documentObject;
	
	public Parse(Parser<?> parser) {
		this.parser = parser;
	}
	
	public Parse setInputStream(InputStream inputStream) {
		this.inputStream = inputStream;
		return this;
	}
	
	public Parse setFile(File file) {
		this.file = file;
		return this;
	}
	
	/**
	 * Delegates to the parser that created this object and stores its return value; exceptions
	 * from the parser propagate unchanged and leave the previous result in place.
	 */
	public Parse execute() {
		this.documentObject = parser.execute(this);
		return this;
	}
	
	public Parse contextMapPut(String key, Object value) {
		if(this.contextMap == null) {
			this.contextMap = new HashMap<String, Object>();
		}
		
		this.contextMap.put(key, value);
		
		return this;
	}
	
	public Object contextMapGet(String key) {
		if(contextMap != null) {
			return contextMap.get(key);
		} else {
			return null;
		}
	}
	
	public Parse contextMapRemove(String key) {
		if(contextMap != null) {
			contextMap.remove(key);
		}
		return this;
	}
	
	/**
	 * Copies this map's entries into the target's map, creating that map if needed, then points
	 * this object at the same map. Later puts through either Parse are then visible to both. On
	 * duplicate keys, this object's values overwrite the target's.
	 */
	public Parse propagateContexMap(Parse targetParse) {
		if(targetParse.contextMap == null) {
			targetParse.contextMap = new HashMap<String, Object>();
		}
		
		if(this.contextMap != null) {
			targetParse.contextMap.putAll(this.contextMap);
		}
		this.contextMap = targetParse.contextMap;
		return this;
	}
	
	public Parse setDocumentObject(Object documentObject) {
		this.documentObject = documentObject;
		return this;
	}
	
	public Object getDocumentObject() {
		return this.documentObject;
	}
	
	
}
