/*
 * Holds named contexts for a running command and answers typed lookups by asking each context in
 * turn. Contexts are keyed by their getName, so setting a second context with the same name
 * replaces the first.
 */
package com.galvovex.cebx.internal.env;

import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 命令环境类<br>用来存放命令运行时的上下文的一些状态值
 * @see BasicEnvironment
 * @see EnvironmentImpl
 */
public class BasicEnvironment extends EnvironmentImpl {

	private static final long serialVersionUID = 8539218775597329020L;
	/**
	 * Insertion order decides which context wins in get(Class) when two hold the same type;
	 * CebxEngineImpl adds the engine context before the journal context.
	 */
	protected Map<String, Context> contexts = new LinkedHashMap<String, Context>();

	public Context getContext(String contextName) {
		return contexts.get(contextName);
	}

	
	public void setContext(Context context) {
		contexts.put(context.getName(), context);
	}

	public Context removeContext(Context context) {
		return removeContext(context.getName());
	}

	
	public Context removeContext(String contextName) {
		return contexts.remove(contextName);
	}
	
	public Context getCebxEngineContext() {
		return getContext(CebxContextImpl.class.getSimpleName());
	}
	public Context getJournalContext() {
		return getContext(JournalContextImpl.class.getSimpleName());
	}
	
	
	@SuppressWarnings("unchecked")
	public <T> T get(Class<T> beanType) {
		for (String key : contexts.keySet()) {
			Context context = contexts.get(key);
			T t = (T) context.get(beanType);
			if (t != null) return t;
		}
		return null;
	}

	
	public void close() {
			
		// Pops only the calling thread's slot in EnvironmentImpl, and logs an error when that slot
		// still held an environment.
		EnvironmentImpl env = EnvironmentImpl.popEnvironment();
		if (env != null) {
			Log.e("BasicEnvironment", "未能关闭所有环境");
		}
	}
}
